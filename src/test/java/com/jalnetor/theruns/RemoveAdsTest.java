/*
 * Checks the remove-ads purchase against IabHelper, whose store holds nothing unless ownForTest
 * plants a purchase. An unpaid purchase flow must end in an error alert, with ads still on and the
 * ad view visible. A planted purchase turns ads off and hides the settings button only when its
 * payload is the one the app accepts.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.beldaren.IabHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RemoveAdsTest extends GameOnDevice {

    private void openSettings() {
        tap(() -> icon(false));
        assertTrue(shows("OVERALL SOUND"));
    }

    @Test
    public void anUnpaidPurchaseEndsInTheErrorAlertAndAdsStay() {
        launch();
        openSettings();
        reveal(() -> label("REMOVE ADS"));
        tap("REMOVE ADS");
        device.frames(3);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("Error: Error purchasing: "));
        assertFalse(Constants.isAdsDisabled);
        assertFalse(app.billing.isAdsDisabled);
        assertEquals(View.VISIBLE, app.adView.getVisibility());
    }

    @Test
    public void aPurchaseWithOurPayloadTurnsAdsOffAndHidesTheButton() {
        // Planted before launch so the inventory delivered during startup already holds it; the
        // next test's other payload must not count.
        IabHelper.ownForTest("remove_ads", "ANY_PAYLOAD_STRING");
        launch();
        assertTrue(Constants.isAdsDisabled);
        device.frames(3);
        assertEquals(View.GONE, app.adView.getVisibility());
        openSettings();
        assertFalse(shows("REMOVE ADS"));
    }

    @Test
    public void aPurchaseWithAnotherPayloadLeavesAdsOn() {
        IabHelper.ownForTest("remove_ads", "SOMEONE_ELSES");
        launch();
        assertFalse(Constants.isAdsDisabled);
        until(() -> app.adView.getVisibility() == View.VISIBLE);
        openSettings();
        assertTrue(shows("REMOVE ADS"));
    }
}
