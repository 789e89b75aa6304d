/*
 * Stand-in for the Chartboost ads SDK (the real SDK is not served here). No ad is drawn: it calls
 * the delegate back as the service would. Loading (start, caching, More Apps) answers after the
 * call returns; an ad counts as on screen from its display until back closes it.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static ChartboostDelegate delegate;
    private static final Set<String> cachedInterstitials = new HashSet<>();
    private static String interstitialOnScreen;
    private static String moreAppsOnScreen;

    /**
     * Each start begins a new session: nothing is cached or on screen. The delegate hears of it
     * once the call has returned, as it is set only after this call.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.d(TAG, "startWithAppId " + appId + " in " + activity.getClass().getSimpleName());
        cachedInterstitials.clear();
        interstitialOnScreen = null;
        moreAppsOnScreen = null;
        post(new Runnable() {
            @Override
            public void run() {
                delegate.didInitialize();
            }
        });
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static void cacheInterstitial(final String location) {
        Log.d(TAG, "cacheInterstitial " + location);
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate.shouldRequestInterstitial(location)) {
                    cachedInterstitials.add(location);
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    public static void showInterstitial(String location) {
        Log.d(TAG, "showInterstitial " + location);
        if (cachedInterstitials.contains(location) && delegate.shouldDisplayInterstitial(location)) {
            cachedInterstitials.remove(location);
            interstitialOnScreen = location;
            delegate.didDisplayInterstitial(location);
        }
    }

    public static void showMoreApps(final String location) {
        Log.d(TAG, "showMoreApps " + location);
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate.shouldRequestMoreApps(location)) {
                    delegate.didCacheMoreApps(location);
                    if (delegate.shouldDisplayMoreApps(location)) {
                        moreAppsOnScreen = location;
                        delegate.didDisplayMoreApps(location);
                    }
                }
            }
        });
    }

    /**
     * Closes the ad on screen, if any, and tells whether it did.
     */
    public static boolean onBackPressed() {
        String location = interstitialOnScreen;
        if (location != null) {
            interstitialOnScreen = null;
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
            return true;
        }
        location = moreAppsOnScreen;
        if (location != null) {
            moreAppsOnScreen = null;
            delegate.didDismissMoreApps(location);
            delegate.didCloseMoreApps(location);
            return true;
        }
        return false;
    }

    public static void onCreate(Activity activity) {
        log("onCreate", activity);
    }

    public static void onStart(Activity activity) {
        log("onStart", activity);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onPause(Activity activity) {
        log("onPause", activity);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    private static void log(String event, Activity activity) {
        Log.d(TAG, event + " " + activity.getClass().getSimpleName());
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
