/*
 * Ends runs by dropping the player far below the level, then checks the two outcomes. A new best
 * shows the highscore, saves it under the mode's key and offers PLAY AGAIN. A run below a stored
 * best restarts the same mode at once and only raises the play count.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnetor.theruns.screens.Gameplay;

import org.junit.Test;

public class EndOfRunTest extends GameOnDevice {

    /**
     * Puts the player at y -60 falling at 100, and returns the run it belonged to so that callers
     * can wait for a different Gameplay.
     */
    private Gameplay fall() {
        Gameplay run = play();
        gl(() -> {
            app.bouncyGame.entityManager.buttPlayer.body.setTransform(5, -60, 0);
            app.bouncyGame.entityManager.buttPlayer.body.setLinearVelocity(0, -100);
        });
        return run;
    }

    @Test
    public void aNewBestShowsTheHighscoreAndIsKeptThenPlayAgainStartsAgain() {
        start("RAPID RUNS", Gamemode.THERUNS);
        int sounds = soundsPlayed();
        Gameplay run = fall();
        until(() -> label("HIGHSCORE: ") != null);
        // The key is the mode's name followed by "highscore", and the fallen run must have stored
        // at least 5.
        int best = gl(() -> app.bouncyGame.prefs.getInteger("theruns" + "highscore"));
        assertTrue(best >= 5);
        assertTrue(shows(String.valueOf(best)));
        assertTrue("the fall is heard", soundsPlayed() > sounds);
        assertEquals(run, play());

        tap("PLAY AGAIN");
        // Waits for a new Gameplay with its stage built before reading its labels.
        until(() -> play() != run && play().stage != null);
        assertEquals(Gamemode.THERUNS, play().gamemode);
        assertFalse(shows("HIGHSCORE: "));
        // The new run's label carries the stored best, while the end screen's bare "HIGHSCORE: "
        // label is gone.
        assertTrue(shows("HIGHSCORE: " + best));
    }

    @Test
    public void aRunBelowTheBestRestartsAtOnce() {
        launch();
        // A best of 100000 that the falling run cannot beat. It stays unchanged, and
        // blockbreakplaycount reaches 1.
        gl(() -> app.bouncyGame.prefs.putInteger("blockbreakhighscore", 100000).flush());
        tap("BLOCK BREAK");
        until(() -> play().gamemode == Gamemode.BLOCKBREAK);
        Gameplay run = fall();
        until(() -> play() != run);
        assertEquals(Gamemode.BLOCKBREAK, play().gamemode);
        assertFalse(shows("HIGHSCORE: "));
        assertEquals(100000, (int) gl(() -> app.bouncyGame.prefs.getInteger("blockbreakhighscore")));
        assertEquals(1, (int) gl(() -> app.bouncyGame.prefs.getInteger("blockbreakplaycount")));
    }
}
