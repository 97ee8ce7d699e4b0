/*
 * Holds the action string UpdateWidgetService passes when building its sync-button intent.
 */
package com.altarix.livecricketscoreandschedule;

public class WidgetUtils {
	final static String WIDGET_UPDATE_ACTION = "com.altarix.intent.action.UPDATE_WIDGET";

}
