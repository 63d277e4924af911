package com.wellarex.games.studio.platform.myutils;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.wellarex.games.studio.platform.myscreens.MainGameScreen;

/**
 * The game: loads the art, batches, font, sounds and music once, then opens the main menu.
 */
public class MyGDXGame extends Game {
    /** The world stages' view in world units. */
    public static final float CAMERA_WIDTH = 6.4f;
    public static final float CAMERA_HEIGHT = 3.6f;
    public static final float HEIGHT30 = CAMERA_HEIGHT / 30;
    /** A thirtieth of the screen height in pixels; the screens reassign it on resize. */
    public static float HEIGHTUI30;

    public final int levelCount = 15;
    public final GoogleServices googleServices;
    public boolean soundOff;

    public SpriteBatch batch;
    public PolygonSpriteBatch polygonSpriteBatch;
    public BitmapFont font24;
    public Label.LabelStyle labelStyle;
    public Music music;
    public Music musicMainScreen;
    public Sound ak47;
    public Sound coin;
    public Sound grenade_sound;
    public Sound win_sound;
    public Sound hurt;
    public Sound enemy_sound;
    public Sound enemy_shot;
    /**
     * Screens replaced since the last frame. None is shown again, and one may be replaced from
     * inside its own world step, so each is disposed once the frame is over.
     */
    private final Array<Screen> replaced = new Array<>();

    public MyGDXGame(GoogleServices googleServices) {
        this.googleServices = googleServices;
    }

    @Override
    public void create() {
        HEIGHTUI30 = Gdx.graphics.getHeight() / 30;
        StickmanTexture.load();
        StickmanSkin skin = new StickmanSkin();
        batch = new SpriteBatch();
        polygonSpriteBatch = new PolygonSpriteBatch();
        font24 = new BitmapFont();
        labelStyle = new Label.LabelStyle(font24, Color.WHITE);
        ak47 = Gdx.audio.newSound(Gdx.files.internal("sounds/ak47.wav"));
        coin = Gdx.audio.newSound(Gdx.files.internal("sounds/coin.wav"));
        grenade_sound = Gdx.audio.newSound(Gdx.files.internal("sounds/grenade.wav"));
        win_sound = Gdx.audio.newSound(Gdx.files.internal("sounds/win.wav"));
        hurt = Gdx.audio.newSound(Gdx.files.internal("sounds/hurt.wav"));
        enemy_sound = Gdx.audio.newSound(Gdx.files.internal("sounds/enemy.wav"));
        enemy_shot = Gdx.audio.newSound(Gdx.files.internal("sounds/enemy_shot.wav"));
        music = Gdx.audio.newMusic(Gdx.files.internal("music/music.wav"));
        musicMainScreen = Gdx.audio.newMusic(Gdx.files.internal("music/music_main.wav"));
        setScreen(new MainGameScreen(this, skin));
    }

    @Override
    public void setScreen(Screen screen) {
        if (getScreen() != null) replaced.add(getScreen());
        super.setScreen(screen);
    }

    @Override
    public void render() {
        super.render();
        for (Screen screen : replaced) screen.dispose();
        replaced.clear();
    }
}
