/*
 * Runs one session of the game as a libGDX screen: either the main menu with its self-propelled
 * player, or a run in one of the playable modes, along with the pause, about, highscore and
 * remove-ads dialogs drawn on a scene2d stage. Each restart or mode change throws the screen away.
 * The click handler resets the SpawnGenerator statics, disposes the shared entity manager and
 * hands a new Gameplay to the game, and that constructor registers itself as BouncyGame.gameplay.
 * show() loads the shared sounds once, sizes the camera, spawns the starting level and builds the
 * dialogs in a fixed order. Each render() steps physics at a fixed rate, spawns the next stretch
 * of level as the player advances, frees finished pooled entities, draws the world and then the
 * stage, and finally checks for falling out or hitting water. Spawners feed the lists here through
 * the add methods, which destroy the oldest bodies once a list reaches its cap.
 */
package com.jalnetor.theruns.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.theruns.Animation;
import com.jalnetor.theruns.Beans;
import com.jalnetor.theruns.BouncyGame;
import com.jalnetor.theruns.Box2dAction;
import com.jalnetor.theruns.Gamemode;
import com.jalnetor.theruns.Obstacle;
import com.jalnetor.theruns.ObstacleParticle;
import com.jalnetor.theruns.PoolManager;
import com.jalnetor.theruns.Strings;
import com.jalnetor.theruns.Trampoline;
import com.jalnetor.theruns.Utils;
import com.jalnetor.theruns.WallSprite;
import com.jalnetor.theruns.Wings;
import com.jalnetor.theruns.entities.Gas;
import com.jalnetor.theruns.entities.Shot;
import com.jalnetor.theruns.entities.SpawnGenerator;

public class Gameplay implements Screen {
    /**
     * Viewport height in world units; the width follows the screen aspect at class load, so
     * Gdx.graphics must already exist then. For example, 1920x1080 gives 20 * 1920 / 1080, about
     * 35.56 units.
     */
    public static float virtualHeight = 20;
    public static float virtualWidth = (Gameplay.virtualHeight * Gdx.graphics.getWidth()) / Gdx.graphics.getHeight();
    /**
     * Static, so the ad timer and loss count survive the fresh Gameplay made on every restart;
     * attemptToPlayAd reads and resets both.
     */
    public static float adTimer = 0f;
    public static int lossCount = 0;

    private OrthographicCamera camera = new OrthographicCamera();

    public BouncyGame bouncyGame;

    /**
     * Frame time not yet used up by fixed physics steps; the remainder below one step carries into
     * the next frame.
     */
    private double accumulator;

    /**
     * Queued actions run and are cleared in render after the physics steps. They are also flushed
     * at the start of each exhaust or shoot click, so pending changes land before the new impulse.
     */
    public Array<Box2dAction> box2dActions = new Array<>();

    /**
     * Latch that allows one splash per entry into the water; it is cleared on a splash and set
     * again once the player is above the water line.
     */
    private boolean backUpFromWater = true;

    public Array<Gas> gas = new Array<>();
    public Array<Shot> shot = new Array<>();
    public Array<Obstacle> obstacles = new Array<>();
    public Array<ObstacleParticle> obstacleParticles = new Array<>();

    /**
     * Floor, ceiling and ramp bodies, kept in spawn order so index 0 is always the oldest, which
     * the trimming in addWorldPiece and addRamp relies on.
     */
    public Array<Body> world = new Array<>();
    public Array<Body> ramp = new Array<>();

    public Array<Beans> beans = new Array<>();
    public Array<Wings> wings = new Array<>();
    public Array<Trampoline> trampolines = new Array<>();
    public Array<WallSprite> wallSprites = new Array<>();

    /**
     * Scratch vector reused by every getVertex call in render, so drawing bodies allocates nothing
     * per frame.
     */
    public Vector2 polygonVector = new Vector2();

    /**
     * Culling area for wall sprites: 1.25 times the viewport width, spanning y from 0 to the
     * viewport height, and re-centred on the camera x every frame.
     */
    public Rectangle cameraRectangle;

    /**
     * Scales frame time before the 0.25 s clamp in render.
     */
    private float deltaMultiplier = 1f;

    /**
     * Fixed physics step of 1/60 s fed to the entity manager.
     */
    private float step = 1f / 60f;

    /**
     * Largest player x reached this run, which forms part of the score; randomFartTime times the
     * automatic exhaust on the main menu.
     */
    private float farthestDistance, randomFartTime = 0f;

    public boolean paused;

    /**
     * Ranges from 0 to 100: exhaust and shoot spend it, it is clamped at 0, and the HUD bar width
     * is proportional to it.
     */
    public float fuel;

    /**
     * Seconds of wings left; it counts down in render, and the wing frame is drawn while it stays
     * above 0.
     */
    public float wingDuration;

    /**
     * Bonus score from addScorePoints; the shown score adds the whole units of farthestDistance to
     * it.
     */
    private int points;

    /**
     * highscore is loaded from preferences per mode in show; totalScore holds the final score once
     * the highscore menu opens.
     */
    private int highscore = 0, totalScore;

    /**
     * Built once on the first show and reused; it is started in render when the player reaches the
     * water.
     */
    private Animation splashAnimation;

    public Gamemode gamemode;

    public Stage stage;

    private TextButton menuButton, resume, mainMenu, restart, settingsButton, buttExhaust, buttShoot,
            aboutBackButton, playAgainButton, dontSaveScoreButton;

    private Dialog menu, mainMenuDialog, aboutDialog, highscoreMenu, removeAdsDialog;

    private Label scoreLabel, highscoreLabel, exhaustLabel, shootLabel, speedLabel, aboutLabel, highscoreTitle,
            highscoreAmount, youtube, twitch, twitter, creditsLabel;

    /**
     * Leaderboard labels, indexed 0 to 5 by restructureLeaderboard.
     */
    private Label[] highscores;

    private CheckBox saveName;

    private Table table, highscoreTable;

    private TextField nameInput;

    /**
     * The gamemode field is still null in a fresh instance, so reset runs for any non-null mode
     * before the mode is stored. Since the stage is also still null, reset here only recolours an
     * existing player.
     */
    public Gameplay(BouncyGame bouncyGame, Gamemode gamemode) {
        this.bouncyGame = bouncyGame;
        // Set before show runs, so code that reaches the current screen through this static, such
        // as attemptToPlayAd after setScreen, gets this instance.
        BouncyGame.gameplay = this;

        if (this.gamemode != gamemode) {
            reset();
            this.gamemode = gamemode;
        }
    }

    @Override
    public void show() {
        // Refreshes the leaderboard text only when the label array exists.
        if (highscores != null) {
            restructureLeaderboard();
        }
        // Per-run score state is zeroed each time the screen is shown.
        totalScore = 0;
        points = 0;
        farthestDistance = 0f;

        // The key is the mode name plus the save suffix, defaulting to 0, so on a first run any
        // positive score counts as a new highscore.
        highscore = bouncyGame.prefs.getInteger(gamemode.name + Strings.highscoreSaveString, 0);

        if (menu != null)
            menu.setVisible(false);

        if (highscoreMenu != null)
            highscoreMenu.setVisible(false);

        paused = false;

        fuel = 100f;

        wingDuration = 0f;

        // Sounds live on the shared game object and load only once, while farts is still null.
        // farts ends up with 14 entries: fart0 to fart9, then fart10 to fart13, because the second
        // loop prefixes "fart1" to i.
        if (bouncyGame.farts == null) {
            bouncyGame.farts = new Array<>();
            for (int i = 0; i < 10; i++) {
                bouncyGame.farts.add(Gdx.audio.newSound(Gdx.files.internal("sounds/fart" + i + ".mp3")));
            }
            for (int i = 0; i < 4; i++) {
                bouncyGame.farts.add(Gdx.audio.newSound(Gdx.files.internal("sounds/fart1" + i + ".mp3")));
            }
            bouncyGame.fizzleFarts = new Array<>();
            for (int i = 0; i < 4; i++) {
                bouncyGame.fizzleFarts.add(Gdx.audio.newSound(Gdx.files.internal("sounds/fartfizzle" + i + ".mp3")));
            }
            bouncyGame.slaps = new Array<>();
            for (int i = 0; i < 4; i++) {
                bouncyGame.slaps.add(Gdx.audio.newSound(Gdx.files.internal("sounds/slap" + i + ".mp3")));
            }
            bouncyGame.beanSounds = new Array<>();
            for (int i = 0; i < 4; i++) {
                bouncyGame.beanSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/beans" + i + ".mp3")));
            }
            bouncyGame.breaks = new Array<>();
            for (int i = 0; i < 4; i++) {
                bouncyGame.breaks.add(Gdx.audio.newSound(Gdx.files.internal("sounds/break" + i + ".mp3")));
            }
            bouncyGame.splashes = new Array<>();
            for (int i = 0; i < 5; i++) {
                bouncyGame.splashes.add(Gdx.audio.newSound(Gdx.files.internal("sounds/splash" + i + ".mp3")));
            }
            bouncyGame.wingsSounds = new Array<>();
            for (int i = 0; i < 4; i++) {
                bouncyGame.wingsSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/wings" + i + ".mp3")));
            }
            bouncyGame.laserSound = Gdx.audio.newSound(Gdx.files.internal("sounds/laser.mp3"));
            bouncyGame.shafted = Gdx.audio.newSound(Gdx.files.internal("sounds/shafted.mp3"));
            bouncyGame.trampolineSound = Gdx.audio.newSound(Gdx.files.internal("sounds/trampoline.mp3"));
        }

        // Must come before the rectangle below is sized, since that reads the viewport sizes
        // resize sets.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Created and sized only once; later shows keep the same size.
        if (cameraRectangle == null) {
            cameraRectangle = new Rectangle();
            cameraRectangle.setSize(camera.viewportWidth * 1.25f, camera.viewportHeight);
        }

        bouncyGame.entityManager.setGameplay(this);
        // Drops actions queued by the previous session so they cannot act on the new bodies.
        box2dActions.clear();
        bouncyGame.shapeRenderer.setAutoShapeType(true);

        // The main menu spawns only the player and the menu box. Runs spawn the first chunk in the
        // same order render uses for every later chunk.
        if (gamemode == Gamemode.MAINMENU) {
            SpawnGenerator.spawnButt(this, true);
            SpawnGenerator.spawnMainMenuBox(this, bouncyGame.entityManager);
        } else {
            SpawnGenerator.spawnFloor(this, bouncyGame.entityManager);
            SpawnGenerator.spawnCeiling(this, bouncyGame.entityManager);
            if (gamemode == Gamemode.BLOCKBREAK)
                SpawnGenerator.spawnObstacles(this);
            SpawnGenerator.spawnButt(this, false);
            SpawnGenerator.spawnBeans(this);
            if (gamemode == Gamemode.THERUNS) {
                SpawnGenerator.spawnWings(this);
            }
            SpawnGenerator.spawnWallSprite(this);
        }

        // Order matters: buildUI adds the pause menu to the stage, so buildMenu must run first,
        // and the main-menu and about dialogs must exist before the branch below adds them.
        if (mainMenuDialog == null)
            buildMainMenu();
        if (aboutDialog == null)
            buildAbout();
        if (menu == null)
            buildMenu();
        if (stage == null)
            buildUI();
        if (removeAdsDialog == null)
            buildRemoveAdsDialog();

        // Runs show the controls for their mode and take the main-menu dialog off the stage; the
        // main menu adds it plus a hidden about dialog.
        if ((gamemode != Gamemode.MAINMENU)) {
            if (gamemode == Gamemode.THERUNS) {
                buttExhaust.setVisible(true);
            } else if (gamemode == Gamemode.BLOCKBREAK) {
                buttExhaust.setVisible(true);
                buttShoot.setVisible(true);
            }
            stage.getActors().removeValue(mainMenuDialog, false);
        } else {
            stage.addActor(mainMenuDialog);
            mainMenuDialog.setVisible(true);

            stage.addActor(aboutDialog);
            aboutDialog.setVisible(false);
        }

        // Nine splash frames, each 5 by 2.7 world units at half alpha, made into a non-looping
        // animation that stays paused until render plays it.
        if (splashAnimation == null) {
            Array<Sprite> sprites = new Array<>();
            for (int i = 0; i < 9; i++) {
                Sprite sprite = new Sprite(BouncyGame.cachedGameAtlas.get("splash" + i));
                sprite.setSize(5f, 2.7f);
                sprite.setAlpha(0.5f);
                sprites.add(sprite);
            }

            splashAnimation = new Animation(sprites, 10f, false);
            splashAnimation.pause();
        }

        // After three counted block-break plays, the tutorial labels are hidden; the count
        // defaults to 0 when unset.
        if (bouncyGame.prefs.getInteger(Strings.blockBreakPlayCount) >= 3) {
            shootLabel.setVisible(false);
            exhaustLabel.setVisible(false);
        }

        // The tint is derived from one stored value v as (1.85v, 1.25v, v); for example, v = 0.4
        // gives (0.74, 0.5, 0.4).
        bouncyGame.entityManager.buttPlayer.getAnimation().setColor(bouncyGame.prefs.getFloat(Strings.buttcolor, 1f) * 1.85f,
                bouncyGame.prefs.getFloat(Strings.buttcolor, 1f) * 1.25f, bouncyGame.prefs.getFloat(Strings.buttcolor, 1f));
        // Routes touches to the stage so its buttons and dialogs receive clicks.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        // While an ad is open, render returns before clearing or stepping anything, so game time,
        // adTimer included, stands still.
        if (BouncyGame.handler != null) {
            if (!BouncyGame.handler.isAdClosed()) {
                return;
            }
        }
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // A new chunk spawns once the player passes genTimes * 300 - 50. With genTimes 1 that
        // happens past x = 250; genTimes then becomes 2, so the next chunk spawns past x = 550.
        if (bouncyGame.entityManager.buttPlayer.body.getPosition().x > (SpawnGenerator.genTimes * 300) - 50) {
            SpawnGenerator.genTimes += 1;
            SpawnGenerator.spawnFloor(this, bouncyGame.entityManager);
            SpawnGenerator.spawnCeiling(this, bouncyGame.entityManager);
            if (gamemode == Gamemode.BLOCKBREAK)
                SpawnGenerator.spawnObstacles(this);
            SpawnGenerator.spawnBeans(this);
            if (gamemode == Gamemode.THERUNS) {
                SpawnGenerator.spawnWings(this);
            }
            SpawnGenerator.spawnWallSprite(this);
        }

        // Pausing zeroes delta, so physics, timers and animations stop while drawing continues.
        if (paused)
            delta = 0;

        // A 0.5 s hitch is clamped to 0.25 s, which runs 15 steps of 1/60 s; any remainder smaller
        // than a step stays in the accumulator.
        float frameTime = Math.min(delta * deltaMultiplier, 0.25f);
        accumulator += frameTime;

        while (accumulator >= step) {
            bouncyGame.entityManager.update(step);
            accumulator -= step;
        }

        // Counts clamped game time, so pauses and ad screens do not advance it.
        adTimer += frameTime;

        // Counts down and stops at 0 so the wing frame stops drawing.
        if (wingDuration > 0) {
            wingDuration -= frameTime;
            if (wingDuration < 0)
                wingDuration = 0;
        }

        // Queued actions run only after this frame's physics steps, then the list is cleared so
        // each action runs once.
        for (int i = 0; i < box2dActions.size; i++) {
            box2dActions.get(i).action();
        }
        box2dActions.clear();

        // On the menu, the timer restarts at a random value between -0.1 and 0.1, so a check comes
        // every 0.15 to 0.35 s, and each check exhausts with a 25% chance.
        if (gamemode == Gamemode.MAINMENU) {
            randomFartTime += frameTime;
            if (randomFartTime >= 0.25f) {
                randomFartTime = Utils.randomFloat(-0.1f, 0.1f);
                float chance = Utils.randomFloat(0, 100);
                if (chance <= 25) {
                    for (int i = 0; i < box2dActions.size; i++) {
                        box2dActions.get(i).action();
                    }
                    box2dActions.clear();
                    if (!bouncyGame.prefs.getBoolean(Strings.shouldfizzle, false)) {
                        // Volume is the exhaust setting times the overall setting as fractions;
                        // for example, 80 and 50 give 0.8 * 0.5 = 0.4.
                        bouncyGame.farts.random()
                                .play((bouncyGame.prefs.getInteger(Strings.exhaustsound, 100) * 1f / 100f)
                                        * bouncyGame.prefs.getInteger(Strings.overallsound, 100) / 100f);
                    } else {
                        bouncyGame.fizzleFarts.random()
                                .play((bouncyGame.prefs.getInteger(Strings.exhaustsound, 100) * 1f / 100f)
                                        * bouncyGame.prefs.getInteger(Strings.overallsound, 100) / 100f);
                    }
                    bouncyGame.entityManager.buttPlayer.exhaust();
                }
            }
        }

        // Only ever grows, so moving backwards never lowers the score.
        if (bouncyGame.entityManager.buttPlayer.body.getPosition().x > farthestDistance) {
            farthestDistance = bouncyGame.entityManager.buttPlayer.body.getPosition().x;
        }

        // For example, 12 points with a farthest distance of 87.6 shows "99".
        scoreLabel.setText(points + (int) farthestDistance + "");
        speedLabel.setText(
                Strings.mphString + (int) Math.ceil(bouncyGame.entityManager.buttPlayer.body.getLinearVelocity().x));

        // update returns false once an entry is finished; the entry goes back to its pool, and i--
        // keeps the item that shifted into slot i from being skipped.
        for (int i = 0; i < gas.size; i++) {
            if (!gas.get(i).update(frameTime)) {
                PoolManager.gasPool.free(gas.removeIndex(i));
                i--;
            }
        }

        for (int i = 0; i < shot.size; i++) {
            if (!shot.get(i).update(frameTime)) {
                PoolManager.shotPool.free(shot.removeIndex(i));
                i--;
            }
        }

        // Beans and wings are judged by isAlive instead of an update call, with the same
        // remove-and-step-back pattern.
        for (int i = 0; i < beans.size; i++) {
            if (!beans.get(i).isAlive()) {
                PoolManager.beanPool.free(beans.removeIndex(i));
                i--;
            }
        }

        for (int i = 0; i < wings.size; i++) {
            if (!wings.get(i).isAlive()) {
                PoolManager.wingPool.free(wings.removeIndex(i));
                i--;
            }
        }

        camera.update();

        // Keeps the culling rectangle centred on the camera's x while its bottom stays at y = 0.
        cameraRectangle.setPosition(camera.position.x - cameraRectangle.width / 2, 0);

        // Rebuilds a missing stage, re-adding the main-menu dialogs the same way show does.
        if (stage == null) {
            buildUI();

            if (gamemode == Gamemode.MAINMENU) {
                stage.addActor(mainMenuDialog);
                mainMenuDialog.setVisible(true);

                stage.addActor(aboutDialog);
                aboutDialog.setVisible(false);
            }
        }

        // The background fills the whole screen in pixel units through the stage camera: mid grey
        // in runs and dark grey on the menu.
        bouncyGame.shapeRenderer.begin();
        bouncyGame.shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
        bouncyGame.shapeRenderer.set(ShapeRenderer.ShapeType.Filled);
        if (gamemode != Gamemode.MAINMENU)
            bouncyGame.shapeRenderer.setColor(0.5f, 0.5f, 0.5f, 1f);
        else
            bouncyGame.shapeRenderer.setColor(0.2f, 0.2f, 0.2f, 1f);

        bouncyGame.shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        bouncyGame.shapeRenderer.end();

        // Switches to world units. Draw order sets layering, so later entries appear on top:
        // walls, gas, shots, beans, wings, player, wings overlay, trampolines, then splash.
        bouncyGame.batch.setProjectionMatrix(camera.combined);
        bouncyGame.batch.begin();

        // Only wall sprites are culled against the camera rectangle; everything else is always
        // drawn.
        for (int i = 0; i < wallSprites.size; i++) {
            if (wallSprites.get(i).sprite.getBoundingRectangle().overlaps(cameraRectangle)) {
                wallSprites.get(i).sprite.draw(bouncyGame.batch);
            }
        }

        for (int i = 0; i < gas.size; i++) {
            gas.get(i).getGas().draw(bouncyGame.batch);
        }

        for (int i = 0; i < shot.size; i++) {
            shot.get(i).getShot().draw(bouncyGame.batch);
        }

        for (int i = 0; i < beans.size; i++) {
            beans.get(i).getSprite().draw(bouncyGame.batch);
        }

        for (int i = 0; i < wings.size; i++) {
            wings.get(i).getSprite().draw(bouncyGame.batch);
        }

        bouncyGame.entityManager.buttPlayer.getFrame().draw(bouncyGame.batch);
        if (wingDuration > 0)
            bouncyGame.entityManager.buttPlayer.getWingsFrame().draw(bouncyGame.batch);

        // Trampolines advance their animation in the draw loop itself.
        for (int i = 0; i < trampolines.size; i++) {
            trampolines.get(i).update(frameTime);
            trampolines.get(i).getAnimation().getFrame().draw(bouncyGame.batch);
        }

        // The current frame is drawn before advancing, so the first frame shows on the frame the
        // splash starts.
        if (splashAnimation.isPlaying()) {
            splashAnimation.getFrame().draw(bouncyGame.batch);
            splashAnimation.update(frameTime);
        }

        bouncyGame.batch.end();

        // Blending is needed for the half-alpha water band and is switched off again after the
        // shape pass.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        bouncyGame.shapeRenderer.begin();
        bouncyGame.shapeRenderer.set(ShapeRenderer.ShapeType.Filled);
        // On the main menu the water line sits at -1 and no band is drawn. In runs it is the
        // bottom of the view plus one twentieth of the viewport height, which is 1 unit with a
        // 20-unit viewport.
        float waterLevel;
        if (gamemode == Gamemode.MAINMENU)
            waterLevel = -1f;
        else {
            bouncyGame.shapeRenderer.setProjectionMatrix(camera.combined);
            bouncyGame.shapeRenderer.setColor(0.5f, 0.8f, 0.25f, 0.5f);
            waterLevel = camera.position.y - camera.viewportHeight / 2 + camera.viewportHeight / 20;
            bouncyGame.shapeRenderer.rect(camera.position.x - camera.viewportWidth / 2,
                    camera.position.y - camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight / 20);
        }

        // Set again here because the main-menu branch above skipped setting the world matrix.
        bouncyGame.shapeRenderer.setProjectionMatrix(camera.combined);
        bouncyGame.shapeRenderer.setColor(0.4f, 0.3f, 0.25f, 1f);

        // Each body is drawn from its position with vertex 1 of its first polygon as width and
        // height, which matches only boxes whose vertex 1 is the far corner from the body origin.
        // Dead obstacles are freed in this filled pass, so the outline pass sees only live ones.
        for (int i = 0; i < obstacles.size; i++) {
            if (obstacles.get(i).isAlive()) {
                ((PolygonShape) obstacles.get(i).getBody().getFixtureList().first().getShape()).getVertex(1,
                        polygonVector);
                float fixtureWidth = polygonVector.x;
                float fixtureHeight = polygonVector.y;
                bouncyGame.shapeRenderer.rect(obstacles.get(i).getBody().getPosition().x,
                        obstacles.get(i).getBody().getPosition().y, fixtureWidth, fixtureHeight);
            } else {
                PoolManager.obstaclePool.free(obstacles.removeIndex(i));
                i--;
            }
        }

        // Outlines the same obstacle rectangles in black over their fills.
        bouncyGame.shapeRenderer.set(ShapeRenderer.ShapeType.Line);
        bouncyGame.shapeRenderer.setColor(Color.BLACK);

        for (int i = 0; i < obstacles.size; i++) {
            ((PolygonShape) obstacles.get(i).getBody().getFixtureList().first().getShape()).getVertex(1,
                    polygonVector);
            float fixtureWidth = polygonVector.x;
            float fixtureHeight = polygonVector.y;
            bouncyGame.shapeRenderer.rect(obstacles.get(i).getBody().getPosition().x,
                    obstacles.get(i).getBody().getPosition().y, fixtureWidth, fixtureHeight);
        }

        bouncyGame.shapeRenderer.set(ShapeRenderer.ShapeType.Filled);

        bouncyGame.shapeRenderer.setColor(0.4f, 0.3f, 0.25f, 1f);
        // update returns false when a particle has finished; it is freed and the index steps back.
        for (int i = 0; i < obstacleParticles.size; i++) {
            if (obstacleParticles.get(i).update(frameTime)) {
                bouncyGame.shapeRenderer.rect(obstacleParticles.get(i).x, obstacleParticles.get(i).y,
                        obstacleParticles.get(i).width, obstacleParticles.get(i).height);
            } else {
                PoolManager.obstacleParticlePool.free(obstacleParticles.removeIndex(i));
                i--;
            }
        }

        bouncyGame.shapeRenderer.setColor(0.2f, 0.2f, 0.2f, 1f);
        // Floor and ceiling pieces are drawn with the same vertex-1 size rule as obstacles.
        for (int i = 0; i < world.size; i++) {
            ((PolygonShape) world.get(i).getFixtureList().first().getShape()).getVertex(1, polygonVector);
            float fixtureWidth = polygonVector.x;
            float fixtureHeight = polygonVector.y;
            bouncyGame.shapeRenderer.rect(world.get(i).getPosition().x, world.get(i).getPosition().y, fixtureWidth,
                    fixtureHeight);
        }

        // Each ramp is a right triangle whose base runs along y = 0 from its x to x + width and
        // whose tip is at (x + width, height); the body's y is not used.
        for (int i = 0; i < ramp.size; i++) {
            ((PolygonShape) ramp.get(i).getFixtureList().first().getShape()).getVertex(1, polygonVector);
            float fixtureWidth = polygonVector.x;
            float fixtureHeight = polygonVector.y;
            bouncyGame.shapeRenderer.triangle(ramp.get(i).getPosition().x, 0, ramp.get(i).getPosition().x + fixtureWidth, 0, fixtureWidth + ramp.get(i).getPosition().x, fixtureHeight);
        }

        // The HUD bar is drawn in screen pixels. It starts after the highscore text, with a margin
        // of one thirtieth of the width on each side, and stops short of the pause button.
        bouncyGame.shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
        bouncyGame.shapeRenderer.set(ShapeRenderer.ShapeType.Filled);
        bouncyGame.shapeRenderer.setColor(0.44f, 0.44f, 0.44f, 1f);
        // Uses the highscore label's measured text width, which buildUI set with the game font.
        float barX = (Gdx.graphics.getWidth() / 30f) + highscoreLabel.getGlyphLayout().width + (Gdx.graphics.getWidth() / 30);
        float barY = Gdx.graphics.getHeight() / 1.1075f;
        float barWidth = (Gdx.graphics.getWidth() - barX) - menuButton.getWidth();
        float barHeight = Gdx.graphics.getHeight() / 22.5f;
        // The bar is skipped on the main menu. The green fill takes fuel / 100 of the bar; for
        // example, fuel 40 covers 40% of barWidth.
        if (gamemode != Gamemode.MAINMENU) {
            bouncyGame.shapeRenderer.rect(barX, barY, barWidth, barHeight);
            bouncyGame.shapeRenderer.set(ShapeRenderer.ShapeType.Filled);
            bouncyGame.shapeRenderer.setColor(0.3333f, 0.6235f, 0.2431f, 1f);
            bouncyGame.shapeRenderer.rect(barX, barY, barWidth * fuel / 100f, barHeight);
        }
        bouncyGame.shapeRenderer.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);

        // Drawn last so the UI sits on top of the world.
        stage.draw();
        stage.act();

        // Limits spin to between -5 and 5 rad/s.
        if (bouncyGame.entityManager.buttPlayer.body.getAngularVelocity() >= 5f)
            bouncyGame.entityManager.buttPlayer.body.setAngularVelocity(5f);
        if (bouncyGame.entityManager.buttPlayer.body.getAngularVelocity() <= -5f)
            bouncyGame.entityManager.buttPlayer.body.setAngularVelocity(-5f);

        // Runs every frame while the player is below y = -50 in a run; the controls are hidden so
        // no more input reaches the player.
        if (bouncyGame.entityManager.buttPlayer.body.getPosition().y <= -50 && gamemode != Gamemode.MAINMENU) {
            buttExhaust.setVisible(false);
            buttShoot.setVisible(false);
            // The fall sound plays only at a downward speed above 80 and while no highscore menu
            // is showing, so it is not repeated once the menu is up.
            if (bouncyGame.entityManager.buttPlayer.body.getLinearVelocity().y < -80) {
                if (highscoreMenu == null || !highscoreMenu.isVisible()) {
                    bouncyGame.shafted.play((bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f));
                }
            }
            // A score that does not beat the saved highscore, including a tie, restarts at once.
            // The steps are: reset the generator statics, dispose the entity manager, count a
            // block-break play up to 3, start a new screen, then try for an ad on that new screen.
            if (points + (int) farthestDistance <= highscore) {
                SpawnGenerator.startX = 0;
                SpawnGenerator.endX = 0;
                SpawnGenerator.genTimes = 1f;
                dispose();
                if (gamemode == Gamemode.BLOCKBREAK) {
                    int playCount = bouncyGame.prefs.getInteger(Strings.blockBreakPlayCount, 0);
                    if (playCount < 3) {
                        bouncyGame.prefs.putInteger(Strings.blockBreakPlayCount, playCount + 1);
                        bouncyGame.prefs.flush();
                    }
                }
                bouncyGame.setScreen(new Gameplay(bouncyGame, gamemode));
                BouncyGame.gameplay.attemptToPlayAd();
            } else {
                // The highscore menu is built on first need and added to the stage again whenever
                // it is missing.
                if (highscoreMenu == null) {
                    buildHighscoreMenu();
                    stage.addActor(highscoreMenu);
                }

                if(!stage.getActors().contains(highscoreMenu, false)) {
                    stage.addActor(highscoreMenu);
                }

                // The visibility check makes the save and the layout happen only on the first
                // frame of the highscore; the score goes under the same key that show reads.
                if (!highscoreMenu.isVisible()) {
                    totalScore = points + (int) farthestDistance;
                    bouncyGame.prefs.putInteger(gamemode.name + Strings.highscoreSaveString, totalScore);
                    bouncyGame.prefs.flush();

                    // Each glyph layout is measured with the header font so the centring uses the
                    // real text width.
                    highscoreTitle.setText(Strings.highscoreString);
                    highscoreTitle.getGlyphLayout().setText(bouncyGame.headerFont, Strings.highscoreString);
                    highscoreTitle.setPosition((highscoreMenu.getWidth() / 2) - (highscoreTitle.getGlyphLayout().width / 2), highscoreMenu.getHeight() / 1.35f);

                    highscoreAmount.setText(totalScore + "");
                    highscoreAmount.getGlyphLayout().setText(bouncyGame.headerFont, totalScore + "");
                    highscoreAmount.setPosition((highscoreMenu.getWidth() / 2) - (highscoreAmount.getGlyphLayout().width / 2), highscoreMenu.getHeight() / 1.75f);

                    highscoreMenu.setVisible(true);
                }
            }
        }

        // One splash is allowed per entry: it is centred on the player's x at the water line, and
        // the latch is cleared only once the player rises above the water.
        if (bouncyGame.entityManager.buttPlayer.body.getPosition().y <= waterLevel && gamemode != Gamemode.MAINMENU
                && !splashAnimation.isPlaying() && backUpFromWater) {
            splashAnimation.setPosition(bouncyGame.entityManager.buttPlayer.body.getPosition().x - splashAnimation.getFrame().getWidth() / 2,
                            waterLevel);
            splashAnimation.play();
            bouncyGame.splashes.random().play((bouncyGame.prefs.getInteger(Strings.overallsound, 100) * 1f / 100f));
            backUpFromWater = false;
        } else if (bouncyGame.entityManager.buttPlayer.body.getPosition().y > waterLevel) {
            backUpFromWater = true;
        }
    }

    /**
     * Builds a new stage with the HUD, the control buttons and the pause menu. It needs menu and
     * BouncyGame.settings to exist already, and it reads highscore, so show loads that value
     * first.
     */
    public void buildUI() {
        stage = new Stage();
        table = new Table();

        // Tutorial labels sit one tenth of the screen width in from their edges.
        float shootLabelOffset = Gdx.graphics.getWidth() / 10;

        exhaustLabel = new Label("Exhaust", bouncyGame.uiSkin);
        shootLabel = new Label("Shoot", bouncyGame.uiSkin);
        scoreLabel = new Label(points + "", bouncyGame.uiSkin);
        highscoreLabel = new Label(Strings.highscoreString + highscore, bouncyGame.uiSkin);
        highscoreLabel.getGlyphLayout().setText(bouncyGame.font, Strings.highscoreString + highscore);
        speedLabel = new Label("MPH: 0", bouncyGame.uiSkin);
        // The top-right pause button sets paused and shows the pause menu; the HUD bar in render
        // ends where this button begins.
        menuButton = new TextButton("l l", bouncyGame.uiSkin, "screen");
        menuButton.setSize(Gdx.graphics.getWidth() / 5f, Gdx.graphics.getHeight() / 6.65f);
        menuButton.getLabel().setColor(0.95f, 0.95f, 0.95f, 1f);
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                paused = true;
                menu.setVisible(true);
            }
        });

        buttExhaust = new TextButton("", bouncyGame.uiSkin, "screen");
        // Exhaust spans the full width in THERUNS and half otherwise, with its height equal to the
        // screen height minus 1.4 times the pause button's height. For example, on a 1080-pixel
        // screen the button is 162.4 px tall, leaving 852.6 px.
        if (gamemode != Gamemode.THERUNS)
            buttExhaust.setSize(Gdx.graphics.getWidth() / 2f, (Gdx.graphics.getHeight() - (menuButton.getHeight() * 1.4f)));
        else
            buttExhaust.setSize(Gdx.graphics.getWidth(), (Gdx.graphics.getHeight() - (menuButton.getHeight() * 1.4f)));
        buttExhaust.getLabel().setColor(0.1f, 0.4f, 0.04f, 1f);
        buttExhaust.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Pending actions are flushed first. With fuel left and not paused it plays a
                // sound, then exhausts and spends fuel, using the fizzle sounds once fuel is 25 or
                // less.
                for (int i = 0; i < box2dActions.size; i++) {
                    box2dActions.get(i).action();
                }
                box2dActions.clear();
                if (fuel != 0 && !paused) {
                    if (fuel <= 25) {
                        bouncyGame.fizzleFarts.random()
                                .play((bouncyGame.prefs.getInteger(Strings.exhaustsound, 100) * 1f / 100f)
                                        * bouncyGame.prefs.getInteger(Strings.overallsound, 100) / 100f);
                    } else {
                        bouncyGame.farts.random()
                                .play((bouncyGame.prefs.getInteger(Strings.exhaustsound, 100) * 1f / 100f)
                                        * bouncyGame.prefs.getInteger(Strings.overallsound, 100) / 100f);
                    }
                    bouncyGame.entityManager.buttPlayer.exhaust();
                    // THERUNS costs 5, so 20 presses empty a full tank. Other modes cost 1.35: 74
                    // presses leave 0.1, and the 75th still fires before the clamp sets fuel to 0.
                    if (gamemode != Gamemode.THERUNS)
                        fuel -= 1.35f;
                    else
                        fuel -= 5f;
                    if (fuel < 0) {
                        fuel = 0;
                    }
                }
            }
        });

        buttShoot = new TextButton("", bouncyGame.uiSkin, "screen");
        buttShoot.setSize(Gdx.graphics.getWidth() / 2f, (Gdx.graphics.getHeight() - (menuButton.getHeight() * 1.4f)));
        buttShoot.getLabel().setColor(0.1f, 0.4f, 0.04f, 1f);
        buttShoot.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                for (int i = 0; i < box2dActions.size; i++) {
                    box2dActions.get(i).action();
                }
                box2dActions.clear();
                // Shooting works only in BLOCKBREAK, costs 0.85 fuel, and plays the laser at half
                // the combined volume; for example, 100 and 100 give 0.5.
                if (fuel != 0 && gamemode == Gamemode.BLOCKBREAK && !paused) {
                    bouncyGame.laserSound.play((bouncyGame.prefs.getInteger(Strings.lasersound, 100) * 1f / 100f)
                            * bouncyGame.prefs.getInteger(Strings.overallsound, 100) / 100f / 2f);
                    bouncyGame.entityManager.buttPlayer.shoot();
                    fuel -= 0.85f;
                    if (fuel < 0) {
                        fuel = 0;
                    }
                }
            }
        });

        menuButton.setPosition(Gdx.graphics.getWidth() - menuButton.getWidth(),
                Gdx.graphics.getHeight() - (menuButton.getHeight()));

        // BLOCKBREAK puts shoot on the left and exhaust on the right, swapped when shouldflip is
        // set; THERUNS has only the exhaust button.
        if (gamemode != Gamemode.THERUNS) {
            if (!bouncyGame.prefs.getBoolean(Strings.shouldflip, false)) {
                table.add(buttShoot).left().bottom().size(buttShoot.getWidth(), buttShoot.getHeight());
                table.add(buttExhaust).right().bottom().size(buttExhaust.getWidth(), buttExhaust.getHeight());
            } else {
                table.add(buttExhaust).left().bottom().size(buttExhaust.getWidth(), buttExhaust.getHeight());
                table.add(buttShoot).right().bottom().size(buttShoot.getWidth(), buttShoot.getHeight());
            }
        } else {
            table.add(buttExhaust).left().bottom().size(buttExhaust.getWidth(), buttExhaust.getHeight());
        }

        table.bottom().left();

        // The tutorial labels follow the same side swap as the buttons.
        if (!bouncyGame.prefs.getBoolean(Strings.shouldflip, false)) {
            shootLabel.setPosition(shootLabelOffset, Gdx.graphics.getHeight() / 30);
            exhaustLabel.setPosition(Gdx.graphics.getWidth() - shootLabelOffset - shootLabel.getWidth(),
                    Gdx.graphics.getHeight() / 30);
        } else {
            exhaustLabel.setPosition(shootLabelOffset, Gdx.graphics.getHeight() / 30);
            shootLabel.setPosition(Gdx.graphics.getWidth() - shootLabelOffset - shootLabel.getWidth(),
                    Gdx.graphics.getHeight() / 30);
        }

        scoreLabel.setPosition(Gdx.graphics.getWidth() / 30f, Gdx.graphics.getHeight() / 1.15f);
        highscoreLabel.setPosition(Gdx.graphics.getWidth() / 30f, Gdx.graphics.getHeight() / 1.0755f);
        speedLabel.setPosition(Gdx.graphics.getWidth() / 30, Gdx.graphics.getHeight() / 1.07f);

        exhaustLabel.setColor(0.95f, 0.95f, 0.95f, 1f);
        shootLabel.setColor(0.95f, 0.95f, 0.95f, 1f);

        scoreLabel.setColor(0.95f, 0.95f, 0.95f, 1f);
        highscoreLabel.setColor(0.95f, 0.95f, 0.95f, 1f);
        speedLabel.setColor(0.95f, 0.95f, 0.95f, 1f);

        // Tutorial labels appear only in BLOCKBREAK, before three counted plays.
        if (gamemode == Gamemode.BLOCKBREAK && bouncyGame.prefs.getInteger(Strings.blockBreakPlayCount) < 3) {
            stage.addActor(exhaustLabel);
            stage.addActor(shootLabel);
        }

        // The main menu gets no HUD, controls or pause menu; the shared settings panel always
        // starts hidden.
        if (gamemode != Gamemode.MAINMENU) {
            stage.addActor(scoreLabel);
            stage.addActor(highscoreLabel);
            stage.addActor(table);
            stage.addActor(menuButton);
            stage.addActor(menu);

            stage.addActor(BouncyGame.settings);
        }
        BouncyGame.settings.setVisible(false);

        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Builds a full-screen pause dialog with four stacked buttons separated by gaps. Resume clears
     * paused and hides the dialog.
     */
    public void buildMenu() {
        menu = new Dialog("", bouncyGame.uiSkin, "pause");

        resume = new TextButton("RESUME", bouncyGame.uiSkin);
        resume.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 10);
        resume.getLabel().setColor(0.95f, 0.95f, 0.95f, 1f);
        resume.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                paused = false;
                menu.setVisible(false);
            }
        });

        mainMenu = new TextButton("MENU", bouncyGame.uiSkin);
        mainMenu.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 10);
        mainMenu.getLabel().setColor(0.95f, 0.95f, 0.95f, 1f);
        mainMenu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Uses the same teardown as restart, but the new screen is the main menu.
                SpawnGenerator.startX = 0;
                SpawnGenerator.endX = 0;
                SpawnGenerator.genTimes = 1f;
                dispose();
                if (gamemode == Gamemode.BLOCKBREAK) {
                    int playCount = bouncyGame.prefs.getInteger(Strings.blockBreakPlayCount, 0);
                    if (playCount < 3) {
                        bouncyGame.prefs.putInteger(Strings.blockBreakPlayCount, playCount + 1);
                        bouncyGame.prefs.flush();
                    }
                }
                bouncyGame.setScreen(new Gameplay(bouncyGame, Gamemode.MAINMENU));
                BouncyGame.gameplay.attemptToPlayAd();
            }
        });

        restart = new TextButton("RESTART", bouncyGame.uiSkin);
        restart.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 10);
        restart.getLabel().setColor(0.95f, 0.95f, 0.95f, 1f);
        restart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SpawnGenerator.startX = 0;
                SpawnGenerator.endX = 0;
                SpawnGenerator.genTimes = 1f;
                dispose();
                if (gamemode == Gamemode.BLOCKBREAK) {
                    int playCount = bouncyGame.prefs.getInteger(Strings.blockBreakPlayCount, 0);
                    if (playCount < 3) {
                        bouncyGame.prefs.putInteger(Strings.blockBreakPlayCount, playCount + 1);
                        bouncyGame.prefs.flush();
                    }
                }
                bouncyGame.setScreen(new Gameplay(bouncyGame, gamemode));
                BouncyGame.gameplay.attemptToPlayAd();
            }
        });

        settingsButton = new TextButton("SETTINGS", bouncyGame.uiSkin);
        settingsButton.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 10);
        settingsButton.getLabel().setColor(0.95f, 0.95f, 0.95f, 1f);
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Settings is one shared actor; it is added to this stage if absent, and a z-index
                // equal to the actor count lifts it above everything.
                if(!stage.getActors().contains(BouncyGame.settings, false)) {
                    stage.addActor(BouncyGame.settings);
                }
                BouncyGame.settings.setVisible(true);
                BouncyGame.settings.setZIndex(stage.getActors().size);
            }
        });
        // The gap between rows is one fifteenth of the dialog's height at this point.
        float buffer = menu.getHeight() / 15;
        menu.getContentTable().add(resume).size(resume.getWidth(), resume.getHeight()).padBottom(buffer).row();
        menu.getContentTable().add(restart).size(restart.getWidth(), restart.getHeight()).padBottom(buffer).row();
        menu.getContentTable().add(settingsButton).size(settingsButton.getWidth(), settingsButton.getHeight()).padBottom(buffer)
                .row();
        menu.getContentTable().add(mainMenu).size(mainMenu.getWidth(), mainMenu.getHeight());
        menu.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        menu.setPosition((Gdx.graphics.getWidth() / 2) - (menu.getWidth() / 2),
                (Gdx.graphics.getHeight() / 2) - (menu.getHeight() / 2));
        menu.setVisible(false);
    }

    /**
     * Builds the title dialog: mode buttons in a centred table, plus info and gear icons in the
     * top corners.
     */
    public void buildMainMenu() {
        mainMenuDialog = new Dialog("", bouncyGame.uiSkin, "mainmenu");
        mainMenuDialog.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        mainMenuDialog.setPosition(Gdx.graphics.getWidth() / 2 - mainMenuDialog.getWidth() / 2,
                Gdx.graphics.getHeight() / 2 - mainMenuDialog.getHeight() / 2);

        Table table = new Table();
        TextButton blockBreak = new TextButton("BLOCK BREAK", bouncyGame.uiSkin, "main");
        blockBreak.setSize(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 7);
        blockBreak.getLabel().setColor(0.95f, 0.95f, 0.95f, 1f);
        // Mode choices tear down and start the new mode, but skip the play count and the ad
        // attempt that restart paths run.
        blockBreak.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SpawnGenerator.startX = 0;
                SpawnGenerator.endX = 0;
                SpawnGenerator.genTimes = 1f;
                dispose();
                bouncyGame.setScreen(new Gameplay(bouncyGame, Gamemode.BLOCKBREAK));
            }
        });

        TextButton rapidRuns = new TextButton("RAPID RUNS", bouncyGame.uiSkin, "main");
        rapidRuns.setSize(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 7);
        rapidRuns.getLabel().setColor(0.95f, 0.95f, 0.95f, 1f);
        rapidRuns.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SpawnGenerator.startX = 0;
                SpawnGenerator.endX = 0;
                SpawnGenerator.genTimes = 1f;
                dispose();
                bouncyGame.setScreen(new Gameplay(bouncyGame, Gamemode.THERUNS));
            }
        });

        // The icons sit in from the corners by one 8.4th of the screen height.
        float padding = Gdx.graphics.getHeight() / 8.4f;

        ImageButton mainTitleSettingsButton = new ImageButton(
                new TextureRegionDrawable(bouncyGame.uiAtlas.findRegion("gear")));
        mainTitleSettingsButton.setSize(Gdx.graphics.getWidth() / 18, Gdx.graphics.getWidth() / 18);
        mainTitleSettingsButton.setPosition(Gdx.graphics.getWidth() - padding - mainTitleSettingsButton.getWidth(),
                Gdx.graphics.getHeight() - mainTitleSettingsButton.getHeight() - padding);
        // touchDown returns true so touchUp is delivered. The icon shrinks while held, and
        // settings opens on release wherever the touch ends.
        mainTitleSettingsButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mainTitleSettingsButton.setSize(Gdx.graphics.getWidth() / 19.5f, Gdx.graphics.getWidth() / 19.5f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mainTitleSettingsButton.setSize(Gdx.graphics.getWidth() / 18, Gdx.graphics.getWidth() / 18);
                if(!stage.getActors().contains(BouncyGame.settings, false)) {
                    stage.addActor(BouncyGame.settings);
                }
                BouncyGame.settings.setVisible(true);
                BouncyGame.settings.setZIndex(stage.getActors().size);
            }
        });

        ImageButton mainTitleAboutButton = new ImageButton(
                new TextureRegionDrawable(bouncyGame.uiAtlas.findRegion("info")));
        mainTitleAboutButton.setSize(Gdx.graphics.getWidth() / 18, Gdx.graphics.getWidth() / 18);
        mainTitleAboutButton.setPosition(padding, Gdx.graphics.getHeight() - mainTitleAboutButton.getHeight() - padding);
        mainTitleAboutButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mainTitleAboutButton.setSize(Gdx.graphics.getWidth() / 19.5f, Gdx.graphics.getWidth() / 19.5f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                mainTitleAboutButton.setSize(Gdx.graphics.getWidth() / 18, Gdx.graphics.getWidth() / 18);
                // A z-index of 500 brings the about dialog above the other title actors.
                aboutDialog.setVisible(true);
                aboutDialog.setZIndex(500);
            }
        });

        // padding is reused, now as the smaller gap between mode buttons.
        padding = Gdx.graphics.getHeight() / 45;

        Label header = new Label("THE RUNS", bouncyGame.uiSkin, "header");
        header.setColor(0.95f, 0.95f, 0.95f, 1f);
        header.getGlyphLayout().setText(bouncyGame.headerFont, "THE RUNS");
        header.setPosition(mainMenuDialog.getWidth() / 2 - header.getGlyphLayout().width / 2,
                (mainMenuDialog.getHeight() / 1.3f));

        mainMenuDialog.addActor(header);
        mainMenuDialog.addActor(mainTitleAboutButton);
        mainMenuDialog.addActor(mainTitleSettingsButton);

        table.add(rapidRuns).size(rapidRuns.getWidth(), rapidRuns.getHeight()).padBottom(padding).row();
        table.add(blockBreak).size(blockBreak.getWidth(), blockBreak.getHeight()).padBottom(padding).row();

        table.setPosition(mainMenuDialog.getWidth() / 2 - table.getWidth() / 2,
                mainMenuDialog.getHeight() / 2 - table.getHeight() / 2 - (Gdx.graphics.getHeight() / 30));
        mainMenuDialog.addActor(table);
        BouncyGame.settings.setVisible(false);
    }

    /**
     * Builds the about dialog: wrapped text, three link labels across the middle, a credits line
     * and a back button that hides the dialog.
     */
    public void buildAbout() {
        aboutDialog = new Dialog("", bouncyGame.uiSkin);
        aboutDialog.setSize(Gdx.graphics.getWidth() / 1.1f, Gdx.graphics.getHeight() / 1.1f);
        aboutDialog.setPosition(Gdx.graphics.getWidth() / 2 - aboutDialog.getWidth() / 2,
                Gdx.graphics.getHeight() / 2 - aboutDialog.getHeight() / 2);

        aboutBackButton = new TextButton("Back", bouncyGame.uiSkin);
        aboutBackButton.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 10);
        aboutBackButton.getLabel().setColor(0.95f, 0.95f, 0.95f, 1f);
        aboutBackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                aboutDialog.setVisible(false);
            }
        });

        // The trailing line breaks leave blank lines below the text, making room for the links
        // under it.
        aboutLabel = new Label(
                "My name is Alex Example, or Example Dev. I'm an independent game developer who loves to create. "
                        + "I hope you can enjoy this silly little game I made for a two day game jam I took part in! "
                        + "I spruced it up a bit, and now here we are. The voice actor was a friend of mine, Jamie Sample. \n"
                        + "I am always creating and working on projects. Check them out from the links below! \n \n \n \n",
                bouncyGame.uiSkin);
        aboutLabel.setColor(0.95f, 0.95f, 0.95f, 1f);
        aboutLabel.setWidth(aboutDialog.getWidth() / 1.1f);
        aboutLabel.setWrap(true);
        aboutLabel.setPosition(aboutDialog.getWidth() / 2 - aboutLabel.getWidth() / 2,
                aboutDialog.getHeight() / 2.25f);

        // Each link label opens a web address through Gdx.net.openURI; they sit at 1/20, 1/2.45
        // and 1/1.35 of the dialog's width.
        youtube = new Label("YouTube", bouncyGame.uiSkin, "middle");
        youtube.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
            }
        });
        youtube.setColor(0.6f, 0.9f, 0.55f, 1f);
        youtube.setPosition(aboutDialog.getWidth() / 20f, aboutDialog.getHeight() / 3f);

        twitter = new Label("Twitter", bouncyGame.uiSkin, "middle");
        twitter.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://twitter.com/ExampleDev");
            }
        });
        twitter.setColor(0.6f, 0.9f, 0.55f, 1f);
        twitter.setPosition(aboutDialog.getWidth() / 2.45f, aboutDialog.getHeight() / 3f);

        twitch = new Label("Twitch", bouncyGame.uiSkin, "middle");
        twitch.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://www.twitch.tv/example_dev");
            }
        });
        twitch.setColor(0.6f, 0.9f, 0.55f, 1f);
        twitch.setPosition(aboutDialog.getWidth() / 1.35f, aboutDialog.getHeight() / 3f);

        creditsLabel = new Label(
                "Other sounds are from freesound.org from the following accounts: soundmaker1, "
                        + "soundmaker2, soundmaker3, soundmaker4, soundmaker5, "
                        + "soundmaker6 and soundmaker7",
                bouncyGame.uiSkin, "small");
        creditsLabel.setColor(0.95f, 0.95f, 0.95f, 1f);
        creditsLabel.setWidth(aboutDialog.getWidth() / 1.1f);
        creditsLabel.setWrap(true);
        creditsLabel.setPosition(aboutDialog.getWidth() / 2 - creditsLabel.getWidth() / 2,
                aboutDialog.getHeight() / 5f);

        aboutBackButton.setPosition(aboutDialog.getWidth() / 2 - aboutBackButton.getWidth() / 2,
                aboutDialog.getHeight() / 30f);

        aboutDialog.addActor(aboutLabel);
        aboutDialog.addActor(youtube);
        aboutDialog.addActor(twitch);
        aboutDialog.addActor(twitter);
        aboutDialog.addActor(creditsLabel);
        aboutDialog.addActor(aboutBackButton);
    }

    /**
     * The highscore dialog is built hidden with empty header labels; render fills in their text
     * and centres them when a new highscore is reached.
     */
    public void buildHighscoreMenu() {
        highscoreMenu = new Dialog("", bouncyGame.uiSkin, "pause");
        highscoreMenu.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        highscoreMenu.setPosition((Gdx.graphics.getWidth() / 2) - (highscoreMenu.getWidth() / 2),
                (Gdx.graphics.getHeight() / 2) - (highscoreMenu.getHeight() / 2));

        highscoreTitle = new Label("", bouncyGame.uiSkin, "header");
        highscoreAmount = new Label("", bouncyGame.uiSkin, "header");
        int buffer = Gdx.graphics.getHeight() / 15;

        playAgainButton = new TextButton("PLAY AGAIN", bouncyGame.uiSkin);
        playAgainButton.setSize(Gdx.graphics.getWidth() / 4, Gdx.graphics.getHeight() / 10);
        playAgainButton.getLabel().setColor(0.95f, 0.95f, 0.95f, 1f);
        // Hides the menu, then runs the same teardown, play count and ad attempt as the other
        // restart paths.
        playAgainButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                highscoreMenu.setVisible(false);
                highscoreLabel.setText(Strings.highscoreString + totalScore);
                SpawnGenerator.startX = 0;
                SpawnGenerator.endX = 0;
                SpawnGenerator.genTimes = 1f;
                dispose();
                if (gamemode == Gamemode.BLOCKBREAK) {
                    int playCount = bouncyGame.prefs.getInteger(Strings.blockBreakPlayCount, 0);
                    if (playCount < 3) {
                        bouncyGame.prefs.putInteger(Strings.blockBreakPlayCount, playCount + 1);
                        bouncyGame.prefs.flush();
                    }
                }
                bouncyGame.setScreen(new Gameplay(bouncyGame, gamemode));
                BouncyGame.gameplay.attemptToPlayAd();
            }
        });

        highscoreMenu.addActor(highscoreTitle);
        highscoreMenu.addActor(highscoreAmount);
        highscoreTitle.setPosition((highscoreMenu.getWidth() / 2) - (highscoreTitle.getGlyphLayout().width / 2),
                (highscoreMenu.getHeight() / 1.35f));
        playAgainButton.setPosition((highscoreMenu.getWidth() / 2) - (playAgainButton.getWidth() / 2),
                highscoreMenu.getHeight() / 4);
        highscoreMenu.addActor(playAgainButton);

        highscoreMenu.setVisible(false);
    }

    /**
     * The remove-ads prompt: yes hides it and brings the settings panel to the top; no only hides
     * it.
     */
    public void buildRemoveAdsDialog() {
        removeAdsDialog = new Dialog("", bouncyGame.uiSkin, "pause");
        removeAdsDialog.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Label label = new Label("REMOVE ADS?", bouncyGame.uiSkin, "header");
        label.getGlyphLayout().setText(bouncyGame.headerFont, "REMOVE ADS?");
        label.setPosition((removeAdsDialog.getWidth() / 2) - (label.getGlyphLayout().width / 2),
                (removeAdsDialog.getHeight() / 1.75f));

        float sides = Gdx.graphics.getWidth() / 7.5f;

        TextButton yes = new TextButton("YES", bouncyGame.uiSkin);
        yes.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 10);
        yes.setPosition(sides, removeAdsDialog.getHeight() / 2.45f);
        yes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                removeAdsDialog.setVisible(false);
                if(!stage.getActors().contains(BouncyGame.settings, false)) {
                    stage.addActor(BouncyGame.settings);
                }
                BouncyGame.settings.setVisible(true);
                BouncyGame.settings.setZIndex(stage.getActors().size);
            }
        });

        TextButton no = new TextButton("NO", bouncyGame.uiSkin);
        no.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 10);
        no.setPosition(Gdx.graphics.getWidth() - no.getWidth() - sides, removeAdsDialog.getHeight() / 2.45f);
        no.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                removeAdsDialog.setVisible(false);
            }
        });

        removeAdsDialog.addActor(label);
        removeAdsDialog.addActor(yes);
        removeAdsDialog.addActor(no);
    }

    /**
     * Fills six ranks from keys of mode name, suffix and index. A stored score of 0 shows just the
     * rank; otherwise the rank, name and score are joined with dashes.
     */
    public void restructureLeaderboard() {
        for (int i = 0; i < 6; i++) {
            int currentHighscore = bouncyGame.prefs.getInteger(gamemode.name + Strings.highscoreSaveString + i, 0);
            String currentScoreName = bouncyGame.prefs.getString(gamemode.name + Strings.highscorename + i, "");
            if (currentHighscore != 0) {
                highscores[i].setText((i + 1) + Strings.dash + currentScoreName + Strings.dash + currentHighscore);
            } else {
                highscores[i].setText((i + 1) + "");
            }
        }
    }

    public void addGas(Gas gas) {
        this.gas.add(gas);
    }

    public void addShot(Shot shot) {
        this.shot.add(shot);
    }

    public void addObstacle(Obstacle obstacle) {
        this.obstacles.add(obstacle);
    }

    public void addObstacleParticle(ObstacleParticle p) {
        this.obstacleParticles.add(p);
    }

    /**
     * Once 150 pieces are held, the oldest 75 bodies are destroyed; removeRange includes both
     * ends, so 0 to 74 drops exactly those 75.
     */
    public void addWorldPiece(Body body) {
        world.add(body);
        if (world.size >= 150) {
            for (int i = 0; i < 75; i++) {
                bouncyGame.entityManager.getWorld().destroyBody(world.get(i));
            }
            world.removeRange(0, 74);
        }
    }

    /**
     * Ramps use the same rule: at 20, the oldest 10 are destroyed and removed.
     */
    public void addRamp(Body object) {
        ramp.add(object);
        if(ramp.size >= 20) {
            for(int i = 0; i < 10; i++) {
                bouncyGame.entityManager.getWorld().destroyBody(ramp.get(i));
            }
            ramp.removeRange(0, 9);
        }
    }

    /**
     * At 40 beans, the oldest 20 bodies are destroyed first, then those beans are freed to the
     * pool and removed from the front one at a time.
     */
    public void addBeans(Beans bean) {
        beans.add(bean);
        if (beans.size >= 40) {
            for (int i = 0; i < 20; i++) {
                bouncyGame.entityManager.getWorld().destroyBody(beans.get(i).body);
            }
            for (int i = 0; i < 20; i++) {
                PoolManager.beanPool.free(beans.get(0));
                beans.removeIndex(0);
            }
        }
    }

    /**
     * At 10 wings, the oldest 5 are destroyed, freed and removed.
     */
    public void addWings(Wings wing) {
        wings.add(wing);
        if (wings.size >= 10) {
            for (int i = 0; i < 5; i++) {
                bouncyGame.entityManager.getWorld().destroyBody(wings.get(i).body);
            }
            for (int i = 0; i < 5; i++) {
                PoolManager.wingPool.free(wings.get(0));
                wings.removeIndex(0);
            }
        }
    }

    /**
     * At 30 trampolines, the oldest 15 are destroyed, freed and removed.
     */
    public void addTrampoline(Trampoline trampoline) {
        trampolines.add(trampoline);
        if (trampolines.size >= 30) {
            for (int i = 0; i < 15; i++) {
                bouncyGame.entityManager.getWorld().destroyBody(trampolines.get(i).body);
            }
            for (int i = 0; i < 15; i++) {
                PoolManager.trampolinePool.free(trampolines.get(0));
                trampolines.removeIndex(0);
            }
        }
    }

    /**
     * Height stays at 20 units and width follows the aspect; for example, 2400x1080 gives about
     * 44.44 units.
     */
    @Override
    public void resize(int width, int height) {
        camera.setToOrtho(false, virtualHeight * width / height, virtualHeight);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // A hidden Gameplay is never shown again, so its stage goes with it.
        stage.dispose();
    }

    /**
     * Drops any existing stage so buildUI makes a fresh one, then reapplies the stored player
     * tint.
     */
    public void reset() {
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
        if (bouncyGame.entityManager.buttPlayer != null)
            bouncyGame.entityManager.buttPlayer.getAnimation().setColor(
                    bouncyGame.prefs.getFloat(Strings.buttcolor, 1f) * 1.85f,
                    bouncyGame.prefs.getFloat(Strings.buttcolor, 1f) * 1.25f, bouncyGame.prefs.getFloat(Strings.buttcolor, 1f));
    }

    /**
     * Disposes the entity manager shared by every Gameplay; restart paths call this before
     * creating the next screen.
     */
    @Override
    public void dispose() {
        bouncyGame.entityManager.dispose();
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    /**
     * Every call counts a loss. An ad plays after 200 s of game time, or after 3 losses with at
     * least 60 s. Both counters reset even when no ad handler is set. It is called on the new
     * screen, so the remove-ads prompt goes on the stage that is drawn.
     */
    private void attemptToPlayAd() {
        // For example, a third loss with 75 s on the timer meets the second condition.
        lossCount++;
        if (adTimer >= 200 || (lossCount >= 3 && adTimer >= 60)) {
            lossCount = 0;
            adTimer = 0;

            if (BouncyGame.handler != null) {
                BouncyGame.handler.playInterstitialAd();
                // The remove-ads prompt shows at most once, after at least 5 counted ad plays, and
                // the flag is saved at once.
                int playCount = bouncyGame.prefs.getInteger(Strings.adplaycount, 0);
                boolean removeAdsPlayed = bouncyGame.prefs.getBoolean(Strings.removeadspopupplayed, false);
                if (playCount >= 5 && !removeAdsPlayed) {
                    removeAdsDialog.setVisible(true);
                    if(!stage.getActors().contains(removeAdsDialog, false)) {
                        stage.addActor(removeAdsDialog);
                        removeAdsDialog.setZIndex(400);
                    }
                    bouncyGame.prefs.putBoolean(Strings.removeadspopupplayed, true);
                    bouncyGame.prefs.flush();
                }
            }
        }
    }

    /**
     * Adds to the bonus part of the score; the shown total also includes distance.
     */
    public void addScorePoints(int points) {
        this.points += points;
    }
}
