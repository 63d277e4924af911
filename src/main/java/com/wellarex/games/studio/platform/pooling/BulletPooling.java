/*
 * When the pool is empty, obtain() builds a new Bullet for this level screen. The pool therefore
 * never outlives that screen's world.
 */
package com.wellarex.games.studio.platform.pooling;

import com.badlogic.gdx.utils.Pool;
import com.wellarex.games.studio.platform.myactors.Bullet;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;

/**
 * Enemy bullets of a level.
 */
public class BulletPooling extends Pool<Bullet> {
    private final StickmanGameScreen screen;

    public BulletPooling(StickmanGameScreen screen) {
        this.screen = screen;
    }

    @Override
    protected Bullet newObject() {
        return new Bullet(screen);
    }
}
