// Stand-in for the Flurry Analytics SDK's FlurryAgent: keeps sessions and an in-memory event list, and logs them (no network).
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    static final class Event {
        final String name;
        final Map<String, String> params;
        final int session;

        Event(String name, Map<String, String> params, int session) {
            this.name = name;
            this.params = params;
            this.session = session;
        }
    }

    static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    private static long continueSessionMillis = 10000;
    private static boolean logEnabled = true;
    private static boolean logEvents = false;
    private static int logLevel = Log.WARN;

    private static int openStarts;
    private static int session;
    private static long lastEnd;

    private FlurryAgent() {
    }

    public static void setContinueSessionMillis(long millis) {
        continueSessionMillis = millis;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * The key only goes into the log message; the SDK uses it to identify the app its session
     * reports belong to.
     */
    public static synchronized void onStartSession(Context context, String apiKey) {
        if (openStarts == 0 && (session == 0 || SystemClock.elapsedRealtime() - lastEnd > continueSessionMillis)) {
            session++;
            log("Session " + session + " started for " + context + " with key " + apiKey);
        }
        openStarts++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openStarts == 0) {
            return;
        }
        openStarts--;
        if (openStarts == 0) {
            lastEnd = SystemClock.elapsedRealtime();
            log("Session " + session + " paused for " + context);
        }
    }

    public static void logEvent(String name) {
        logEvent(name, null);
    }

    public static void logEvent(String name, Map<String, String> params) {
        events.add(new Event(name, params, session));
        if (logEvents) {
            log("Logged event: " + name + (params == null ? "" : " " + params) + " (session " + session + ")");
        }
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.println(logLevel, TAG, message);
        }
    }
}
