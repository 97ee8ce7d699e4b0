/*
 * Keeps home-screen widgets showing the next scheduled match from a feed, and refreshes them on
 * update broadcasts, after boot and when the widget is tapped. onReceive and onUpdate start one
 * getJsonResponse task per widget id. Each task reads that widget's feed URL from default
 * preferences in the background. Back on the main thread it fills newView with the first match's
 * title, local time, trophy and two team flags, or with an error message when the list is empty.
 * The static helpers count calendar days between two dates.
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
 * 
 * <p>
 * This class responsible for displaying trophy schedule on the home screen, by
 * reading data from the server.
 * 
 * Cricket Widget....
 */

public class widgetTrophySchedule extends AppWidgetProvider {

	/**
	 * Shared by every task this provider starts, and rebuilt on each onReceive, so tasks running
	 * together write into the same RemoteViews object.
	 */
	private RemoteViews newView = null;
	/**
	 * Set in onReceive before any task starts, so onPostExecute can push the finished view with
	 * it.
	 */
	private AppWidgetManager appWidgetManager;
	private static final String TAG = "WidgetProvider";
	/**
	 * 24*60*60*1000 = 86,400,000, which fits in int before it is widened to long.
	 */
	private static final long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;
	int receivedWidgetId = 0;
	@Override
	public void onReceive(Context context, Intent intent) {

		System.out.println("##########onReceive##########");
		Log.v(TAG, "in onReceive with intent action: " + intent.getAction());
		// Built here because onReceive runs for every broadcast, including the ones the base class
		// later passes on to onUpdate.
		newView = new RemoteViews(context.getPackageName(),R.layout.widget_layout_second);

		appWidgetManager = AppWidgetManager.getInstance(context);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean configComplete = prefs.getBoolean("configComplete", false);

		System.out.println("Config complete outside==================>>> "
				+ configComplete);
		// A tap on the widget text sends an Intent with no action and the widget id as an extra,
		// so this branch refreshes just that widget.
		if (intent.getAction() == null) {
			Log.v(TAG, "in onReceive with intent action: null");
			Bundle extras = intent.getExtras();
			if (extras != null) {
				/*updates only the widget you just configured*/
				receivedWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
				// onReboot is false here, so the task shows the "Updating..." toast.
				new getJsonResponse(context, receivedWidgetId, false).execute();			
			}
		} else if (intent.getAction().equals(
				Intent.ACTION_BOOT_COMPLETED)) {
			// After boot no ids come with the intent, so the ids of all placed instances of this
			// provider are fetched from the manager.
			ComponentName thisAppWidget = new ComponentName(
					context.getPackageName(),
					widgetTrophySchedule.class.getName());

			/*	 gets all instances of your widget as an array, then loops through the array,
				 updating each widget according to the process described below......*/

			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			for (int i=0; i<appWidgetIds.length; i++){
				Log.v(TAG, "widget id: " + appWidgetIds[i]);
				new getJsonResponse(context, appWidgetIds[i], true).execute();
			}
		} else {
			Log.v(TAG, "did nothing in onRecieve");
		}
		// The base class turns standard widget broadcasts such as the update action into onUpdate
		// calls, so those reach onUpdate even though they fall into the do-nothing branch above.
		super.onReceive(context, intent);
	}
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean configComplete = prefs.getBoolean("configComplete", false);
		// Until the preference flag is set, scheduled updates leave the widgets as they are.
		if (configComplete) {
			for (int i = 0; i < appWidgetIds.length; i++) {
				System.out.println("##########onUpdate##########:" + appWidgetIds[i]);
				new getJsonResponse(context, appWidgetIds[i],false ).execute();
			}
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}	

	/**
	 * Each instance handles one widget id; the fetch runs in doInBackground and all RemoteViews
	 * work happens in onPostExecute on the main thread.
	 */
	private class getJsonResponse extends AsyncTask <Void, Void, Void> {
		/**
		 * This task's own list, so tasks that run together each show their own widget's feed.
		 */
		ArrayList<BeanCountryMatch> ctrMatch = null;
		private Context context;
		/**
		 * True only for the boot path, where the toast is suppressed.
		 */
		private  boolean onReboot;
		private SharedPreferences prefs;
		private int widgetId;

		public getJsonResponse (Context context, int widgetId, boolean onReboot){
			this.context = context;
			this.widgetId = widgetId;

			this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
			this.onReboot = onReboot;
		}

		@Override
		protected void onPreExecute() {

			System.out.println("##########onPreExecute##########");
			if (!onReboot) {
				Toast.makeText(context, "Updating...", Toast.LENGTH_SHORT).show();
			}
			Log.v(TAG, "currently updating widget with widgetID: " + widgetId );
		}

		@Override
		protected Void doInBackground(Void... params) {

			System.out.println("##########doInBackground##########"+prefs);
			// The key is "url" followed by the widget id, so widget 42 reads "url42"; an empty
			// default is only logged and is still passed to the parser.
			String url = prefs.getString("url"+widgetId, "");
			if (url.equals("")) {
				Log.e("ERROR widgetprovider", "URL is empty");
			}
			ctrMatch = Location_Dataparsing.writeCountryMatch(url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			System.out.println("##########onPostExecutef##########");
			// Only the first entry of the list is shown.
			if (ctrMatch.size() != 0) {

				newView.setTextViewText(R.id.hd,ctrMatch.get(0).getScheduleTitle());

				try {
					// If the date cannot be parsed, the exception is printed and the title keeps
					// whatever text it already had.
					newView.setTextViewText(R.id.title,CommonUtilities.GetLocalDateTime(
							ctrMatch.get(0).getScheduleDate(),
							ctrMatch.get(0).isSCHEDULE_DayBefore()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				newView.setTextViewText(R.id.trophy,ctrMatch.get(0).getTROPHY_Title());

				// The drawable name comes from CommonUtilities.GetFlagString for the trimmed team
				// id and is resolved at runtime by name within this package.
				int resID;
				// for getting dynamically resource id for first Team
				resID  = context.getResources().getIdentifier(
						CommonUtilities.GetFlagString(ctrMatch.get(0).getTeamId1().trim()),
						"drawable", context.getPackageName());
				newView.setImageViewResource(R.id.appwidget_layout_picture_first, resID);

				// for getting dynamically resource id for second Team
				resID = context.getResources().getIdentifier(
						CommonUtilities.GetFlagString(ctrMatch.get(0).getTeamId2().trim()),
						"drawable", context.getPackageName());
				newView.setImageViewResource(R.id.appwidget_layout_picture_second, resID);
			} else {

				// On an empty list the text and both flags are cleared, so no data from an earlier
				// update stays visible.
				newView.setTextViewText(R.id.trophy,"Can't connect to Server, Please refresh me!!!");
				newView.setTextViewText(R.id.hd,"");
				newView.setTextViewText(R.id.title,"");

				newView.setImageViewResource(R.id.appwidget_layout_picture_second, R.drawable.emptyflag);
				newView.setImageViewResource(R.id.appwidget_layout_picture_first, R.drawable.emptyflag);

			}
			// Click intent configuration...refresh widget
			Intent clickIntent = new Intent(context, widgetTrophySchedule.class);
			clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// The widget id is used as the request code, so each widget gets its own
			// PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an existing one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetId, 
					clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			newView.setOnClickPendingIntent(R.id.appwidget_layout_text_second, pendingIntent);

			// Click intent configuration...Open application
			Intent intent = new Intent(context, CountryActivity.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// Both flags open CountryActivity with the widget id as an extra.
			PendingIntent pendingIntentCTR = PendingIntent.getActivity(context, widgetId, 
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			newView.setOnClickPendingIntent(R.id.appwidget_layout_picture_second, pendingIntentCTR);

			// Click intent configuration...Open application
			Intent intentFirst = new Intent(context, CountryActivity.class);
			intentFirst.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			PendingIntent pendingIntentFirst = PendingIntent.getActivity(context, widgetId, 
					intentFirst, PendingIntent.FLAG_UPDATE_CURRENT);
			newView.setOnClickPendingIntent(R.id.appwidget_layout_picture_first, pendingIntentFirst);
			appWidgetManager.updateAppWidget(widgetId, newView);

			appWidgetManager.updateAppWidget(widgetId, newView);

		}

	}

	/**
	 *
	 * Returns the given date's midnight in UTC, in milliseconds
	 *
	 */
	private static long getDateToLong(Date date) {
		// Date.UTC takes the same year-minus-1900 and zero-based month that the getters return;
		// the day is read in local time and taken as UTC midnight, so a daylight-saving shift
		// never changes the gap between two dates.
		return Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0);
	}

	/*  Returns the number of days': endDate - beginDate, ignoring daylight savings .....*/
	public static int getSignedDiffInDays(Date beginDate, Date endDate) {

		long beginMS = getDateToLong(beginDate);
		long endMS = getDateToLong(endDate);
		// Both values are UTC midnights, so the difference is an exact multiple of a day; for
		// example, the 9th to the 11th gives 172,800,000 / 86,400,000 = 2, and swapping the dates
		// gives -2.
		long diff = (endMS - beginMS) / (MILLISECS_PER_DAY);
		return (int) diff;
	}

	/*  Returns the (unsigned) number of days' between beginDate and endDate, ignoring daylight savings.*/
	public static int getUnsignedDiffInDays(Date beginDate, Date endDate) {
		// Taking the absolute value makes the argument order irrelevant: both orders give 2 in the
		// example above.
		return Math.abs(getSignedDiffInDays(beginDate, endDate));
	}
}
