/*
 * Base for full-screen activities that carry ads. onCreate removes the title and status bars,
 * starts the Appodeal and Chartboost SDKs, and shows an Appodeal banner. Each lifecycle callback
 * forwards its event to Chartboost, and onResume also forwards to Appodeal, so a subclass override
 * that skips super stops that forwarding. The Chartboost delegate turns interstitial display,
 * dismiss and close events into the shared isInterstitialDisplayed flag, and passes cache and init
 * events to hooks subclasses can override. Subclasses start ads through the protected show methods
 * and get Appodeal skippable video events through the callbacks at the end, which here only log.
 */
package com.torradex.whatanimalami;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.SkippableVideoCallbacks;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.gameanalytics.sdk.GAErrorSeverity;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public abstract class BaseFullScreenAdActivity extends Activity implements SkippableVideoCallbacks
{
    private static final String TAG = BaseFullScreenAdActivity.class.getSimpleName();
    private Toast mToast;

    /**
     * Shared tracker taken from the application object in onCreate; it is null until then, so
     * showMoreApps must not run earlier.
     */
    protected Tracker mTracker;

    /**
     * True from Chartboost's didDisplayInterstitial until the next dismiss or close callback; only
     * the delegate below writes it, and it is protected so subclasses can read it.
     */
    protected boolean isInterstitialDisplayed = false;

    /**
     * The order matters: super.onCreate first, then the window flags, then both SDKs, and the
     * banner last, once initAppodeal has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Obtain the shared Tracker instance.
        mTracker = WhatApp.get().getDefaultTracker();

        // Done before any subclass calls setContentView after super.onCreate, because
        // requestWindowFeature throws once content has been added.
        makeFullScreen();
        initAppodeal();
        initChartBoost();
        showAppodealBanner();
    }

    private void makeFullScreen()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Mask and value are both FLAG_FULLSCREEN, so only that flag is set and the other window
        // flags stay as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initAppodeal()
    {
        Appodeal.disableLocationPermissionCheck();
        Appodeal.confirm(Appodeal.SKIPPABLE_VIDEO);
        // The banner goes into the view with this id, so a subclass layout must contain that view
        // for the banner to appear.
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 6);
        // Registers this activity as the listener, which is how the skippable video callbacks at
        // the end of the class receive events.
        Appodeal.setSkippableVideoCallbacks(this);
    }

    /**
     * The delegate field is assigned by its initializer when the instance is built, so it is
     * non-null when passed here.
     */
    private void initChartBoost()
    {
        // Configure Chartboost
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        // Set any Chartboost delegates and implement the methods you want to use
        Chartboost.setDelegate(delegate);
        // Notify Chartboost of the activity for this session
        Chartboost.onCreate(this);
    }

    /**
     * Reports the tap in three places before showing anything: a GUI-category event to Google
     * Analytics through mTracker, then an Info-severity error event and a design event to
     * GameAnalytics. After that it opens Chartboost's More Apps page at the Default location.
     */
    protected void showMoreApps()
    {
        mTracker.send(new HitBuilders.EventBuilder().setCategory(getString(R.string.event_category_gui))
                .setAction(getString(R.string.event_more_apps))
                .build());
        GameAnalytics.addErrorEventWithSeverity(GAErrorSeverity.Info, getString(R.string.event_more_apps));
        GameAnalytics.addDesignEventWithEventId(getString(R.string.event_id_more_apps));
        Chartboost.showMoreApps("Default");
    }

    protected void showAppodealBanner()
    {
        Appodeal.show(this, 64);
    }

    protected void showAppodealSkippableVideo()
    {
        Appodeal.show(this, Appodeal.SKIPPABLE_VIDEO);
    }

    /**
     * Shows a Chartboost interstitial at Default and returns true only when one is already cached.
     * Otherwise it starts caching one and returns false. When that caching finishes, the
     * delegate's didCacheInterstitial calls onInterstitialCached, which a subclass can override to
     * try again. True means a show was requested, not that the ad appeared;
     * isInterstitialDisplayed changes only on didDisplayInterstitial.
     */
    protected boolean showChartBoostInterstitial()
    {
        boolean isPlayed = false;
        if(Chartboost.hasInterstitial("Default"))
        {
            Chartboost.showInterstitial("Default");
            isPlayed = true;
        }
        else
        {
            Chartboost.cacheInterstitial("Default");
        }
        return isPlayed;
    }

    /**
     * Resume goes to both SDKs; the other lifecycle callbacks go only to Chartboost.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume");
        // Notify Chartboost of the onResume event for this session
        Chartboost.onResume(this);
        Appodeal.onResume(this, 4);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d(TAG, "onPause");
        // Notify Chartboost of the onPause event for this session
        Chartboost.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG,"onRestoreInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState)
    {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Log.d(TAG, "onRestoreInstanceState2");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.d(TAG, "onStart");
        // Notify Chartboost of the onStart event for this session
        Chartboost.onStart(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Log.d(TAG, "onStop");
        // Notify Chartboost of the onStop event for this session
        Chartboost.onStop(this);
    }

    @Override
    public void onBackPressed()
    {
        // If an interstitial is on screen, close it. Otherwise, continue as normal.
        if (Chartboost.onBackPressed())
        {
            return;
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        // Notify Chartboost of the onDestroy event for this session
        Chartboost.onDestroy(this);
        // Chartboost is told before super.onDestroy, the reverse of the other callbacks, which
        // call super first.
        super.onDestroy();
    }

    protected void showToast(String text)
    {
    }

    /**
     * Built by the field initializer before onCreate runs. Every should* method returns true, so
     * this delegate never stops Chartboost from requesting or displaying any ad type. Most did*
     * methods only log; only the interstitial cache, display, dismiss and close callbacks and
     * didInitialize change state or call hooks.
     */
    public ChartboostDelegate delegate = new ChartboostDelegate()
    {
        @Override
        public boolean shouldRequestInterstitial(String location)
        {
            Log.d(TAG, "Should request interstitial at " + location + "?");
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location)
        {
            Log.d(TAG, "Should display interstitial at " + location + "?");
            return true;
        }

        @Override
        public void didCacheInterstitial(String location)
        {
            Log.d(TAG, "didCacheInterstitial at " + location + "?");
            // Passes the event to the overridable hook, so a subclass can react once the
            // interstitial that showChartBoostInterstitial began caching is ready.
            onInterstitialCached();
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
        {
            // Called when an interstitial has failed to load.
            Log.d(TAG, "Interstitial failed to load at " + location + " with error: " + error.name());
        }

        @Override
        public void didDismissInterstitial(String location)
        {
            // Called after an interstitial has been dismissed by the user.
            Log.d(TAG, "Interstitial dismissed at " + location);
            // Dismiss and close both clear the flag, so it ends false whichever of the two
            // Chartboost reports.
            isInterstitialDisplayed = false;
        }

        @Override
        public void didCloseInterstitial(String location)
        {
            // Called after an interstitial has been closed.
            Log.d(TAG, "Interstitial closed at " + location);
            isInterstitialDisplayed = false;
        }

        @Override
        public void didClickInterstitial(String location)
        {
            // Called after the user clicks on an interstitial.
            Log.d(TAG, "Interstitial clicked at " + location);
        }

        @Override
        public void didDisplayInterstitial(String location)
        {
            // Called after an interstitial has been displayed on the screen.
            Log.d(TAG, "Interstitial displayed at " + location);
            isInterstitialDisplayed = true;
        }

        @Override
        public boolean shouldRequestMoreApps(String location)
        {
            Log.d(TAG, "Should request More Apps at " + location + "?");
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps(String location)
        {
            Log.d(TAG, "Should display More Apps at " + location + "?");
            return true;
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error)
        {
            Log.d(TAG, "More Apps failed to load at " + location + " with error: " + error.name());
        }

        @Override
        public void didCacheMoreApps(String location)
        {
            Log.d(TAG, "More Apps cached at " + location);
        }

        @Override
        public void didDismissMoreApps(String location)
        {
            Log.d(TAG, "More Apps dismissed at " + location);
        }

        @Override
        public void didCloseMoreApps(String location)
        {
            Log.d(TAG, "More Apps closed at " + location);
        }

        @Override
        public void didClickMoreApps(String location)
        {
            Log.d(TAG, "More Apps clicked at " + location);
        }

        @Override
        public void didDisplayMoreApps(String location)
        {
            Log.d(TAG, "More Apps displayed at " + location);
        }

        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error)
        {
            // uri may be null here, so a literal "null" is printed in its place.
            Log.d(TAG, "Failed to record click " + (uri != null ? uri : "null") + ", error: " + error.name());
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location)
        {
            Log.d(TAG, "Should display rewarded video at " + location + "?");
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location)
        {
            Log.d(TAG, "Did cache rewarded video " + location);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
        {
            Log.d(TAG, "Rewarded Video failed to load at " + location + " with error: " + error.name());
        }

        @Override
        public void didDismissRewardedVideo(String location)
        {
            Log.d(TAG, "Rewarded video dismissed at " + location);
        }

        @Override
        public void didCloseRewardedVideo(String location)
        {
            Log.d(TAG, "Rewarded video closed at " + location);
        }

        @Override
        public void didClickRewardedVideo(String location)
        {
            Log.d(TAG, "Rewarded video clicked at " + location);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward)
        {
            Log.d(TAG, "Rewarded video completed at " + location + "for reward: " + reward);
        }

        @Override
        public void didDisplayRewardedVideo(String location)
        {
            Log.d(TAG, "Rewarded video displayed at " + location);
        }

        @Override
        public void willDisplayVideo(String location)
        {
            Log.d(TAG, "Will display rewarded video at " + location);
        }

        @Override
        public void didCacheInPlay(String location)
        {
            Log.d(TAG, "In Play loaded at " + location);
        }

        @Override
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error)
        {
            Log.d(TAG, "In play failed to load at " + location + ", with error: " + error);
        }

        @Override
        public void didInitialize()
        {
            // Called after the startup begun by startWithAppId completes, and forwarded to the
            // overridable hook.
            onChartboostInitialized();
        }
    };

    /**
     * Hook for subclasses, called from the delegate's didInitialize; the base version only logs.
     */
    protected void onChartboostInitialized()
    {
        Log.d(TAG, "Chartboost SDK is initialized and ready!");
    }
    
    /**
     * Hook for subclasses, called on each didCacheInterstitial; the base version only logs.
     */
    protected void onInterstitialCached()
    {
        Log.d(TAG, "Interstitial cached");
    }

    /**
     * Appodeal skippable video callbacks, registered in initAppodeal. Each one only logs, so
     * subclasses override the ones they need.
     */
    @Override
    public void onSkippableVideoLoaded()
    {
        Log.d(TAG, "onSkippableVideoLoaded");
    }

    @Override
    public void onSkippableVideoFailedToLoad()
    {
        Log.d(TAG, "onSkippableVideoFailedToLoad");
    }

    @Override
    public void onSkippableVideoShown()
    {
        Log.d(TAG, "onSkippableVideoShown");
    }

    @Override
    public void onSkippableVideoFinished()
    {
        Log.d(TAG, "onSkippableVideoFinished");
    }

    @Override
    public void onSkippableVideoClosed(boolean finished)
    {
        // finished is not used; only the close itself is logged.
        Log.d(TAG, "onSkippableVideoClosed");
    }
}
