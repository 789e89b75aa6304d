package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The tests' hold on the store stand-in: only they can make it take payment or drop a price.
 */
public class StoreSwitch {
    private static final Map<String, String> CATALOGUE = new HashMap<>(InAppBilling.CATALOGUE);

    public static void setPaid(boolean paid) {
        InAppBilling.paid = paid;
    }

    public static void removePrice(String productId) {
        InAppBilling.CATALOGUE.remove(productId);
    }

    /** Back to the stand-in as it ships: unpaid, its whole catalogue. */
    public static void reset() {
        InAppBilling.paid = false;
        InAppBilling.CATALOGUE.putAll(CATALOGUE);
    }
}
