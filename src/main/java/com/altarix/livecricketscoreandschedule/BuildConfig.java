package com.altarix.livecricketscoreandschedule;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
