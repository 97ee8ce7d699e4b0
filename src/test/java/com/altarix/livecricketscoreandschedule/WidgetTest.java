/*
 * Covers the three widget providers end to end. TransLocWidgetProvider and widgetTrophySchedule
 * show one team's next match, chosen in CountryActivity, while MyWidgetProvider's service lists
 * today's matches. add creates a widget and taps a country in its set-up; view, shown and tap read
 * or click the widget's current layout; broadcast and update deliver boot and update intents. Each
 * of these ends with idle so the load has drawn, and serving a fresh title before each trigger
 * proves that the trigger reloaded the widget.
 */
package com.altarix.livecricketscoreandschedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

public class WidgetTest extends FeedTest {

	Application app;
	ShadowAppWidgetManager widgets;
	SharedPreferences prefs;

	@Before
	public void findWidgets() {
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	CountryActivity configure(int widgetId) {
		// Opens set-up for one widget id, finishes its country load and lays out the rows, so
		// callers can click by index: 0 India, 1 Australia, 2 Nowhere.
		CountryActivity setUp = Robolectric.buildActivity(CountryActivity.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
		idle();
		shadowOf(setUp.listforMycards).populateItems();
		return setUp;
	}

	/** Adds a widget and picks the country of the given row in its set-up. */
	int add(Class<? extends AppWidgetProvider> provider, int row) {
		int id = widgets.createWidget(provider, R.layout.widget_layout_second);
		configure(id).listforMycards.getChildAt(row).performClick();
		idle();
		return id;
	}

	View view(int widgetId) {
		return widgets.getViewFor(widgetId);
	}

	String shown(int widgetId, int viewId) {
		return MatchListTest.text(view(widgetId), viewId);
	}

	void tap(int widgetId, int viewId) {
		view(widgetId).findViewById(viewId).performClick();
		idle();
	}

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		idle();
	}

	void update(AppWidgetProvider provider, int... widgetIds) {
		// Calls onReceive on the given instance instead of broadcasting, so only that provider
		// updates only the listed ids.
		provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds));
		idle();
	}

	void serveNextMatch(String title) throws Exception {
		// One World Cup match tomorrow between India and Nowhere, so a widget for either team gets
		// this title and trophy name.
		serve(trophy("2", "World Cup") + match("2", title, 1, "1", "12", false));
	}

	@Test
	public void setUpPicksACountryForTheWidget() throws Exception {
		int id = widgets.createWidget(TransLocWidgetProvider.class, R.layout.widget_layout_second);
		CountryActivity setUp = configure(id);
		// The set-up reports cancelled until a country is picked, then RESULT_OK with the widget
		// id, and it finishes.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(setUp).getResultCode());
		View nowhere = setUp.listforMycards.getChildAt(2);
		assertEquals("Nowhere", MatchListTest.text(nowhere, R.id.txt_ctr));
		assertEquals(R.drawable.emptyflag, MatchListTest.image(nowhere, R.id.list_image));

		setUp.listforMycards.getChildAt(0).performClick();
		idle();
		// India's next match in the default feed is Today Match at 23:59, still ahead of now, so
		// it shows with trophy 1's title and both teams' flags.
		assertEquals("Home Series", shown(id, R.id.trophy));
		assertEquals("Today Match", shown(id, R.id.hd));
		assertEquals(CommonUtilities.GetLocalDateTime(date(0), false), shown(id, R.id.title));
		assertEquals(R.drawable.india, MatchListTest.image(view(id), R.id.appwidget_layout_picture_first));
		assertEquals(R.drawable.australia, MatchListTest.image(view(id), R.id.appwidget_layout_picture_second));
		// The address is stored per widget under "url" plus the widget's id, ending with the
		// chosen team's id.
		assertEquals("http://www.scorefeed.example/CRIC.asmx/GetNextMatch?TEAM_Id=1", prefs.getString("url" + id, ""));
		assertTrue(prefs.getBoolean("configComplete", false));
		assertEquals(Activity.RESULT_OK, shadowOf(setUp).getResultCode());
		assertEquals(id, shadowOf(setUp).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(setUp.isFinishing());
	}

	@Test
	public void nextMatchWidgetReloadsOnTapBootAndUpdate() throws Exception {
		int id = add(TransLocWidgetProvider.class, 0);
		serveNextMatch("Tapped");
		tap(id, R.id.appwidget_layout_text_second);
		assertEquals("Tapped", shown(id, R.id.hd));
		assertEquals("World Cup", shown(id, R.id.trophy));
		serveNextMatch("Booted");
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals("Booted", shown(id, R.id.hd));
		serveNextMatch("Updated");
		update(new TransLocWidgetProvider(), id);
		assertEquals("Updated", shown(id, R.id.hd));
		// A flag tap reopens set-up for this same widget id.
		tap(id, R.id.appwidget_layout_picture_first);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(CountryActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(id, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	@Test
	public void widgetsReloadOnlyOnceSetUpEachFromItsOwnUrl() throws Exception {
		int waiting = widgets.createWidget(TransLocWidgetProvider.class, R.layout.widget_layout_second);
		// This widget is updated before any set-up, so it has no stored address and asks for a
		// team instead.
		update(new TransLocWidgetProvider(), waiting);
		assertEquals("Tap a flag to choose a team", shown(waiting, R.id.trophy));

		int india = add(TransLocWidgetProvider.class, 0), nowhere = add(TransLocWidgetProvider.class, 2);
		int cupIndia = add(widgetTrophySchedule.class, 0), cupNowhere = add(widgetTrophySchedule.class, 2);
		// The two teams now have different next matches, so each widget's title shows which stored
		// address it loaded.
		serve(trophy("2", "World Cup") + match("2", "India's", 1, "1", "2", false)
				+ match("2", "Nowhere's", 1, "12", "2", false));
		tap(india, R.id.appwidget_layout_text_second);
		tap(nowhere, R.id.appwidget_layout_text_second);
		assertEquals("India's", shown(india, R.id.hd));
		assertEquals("Nowhere's", shown(nowhere, R.id.hd));
		// At boot each provider reloads all its widgets together.
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Both providers' widgets show their own team's match, including the two trophy-schedule
		// widgets set up before this feed was served.
		assertEquals("India's", shown(india, R.id.hd));
		assertEquals("Nowhere's", shown(nowhere, R.id.hd));
		assertEquals("India's", shown(cupIndia, R.id.hd));
		assertEquals("Nowhere's", shown(cupNowhere, R.id.hd));
	}

	@Test
	public void emptyFeedAsksForARefresh() throws Exception {
		int id = add(TransLocWidgetProvider.class, 0);
		// An empty feed gives the widget no match, and it clears both texts and both flags instead
		// of keeping the old match.
		serve("");
		tap(id, R.id.appwidget_layout_text_second);
		assertEquals("Can't connect to Server, Please refresh me!!!", shown(id, R.id.trophy));
		assertEquals("", shown(id, R.id.hd));
		assertEquals("", shown(id, R.id.title));
		assertEquals(R.drawable.emptyflag, MatchListTest.image(view(id), R.id.appwidget_layout_picture_first));
		assertEquals(R.drawable.emptyflag, MatchListTest.image(view(id), R.id.appwidget_layout_picture_second));
	}

	@Test
	public void trophyScheduleWidgetReloadsOnBootTapAndUpdate() throws Exception {
		int id = add(widgetTrophySchedule.class, 0);
		serveNextMatch("Booted");
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals("Booted", shown(id, R.id.hd));
		serveNextMatch("Tapped");
		tap(id, R.id.appwidget_layout_text_second);
		assertEquals("Tapped", shown(id, R.id.hd));
		serveNextMatch("Updated");
		// Boot, tap and update each reload this provider's widget too, and its second flag also
		// reopens set-up.
		update(new widgetTrophySchedule(), id);
		assertEquals("Updated", shown(id, R.id.hd));
		tap(id, R.id.appwidget_layout_picture_second);
		assertEquals(id, shadowOf(app).getNextStartedActivity().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	/** Adds a today's-match widget and runs the service that its provider starts. */
	int addToday() {
		// Creating the widget runs MyWidgetProvider's update, whose service start sync then finds.
		int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
		sync(id, true);
		return id;
	}

	/** Runs the service that the provider started, online or offline. */
	void sync(int id, boolean online) {
		// Robolectric only records the started service, so it is built and run here from that
		// intent.
		Intent started = shadowOf(app).getNextStartedService();
		assertArrayEquals(new int[] {id}, started.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
		// The device's wifi and mobile networks, named by their type as a device names them.
		for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			// Every network is set up or down together, so offline means no network is connected.
			shadowOf(network).setConnectionStatus(online);
		}
		Robolectric.buildService(UpdateWidgetService.class, started).create().startCommand(0, 1);
		idle();
	}

	@Test
	public void todaysMatchWidgetListsTodaysMatches() throws Exception {
		int id = addToday();
		assertEquals("Today's Match", shown(id, R.id.hd));
		// The single match today is followed by a newline in the list text.
		assertEquals("Today Match\n", shown(id, R.id.title));
		assertEquals(View.VISIBLE, view(id).findViewById(R.id.sync_button).getVisibility());
		assertEquals(View.GONE, view(id).findViewById(R.id.progress).getVisibility());

		serve(match("1", "Other Match", 0, "1", "2", false));
		// The sync button starts the service again; sync runs it against the new feed.
		tap(id, R.id.sync_button);
		sync(id, true);
		assertEquals("Other Match\n", shown(id, R.id.title));
		tap(id, R.id.appwidget_layout_text);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void todaysMatchWidgetWithoutMatchesOrNetwork() throws Exception {
		serve(match("1", "Tomorrow Match", 1, "1", "2", false));
		int id = addToday();
		// The only match is tomorrow, so today's list is empty.
		assertEquals("How Boring day without Cricket :(", shown(id, R.id.title));

		update(new MyWidgetProvider(), id);
		// This run sees every network down.
		sync(id, false);
		assertEquals("Internet Connection is not available", shown(id, R.id.title));
	}
}
