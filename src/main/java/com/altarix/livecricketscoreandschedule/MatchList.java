/*
 * Shows the match schedule for one trophy, whose id and name come in as intent extras, as a
 * scrolling list. onCreate loads a banner ad and starts initDb, which shows a progress dialog and
 * fetches the schedule off the main thread into the static matchList. Its onPostExecute then binds
 * that list through EfficientAdapter and scrolls to the first match dated today or later. The
 * adapter and the scroll step both compare each match's day with today through
 * getSignedDiffInDays, and the adapter shades rows whose day has passed. The refresh menu item
 * opens the live score screen rather than reloading this list.
 */
package com.altarix.livecricketscoreandschedule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MatchList extends ActionBarActivity {

	/**
	 * Written by initDb.doInBackground and read in its onPostExecute; being static, it is shared
	 * by every instance of this screen.
	 */
	static ArrayList<BeanMatchList> matchList = null;
	private static final long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;
	ListView listforMycards;
	EfficientAdapter adap;
	private AdView mAdView;
	initDb loader;
	/**
	 * Set by the adapter to the first rendered position whose match is today or later; it changes
	 * only while it is still 0, and nothing here resets it.
	 */
	static int posForDate = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.matchlist);
		Intent in = getIntent();
		// Must be assigned before initDb starts, because doInBackground appends it to the request
		// URL.
		trophyId = in.getStringExtra("trophyId");

		listforMycards = (ListView) findViewById(R.id.listview_matchlist);
		mAdView = (AdView) this.findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Kept in a field so onDestroy can reach the task's progress dialog.
		loader = new initDb();
		loader.execute();
		ActionBar ab = getSupportActionBar();
		// Html.fromHtml turns the small tag into styled text, so the trophy name shows in a
		// smaller size as the title.
		ab.setTitle(Html.fromHtml("<small>" + in.getStringExtra("tpName")
				+ "</small>"));
		ab.setDisplayHomeAsUpEnabled(false);

	}

	@Override
	protected void onDestroy() {
		// A load that outlives this screen, as on rotation, must find its dialog already gone.
		loader.progressdialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	String trophyId = "";

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			// The refresh item does not reload this list; it starts the LiveScore screen on top of
			// it.
			openLiveScore();
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	private void openLiveScore() {
		Intent in = new Intent(MatchList.this, LiveScore.class);
		startActivity(in);
	}

	/**
	 * Date.UTC keeps only year, month and day, so two times on the same calendar day map to the
	 * same midnight value.
	 */
	private static long getDateToLong(final Date date) {
		return Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 0, 0,
				0);
	}

	/**
	 * Both ends are UTC midnights, so the difference is an exact multiple of a day. Example: the
	 * 10th at 11:30 and the 12th at 2:00 give 2; swapping the arguments gives -2.
	 */
	public static int getSignedDiffInDays(final Date beginDate,
			final Date endDate) {
		final long beginMS = getDateToLong(beginDate);
		final long endMS = getDateToLong(endDate);
		long diff = (endMS - beginMS) / (MILLISECS_PER_DAY);
		return (int) diff;
	}

	/**
	 * Same day count with the sign dropped, so argument order does not matter.
	 */
	public static int getUnsignedDiffInDays(final Date beginDate,
			final Date endDate) {
		return Math.abs(getSignedDiffInDays(beginDate, endDate));
	}

	public static class EfficientAdapter extends ArrayAdapter<BeanMatchList>
			implements Filterable {
		static class ViewHolder {
			TextView txtTitle, txtDate, txtPlace;
			ImageView imgTeamA, imgTeamB, imgDN;
			RelativeLayout rl;
			TextView txtLeftTeamNickName, txtRightTeamNickName;
		}

		/**
		 * Static, so each new adapter replaces the list that every instance reads; getCount and
		 * getItem use this field rather than ArrayAdapter's own storage.
		 */
		static ArrayList<BeanMatchList> teams = null;
		private LayoutInflater mInflater;

		private Context context;

		public EfficientAdapter(Context context,
				ArrayList<BeanMatchList> objects) {
			super(context, R.layout.list_offer, objects);
			mInflater = LayoutInflater.from(context);
			teams = objects;
			this.context = context;
		}

		@Override
		public int getCount() {
			return teams.size();
		}

		@Override
		public BeanMatchList getItem(int position) {
			return teams.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	

		@Override
		public Filter getFilter() {
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered, and the holder kept in its
			// tag spares repeated findViewById calls while scrolling.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listmatch, null);
				holder = new ViewHolder();
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.txt_scheduletitle);
				holder.txtDate = (TextView) convertView.findViewById(R.id.txtScheduleDate);
				holder.txtPlace = (TextView) convertView
						.findViewById(R.id.txtSchedulePlace);
				holder.imgTeamA = (ImageView) convertView.findViewById(R.id.imgLeft);
				holder.imgDN = (ImageView) convertView.findViewById(R.id.dn);
				holder.imgTeamB = (ImageView) convertView.findViewById(R.id.imgRight);
				holder.rl = (RelativeLayout) convertView
						.findViewById(R.id.bgChange);
				holder.txtLeftTeamNickName = (TextView) convertView
						.findViewById(R.id.txtTeamAName);
				holder.txtRightTeamNickName = (TextView) convertView
						.findViewById(R.id.txtTeamBName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			 convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
				}
					 
				 
			 });
			try {
				// The pattern must match the feed's schedule date strings; h is a 12-hour field
				// with no AM/PM marker, but only the day fields affect the comparison.
				final SimpleDateFormat sdf = new SimpleDateFormat(
						"MM/dd/yyyy h:mm:ss");
				// Today is formatted and parsed back through the same pattern, so both dates are
				// read the same way.
				String formateDate = DateFormat.format("MM/dd/yyyy h:mm:ss",
						Calendar.getInstance().getTime()).toString();
				Date d1 = null;
				Date d2 = null;
				int d = 0;
				
					d1 = sdf.parse(teams.get(position).getScheduleDate());
					d2 = sdf.parse(formateDate);
					// Negative when the match's day is before today: a match on the 5th viewed on
					// the 6th gives -1 and is shaded, while one dated today gives 0.
					d = getSignedDiffInDays(d2, d1);

				
				// past matches get a grey background
				if (d < 0) {
					holder.rl.setBackgroundColor(Color.parseColor("#ECEBF1"));
				} else {
					// Set explicitly because a recycled row may still carry the grey of an earlier
					// past match.
					holder.rl.setBackgroundColor(Color.TRANSPARENT);
					if (posForDate == 0) {
						posForDate = position;
					}
				}
				 holder.txtDate.setText(CommonUtilities.GetLocalDateTime(teams.get(position).getScheduleDate(),teams.get(position).isSCHEDULE_DayBefore()));
			} catch (ParseException e) {
				// When a date fails to parse, this row's background and date text are not set in
				// this call, while the fields below are still filled.
				e.printStackTrace();
			}

			holder.txtTitle.setSelected(true);
			holder.txtTitle.setText(teams.get(position).getScheduleTitle() );
			holder.txtLeftTeamNickName.setText(teams.get(position)
					.getNickName1());
			holder.txtRightTeamNickName.setText(teams.get(position)
					.getNickName2());
			holder.txtPlace.setSelected(true);
			holder.txtPlace.setText(teams.get(position).getSchedulePlace());
			// The icon is cleared in the other case because the row may be recycled from a
			// day/night match.
			if (teams.get(position).isSCHEDULE_DAYNIGHT()) {
				holder.imgDN.setImageResource(R.drawable.dn);
			} else {
				holder.imgDN.setImageDrawable(null);
			}
			// getIdentifier looks up a drawable by the name GetFlagString builds from the trimmed
			// team id, and returns 0 when no drawable of that name exists.
			final int resIDFirst = context.getResources().getIdentifier(
					CommonUtilities.GetFlagString(teams.get(position).getTeamId1().trim())
					, "drawable", context.getPackageName());
			holder.imgTeamA.setImageResource(resIDFirst);
			
			final int resIDSecond = context.getResources().getIdentifier(
					CommonUtilities.GetFlagString(teams.get(position).getTeamId2().trim())
					, "drawable", context.getPackageName());
			holder.imgTeamB.setImageResource(resIDSecond);

			return convertView;
		}
	}

	/**
	 * An inner class, so it can read trophyId and fill the activity's list view and adapter
	 * fields.
	 */
	public class initDb extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressdialog;

		@Override
		protected void onPreExecute() {
			// Created on the main thread before the background work; onPostExecute and onDestroy
			// both dismiss it.
			progressdialog = new ProgressDialog(MatchList.this);
			progressdialog.setMessage("Please Wait...");
			progressdialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs off the main thread, so the network fetch does not block the UI.
			matchList = Location_Dataparsing
					.writeMatch("http://www.cricket-feed.example/CRIC.asmx/GetSchedule?TROPHY_Id="
							+ trophyId);

			return null;
		}

		protected void onPostExecute(Void result) {
			// A new adapter is built for every load, which also replaces the adapter's static
			// teams list.
			adap = new EfficientAdapter(MatchList.this, matchList);
			listforMycards.setAdapter(adap);
			final String format = "MM/dd/yyyy h:mm:ss";
			final SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Example with matches on the 1st, 5th and 9th and today the 6th: d is -5, -1 and 3,
			// so the loop stops at index 2. If every match is past, the selection stays 0, the
			// top. A row whose date fails to parse is skipped by the empty catch.
			int gridSelection = 0;
			// scroll to the first match that is today or later
			for (int i = 0; i < matchList.size(); i++) {
				Date d1 = null;
				Date d2 = null;
				int d = 0;
				try {
					String formateDate = DateFormat.format(format,
							Calendar.getInstance().getTime()).toString();
					d1 = sdf.parse(matchList.get(i).getScheduleDate());
					d2 = sdf.parse(formateDate);
					d = getSignedDiffInDays(d2, d1);
					if (d > -1 && gridSelection == 0) {
						gridSelection = i;
						break;
					}
				} catch (Exception e) {
				}
			}
			listforMycards.setSelection(gridSelection);
			// Dismissed only after the adapter is set and the selection is made.
			progressdialog.dismiss();

		}

	}
}
