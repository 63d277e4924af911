package com.wellarex.games.studio.platform.pooling;

import com.badlogic.gdx.utils.Pool;
import com.wellarex.games.studio.platform.myactors.Granata;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;

/**
 * Grenades of a level, thrown by the hero and the grenaders.
 */
public class GrenadePooling extends Pool<Granata> {
    private final StickmanGameScreen screen;

    public GrenadePooling(StickmanGameScreen screen) {
        this.screen = screen;
    }

    @Override
    protected Granata newObject() {
        return new Granata(screen);
    }
}
