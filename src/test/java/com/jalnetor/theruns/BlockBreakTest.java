/*
 * Plays block break mode through screen touches. A right touch costs 1.35 fuel and fires no shot.
 * A left touch costs 0.85 and shoots, breaking an obstacle and leaving particles. The hints are
 * hidden once the play count reaches 3, and the "shouldflip" preference swaps the two sides.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.jalnetor.theruns.entities.SpawnGenerator;
import com.jalnetor.theruns.screens.Gameplay;

import org.junit.Test;

public class BlockBreakTest extends GameOnDevice {
    /**
     * Screen points for a touch on the left side and one on the right, both at the same height.
     */
    private static final float LEFT = 320, RIGHT = 960, LOW = 500;

    @Test
    public void shotsBreakObstaclesForPointsWithParticlesAndExhaustCostsLess() {
        start("BLOCK BREAK", Gamemode.BLOCKBREAK);
        assertTrue(shows("Shoot"));
        assertTrue(shows("Exhaust"));

        device.touch(RIGHT, LOW);
        assertEquals(100 - 1.35f, play().fuel, 0.001f);
        assertEquals(0, (int) gl(() -> play().shot.size));

        // Past the generated world, which stops growing, the player stands three units left of an
        // obstacle, facing it.
        Obstacle target = gl(() -> {
            SpawnGenerator.genTimes = 100;
            Obstacle obstacle = PoolManager.obstaclePool.obtain();
            obstacle.init(play(), SpawnGenerator.createObstacleBody(app.bouncyGame.entityManager.getWorld(), 400, 3, 2, 2));
            obstacle.getBody().setUserData(obstacle);
            play().addObstacle(obstacle);
            Body player = app.bouncyGame.entityManager.buttPlayer.body;
            player.setTransform(397, 3.75f, 0);
            player.setLinearVelocity(0, 0);
            // Zero velocity and zero gravity scale keep the player where it was put, so the shot
            // leaves from a fixed point level with the obstacle.
            player.setGravityScale(0);
            return obstacle;
        });
        // Records the obstacle count first, so the test can wait for exactly one obstacle to be
        // removed after the target dies.
        int obstacles = gl(() -> play().obstacles.size);
        device.touch(LEFT, LOW);
        assertEquals(100 - 1.35f - 0.85f, play().fuel, 0.001f);
        until(() -> !target.isAlive());
        until(() -> play().obstacles.size == obstacles - 1);
        assertTrue(gl(() -> play().obstacleParticles.size) > 0);
    }

    @Test
    public void theHintsShowForTheFirstThreePlaysAndTheFlipSettingSwapsTheSides() {
        start("BLOCK BREAK", Gamemode.BLOCKBREAK);
        // Stored at 2, the count reaches 3 with this restart, and the hints are already hidden in
        // that run.
        gl(() -> app.bouncyGame.prefs.putInteger("blockbreakplaycount", 2).flush());
        restart();
        assertEquals(3, (int) gl(() -> app.bouncyGame.prefs.getInteger("blockbreakplaycount")));
        assertFalse(shows("Shoot"));
        assertFalse(shows("Exhaust"));

        // With "shouldflip" set, the restarted run charges 1.35 for a left touch and fires a shot
        // on a right touch.
        gl(() -> app.bouncyGame.prefs.putBoolean("shouldflip", true).flush());
        restart();
        // Holds on to the flipped run so that the later checks read its fields rather than
        // whatever play() returns later.
        Gameplay flipped = play();
        device.touch(LEFT, LOW);
        assertEquals(100 - 1.35f, flipped.fuel, 0.001f);
        device.touch(RIGHT, LOW);
        until(() -> flipped.shot.size == 1);
    }
}
