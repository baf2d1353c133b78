/*
 * The player entity: it owns the physics body, a butt animation, a wings animation and the list of
 * live exhaust puffs. update moves both animations onto the body's centre and returns expired
 * exhausts to their pool. exhaust and shoot each play the butt animation, spawn a body through
 * SpawnGenerator, wrap it in a pooled object and link the two through the body's user data.
 * exhaust also boosts upward, but only while gameplay.wingDuration is positive.
 */
package com.jalnetor.theruns.entities;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.theruns.Animation;
import com.jalnetor.theruns.BouncyGame;
import com.jalnetor.theruns.PoolManager;
import com.jalnetor.theruns.screens.Gameplay;

public class Butt {

    private Animation animation, wings;

    // The reference to the Gameplay screen that the butt reads updated data from
    private Gameplay gameplay;

    Array<Exhaust> exhausts;

    public Body body;
    public float fuel;

    boolean sucking;

    /*
     * Builds the butt and wings Animations from the cached game atlas; both start paused
     */
    protected Butt(Gameplay gameplay, Body body) {
        this.gameplay = gameplay;

        this.body = body;

        fuel = 100;

        Array<Sprite> buttSprites = new Array<Sprite>();
        Sprite sprite;

        // Frames butt0 to butt4, each with its origin centred so the rotation set in getFrame
        // turns around the middle.
        for(int i = 0; i < 5; i++) {
            sprite = new Sprite(BouncyGame.cachedGameAtlas.get("butt" + i));
            sprite.setSize(2.85f, 2.4f);
            sprite.setOriginCenter();
            buttSprites.add(sprite);
        }

        animation = new Animation(buttSprites, 25.0f, false);
        animation.pause();


        Array<Sprite> wingsSprites = new Array<Sprite>();
        for(int i = 0; i < 5; i++) {
            sprite = new Sprite(BouncyGame.cachedGameAtlas.get("wings" + i));
            sprite.setSize(10.15625f, 5.234375f);
            wingsSprites.add(sprite);
        }
        wings = new Animation(wingsSprites, 25.0f, false);
        wings.pause();

        exhausts = new Array<Exhaust>();


        sucking = false;

    }

    public void update(float delta) {
        animation.update(delta);
        animation.setPosition(body.getPosition().x - (getFrame().getWidth() / 2.0f), body.getPosition().y - (getFrame().getHeight() / 2.0f));

        wings.update(delta);
        wings.setPosition(body.getPosition().x - (getWingsFrame().getWidth() / 2.0f), body.getPosition().y - (getWingsFrame().getHeight() / 2.0f));

        for (int i = 0; i < exhausts.size; i++) {
            // Exhaust.update returns false once its lifespan has passed; stepping i back after
            // removeIndex keeps the next element from being skipped.
            if (!exhausts.get(i).update(delta)) {
                PoolManager.exhaustPool.free(exhausts.removeIndex(i));
                i--;
            }
        }
    }

    public Sprite getFrame() {
        // Body angle is in radians; the extra 90 degrees turns the sprite relative to the body's
        // heading.
        animation.getFrame().setRotation((float) Math.toDegrees(body.getAngle()) + 90);
        return animation.getFrame();
    }

    public Sprite getWingsFrame() {
        return wings.getFrame();
    }

    public void exhaust() {
        animation.play();
        // Pushes opposite the facing direction with strength 8.5; at angle 0 the impulse is (-8.5,
        // 0).
        body.applyLinearImpulse((float) -Math.cos(body.getAngle()) * 8.5f, (float) -Math.sin(body.getAngle()) * 8.5f, body.getPosition().x, body.getPosition().y, true);
        if (gameplay.wingDuration > 0) {
            // A falling body first has its vertical speed divided by 1.15, e.g. -11.5 becomes -10,
            // before the upward impulse of 15.
            if (body.getLinearVelocity().y < 0) {
                body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y / 1.15f);
            }
            body.applyLinearImpulse(0, 15.0f, body.getPosition().x, body.getPosition().y, true);
            wings.play();
        }
        // Every thrust adds a little spin, so repeated thrusts keep turning the body.
        body.setAngularVelocity(body.getAngularVelocity() + 0.099999994f);
        Body exhaustBody = SpawnGenerator.spawnExhaust(gameplay.bouncyGame.entityManager.getWorld(), body.getPosition().x, body.getPosition().y);
        // The puff flies along the facing direction, opposite the push on the player, at speed 35.
        exhaustBody.setLinearVelocity((float) Math.cos(body.getAngle()) * 35.0f, (float) Math.sin(body.getAngle()) * 35.0f);
        exhaustBody.setLinearDamping(2.0f);
        Exhaust exhaust = PoolManager.exhaustPool.obtain();
        exhaust.init(gameplay, exhaustBody);
        exhaustBody.setUserData(exhaust);
        exhausts.add(exhaust);
    }

    public void shoot() {
        animation.play();
        Body bodyShot = SpawnGenerator.spawnShot(gameplay.bouncyGame.entityManager.getWorld(), body.getPosition().x, body.getPosition().y, 1.5f, 0.5f);
        bodyShot.setTransform(bodyShot.getPosition(), body.getAngle());
        bodyShot.setLinearVelocity((float) Math.cos(body.getAngle()) * 45.0f, (float) Math.sin(body.getAngle()) * 45.0f);
        Shot activeShot = PoolManager.shotPool.obtain();
        activeShot.init(gameplay, bodyShot);
        bodyShot.setUserData(activeShot);
        gameplay.addShot(activeShot);
    }

    public Animation getAnimation() {
        return animation;
    }
}
