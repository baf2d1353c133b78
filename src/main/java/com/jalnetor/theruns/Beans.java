/*
 * A pooled pickup that pairs a physics body with a rotated sprite and carries a fixed fuel amount
 * of 50. init must run each time a bean is taken from the pool. kill queues a BeanKillAction on
 * the gameplay and marks the bean dead, and destroyBody later removes the body from the world.
 * reset only clears the alive flag.
 */
package com.jalnetor.theruns;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Pool;
import com.jalnetor.theruns.screens.Gameplay;

public class Beans implements Pool.Poolable {
    private Gameplay gameplay;
    public Body body;
    private Sprite sprite;
    private int fuel = 50;
    private boolean alive;

    public void init(Gameplay gameplay, Body body) {
        this.gameplay = gameplay;
        this.body = body;

        alive = true;

        // A new Sprite is built on each init, so a reused bean keeps no sprite state from its last
        // use.
        sprite = new Sprite(BouncyGame.cachedGameAtlas.get("beans"));
        sprite.setPosition(body.getPosition().x, body.getPosition().y);
        sprite.setSize(3.5f, 3.5f);
        sprite.setOriginCenter();
        sprite.setRotation(25);
    }

    public int getFuelAmount() {
        return fuel;
    }

    public void kill() {
        // Body removal is deferred until the physics step allows it.
        gameplay.box2dActions.add(new BeanKillAction(this));
        alive = false;
    }

    void destroyBody() {
        // The null check plus clearing the field makes a second call do nothing.
        if (body != null)
            gameplay.bouncyGame.entityManager.getWorld().destroyBody(body);
        body = null;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public boolean isAlive() {
        return alive;
    }

    @Override
    public void reset() {
        alive = false;
    }
}
