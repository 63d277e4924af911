package com.wellarex.games.studio.platform.myactors;

import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;

/**
 * The small burst where a hero bullet strikes.
 */
public class Boom3 extends Baam {
    public Boom3(StickmanGameScreen gameScreen) {
        super(StickmanTexture.boom3);
    }
}
