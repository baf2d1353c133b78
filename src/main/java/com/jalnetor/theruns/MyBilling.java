/*
 * Wraps an in-app billing helper for a single remove-ads product. onCreate builds the helper and
 * starts setup; when setup succeeds it queries the inventory asynchronously, and the inventory
 * listener sets Constants.isAdsDisabled when a remove_ads purchase with the expected payload is
 * owned. purchaseRemoveAds starts the purchase flow on the UI thread, the host activity must
 * forward its results to onActivityResult, and mPurchaseFinishedListener checks the outcome.
 * onDestroy disposes of the helper and sets it to null, which each callback checks before going
 * on.
 */
package com.jalnetor.theruns;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.beldaren.IabHelper;
import com.beldaren.IabResult;
import com.beldaren.Inventory;
import com.beldaren.Purchase;

public class MyBilling {
    static final String TAG = "TheRuns";
    static final String SKU_REMOVE_ADS = "remove_ads";
    /**
     * Request code passed to launchPurchaseFlow; the same value comes back to onActivityResult
     * along with the purchase result.
     */
    static final int RC_REQUEST = 10111;
    public boolean setScreen = false;
    AndroidLauncher activity;
    // The helper object
    IabHelper mHelper;
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    Boolean isAdsDisabled = false;
    // Arbitrary string used to match up with purchase requests
    String payload = "ANY_PAYLOAD_STRING";

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            Log.d(TAG, "Query inventory finished.");

            if (mHelper == null)
                return;

            if (result.isFailure()) {
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            Purchase removeAdPurchase = inventory.getPurchase(SKU_REMOVE_ADS);
            // Ads count as removed only when the purchase exists and its developer payload
            // matches; a failed query returns above and leaves the flag untouched.
            Constants.isAdsDisabled = (removeAdPurchase != null && verifyDeveloperPayload(removeAdPurchase));

            if(Constants.isAdsDisabled)
                removeAds();

            Log.d(TAG, "User has " + (Constants.isAdsDisabled ? "REMOVED ADS" : "NOT REMOVED ADS"));

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    public MyBilling(AndroidLauncher activity){
        this.activity = activity;
    }

    public void onCreate(){
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(activity, base64EncodedPublicKey);

        mHelper.enableDebugLogging(false);

        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh no, there was a problem.
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null)
                    return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");

                try {
                    // Starting a second async helper operation while one is running throws
                    // IabAsyncInProgressException; the exception is printed and the inventory
                    // query does not start.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void purchaseRemoveAds(){
        // launchPurchaseFlow is posted to the UI thread through runOnUiThread, so
        // purchaseRemoveAds can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mHelper.launchPurchaseFlow(activity, SKU_REMOVE_ADS, RC_REQUEST,
                            mPurchaseFinishedListener, payload);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // With no helper the result is reported as handled; otherwise it counts as handled only if
        // handleActivityResult claims it, and false leaves it to the caller.
        if (mHelper == null) return true;

        if (!mHelper.handleActivityResult(requestCode, resultCode, data))
            return false;
        else{
            Log.d(TAG, "onActivityResult handled by IABUtil.");
            return true;
        }
    }


    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
            // A purchase whose payload differs from the one sent is refused with an alert, and ads
            // stay on.
            if (!verifyDeveloperPayload(purchase))
            {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals(SKU_REMOVE_ADS))
                removeAds();
        }
    };

    /** Checks that the developer payload of a purchase matches the one sent with purchase requests. */
    boolean verifyDeveloperPayload(Purchase p){
        // A null purchase fails the check; otherwise the stored payload must equal the purchase's
        // payload exactly, so a null payload on the purchase also fails.
        if (p == null)
            return false;

        String developerPayload = p.getDeveloperPayload();


        return payload.equals(developerPayload);
    }

    private void removeAds(){
        // Sets only this object's flag; Constants.isAdsDisabled is set separately by the inventory
        // listener.
        isAdsDisabled = true;
    }

    /** Called before exit */
    public void onDestroy() {

        Log.d(TAG, "Destroying helper.");
        // The null check makes repeated calls harmless, and nulling the field afterwards tells any
        // callback still in flight to stop.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            mHelper = null;
        }
    }

    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    void alert(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built on the UI thread; its OK button has no listener and simply
                // dismisses it.
                AlertDialog.Builder bld = new AlertDialog.Builder(activity);
                bld.setMessage(message);
                bld.setNeutralButton("OK", null);
                Log.d(TAG, "Showing alert dialog: " + message);
                bld.create().show();
            }
        });
    }


}
