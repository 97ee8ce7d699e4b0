package com.altarix.livecricketscoreandschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends FeedTest {

	static MainActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.altarix.livecricketscoreandschedule");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		idle();
		return activity;
	}

	@Test
	public void listsTheFeedsTrophies() {
		ListView list = launch().listforMycards;
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("World Cup, 5 days", ((TextView) list.getChildAt(1).findViewById(R.id.txt_slogan)).getText().toString());
		assertEquals("Start On : " + date(-3).substring(0, 10), ((TextView) list.getChildAt(1).findViewById(R.id.txtDate)).getText().toString());
		assertEquals("Land 2", ((TextView) list.getChildAt(1).findViewById(R.id.txtPlace)).getText().toString());
	}

	@Test
	public void feedDownLeavesTheListEmpty() {
		feed.stop();
		assertEquals(0, launch().listforMycards.getAdapter().getCount());
	}

	@Test
	public void secondBackWithinFiveSecondsLeaves() {
		MainActivity activity = launch();
		activity.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		activity.lastPress -= 6000;
		ShadowToast.reset();
		activity.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
