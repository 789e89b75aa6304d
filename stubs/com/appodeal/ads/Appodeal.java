/*
 * Stand-in for the Appodeal ads SDK (the real SDK is not served here). No ad is drawn: initialize
 * with the skippable-video type loads a video, and show plays it by calling the callbacks as the
 * SDK would. Every other call is only logged.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Appodeal {
    private static final String TAG = "Appodeal";
    public static final int SKIPPABLE_VIDEO = 2;
    private static SkippableVideoCallbacks callbacks;
    private static boolean isVideoLoaded;

    public static void disableLocationPermissionCheck() {
        Log.d(TAG, "disableLocationPermissionCheck");
    }

    public static void confirm(int adTypes) {
        Log.d(TAG, "confirm " + adTypes);
    }

    public static void setBannerViewId(int viewId) {
        Log.d(TAG, "setBannerViewId " + viewId);
    }

    public static void setSkippableVideoCallbacks(SkippableVideoCallbacks videoCallbacks) {
        callbacks = videoCallbacks;
    }

    /**
     * The video loads after this call returns, so callbacks set right after it still hear of it.
     */
    public static void initialize(Activity activity, String appKey, int adTypes) {
        Log.d(TAG, "initialize " + appKey + ", types " + adTypes);
        if ((adTypes & SKIPPABLE_VIDEO) != 0) {
            loadVideo();
        }
    }

    public static void show(Activity activity, int adTypes) {
        Log.d(TAG, "show " + adTypes + " in " + activity.getClass().getSimpleName());
        if ((adTypes & SKIPPABLE_VIDEO) != 0 && isVideoLoaded) {
            isVideoLoaded = false;
            final SkippableVideoCallbacks listener = callbacks;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSkippableVideoShown();
                    listener.onSkippableVideoFinished();
                    listener.onSkippableVideoClosed(true);
                    // The next video is loaded as soon as one is closed.
                    loadVideo();
                }
            });
        }
    }

    public static void onResume(Activity activity, int adTypes) {
        Log.d(TAG, "onResume " + activity.getClass().getSimpleName() + ", types " + adTypes);
    }

    private static void loadVideo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                isVideoLoaded = true;
                if (callbacks != null) {
                    callbacks.onSkippableVideoLoaded();
                }
            }
        });
    }
}
