/*
 * Wraps one BillingClient, created with this manager passed in as its PurchasesUpdatedListener, so
 * updates pass straight through to the BillingListener given at construction. After destroy the
 * client is null, and both initiatePurchaseFlow and destroy do nothing.
 */
package com.ss.camera.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Holds the connection to the billing service and hands its purchase updates to the listener.
 */
public final class BillingManager implements BillingClient.PurchasesUpdatedListener {

    public interface BillingListener {
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    /**
     * Held for launching the flow, for as long as this manager lives.
     */
    private final Activity activity;
    private final BillingListener listener;
    private BillingClient billingClient;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.billingClient = new BillingClient(this);
    }

    public void initiatePurchaseFlow(String productId, String type) {
        if (billingClient != null) {
            billingClient.launchBillingFlow(activity, productId, type);
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // The list goes to the listener as received, with no filtering.
        listener.onPurchasesUpdated(purchases);
    }

    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
