/*
 * Poolable wings pickup bound to a physics body: init marks it alive and builds a new 5 by 1.5
 * wings sprite at the body's position. kill flags it dead at once but only queues the body's
 * destruction on gameplay.box2dActions, so the world changes only when that queue is run.
 */
package com.jalnetor.theruns;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Pool;
import com.jalnetor.theruns.screens.Gameplay;

public class Wings implements Pool.Poolable {

    private Sprite sprite;

    private boolean alive;

    public Body body;

    private Gameplay gameplay;

    private float duration = 5.0f;


    public void init(Gameplay gameplay, Body body) {
        this.gameplay = gameplay;
        this.body = body;
        alive = true;
        sprite = new Sprite(BouncyGame.cachedGameAtlas.get("wings"));
        sprite.setPosition(body.getPosition().x, body.getPosition().y);
        sprite.setSize(5.0f, 1.5f);
    }

    public float getDuration() {
        return duration;
    }

    // Queue the destruction of the wings' body as a Box2dAction
    public void kill() {
        gameplay.box2dActions.add(() -> {
            if (body != null) {
                gameplay.bouncyGame.entityManager.getWorld().destroyBody(body);
            }
            // Clearing the reference makes a second queued removal, from another kill call, skip
            // the destroy.
            body = null;
        });
        alive = false;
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
