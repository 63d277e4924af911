/*
 * An image of the coin region of the common atlas, so StickmanTexture.load() must run before one
 * is built.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;

/**
 * The coin beside the coin counter.
 */
public class Coin extends Image {
    public Coin() {
        super(StickmanTexture.atlasCommon.findRegion("coin"));
    }
}
