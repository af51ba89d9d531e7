package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app store's billing service, which can't be had here. It answers as the store
 * does for a user who has bought nothing: no purchase is owned. Only a test's own call to
 * addOwnedPurchase records one; nothing in the app calls it.
 */
public final class BillingService {
    private static final List<String[]> owned = new ArrayList<>();

    /**
     * The owned purchases, each as {purchase JSON, signature}.
     */
    public static synchronized List<String[]> getPurchases() {
        return new ArrayList<>(owned);
    }

    public static synchronized void addOwnedPurchase(String json, String signature) {
        owned.add(new String[]{json, signature});
    }

    public static synchronized void clearPurchases() {
        owned.clear();
    }
}
