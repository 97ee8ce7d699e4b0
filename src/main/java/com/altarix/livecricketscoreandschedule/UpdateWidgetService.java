/*
 * Refreshes a today's-matches widget. onStart receives the widget ids in EXTRA_APPWIDGET_IDS and
 * checks the network once. For each id it builds a widget_layout view with a tap target that opens
 * MainActivity and a sync button that sends an update broadcast, then starts a DownloadTask and
 * pushes the views. Each DownloadTask swaps the sync button for a progress indicator and fetches
 * today's matches when online. It then writes their titles, one per line, or a status message,
 * into the static remoteViews and restores the button.
 */
package com.altarix.livecricketscoreandschedule;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * onStart and getAllNetworkInfo are deprecated platform calls, so their warnings are silenced.
 */
@SuppressWarnings("deprecation")
public class UpdateWidgetService extends Service{

	static AppWidgetManager appWidgetManager;
	static RemoteViews remoteViews;
	static int[] allWidgetIds = null;
	static ArrayList<BeanMatchList> todayList = null;
	StringBuilder sb = null;
	boolean internetconnection = false;
	
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service only works when started.
		return null;
	}
	
	
	@Override
	public void onStart(Intent intent, int startId) {
	    
	    
	    // Checked once per start and read by every DownloadTask launched from this start.
	    internetconnection = haveNetworkConnection();
	    sb = null;
	    

		appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

		for (int currentWidgetId : allWidgetIds) {

			try{

				
				// The static field is replaced on each pass, and DownloadTask reads it through the
				// field instead of keeping its own copy.
				remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout);
				
				
			
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
				PendingIntent pendingIntent =  PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
				remoteViews.setOnClickPendingIntent(R.id.appwidget_layout_text, pendingIntent);


				Intent i1 = new Intent(WidgetUtils.WIDGET_UPDATE_ACTION);   
				// setAction replaces the WIDGET_UPDATE_ACTION given to the constructor, so the
				// broadcast carries ACTION_APPWIDGET_UPDATE along with all the ids.
				i1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				i1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
				
				PendingIntent pendingIntent1 =  PendingIntent.getBroadcast(getApplicationContext(), 0, i1, 0);
				remoteViews.setOnClickPendingIntent(R.id.sync_button, pendingIntent1);



				System.out.println("*******************Updated******************************");



				
				// execute runs onPreExecute at once on this thread, so the progress state is set
				// before the update on the next line.
				new DownloadTask().execute() ;
				appWidgetManager.updateAppWidget(currentWidgetId,remoteViews);
			
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(),
						"There was a problem loading the application: ",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Called after the loop has started every task.
		stopSelf();

		super.onStart(intent, startId);
	}


	// Function to check Network connection 
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// A network counts only if its type name is WIFI or MOBILE, in any case, and it is
		// connected.
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	public class DownloadTask extends AsyncTask<String, Void, String> {
		ComponentName widget;
		int widgetIds[];
		@Override
		protected void onPreExecute() {
			// Updates every widget of MyWidgetProvider, not only the id from onStart's loop.
			widget = new ComponentName(getApplicationContext(), MyWidgetProvider.class);
			widgetIds = appWidgetManager.getAppWidgetIds(widget);
			
			System.out.println("***************Current Version*******************"+Build.VERSION.SDK_INT);
			// The button-to-progress swap is applied only on API 14 and later; older versions keep
			// the sync button shown.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				remoteViews.setViewVisibility(R.id.sync_button, View.GONE);
				remoteViews.setViewVisibility(R.id.progress, View.VISIBLE);
			}
			
			appWidgetManager.updateAppWidget(widgetIds,remoteViews);

		}



		@Override
		protected String doInBackground(String... arg0) {
			try {
				// When offline nothing is fetched, and todayList keeps its earlier value.
				if (internetconnection) {

					todayList = Location_Dataparsing.writeMatch("http://www.cricket-feed.example/CRIC.asmx/GetTodayMatch");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Example: two matches titled A v B and C v D give the text "A v B\nC v D\n"; an empty
			// list gives the no-cricket message instead.
			sb = new StringBuilder();
			if (internetconnection) {
				if(todayList.size()!=0)
				{
					for (int i = 0 ; i < todayList.size(); i++) {
						sb.append(todayList.get(i).getScheduleTitle()+"\n");
					}
				}
				else
				{
					sb.append("How Boring day without Cricket :(");
				}
			} 
			else {
				sb.append("Internet Connection is not available");
			}
			remoteViews.setTextViewText(R.id.title, sb.toString());
			remoteViews.setTextViewText(R.id.hd, "Today's Match");

			System.out.println("*************************************************" + sb.toString());


			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				remoteViews.setViewVisibility(R.id.progress, View.GONE);
				remoteViews.setViewVisibility(R.id.sync_button, View.VISIBLE);
			}

			appWidgetManager.updateAppWidget(widgetIds,remoteViews);
		}
	}
}
