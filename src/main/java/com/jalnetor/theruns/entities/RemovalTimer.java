package com.jalnetor.theruns.entities;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Pool;
import com.jalnetor.theruns.screens.Gameplay;

/**
 * This class is used to denote objects that will be removed over time
 */
public class RemovalTimer implements Pool.Poolable {

    /**
     * A Gameplay instance and the timers keeps track of the current and final values
     */
    protected Gameplay gameplay;
    protected float timer, lifespan;

    /**
     * Every frame this function will add to the timer count checking if the object should still be active
     * @param delta - the time between the current frame and the last frame in seconds
     * @return - whether or not the object should still be active
     */
    public boolean update(float delta) {
        // Returns true through timer equal to lifespan, so an object stays active on the frame it
        // reaches it.
        this.timer += delta;
        if (timer <= lifespan) {
            return true;
        }
        return false;
    }

    /**
     * Used for initialization
     * @param gameplay - the Gameplay object to assign the results to
     * @param body - the Box2D Body
     */
    public void init(Gameplay gameplay, Body body) {
        this.gameplay = gameplay;
        this.timer = 0.0f;
    }

    /**
     * Resets the values of the timer and lifespan
     */
    @Override
    public void reset() {
        timer = 0.0f;
        lifespan = 0.0f;
    }
}
