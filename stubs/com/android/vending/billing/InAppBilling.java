/*
 * Stand-in for the store's in-app billing (Google Play's billing service, not reachable here).
 * Setup succeeds, the price comes from the stand-in's own catalogue, and a purchase comes back
 * unpaid, so nothing is bought. Only the tests can set it to paid. Every answer comes after the
 * call has returned, as the service answers.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class InAppBilling {
    private static final String TAG = "InAppBilling";
    /** The store's catalogue: product id to its price. */
    static final Map<String, String> CATALOGUE = new HashMap<>();
    /** Whether the store takes the payment; only the tests set it. */
    static boolean paid = false;

    static {
        CATALOGUE.put("hundred_coins", "$0.99");
    }

    public interface Listener {
        void onSetupFinished(boolean success, String message);

        /** price is null when the store has no such product. */
        void onPriceFound(String productId, String price);

        void onPurchaseFinished(boolean success, String message, Purchase purchase);

        void onConsumeFinished(boolean success, String message, Purchase purchase);
    }

    public static class Purchase {
        public final String productId;
        public final String developerPayload;

        Purchase(String productId, String developerPayload) {
            this.productId = productId;
            this.developerPayload = developerPayload;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public InAppBilling(Context context) {
        Log.d(TAG, "billing for " + context.getPackageName());
    }

    public void startSetup(Listener setupListener) {
        listener = setupListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(true, "Setup successful.");
            }
        });
    }

    public void queryPrice(final String productId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPriceFound(productId, CATALOGUE.get(productId));
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String productId, final String payload) {
        Log.d(TAG, "purchase of " + productId + " asked by " + activity.getClass().getSimpleName());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onPurchaseFinished(true, "Success.", new Purchase(productId, payload));
                } else {
                    listener.onPurchaseFinished(false, "Payment declined.", null);
                }
            }
        });
    }

    /**
     * The stand-in opens no store screen, so no activity result is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity result " + requestCode + ", " + resultCode);
        return false;
    }

    public void consume(final Purchase purchase) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(true, "Consumed " + purchase.productId, purchase);
            }
        });
    }

    /**
     * After this no answer reaches the listener.
     */
    public void dispose() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
