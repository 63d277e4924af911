/*
 * An image with no drawable until grenadeIcon() gives it the grenade region of the common atlas,
 * which needs StickmanTexture.load() first.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;

/**
 * A counter's icon; each setter picks its image.
 */
public class Icon extends Image {
    public void grenadeIcon() {
        // Each call wraps the region in a new drawable.
        setDrawable(new TextureRegionDrawable(StickmanTexture.atlasCommon.findRegion("grenade")));
    }
}
