package com.wellarex.games.studio.platform.myscreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.myutils.StickmanSkin;

/**
 * Loading screen shown between screens. The next screen is built from this screen's own render,
 * never from inside the caller, which may be a Box2D contact callback.
 */
public class GdxSplashScreenGame extends ScreenAdapter {
    private final MyGDXGame myGame;
    private final StickmanSkin mySkin;
    private final int level;
    private boolean toGame;

    public GdxSplashScreenGame(MyGDXGame myGame, StickmanSkin mySkin) {
        this(myGame, mySkin, 0);
    }

    public GdxSplashScreenGame(MyGDXGame myGame, StickmanSkin mySkin, int level) {
        this.myGame = myGame;
        this.mySkin = mySkin;
        this.level = level;
    }

    /** Shows the splash, then the level map. */
    public void downloadMapSceen() {
        myGame.setScreen(this);
    }

    /** Shows the splash, then this splash's level. */
    public void downloadGameSceen() {
        toGame = true;
        myGame.setScreen(this);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        myGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        myGame.batch.begin();
        myGame.font24.draw(myGame.batch, "Loading...", 0, Gdx.graphics.getHeight() / 2f, Gdx.graphics.getWidth(), Align.center, false);
        myGame.batch.end();
        if (toGame) myGame.setScreen(new StickmanGameScreen(myGame, mySkin, level));
        else myGame.setScreen(new MapGameScreen(myGame, mySkin));
    }
}
