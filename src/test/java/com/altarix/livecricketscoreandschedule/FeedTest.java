/*
 * Shared set-up for the app tests. Before each test it writes an XML data file, starts a
 * FeedServer reading it and sets the AsyncTask executor; after each test it stops the server and
 * deletes the file. Subclasses change the data mid-test with serve, and trophy, country and match
 * build its elements with dates relative to the run day.
 */
package com.altarix.livecricketscoreandschedule;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cricketfeed.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs each test against the feed stand-in, serving trophies 1 and 2, teams 1, 2 and 12, and
 * matches dated from three days ago to two days ahead. AsyncTasks run their background part at
 * once, so idle() finishes every load.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTest {

	FeedServer feed;
	File data;

	@Before
	public void startFeed() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		data = File.createTempFile("feed", ".xml");
		serve(trophy("1", "Home Series") + trophy("2", "World Cup")
				+ country("1", "India") + country("2", "Australia") + country("12", "Nowhere")
				+ match("1", "Past Match", -3, "1", "2", false)
				+ match("1", "Today Match", 0, "1", "2", false)
				+ match("2", "Cup Match", 1, "2", "12", false)
				+ match("1", "Next Match", 2, "2", "1", true));
		feed = new FeedServer(data);
	}

	@After
	public void stopFeed() {
		feed.stop();
		data.delete();
	}

	/**
	 * Overwrites the whole file. FeedServer parses it again on every request, so the next load
	 * sees the new data without a restart.
	 */
	void serve(String elements) throws Exception {
		Files.writeString(data.toPath(), "<FEED>" + elements + "</FEED>");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The feed's date of a match days from today, at 23:59 so that today's match is still ahead. */
	static String date(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("MM/dd/yyyy 23:59:00").format(c.getTime());
	}

	static String trophy(String id, String title) {
		// Each trophy's country is "Land " plus its id, and it lasts "5 days" and starts three
		// days ago; the substring keeps only the MM/dd/yyyy part of the date.
		return "<TROPHY><TROPHY_Id>" + id + "</TROPHY_Id><TROPHY_Title>" + title
				+ "</TROPHY_Title><TROPHY_InCountry>Land " + id + "</TROPHY_InCountry><TROPHY_StartOn>"
				+ date(-3).substring(0, 10) + "</TROPHY_StartOn><TROPHY_Duration>5 days</TROPHY_Duration></TROPHY>";
	}

	static String country(String id, String name) {
		return "<COUNTRY><TEAM_Id>" + id + "</TEAM_Id><TEAM_Name>" + name + "</TEAM_Name></COUNTRY>";
	}

	static String match(String trophy, String title, int days, String team1, String team2, boolean dayNight) {
		// Nicknames are "N" plus the team id and the place is "Ground " plus the title, so tests
		// can predict each row's texts.
		return "<MATCH><TROPHY_Id>" + trophy + "</TROPHY_Id><SCHEDULE_Title>" + title
				+ "</SCHEDULE_Title><SCHEDULE_DATE>" + date(days) + "</SCHEDULE_DATE><TEAM_Id_1>" + team1
				+ "</TEAM_Id_1><TEAM_Id_2>" + team2 + "</TEAM_Id_2><TEAM_NickName_1>N" + team1
				+ "</TEAM_NickName_1><TEAM_NickName_2>N" + team2 + "</TEAM_NickName_2><SCHEDULE_Place>Ground "
				+ title + "</SCHEDULE_Place><SCHEDULE_DAYNIGHT>" + dayNight + "</SCHEDULE_DAYNIGHT></MATCH>";
	}
}
