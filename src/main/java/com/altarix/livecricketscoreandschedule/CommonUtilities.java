/*
 * Converts a GMT schedule timestamp into a local display string: a relative day word followed by
 * the shifted date and time. It also maps team id strings to flag drawable names. GetLocalDateTime
 * shifts the time by the device's current GMT offset, then asks GetDayToShow for the day word.
 * GetDayToShow measures whole calendar days through getSignedDiffInDays, which first reduces both
 * dates to UTC midnight of their year, month and day.
 */
package com.altarix.livecricketscoreandschedule;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtilities {

	/**
	 * 24*60*60*1000 = 86,400,000, which still fits in int arithmetic before the widening to long.
	 */
	private static final long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;

	@SuppressWarnings("deprecation")
	public static String GetLocalDateTime(String strGMTDateTime,
			Boolean SCHEDULE_DayBefore) throws ParseException {

		Calendar c = Calendar.getInstance();

		// The deprecated Date(String) parse sits before the try. A string it cannot read throws
		// IllegalArgumentException straight out of this method instead of reaching the fallback
		// below.
		Date GMTDateTime = new Date(strGMTDateTime);
		String dateandtimetodisplay;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

		try {

			Calendar calendar = Calendar.getInstance(
					TimeZone.getTimeZone("GMT"), Locale.getDefault());
			Date currentLocalTime = calendar.getTime();
			// Pattern "Z" formats in the default time zone, so the result is the device's current
			// offset, such as "+0530" or "-0400".
			DateFormat date = new SimpleDateFormat("Z");
			String localTime = date.format(currentLocalTime);

			// For "+0530", substring(1,3) gives 5 and substring(3,5) gives 30.
			int HourToManipulate = Integer.parseInt(localTime.substring(1, 3));
			int MinuteToManipulate = Integer.parseInt(localTime
					.substring(3, 5));


			c.setTime(GMTDateTime);
			// Steps back one day before the offset is applied when the schedule is flagged as
			// day-before.
			if (SCHEDULE_DayBefore)
				c.add(Calendar.DATE, -1);
			
			// The sign applies to both parts: "-0330" becomes -3 hours and -30 minutes, and
			// "+0530" turns 14:00 GMT into 19:30.
			if (localTime.substring(0, 1).equals("-")) {
				HourToManipulate = -HourToManipulate;
				MinuteToManipulate = -MinuteToManipulate;
			}

			c.add(Calendar.HOUR, HourToManipulate);
			c.add(Calendar.MINUTE, MinuteToManipulate);

			// The day word is computed from the shifted time, formatted in the MM/dd/yyyy h:mm:ss
			// pattern that GetDayToShow parses. The result reads like "Tomorrow, dd/MM/yyyy
			// 19:30".
			dateandtimetodisplay = GetDayToShow(android.text.format.DateFormat
					.format("MM/dd/yyyy h:mm:ss", c.getTime()).toString())
					+ ", " + sdf.format(c.getTime());
		} catch (Exception e) {

			SimpleDateFormat sf = new SimpleDateFormat("MMM dd, yyyy (HH:mm ");
			// The fallback passes the raw string to GetDayToShow. A raw string not in MM/dd/yyyy
			// h:mm:ss form therefore throws ParseException out of this method.
			dateandtimetodisplay = GetDayToShow(strGMTDateTime)
					+ sf.format(GMTDateTime) + "GMT)";

		}

		return dateandtimetodisplay;

	}

	/**
	 * Gives "Today", "Tomorrow" or "day after tomorrow" for differences of 0, 1 or 2 days from the
	 * device's date. Any other difference, including past dates, gives the full weekday name.
	 */
	public static String GetDayToShow(String strDate) throws ParseException {

		String strDay;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat formatToCompare = new SimpleDateFormat(
				"MM/dd/yyyy h:mm:ss");
		// The current time is formatted and reparsed with the same pattern, so both dates go
		// through identical parsing.
		String ss = android.text.format.DateFormat.format(
				"MM/dd/yyyy h:mm:ss", c.getTime()).toString();
		Date today = formatToCompare.parse(ss);
		Date date = formatToCompare.parse(strDate);

		int d = getSignedDiffInDays(today, date);

		if (d == 0) {
			strDay = "Today";
		} else if (d == 1) {
			strDay = "Tomorrow";
		} else if (d == 2) {
			strDay = "day after tomorrow";
		} else {
			DateFormat format2 = new SimpleDateFormat("EEEE");
			strDay = format2.format(date);
		}

		return strDay;
	}

	/**
	 * The result is positive when endDate is later. Because times of day are dropped first, 23:00
	 * today to 01:00 tomorrow gives 1.
	 */
	public static int getSignedDiffInDays(Date beginDate, Date endDate) {
		long beginMS = getDateToLong(beginDate);
		long endMS = getDateToLong(endDate);
		long diff = (endMS - beginMS) / (MILLISECS_PER_DAY);
		return (int) diff;
	}

	@SuppressWarnings("deprecation")
	private static long getDateToLong(Date date) {
		// getYear and getMonth already return year-1900 and 0-based months, which is the form
		// Date.UTC expects. The fields are read in the default time zone.
		return Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 0, 0,
				0);
	}

	/**
	 * Maps a team id to a drawable name used with getIdentifier. Unlisted ids, including "12" to
	 * "14", give "emptyflag". A null id throws NullPointerException from the string switch.
	 */
	public static String GetFlagString(String teamId) {

		switch (teamId) {

		case "1":
			return "india";

		case "2":
			return "australia";
			
		case "3":
			return "southafrica";
			
		case "4":
			return "zimbabwe";
			
		case "5":
			return "england";
			
		case "6":
			return "bangladesh";

		case "7":
			return "pakistan";
			
		case "8":
			return "srilanka";
		
		case "9":
			return "westindies";
			
		case "10":
			return "scotland";
		
		case "11":
			return "newzealand";			
			
		case "15":
			return "a";
		
		case "16":
			return "b";
			
		case "17":
			return "c";
		
		case "18":
			return "d";
		
		case "19":
			return "e";
		
		case "20":
			return "f";
			
		case "21":
			return "g";
			
		case "22":
			return "h";
		
		case "23":
			return "i";
		
		case "24":
			return "j";
		
		case "25":
			return "k";
			
		case "26":
			return "l";
		
		case "27":
			return "m";
			
		case "28":
			return "n";
			
		case "29":
			return "o";
			
		case "30":
			return "p";
			
		case "31":
			return "q";
		
		case "32":
			return "r";
			
		case "33":
			return "s";
			
		case "34":
			return "t";
		
		case "35":
			return "u";
			
		case "36":
			return "v";
			
		case "37":
			return "w";
			
		case "38":
			return "x";
			
		case "39":
			return "y";
			
		case "40":
			return "z";
			
		case"41":
			return "zz";
			
		case"42":
			return "nep";
			
		case"43":
			return "hong";
			
		case"44":
			return "uae";
			
		case"45":
			return "nk";
		
		case"46":
			return "se";
			
		case"47":
			return "ll";
			
		case"48":
			return "hh";
			
		case"49":
			return "cc";

		case"50":
			return "sd";
			
		case"51":
			return "bt";
			
		case"52":
			return "oman";
			
		case"53":
			return "rps";
			
		case"54":
			return "gl";	
		
		}
		return "emptyflag";
	}
}
