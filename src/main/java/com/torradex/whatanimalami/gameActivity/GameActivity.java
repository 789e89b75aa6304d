/*
 * Runs the camera game. A shot pauses the preview, fades in a result panel and starts a
 * PawProgressTask. The task reveals paw views through onNextPaw and then calls onProgressFinished,
 * which picks and shows an animal picture. While the current pack of ten still has undiscovered
 * pictures, the pick is an undiscovered one from that pack; it is saved as discovered and its card
 * flipped in the grid. Once the pack is complete, the grid switches to PreviewsAdapter and picks
 * come at random from unlocked pictures. Replay may show an ad, and the shop dialog unlocks the
 * next pack, first for free and then through PurchaseManager.
 */
package com.torradex.whatanimalami.gameActivity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.torradex.whatanimalami.Constants;
import com.torradex.whatanimalami.R;
import com.torradex.whatanimalami.WhatApp;
import com.torradex.whatanimalami.uiUtils.DialogManager;
import com.torradex.whatanimalami.uiUtils.Dialogs;
import com.torradex.whatanimalami.uiUtils.TypefaceUtil;
import com.torradex.whatanimalami.utils.NetworkUtil;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;
import java.util.Random;

public class GameActivity extends CustomCameraActivity implements PawProgressTask.IPawProgress {
    private static final String TAG = GameActivity.class.getSimpleName();

    /**
     * Same order as Constants.DRAWABLE_IDS: indices below 50 are drawn only when
     * KEY_SHOW_OLD_DRAWABLES is set, and pack k covers indices 50+(k-1)*10 to 50+k*10-1.
     */
    protected int[] picsDrawables = Constants.DRAWABLE_IDS;

    private DialogManager dialogManager;
    private ViewGroup vgRoot;
    private ImageButton ibCameraBack, ibSwapCamera, ibShoot, ibReplay, ibNewDogs;
    private View ivPaw1, ivPaw2, ivPaw3, ivPaw4, ivPaw5;
    private ImageView ivResultPicture, ivResultBg;
    private View vgResultContainer;
    private GridView gvCurPack;
    private AnimatorSet mSetRightOut;
    private AnimatorSet mSetLeftIn;
    private PackAdapter packAdapter;
    private PreviewsAdapter previewsAdapter;
    /**
     * Discovery flags keyed by drawable id as a string; loaded once here, then updated in memory
     * and saved back in onProgressFinished.
     */
    private Map<String, Boolean> drawablesMap;
    /**
     * True from a shot or replay until the result is shown or the panel has faded out;
     * onBackPressed ignores back presses while it is set.
     */
    private boolean isInTransition = false;
    /**
     * Set while a replay ad may be covering the activity, so onResume re-posts the delayed
     * startReplay; it is kept across recreation through the instance state.
     */
    private boolean waitingOnAd = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_game;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any shop click, onActivityResult or onDestroy can run, since all of them
        // call it without a null check.
        purchaseManager = new PurchaseManager(this);
        purchaseManager.initGoogleInAppBilling();
        vgRoot = findViewById(R.id.vg_root_layout);
        ibCameraBack = findViewById(R.id.ib_camera_back);
        ibSwapCamera = findViewById(R.id.ib_swap_camera);
        ibShoot = findViewById(R.id.ib_shoot);
        ibReplay = findViewById(R.id.ib_replay);
        ibNewDogs = findViewById(R.id.ib_new_dogs);
        ivPaw1 = findViewById(R.id.paw1);
        ivPaw2 = findViewById(R.id.paw2);
        ivPaw3 = findViewById(R.id.paw3);
        ivPaw4 = findViewById(R.id.paw4);
        ivPaw5 = findViewById(R.id.paw5);
        ivResultPicture = findViewById(R.id.iv_result_picture);
        ivResultBg = findViewById(R.id.iv_result_bg);
        vgResultContainer = findViewById(R.id.vg_result_container);
        gvCurPack = findViewById(R.id.gv_cur_pack);
        dialogManager = new DialogManager(this, vgRoot);
        // Replay and new-pack buttons stay disabled until onProgressFinished has shown a result.
        ibReplay.setEnabled(false);
        ibNewDogs.setEnabled(false);

        WhatApp.get().isFirstLoad();
        drawablesMap = WhatApp.get().loadDrawablesMap();

        // A fully discovered pack shows every unlocked picture as previews; otherwise the grid
        // shows the ten cards of the current pack, locked where undiscovered.
        if (WhatApp.get().areAllDrawablesFromCurPackDiscovered()) {
            gvCurPack.setAdapter(getPreviewsAdapter());
        } else {
            gvCurPack.setAdapter(getPackAdapter());
        }
        loadAnimations();
    }

    /**
     * Built lazily and kept, so showResultPanel and purchaseComplete can swap between the two
     * adapters without rebuilding them.
     */
    private PackAdapter getPackAdapter() {
        if (packAdapter == null) {
            packAdapter = new PackAdapter(this);
        }
        return packAdapter;
    }

    private PreviewsAdapter getPreviewsAdapter() {
        if (previewsAdapter == null) {
            previewsAdapter = new PreviewsAdapter(this);
        }
        return previewsAdapter;
    }

    @Override
    protected void onShoot() {
        // Set before the panel appears so back presses are ignored until onProgressFinished clears
        // it.
        isInTransition = true;
        pausePreview();
        showResultPanel();

        PawProgressTask task = new PawProgressTask(this);
        task.execute();

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.event_category_gui))
                .setAction(getString(R.string.event_take_photo))
                .build());
        GameAnalytics.addDesignEventWithEventId(getString(R.string.event_id_take_photo));
    }

    private void showResultPanel() {
        // Camera controls stay disabled until the fade-out in hideResultPanel ends.
        ibCameraBack.setEnabled(false);
        ibSwapCamera.setEnabled(false);
        ibShoot.setEnabled(false);

        ivResultBg.setVisibility(View.VISIBLE);
        // Each view becomes visible at alpha 0 and fades to 1; setListener(null) drops a listener
        // left on the view's animator, such as the one hideResultPanel sets.
        ivResultBg.setAlpha(0f);
        vgResultContainer.setVisibility(View.VISIBLE);
        vgResultContainer.setAlpha(0f);

        ivResultBg.animate()
                .alpha(1f)
                .setListener(null);
        vgResultContainer.animate()
                .alpha(1f)
                .setListener(null);

        boolean allDiscovered = WhatApp.get().areAllDrawablesFromCurPackDiscovered();
        int multiplier = WhatApp.get().loadPackMultiplier();
        if (allDiscovered) {
            // Switches to previews only when the pack became complete since the last shot;
            // updateDrawables refreshes the multiplier the adapter read when it was created.
            if (gvCurPack.getAdapter() == packAdapter) {
                gvCurPack.setAdapter(getPreviewsAdapter());
                previewsAdapter.updateDrawables();
            }
            // The new-pack button is offered only while the pack multiplier is below 5.
            if (multiplier < 5) {
                ibNewDogs.setVisibility(View.VISIBLE);
            } else {
                ibNewDogs.setVisibility(View.INVISIBLE);
            }
        } else {
            gvCurPack.setVisibility(View.VISIBLE);
            ibNewDogs.setVisibility(View.INVISIBLE);
        }

    }

    private void hideResultPanel() {
        ibReplay.setEnabled(false);
        ibNewDogs.setEnabled(false);

        ivResultBg.animate()
                .alpha(0f)
                .setListener(null);

        // Only this fade carries the listener. When it ends, the panel is hidden, the camera
        // buttons re-enabled, all five paws and the result picture cleared, and isInTransition
        // reset.
        vgResultContainer.animate()
                .alpha(0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ivResultBg.setVisibility(View.GONE);
                        vgResultContainer.setVisibility(View.INVISIBLE);
                        ibCameraBack.setEnabled(true);
                        ibSwapCamera.setEnabled(true);
                        ibShoot.setEnabled(true);
                        ivPaw1.setVisibility(View.INVISIBLE);
                        ivPaw2.setVisibility(View.INVISIBLE);
                        ivPaw3.setVisibility(View.INVISIBLE);
                        ivPaw4.setVisibility(View.INVISIBLE);
                        ivPaw5.setVisibility(View.INVISIBLE);
                        ivResultPicture.setVisibility(View.GONE);
                        isInTransition = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    public void onReplayBtnClick(View view) {
        replay();
    }

    /**
     * The long delay lets the ad appear before the camera resumes; the short one is used by
     * onResume after returning from the ad.
     */
    private static final long START_REPLAY_LONG_DELAY = 3000L;
    private static final long START_REPLAY_SHORT_DELAY = 300;
    private Handler handler = new Handler();

    private Runnable startReplayRunnable = new Runnable() {
        @Override
        public void run() {
            startReplay();
        }
    };

    /**
     * Clearing waitingOnAd first stops onResume from scheduling this again.
     */
    private void startReplay() {
        waitingOnAd = false;
        hideResultPanel();
        resumePreview();
    }

    private void replay() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.event_category_gui))
                .setAction(getString(R.string.event_retry))
                .build());
        GameAnalytics.addDesignEventWithEventId(getString(R.string.event_id_retry));
        isInTransition = true;
        ibReplay.setEnabled(false);

        // Offline, no ad is shown and the camera resumes at once. Online, startReplay is scheduled
        // after 3000 ms whatever the ad does.
        if (NetworkUtil.isNetworkAvailable(this)) {
            waitingOnAd = true;
            handler.postDelayed(startReplayRunnable, START_REPLAY_LONG_DELAY);
            if (WhatApp.get().isTimeToShowChartBoost()) {
                // KEY_SHOW_CHARTBOOST is saved false when the ChartBoost interstitial is chosen and
                // true when the Appodeal video is chosen, so the two take turns.
                WhatApp.get().saveBoolean(WhatApp.KEY_SHOW_CHARTBOOST, false);
                showChartBoostInterstitial();
            } else {
                WhatApp.get().saveBoolean(WhatApp.KEY_SHOW_CHARTBOOST, true);
                showAppodealSkippableVideo();
            }
        } else {
            startReplay();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a transition, and if a dialog was open it only closes it. With
        // the result panel showing, back acts as replay; otherwise it logs the event and leaves
        // the activity.
        if (!isInTransition && !dialogManager.closeCurDialog()) {
            if (ivResultBg.getVisibility() == View.VISIBLE) {
                replay();
            } else {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getString(R.string.event_category_gui))
                        .setAction(getString(R.string.event_back))
                        .build());
                GameAnalytics.addDesignEventWithEventId(getString(R.string.event_id_back));
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onNextPaw(int pawResId) {
        // The task passes a view id; a failed lookup is skipped.
        View v = findViewById(pawResId);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressFinished() {
        boolean showOldDrawables = WhatApp.get().loadBoolean(WhatApp.KEY_SHOW_OLD_DRAWABLES);
        int multiplier = WhatApp.get().loadPackMultiplier();
        int lastDrawableIndex = WhatApp.get().loadInt(WhatApp.KEY_LAST_DRAWABLE_INDEX);
        boolean allDiscovered = WhatApp.get().areAllDrawablesFromCurPackDiscovered();

        Log.d(TAG, "show old = " + showOldDrawables + ", multiplier = " + multiplier + ", all discovered = " + allDiscovered);
        int resultDrawableId;
        // A new generator seeded with the current time is built for every result.
        Random r = new Random(System.currentTimeMillis());
        if (allDiscovered) {
            int newDrawableIndex;
            do {
                // With old pictures the range is 0 to multiplier*10+49, e.g. multiplier 2 gives
                // 0..69; without them it is 50 to 50+multiplier*10-1, e.g. 50..69. The retry keeps
                // the same picture from showing twice in a row.
                if (showOldDrawables) {
                    newDrawableIndex = r.nextInt(multiplier * 10 + 50);
                } else {
                    newDrawableIndex = r.nextInt(multiplier * 10) + 50;
                }
                Log.d(TAG, "drawable index = " + newDrawableIndex);
            } while (newDrawableIndex == lastDrawableIndex);
            WhatApp.get().saveInt(WhatApp.KEY_LAST_DRAWABLE_INDEX, newDrawableIndex);

            resultDrawableId = picsDrawables[newDrawableIndex];
        } else {
            int newDrawableIndex;
            do {
                // Picks among the ten indices of the current pack, retrying while the pick is
                // already flagged true, e.g. multiplier 3 gives 70..79.
                newDrawableIndex = (multiplier - 1) * 10 + 50 + r.nextInt(10);
                Log.d(TAG, "drawable index = " + newDrawableIndex);
            } while (drawablesMap.get(String.valueOf(Constants.DRAWABLE_IDS[newDrawableIndex])));
            WhatApp.get().saveInt(WhatApp.KEY_LAST_DRAWABLE_INDEX, newDrawableIndex);

            resultDrawableId = picsDrawables[newDrawableIndex];
            // Marks it discovered in memory and storage, so the next
            // areAllDrawablesFromCurPackDiscovered call and PackAdapter reload both see it.
            drawablesMap.put(String.valueOf(resultDrawableId), true);
            WhatApp.get().saveDrawablesMap(drawablesMap);

            // Pack indices start at a multiple of ten, so index%10 is the card's grid position,
            // e.g. 74 gives child 4.
            int i = newDrawableIndex % 10;
            View v = gvCurPack.getChildAt(i);
            v.findViewById(R.id.iv_front).performClick();

            // The shared animator sets are retargeted to this card, and old listeners are removed
            // so only this flip's end handler runs.
            mSetRightOut.setTarget(v.findViewById(R.id.iv_front));
            mSetLeftIn.setTarget(v.findViewById(R.id.iv_back));
            mSetRightOut.removeAllListeners();
            mSetRightOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reloading makes the card's front the discovered thumbnail once the flip has
                    // finished.
                    packAdapter.updateDrawables();
                    //check if all discovered
                    boolean allDiscovered = WhatApp.get().areAllDrawablesFromCurPackDiscovered();
                    // If this pick completed the pack, the new-pack button fades in under the same
                    // multiplier-below-5 limit as in showResultPanel.
                    if (allDiscovered) {
                        if (multiplier < 5) {
                            ibNewDogs.setVisibility(View.VISIBLE);
                            ibNewDogs.setEnabled(true);
                            ibNewDogs.setAlpha(0f);

                            ibNewDogs.animate()
                                    .alpha(1f)
                                    .setListener(null);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mSetRightOut.start();
            mSetLeftIn.start();
        }

        // Both branches end here: the chosen picture fades in and the result controls are enabled.
        ivResultPicture.setImageResource(resultDrawableId);
        ivResultPicture.setVisibility(View.VISIBLE);
        ivResultPicture.setAlpha(0f);
        ivResultPicture.animate()
                .alpha(1f)
                .setListener(null);
        ibReplay.setEnabled(true);
        ibNewDogs.setEnabled(true);
        isInTransition = false;
    }


    private PurchaseManager purchaseManager;

    public void onNewDogsBtnClick(View view) {
        //check if all discovered
        boolean allDiscovered = WhatApp.get().areAllDrawablesFromCurPackDiscovered();
        // The shop opens only when the current pack is complete.
        if (allDiscovered) {
            View v = dialogManager.showDialog(Dialogs.SHOP);
            final Button bCoinsPrice = (Button) v.findViewById(R.id.b_price);

            // The first unlock is free. After that the button shows the store price, or is
            // disabled as unavailable when PurchaseManager returns no price.
            if (!WhatApp.get().loadBoolean("key_is_free_pack_consumed")) {
                Log.d(TAG, "free pack unlock");
                bCoinsPrice.setText(R.string.free_pack);
                TypefaceUtil.setTypefaceTo(bCoinsPrice);
            } else {
                Log.d(TAG, "purchase dogs");
                final String price = purchaseManager.getHundredCoinsPrice();
                if (price != null) {
                    bCoinsPrice.setText(price);
                    TypefaceUtil.setTypefaceTo(bCoinsPrice);
                    Log.d(TAG, "price = " + price);
                } else {
                    bCoinsPrice.setText(getString(R.string.unavailable));
                    bCoinsPrice.setEnabled(false);
                }
            }
        }
    }

    private void loadAnimations() {
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.out_animation);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.in_animation);
    }

    /**
     * Only logs; unlike alert, nothing is shown to the user.
     */
    public void complain(String message) {
        Log.e(TAG, "**** Error: " + message);
    }

    /**
     * The OK button has no listener, so it only dismisses the dialog.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        purchaseManager.handleOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unlocks the next pack, closes the shop and returns the grid to the pack adapter, so the new
     * ten cards show locked.
     */
    void purchaseComplete() {
        Log.d(TAG, "purchase complete");
        ibNewDogs.setEnabled(false);
        ibNewDogs.setVisibility(View.INVISIBLE);
        //add current pack index
        int curMultiplier = WhatApp.get().loadPackMultiplier();
        // Stores the multiplier plus one, e.g. 2 becomes 3.
        WhatApp.get().saveInt("key_current_pack_index", curMultiplier + 1);
        //close dialog
        dialogManager.closeCurDialog();
        //switch to pack
        gvCurPack.setVisibility(View.VISIBLE);
        if (gvCurPack.getAdapter() == previewsAdapter) {
            gvCurPack.setAdapter(getPackAdapter());
        }
        // Rereads the map and multiplier from WhatApp, so the grid draws the newly unlocked pack.
        packAdapter.updateDrawables();
    }

    public void onBuyPackClick(View view) {
        // The free flag is saved only after purchaseComplete, so the free path runs once and later
        // clicks go to billing.
        if (!WhatApp.get().loadBoolean("key_is_free_pack_consumed")) {
            purchaseComplete();
            WhatApp.get().saveBoolean("key_is_free_pack_consumed", true);
        } else {
            purchaseManager.handleBuyClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        purchaseManager.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the delayed replay from firing while paused, for example under a full-screen ad.
        handler.removeCallbacks(startReplayRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Base", "onResume waiting on ad = " + waitingOnAd);
        if (waitingOnAd) {
            handler.postDelayed(startReplayRunnable, START_REPLAY_SHORT_DELAY);
        }
    }

    private static final String KEY_WAITING_ON_AD = "waiting_on_ad";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("Base", "onSaveInstanceState, waiting on ad = " + waitingOnAd);
        // Saves waitingOnAd so a recreated activity still resumes the camera after the ad.
        outState.putBoolean(KEY_WAITING_ON_AD, waitingOnAd);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState");
        if (savedInstanceState != null) {
            // The restored flag is read by onResume, which runs after this and re-posts
            // startReplay.
            waitingOnAd = savedInstanceState.getBoolean(KEY_WAITING_ON_AD);
            Log.d("Base", "onRestoreInstanceState, waiting on ad = " + waitingOnAd);
        }
    }

    public void onCloseShopDialog(View view) {
        dialogManager.closeCurDialog();
    }
}
