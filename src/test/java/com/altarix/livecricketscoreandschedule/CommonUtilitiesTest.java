/*
 * Checks CommonUtilities' date labels and flag lookup using dates built from the device clock, so
 * the expectations hold whichever day the tests run. at10 gives the date a number of days from
 * today at ten o'clock in MM/dd/yyyy form. Dates for today, tomorrow and two days ahead get
 * relative labels, while four days ahead and yesterday get the weekday name.
 */
package com.altarix.livecricketscoreandschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilitiesTest {

	static Calendar day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return c;
	}

	static String at10(int days) {
		return new SimpleDateFormat("MM/dd/yyyy 10:00:00").format(day(days).getTime());
	}

	@Test
	public void dayLabelsCountFromToday() throws Exception {
		assertEquals("Today", CommonUtilities.GetDayToShow(at10(0)));
		assertEquals("Tomorrow", CommonUtilities.GetDayToShow(at10(1)));
		assertEquals("day after tomorrow", CommonUtilities.GetDayToShow(at10(2)));
		assertEquals(new SimpleDateFormat("EEEE").format(day(4).getTime()), CommonUtilities.GetDayToShow(at10(4)));
		assertEquals(new SimpleDateFormat("EEEE").format(day(-1).getTime()), CommonUtilities.GetDayToShow(at10(-1)));
	}

	@Test
	public void dayBeforeMovesTheLabelADayBack() throws Exception {
		assertTrue(CommonUtilities.GetLocalDateTime(at10(1), false).startsWith("Tomorrow, "));
		// The day-before flag shifts the label one day earlier, so tomorrow's date reads as today.
		assertTrue(CommonUtilities.GetLocalDateTime(at10(1), true).startsWith("Today, "));
	}

	@Test
	public void unparsableDatesThrow() {
		// The two calls fail with different exception types on the same unparsable text.
		assertThrows(IllegalArgumentException.class, () -> CommonUtilities.GetLocalDateTime("no date", false));
		assertThrows(ParseException.class, () -> CommonUtilities.GetDayToShow("no date"));
	}

	@Test
	public void unknownTeamHasTheEmptyFlag() {
		assertEquals("india", CommonUtilities.GetFlagString("1"));
		assertEquals("emptyflag", CommonUtilities.GetFlagString("13"));
	}
}
