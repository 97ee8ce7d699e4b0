/*
 * Follows a trophy tap into MatchList and the menu into LiveScore, checking each schedule row.
 * text and image read a row's TextView text and the resource id an ImageView's drawable came from;
 * WidgetTest reuses both.
 */
package com.altarix.livecricketscoreandschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MatchListTest extends FeedTest {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int image(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tappingATrophyShowsItsSchedule() throws Exception {
		MainActivity main = MainActivityTest.launch();
		shadowOf(main.listforMycards).populateItems();
		main.listforMycards.getChildAt(0).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(MatchList.class.getName(), opened.getComponent().getClassName());
		// Row 0 is trophy 1. The intent also carries the row's slogan as tpName, which becomes
		// MatchList's title.
		assertEquals("1", opened.getStringExtra("trophyId"));
		assertEquals("Home Series, 5 days", opened.getStringExtra("tpName"));

		MatchList schedule = Robolectric.buildActivity(MatchList.class, opened).setup().get();
		idle();
		assertEquals("Home Series, 5 days", schedule.getSupportActionBar().getTitle().toString());
		ListView list = schedule.listforMycards;
		shadowOf(list).populateItems();
		// Three of the four served matches belong to trophy 1; Cup Match belongs to trophy 2.
		assertEquals(3, list.getChildCount());
		View past = list.getChildAt(0), today = list.getChildAt(1), next = list.getChildAt(2);
		assertEquals("Past Match", text(past, R.id.txt_scheduletitle));
		// The expected date comes from the same CommonUtilities call with day-before false, so
		// this checks which value is shown, not its format.
		assertEquals(CommonUtilities.GetLocalDateTime(date(-3), false), text(past, R.id.txtScheduleDate));
		assertEquals("Ground Past Match", text(past, R.id.txtSchedulePlace));
		assertEquals("N1", text(past, R.id.txtTeamAName));
		assertEquals("N2", text(past, R.id.txtTeamBName));
		assertEquals(R.drawable.india, image(past, R.id.imgLeft));
		assertEquals(R.drawable.australia, image(past, R.id.imgRight));
		// Only Next Match was served with dayNight true, so only it gets the dn icon.
		assertNull(((ImageView) past.findViewById(R.id.dn)).getDrawable());
		assertEquals(R.drawable.dn, image(next, R.id.dn));
		// Matches before today get a grey background. Today's match, at 23:59, keeps a transparent
		// one, and the list selects its row, 1.
		assertEquals(Color.parseColor("#ECEBF1"), ((ColorDrawable) past.getBackground()).getColor());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) today.getBackground()).getColor());
		assertEquals("Next Match", text(next, R.id.txt_scheduletitle));
		assertEquals(1, list.getSelectedItemPosition());
	}

	@Test
	public void menuOpensLiveScoreWithTodaysMatches() {
		MainActivity main = MainActivityTest.launch();
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveScore.class.getName(), opened.getComponent().getClassName());

		LiveScore live = Robolectric.buildActivity(LiveScore.class, opened).setup().get();
		idle();
		shadowOf(live.listforMycards).populateItems();
		// FeedServer keeps for today only matches whose date begins with today's MM/dd/yyyy, so
		// one of the four is listed.
		assertEquals(1, live.listforMycards.getChildCount());
		assertEquals("Today Match", text(live.listforMycards.getChildAt(0), R.id.txt_scheduletitle));

		MatchList schedule = Robolectric.buildActivity(MatchList.class,
				new Intent().putExtra("trophyId", "2")).setup().get();
		// MatchList's refresh item also opens LiveScore.
		shadowOf(schedule).clickMenuItem(R.id.action_refresh);
		assertEquals(LiveScore.class.getName(), shadowOf(schedule).getNextStartedActivity().getComponent().getClassName());
	}
}
