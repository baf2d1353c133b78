/*
 * Calls update on short-lived game objects with chosen time steps and checks their lifetimes. An
 * exhaust adds gas puffs and its body is destroyed on the next world step. Gas fades with elapsed
 * time, and a shot outlives 0.55 s but not 0.56 s. Debris starts inside its box, then falls,
 * shrinks and dies.
 */
package com.jalnetor.theruns.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.jalnetor.theruns.Gamemode;
import com.jalnetor.theruns.GameOnDevice;
import com.jalnetor.theruns.ObstacleParticle;

import org.junit.Test;

/** How long exhaust, gas, shots and debris last, and what they do meanwhile. */
public class TimersTest extends GameOnDevice {

    @Test
    public void anExhaustPuffsGasEveryFiftiethOfASecondThenGoesWithItsBody() {
        start("RAPID RUNS", Gamemode.THERUNS);
        gl(() -> {
            play().box2dActions.clear();
            int bodies = world().getBodyCount();
            Exhaust exhaust = new Exhaust();
            exhaust.init(play(), SpawnGenerator.spawnExhaust(world(), 5, 5));
            int gas = play().gas.size;
            // Gas counts expected after 0.03, 0.06 and 0.40 s in total are none, one and two, so
            // one long step adds a single puff.
            assertTrue(exhaust.update(0.03f));
            assertEquals(gas, play().gas.size);
            assertTrue(exhaust.update(0.03f));
            assertEquals(gas + 1, play().gas.size);
            assertTrue(exhaust.update(0.34f));
            assertEquals(gas + 2, play().gas.size);
            assertEquals(bodies + 1, world().getBodyCount());
            // At 0.41 s in total the exhaust is over and adds no gas; its body is expected gone
            // after the following step().
            assertFalse(exhaust.update(0.01f));
            assertEquals(gas + 2, play().gas.size);
            step();
            assertNull(exhaust.body);
            assertEquals(bodies, world().getBodyCount());
            return null;
        });
    }

    @Test
    public void gasFadesAndAShotFliesForItsLifespan() {
        start("RAPID RUNS", Gamemode.THERUNS);
        gl(() -> {
            Gas gas = new Gas();
            gas.init(play(), 5, 5);
            float alpha = gas.getGas().getColor().a;
            assertTrue(alpha >= 0.74f && alpha < 0.95f);
            assertTrue(gas.update(0.35f));
            // Alpha falls by the elapsed time: from 0.8, say, 0.35 s leaves 0.45.
            assertEquals(alpha - 0.35f, gas.getGas().getColor().a, 0.01f);
            assertFalse(gas.update(0.01f));

            play().box2dActions.clear();
            Body body = SpawnGenerator.spawnShot(world(), 5, 5, 1.5f, 0.5f);
            Shot shot = new Shot();
            shot.init(play(), body);
            assertTrue(shot.update(0.55f));
            assertFalse(shot.update(0.01f));
            step();
            assertNull(shot.body);
            return null;
        });
    }

    @Test
    public void debrisStartsInsideItsBoxThenFallsShrinksAndExpires() {
        ObstacleParticle particle = new ObstacleParticle();
        // From x 10, y 20, width 4 and height 2 the box spans x 10 to 14 and y 20 to 22.
        particle.init(10, 20, 4, 2);
        assertTrue(particle.width >= 0.3f && particle.width < 0.6f);
        assertTrue(particle.x >= 10 && particle.x + particle.width <= 14);
        assertTrue(particle.y >= 20 && particle.y + particle.height <= 22);
        assertTrue(particle.lifeExpectancy >= 0.35f && particle.lifeExpectancy < 2);
        float y = particle.y, width = particle.width;
        assertTrue(particle.update(0.1f));
        assertTrue(particle.y < y);
        // 0.1 s takes 0.05 off the width, half a unit a second.
        assertEquals(width - 0.05f, particle.width, 0.0001f);
        assertFalse(particle.update(2));
        assertFalse(particle.alive);
    }
}
