/*
 * Shows the list of trophies and leads to their matches. onCreate starts the initDb task, which
 * downloads trophies through Location_Dataparsing.writeTrophy in the background and hands them to
 * EfficientAdapter on the UI thread. Tapping a row stores the trophy id and a title in static
 * fields and calls startactivityForCards on the static tempObj, which launches MatchList with both
 * values as extras. The menu opens LiveScore, the ad banner follows the activity lifecycle, and
 * back must be pressed twice within five seconds to leave.
 */
package com.altarix.livecricketscoreandschedule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends ActionBarActivity implements
        ActionBar.OnNavigationListener {
    private ActionBar actionBar;

    ListView listforMycards;
    private AdView mAdView;
    EfficientAdapter adap;
    Intent matchListIntent;
    initDb loader;
    /**
     * Set in onCreate so the static adapter's click handlers can reach an activity, and it holds
     * the most recently created instance.
     */
    static MainActivity tempObj;
    /**
     * A row click writes these just before startactivityForCards reads them, and they keep their
     * values until the next click overwrites them.
     */
    static String trophyId = "", tpName = "";
    /**
     * The background task fills this and onPostExecute reads it, and it is never null once
     * writeTrophy returns because that method always returns a list.
     */
    static ArrayList<BeanTrophy> trophyList = null;
    private MenuItem refreshMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Built once and reused for every row click, and each putExtra call overwrites the
        // previous trophyId and tpName.
        matchListIntent = new Intent(getApplicationContext(),
                com.altarix.livecricketscoreandschedule.MatchList.class);
        tempObj = this;
        actionBar = getSupportActionBar();
        actionBar.setTitle("Live Score & Schedule");
        actionBar.setDisplayShowTitleEnabled(true);
        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) this.findViewById(R.id.ad);
        mAdView.loadAd(new AdRequest.Builder().build());
        listforMycards = (ListView) findViewById(R.id.listview_mycards);
        loader = new initDb();
        loader.execute();

    }

    /**
     * The download runs off the UI thread, while onPreExecute and onPostExecute run on the UI
     * thread, so the dialog and ListView are only touched there.
     */
    public class initDb extends AsyncTask<Void, Void, Void> {

        /**
         * Created together with the task in onCreate, so onDestroy can reach it through loader.
         */
        ProgressDialog progressdialog = new ProgressDialog(MainActivity.this);

        protected void onPreExecute() {
            progressdialog.setMessage("Please Wait...");
            progressdialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {

            trophyList = Location_Dataparsing
                    .writeTrophy("http://api.cricket-feed.example/CRIC.asmx/GetTophies");

            return null;
        }

        protected void onPostExecute(Void unused) {
            // Building a new adapter replaces the static teams list, so every EfficientAdapter
            // instance sees this latest result.
            adap = new EfficientAdapter(MainActivity.this, trophyList);
            listforMycards.setAdapter(adap);
            progressdialog.dismiss();
        }
    }

    public static class EfficientAdapter extends ArrayAdapter<BeanTrophy>
            implements Filterable {
        private LayoutInflater mInflater;
        /**
         * Static, so every adapter instance shares it and each constructor call replaces it.
         * getCount, getItem and getView all read it rather than ArrayAdapter's own storage.
         */
        static ArrayList<BeanTrophy> teams = null;

        public EfficientAdapter(Context context, ArrayList<BeanTrophy> objects) {
            super(context, R.layout.list_offer, objects);
            mInflater = LayoutInflater.from(context);
            teams = objects;
            this.context = context;
        }

        private Context context;

        static class ViewHolder {
            TextView txtTitle, txtDate, txtPlace;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so the third trophy has id 2.
            return position;
        }

        @Override
        public int getCount() {
            return teams.size();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            ViewHolder holder;

            // A fresh row is inflated and its three TextViews are cached in a ViewHolder tag,
            // while a recycled row reuses the cached holder, so findViewById runs once per row
            // view.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.list_offer, null);
                holder = new ViewHolder();
                holder.txtTitle = (TextView) convertView
                        .findViewById(R.id.txt_slogan);

                holder.txtDate = (TextView) convertView
                        .findViewById(R.id.txtDate);

                holder.txtPlace = (TextView) convertView
                        .findViewById(R.id.txtPlace);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is replaced on every bind because a recycled row may now show a
            // different position, and it uses the position passed to this call.
            convertView.setOnClickListener(new View.OnClickListener() {
                private int pos = position;

                @Override
                public void onClick(View v) {
                    // trophyId and tpName must be set before startactivityForCards runs, because
                    // that method copies them into the intent extras.
                    trophyId = teams.get(position).getId();
                    tpName = teams.get(position).getTitle()+", "+ teams.get(position).getDuration();
                    tempObj.startactivityForCards();
                }

            });

            // The title and the duration are joined with a comma, so title "Cup" and duration "10
            // days" give "Cup, 10 days", the same text that tpName receives on a click.
            holder.txtTitle.setText(teams.get(position).getTitle()+", "+ teams.get(position).getDuration());
            holder.txtDate.setText("Start On : "
                    + teams.get(position).getStarton());
            holder.txtPlace.setText(teams.get(position).getCountry());

            return convertView;
        }

        @Override
        public BeanTrophy getItem(int position) {
            return teams.get(position);
        }

        @Override
        public Filter getFilter() {
            return null;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action_refresh item starts LiveScore, and the trophy list itself is loaded only
            // once, in onCreate.
            case R.id.action_refresh:
                openLiveScore();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openLiveScore() {
        Intent score = new Intent(this, com.altarix.livecricketscoreandschedule.LiveScore.class);
        startActivity(score);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        return false;
    }

    public void startactivityForCards() {
        matchListIntent.putExtra("trophyId", trophyId);
        matchListIntent.putExtra("tpName", tpName);
        startActivity(matchListIntent);

    }

    @Override
    protected void onPause() {
        // The banner is paused before the framework pause and resumed after the framework resume,
        // so it runs only while the activity is in the foreground.
        mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
    }

    @Override
    protected void onDestroy() {
        // A load that outlives this screen, as on rotation, must find its dialog already gone.
        loader.progressdialog.dismiss();
        mAdView.destroy();
        super.onDestroy();
    }

    /**
     * Holds the time of the last back press that showed the toast, and it starts at 0, so the
     * first press always shows the toast.
     */
    long lastPress;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second press within 5000 ms exits. After a press at 10,000 ms, a press at 13,000 ms
        // leaves, while a press at 16,000 ms only shows the toast again and restarts the window.
        if (currentTime - lastPress > 5000) {
            Toast.makeText(getBaseContext(), "Press back again to exit",
                    Toast.LENGTH_LONG).show();
            lastPress = currentTime;
        } else {
            super.onBackPressed();
        }
    }

}
