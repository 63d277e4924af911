/*
 * When the pool is empty, obtain() builds a new BulletTank for the given level screen. Shells made
 * this way belong to that screen alone.
 */
package com.wellarex.games.studio.platform.pooling;

import com.badlogic.gdx.utils.Pool;
import com.wellarex.games.studio.platform.myactors.BulletTank;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;

/**
 * Tank and boss shells of a level.
 */
public class BulletTankPooling extends Pool<BulletTank> {
    private final StickmanGameScreen screen;

    public BulletTankPooling(StickmanGameScreen screen) {
        this.screen = screen;
    }

    @Override
    protected BulletTank newObject() {
        return new BulletTank(screen);
    }
}
