package com.altarix.livecricketscoreandschedule;

import static org.robolectric.Shadows.shadowOf;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.view.*;
import android.widget.*;
import cricketfeed.FeedServer;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TryWidgets {
	ShadowAppWidgetManager w;
	void dump(String when, int id) {
		StringBuilder sb = new StringBuilder(when + " widget " + id + ": ");
		walk(w.getViewFor(id), sb);
		System.out.println(sb);
	}
	void walk(View v, StringBuilder sb) {
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), sb);
		else if (v instanceof TextView) sb.append("[").append(((TextView) v).getText().toString().replace("\n", "/")).append("] ");
		else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) sb.append("img:").append(v.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId())).append(" ");
	}
	static void settle() throws Exception { for (int i = 0; i < 20; i++) { Thread.sleep(100); FeedTest.idle(); } }
	@Test public void run() throws Exception {
		FeedServer feed = new FeedServer(new File(System.getProperty("feedfile", "stubs/feed/sample.xml")));
		Context app = RuntimeEnvironment.getApplication();
		w = shadowOf(AppWidgetManager.getInstance(app));
		int next = w.createWidget(TransLocWidgetProvider.class, R.layout.widget_layout_second);
		int trophy = w.createWidget(widgetTrophySchedule.class, R.layout.widget_layout_second);
		dump("added", next);
		for (int[] pick : new int[][] {{next, Integer.getInteger("row1", 0)}, {trophy, Integer.getInteger("row2", 2)}}) {
			CountryActivity c = Robolectric.buildActivity(CountryActivity.class, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pick[0])).setup().get();
			settle();
			shadowOf(c.listforMycards).populateItems();
			StringBuilder sb = new StringBuilder("set-up list: ");
			walk(c.listforMycards, sb);
			System.out.println(sb);
			c.listforMycards.getChildAt(pick[1]).performClick();
			settle();
			System.out.println("set-up result " + shadowOf(c).getResultCode() + " finishing=" + c.isFinishing() + " " + shadowOf(c).getResultIntent().getExtras());
			dump("configured", pick[0]);
		}
		System.out.println("prefs " + android.preference.PreferenceManager.getDefaultSharedPreferences(app).getAll());
		w.getViewFor(next).findViewById(R.id.appwidget_layout_text_second).performClick();
		settle();
		dump("tapped", next);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle();
		dump("rebooted", next);
		dump("rebooted", trophy);
		w.getViewFor(trophy).findViewById(R.id.appwidget_layout_picture_first).performClick();
		System.out.println("flag tap -> " + shadowOf((android.app.Application) app).getNextStartedActivity());
		int today = w.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
		for (NetworkInfoHolder h : new NetworkInfoHolder[0]) {}
		for (android.net.NetworkInfo n : ((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			ReflectionHelpers.setField(n, "mTypeName", n.getType() == 1 ? "WIFI" : "MOBILE");
		}
		for (int k = 0; k < 2; k++) {
			Intent s = shadowOf((android.app.Application) app).getNextStartedService();
			System.out.println("service started " + s);
			Robolectric.buildService(UpdateWidgetService.class, s).create().startCommand(0, 1);
			settle();
			dump(k == 0 ? "today added" : "today synced", today);
			w.getViewFor(today).findViewById(R.id.sync_button).performClick();
			settle();
		}
		feed.stop();
	}
	static class NetworkInfoHolder {}
}
