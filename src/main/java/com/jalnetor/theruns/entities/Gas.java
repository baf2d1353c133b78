/*
 * Short-lived smoke puff spawned by exhaust. init centres it on the given point with a random size
 * between 1.5 and 4, a random opacity of 0.75 to 0.95 and a random rotation, and gives it a 0.35
 * second lifespan and no body.
 */
package com.jalnetor.theruns.entities;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.jalnetor.theruns.BouncyGame;
import com.jalnetor.theruns.Utils;
import com.jalnetor.theruns.screens.Gameplay;

public class Gas extends RemovalTimer {

    private Sprite gas;

    private float alpha;

    public void init(Gameplay gameplay, float x, float y) {
        super.init(gameplay, null);

        // The sprite is created once per instance and reused each time the pool hands the object
        // out again.
        if (gas == null) {
            gas = new Sprite(BouncyGame.cachedGameAtlas.get("gas"));
        }

        float gasSize = (Utils.randomFloat(1.5f, 4f));

        gas.setSize(gasSize, gasSize);

        gas.setPosition(x - gasSize / 2.0f, y - gasSize / 2.0f);

        alpha = Utils.randomFloat(0.75f, 0.95f);

        gas.setAlpha(alpha);

        gas.setOriginCenter();

        gas.setRotation(Utils.randomFloat(0f, 360f));

        lifespan = 0.35f;
    }

    @Override
    public boolean update(float delta) {
        if (super.update(delta)) {
            // Fades by one alpha unit per second; a puff starting at 0.9 is at about 0.55 when its
            // 0.35 second lifespan ends.
            alpha = (alpha  - delta);

            if(alpha < 0){
                alpha = 0.0f;
            }

            gas.setAlpha(alpha);

            return true;
        }

        return false;
    }

    public Sprite getGas() {
        return gas;
    }

    @Override
    public void reset() {
        alpha = 0.0f;
        lifespan = 0.0f;
        timer = 0.0f;
    }
}
