/*
 * Calls a fresh GameContactListener directly, with hand-built contacts, on a running game. It
 * covers pickups, exhaust against walls, shots against obstacles and walls, trampolines, and
 * impact sounds in postSolve. Effects that the listener queues in Gameplay.box2dActions appear
 * only after step runs the queue, so tests check both the immediate changes and those that follow
 * step. All work runs inside gl on the game thread.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.jalnetor.theruns.entities.Exhaust;
import com.jalnetor.theruns.entities.Shot;
import com.jalnetor.theruns.entities.SpawnGenerator;

import org.junit.Test;

/** GameContactListener's rules for each pair of categories, met in either order, on a running game. */
public class ContactRulesTest extends GameOnDevice {

    /**
     * A Contact with a null world and zero address whose fixtures are the first of each given
     * body, so the listener sees a chosen pair in a chosen order without a physics step.
     */
    private static Contact contact(Body a, Body b) {
        return new Contact(null, 0) {
            @Override
            public Fixture getFixtureA() {
                return a.getFixtureList().first();
            }

            @Override
            public Fixture getFixtureB() {
                return b.getFixtureList().first();
            }
        };
    }

    /**
     * Supplies fixed normal impulses to postSolve, one value for each contact point.
     */
    private static ContactImpulse impulses(float... normal) {
        return new ContactImpulse(null, 0) {
            @Override
            public float[] getNormalImpulses() {
                return normal;
            }
        };
    }

    /**
     * A new listener tied to the current Gameplay, so no state from earlier contacts carries over
     * between checks.
     */
    private GameContactListener rules() {
        GameContactListener rules = new GameContactListener();
        rules.setGameplay(play());
        return rules;
    }

    private static Body player() {
        return play().bouncyGame.entityManager.buttPlayer.body;
    }

    /**
     * Reads Gameplay's private points field by reflection.
     */
    private static int points() throws ReflectiveOperationException {
        return (int) field(play(), "points");
    }

    /** A flying shot's body. */
    private static Body shot() {
        // Spawned at x 50, beside the obstacle built at x 51, and moving right at 45, so a bounce
        // shows up as an x velocity of -45.
        Body body = SpawnGenerator.spawnShot(world(), 50, 5, 1.5f, 0.5f);
        Shot shot = PoolManager.shotPool.obtain();
        shot.init(play(), body);
        body.setUserData(shot);
        body.setLinearVelocity(45, 0);
        return body;
    }

    private static Obstacle obstacle() {
        Body body = SpawnGenerator.createObstacleBody(world(), 51, 4, 2, 2);
        Obstacle obstacle = PoolManager.obstaclePool.obtain();
        obstacle.init(play(), body);
        body.setUserData(obstacle);
        return obstacle;
    }

    @Test
    public void pickupsAddPointsFuelAndFlightTimeUpToTheirCaps() {
        start("RAPID RUNS", Gamemode.THERUNS);
        gl(() -> {
            GameContactListener rules = rules();
            int points = points();
            Beans first = play().beans.get(0), second = play().beans.get(1);
            // Fuel at 80 plus a bean caps at 100, while 20 rises to 70, so each bean adds 50 fuel
            // up to 100 and 50 points.
            play().fuel = 80;
            rules.beginContact(contact(first.body, player()));
            assertEquals(100, play().fuel, 0);
            play().fuel = 20;
            rules.beginContact(contact(player(), second.body));
            assertEquals(70, play().fuel, 0);
            assertFalse(first.isAlive() || second.isAlive());
            assertEquals(points + 100, points());

            Wings[] wings = new Wings[2];
            for (int i = 0; i < 2; i++) {
                Body body = SpawnGenerator.createWingsBody(world(), 70 + 10 * i, 8);
                wings[i] = PoolManager.wingPool.obtain();
                wings[i].init(play(), body);
                body.setUserData(wings[i]);
            }
            // Wings add 5 seconds of flight capped at 5, so 1 becomes 5 and -2 becomes 3. Each
            // pair of wings also adds 50 points, bringing the total to 200 over the start.
            play().wingDuration = 1;
            rules.beginContact(contact(wings[0].body, player()));
            assertEquals(5, play().wingDuration, 0);
            play().wingDuration = -2;
            rules.beginContact(contact(player(), wings[1].body));
            assertEquals(3, play().wingDuration, 0);
            assertFalse(wings[0].isAlive() || wings[1].isAlive());
            assertEquals(points + 200, points());
            return null;
        });
    }

    @Test
    public void anExhaustPuffHittingAWallPushesThePlayerBackOnce() {
        start("RAPID RUNS", Gamemode.THERUNS);
        gl(() -> {
            GameContactListener rules = rules();
            Body wall = play().world.first();
            Body[] puffs = new Body[2];
            for (int i = 0; i < 2; i++) {
                puffs[i] = SpawnGenerator.spawnExhaust(world(), 5, 2);
                puffs[i].setLinearVelocity(10, -20);
                Exhaust puff = PoolManager.exhaustPool.obtain();
                puff.init(play(), puffs[i]);
                puffs[i].setUserData(puff);
            }
            // Clears the queue so that the size check counts only the pushes that these contacts
            // queue.
            play().box2dActions.clear();
            player().setLinearVelocity(0, 0);
            player().setAngularVelocity(0);
            // The same puff meeting the wall in both orders queues a single push, since after the
            // first contact the puff is marked as collided.
            rules.beginContact(contact(puffs[0], wall));
            rules.beginContact(contact(wall, puffs[0]));
            assertEquals("once per puff", 1, play().box2dActions.size);
            // step runs the push against the puff's velocity (10, -20). The player's x becomes
            // negative and y positive at twice x's size, with an angular velocity of 0.1.
            step();
            Vector2 pushed = player().getLinearVelocity().cpy();
            assertTrue("against the puff: " + pushed, pushed.x < 0 && pushed.y > 0);
            assertEquals(pushed.y, -2 * pushed.x, 0.001f);
            assertEquals(0.1f, player().getAngularVelocity(), 0.001f);

            // step emptied the queue, so a second puff queuing its own push makes the size 1
            // again.
            rules.beginContact(contact(wall, puffs[1]));
            assertTrue(((Exhaust) puffs[1].getUserData()).hasCollided());
            assertEquals(1, play().box2dActions.size);
            return null;
        });
    }

    @Test
    public void shotsBreakObstaclesForPointsAndBounceOnceOffWalls() {
        start("RAPID RUNS", Gamemode.THERUNS);
        gl(() -> {
            GameContactListener rules = rules();
            int points = points();
            // Breaking the 2 by 2 obstacle scores 25 and adds 10 particles, since 4 square units
            // divided by 0.8 is 5, times two.
            int particles = play().obstacleParticles.size;
            Body shot = shot();
            Obstacle obstacle = obstacle();
            rules.beginContact(contact(shot, obstacle.getBody()));
            assertFalse(obstacle.isAlive());
            assertEquals(points + 25, points());
            assertEquals("two particles per 0.8 square units", particles + 10, play().obstacleParticles.size);
            // The reversal from 45 to -45 appears only after step, so the hit queued the bounce.
            step();
            assertEquals(-45, shot.getLinearVelocity().x, 0.001f);

            // With the particles preference off, a break in the reversed fixture order still
            // scores 25 but adds no particles.
            play().bouncyGame.prefs.putBoolean("particles", false).flush();
            Body other = shot();
            rules.beginContact(contact(obstacle().getBody(), other));
            assertEquals(points + 50, points());
            assertEquals(particles + 10, play().obstacleParticles.size);

            Body wall = play().world.first();
            Body fresh = shot();
            Shot bouncing = (Shot) fresh.getUserData();
            // A shot's first wall hit reverses it to -45 while update(0) still returns true. A
            // second hit makes update(0) return false.
            rules.beginContact(contact(wall, fresh));
            step();
            assertEquals(-45, fresh.getLinearVelocity().x, 0.001f);
            assertTrue(bouncing.update(0));
            rules.beginContact(contact(fresh, wall));
            step();
            assertFalse(bouncing.update(0));
            return null;
        });
    }

    @Test
    public void trampolinesThrowThePlayerUpAndForward() {
        start("RAPID RUNS", Gamemode.THERUNS);
        gl(() -> {
            GameContactListener rules = rules();
            // Spawns trampolines at x 40 and takes the last one added.
            SpawnGenerator.spawnTrampolines(play(), 40);
            Trampoline trampoline = play().trampolines.peek();
            play().box2dActions.clear();
            // From (4, -6), the bounce leaves x at 5 and y at 6 + 10 / mass. The trampoline's
            // animation starts at once, while the velocity change waits for step.
            player().setLinearVelocity(4, -6);
            rules.beginContact(contact(trampoline.body, player()));
            assertTrue(trampoline.getAnimation().isPlaying());
            step();
            assertEquals(5, player().getLinearVelocity().x, 0.001f);
            assertEquals(6 + 10 / player().getMass(), player().getLinearVelocity().y, 0.001f);
            player().setLinearVelocity(4, -6);
            rules.beginContact(contact(player(), trampoline.body));
            step();
            assertEquals(5, player().getLinearVelocity().x, 0.001f);
            return null;
        });
    }

    @Test
    public void onlyHardHitsOnWallsAndObstaclesSlap() {
        start("RAPID RUNS", Gamemode.THERUNS);
        Body wall = gl(() -> play().world.first());
        // Counts the sounds played so far, so each hard hit must add exactly one.
        int sounds = soundsPlayed();
        gl(() -> {
            // Impulses of 10 and 14.9 on the player, and 100 for a wall against a wall, play
            // nothing. A player hit that includes 15 plays one sound and starts the player's
            // animation, and an obstacle hit at 25 plays one more.
            rules().postSolve(contact(player(), wall), impulses(10, 14.9f));
            rules().postSolve(contact(wall, wall), impulses(100));
        });
        assertEquals(sounds, soundsPlayed());
        gl(() -> rules().postSolve(contact(player(), wall), impulses(10, 15)));
        assertEquals(sounds + 1, soundsPlayed());
        assertTrue(gl(() -> play().bouncyGame.entityManager.buttPlayer.getAnimation().isPlaying()));
        gl(() -> rules().postSolve(contact(obstacle().getBody(), player()), impulses(25)));
        assertEquals(sounds + 2, soundsPlayed());
    }
}
