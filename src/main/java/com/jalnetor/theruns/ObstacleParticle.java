/*
 * Short-lived debris piece whose random size, spawn spot, speed and lifetime are set by init and
 * advanced by update, which returns false once its lifetime has passed.
 */
package com.jalnetor.theruns;

import com.badlogic.gdx.utils.Pool;

public class ObstacleParticle implements Pool.Poolable {
    public float x, y, width, height, xVelocity, yVelocity, timer, lifeExpectancy;
    public boolean alive;

    public void init(final float x, final float y, final float spaceX, final float spaceY){
        this.width = Utils.randomFloat(0.3f, 0.6f);
        this.height = Utils.randomFloat(0.3f, 0.6f);

        // These ranges keep the piece inside the given area: with x 3, spaceX 2 and width 0.5, x
        // lands between 3 and 4.5.
        this.x = Utils.randomFloat(x, spaceX - this.width + x);
        this.y = Utils.randomFloat(y, spaceY - this.height + y);

        // Bigger pieces start faster: a 0.5 by 0.5 piece gets (0.25 + 0.2) * 38 = 17.1, plus an
        // extra amount between -1 and 10.
        this.yVelocity = (width * height + 0.20f) * 38f + Utils.randomFloat(-1f, 10f);
        if(Utils.randomFloat(1f, 100f) <= 25f)
            this.xVelocity = Utils.randomFloat(-20f, 20f);
        else
            this.xVelocity = Utils.randomFloat(-5f, 5f);
        this.alive = true;

        this.lifeExpectancy = Utils.randomFloat(0.35f, 2f);
    }

    public boolean update(final float delta){
        y -= yVelocity * delta;
        x += xVelocity * delta;
        // The factor stays below 1 while delta is under 0.175: at 1/60 it is about 0.927, which
        // cuts x speed by about 7% per frame.
        final float xDecay = (2f + delta) / 2.175f;
        xVelocity *= xDecay;
        timer += delta;


        // The piece shrinks by 0.5 a second, down to nothing, and drifts by 0.25 a second, so it
        // stays about centred.
        width = Math.max(0f, width - 0.5f * delta);
        x += 0.25f * delta;
        height = Math.max(0f, height - 0.5f * delta);
        y += 0.25f * delta;

        if(timer >= lifeExpectancy)
            alive = false;

        return alive;
    }

    @Override
    public void reset() {
        alive = false;
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        xVelocity = 0;
        yVelocity = 0;
        // timer is cleared only here and not in init, so a particle has to go through reset before
        // it is reused.
        timer = 0;
        lifeExpectancy = 0;
    }
}
