/*
 * Owns the Box2D world, with gravity of 20 downward and sleeping allowed, along with its contact
 * listener and the player. update steps the physics, updates the player and, outside the main
 * menu, centres the camera horizontally on the player's sprite at a fixed height of 8. setGameplay
 * must be called before update or dispose, because both read Gameplay fields. dispose tears a
 * round down: it drops queued box2d actions, destroys every body it finds in the Gameplay lists,
 * then returns pooled objects and clears the lists.
 */
package com.jalnetor.theruns.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.jalnetor.theruns.GameContactListener;
import com.jalnetor.theruns.Gamemode;
import com.jalnetor.theruns.PoolManager;
import com.jalnetor.theruns.screens.Gameplay;

public class EntityManager {

    public Butt buttPlayer;

    private World world;

    private Gameplay gameplay;

    private GameContactListener contactListener = new GameContactListener();

    public EntityManager() {
        world = new World(new Vector2(0.0f, -20.0f), true);
        world.setContactListener(contactListener);
    }

    public void update(final float delta) {
        // Uses 6 velocity iterations and 2 position iterations per step.
        world.step(delta, 6, 2);

        buttPlayer.update(delta);
        if (gameplay.gamemode != Gamemode.MAINMENU) {
            gameplay.getCamera().position.set(buttPlayer.getFrame().getX() + buttPlayer.getFrame().getWidth() / 2.0f, 8, 0);
        }
    }

    public void setGameplay(Gameplay gameplay) {
        this.gameplay = gameplay;
        contactListener.setGameplay(gameplay);
    }

    public World getWorld() {
        return world;
    }

    public void dispose() {
        // Cleared first so that no queued action later destroys a body that this method has
        // already destroyed.
        gameplay.box2dActions.clear();

        for (int i = 0; i < buttPlayer.exhausts.size; i++) {
            if (buttPlayer.exhausts.get(i).body != null) {
                world.destroyBody(buttPlayer.exhausts.get(i).body);
            }
        }
        // Bodies go first because the loops read each object's body field; only after that are the
        // objects freed, which calls their reset as they return to the pool.
        PoolManager.exhaustPool.freeAll(buttPlayer.exhausts);
        buttPlayer.exhausts.clear();

        if (buttPlayer.body != null) {
            world.destroyBody(buttPlayer.body);
        }

        for (int i = 0; i < gameplay.shot.size; i++) {
            if (gameplay.shot.get(i).body != null) {
                world.destroyBody(gameplay.shot.get(i).body);
            }
        }

        for (int i = 0; i < gameplay.obstacles.size; i++) {
            if (gameplay.obstacles.get(i).getBody() != null) {
                world.destroyBody(gameplay.obstacles.get(i).getBody());
            }
        }

        for (int i = 0; i < gameplay.world.size; i++) {
            if (gameplay.world.get(i) != null) {
                world.destroyBody(gameplay.world.get(i));
            }
        }

        for (int i = 0; i < gameplay.ramp.size; i++) {
            if (gameplay.ramp.get(i) != null) {
                world.destroyBody(gameplay.ramp.get(i));
            }
        }

        for (int i = 0; i < gameplay.beans.size; i++) {
            if (gameplay.beans.get(i).body != null) {
                world.destroyBody(gameplay.beans.get(i).body);
            }
        }

        for (int i = 0; i < gameplay.wings.size; i++) {
            if (gameplay.wings.get(i).body != null) {
                world.destroyBody(gameplay.wings.get(i).body);
            }
        }

        for (int i = 0; i < gameplay.trampolines.size; i++) {
            if (gameplay.trampolines.get(i).body != null) {
                world.destroyBody(gameplay.trampolines.get(i).body);
            }
        }

        // Gas carries no body, so it is only freed back to its pool.
        PoolManager.gasPool.freeAll(gameplay.gas);
        gameplay.gas.clear();


        PoolManager.shotPool.freeAll(gameplay.shot);
        gameplay.shot.clear();

        PoolManager.obstaclePool.freeAll(gameplay.obstacles);
        gameplay.obstacles.clear();

        PoolManager.obstacleParticlePool.freeAll(gameplay.obstacleParticles);
        gameplay.obstacleParticles.clear();

        // world and ramp hold bare Body objects, so once their bodies are destroyed the lists are
        // only cleared, not pooled.
        gameplay.world.clear();

        gameplay.ramp.clear();

        PoolManager.beanPool.freeAll(gameplay.beans);
        gameplay.beans.clear();

        PoolManager.wingPool.freeAll(gameplay.wings);
        gameplay.wings.clear();

        PoolManager.trampolinePool.freeAll(gameplay.trampolines);
        gameplay.trampolines.clear();

        PoolManager.wallSpritePool.freeAll(gameplay.wallSprites);
        gameplay.wallSprites.clear();
    }
}
