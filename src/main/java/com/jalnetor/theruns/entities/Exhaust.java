package com.jalnetor.theruns.entities;

import com.badlogic.gdx.physics.box2d.Body;
import com.jalnetor.theruns.PoolManager;
import com.jalnetor.theruns.screens.Gameplay;

/**
 * This class generates the butt's exhaust and uses physics so it can collide with other bodies
 */
public class Exhaust extends Abilities {

    /**
     * Gas is emitted every 0.05 s while the exhaust lives for 0.4 s.
     */
    private float gasTimer, gasLifespan;

    private boolean collided;

    /**
     * Used to initialize the Exhaust and its Gas spawn timer
     *
     * @param gameplay - the Gameplay object the Exhaust belongs to
     * @param body     - the Body instance for the exhaust
     */
    @Override
    public void init(Gameplay gameplay, Body body) {
        // Timers are set after super.init because lifespan is not set there.
        super.init(gameplay, body);

        lifespan = 0.4f;
        gasTimer = 0.0f;
        gasLifespan = 0.05f;
        timer = 0.0f;
        collided = false;
    }

    /**
     * Used to keep track of how long the Exhaust is active and periodically adds Gas to the Gameplay instance
     *
     * @param delta - the time between the current frame and the last frame in seconds
     * @return - whether or not the Exhaust is still active
     */
    @Override
    public boolean update(float delta) {
        // gasTimer grows every frame, even on the frame the exhaust expires.
        gasTimer += delta;
        // One Gas at most per frame; once the gap has passed the timer restarts from 0, not from
        // the overshoot.
        if (super.update(delta)) {
            if (gasTimer >= gasLifespan) {
                gasTimer = 0.0f;
                addGas();
            }
            return true;
        }
        return false;
    }

    /**
     * Used to add Gas to the Gameplay object
     */
    public void addGas() {
        Gas gas = PoolManager.gasPool.obtain();
        // Needs a live body, so it must not be called after the queued destroy has run.
        gas.init(gameplay, body.getPosition().x, body.getPosition().y);
        gameplay.addGas(gas);
    }

    public boolean hasCollided() {
        return collided;
    }

    public void setCollided(boolean collided) {
        this.collided = collided;
    }

    @Override
    public void reset() {
        collided = false;
        gasLifespan = 0.0f;
        gasTimer = 0.0f;
        lifespan = 0.0f;
        timer = 0.0f;
    }
}
