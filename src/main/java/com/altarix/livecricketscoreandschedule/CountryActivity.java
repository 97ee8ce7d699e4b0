/*
 * Widget configuration screen. It lists teams fetched in the background; when one is tapped, it
 * fetches that team's next match, draws it into the widget named by the launching intent, and
 * returns RESULT_OK. initDb fills countryList and installs EfficientAdapter. A row tap stores the
 * team id in the static id and starts PopulateArrivalTask, which reads id, saves the match URL in
 * preferences under "url" plus the widget id, and fills the widget's RemoteViews. The pieces share
 * state through static fields (countryList, ctrMatch, id, tempObj, editor), so a tap only works
 * after initDb has finished.
 */
package com.altarix.livecricketscoreandschedule;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.util.ArrayList;

public class CountryActivity extends ActionBarActivity {
	static ArrayList<BeanCountry> countryList = null;
	static ArrayList<BeanCountryMatch> ctrMatch = null;
	EfficientAdapter adap;
	static String id = "";
	/**
	 * Set in onCreate so the static adapter's click handler can start a task on the current
	 * activity instance.
	 */
	static CountryActivity tempObj;
	ListView listforMycards;
	initDb loader;
	PopulateArrivalTask maker;
	/**
	 * Stays INVALID_APPWIDGET_ID when the intent has no extras. It also serves as the preferences
	 * key suffix and as the PendingIntent request code.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Static so the tasks and the static adapter can reach them; they are assigned in onCreate
	 * before any task runs.
	 */
	static SharedPreferences settings;
	static SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country);
		listforMycards = (ListView) findViewById(R.id.listview_countrylist);

		getSupportActionBar().setTitle("Select Country");

		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		editor = settings.edit();

		tempObj = this;

		// Marks the result as canceled up front, so leaving without choosing a team tells the host
		// the widget was not configured.
		setResult(RESULT_CANCELED);

		// The fetch may start before the widget id is read, because only PopulateArrivalTask uses
		// mAppWidgetId.
		loader = new initDb();
		loader.execute();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// getting the ID of the widget
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

	}

	@Override
	protected void onDestroy() {
		// Tasks that outlive this screen, as on rotation, must find their dialogs already gone.
		loader.progressdialog.dismiss();
		// maker stays null until a row has been tapped.
		if (maker != null) {
			maker.makeWidgetDialog.dismiss();
		}
		super.onDestroy();
	}

	public static class EfficientAdapter extends ArrayAdapter<BeanCountry> implements
	Filterable {
		private LayoutInflater mInflater;

		// This contains the list of all responses, in create list we initialize it
		static ArrayList<BeanCountry> teams = null;
		private Context context;
		private int selectedItem;

		public EfficientAdapter(Context context, ArrayList<BeanCountry> objects) {
			super(context, R.layout.list_offer, objects);
			mInflater = LayoutInflater.from(context);
			teams = objects;
			this.context = context;

		}

		public void setSelectedItem(int pos) {
			this.selectedItem = pos;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled: a new view is inflated only when convertView is null, and the
			// holder keeps its child views to avoid repeated lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listcountry, null);
				holder = new ViewHolder();
				holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_ctr);
				holder.imgTeamA = (ImageView) convertView
						.findViewById(R.id.list_image);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The listener is reattached on every bind, so a recycled row reports the position it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				private int pos = position;

				@Override
				public void onClick(View v) {
					// Reads countryList rather than teams; both hold the same list because initDb
					// builds the adapter from countryList. id is static and is read later by
					// PopulateArrivalTask.
					id = countryList.get(position).getTEAM_Id();
					// A new task is built for each tap, because an AsyncTask instance can execute
					// only once.
					tempObj.maker = tempObj.new PopulateArrivalTask();
					tempObj.maker.execute();

				}

			});

			holder.txtTitle.setText(teams.get(position).getTEAM_Name());

			// The id is trimmed before the flag lookup. getIdentifier returns 0 when no drawable
			// has the name.
			int drawImage = context.getResources().getIdentifier(
					CommonUtilities.GetFlagString(teams.get(position).getTEAM_Id().trim()), "drawable",
					context.getPackageName());

			holder.imgTeamA.setImageResource(drawImage);
			return convertView;
		}

		static class ViewHolder {
			TextView txtTitle;
			ImageView imgTeamA;
		}

		/**
		 * Counts the static teams list, which holds whatever list was passed to the most recent
		 * constructor.
		 */
		public int getCount() {
			return teams.size();
		}

		public BeanCountry getItem(int position) {
			return teams.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public Filter getFilter() {

			return null;
		}

	}
	/**
	 * Loads the team list off the main thread. Its dialog is created together with the task object
	 * in onCreate, so onDestroy can always dismiss it.
	 */
	public class initDb extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressdialog = new ProgressDialog(
				CountryActivity.this);

		protected void onPreExecute() {
			progressdialog.setMessage("Please Wait...");
			progressdialog.show();
		}

		protected Void doInBackground(Void... params) {

			// Runs on the worker thread and publishes its result through the static countryList.
			countryList = Location_Dataparsing
					.writeCountry("http://www.scorefeed.example/CRIC.asmx/GetCountries");

			return null;
		}

		protected void onPostExecute(Void result) {
			// The adapter is built here on the UI thread, only after countryList has been filled.
			adap = new EfficientAdapter(CountryActivity.this,
					countryList);
			listforMycards.setAdapter(adap);
			progressdialog.dismiss();
		}

	}

	/**
	 * Fetches the next match for the tapped team and pushes it into the widget. It expects id and
	 * mAppWidgetId to be set first.
	 */
	class PopulateArrivalTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog makeWidgetDialog;

		protected void onPreExecute() {

			makeWidgetDialog = ProgressDialog.show(CountryActivity.this, "Making Widget",
					"Please Wait...");

		}

		protected Void doInBackground(Void... params) {

			String url = "http://www.scorefeed.example/CRIC.asmx/GetNextMatch?TEAM_Id=" + id;

			ctrMatch = Location_Dataparsing
					.writeCountryMatch(url);

			// Keyed by widget id, so several widgets can each keep a different team URL. commit()
			// writes synchronously, here on the worker thread.
			editor.putString("url" + mAppWidgetId, url).commit();

			return null;
		}

		protected void onPostExecute(Void result) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
			RemoteViews views = new RemoteViews(getBaseContext()
					.getPackageName(), R.layout.widget_layout_second);
			// Only the first match is shown. An empty list produces a retry message with blank
			// texts and empty flags.
			if (ctrMatch.size() != 0) {

				// A ParseException only leaves the title unset; the remaining fields are still
				// filled.
				try {
					views.setTextViewText(
							R.id.title,
							CommonUtilities.GetLocalDateTime(ctrMatch.get(0)
									.getScheduleDate(), ctrMatch.get(0)
									.isSCHEDULE_DayBefore())); 
				} catch (ParseException e) {
					e.printStackTrace();
				}
				views.setTextViewText(R.id.hd, ctrMatch.get(0).getScheduleTitle());
				views.setTextViewText(R.id.trophy, ctrMatch.get(0)
						.getTROPHY_Title());
				Context context = getBaseContext();
				int drawImageA = context.getResources().getIdentifier(
						CommonUtilities.GetFlagString(ctrMatch.get(0).getTeamId1().trim()), "drawable",
						context.getPackageName());
				views.setImageViewResource(R.id.appwidget_layout_picture_first,
						drawImageA);
				int drawImageB = context.getResources().getIdentifier(
						CommonUtilities.GetFlagString(ctrMatch.get(0).getTeamId2().trim()), "drawable",
						context.getPackageName());
				views.setImageViewResource(R.id.appwidget_layout_picture_second,
						drawImageB);
			} else {
				views.setTextViewText(R.id.trophy, "Can't connect to Server, Please refresh me!!!");

				views.setTextViewText(R.id.hd, ""); 
				views.setTextViewText(R.id.title, ""); 

				views.setImageViewResource(R.id.appwidget_layout_picture_second,
						R.drawable.emptyflag);
				views.setImageViewResource(R.id.appwidget_layout_picture_first,
						R.drawable.emptyflag);

			}
			// intent for the click of the textview
			Intent clickIntent_2 = new Intent(getBaseContext(),
					TransLocWidgetProvider.class);
			// Tapping the widget sends a broadcast to TransLocWidgetProvider with this widget's
			// id. Using the id as the request code keeps the PendingIntents of different widgets
			// apart, and FLAG_UPDATE_CURRENT refreshes the extra.
			clickIntent_2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					mAppWidgetId);
			PendingIntent pendingIntent_2 = PendingIntent.getBroadcast(
					getBaseContext(), mAppWidgetId, clickIntent_2,
					PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.appwidget_layout_text_second,
					pendingIntent_2);

			// Instruct the widget manager to update the widget
			appWidgetManager.updateAppWidget(mAppWidgetId, views);

			// Make sure we pass back the original appWidgetId
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					mAppWidgetId);
			// The host keeps a newly configured widget only after RESULT_OK carrying the same
			// widget id.
			setResult(RESULT_OK, resultValue);

			// configComplete is a single flag shared by all widgets, not stored per widget id.
			editor.putBoolean("configComplete",true).commit();

			Toast.makeText(getApplicationContext(),
					"Tap on the widget to update!", Toast.LENGTH_LONG).show();
			finish();
			makeWidgetDialog.dismiss();
		}


	}
}
