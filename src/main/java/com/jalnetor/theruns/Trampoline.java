/*
 * Poolable holder for a trampoline's physics body, its Gameplay and its animation; init fills all
 * three, and update advances the animation by the frame time.
 */
package com.jalnetor.theruns;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Pool;
import com.jalnetor.theruns.screens.Gameplay;

public class Trampoline implements Pool.Poolable {

    private Animation animation;

    private Gameplay gameplay;

    public Body body;


    public void init(Gameplay gameplay, Body body, Animation animation) {
        this.animation = animation;
        this.body = body;
        this.gameplay = gameplay;
    }

    public void update(float delta) {
        animation.update(delta);
    }

    public Animation getAnimation() {
        return animation;
    }

    @Override
    public void reset() {

    }
}
