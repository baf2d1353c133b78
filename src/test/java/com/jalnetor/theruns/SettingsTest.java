/*
 * Changes several settings through the settings panel, opened once from the pause menu and once
 * from the main menu, and reads the stored preferences afterwards: DONE saves every change and
 * recolours the player, CLOSE leaves the stored values as before.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

import org.junit.Test;

public class SettingsTest extends GameOnDevice {

    private Preferences prefs() {
        return app.bouncyGame.prefs;
    }

    @Test
    public void changesAreKeptOnDoneAndAppliedToThePlayer() {
        start("RAPID RUNS", Gamemode.THERUNS);
        tap("l l");
        tap("SETTINGS");
        assertTrue(shows("OVERALL SOUND"));

        reveal(() -> BouncyGame.buttColorSlider);
        // A tap at 0.01 of the slider's width is expected to store 0.1; the preview colour is that
        // value times 1.85, 1.25 and 1, giving red 0.185, green 0.125 and blue 0.1.
        tap(() -> BouncyGame.buttColorSlider, 0.01f);
        until(() -> BouncyGame.butt.getColor().equals(new Color(0.1f * 1.85f, 0.1f * 1.25f, 0.1f, 1)));
        int sounds = soundsPlayed();
        tap(() -> BouncyGame.butt);
        assertEquals("the preview plays a sound", sounds + 1, soundsPlayed());

        reveal(() -> after("OVERALL SOUND"));
        tap(() -> after("OVERALL SOUND"), 0.01f);
        reveal(() -> after("EXHAUST ALWAYS FIZZLES"));
        tap(() -> after("EXHAUST ALWAYS FIZZLES"));
        reveal(() -> after("PARTICLES"));
        tap(() -> after("PARTICLES"));
        reveal(() -> label("DONE"));
        tap("DONE");

        assertFalse(shows("OVERALL SOUND"));
        // Each getter's default is the opposite of the expected value, so a key that was never
        // written fails.
        assertEquals(0, gl(() -> prefs().getInteger("overallsound", 100)).intValue());
        assertTrue(gl(() -> prefs().getBoolean("shouldfizzle", false)));
        assertFalse(gl(() -> prefs().getBoolean("particles", true)));
        assertEquals(0.1f, gl(() -> prefs().getFloat("buttcolor", 1)), 0.001f);
        Color tint = gl(() -> app.bouncyGame.entityManager.buttPlayer.getFrame().getColor().cpy());
        assertEquals(new Color(0.185f, 0.125f, 0.1f, 1), tint);
    }

    @Test
    public void changesAreDroppedOnClose() {
        launch();
        tap(() -> icon(false));
        assertTrue(shows("OVERALL SOUND"));
        reveal(() -> after("OVERALL SOUND"));
        tap(() -> after("OVERALL SOUND"), 0.01f);
        reveal(() -> after("FLIP SHOOT/EXHAUST"));
        tap(() -> after("FLIP SHOOT/EXHAUST"));
        reveal(() -> label("CLOSE"));
        tap("CLOSE");

        assertFalse(shows("OVERALL SOUND"));
        // Here the defaults match the untouched values, so these pass whether CLOSE left the keys
        // absent or unchanged.
        assertEquals(100, gl(() -> prefs().getInteger("overallsound", 100)).intValue());
        assertFalse(gl(() -> prefs().getBoolean("shouldflip", false)));
    }
}
