/*
 * Poolable decorative wall: init picks one of five atlas regions at random, places the sprite at
 * the given point and gives it that region's size. The name list is built once and shared by all
 * instances, while each instance creates its Sprite once and reuses it across pool cycles.
 */
package com.jalnetor.theruns;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class WallSprite implements Pool.Poolable {

    private static Array<String> spriteNames;

    public Sprite sprite;

    public void init(float x, float y) {
        if(spriteNames == null) {
            spriteNames = new Array<String>();
            for(int i = 0; i < 5; i++) {
                spriteNames.add("wall" + i);
            }
        }

        if(sprite == null) {
            sprite = new Sprite();
        }

        // randomInteger(5) gives 1 to 5, so the index runs 0 to 4 and matches both the name list
        // and the switch cases; e.g. 4 selects wall3, sized 2.5 by 6.5.
        int randomBlock = Utils.randomInteger(5) - 1;
        String regionName = spriteNames.get(randomBlock);

        sprite.setRegion(BouncyGame.cachedGameAtlas.get(regionName));
        sprite.setPosition(x, y);

        switch(randomBlock) {
            case 0:
                sprite.setSize(2.8f, 2.6f);
                break;
            case 1:
                sprite.setSize(3.8f, 2.7f);
                break;
            case 2:
                sprite.setSize(1.9f, 1.6f);
                break;
            case 3:
                sprite.setSize(2.5f, 6.5f);
                break;
            case 4:
                sprite.setSize(5.0f, 6.5f);
                break;
        }
    }

    @Override
    public void reset() {
        sprite.setPosition(0.0f, 0.0f);
    }
}
