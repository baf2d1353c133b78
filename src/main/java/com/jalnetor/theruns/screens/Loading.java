/*
 * Shows a splash image while the shared asset manager loads the UI and game texture atlases in the
 * background, then hands control to the main menu. show() creates the background and queues both
 * atlases. Each render() draws the image and advances loading. Once loading is complete, it fills
 * the game's region cache and UI skin, builds the settings and exit dialogs, and switches to the
 * gameplay screen, whose switch triggers hide() to free the splash texture.
 */
package com.jalnetor.theruns.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.jalnetor.theruns.BouncyGame;
import com.jalnetor.theruns.Gamemode;

public class Loading implements Screen {


    private static Sprite background = null;
    private BouncyGame bouncyGame;

    public Loading(BouncyGame bouncyGame){
        this.bouncyGame = bouncyGame;

    }
    @Override
    public void show() {

        background = new Sprite(new Texture("loading screen.png"));
        bouncyGame.shapeRenderer.setAutoShapeType(true);

        loadAssets();

        // Width is height times 1.78, so at a height of 720 the image is about 1282 wide and is
        // centered in render(), cropping or leaving margins depending on the screen's aspect
        // ratio.
        background.setSize(Gdx.graphics.getHeight()*1.78f, Gdx.graphics.getHeight() );
    }

    @Override
    public void render(float delta) {
        this.bouncyGame.batch.begin();
        this.bouncyGame.batch.draw(background, Gdx.graphics.getWidth() / 2 - background.getWidth() / 2, 0, background.getWidth(), background.getHeight());
        this.bouncyGame.batch.end();

        // Loads for roughly one millisecond per frame, so the splash keeps redrawing while assets
        // load.
        this.bouncyGame.assets.update(1);
        if (this.bouncyGame.assets.getProgress() >= 1.0) {


            this.bouncyGame.uiAtlas = this.bouncyGame.assets.get("ui.pack");
            this.bouncyGame.textureAtlas = this.bouncyGame.assets.get("atlas.pack");

            //create a cache of regions from the game atlas
            BouncyGame.cachedGameAtlas = new ObjectMap<>(this.bouncyGame.textureAtlas.getRegions().size);
            // Builds a name-to-region lookup; if two regions share a name, the later one replaces
            // the earlier.
            for (int i = 0; i < this.bouncyGame.textureAtlas.getRegions().size; i++) {
                BouncyGame.cachedGameAtlas.put(this.bouncyGame.textureAtlas.getRegions().get(i).name, this.bouncyGame.textureAtlas.getRegions().get(i));
            }
            // Regions and fonts are registered before ui.json is loaded so styles in it can
            // resolve them by name.
            this.bouncyGame.uiSkin.addRegions(this.bouncyGame.uiAtlas);
            this.bouncyGame.uiSkin.add("default-font", this.bouncyGame.font);
            this.bouncyGame.uiSkin.add("header-font", this.bouncyGame.headerFont);
            this.bouncyGame.uiSkin.add("small-font", this.bouncyGame.smallFont);
            this.bouncyGame.uiSkin.add("middle-font", this.bouncyGame.middleFont);
            this.bouncyGame.uiSkin.load(Gdx.files.internal("ui.json"));


            this.bouncyGame.createSettings();
            this.bouncyGame.createExitDialog();

            this.bouncyGame.setScreen(new Gameplay(this.bouncyGame, Gamemode.MAINMENU));
        }

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        background.getTexture().dispose();
    }

    @Override
    public void dispose() {

    }


    /**
     * Only queues the atlases; loading happens through the update calls in render().
     */
    public void loadAssets(){



        //queue the UI atlas and the main game atlas; the game atlas is cached once loaded
        this.bouncyGame.assets.load("ui.pack", TextureAtlas.class);
        this.bouncyGame.assets.load("atlas.pack", TextureAtlas.class);

    }
}
