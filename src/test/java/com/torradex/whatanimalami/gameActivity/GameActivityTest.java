/*
 * Drives GameActivity under Robolectric through the camera, shot, replay, back, shop and purchase
 * flows, then checks the gallery afterwards. Each test first sets saved state through WhatApp,
 * then start() builds the activity and calls surfaceCreated itself. CustomCameraActivity opens no
 * camera until a surface exists. Shots play out by idling the main looper for fixed times. Two
 * fake cameras, back id 0 and front id 1, are registered before each test. The billing store's
 * static state is reset after each test, so a test that pays or drops a price leaves nothing
 * behind.
 */
package com.torradex.whatanimalami.gameActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.vending.billing.StoreSwitch;

import com.torradex.whatanimalami.Constants;
import com.torradex.whatanimalami.R;
import com.torradex.whatanimalami.WhatApp;
import com.torradex.whatanimalami.picsActivity.PicsDiscoveredActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Both fields are replaced by every start(), so after a second start() the helpers act on the
     * newer activity.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() {
        // The paw progress runs at once; its updates reach the screen when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The back camera is registered first, so the first camera opened has id 0 and a swap
        // opens id 1.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @After
    public void resetStore() {
        // InAppBilling keeps its paid flag and catalogue in static fields, which would otherwise
        // carry into the next test in the same JVM.
        StoreSwitch.reset();
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Starts the game as the app does; the display then creates the preview surface. */
    private void start() {
        // setup() resumes the activity, but openCamera returns early there because no surface
        // exists yet; the loop below triggers the real open.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        SurfaceView preview = activity.findViewById(R.id.sv_camera_preview);
        // The callbacks include the activity itself, registered on the holder in
        // CustomCameraActivity.onCreate.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    private ShadowCamera camera() {
        // Reads the private camera field, so it gives the camera open right now. To check a
        // release, a test keeps an earlier ShadowCamera.
        return shadowOf((Camera) ReflectionHelpers.getField(activity, "camera"));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private static void idleFor(long millis) {
        // Advances the paused looper's clock and runs every task that falls due within that
        // window, including delayed posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Shoots, lets the paws, the result and the flip play out, and returns the picture's index. */
    private int shoot() {
        view(R.id.ib_shoot).performClick();
        // The executor runs the paw task inline on the click, so this idle only has to drain the
        // paw updates and the delayed steps that follow them.
        idleFor(500);
        return resultIndex();
    }

    private int resultIndex() {
        // getCreatedFromResId gives the resource the result image was loaded from; the search maps
        // it back to its Constants index, so pic_57's id gives 57.
        int resId = shadowOf(((ImageView) view(R.id.iv_result_picture)).getDrawable()).getCreatedFromResId();
        for (int i = 0; i < Constants.DRAWABLE_IDS.length; i++) {
            if (Constants.DRAWABLE_IDS[i] == resId) {
                return i;
            }
        }
        throw new AssertionError("not a result picture: " + resId);
    }

    private void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what NetworkUtil.isNetworkAvailable reads as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private void replay() {
        view(R.id.ib_replay).performClick();
        idleFor(500);
    }

    /**
     * Marks the half-open range [from, to). For example, discover(50, 59) sets 50 to 58 and leaves
     * 59 as pack 1's only undiscovered picture, which the next shot must reveal.
     */
    private static void discover(int from, int to) {
        Map<String, Boolean> drawables = WhatApp.get().loadDrawablesMap();
        for (int i = from; i < to; i++) {
            drawables.put(String.valueOf(Constants.DRAWABLE_IDS[i]), true);
        }
        WhatApp.get().saveDrawablesMap(drawables);
    }

    private static long logged(String tag, String text) {
        // Counts the captured entries for the tag whose message contains the text.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    private static void startOnPack(int multiplier) {
        // On pack 1 the free pack stays unused, so the shop offers it for free; on any later pack
        // it is marked used, so the shop shows the store price.
        WhatApp.get().saveBoolean(WhatApp.KEY_IS_FREE_PACK_CONSUMED, multiplier > 1);
        WhatApp.get().saveInt(WhatApp.KEY_CURRENT_PACK_MULTIPLIER, multiplier);
    }

    private Button openShop() {
        // b_price exists only while the shop is open; tests check that the shop has closed with
        // assertNull on it.
        view(R.id.ib_new_dogs).performClick();
        idleFor(500);
        return (Button) view(R.id.b_price);
    }

    private int cellThumb(int cell) {
        // The cell is the grid's child position, which for the pack grid equals the picture index
        // % 10.
        ImageView front = ((GridView) view(R.id.gv_cur_pack)).getChildAt(cell).findViewById(R.id.iv_front);
        return shadowOf(front.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theLivePreviewSwapsCamerasAndTheBackButtonLeaves() {
        start();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(camera().isPreviewing());
        ShadowCamera back = camera();
        view(R.id.ib_swap_camera).performClick();
        // The swap releases the open camera before opening the other one.
        assertTrue(back.isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertSame(((SurfaceView) view(R.id.sv_camera_preview)).getHolder(), camera().getPreviewDisplay());
        assertTrue(camera().isPreviewing());

        ShadowCamera front = camera();
        // The surface is never destroyed across pause and resume, so resume reopens the camera at
        // once, still the front one because the facing is kept.
        controller.pause();
        assertTrue(front.isReleased());
        controller.resume();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(camera().isPreviewing());

        view(R.id.ib_camera_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShotRevealsAnUndiscoveredPictureOfThePackAndSavesIt() {
        start();
        view(R.id.ib_shoot).performClick();
        // The shot stops the preview and disables shooting at once, before the looper runs.
        assertFalse(camera().isPreviewing());
        assertFalse(view(R.id.ib_shoot).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.vg_result_container).getVisibility());
        // A plain idle runs only what is already due, which is enough to show all five paws.
        shadowOf(getMainLooper()).idle();
        for (int paw : new int[]{R.id.paw1, R.id.paw2, R.id.paw3, R.id.paw4, R.id.paw5}) {
            assertEquals(View.VISIBLE, view(paw).getVisibility());
        }
        idleFor(500);
        int index = resultIndex();
        // A fresh install starts on pack 1, indexes 50 to 59.
        assertTrue(index >= 50 && index < 60);
        assertEquals(index, WhatApp.get().loadInt(WhatApp.KEY_LAST_DRAWABLE_INDEX));
        assertTrue(WhatApp.get().loadString(WhatApp.KEY_DRAWABLES).contains("\"" + Constants.DRAWABLE_IDS[index] + "\":true"));
        assertEquals(Constants.DISCOVERED_THUMB_IDS[index], cellThumb(index % 10));
        assertEquals(1, logged("GameAnalytics", "design event GUI:TakePhoto"));
        // The new-dogs button stays hidden because pack 1 still has undiscovered pictures.
        assertEquals(View.INVISIBLE, view(R.id.ib_new_dogs).getVisibility());
    }

    @Test
    public void theShotThatCompletesAPackBringsNewDogsOnlyBelowPackFive() {
        discover(50, 59);
        start();
        assertEquals(59, shoot());
        assertEquals(View.VISIBLE, view(R.id.ib_new_dogs).getVisibility());
        assertTrue(view(R.id.ib_new_dogs).isEnabled());

        // Pack 5 spans 50 + 4 * 10 = 90 to 99; completing it shows no new-dogs button because no
        // pack follows.
        startOnPack(5);
        discover(90, 99);
        start();
        assertEquals(99, shoot());
        assertEquals(View.INVISIBLE, view(R.id.ib_new_dogs).getVisibility());
    }

    @Test
    public void withThePackCompleteThePickStaysUnlockedAndNeverRepeats() {
        // All of pack 1 is discovered, so every shot replays an already discovered picture.
        discover(50, 60);
        for (boolean showOld : new boolean[]{false, true}) {
            WhatApp.get().saveBoolean(WhatApp.KEY_SHOW_OLD_DRAWABLES, showOld);
            start();
            goOffline();
            // With old pictures shown, the grid holds 50 earlier pictures plus the 10 of pack 1.
            assertEquals(showOld ? 60 : 10, ((GridView) view(R.id.gv_cur_pack)).getAdapter().getCount());
            int last = -1;
            for (int shot = 0; shot < 40; shot++) {
                int index = shoot();
                assertTrue(index < 60 && (showOld || index >= 50));
                // Forty shots per setting, with no picture picked twice in a row.
                assertNotEquals(last, index);
                last = index;
                replay();
            }
        }
    }

    @Test
    public void replayWaitsBehindTheAdsInTurnAcrossPauseAndRecreation() {
        start();
        shoot();
        view(R.id.ib_replay).performClick();
        // The preview stays stopped while the ad step runs after replay.
        idleFor(2500);
        assertEquals(1, logged("Chartboost", "cacheInterstitial Default"));
        assertFalse(camera().isPreviewing());
        // Only after the extra 600 ms does the replay finish: the preview restarts, the result
        // background hides and shooting is enabled.
        idleFor(600);
        assertTrue(camera().isPreviewing());
        assertEquals(View.GONE, view(R.id.iv_result_bg).getVisibility());
        assertTrue(view(R.id.ib_shoot).isEnabled());

        shoot();
        view(R.id.ib_replay).performClick();
        // Pausing right after replay lets the video-ad step run while paused; after resume the
        // preview waits another 400 ms before restarting.
        controller.pause();
        idleFor(5000);
        assertEquals(1, logged("BaseFullScreenAdActivity", "onSkippableVideoShown"));
        controller.resume();
        assertFalse(camera().isPreviewing());
        idleFor(400);
        assertTrue(camera().isPreviewing());

        shoot();
        view(R.id.ib_replay).performClick();
        controller.recreate();
        // Recreating while waiting on an ad restores that waiting state through the saved instance
        // state.
        assertEquals(1, logged("Base", "onRestoreInstanceState, waiting on ad = true"));
    }

    @Test
    public void backIsIgnoredInTransitionClosesTheShopFirstThenReplaysThenLeaves() {
        discover(50, 60);
        start();
        goOffline();
        view(R.id.ib_shoot).performClick();
        activity.onBackPressed();
        // Back during the shot's transition is ignored, so no retry is logged.
        idleFor(500);
        assertEquals(0, logged("GameAnalytics", "GUI:Retry"));

        openShop();
        // The first back closes the open shop without replaying.
        activity.onBackPressed();
        idleFor(500);
        assertNull(view(R.id.b_price));
        assertEquals(0, logged("GameAnalytics", "GUI:Retry"));

        // The next back replays: the retry is logged, the preview restarts and the activity stays.
        activity.onBackPressed();
        idleFor(500);
        assertEquals(1, logged("GameAnalytics", "GUI:Retry"));
        assertTrue(camera().isPreviewing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals(1, logged("GameAnalytics", "design event GUI:Back"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFreePackUnlocksPackTwo() {
        discover(50, 60);
        start();
        shoot();
        Button price = openShop();
        // Pack 1 with the free pack unused offers it free; taking it moves to pack 2 and shows ten
        // locked cells, one for each undiscovered picture.
        assertEquals(activity.getString(R.string.free_pack), price.getText().toString());
        price.performClick();
        idleFor(500);
        assertEquals(2, WhatApp.get().loadPackMultiplier());
        assertTrue(WhatApp.get().loadBoolean(WhatApp.KEY_IS_FREE_PACK_CONSUMED));
        assertNull(view(R.id.b_price));
        for (int cell = 0; cell < 10; cell++) {
            assertEquals(R.drawable.lock_thumb, cellThumb(cell));
        }
    }

    @Test
    public void laterPacksShowTheStorePriceOrUnavailableAndTheShopCloses() {
        startOnPack(2);
        discover(60, 70);
        start();
        Button price = openShop();
        // The price shown is the billing store's catalogue price for the hundred_coins product.
        assertEquals("$0.99", price.getText().toString());
        assertTrue(price.isEnabled());
        ViewGroup shop = (ViewGroup) price.getParent();
        // The third child of the price button's parent closes the shop, as the null b_price below
        // shows.
        shop.getChildAt(2).performClick();
        idleFor(500);
        assertNull(view(R.id.b_price));

        // The price is removed before the new start(), so the billing store finds no price for the
        // new activity; the button then reads unavailable and is disabled.
        StoreSwitch.removePrice("hundred_coins");
        start();
        price = openShop();
        assertEquals(activity.getString(R.string.unavailable), price.getText().toString());
        assertFalse(price.isEnabled());
    }

    @Test
    public void anUnpaidPurchaseUnlocksNothingAndAPaidOneUnlocksTheNextPack() {
        startOnPack(2);
        discover(60, 70);
        start();
        shoot();
        openShop().performClick();
        idleFor(500);
        // The unpaid store declines the purchase, and the failure is both logged and shown in an
        // alert while the pack stays at 2.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, logged("GameActivity", "**** Error: Error purchasing: Payment declined"));
        assertEquals("Error purchasing: Payment declined.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, WhatApp.get().loadPackMultiplier());

        // Paying is switched on and the alert is dismissed; the shop is still open, so the same
        // price button buys again and unlocks pack 3.
        StoreSwitch.setPaid(true);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        view(R.id.b_price).performClick();
        idleFor(500);
        assertEquals(3, WhatApp.get().loadPackMultiplier());
        assertNull(view(R.id.b_price));
        assertTrue(((GridView) view(R.id.gv_cur_pack)).getAdapter() instanceof PackAdapter);
        assertEquals(R.drawable.lock_thumb, cellThumb(0));
    }

    @Test
    public void picturesDiscoveredInTheGameShowInTheGallery() {
        // The gallery reads discovery only in onCreate, so a fresh instance is built after the
        // shots.
        PicsDiscoveredActivity gallery = Robolectric.buildActivity(PicsDiscoveredActivity.class).setup().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tv_no_pics).getVisibility());

        start();
        goOffline();
        int[] shots = new int[3];
        for (int shot = 0; shot < 3; shot++) {
            shots[shot] = shoot();
            replay();
        }
        // Sorted because the gallery lists thumbs in index order, not shot order.
        Arrays.sort(shots);
        gallery = Robolectric.buildActivity(PicsDiscoveredActivity.class).setup().get();
        assertEquals(View.GONE, gallery.findViewById(R.id.tv_no_pics).getVisibility());
        GridView grid = gallery.findViewById(R.id.gv_pics_discovered);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(Constants.DISCOVERED_THUMB_IDS[shots[i]], grid.getAdapter().getItemId(i));
        }
    }
}
