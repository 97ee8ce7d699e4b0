/*
 * Shows today's matches. onCreate sets the layout and starts an initDb task, which shows a wait
 * dialog and fetches the matches off the main thread into todayList. Back on the main thread, it
 * binds MatchList's adapter to that list and closes the dialog.
 */
package com.altarix.livecricketscoreandschedule;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Today's matches from the feed, shown with MatchList's rows.
 */
public class LiveScore extends ActionBarActivity {

	/**
	 * Static, so the list outlives any one screen, and each finished load overwrites it.
	 */
	static ArrayList<BeanMatchList> todayList = null;
	ListView listforMycards;
	initDb loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matchlist);
		getSupportActionBar().setTitle("Live Score");
		listforMycards = (ListView) findViewById(R.id.listview_matchlist);
		// Kept in a field so that onDestroy can reach this task's dialog.
		loader = new initDb();
		loader.execute();
	}

	@Override
	protected void onDestroy() {
		// A load that outlives this screen, as on rotation, must find its dialog already gone.
		loader.progressdialog.dismiss();
		super.onDestroy();
	}

	public class initDb extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressdialog = new ProgressDialog(LiveScore.this);

		protected void onPreExecute() {
			progressdialog.setMessage("Please Wait...");
			progressdialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			todayList = Location_Dataparsing
					.writeMatch("http://www.cricket-feed.example/CRIC.asmx/GetTodayMatch");
			return null;
		}

		protected void onPostExecute(Void unused) {
			listforMycards.setAdapter(new MatchList.EfficientAdapter(LiveScore.this, todayList));
			progressdialog.dismiss();
		}
	}
}
