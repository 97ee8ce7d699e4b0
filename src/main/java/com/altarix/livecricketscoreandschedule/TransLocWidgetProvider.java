/*
 * Keeps home-screen widgets showing the first match from a feed URL stored per widget id.
 * onReceive builds a fresh RemoteViews and fetches the AppWidgetManager into instance fields. It
 * then starts a getJsonResponse task for the widget named in a broadcast with no action, or for
 * every widget of this provider after boot. Other actions fall through to super.onReceive, which
 * routes update broadcasts to onUpdate. Each task downloads its widget's feed in the background,
 * then on the main thread fills the shared views with the first match or an error message, wires
 * the tap targets and pushes the views to its widget.
 */
package com.altarix.livecricketscoreandschedule;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Home-screen widget showing the first match from the feed configured for
 * each widget.
 */
public class TransLocWidgetProvider extends AppWidgetProvider {

	private static final String TAG = "WidgetProvider";
	private static final long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;
	/**
	 * Both are set at the start of onReceive and read by getJsonResponse.onPostExecute, so
	 * onReceive must run before any task finishes.
	 */
	private RemoteViews newView = null;
	private AppWidgetManager appWidgetManager;
	int receivedWidgetId = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(TAG, "in onReceive with intent action: " + intent.getAction());

		newView = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout_second);

		appWidgetManager = AppWidgetManager.getInstance(context);// Get instance
																	// of
																	// appwidgetmanager

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Read here only for the log line; the gating on this flag happens in onUpdate.
		boolean configComp = prefs.getBoolean("configComplete", false);

		System.out.println("Config complete outside==================>>> "
				+ configComp);

		// The refresh PendingIntent built in onPostExecute has no action and carries
		// EXTRA_APPWIDGET_ID, so widget taps arrive here.
		if (intent.getAction() == null) {
			// action is null -- usually has widget updates and id
			// this is the only action we will check for null because other
			// intents should be ignored
			Log.v(TAG, "in onReceive with intent action: null");

			Bundle extras = intent.getExtras();
			// Without extras nothing is refreshed; with extras but no id, the id falls back to
			// INVALID_APPWIDGET_ID.
			if (extras != null) {
				// we received a update within the widget
				receivedWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);

				new getJsonResponse(context, receivedWidgetId, false)
						.execute();
				
			}
		}
		else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// phone is rebooting, update all widgets!

			ComponentName thisAppWidget = new ComponentName(context.getPackageName(),
					TransLocWidgetProvider.class.getName());
			// Only ids registered for this provider class are returned; with none, no task starts.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            for (int i = 0; i < appWidgetIds.length; i++) {
                Log.v(TAG, "widget id: " + appWidgetIds[i]);
                // true suppresses the Updating toast, which would otherwise appear once per widget
                // at boot.
                new getJsonResponse(context, appWidgetIds[i], true).execute();
            }
			
		}
		else {
			// did nothing
			Log.v(TAG, "did nothing in onRecieve");
		}

		// AppWidgetProvider.onReceive dispatches standard widget actions such as
		// ACTION_APPWIDGET_UPDATE to onUpdate. Since this call comes after the fields are set, the
		// tasks started there can use them.
		super.onReceive(context, intent);
	}
	
	


	/**
	 * Called on periodic widget updates; refreshes every widget once the
	 * configuration is complete.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {


			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean configComplete = prefs.getBoolean("configComplete", false);
			
			// Until configuration marks configComplete as true, periodic updates start no tasks.
			if(configComplete == true)
			{
			    for (int i = 0; i < appWidgetIds.length; i++) {
			        new getJsonResponse(context, appWidgetIds[i], false).execute();		    
		    	}
			}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	private static long getDateToLong(final Date date) {
		return Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 0, 0,
				0);
	}

	/**
	 * Same whole-day difference as in MatchList: negative when endDate's day falls before
	 * beginDate's.
	 */
	public static int getSignedDiffInDays(final Date beginDate,
			final Date endDate) {
		final long beginMS = getDateToLong(beginDate);
		final long endMS = getDateToLong(endDate);
		long diff = (endMS - beginMS) / (MILLISECS_PER_DAY);
		return (int) diff;
	}

	public static int getUnsignedDiffInDays(final Date beginDate,
			final Date endDate) {
		return Math.abs(getSignedDiffInDays(beginDate, endDate));
	}

	// Loads the widget's configured feed and fills the widget views
	private class getJsonResponse extends AsyncTask<Void, Void, Void> {
		/**
		 * This task's own list, so tasks that run together each show their own widget's feed.
		 */
		ArrayList<BeanCountryMatch> ctrMatch = null;
		private Context context;
		private SharedPreferences prefs;
		private int widgetId;
		private boolean onReboot;

		public getJsonResponse(Context context,int widgetId, boolean onReboot) {
			this.context = context;
			this.widgetId=widgetId;
			// The default preferences hold each widget's feed URL, written under a per-widget key.
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			this.onReboot=onReboot;
		}

		@Override
		protected void onPreExecute() {
			if(!onReboot)
			{
			Toast.makeText(context, "Updating...", Toast.LENGTH_SHORT).show();
			}
			Log.v(TAG, "currently updating widget with widgetID: " + widgetId);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The key is "url" plus the widget id, so widget 42 reads "url42"; a missing key
			// yields the empty default.
			String url = prefs.getString("url"+widgetId, "");
			// An empty URL is only logged; the fetch below still runs with it.
			if (url.equals("")) {
				Log.e("ERROR widgetprovider", "URL is empty");
			}
			ctrMatch = Location_Dataparsing
					.writeCountryMatch(url);

			return null;
		}

		protected void onPostExecute(Void result) {

			// Only the first match in the list is shown; an empty list takes the error branch
			// instead.
			if (ctrMatch.size() != 0) {
				
				newView.setTextViewText(R.id.hd,ctrMatch
						.get(0).getScheduleTitle());
				
				try {
					newView.setTextViewText(R.id.title, CommonUtilities.GetLocalDateTime(ctrMatch
							.get(0).getScheduleDate(), ctrMatch
							.get(0).isSCHEDULE_DayBefore()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				newView.setTextViewText(R.id.trophy, ctrMatch
						.get(0).getTROPHY_Title());
				
				
				final int resIDFirst = context.getResources().getIdentifier(
						CommonUtilities.GetFlagString(ctrMatch
						.get(0).getTeamId1().trim())
						, "drawable", context.getPackageName());
				newView.setImageViewResource(R.id.appwidget_layout_picture_first, resIDFirst);
				
				final int resIDSecond = context.getResources().getIdentifier(
						CommonUtilities.GetFlagString(ctrMatch
						.get(0).getTeamId2().trim())
						, "drawable", context.getPackageName());
				newView.setImageViewResource(R.id.appwidget_layout_picture_second, resIDSecond);
				
				
			}
			else
			{
				newView.setTextViewText(R.id.trophy, "Can't connect to Server, Please refresh me!!!");
				newView.setTextViewText(R.id.hd, "");
				newView.setTextViewText(R.id.title, "");	
				
				newView.setImageViewResource(R.id.appwidget_layout_picture_second, R.drawable.emptyflag);
				newView.setImageViewResource(R.id.appwidget_layout_picture_first, R.drawable.emptyflag);
			}

			// Using widgetId as the request code keeps each widget's PendingIntent separate, and
			// FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
			Intent intent = new Intent(context, TransLocWidgetProvider.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			newView.setOnClickPendingIntent(R.id.appwidget_layout_text_second,
					pendingIntent);
			
			Intent inCTR = new Intent(context, CountryActivity.class);
			inCTR.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// Intent equality ignores extras, so this and the next flag's PendingIntent, with the
			// same activity and request code, resolve to one PendingIntent that opens
			// CountryActivity with the widget id.
			PendingIntent pendingIntentCTR = PendingIntent.getActivity(context, widgetId, inCTR,PendingIntent.FLAG_UPDATE_CURRENT);
			newView.setOnClickPendingIntent(R.id.appwidget_layout_picture_second, pendingIntentCTR);
			
			Intent inCTR_first = new Intent(context, CountryActivity.class);
			inCTR_first.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			PendingIntent pendingIntentCTR_first = PendingIntent.getActivity(context, widgetId, inCTR_first,PendingIntent.FLAG_UPDATE_CURRENT);
			newView.setOnClickPendingIntent(R.id.appwidget_layout_picture_first, pendingIntentCTR_first);

			// Pushes the filled views to this task's widget only.
			appWidgetManager.updateAppWidget(
					widgetId,
					newView);
			
			appWidgetManager.updateAppWidget(
					widgetId,
					newView);

		}

	}
}
