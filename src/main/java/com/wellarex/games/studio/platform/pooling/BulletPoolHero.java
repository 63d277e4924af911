/*
 * Hands out hero bullets for whichever screen built the pool. Each constructor sets exactly one
 * screen field, and newObject() builds each bullet for that screen.
 */
package com.wellarex.games.studio.platform.pooling;

import com.badlogic.gdx.utils.Pool;
import com.wellarex.games.studio.platform.myactors.BulletStickman;
import com.wellarex.games.studio.platform.myscreens.MapGameScreen;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;

/**
 * The hero's bullets, on the level map or in a level.
 */
public class BulletPoolHero extends Pool<BulletStickman> {
    private MapGameScreen mapScreen;
    private StickmanGameScreen gameScreen;

    public BulletPoolHero(MapGameScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    public BulletPoolHero(StickmanGameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    protected BulletStickman newObject() {
        // The map screen is tested first, and when it is null the level screen is used.
        return mapScreen != null ? new BulletStickman(mapScreen) : new BulletStickman(gameScreen);
    }
}
