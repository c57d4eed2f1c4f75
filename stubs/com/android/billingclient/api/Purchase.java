package com.android.billingclient.api;

/**
 * Stand-in for the billing library's purchase: it holds only the product id, which getSku()
 * returns.
 */
public final class Purchase {
    private final String productId;

    /**
     * The library's constructor takes purchase JSON and a signature, not an id.
     */
    Purchase(String productId) {
        this.productId = productId;
    }

    public String getSku() {
        return productId;
    }
}
