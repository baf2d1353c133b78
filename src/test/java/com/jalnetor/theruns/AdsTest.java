/*
 * Drives the app through menus and restarts to check when ads appear. It covers the banner's
 * visibility on each screen, when interstitials play depending on Gameplay.adTimer and the number
 * of restarts, an interstitial that failed to load while offline, and the one-time remove-ads
 * prompt. Interstitial plays are counted through the "adplaycount" preference.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.badlogic.gdx.math.Vector2;
import com.jalnetor.theruns.screens.Gameplay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends GameOnDevice {

    /**
     * Waits until the banner view reaches the given View visibility constant, failing once until's
     * ten-second limit passes.
     */
    private void banner(int visibility) {
        until(() -> app.adView.getVisibility() == visibility);
    }

    private int adsPlayed() {
        // Reads the stored count of interstitials, which is 0 when the preference has never been
        // written.
        return app.bouncyGame.prefs.getInteger("adplaycount", 0);
    }

    @Test
    public void theBannerShowsOnlyOnTheMainMenuInPauseAndInSettings() {
        launch();
        banner(View.VISIBLE);
        tap("RAPID RUNS");
        banner(View.GONE);
        tap("l l");
        banner(View.VISIBLE);
        tap("RESUME");
        banner(View.GONE);
        gl(() -> BouncyGame.settings.setVisible(true));
        banner(View.VISIBLE);
    }

    @Test
    public void interstitialsPlayAfter200SecondsOrThreeLossesAndSixtySeconds() {
        start("RAPID RUNS", Gamemode.THERUNS);
        // With the timer at 250, one restart is enough for an ad, and after the ad closes the
        // player's body must still move over ten frames.
        gl(() -> Gameplay.adTimer = 250);
        restart();
        until(() -> adsPlayed() == 1);
        until(() -> app.adClosed);
        // Copies the position so that the later comparison is against a fixed value.
        Vector2 at = gl(() -> app.bouncyGame.entityManager.buttPlayer.body.getPosition().cpy());
        device.frames(10);
        assertFalse("the game goes on after the ad", at.equals(gl(() -> app.bouncyGame.entityManager.buttPlayer.body.getPosition())));

        // At 70, the first two restarts leave the count at 1 and the third plays an ad. At 30,
        // even three restarts add none.
        gl(() -> Gameplay.adTimer = 70);
        restart();
        restart();
        assertEquals(1, adsPlayed());
        restart();
        until(() -> adsPlayed() == 2);

        gl(() -> Gameplay.adTimer = 30);
        restart();
        restart();
        restart();
        device.frames(3);
        assertEquals(2, adsPlayed());
    }

    @Test
    public void anInterstitialThatFailedToLoadAtStartIsLoadedAgainByTheNextRequest() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Removes the network only while the mode starts, then restores it. Two restarts at 250
        // must still lead to one ad.
        shadowOf(network).setActiveNetworkInfo(null);
        start("RAPID RUNS", Gamemode.THERUNS);
        shadowOf(network).setActiveNetworkInfo(online);
        gl(() -> Gameplay.adTimer = 250);
        restart();
        gl(() -> Gameplay.adTimer = 250);
        restart();
        until(() -> adsPlayed() == 1);
    }

    @Test
    public void afterFiveAdsTheRemoveAdsPromptShowsOnceAndItsYesOpensSettings() {
        launch();
        // Presets five plays, so the next interstitial point shows the remove-ads prompt, the
        // count stays at 5 and "removeadspopupplayed" is set. A later restart at 250 then shows no
        // prompt.
        gl(() -> app.bouncyGame.prefs.putInteger("adplaycount", 5).flush());
        tap("RAPID RUNS");
        until(() -> play().gamemode == Gamemode.THERUNS);
        gl(() -> Gameplay.adTimer = 250);
        restart();
        assertTrue(shows("REMOVE ADS?"));
        until(() -> app.adClosed);
        assertEquals(5, adsPlayed());
        assertTrue(gl(() -> app.bouncyGame.prefs.getBoolean("removeadspopupplayed", false)));
        tap("YES");
        assertFalse(shows("REMOVE ADS?"));
        assertTrue(shows("OVERALL SOUND"));

        // CLOSE may sit outside the scroll pane's view, so it is scrolled into view before the
        // tap.
        reveal(() -> label("CLOSE"));
        tap("CLOSE");
        gl(() -> Gameplay.adTimer = 250);
        restart();
        assertFalse(shows("REMOVE ADS?"));
    }
}
