/*
 * Exercises MainActivity and the other loading screens against the data that FeedTest serves.
 * launch starts the app as its launcher intent does and idles until the trophy load has drawn. The
 * tests then check the trophy rows, an empty list when the server is down, that each screen's wait
 * dialog closes when it is recreated mid-load, and the double back press to exit.
 */
package com.altarix.livecricketscoreandschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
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
		// Rows follow the feed's order, so row 1 is trophy 2. Its slogan joins title and duration,
		// and its place is the trophy's country text.
		assertEquals(2, list.getChildCount());
		assertEquals("World Cup, 5 days", ((TextView) list.getChildAt(1).findViewById(R.id.txt_slogan)).getText().toString());
		assertEquals("Start On : " + date(-3).substring(0, 10), ((TextView) list.getChildAt(1).findViewById(R.id.txtDate)).getText().toString());
		assertEquals("Land 2", ((TextView) list.getChildAt(1).findViewById(R.id.txtPlace)).getText().toString());
	}

	@Test
	public void feedDownLeavesTheListEmpty() {
		// Stopping the server first makes the load fail, yet an adapter is still set, holding no
		// rows.
		feed.stop();
		assertEquals(0, launch().listforMycards.getAdapter().getCount());
	}

	/**
	 * Collects background work once a test swaps the executor to loads::add, so a screen stays
	 * mid-load until rotate runs it.
	 */
	final List<Runnable> loads = new ArrayList<>();

	/** Rotates the screen while its load still runs: the old screen's dialog goes with it. */
	<T extends Activity> T rotate(ActivityController<T> screen) {
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		screen.recreate();
		assertFalse(loading.isShowing());
		// The held loads, the recreated screen's own included, run only now, so the counts read
		// afterwards come from the new screen's list.
		while (!loads.isEmpty()) {
			loads.remove(0).run();
		}
		idle();
		return screen.get();
	}

	@Test
	public void rotatingWhileLoadingClosesTheOldDialog() {
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		assertEquals(2, rotate(Robolectric.buildActivity(MainActivity.class).setup()).listforMycards.getCount());
		assertEquals(3, rotate(Robolectric.buildActivity(MatchList.class, new Intent().putExtra("trophyId", "1")).setup()).listforMycards.getCount());
		rotate(Robolectric.buildActivity(LiveScore.class).setup());
		int widgetId = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
				.createWidget(TransLocWidgetProvider.class, R.layout.widget_layout_second);
		ActivityController<CountryActivity> setUp = Robolectric.buildActivity(CountryActivity.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup();
		// The set-up screen is rotated twice: once while its country list loads and again after
		// its first row is tapped, which starts another load with a dialog.
		shadowOf(rotate(setUp).listforMycards).populateItems();
		setUp.get().listforMycards.getChildAt(0).performClick();
		rotate(setUp);
	}

	@Test
	public void secondBackWithinFiveSecondsLeaves() {
		MainActivity activity = launch();
		activity.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		// Moving the last press six seconds back puts it outside the five-second window, so the
		// next press only shows the toast again.
		activity.lastPress -= 6000;
		ShadowToast.reset();
		activity.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
