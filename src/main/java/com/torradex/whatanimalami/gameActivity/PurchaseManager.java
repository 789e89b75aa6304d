package com.torradex.whatanimalami.gameActivity;

import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.InAppBilling;
import com.torradex.whatanimalami.WhatApp;

import java.util.UUID;

/**
 * Buys the next pack through the store's in-app billing. The pack's product is bought with a new
 * developer payload each time; a paid purchase that carries the saved payload is consumed, so it
 * can be bought again, and then the game unlocks the next pack.
 */
public class PurchaseManager implements InAppBilling.Listener {
    private static final String TAG = PurchaseManager.class.getSimpleName();
    private static final String SKU_HUNDRED_COINS = "hundred_coins";

    private final GameActivity activity;
    private InAppBilling billing;
    private String hundredCoinsPrice;

    public PurchaseManager(GameActivity activity) {
        this.activity = activity;
    }

    public void initGoogleInAppBilling() {
        billing = new InAppBilling(activity);
        billing.startSetup(this);
    }

    @Override
    public void onSetupFinished(boolean success, String message) {
        Log.d(TAG, "setup finished: " + message);
        if (success) {
            billing.queryPrice(SKU_HUNDRED_COINS);
        } else {
            activity.complain("Problem setting up in-app billing: " + message);
        }
    }

    @Override
    public void onPriceFound(String productId, String price) {
        hundredCoinsPrice = price;
    }

    /**
     * The store's price of the pack, or null while the store gives none.
     */
    public String getHundredCoinsPrice() {
        return hundredCoinsPrice;
    }

    public void handleBuyClick() {
        String payload = UUID.randomUUID().toString();
        WhatApp.get().saveString(WhatApp.LAST_PAYLOAD, payload);
        billing.launchPurchaseFlow(activity, SKU_HUNDRED_COINS, payload);
    }

    @Override
    public void onPurchaseFinished(boolean success, String message, InAppBilling.Purchase purchase) {
        if (!success) {
            fail("Error purchasing: " + message);
        } else if (!purchase.developerPayload.equals(WhatApp.get().loadString(WhatApp.LAST_PAYLOAD))) {
            fail("Error purchasing: authenticity verification failed.");
        } else {
            billing.consume(purchase);
        }
    }

    @Override
    public void onConsumeFinished(boolean success, String message, InAppBilling.Purchase purchase) {
        if (success) {
            activity.purchaseComplete();
        } else {
            fail("Error while consuming: " + message);
        }
    }

    private void fail(String message) {
        activity.complain(message);
        activity.alert(message);
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billing.handleActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "activity result " + requestCode + " not for the billing");
        }
    }

    public void onDestroy() {
        billing.dispose();
    }
}
