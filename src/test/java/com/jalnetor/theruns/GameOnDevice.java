package com.jalnetor.theruns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.beldaren.IabHelper;
import com.jalnetor.theruns.screens.Gameplay;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * Starts AndroidLauncher on the stand-in device and plays it as a player would: touches where the
 * things on the screen are, the back key, frames going by.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameOnDevice {
    protected Device<AndroidLauncher> device;
    protected AndroidLauncher app;

    /** A fresh install: the app starts and shows the main menu. */
    protected void launch() {
        // Static, so reset before each launch, since an earlier case may have turned ads off.
        Constants.isAdsDisabled = false;
        device = new Device<>(AndroidLauncher.class);
        app = device.activity;
        // The game is ready once its screen is a Gameplay.
        until(() -> app.bouncyGame.getScreen() instanceof Gameplay);
        device.frames(2);
        gl(() -> {
            // Static ad counters outlive the app between cases, so each launch starts them at
            // zero.
            Gameplay.adTimer = 0;
            Gameplay.lossCount = 0;
        });
    }

    /** Starts the app and plays the mode whose button is shown with this text. */
    protected void start(String button, Gamemode mode) {
        launch();
        tap(button);
        until(() -> play().gamemode == mode && play().stage != null);
    }

    /** Pause, RESTART. */
    protected void restart() {
        Gameplay before = play();
        tap("l l");
        tap("RESTART");
        // A restart builds a new Gameplay; wait until its stage exists too.
        until(() -> play() != before && play().stage != null);
    }

    @After
    public void close() {
        if (device != null)
            device.close();
        // Runs after every case, even when no device was started.
        IabHelper.clearForTest();
    }

    /**
     * Runs the work on the GL thread and returns its result.
     */
    protected <V> V gl(Callable<V> work) {
        return device.gl(work);
    }

    protected void gl(Runnable work) {
        device.gl(() -> {
            work.run();
            return null;
        });
    }

    protected static Gameplay play() {
        return BouncyGame.gameplay;
    }

    protected static World world() {
        return BouncyGame.gameplay.bouncyGame.entityManager.getWorld();
    }

    /** Runs the queued Box2D actions, as the next frame would. */
    protected static void step() {
        // Runs each queued action, then clears the queue so none runs twice.
        for (Box2dAction action : BouncyGame.gameplay.box2dActions)
            action.action();
        BouncyGame.gameplay.box2dActions.clear();
    }

    /** Waits, up to ten seconds, for the condition to hold on the GL thread. */
    protected void until(Callable<Boolean> condition) {
        // Ten seconds in nanoseconds, checked once per frame.
        long end = System.nanoTime() + 10_000_000_000L;
        // Checked before each frame, so a condition that already holds costs no frame.
        while (!gl(condition)) {
            assertTrue("timed out waiting", System.nanoTime() < end);
            device.frames(1);
        }
    }

    /** The visible label showing this text, or null. */
    protected static Label label(String text) {
        return find(BouncyGame.gameplay.stage.getRoot(), text);
    }

    private static Label find(Actor actor, String text) {
        // A hidden actor hides its children, so their labels are not searched.
        if (!actor.isVisible())
            return null;
        if (actor instanceof Label && ((Label) actor).textEquals(text))
            return (Label) actor;
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren()) {
                Label found = find(child, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    protected boolean shows(String text) {
        return gl(() -> label(text) != null);
    }

    protected void tap(String text) {
        tap(() -> label(text));
    }

    protected void tap(Callable<Actor> actor) {
        tap(actor, 0.5f);
    }

    /** Touches the actor halfway up, at this fraction of its width. */
    protected void tap(Callable<Actor> actor, float across) {
        Vector2 at = gl(() -> {
            Actor a = actor.call();
            Stage stage = BouncyGame.gameplay.stage;
            // Local point to stage coordinates, then stage to screen, where device touches are
            // given.
            return stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() * across, a.getHeight() / 2)));
        });
        device.touch(at.x, at.y);
    }

    /** The main menu's icon on the left (about) or on the right (settings). */
    protected static Actor icon(boolean left) {
        for (Actor actor : BouncyGame.gameplay.stage.getActors())
            if (actor.isVisible() && actor instanceof Group)
                for (Actor child : ((Group) actor).getChildren())
                    if (child instanceof ImageButton && child.getX() < Device.WIDTH / 2 == left)
                        return child;
        return null;
    }

    /** Scrolls the settings until the actor is in view. */
    protected void reveal(Callable<Actor> actor) {
        gl(() -> {
            Actor a = actor.call();
            Vector2 at = a.localToAscendantCoordinates(BouncyGame.scrollPane.getActor(), new Vector2());
            BouncyGame.scrollPane.scrollTo(at.x, at.y, a.getWidth(), a.getHeight());
            // Applies the scroll at once instead of letting it glide over later frames.
            BouncyGame.scrollPane.updateVisualScroll();
            return null;
        });
        device.frames(2);
    }

    /** The actor that follows the label with this text in its table. */
    protected static Actor after(String text) {
        Label label = label(text);
        // getZIndex is the label's index among its parent's children, so the next index is the
        // following actor.
        return label.getParent().getChildren().get(label.getZIndex() + 1);
    }

    /** How many sounds the game has played. */
    protected int soundsPlayed() {
        // Reads the shadow's list of played sounds from the audio backend's soundPool field.
        return gl(() -> ((List<?>) field(shadowOf((SoundPool) field(Gdx.audio, "soundPool")), "playedSounds")).size());
    }

    protected static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Walks up the class chain; rethrows only when no class up to Object declares the field.
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null)
                    throw e;
            }
        }
    }
}
