package device;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnetor.theruns.AndroidLauncher;
import com.jalnetor.theruns.BouncyGame;
import com.jalnetor.theruns.screens.Loading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches AndroidLauncher on the device stand-in, lets it run for -Dseconds (10 by
 * default) and prints once a second what the screen shows. Run only by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Device<AndroidLauncher> device = new Device<>(AndroidLauncher.class);
        int seconds = Integer.getInteger("seconds", 10);
        for (int i = 0; i <= seconds; i++) {
            if (i > 0)
                device.seconds(1);
            System.out.println("[" + i + " s] " + device.gl(StartApp::screen));
        }
        device.close();
    }

    /** What the screen shows: its visible texts, and where the player is. */
    public static String screen() {
        BouncyGame game = (BouncyGame) Gdx.app.getApplicationListener();
        if (game.getScreen() == null || game.getScreen() instanceof Loading)
            return "loading screen";
        StringBuilder texts = new StringBuilder();
        collect(BouncyGame.gameplay.stage.getRoot(), texts);
        Vector2 player = game.entityManager.buttPlayer.body.getPosition();
        return BouncyGame.gameplay.gamemode + ":" + texts + " | player at ("
                + Math.round(player.x * 10) / 10f + ", " + Math.round(player.y * 10) / 10f + ")";
    }

    private static void collect(Actor actor, StringBuilder texts) {
        if (!actor.isVisible())
            return;
        if (actor instanceof Label && ((Label) actor).getText().length > 0)
            texts.append(" [").append(((Label) actor).getText().toString().trim()).append(']');
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren())
                collect(child, texts);
    }
}
