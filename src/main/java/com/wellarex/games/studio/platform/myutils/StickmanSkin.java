package com.wellarex.games.studio.platform.myutils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The scene2d skin: the touchpad's touchBackground and touchKnob drawables.
 */
public class StickmanSkin extends Skin {
    public StickmanSkin() {
        super(new TextureAtlas("ui/skin.atlas"));
    }
}
