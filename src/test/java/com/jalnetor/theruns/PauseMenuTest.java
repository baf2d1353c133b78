/*
 * Opens the pause menu in a Rapid Runs game and tries its four buttons in turn: paused play must
 * hold the player's height over five frames, RESUME closes the menu, restart keeps the mode and
 * unpauses, SETTINGS opens above the stage and MENU returns to the main menu.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

public class PauseMenuTest extends GameOnDevice {

    @Test
    public void resumeRestartSettingsAndMenu() {
        start("RAPID RUNS", Gamemode.THERUNS);

        tap("l l");
        assertTrue(play().paused);
        float y = gl(() -> app.bouncyGame.entityManager.buttPlayer.body.getPosition().y);
        device.frames(5);
        assertEquals("paused play stands still", y, gl(() -> app.bouncyGame.entityManager.buttPlayer.body.getPosition().y), 0f);
        tap("RESUME");
        assertFalse(play().paused);
        assertFalse(shows("RESUME"));

        restart();
        assertEquals(Gamemode.THERUNS, play().gamemode);
        assertFalse(play().paused);

        tap("l l");
        tap("SETTINGS");
        assertTrue(shows("SETTINGS"));
        // On top means its z-index equals the last actor's index, one less than the actor count.
        assertTrue(gl(() -> BouncyGame.settings.getZIndex() == play().stage.getActors().size - 1));
        gl(() -> BouncyGame.settings.setVisible(false));

        tap("MENU");
        until(() -> play().gamemode == Gamemode.MAINMENU && play().stage != null);
        assertTrue(shows("RAPID RUNS"));
    }
}
