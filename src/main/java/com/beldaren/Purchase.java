package com.beldaren;

/**
 * One purchase of an in-app product, with the developer payload sent when it was bought.
 */
public class Purchase {
    String mSku;
    /**
     * May be null; MyBilling's payload check rejects a purchase whose payload is null.
     */
    String mDeveloperPayload;

    public Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() { return mSku; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
    public String toString() { return "Purchase: " + mSku + " (payload " + mDeveloperPayload + ")"; }
}
