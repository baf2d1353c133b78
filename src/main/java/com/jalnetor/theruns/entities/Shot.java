/*
 * A pooled laser projectile. init ties it to a Box2D body and sets a 0.55 lifespan and one bounce.
 * update keeps a 1.5 by 0.5 sprite on the body for as long as the inherited update returns true.
 * bounce and kill change the body through actions queued on gameplay.box2dActions instead of
 * acting at once. The alive flag, cleared by kill and reset, stops update before the queued
 * destroy has run.
 */
package com.jalnetor.theruns.entities;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.jalnetor.theruns.BouncyGame;
import com.jalnetor.theruns.screens.Gameplay;

public class Shot extends Abilities {
    private int bounceAmount;
    private boolean alive;
    private Sprite shot;
    public Shot() {
    }

    public void init(Gameplay gameplay, Body body) {
        super.init(gameplay, body);
        bounceAmount = 1;
        lifespan = 0.55f;
        // The sprite is built only the first time, so it is kept across pool reuse; reset leaves
        // it alone.
        if(shot == null)
            shot = new Sprite(BouncyGame.cachedGameAtlas.get("laser"));
        shot.setSize(1.5f, 0.5f);
        shot.setPosition(this.body.getPosition().x-shot.getWidth()/2, this.body.getPosition().y);
        shot.setOriginCenter();
        shot.setRotation((float)Math.toDegrees(body.getAngle()));
        alive = true;
    }

    public boolean update(float dt){
        if(!alive)
            return false;
        if(super.update(dt)) {
            shot.setPosition(this.body.getPosition().x-shot.getWidth()/2, this.body.getPosition().y);
            shot.setRotation((float)Math.toDegrees(body.getAngle()));
            return true;
        }
        return false;
    }

    public Sprite getShot(){
        return shot;
    }

    /**
     * With the single bounce set in init, the first call reverses the velocity and the second call
     * kills the shot.
     */
    public void bounce(){
        if(bounceAmount > 0){
            bounceAmount--;
            gameplay.box2dActions.add(() -> {
                if(body != null)
                    body.setLinearVelocity(-body.getLinearVelocity().x, -body.getLinearVelocity().y);
            });
        } else {
            kill();
        }
    }

    public void kill(){
        // The queued action checks for null and then clears body, so calling kill twice still
        // destroys the body only once.
        gameplay.box2dActions.add(() -> {
            if(body != null)
                gameplay.bouncyGame.entityManager.getWorld().destroyBody(body);
            body = null;
        });
        alive = false;

    }

    public void reset(){
        bounceAmount = 1;
        alive = false;
        timer = 0.0f;
        lifespan = 0.0f;
    }

}
