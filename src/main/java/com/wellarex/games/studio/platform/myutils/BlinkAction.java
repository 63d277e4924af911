package com.wellarex.games.studio.platform.myutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Switches the given colour to blinkColor and back every blinkTime seconds for duration seconds,
 * then gives it back its first value.
 */
public class BlinkAction extends Action {
    private final Color color;
    private final Color startColor;
    private final Color blinkColor;
    private final float blinkTime;
    private final float duration;
    private float time;

    public BlinkAction(Color color, Color blinkColor, float blinkTime, float duration) {
        this.color = color;
        this.startColor = new Color(color);
        this.blinkColor = blinkColor;
        this.blinkTime = blinkTime;
        this.duration = duration;
    }

    @Override
    public boolean act(float delta) {
        time += delta;
        if (time >= duration) {
            color.set(startColor);
            return true;
        }
        color.set((int) (time / blinkTime) % 2 == 0 ? blinkColor : startColor);
        return false;
    }
}
