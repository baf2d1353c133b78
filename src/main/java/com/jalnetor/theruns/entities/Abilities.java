/*
 * Gives a RemovalTimer a Box2D body: update returns true while the lifespan lasts; once it has run
 * out, each call queues an AbilitiesUpdateAction on gameplay.box2dActions and returns false.
 */
package com.jalnetor.theruns.entities;

import com.badlogic.gdx.physics.box2d.Body;
import com.jalnetor.theruns.screens.Gameplay;

/**
 * Timed objects with a Box2D Body that gets destroyed once their lifespan has run out
 */
public abstract class Abilities extends RemovalTimer {

    protected Body body;

    @Override
    public boolean update(float delta) {
        if (super.update(delta)) {
            return true;
        }
        gameplay.box2dActions.add(new AbilitiesUpdateAction(this));
        return false;
    }

    /**
     * Nulling the body makes a repeated call do nothing.
     */
    void destroyBody() {
            if (body != null) {
                gameplay.bouncyGame.entityManager.getWorld().destroyBody(body);
            }
            body = null;
    }

    @Override
    public void init(Gameplay gameplay, Body body) {
        super.init(gameplay, body);
        this.body = body;
    }
}
