/*
 * Exercises MyBilling on a launched app. It checks which purchases pass verifyDeveloperPayload,
 * how the purchase-finished listener treats a mismatched payload and a matching one, which request
 * codes onActivityResult claims, and that onDestroy can run twice and leaves both listeners inert.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldaren.IabHelper;
import com.beldaren.IabResult;
import com.beldaren.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** MyBilling's checks of a purchase's payload, and what it does once disposed. */
public class BillingRulesTest extends GameOnDevice {
    /**
     * A successful result, so in the listener calls only the purchase's payload decides the
     * outcome.
     */
    private static final IabResult OK = new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "ok");

    /**
     * Gives any dialog two frames to appear, then returns the latest alert's message, or null when
     * no dialog exists since the last reset.
     */
    private String alert() {
        device.frames(2);
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void onlyAPurchaseCarryingOurPayloadRemovesAds() {
        launch();
        MyBilling billing = app.billing;
        // A null purchase and a null payload both fail verification. The "FORGED" payload also
        // fails: its listener call raises an authenticity alert and leaves ads enabled.
        assertFalse(billing.verifyDeveloperPayload(null));
        assertFalse(billing.verifyDeveloperPayload(new Purchase("remove_ads", null)));
        assertTrue(billing.verifyDeveloperPayload(new Purchase("remove_ads", "ANY_PAYLOAD_STRING")));

        billing.mPurchaseFinishedListener.onIabPurchaseFinished(OK, new Purchase("remove_ads", "FORGED"));
        assertEquals("Error: Error purchasing. Authenticity verification failed.", alert());
        assertFalse(billing.isAdsDisabled);

        billing.mPurchaseFinishedListener.onIabPurchaseFinished(OK, new Purchase("remove_ads", "ANY_PAYLOAD_STRING"));
        assertTrue(billing.isAdsDisabled);
    }

    @Test
    public void resultsForOthersAreLeftAndNothingIsDoneOnceDisposed() {
        launch();
        MyBilling billing = app.billing;
        billing.purchaseRemoveAds();
        assertTrue(alert().startsWith("Error: Error purchasing: "));
        // Returns true for RC_REQUEST and false for any other tested code, which leaves that
        // result for other handlers.
        assertTrue(billing.onActivityResult(MyBilling.RC_REQUEST, 0, null));
        assertFalse(billing.onActivityResult(MyBilling.RC_REQUEST + 1, 0, null));

        // onDestroy nulls mHelper, and a second call must not throw.
        billing.onDestroy();
        assertNull(billing.mHelper);
        billing.onDestroy();
        // Once disposed, even a foreign code is reported as handled, and neither listener shows an
        // alert or disables ads.
        assertTrue(billing.onActivityResult(MyBilling.RC_REQUEST + 1, 0, null));
        ShadowAlertDialog.reset();
        billing.mPurchaseFinishedListener.onIabPurchaseFinished(OK, new Purchase("remove_ads", "FORGED"));
        assertNull(alert());
        billing.mGotInventoryListener.onQueryInventoryFinished(OK, null);
        assertFalse(Constants.isAdsDisabled);
    }
}
