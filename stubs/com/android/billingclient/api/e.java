package com.android.billingclient.api;

/**
 * Stand-in for the billing library's purchase: it holds only the product id, which a() returns.
 */
public final class e {
    private final String productId;

    e(String productId) {
        this.productId = productId;
    }

    public String a() {
        return productId;
    }
}
