// Stand-in for Google Analytics v2's Tracker: sends nothing, logs each event with its tracking id.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    private final String trackingId;
    private boolean startSession;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setStartSession(boolean startSession) {
        this.startSession = startSession;
    }

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i("GoogleAnalytics", "sendEvent: trackingId=" + trackingId + " startSession=" + startSession
            + " category=" + category + " action=" + action + " label=" + label + " value=" + value);
    }
}
