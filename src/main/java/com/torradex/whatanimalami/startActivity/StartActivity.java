/*
 * Serves as the start screen. On create it sets its layout, checks the camera and external-storage
 * permissions and asks for any that are missing, then configures GameAnalytics. From Android M on,
 * any refusal leads to a dialog whose button finishes the activity. A Chartboost interstitial is
 * shown once the ad SDK reports it is ready, and again when an ad is cached if none has been
 * displayed yet. Each button handler logs an event to both Google Analytics and GameAnalytics,
 * then opens the game screen, opens the discovered-pictures screen or shows more apps.
 */
package com.torradex.whatanimalami.startActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

import com.torradex.whatanimalami.BaseFullScreenAdActivity;
import com.torradex.whatanimalami.BuildConfig;
import com.torradex.whatanimalami.R;
import com.torradex.whatanimalami.WhatApp;
import com.torradex.whatanimalami.gameActivity.GameActivity;
import com.torradex.whatanimalami.picsActivity.PicsDiscoveredActivity;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseFullScreenAdActivity {

    /**
     * Also used as the screen name reported to the tracker in onResume.
     */
    private static final String TAG = StartActivity.class.getSimpleName();
    private static final int RC_HANDLE_GMS = 9001;
    /**
     * Sent with the permission request; onRequestPermissionsResult only handles results with this
     * code and passes any other code to the superclass.
     */
    private static final int RC_APP_PERM = 2;
    /**
     * True only once every entry in PERMISSIONS is known to be granted; it is set in onCreate
     * before M, by checkPermissions and by the permission result callback.
     */
    protected boolean arePermissionsGranted;
    /**
     * All app required permissions
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        // Runtime permissions exist only from Android M; on older releases they are granted at
        // install, so the flag is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else arePermissionsGranted = true;

        configGameAnalytics();
    }

    private void configGameAnalytics() {
        if (!"YOUR_GAMEANALYTICS_GAME_KEY".isEmpty()) {
            // Sets the app version name and turns off info and verbose logging before initializing
            // with the game keys.
            GameAnalytics.configureBuild(BuildConfig.VERSION_NAME);
            GameAnalytics.setEnabledInfoLog(false);
            GameAnalytics.setEnabledVerboseLog(false);
            GameAnalytics.initializeWithGameKey(this, "YOUR_GAMEANALYTICS_GAME_KEY", "YOUR_GAMEANALYTICS_SECRET_KEY");
        }
    }

    @Override
    protected void onChartboostInitialized() {
        super.onChartboostInitialized();
        // Shows an interstitial as soon as the ad SDK is ready.
        showChartBoostInterstitial();
    }

    @Override
    protected void onInterstitialCached() {
        super.onInterstitialCached();
        Log.d(TAG, "onInterstitialCached, displayed? = " + isInterstitialDisplayed);
        // Avoids a second interstitial when one was already displayed, for example by the
        // initialized callback.
        if (!isInterstitialDisplayed) {
            showChartBoostInterstitial();
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "Setting screen name: " + TAG);
        // Reports this screen to the tracker each time it comes to the foreground.
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        super.onResume();
    }

    /**
     * This method checks if all the permissions the app needs were
     * granted. If they're not, it requests the permissions.
     */
    private void checkPermissions() {

        // Check that all required permissions have been granted
        List<String> permissionsNotGranted = new ArrayList<>(PERMISSIONS.length);
        // Collects only the missing permissions, so if just CAMERA is already granted, the request
        // asks for WRITE_EXTERNAL_STORAGE alone.
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNotGranted.add(permission);
            }
        }
        if (permissionsNotGranted.size() == 0) {
            arePermissionsGranted = true;
        } else {
            // Stays false while the request is pending; only onRequestPermissionsResult can set it
            // again.
            arePermissionsGranted = false;
            requestPermissions(permissionsNotGranted.toArray(new String[permissionsNotGranted.size()]));
        }
    }

    /**
     * Requests the missing permissions.
     *
     * @param permissions array of missing permissions
     */
    private void requestPermissions(String[] permissions) {
        Log.d(TAG, "One or more of the permissions is not granted. Requesting permission");
        ActivityCompat.requestPermissions(this, permissions, RC_APP_PERM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {

        //noinspection SwitchStatementWithTooFewBranches
        switch (requestCode) {
            case RC_APP_PERM:
                // An empty result array, which Android delivers when the request is interrupted,
                // skips the check and falls through to the dialog as a denial would.
                if (grantResults.length != 0) {
                    arePermissionsGranted = true;
                    // Stops at the first denial; for example, results [GRANTED, DENIED] leave the
                    // flag false and log the denied code.
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            arePermissionsGranted = false;
                            Log.e(TAG, "Permission not granted: results len = " + grantResults.length + " Result code = " + result);
                            break;
                        }
                    }
                    if (arePermissionsGranted) {
                        Log.d(TAG, "permissions granted");
                        break;
                    }
                }

                // One or more permissions not granted so show a Dialog
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                };
                // Pressing OK finishes this activity, closing the start screen after any refusal.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.permissions_title)
                        .setMessage(R.string.no_requested_permissions)
                        .setPositiveButton(R.string.ok, listener)
                        .show();
                break;
            default:
                Log.d(TAG, "Got unexpected permission result: " + requestCode);
                // Unknown request codes are passed on to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void onStartBtnClick(View view) {
        // The discovered-pictures count from the application object is sent as the event value to
        // both analytics services.
        int discovered = WhatApp.get().getDiscoveredDrawablesCount();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.event_category_app))
                .setAction(getString(R.string.event_start))
                .setValue(discovered)
                .build());
        GameAnalytics.addDesignEventWithEventId(getString(R.string.event_id_start), discovered);

        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
    }

    public void onShowAllBtnClick(View view) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.event_category_gui))
                .setAction(getString(R.string.event_all_animals))
                .build());
        GameAnalytics.addDesignEventWithEventId(getString(R.string.event_id_all_animals));

        Intent intent = new Intent(this, PicsDiscoveredActivity.class);
        startActivity(intent);
    }

    public void onMoreAppsBtnClick(View view) {
        showMoreApps();
    }

    @Override
    public void onBackPressed() {
        // Logs the finish event before super.onBackPressed, which may close the screen.
        int discovered = WhatApp.get().getDiscoveredDrawablesCount();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.event_category_app))
                .setAction(getString(R.string.event_finish))
                .setValue(discovered)
                .build());

        GameAnalytics.addDesignEventWithEventId(getString(R.string.event_id_finish), discovered);

        super.onBackPressed();
    }
}
