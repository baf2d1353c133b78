/*
 * Checks world generation and Gameplay's list limits. The first test reads the first generation,
 * then calls the floor, ceiling and bean spawners once more by hand as a second generation. It
 * checks that floor, beans and ceiling continue for another 300 units and that wall sprites take
 * five widths. The second test empties every list and adds bodies of each kind. It expects each
 * list to keep the newest half, with the dropped bodies destroyed in the Box2D world.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.jalnetor.theruns.entities.SpawnGenerator;
import com.jalnetor.theruns.screens.Gameplay;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** SpawnGenerator's world generation and Gameplay's trimming of what it keeps. */
public class SpawnRulesTest extends GameOnDevice {

    /**
     * Uses the x of polygon vertex 1 as the piece's width, so the checks treat the body position
     * as the piece's left edge.
     */
    private static float width(Body piece) {
        Vector2 corner = new Vector2();
        ((PolygonShape) piece.getFixtureList().first().getShape()).getVertex(1, corner);
        return corner.x;
    }

    /** Checks the floor pieces from..to: each follows the last after a gap, short ones only past 30. */
    private static void checkFloor(float from, float to) {
        // end stays -1 until the first matching piece, which must start exactly at from.
        float end = -1;
        for (Body piece : play().world) {
            float x = piece.getPosition().x;
            // Floor pieces are the bodies at y = -10; those left of from belong to an earlier
            // stretch.
            if (piece.getPosition().y != -10 || x < from)
                continue;
            // Example: after a piece ending at 42 the next must start from 44 up to, but not at,
            // 50.
            if (end < 0)
                assertEquals(from, x, 0);
            else
                assertTrue("gap after " + end + ": " + x, x - end >= 2 && x - end < 8);
            assertTrue("short pieces only past 30: " + x, width(piece) >= 10 || x >= 30);
            end = x + width(piece);
        }
        assertTrue(end >= to);
        assertEquals(end, SpawnGenerator.endX, 0.001f);
    }

    private static void checkBeans(int from) {
        for (int i = 0; i < 3; i++) {
            Vector2 at = play().beans.get(from + i).body.getPosition();
            // Bean n, counted from 0, must lie within 10 of (n + 1) * 100, so beans 3 to 5 sit
            // near 400, 500 and 600.
            assertEquals((from + i + 1) * 100, at.x, 10);
            assertTrue(at.y >= 3 && at.y < 12);
        }
    }

    @Test
    public void eachGenerationExtendsTheFloorCeilingAndBeansByThreeHundredWithEveryWallKind() {
        start("RAPID RUNS", Gamemode.THERUNS);
        gl(() -> {
            checkFloor(0, 300);
            checkBeans(0);
            for (Trampoline trampoline : play().trampolines)
                assertTrue(trampoline.body.getPosition().x >= 30);
            for (Body ramp : play().ramp)
                assertTrue(ramp.getPosition().x >= 30);
            // After the first generation the ceiling is the last world body, spanning -50 to 300.
            Body ceiling = play().world.get(play().world.size - 1);
            assertEquals(new Vector2(-50, 15), ceiling.getPosition());
            assertEquals(350, width(ceiling), 0);

            float nextStart = SpawnGenerator.startX;
            SpawnGenerator.genTimes = 2;
            SpawnGenerator.spawnFloor(play(), play().bouncyGame.entityManager);
            SpawnGenerator.spawnCeiling(play(), play().bouncyGame.entityManager);
            SpawnGenerator.spawnBeans(play());
            checkFloor(nextStart, 600);
            checkBeans(3);
            ceiling = play().world.peek();
            // The second ceiling starts at 300, where the first ended, and is 300 wide.
            assertEquals(new Vector2(300, 15), ceiling.getPosition());
            assertEquals(300, width(ceiling), 0);

            Set<Float> wallSizes = new HashSet<>();
            WallSprite wall = new WallSprite();
            for (int i = 0; i < 200; i++) {
                wall.init(0, 0);
                wallSizes.add(wall.sprite.getWidth());
            }
            assertEquals("every wall region is used", 5, wallSizes.size());
            return null;
        });
    }

    @Test
    public void gameplayDropsTheOldestHalfOfEachKindOnceItHasTooMany() {
        start("RAPID RUNS", Gamemode.THERUNS);
        gl(() -> {
            Gameplay play = play();
            World world = play.bouncyGame.entityManager.getWorld();
            play.world.clear();
            play.ramp.clear();
            play.beans.clear();
            play.wings.clear();
            play.trampolines.clear();
            // Counted after the lists are emptied, so the totals below show dropped bodies leaving
            // the world, not only their lists.
            int bodies = world.getBodyCount();
            Body[] pieces = new Body[150];
            for (int i = 0; i < 150; i++) {
                pieces[i] = SpawnGenerator.createWorldBody(world, i, 0, 1, 1);
                play.addWorldPiece(pieces[i]);
            }
            assertEquals(75, play.world.size);
            assertSame(pieces[75], play.world.first());
            assertEquals(bodies + 75, world.getBodyCount());

            for (int i = 0; i < 20; i++)
                play.addRamp(SpawnGenerator.createRampBody(world, i));
            assertEquals(10, play.ramp.size);
            // Ramp i sits at x = i, so a first ramp at 10 means ramps 0 to 9 were dropped; beans,
            // wings and trampolines are checked the same way.
            assertEquals(10, play.ramp.first().getPosition().x, 0);

            for (int i = 0; i < 40; i++) {
                Beans bean = PoolManager.beanPool.obtain();
                bean.init(play, SpawnGenerator.createBeanBody(world, i, 5));
                play.addBeans(bean);
            }
            assertEquals(20, play.beans.size);
            assertEquals(20, play.beans.first().body.getPosition().x, 0);

            for (int i = 0; i < 10; i++) {
                Wings wings = PoolManager.wingPool.obtain();
                wings.init(play, SpawnGenerator.createWingsBody(world, i, 5));
                play.addWings(wings);
            }
            assertEquals(5, play.wings.size);
            assertEquals(5, play.wings.first().body.getPosition().x, 0);

            for (int i = 0; i < 30; i++)
                SpawnGenerator.spawnTrampolines(play, i);
            assertEquals(15, play.trampolines.size);
            assertEquals(15, play.trampolines.first().body.getPosition().x, 0);
            // Of the 225 bodies created here, 75 + 10 + 20 + 5 + 15 = 125 must remain in the
            // world.
            assertEquals(bodies + 75 + 10 + 20 + 5 + 15, world.getBodyCount());
            return null;
        });
    }
}
