/*
 * Turns Box2D contact callbacks into game events by comparing the category bits of the two
 * fixtures and handling each pair in both orders, since either entity can arrive as fixture A.
 * beginContact handles one-shot events: exhaust against floor or obstacle and player against
 * trampoline enqueue work on gameplay.box2dActions, a shot breaking an obstacle scores and sprays
 * pooled particles, and an item touching the player adds fuel or wing time. postSolve plays a slap
 * when the player strikes floor or an obstacle hard enough. setGameplay has to run before contacts
 * are reported, because most branches dereference the gameplay field.
 */
package com.jalnetor.theruns;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.jalnetor.theruns.entities.Exhaust;
import com.jalnetor.theruns.entities.PhysicsConstants;
import com.jalnetor.theruns.entities.Shot;
import com.jalnetor.theruns.screens.Gameplay;

public class GameContactListener implements ContactListener {
    /**
     * Game screen whose score, fuel, wing time, particle list and action queue the callbacks
     * change; it stays null until setGameplay is called.
     */
    private Gameplay gameplay;

    public void setGameplay(Gameplay gameplay){
        this.gameplay = gameplay;
    }

    @Override
    public void beginContact(Contact contact) {
        final Fixture a = contact.getFixtureA();
        final Fixture b = contact.getFixtureB();

        // Each branch tests these with ==, so a fixture whose category holds more than one bit
        // matches no branch and is ignored.
        short aCat = a.getFilterData().categoryBits;
        short bCat = b.getFilterData().categoryBits;

        if(aCat == PhysicsConstants.EXHAUST_PHYSICS && (bCat == PhysicsConstants.FLOOR_PHYSICS || bCat == PhysicsConstants.OBSTACLE_PHYSICS)){
            final Exhaust tail = (Exhaust) a.getBody().getUserData();
            // The collided flag means one exhaust queues at most one push, even when it touches
            // several floor or obstacle fixtures, until other code clears the flag.
            if(!tail.hasCollided()){
                tail.setCollided(true);
                // The exhaust's own fixture goes into the queued action; pushPlayerAwayFrom below
                // is the method here that takes such a fixture and reads its body's velocity.
                gameplay.box2dActions.add(new ExhaustPushAction(this, a));
            }
        }else if((aCat == PhysicsConstants.FLOOR_PHYSICS || aCat == PhysicsConstants.OBSTACLE_PHYSICS) && bCat == PhysicsConstants.EXHAUST_PHYSICS){
            final Exhaust tail = (Exhaust) b.getBody().getUserData();
            if(!tail.hasCollided()){
                tail.setCollided(true);
                gameplay.box2dActions.add(new ExhaustPushAction(this, b));
            }
        }else if(aCat == PhysicsConstants.SHOT_PHYSICS && bCat == PhysicsConstants.OBSTACLE_PHYSICS){
            gameplay.addScorePoints(25);
            final Shot shot = (Shot) a.getBody().getUserData();
            final Obstacle obstacle = (Obstacle) b.getBody().getUserData();

            // Volume is the stored percentage scaled to 0..1: a saved overallsound of 60 plays at
            // 0.6, and a missing key defaults to 100, which is full volume.
            gameplay.bouncyGame.breaks.random().play(gameplay.bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f);

            PolygonShape poly = ((PolygonShape) (obstacle.getBody().getFixtureList()).first().getShape());
            // Vertex 1 of the obstacle's first fixture is copied into the shared polygonVector,
            // and its x and y serve as the width and height of the area the particles fill.
            poly.getVertex(1, gameplay.polygonVector);
            final float width = gameplay.polygonVector.x;
            final float height = gameplay.polygonVector.y;
            if (gameplay.bouncyGame.prefs.getBoolean(Strings.particles, true)) {
                // The loop runs while i is below width * height * 1.25 and adds two particles per
                // pass: a 2 by 2 obstacle gives a limit of 5, so five passes and ten particles.
                for (int i = 0; i < width * height * 1.25f; i++) {
                    ObstacleParticle particle = PoolManager.obstacleParticlePool.obtain();
                    particle.init(obstacle.getBody().getPosition().x, obstacle.getBody().getPosition().y, width, height);
                    gameplay.addObstacleParticle(particle);
                    particle = PoolManager.obstacleParticlePool.obtain();
                    // The second particle of each pass spawns in a box a third of the size, offset
                    // by a third of the width and height from the body position.
                    particle.init(obstacle.getBody().getPosition().x + width/3f, obstacle.getBody().getPosition().y + height/3f, width/3f, height/3f);
                    gameplay.addObstacleParticle(particle);

                }
            }
            // kill only marks the obstacle dead and queues an ObstacleKillAction; the body is not
            // destroyed inside this callback.
            obstacle.kill();
            shot.bounce();
        }else if(aCat == PhysicsConstants.OBSTACLE_PHYSICS && bCat == PhysicsConstants.SHOT_PHYSICS){
            // Mirror of the branch above, with the obstacle as fixture A and the shot as fixture
            // B.
            gameplay.addScorePoints(25);
            final Shot shot = (Shot) b.getBody().getUserData();
            final Obstacle obstacle = (Obstacle) a.getBody().getUserData();

            gameplay.bouncyGame.breaks.random().play(gameplay.bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f);

            PolygonShape poly = ((PolygonShape) (obstacle.getBody().getFixtureList()).first().getShape());
            poly.getVertex(1, gameplay.polygonVector);
            final float width = gameplay.polygonVector.x;
            final float height = gameplay.polygonVector.y;
            if (gameplay.bouncyGame.prefs.getBoolean(Strings.particles, true)) {
                for (int i = 0; i < width * height * 1.25f; i++) {
                    ObstacleParticle particle = PoolManager.obstacleParticlePool.obtain();
                    particle.init(obstacle.getBody().getPosition().x, obstacle.getBody().getPosition().y, width, height);
                    gameplay.addObstacleParticle(particle);
                    particle = PoolManager.obstacleParticlePool.obtain();
                    particle.init(obstacle.getBody().getPosition().x + width/3f, obstacle.getBody().getPosition().y + height/3f, width/3f, height/3f);
                    gameplay.addObstacleParticle(particle);

                }
            }
            obstacle.kill();
            shot.bounce();
        }else if(aCat == PhysicsConstants.SHOT_PHYSICS && bCat == PhysicsConstants.FLOOR_PHYSICS){
            final Shot shot = (Shot) a.getBody().getUserData();
            shot.bounce();
        }else if(aCat == PhysicsConstants.FLOOR_PHYSICS && bCat == PhysicsConstants.SHOT_PHYSICS){
            final Shot shot = (Shot) b.getBody().getUserData();
            shot.bounce();
        }else if(aCat == PhysicsConstants.ITEM_PHYSICS && bCat == PhysicsConstants.PLAYER_PHYSICS){
            // The 50 points are added before the item type is checked, so an item that is neither
            // Beans nor Wings still scores.
            gameplay.addScorePoints(50);
            if(a.getBody().getUserData() instanceof Beans){
                final Beans bean = (Beans) a.getBody().getUserData();

                gameplay.fuel += bean.getFuelAmount();
                // Fuel is capped at 100: with 90 fuel, a bean worth 25 leaves 100, not 115.
                if(gameplay.fuel > 100f)
                    gameplay.fuel = 100f;

                bean.kill();

                gameplay.bouncyGame.beanSounds.random().play(gameplay.bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f);
            }else if(a.getBody().getUserData() instanceof Wings){
                final Wings wing = (Wings) a.getBody().getUserData();

                // Wing time adds up across pickups but is capped at 5 after the sound plays: 4
                // left plus a wing of 3 gives 5.
                gameplay.wingDuration += wing.getDuration();

                gameplay.bouncyGame.wingsSounds.random().play(gameplay.bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f);

                if(gameplay.wingDuration > 5f)
                    gameplay.wingDuration = 5f;

                wing.kill();
            }
        }else if(aCat == PhysicsConstants.PLAYER_PHYSICS && bCat == PhysicsConstants.ITEM_PHYSICS){
            gameplay.addScorePoints(50);
            if(b.getBody().getUserData() instanceof Beans){
                final Beans bean = (Beans) b.getBody().getUserData();

                gameplay.fuel += bean.getFuelAmount();
                if(gameplay.fuel > 100f)
                    gameplay.fuel = 100f;

                bean.kill();

                gameplay.bouncyGame.beanSounds.random().play(gameplay.bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f);
            }else if(b.getBody().getUserData() instanceof Wings){
                final Wings wing = (Wings) b.getBody().getUserData();

                gameplay.wingDuration += wing.getDuration();

                gameplay.bouncyGame.wingsSounds.random().play(gameplay.bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f);

                if(gameplay.wingDuration > 5f)
                    gameplay.wingDuration = 5f;

                wing.kill();
            }
        }else if(aCat == PhysicsConstants.TRAMPOLINE_PHYSICS && bCat == PhysicsConstants.PLAYER_PHYSICS){
            ((Trampoline) a.getBody().getUserData()).getAnimation().play();
            gameplay.bouncyGame.trampolineSound.play(gameplay.bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f);

            // The player's velocity is not changed here; a TrampolineBounceAction is queued
            // instead, and bouncePlayerOffTrampoline below is the method in this class that
            // performs such a bounce.
            gameplay.box2dActions.add(new TrampolineBounceAction(this));
            gameplay.bouncyGame.entityManager.buttPlayer.getAnimation().play();
        }else if(aCat == PhysicsConstants.PLAYER_PHYSICS && bCat == PhysicsConstants.TRAMPOLINE_PHYSICS){
            ((Trampoline) b.getBody().getUserData()).getAnimation().play();
            gameplay.bouncyGame.trampolineSound.play(gameplay.bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f);

            gameplay.box2dActions.add(new TrampolineBounceAction(this));
            gameplay.bouncyGame.entityManager.buttPlayer.getAnimation().play();
        }
    }

    /**
     * Applies an impulse at the player's centre, opposite to the given body's velocity and a fifth
     * of its size, and raises the spin by a hundredth of that x velocity: a body moving at (10,
     * -20) gives an impulse of (-2, 4) and adds 0.1 to the angular velocity.
     */
    void pushPlayerAwayFrom(Fixture a) {
        Body playerBody = gameplay.bouncyGame.entityManager.buttPlayer.body;
        playerBody.applyLinearImpulse(-a.getBody().getLinearVelocity().x/5f, -a.getBody().getLinearVelocity().y/5f, playerBody.getPosition().x, playerBody.getPosition().y, true);
        playerBody.setAngularVelocity(playerBody.getAngularVelocity() - -a.getBody().getLinearVelocity().x * 0.01f);
    }

    /**
     * Speeds up horizontal motion by a quarter, turns any downward velocity upward, then adds an
     * upward impulse of 10 at the centre: a velocity of (4, -8) becomes (5, 8) before the impulse.
     */
    void bouncePlayerOffTrampoline() {
        Body playerBody = gameplay.bouncyGame.entityManager.buttPlayer.body;
        playerBody.setLinearVelocity(playerBody.getLinearVelocity().x * 1.25f, Math.abs(-playerBody.getLinearVelocity().y));
        playerBody.applyLinearImpulse(0f, 10f, playerBody.getPosition().x, playerBody.getPosition().y, true);
    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse contactImpulse) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();

        short aCat = a.getFilterData().categoryBits;
        short bCat = b.getFilterData().categoryBits;

        if(aCat == PhysicsConstants.PLAYER_PHYSICS && (bCat == PhysicsConstants.OBSTACLE_PHYSICS || bCat == PhysicsConstants.FLOOR_PHYSICS)){
            float totalImpulse = 0;
            // The normal impulses of all points in the contact manifold are summed: two points at
            // 15 and 12 give 27, which reaches the 25 threshold and triggers the animation and a
            // random slap sound.
            float[] impulses = contactImpulse.getNormalImpulses();
            for(float impulse : impulses)
                totalImpulse += impulse;

            if(totalImpulse >= 25f) {

                gameplay.bouncyGame.entityManager.buttPlayer.getAnimation().play();
                gameplay.bouncyGame.slaps.random().play(gameplay.bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f);

            }
        }else if((aCat == PhysicsConstants.OBSTACLE_PHYSICS || aCat == PhysicsConstants.FLOOR_PHYSICS) && bCat == PhysicsConstants.PLAYER_PHYSICS){
            float totalImpulse = 0;
            float[] impulses = contactImpulse.getNormalImpulses();
            for(float impulse : impulses)
                totalImpulse += impulse;

            if(totalImpulse >= 25f) {

                gameplay.bouncyGame.entityManager.buttPlayer.getAnimation().play();
                gameplay.bouncyGame.slaps.random().play(gameplay.bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f);
            }
        }
    }
}
