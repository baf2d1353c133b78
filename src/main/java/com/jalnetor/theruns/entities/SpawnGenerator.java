/*
 * Builds the level's physics bodies and pooled entities in 300-unit segments along x, plus the
 * player ball and a menu enclosure. Static state is shared between calls. genTimes picks the
 * segment, so segment n spans x from (n-1)*300 to n*300, and startX and endX carry the floor's
 * running edge from one spawnFloor call to the next. The spawn methods pick random positions and
 * call the create helpers for Box2D bodies. They then fill a pooled entity, store it as the body's
 * user data and hand it to Gameplay. spawnWallSprite reads entityManager.buttPlayer, so spawnButt
 * must have run first.
 */
package com.jalnetor.theruns.entities;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.theruns.Animation;
import com.jalnetor.theruns.Beans;
import com.jalnetor.theruns.BouncyGame;
import com.jalnetor.theruns.Obstacle;
import com.jalnetor.theruns.PoolManager;
import com.jalnetor.theruns.Trampoline;
import com.jalnetor.theruns.Utils;
import com.jalnetor.theruns.WallSprite;
import com.jalnetor.theruns.Wings;
import com.jalnetor.theruns.screens.Gameplay;

public class SpawnGenerator {
    /**
     * startX is where the next floor piece begins and endX is where the last one ended. Both
     * persist across calls, so spawnFloor continues the previous segment instead of starting again
     * at 0.
     */
    public static float startX = 0;
    public static float endX = 0;
    /**
     * One-based segment counter: 1 means x from 0 to 300, 2 means 300 to 600, and so on. This
     * class only reads it.
     */
    public static float genTimes = 1;
    /**
     * Creates the player ball with radius 1 and stores it as entityManager.buttPlayer, replacing
     * any earlier reference; the (short) 108 argument becomes the fixture's mask bits.
     */
    public static void spawnButt(Gameplay gameplay, boolean spaceEnvironment){
        Body buttBody;
        if(spaceEnvironment){
            // In space the ball starts at y 3 and anywhere from x 1 to one unit short of the
            // screen width, with gravity scale 0 and a random angle.
            buttBody = createButtBody(gameplay.bouncyGame.entityManager.getWorld(), Utils.randomFloat(1, Gameplay.virtualWidth-1), 3, 1, PhysicsConstants.PLAYER_PHYSICS,
                    (short) 108, true);
            buttBody.setTransform(buttBody.getPosition(), (float)Math.toRadians(Utils.randomFloat(0, 360)));
        } else {
            // On the ground it always starts at (2, 2), turned to -90 degrees.
            buttBody = createButtBody(gameplay.bouncyGame.entityManager.getWorld(), 2, 2, 1, PhysicsConstants.PLAYER_PHYSICS,
                    (short) 108, false);
            buttBody.setTransform(buttBody.getPosition(), (float)Math.toRadians(-90));
        }

       Butt butt = new Butt(gameplay, buttBody);
       // This is set after both branches, so every spawn starts spinning at -1 radian per second.
       buttBody.setAngularVelocity(-1f);
       gameplay.bouncyGame.entityManager.buttPlayer = butt;
    }

    /**
     * Lays floor pieces until endX reaches this segment's end, 300*genTimes. The last piece may
     * run into the next segment, whose call then resumes from startX. Each piece is a 10-high box
     * at y -10, so its top is at y 0, where trampolines and ramps sit.
     */
    public static void spawnFloor(Gameplay gameplay, EntityManager entityManager){
        while(endX < 300*genTimes){
            float startY = -10;
            float width;
            boolean shortPiece = false;
            // The first 30 units never get short pieces, trampolines or ramps, because each of
            // these checks for x >= 30. After that, a draw of 25 or less out of 100 gives a 1 to 2
            // wide stepping piece with no extras.
            if(startX >= 30 && Utils.randomFloat(0, 100) <= 25){
                shortPiece = true;
                width = Utils.randomFloat(1, 2);
            } else {
                width = Utils.randomFloat(10, 45);

                float trampolineChance = Utils.randomFloat(0, 100);
                if(trampolineChance <= 25) {
                    // The upper bound startX+width-5 keeps a 5-wide trampoline inside the piece;
                    // for example, a piece from 40 to 60 allows x from 40 to 55.
                    float trampXPos = Utils.randomFloat(startX, startX + width-5);
                    if(trampXPos >= 30)
                        spawnTrampolines(gameplay, trampXPos);
                }

                float rampChance = Utils.randomFloat(0, 100);
                if(rampChance <= 15){
                    // Ramps are 10 wide, hence width-10 here; for example, a piece from 40 to 60
                    // allows x from 40 to 50.
                    float rampXPos = Utils.randomFloat(startX, startX + width-10);
                    if(rampXPos >= 30)
                        spawnRamp(gameplay, rampXPos, entityManager);
                }
            }
            gameplay.addWorldPiece(createWorldBody(entityManager.getWorld(), startX, startY, width, 10));
            // endX is set before the gap is added, so the while test sees the true end of solid
            // floor.
            endX = startX + width;
            // short pieces are followed by a smaller gap
            if(shortPiece)
                startX = endX + Utils.randomFloat(2, 4);
            else
                startX = endX + Utils.randomFloat(5, 8);
        }
    }

    /**
     * Adds one ceiling slab per segment, running from y 15 to 45. The first slab starts at x -50
     * and is 350 long, so it also covers space left of the start and ends at 300. Later slabs run
     * from (genTimes-1)*300 for 300 units, for example 300 to 600 for genTimes 2, so the slabs
     * join without gaps.
     */
    public static void spawnCeiling(Gameplay gameplay, EntityManager entityManager){
        if(genTimes == 1) {
            gameplay.addWorldPiece(createWorldBody(entityManager.getWorld(), -50, 15, 350, 30));
        } else {
            gameplay.addWorldPiece(createWorldBody(entityManager.getWorld(), (genTimes-1) * 300, 15, 300, 30));
        }
    }

    /**
     * Encloses the virtual screen with four 1-thick walls just outside it: below y 0, left of x 0,
     * from virtualHeight up and from virtualWidth right. The walls are extended so the corners
     * overlap.
     */
    public static void spawnMainMenuBox(Gameplay gameplay, EntityManager entityManager){
        gameplay.addWorldPiece(createWorldBody(entityManager.getWorld(), -1, -1, Gameplay.virtualWidth+2, 1));
        gameplay.addWorldPiece(createWorldBody(entityManager.getWorld(), -1, -1, 1, Gameplay.virtualHeight+2));
        gameplay.addWorldPiece(createWorldBody(entityManager.getWorld(), -1, Gameplay.virtualHeight, Gameplay.virtualWidth+2, 1));
        gameplay.addWorldPiece(createWorldBody(entityManager.getWorld(), Gameplay.virtualWidth, -1, 1, Gameplay.virtualHeight+1));

    }

    /**
     * Places 18 static boxes per call, 1 to 6 wide and 1 to 7 high, with bottom-left corners at y
     * 0 to 7. The first segment starts at x 10 to keep the spawn area clear, while later ones
     * cover the whole segment. Positions are not checked against the floor, the ramps or each
     * other.
     */
    public static void spawnObstacles(Gameplay gameplay){
        Body obstacleBody;
        for(int i = 0; i < 18; i++){
            if(genTimes == 1){
                obstacleBody = createObstacleBody(gameplay.bouncyGame.entityManager.getWorld(), Utils.randomFloat(10, 300), Utils.randomFloat(0, 7), Utils.randomFloat(1, 6), Utils.randomFloat(1, 7));
            } else {
                obstacleBody = createObstacleBody(gameplay.bouncyGame.entityManager.getWorld(), Utils.randomFloat((genTimes-1)*300, genTimes*300), Utils.randomFloat(0, 7), Utils.randomFloat(1, 6), Utils.randomFloat(1, 7));
            }
            Obstacle obstacle = PoolManager.obstaclePool.obtain();
            obstacle.init(gameplay, obstacleBody);
            // The pooled object becomes the body's user data, so code that holds only the body can
            // reach its Obstacle.
            obstacleBody.setUserData(obstacle);
            gameplay.addObstacle(obstacle);
        }
    }

    /**
     * Spawns three beans per segment at 100-unit steps, with up to 10 units of jitter and heights
     * from 3 to 12. genTimes 1 gives i from 0 to 2, so x near 100, 200 and 300. genTimes 2 gives i
     * from 3 to 5, so x near 400, 500 and 600.
     */
    public static void spawnBeans(Gameplay gameplay){
        for(int i = (int)((genTimes-1)*3); i < 3*genTimes; i++){
            Body beanBody;
            beanBody = createBeanBody(gameplay.bouncyGame.entityManager.getWorld(), ((i+1)*100+Utils.randomFloat(-10, 10)), Utils.randomFloat(3, 12));

            Beans bean = PoolManager.beanPool.obtain();
            bean.init(gameplay, beanBody);
            beanBody.setUserData(bean);
            gameplay.addBeans(bean);
        }
    }

    /**
     * Scatters decorative wall sprites, which are not physics bodies, through the segment, then
     * trims old ones behind the player.
     */
    public static void spawnWallSprite(Gameplay gameplay){
        // randomAmount, from 25 to 45, sets both the spacing, 300/randomAmount, and the index
        // range, and the start index is truncated to an int. For example, 30 gives i from 0 to 29
        // in segment 1, so x near 10, 20, up to 300, each ±20, and i from 30 to 59 in segment 2.
        float randomAmount = Utils.randomFloat(25, 45);
        for(int i = (int)((genTimes-1)*randomAmount); i < randomAmount*genTimes; i++){
            WallSprite wallSprite = PoolManager.wallSpritePool.obtain();
            wallSprite.init(300f/randomAmount*(i+1)+Utils.randomFloat(-20, 20), Utils.randomFloat(1, 12));
            boolean spaceFound = true;
            // A candidate whose bounding rectangle overlaps any sprite already placed goes
            // straight back to the pool, so a call can add fewer sprites than its index range.
            for(int k = 0; k < gameplay.wallSprites.size; k++) {
                if (wallSprite.sprite.getBoundingRectangle().overlaps(gameplay.wallSprites.get(k).sprite.getBoundingRectangle())) {
                    PoolManager.wallSpritePool.free(wallSprite);
                    spaceFound = false;
                    break;
                }
            }
            if(spaceFound) {
                gameplay.wallSprites.add(wallSprite);

                // Once more than 150 sprites are kept, those whose x is at least 100 units behind
                // the player are freed. This reads buttPlayer.body, so the player must exist.
                if(gameplay.wallSprites.size > 150){
                    int counter = 0;
                    for(int i2 = 0; i2 < gameplay.wallSprites.size; i2++){
                        if(gameplay.wallSprites.get(i2).sprite.getX() <= gameplay.bouncyGame.entityManager.buttPlayer.body.getPosition().x-100){
                            counter++;
                            PoolManager.wallSpritePool.free(gameplay.wallSprites.removeIndex(i2));
                            // removeIndex shifts later elements left, so the index is stepped back
                            // to avoid skipping the element that moved into this slot.
                            i2--;
                        }
                        // The check follows the increment, so at most 76 sprites are removed per
                        // pass.
                        if(counter > 75){
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries once per 100-unit slot, as spawnBeans does, with 40 units of x jitter. Wings spawn
     * only when a draw from 0 to 2 falls below 0.3, so some slots get none.
     */
    public static void spawnWings(Gameplay gameplay){
        for(int i = (int)((genTimes-1)*3); i < 3*genTimes; i++){
            float spawnRandom = Utils.randomFloat(0, 2);
            if(spawnRandom < 0.3f){
                Body wingBody = createWingsBody(gameplay.bouncyGame.entityManager.getWorld(), ((i+1)*100+Utils.randomFloat(-40, 40)), Utils.randomFloat(3, 12));

                Wings wings = PoolManager.wingPool.obtain();
                wings.init(gameplay, wingBody);
                wingBody.setUserData(wings);
                gameplay.addWings(wings);
            }
        }
    }

    /**
     * Builds a trampoline at floor height y 0 from a 5 by 1.45 sensor body and five frames from
     * the atlas keys trampoline0 to trampoline4. Each frame is sized 5 by 1.6 and placed at the
     * same spot. A new Array and new Sprites are made on each call; only the Trampoline itself
     * comes from a pool.
     */
    public static void spawnTrampolines(Gameplay gameplay, float xPos){
        Body trampolineBody = createTrampolineBody(gameplay.bouncyGame.entityManager.getWorld(), xPos, 0);
        Array<Sprite> frames = new Array<>();
        for(int i = 0; i < 5; i++){
            Sprite frame = new Sprite(BouncyGame.cachedGameAtlas.get("trampoline"+i));
            frames.add(frame);
            float width = 5;
            float height = 1.6f;
            frame.setSize(width, height);
            frame.setPosition(xPos, 0);
        }
        Animation trampolineAnim = new Animation(frames, 20, false);
        // The animation starts paused and plays when the player hits the trampoline.
        trampolineAnim.pause();
        Trampoline trampoline = PoolManager.trampolinePool.obtain();
        trampoline.init(gameplay, trampolineBody, trampolineAnim);
        trampolineBody.setUserData(trampoline);
        gameplay.addTrampoline(trampoline);
    }

    /**
     * Ramps are stored in Gameplay as bare bodies, with no pooled wrapper object.
     */
    public static void spawnRamp(Gameplay gameplay, float xPos, EntityManager entityManager){
        Body ramp = createRampBody(entityManager.getWorld(), xPos);
        gameplay.addRamp(ramp);
    }

    /**
     * Dynamic circle with high restitution (0.825) and low friction, so it keeps bouncing. In
     * space, gravityScale 0 removes gravity for this body only.
     */
    public static Body createButtBody(World world, float xPos, float yPos, float radius, short categoryBits, short maskBits, boolean spaceEnvironment){
        BodyDef bodyDef = new BodyDef();
        bodyDef.linearDamping = 0;
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(xPos, yPos);
        if(spaceEnvironment){
            bodyDef.gravityScale = 0;
        }

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(radius);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.friction = 0.1f;
        fixtureDef.density = 0.5f;
        fixtureDef.restitution = 0.825f;
        fixtureDef.filter.categoryBits = categoryBits;
        fixtureDef.filter.maskBits = maskBits;
        // The fixture is attached before the body is returned, and the shape is disposed right
        // after because the fixture keeps its own copy. Every create helper here relies on this.
        Body b = world.createBody(bodyDef).createFixture(fixtureDef).getBody();
        circleShape.dispose();
        return b;
    }

    /**
     * Static box whose vertices start at (0, 0), so xPos and yPos give its bottom-left corner, not
     * its centre; for example, (startX, -10, width, 10) spans y from -10 to 0. It is in the
     * FLOOR_PHYSICS category with mask bits 19, the same mask that ramps and obstacles use.
     */
    public static Body createWorldBody(World world, float xPos, float yPos, float width, float height){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(xPos, yPos);
        bodyDef.fixedRotation = true;

        PolygonShape rectShape = new PolygonShape();
        float[] vertices = {0, 0, width, 0, width, height, 0, height};
        rectShape.set(vertices);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = rectShape;
        fixtureDef.friction = 0.1f;
        fixtureDef.density = 0.0f;
        fixtureDef.filter.categoryBits = PhysicsConstants.FLOOR_PHYSICS;
        fixtureDef.filter.maskBits = 19;
        Body b = world.createBody(bodyDef).createFixture(fixtureDef).getBody();
        rectShape.dispose();
        return b;
    }

    /**
     * Static wedge 10 long that rises from 0 at xPos to 1.15 at xPos+10, a slope of 0.115; the
     * fourth vertex repeats the first.
     */
    public static Body createRampBody(World world, float xPos){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(xPos, 0);
        bodyDef.fixedRotation = true;

        PolygonShape rectShape = new PolygonShape();
        float width = 10;
        float height = 10*0.115f;
        float[] vertices = {0, 0, width, 0, width, height, 0, 0};
        rectShape.set(vertices);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = rectShape;
        fixtureDef.friction = 0.1f;
        fixtureDef.density = 0.0f;
        fixtureDef.filter.categoryBits = PhysicsConstants.FLOOR_PHYSICS;
        fixtureDef.filter.maskBits = 19;
        Body b = world.createBody(bodyDef).createFixture(fixtureDef).getBody();
        rectShape.dispose();
        return b;
    }

    /**
     * Same bottom-left-anchored static box as createWorldBody, but its fixture is in the
     * OBSTACLE_PHYSICS category.
     */
    public static Body createObstacleBody(World world, float xPos, float yPos, float width, float height){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(xPos, yPos);
        bodyDef.fixedRotation = true;

        PolygonShape rectShape = new PolygonShape();
        float[] vertices = {0, 0, width, 0, width, height, 0, height};
        rectShape.set(vertices);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = rectShape;
        fixtureDef.friction = 0.1f;
        fixtureDef.density = 0.0f;
        fixtureDef.filter.categoryBits = PhysicsConstants.OBSTACLE_PHYSICS;
        fixtureDef.filter.maskBits = 19;
        Body b = world.createBody(bodyDef).createFixture(fixtureDef).getBody();
        rectShape.dispose();
        return b;
    }

    /**
     * Kinematic sensor box from -0.25 to 2.5 across and from -0.25 to 3.5 up, so it reaches 0.25
     * past the position on the left and bottom. It is masked to PLAYER_PHYSICS only, and as a
     * sensor it reports overlap with the player without pushing it.
     */
    public static Body createBeanBody(World world, float xPos, float yPos){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(xPos, yPos);
        bodyDef.fixedRotation = true;

        PolygonShape rectShape = new PolygonShape();
        float[] vertices = {-0.25f, -0.25f, 2.5f, -0.25f, 2.5f, 3.5f, -0.25f, 3.5f};
        rectShape.set(vertices);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = rectShape;
        fixtureDef.friction = 0.0f;
        fixtureDef.density = 0.0f;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = PhysicsConstants.ITEM_PHYSICS;
        fixtureDef.filter.maskBits = PhysicsConstants.PLAYER_PHYSICS;
        Body b = world.createBody(bodyDef).createFixture(fixtureDef).getBody();
        rectShape.dispose();
        return b;
    }

    /**
     * Same kind of item sensor as a bean, but 5.25 wide and 1.75 high, spanning -0.25 to 5 across
     * and -0.25 to 1.5 up.
     */
    public static Body createWingsBody(World world, float xPos, float yPos){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(xPos, yPos);
        bodyDef.fixedRotation = true;

        PolygonShape rectShape = new PolygonShape();
        float[] vertices = {-0.25f, -0.25f, 5, -0.25f, 5, 1.5f, -0.25f, 1.5f};
        rectShape.set(vertices);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = rectShape;
        fixtureDef.friction = 0.0f;
        fixtureDef.density = 0.0f;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = PhysicsConstants.ITEM_PHYSICS;
        fixtureDef.filter.maskBits = PhysicsConstants.PLAYER_PHYSICS;
        Body b = world.createBody(bodyDef).createFixture(fixtureDef).getBody();
        rectShape.dispose();
        return b;
    }

    /**
     * Sensor 5 wide and 1.45 high, anchored at the given corner, a little lower than the 1.6-high
     * sprites that spawnTrampolines draws over it.
     */
    public static Body createTrampolineBody(World world, float xPos, float yPos){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(xPos, yPos);
        bodyDef.fixedRotation = true;

        PolygonShape rectShape = new PolygonShape();
        float[] vertices = {0, 0, 5, 0, 5, 1.45f, 0, 1.45f};
        rectShape.set(vertices);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = rectShape;
        fixtureDef.friction = 0.0f;
        fixtureDef.density = 0.0f;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = PhysicsConstants.TRAMPOLINE_PHYSICS;
        fixtureDef.filter.maskBits = PhysicsConstants.PLAYER_PHYSICS;
        Body b = world.createBody(bodyDef).createFixture(fixtureDef).getBody();
        rectShape.dispose();
        return b;
    }

    /**
     * Creates a dynamic sensor circle of radius 2 in the EXHAUST_PHYSICS category and returns it.
     * Unlike the spawn methods above, it registers nothing with Gameplay and sets no user data.
     */
    public static Body spawnExhaust(World world, float xPos, float yPos){
        BodyDef bodyDef = new BodyDef();
        bodyDef.linearDamping = 0;
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(xPos, yPos);

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(2f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.friction = 0.95f;
        fixtureDef.density = 0f;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = PhysicsConstants.EXHAUST_PHYSICS;
        fixtureDef.filter.maskBits = 12;
        Body b = world.createBody(bodyDef).createFixture(fixtureDef).getBody();
        circleShape.dispose();
        return b;
    }

    /**
     * Dynamic sensor rectangle anchored at its bottom-left corner, in the SHOT_PHYSICS category
     * with mask 12. Its gravity scale is left at the default, and the caller gets the body with no
     * further setup.
     */
    public static Body spawnShot(World world, float xPos, float yPos, float width, float height){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(xPos, yPos);

        PolygonShape rectShape = new PolygonShape();
        float[] vertices = {0, 0, width, 0, width, height, 0, height};
        rectShape.set(vertices);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = rectShape;
        fixtureDef.density = 0f;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = PhysicsConstants.SHOT_PHYSICS;
        fixtureDef.filter.maskBits = 12;
        Body b = world.createBody(bodyDef).createFixture(fixtureDef).getBody();
        rectShape.dispose();
        return b;

    }
}
