/*
 * Pooled holder for an obstacle's physics body that tracks whether it is alive; kill marks it dead
 * and queues an ObstacleKillAction, and destroyBody removes the body from the world once, nulling
 * it so later calls do nothing.
 */
package com.jalnetor.theruns;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Pool;
import com.jalnetor.theruns.screens.Gameplay;

public class Obstacle implements Pool.Poolable {
    private boolean alive;
    private Body body;
    private Gameplay gameplay;

    public void init(final Gameplay gameplay, final Body body){
        this.body = body;
        this.alive = true;
        this.gameplay = gameplay;
    }

    public void kill(){
        this.alive = false;
        gameplay.box2dActions.add(new ObstacleKillAction(this));
    }

    void destroyBody() {
            if(body != null){
            gameplay.bouncyGame.entityManager.getWorld().destroyBody(body);
                body = null;
        }
    }

    public boolean isAlive(){
        return alive;
    }

    public Body getBody(){
        return body;
    }

    @Override
    public void reset() {
        // Clears alive and the gameplay link, but body keeps its last value until init sets a new
        // one.
        alive = false;
        gameplay = null;
    }
}
