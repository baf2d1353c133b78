/*
 * Root libGDX game object: create() clears the static object pools, builds the shared batch, shape
 * renderer, entity manager and four sizes of one font, then hands control to a Loading screen.
 * Each render() frame handles the back key by raising the exit dialog over the gameplay stage,
 * shows or hides banner ads according to menu, pause and settings state, re-tints the settings
 * preview from its slider, and then delegates to the active screen. Once the exit dialog sets
 * endGame, the next frame exits the app instead. createSettings() and createExitDialog() build the
 * static dialogs; they need uiSkin, cachedGameAtlas and the sound arrays filled before they are
 * called.
 */
package com.jalnetor.theruns;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.jalnetor.theruns.entities.EntityManager;
import com.jalnetor.theruns.screens.Gameplay;
import com.jalnetor.theruns.screens.Loading;

public class BouncyGame extends Game{
	public TextureAtlas textureAtlas;

	public SpriteBatch batch;
	public ShapeRenderer shapeRenderer;
	public BitmapFont font;
	public BitmapFont headerFont;
	public BitmapFont smallFont;
	public BitmapFont middleFont;

	public Skin uiSkin;

	public AssetManager assets;

	public EntityManager entityManager;

	public Sound shafted;
	public Sound laserSound;
	public Sound trampolineSound;

	public Array<Sound> farts;
	public Array<Sound> fizzleFarts;
	public Array<Sound> wingsSounds;
	public Array<Sound> beanSounds;
	public Array<Sound> splashes;
	public Array<Sound> breaks;
    public Array<Sound> slaps;

	private GlyphLayout glyph;

	/**
	 * Static and set only by the constructor, so every instance shares one handler; render() and
	 * createSettings() test it for null before use.
	 */
	public static AdHandler handler;

	/**
	 * render() dereferences this without a null check as soon as back or DPAD_DOWN is pressed, so
	 * it must be set by then.
	 */
	public static Gameplay gameplay;

	public static Dialog exit;
	public static Dialog settings;
	/**
	 * Set by the exit dialog's YES button; the following render() calls Gdx.app.exit() instead of
	 * drawing.
	 */
	public boolean endGame = false;

	public Preferences prefs;
	/**
	 * Static so render() can re-tint this preview image every frame while the settings dialog is
	 * visible.
	 */
	static Image butt;
	/**
	 * The slider listeners switch its cancel-touch-focus off during a drag and back on at release,
	 * so a slider drag is not taken over by scrolling.
	 */
	public static ScrollPane scrollPane;
	static Slider buttColorSlider;

	/**
	 * createSettings() reads the "butt0" region from this map, so the map must be filled before
	 * that call.
	 */
	public static ObjectMap<String, TextureRegion> cachedGameAtlas;

	/**
	 * Only ever set to true in this class, whenever a banner is shown.
	 */
	public static boolean toggle = false;

	/**
	 * Null when ads were already disabled at the time the settings dialog was built; otherwise
	 * render() hides it once the handler reports ads disabled.
	 */
	static TextButton removeAdsButton;

    public TextureAtlas uiAtlas;
	
	public BouncyGame(AdHandler adh) {
		super();
		handler = adh;
	}

	@Override
	public void create () {
		//Clear pools
        PoolManager.exhaustPool.clear();
        PoolManager.wallSpritePool.clear();
        PoolManager.beanPool.clear();
        PoolManager.wingPool.clear();
        PoolManager.trampolinePool.clear();
        PoolManager.gasPool.clear();
        PoolManager.obstacleParticlePool.clear();
        PoolManager.obstaclePool.clear();
        PoolManager.shotPool.clear();

        assets = new AssetManager();
        uiSkin = new Skin();

        //INIT FONTS
        initFonts();
		
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		entityManager = new EntityManager();

		// Stops the Android back key from closing the app, so render() can show the exit dialog
		// instead.
		Gdx.input.setCatchBackKey(true);
		setScreen(new Loading(this));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void render() {
		if (!endGame) {
			// Checked every frame, so the button disappears on whichever frame the handler starts
			// reporting ads disabled.
			if ( handler != null && handler.isAdsDisabled() && removeAdsButton!=null && removeAdsButton.isVisible()) {
				removeAdsButton.setVisible(false);
			}

			// BACK uses isKeyPressed, so holding it repeats this block every frame; DPAD_DOWN
			// fires only on the frame it goes down.
			if ((Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.DPAD_DOWN))) {
				// The contains check keeps the dialog from being added to the stage twice; a NO
				// answer only hides it, so it stays among the actors.
				if (!BouncyGame.gameplay.stage.getActors().contains(exit,false)) {
					BouncyGame.gameplay.stage.addActor(exit);
				}
				// An index equal to the actor count moves the dialog to the end of the draw order,
				// so it draws over every other actor.
				exit.setZIndex(BouncyGame.gameplay.stage.getActors().size);
				exit.setVisible(true);
				BouncyGame.gameplay.paused = true;
			}

			//SHOW BANNER ADS ONLY ON MAIN MENU, PAUSE SCREEN, AND SETTINGS SCREEN
			if (handler != null) {
                // Banners show on the main menu, while settings is open or while gameplay is
                // paused, and are hidden in every other state; the call repeats each frame.
                if (((gameplay != null && gameplay.gamemode == Gamemode.MAINMENU) || (settings != null && settings.isVisible()) || (gameplay != null && gameplay.paused))) {
                    handler.showBannerAds(true);
                    toggle = true;
                } else {
                    handler.showBannerAds(false);
                }
            }
			if (settings != null && settings.isVisible()) {
				// The slider runs from 0.1 to 1; for example, a value of 0.4 gives red 0.74, green
				// 0.5 and blue 0.4, a warm tint that darkens toward the low end.
				butt.setColor(buttColorSlider.getValue()*1.85f,buttColorSlider.getValue()*1.25f,buttColorSlider.getValue(),1);
			}

			super.render();
		}else{
			Gdx.app.exit();
		}
	}

	private void initFonts() {
        // All sizes scale with screen height; for example, a 1000 px tall screen gives 40, then 26
        // for small (40/1.5 truncated), 80 for middle and 130 for header.
        int fontSize = Gdx.graphics.getHeight() / 25;
        FreeTypeFontGenerator.setMaxTextureSize(2048);
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Montserrat-Bold.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter.size = fontSize;
        parameter.color = Color.WHITE;
        font = generator.generateFont(parameter);

        parameter.size = (int) (fontSize / 1.5f);
        smallFont = generator.generateFont(parameter);

        parameter.size = (int) (fontSize * 2f);
        middleFont = generator.generateFont(parameter);

        parameter.size = (int) (fontSize * 3.25f);
        headerFont = generator.generateFont(parameter);
        // Dispose the generator only after the last generateFont call, because its native font
        // data is released here.
        generator.dispose();

        glyph = new GlyphLayout();
    }

	public void createSettings(){
        // The same "Settings" preferences supply each widget's starting value and receive the
        // values DONE saves.
        prefs = Gdx.app.getPreferences("Settings");
		
		settings = new Dialog("",uiSkin);
		// The dialog takes 1/1.15 (about 87%) of each screen dimension and is centred by
		// subtracting half its size from the screen's centre.
		settings.setSize(Gdx.graphics.getWidth()/1.15f, Gdx.graphics.getHeight()/1.15f);
		settings.setPosition(Gdx.graphics.getWidth()/2-settings.getWidth()/2, Gdx.graphics.getHeight()/2-settings.getHeight()/2);
		settings.setVisible(false);
		
		Label settingsLabel = new Label("SETTINGS", uiSkin);
		Label overallSoundLabel = new Label("OVERALL SOUND", uiSkin);
		
		final Slider overallSound = new Slider(0,100,1,false,uiSkin);
		overallSound.setSize(settings.getWidth()/2.5f, settings.getHeight()/10);
		overallSound.getStyle().knob.setMinHeight(Gdx.graphics.getHeight()/10);
		overallSound.setValue(prefs.getInteger(Strings.overallsound,100));
		// touchDown returns true to claim the touch, so touchUp is delivered to restore
		// cancel-touch-focus; scrollPane is assigned at the end of this method, before any touch
		// can arrive.
		overallSound.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				scrollPane.setCancelTouchFocus(false);
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				scrollPane.setCancelTouchFocus(true);
			}
		});
		
		Label exhaustSoundLabel = new Label("EXHAUST SOUND", uiSkin);
		
		final Slider exhaustSound = new Slider(0,100,1,false,uiSkin);
		exhaustSound.setSize(settings.getWidth()/2.5f, settings.getHeight()/10);
		exhaustSound.getStyle().knob.setMinHeight(Gdx.graphics.getHeight()/8);
		exhaustSound.setValue(prefs.getInteger(Strings.exhaustsound,100));
		exhaustSound.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				scrollPane.setCancelTouchFocus(false);
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				scrollPane.setCancelTouchFocus(true);
			}
		});
		
		Label laserSoundLabel = new Label("LASER SOUND", uiSkin);
		
		final Slider laserSound = new Slider(0,100,1,false,uiSkin);
		laserSound.setSize(settings.getWidth()/2.5f, settings.getHeight()/10);
		laserSound.getStyle().knob.setMinHeight(Gdx.graphics.getHeight()/10);
		laserSound.setValue(prefs.getInteger(Strings.lasersound,100));
		laserSound.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				scrollPane.setCancelTouchFocus(false);
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				scrollPane.setCancelTouchFocus(true);
			}
		});
		
		// getHeight() is an int, so the division truncates before the float conversion; for
		// example, 1000 / 15 gives 66.
		float sized = Gdx.graphics.getHeight()/15;
		
		Label alwaysFizzleLabel = new Label("EXHAUST ALWAYS FIZZLES", uiSkin);
		final CheckBox alwaysFizzle = new CheckBox("", uiSkin);
		alwaysFizzle.setChecked(prefs.getBoolean(Strings.shouldfizzle,false));
		alwaysFizzle.getImageCell().size(sized,sized);
		// Min sizes on the on and off drawables match the 'sized' image cell, so the box draws at
		// that size in both states.
		alwaysFizzle.getStyle().checkboxOff.setMinWidth(sized);
		alwaysFizzle.getStyle().checkboxOff.setMinHeight(sized);
		alwaysFizzle.getStyle().checkboxOn.setMinWidth(sized);
		alwaysFizzle.getStyle().checkboxOn.setMinHeight(sized);
		
		Label flipShootExhaustLabel = new Label("FLIP SHOOT/EXHAUST", uiSkin);
		final CheckBox flipShootExhaust = new CheckBox("", uiSkin);
		flipShootExhaust.setChecked(prefs.getBoolean(Strings.shouldflip, false));
		flipShootExhaust.getImageCell().size(sized,sized);
		flipShootExhaust.getStyle().checkboxOff.setMinWidth(sized);
		flipShootExhaust.getStyle().checkboxOff.setMinHeight(sized);
		flipShootExhaust.getStyle().checkboxOn.setMinWidth(sized);
		flipShootExhaust.getStyle().checkboxOn.setMinHeight(sized);

		Label particlesLabel = new Label("PARTICLES", uiSkin);
		final CheckBox shouldParticle = new CheckBox("",uiSkin);
		shouldParticle.setChecked(prefs.getBoolean(Strings.particles, true));
		shouldParticle.getImageCell().size(sized,sized);
		shouldParticle.getStyle().checkboxOff.setMinWidth(sized);
		shouldParticle.getStyle().checkboxOff.setMinHeight(sized);
		shouldParticle.getStyle().checkboxOn.setMinWidth(sized);
		shouldParticle.getStyle().checkboxOn.setMinHeight(sized);

		//COLOR CONTROLS
		Table colorTable = new Table();

		Label colorLabel = new Label("COLOR",uiSkin);

		butt = new Image(BouncyGame.cachedGameAtlas.get("butt0"));
		// The height is 69% of the width; for example, a 700 px wide dialog gives a 200 px wide,
		// 138 px tall image.
		butt.setSize(settings.getWidth()/3.5f, (settings.getWidth()/3.5f)-((settings.getWidth()/3.5f)*0.31f));

		// The lower bound of 0.1 keeps every tint channel above zero.
		buttColorSlider = new Slider(0.1f,1f,0.05f,false,uiSkin);
		buttColorSlider.setSize(settings.getWidth()/2.5f, settings.getHeight()/10);
		buttColorSlider.getStyle().knob.setMinHeight(Gdx.graphics.getHeight()/10);
		buttColorSlider.setValue(prefs.getFloat(Strings.buttcolor, 1f));
		buttColorSlider.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				scrollPane.setCancelTouchFocus(false);
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				scrollPane.setCancelTouchFocus(true);
			}
		});
        // Applies the stored tint at once, so the preview is right before render() starts updating
        // it.
        butt.setColor(buttColorSlider.getValue()*1.85f,buttColorSlider.getValue()*1.25f,buttColorSlider.getValue(),1);

		colorTable.add(colorLabel).height(buttColorSlider.getHeight()).row();
		colorTable.add(buttColorSlider).size(buttColorSlider.getWidth(),buttColorSlider.getHeight()).row();
		
		//END COLOR CONTROLS
		
		TextButton doneButton = new TextButton("DONE", uiSkin);
		doneButton.getLabel().setColor(0.95f, 0.95f, 0.95f, 1);
		doneButton.setSize(settings.getWidth()/2.75f,settings.getHeight()/10f);
		doneButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Scrolls back to the top so the dialog reopens there, then writes every widget
				// value; the flush persists them before gameplay.reset() runs.
				scrollPane.setScrollPercentY(0);
				settings.setVisible(false);
				prefs.putInteger(Strings.overallsound,(int)overallSound.getValue());
				prefs.putInteger(Strings.exhaustsound,(int)exhaustSound.getValue());
				prefs.putInteger(Strings.lasersound,(int)laserSound.getValue());
				prefs.putBoolean(Strings.shouldfizzle, alwaysFizzle.isChecked());
				prefs.putBoolean(Strings.shouldflip, flipShootExhaust.isChecked());
				prefs.putBoolean(Strings.particles,shouldParticle.isChecked());
				prefs.putFloat(Strings.buttcolor, buttColorSlider.getValue());
				prefs.flush();

				gameplay.reset();
			}
		});
		
		TextButton closeButton = new TextButton("CLOSE", uiSkin);
		closeButton.getLabel().setColor(0.95f, 0.95f, 0.95f, 1);
		closeButton.setSize(settings.getWidth()/2.75f,settings.getHeight()/10f);
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				settings.setVisible(false);
				// The widgets go back to the stored values, so a later DONE saves no discarded edit.
				overallSound.setValue(prefs.getInteger(Strings.overallsound,100));
				exhaustSound.setValue(prefs.getInteger(Strings.exhaustsound,100));
				laserSound.setValue(prefs.getInteger(Strings.lasersound,100));
				alwaysFizzle.setChecked(prefs.getBoolean(Strings.shouldfizzle,false));
				flipShootExhaust.setChecked(prefs.getBoolean(Strings.shouldflip, false));
				shouldParticle.setChecked(prefs.getBoolean(Strings.particles, true));
				buttColorSlider.setValue(prefs.getFloat(Strings.buttcolor, 1f));
			}
		});
		
		butt.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Reads the saved fizzle preference, not the checkbox, so an unsaved tick does not
				// change the sound yet. Volume is the exhaust fraction times the overall fraction;
				// for example, 50 and 80 give 0.5 × 0.8 = 0.4.
				if(!prefs.getBoolean(Strings.shouldfizzle, false)){
					farts.random().play((prefs.getInteger(Strings.exhaustsound, 100)*1f/100f)*(prefs.getInteger(Strings.overallsound,100)/100f));
				} else {
					fizzleFarts.random().play((prefs.getInteger(Strings.exhaustsound, 100)*1f/100f)*(prefs.getInteger(Strings.overallsound,100)/100f));
				}
			}
		});

        //TABLE 1
        Table joinTable1 = new Table();

        //TABLE 2
        Table joinTable2 = new Table();

        //REMOVE ADS BUTTON
        removeAdsButton = null;
        // The field is reset to null first, so a rebuilt dialog with ads already disabled keeps no
        // stale button; a button is created only while ads are enabled.
        if(handler != null && !handler.isAdsDisabled()) {
            removeAdsButton = new TextButton("REMOVE ADS", uiSkin);
            removeAdsButton.setSize(settings.getWidth()/2.75f,settings.getHeight()/10f);
            removeAdsButton.getLabel().setColor(0.95f, 0.95f, 0.95f, 1);
            removeAdsButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    handler.purchaseRemoveAd();
                }
            });
        }

        //ADD ITEMS TO TABLE 2
		float size = Gdx.graphics.getHeight()/30;
		// The table has two columns, so single-widget rows use colspan(2); size is height/30 with
		// integer division, for example 33 on a 1000 px screen.
		joinTable2.add(settingsLabel).colspan(2).padBottom(size).row();

		joinTable2.add(butt).size(butt.getWidth(),butt.getHeight()).padBottom(size);
		joinTable2.add(colorTable).padBottom(size).row();

        //ADD REMOVE ADS BUTTON IF NOT DISABLED
        if(removeAdsButton!=null) {
            joinTable2.add(removeAdsButton).colspan(2).size(removeAdsButton.getWidth(),removeAdsButton.getHeight()).padBottom(size).row();
        }

        //SLIDERS
		joinTable2.add(overallSoundLabel).height(overallSound.getHeight()).top().left().padRight(size);
		joinTable2.add(overallSound).size(overallSound.getWidth(), overallSound.getHeight()).padBottom(size).row();
		joinTable2.add(exhaustSoundLabel).height(exhaustSound.getHeight()).top().left().padRight(size);
		joinTable2.add(exhaustSound).size(exhaustSound.getWidth(), exhaustSound.getHeight()).padBottom(size).row();
		joinTable2.add(laserSoundLabel).height(laserSound.getHeight()).top().left().padRight(size);
		joinTable2.add(laserSound).size(laserSound.getWidth(), laserSound.getHeight()).padBottom(size).row();

        //CHECK BOXES
		joinTable2.setWidth(settings.getWidth());
		joinTable2.add(alwaysFizzleLabel).left().padBottom(size);
		joinTable2.add(alwaysFizzle).top().right().row();
        joinTable2.add(particlesLabel).left().top().padBottom(size);
        joinTable2.add(shouldParticle).top().right().row();
		joinTable2.add(flipShootExhaustLabel).left().top();
		joinTable2.add(flipShootExhaust).padBottom(size).right().row();

        //DONE AND CLOSE BUTTONS
		joinTable2.add(doneButton).padBottom(2*size).center().size(doneButton.getWidth(),doneButton.getHeight());
		joinTable2.add(closeButton).padBottom(2*size).center().size(closeButton.getWidth(),closeButton.getHeight());

        //ADD FIRST TABLE
        joinTable1.add(joinTable2);

        //SCROLLPANE TO HOLD COLUMNS
		scrollPane = new ScrollPane(joinTable1);
		// Horizontal scrolling is turned off and vertical scrolling is kept, so the tall settings
		// column scrolls only up and down.
		scrollPane.setScrollingDisabled(true, false);

        //PUT SCROLLPANE ON DIALOG AND DONE TO FINISH
		settings.getContentTable().add(scrollPane).fill().expand();
	}

	public void createExitDialog() {
		// Uses the skin's "pause" dialog style and covers the whole screen.
		exit = new Dialog("", uiSkin, "pause");
		exit.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		Label label = new Label("EXIT?", uiSkin, "middle");
		// Lays the text out with middleFont to get its width, so the next line can centre it: x =
		// screen width / 2 - text width / 2.
		label.getGlyphLayout().setText(middleFont, "EXIT?");
		label.setPosition((Gdx.graphics.getWidth()/2-label.getGlyphLayout().width/2),Gdx.graphics.getHeight()/1.5f);

		TextButton yes = new TextButton("YES", uiSkin);
		yes.setSize(Gdx.graphics.getWidth()/4, Gdx.graphics.getHeight()/10);
		yes.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				endGame = true;
			}
		});

		TextButton no = new TextButton("NO", uiSkin);
		no.setSize(Gdx.graphics.getWidth()/4, Gdx.graphics.getHeight()/10);
		no.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				// Unpausing and hiding leaves the dialog on the stage, so the next back press only
				// has to show it again.
				gameplay.paused = false;
				exit.setVisible(false);
			}
		});

		// YES sits one fifth of the width from the left, and NO mirrors it from the right; for
		// example, on a 1000 px wide screen YES is at x=200 and the 250 px NO at 1000-200-250=550.
		float size = Gdx.graphics.getWidth()/5;
		yes.setPosition(size,Gdx.graphics.getHeight()/2);
		no.setPosition(Gdx.graphics.getWidth()-size-no.getWidth(), Gdx.graphics.getHeight()/2);

		exit.addActor(label);
		exit.addActor(yes);
		exit.addActor(no);
		exit.setVisible(false);
	}
	
	@Override
	public void dispose() {
		// The gameplay screen, its physics world and its stage are released before the shared
		// assets and renderers; gameplay, uiAtlas and textureAtlas must all have been assigned.
		gameplay.dispose();
        gameplay.bouncyGame.entityManager.getWorld().dispose();
        gameplay.stage.dispose();
        gameplay.stage = null;
        assets.dispose();
        uiAtlas.dispose();
        uiSkin.dispose();
        textureAtlas.dispose();
        batch.dispose();
        shapeRenderer.dispose();
	}
}
