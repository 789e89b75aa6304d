/*
 * Robolectric tests that drive StartActivity and check its effects. They count the log lines
 * written by the analytics, ads and billing stubs, and read the permission requests, dialogs and
 * started activities that Robolectric's shadows record. Each test calls start to build a fresh
 * activity through its full setup. Within one test, granted permissions and log lines carry over
 * from one start to the next, which several checks depend on. click and the explicit looper idles
 * let callbacks that were posted to the main thread run before anything is asserted.
 */
package com.torradex.whatanimalami.startActivity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.torradex.whatanimalami.Constants;
import com.torradex.whatanimalami.WhatApp;
import com.torradex.whatanimalami.gameActivity.GameActivity;
import com.torradex.whatanimalami.picsActivity.PicsDiscoveredActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static final int RC_APP_PERM = 2;
    private static final String[] PERMISSIONS = {CAMERA, WRITE_EXTERNAL_STORAGE};
    private StartActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Presses the child at buttonIndex of the layout root, the first view under
     * android.R.id.content. The tests use 0 for Start, 1 for All animals and 2 for More apps.
     * Idling the main looper afterwards runs whatever the click posted.
     */
    private void click(int buttonIndex) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(buttonIndex).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Counts the log items under tag whose message contains text as a substring, so a text that is
     * part of a longer message still counts.
     */
    static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void opensWithItsScreenViewGameAnalyticsAndBanner() {
        start();
        // The Tracker stub logs the tracking id, the screen name and the hit map, so this matches
        // the screen name followed by the map printed as {type=screenview}.
        assertEquals(1, logged("Tracker", "StartActivity {type=screenview}"));
        assertEquals(1, logged("GameAnalytics", "initializeWithGameKey YOUR_GAMEANALYTICS_GAME_KEY"));
        assertEquals(1, logged("Appodeal", "show 64 in StartActivity"));
    }

    @Test
    public void asksOnlyForTheMissingPermissions() {
        start();
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Permissions granted on the application outlive the activity, so the next start should
        // ask only for what is still missing. With both granted, no request is made at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        start();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        start();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aDenialOrAnEmptyAnswerShowsTheDialogWhoseOkFinishes() {
        start();
        // With every permission granted, no dialog may appear.
        activity.onRequestPermissionsResult(RC_APP_PERM, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One denial among the grants is enough to show the dialog.
        activity.onRequestPermissionsResult(RC_APP_PERM, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        start();
        // An empty results array must also show a dialog. The check against the earlier instance
        // makes sure it is a new one.
        activity.onRequestPermissionsResult(RC_APP_PERM, PERMISSIONS, new int[0]);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInterstitialIsShownOnceAndBackClosesIt() {
        start();
        // Idling runs the startup work that was posted to the main thread, which is what gets the
        // interstitial at the Default location displayed.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logged("BaseFullScreenAdActivity", "Interstitial displayed at Default"));
        // With the ad on screen, back only closes it and the activity keeps running.
        activity.onBackPressed();
        assertEquals(1, logged("BaseFullScreenAdActivity", "Interstitial closed at Default"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startOpensTheGameWithTheDiscoveredCount() {
        Map<String, Boolean> drawables = WhatApp.get().loadDrawablesMap();
        // Two entries marked true are what make the expected Start value equal 2. The
        // GameAnalytics stub prints that value as the double 2.0.
        drawables.put(String.valueOf(Constants.DRAWABLE_IDS[50]), true);
        drawables.put(String.valueOf(Constants.DRAWABLE_IDS[51]), true);
        start();
        click(0);
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // EventBuilder keeps its fields in a LinkedHashMap, so the hit prints type, category,
        // action and value in the order they were set.
        assertEquals(1, logged("Tracker", "{type=event, category=App, action=Start, value=2}"));
        assertEquals(1, logged("GameAnalytics", "design event App:Start = 2.0"));
    }

    @Test
    public void allAnimalsOpensTheGallery() {
        start();
        click(1);
        assertEquals(PicsDiscoveredActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, logged("Tracker", "{type=event, category=GUI, action=All animals}"));
        assertEquals(1, logged("GameAnalytics", "design event GUI:AllAnimals"));
    }

    @Test
    public void moreAppsLogsAndShowsMoreApps() {
        start();
        click(2);
        assertEquals(1, logged("Tracker", "{type=event, category=GUI, action=More apps}"));
        // More apps also sends an Info-severity error event, next to its design event.
        assertEquals(1, logged("GameAnalytics", "error event Info: More apps"));
        assertEquals(1, logged("GameAnalytics", "design event GUI:MoreApps"));
        assertEquals(1, logged("BaseFullScreenAdActivity", "More Apps displayed at Default"));
    }

    @Test
    public void backSendsTheExitEventsAndLeaves() {
        start();
        activity.onBackPressed();
        // Nothing is idled after start, and each of the two presses is expected to log the Finish
        // events once, which gives the count of 2.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(2, logged("Tracker", "{type=event, category=App, action=Finish, value=0}"));
        assertEquals(2, logged("GameAnalytics", "design event App:Finish = 0.0"));
    }
}
