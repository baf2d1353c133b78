/*
 * Launches the app on the simulated device and checks the main menu. The loading screen must hand
 * over to Gameplay in main-menu mode, showing the title and both mode buttons. The player body
 * must drift from its start and stay within the virtual screen. Exhaust sounds must play
 * untouched, and no end of run may follow when the body is moved far down.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.jalnetor.theruns.screens.Gameplay;
import com.jalnetor.theruns.screens.Loading;

import org.junit.Test;

public class MainMenuTest extends GameOnDevice {

    @Test
    public void theLoadingScreenGivesWayToTheMainMenu() {
        // Creating the Device sets up AndroidLauncher through Robolectric and starts the thread
        // that draws frames, so the screen can change while the checks wait.
        device = new device.Device<>(AndroidLauncher.class);
        app = device.activity;
        until(() -> app.bouncyGame.getScreen() instanceof Loading);
        until(() -> app.bouncyGame.getScreen() instanceof Gameplay);
        assertEquals(Gamemode.MAINMENU, play().gamemode);
        assertTrue(shows("THE RUNS"));
        assertTrue(shows("RAPID RUNS"));
        assertTrue(shows("BLOCK BREAK"));
    }

    @Test
    public void thePlayerDriftsAboutItsBoxWithRandomExhaustAndNoEndOfRun() {
        launch();
        int sounds = soundsPlayed();
        Vector2 start = gl(() -> app.bouncyGame.entityManager.buttPlayer.body.getPosition().cpy());
        until(() -> app.bouncyGame.entityManager.buttPlayer.body.getPosition().dst(start) > 1);
        assertTrue("random exhaust plays", soundsPlayed() > sounds);
        for (int i = 0; i < 8; i++) {
            device.seconds(0.25);
            Vector2 at = gl(() -> app.bouncyGame.entityManager.buttPlayer.body.getPosition().cpy());
            // A margin of one unit on each side allows the body's position to sit slightly past an
            // edge.
            assertTrue("inside the box: " + at, at.x > -1 && at.x < Gameplay.virtualWidth + 1 && at.y > -1 && at.y < Gameplay.virtualHeight + 1);
        }

        // Far below the end-of-run line the main menu goes on: no water, no highscore, no restart.
        Gameplay menu = play();
        gl(() -> app.bouncyGame.entityManager.buttPlayer.body.setTransform(5, -60, 0));
        device.frames(5);
        assertEquals(menu, play());
        assertFalse(shows("HIGHSCORE: "));
    }
}
