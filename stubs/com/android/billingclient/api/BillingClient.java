package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing service's client. No store is reached and nothing is ever paid: a
 * purchase flow hands the listener only the purchases that a test queued with queuePurchase, so
 * by itself it answers with an empty list (unpaid).
 */
public final class BillingClient {
    private static final List<Purchase> queued = new ArrayList<>();

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private PurchasesUpdatedListener listener;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow reports a purchase of this product. */
    public static void queuePurchase(String productId) {
        queued.add(new Purchase(productId));
    }

    /**
     * The Play client opens a purchase screen and reports later with a result code; here queued
     * purchases go to the listener at once.
     */
    public void launchBillingFlow(Activity activity, String productId, String type) {
        if (listener == null) {
            return;
        }
        List<Purchase> purchases = new ArrayList<>(queued);
        queued.clear();
        listener.onPurchasesUpdated(purchases);
    }

    public void endConnection() {
        listener = null;
    }
}
