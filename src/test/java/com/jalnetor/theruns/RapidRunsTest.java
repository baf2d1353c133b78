/*
 * Plays Rapid Runs on the simulated device and checks its rules by setting the player body's
 * position, angle, speed and gravity directly. A touch must spend fuel on exhaust that pushes the
 * body, a bean must add fuel and points, wings must add flight time and trampolines must throw the
 * body up. Moving near the end of the generated floor must bring a second generation.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnetor.theruns.entities.SpawnGenerator;

import org.junit.Test;

public class RapidRunsTest extends GameOnDevice {

    private Body player() {
        return app.bouncyGame.entityManager.buttPlayer.body;
    }

    /** Puts the player at x, y, still. */
    private void place(float x, float y) {
        gl(() -> {
            player().setTransform(x, y, player().getAngle());
            player().setLinearVelocity(0, 0);
        });
    }

    /**
     * Returns the first stage Label whose whole text is digits, parsed; -1 when none matches.
     */
    private static int score() {
        for (Actor actor : play().stage.getActors())
            if (actor instanceof Label && ((Label) actor).getText().toString().matches("\\d+"))
                return Integer.parseInt(((Label) actor).getText().toString());
        return -1;
    }

    @Test
    public void exhaustPushesThePlayerAndCostsFiveFuelAPressButNothingAtZero() {
        start("RAPID RUNS", Gamemode.THERUNS);
        gl(() -> play().fuel = 0);
        device.touch(640, 400);
        device.frames(3);
        assertEquals(0f, play().fuel, 0f);
        assertEquals(0, (int) gl(() -> play().gas.size));

        gl(() -> play().fuel = 100);
        place(10, 5);
        // An angle of π faces negative x and gravity is off, so only an exhaust push toward
        // positive x can make the x velocity exceed 1.
        gl(() -> player().setTransform(10, 5, (float) Math.PI));
        gl(() -> player().setGravityScale(0));
        device.touch(640, 400);
        assertEquals(95f, play().fuel, 0.001f);
        assertTrue("pushed away from where it faces", gl(() -> player().getLinearVelocity().x) > 1);
        until(() -> play().gas.size > 0);
    }

    @Test
    public void beansGiveFuelAndPointsWingsGiveFlightTimeAndTrampolinesThrowUp() {
        start("RAPID RUNS", Gamemode.THERUNS);
        gl(() -> play().fuel = 30);
        Body bean = gl(() -> play().beans.first().body);
        gl(() -> player().setGravityScale(0));
        place(bean.getPosition().x + 1, bean.getPosition().y + 1);
        until(() -> play().fuel == 80);
        // The score shows the bean's 50 points plus the farthest distance reached.
        int distance = gl(() -> (int) player().getPosition().x);
        // Example: a player at x = 37.8 gives distance 37, so the score must reach 87.
        until(() -> score() == 50 + distance);
        gl(() -> player().setGravityScale(1));

        gl(() -> {
            Body wingBody = SpawnGenerator.createWingsBody(app.bouncyGame.entityManager.getWorld(), 60, 10);
            Wings wings = PoolManager.wingPool.obtain();
            wings.init(play(), wingBody);
            wingBody.setUserData(wings);
            play().addWings(wings);
            player().setTransform(61, 10.5f, 0);
            player().setLinearVelocity(0, 0);
        });
        until(() -> play().wingDuration > 4.5f);

        gl(() -> {
            SpawnGenerator.spawnTrampolines(play(), 80);
            player().setTransform(82, 2.5f, 0);
            player().setLinearVelocity(0, -5);
        });
        // Falling at 5 units a second onto trampolines spawned at x 80, the body passes only once
        // it rises faster than 5.
        until(() -> player().getLinearVelocity().y > 5);
    }

    @Test
    public void theWorldKeepsGeneratingAhead() {
        start("RAPID RUNS", Gamemode.THERUNS);
        assertTrue(gl(() -> SpawnGenerator.endX) >= 300);
        place(260, 5);
        // Placed at 260, short of the first end at 300, the player must bring a second generation
        // whose floor reaches 600 and whose newest bean lies past 500.
        until(() -> SpawnGenerator.genTimes == 2 && SpawnGenerator.endX >= 600);
        assertTrue(gl(() -> play().beans.peek().body.getPosition().x) > 500);
    }
}
