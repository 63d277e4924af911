/*
 * When the pool is empty, obtain() builds a new Granata for the level map screen. The map's
 * grenades stay apart from a level's.
 */
package com.wellarex.games.studio.platform.pooling;

import com.badlogic.gdx.utils.Pool;
import com.wellarex.games.studio.platform.myactors.Granata;
import com.wellarex.games.studio.platform.myscreens.MapGameScreen;

/**
 * The hero's grenades on the level map.
 */
public class GrenadePoolMap extends Pool<Granata> {
    private final MapGameScreen screen;

    public GrenadePoolMap(MapGameScreen screen) {
        this.screen = screen;
    }

    @Override
    protected Granata newObject() {
        return new Granata(screen);
    }
}
