package com.altarix.livecricketscoreandschedule;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import cricketfeed.FeedServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, left out of the default test run: serves stubs/feed/sample.xml, opens the
 * app as the launcher does, waits for its load and prints the trophy rows that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		FeedServer feed = new FeedServer(new File("stubs/feed/sample.xml"));
		MainActivity activity = MainActivityTest.launch();
		while (activity.adap == null) {
			Thread.sleep(50);
			FeedTest.idle();
		}
		shadowOf(activity.listforMycards).populateItems();
		System.out.println("\n" + activity.getSupportActionBar().getTitle());
		for (int i = 0; i < activity.listforMycards.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) activity.listforMycards.getChildAt(i);
			StringBuilder line = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++) {
				line.append(j == 0 ? "* " : " | ").append(((TextView) row.getChildAt(j)).getText());
			}
			System.out.println(line);
		}
		feed.stop();
	}
}
