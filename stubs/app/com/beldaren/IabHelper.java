package com.beldaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app store's in-app billing service, which can't be had here. Setup succeeds and
 * the user has paid for nothing: the inventory is empty and every purchase flow fails. Only a
 * test's own call to {@link #ownForTest} makes the store hold a purchase. Results arrive on the
 * main thread, as the store's would.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    private static final Map<String, Purchase> owned = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean disposed;
    private String asyncOperation;
    private int purchaseRequestCode = -1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** Thrown when an asynchronous operation starts while another one runs. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** For tests only: the store holds a purchase of the SKU, made with this payload. */
    public static void ownForTest(String sku, String developerPayload) {
        owned.put(sku, new Purchase(sku, developerPayload));
    }

    /** For tests only: the store holds no purchases again. */
    public static void clearForTest() {
        owned.clear();
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        deliver(() -> listener.onIabSetupFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        begin("refresh inventory");
        final Inventory inventory = new Inventory();
        for (Purchase p : owned.values())
            inventory.addPurchase(p);
        deliver(() -> {
            asyncOperation = null;
            listener.onQueryInventoryFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
        });
    }

    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        begin("launchPurchaseFlow");
        purchaseRequestCode = requestCode;
        // A purchase succeeds only for a SKU given to ownForTest; the real helper takes the user
        // through the store's payment flow.
        final Purchase purchase = owned.get(sku);
        deliver(() -> {
            asyncOperation = null;
            if (purchase == null)
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
                        "Item not bought: this store takes no payment"), null);
            else
                listener.onIabPurchaseFinished(
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        });
    }

    /** Claims only the request code of this helper's purchase flow. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are never read here; the real helper reads the purchase from
        // them.
        return requestCode == purchaseRequestCode;
    }

    public void dispose() throws IabAsyncInProgressException {
        disposed = true;
    }

    private void begin(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null)
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        asyncOperation = operation;
    }

    private void deliver(Runnable result) {
        mainHandler.post(() -> {
            if (!disposed)
                result.run();
        });
    }
}
