package com.wellarex.games.studio.platform.myactors;

import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;

/**
 * The big explosion of a destroyed tank or a crashed enemy plane.
 */
public class Boom2 extends Baam {
    public Boom2(StickmanGameScreen gameScreen) {
        super(StickmanTexture.boom2);
    }
}
