/*
 * Answers each widget update by starting UpdateWidgetService with the updated widgets' ids in
 * EXTRA_APPWIDGET_IDS. It draws nothing itself, and WidgetTest.sync checks that the started intent
 * carries exactly those ids.
 */
package com.altarix.livecricketscoreandschedule;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Today's-match widget. UpdateWidgetService fetches and draws it.
 */
public class MyWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intent = new Intent(context.getApplicationContext(), UpdateWidgetService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		context.startService(intent);
	}
}
