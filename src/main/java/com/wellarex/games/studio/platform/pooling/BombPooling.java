/*
 * When the pool is empty, obtain() builds a fresh Bomb. Each new bomb adds itself to this screen's
 * stage and world, so the pool belongs to one level screen.
 */
package com.wellarex.games.studio.platform.pooling;

import com.badlogic.gdx.utils.Pool;
import com.wellarex.games.studio.platform.myactors.Bomb;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;

/**
 * Bombs dropped by the planes of a level.
 */
public class BombPooling extends Pool<Bomb> {
    private final StickmanGameScreen screen;

    public BombPooling(StickmanGameScreen screen) {
        this.screen = screen;
    }

    @Override
    protected Bomb newObject() {
        return new Bomb(screen);
    }
}
