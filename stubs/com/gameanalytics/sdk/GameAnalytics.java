/*
 * Stand-in for the GameAnalytics SDK (the real SDK is not served here). Nothing is sent anywhere:
 * each call logs what it receives.
 */
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void configureBuild(String build) {
        Log.d(TAG, "configureBuild " + build);
    }

    public static void setEnabledInfoLog(boolean enabled) {
        Log.d(TAG, "setEnabledInfoLog " + enabled);
    }

    public static void setEnabledVerboseLog(boolean enabled) {
        Log.d(TAG, "setEnabledVerboseLog " + enabled);
    }

    /**
     * Only the game key is logged. The secret key is ignored and no session starts, whereas the
     * GameAnalytics SDK needs both keys.
     */
    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.d(TAG, "initializeWithGameKey " + gameKey + " in " + activity.getClass().getSimpleName());
    }

    public static void addDesignEventWithEventId(String eventId) {
        Log.d(TAG, "design event " + eventId);
    }

    public static void addDesignEventWithEventId(String eventId, double value) {
        Log.d(TAG, "design event " + eventId + " = " + value);
    }

    public static void addErrorEventWithSeverity(GAErrorSeverity severity, String message) {
        Log.d(TAG, "error event " + severity + ": " + message);
    }
}
