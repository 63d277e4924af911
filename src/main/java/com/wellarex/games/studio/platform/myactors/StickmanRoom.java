package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;

/**
 * The room drawn behind the main menu.
 */
public class StickmanRoom extends Image {
    public StickmanRoom() {
        super(StickmanTexture.atlasCommon.findRegion("room"));
    }
}
