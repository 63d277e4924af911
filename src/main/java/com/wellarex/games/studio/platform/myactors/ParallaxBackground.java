/*
 * Draws one background image from the parallax atlas, stretched to the actor's bounds and tinted
 * by the actor's colour and the parent alpha. switchParallax swaps which atlas region is shown,
 * and hit() reports touches within the actor's local rectangle.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;

public class ParallaxBackground extends Actor {

    Sprite sprite;

    public ParallaxBackground() {
        sprite = new Sprite(StickmanTexture.atlas_parallax.findRegion("background1"));
    }

    /**
     * Indices 0 to 3 select "background1" to "background4". Any other value, including negatives,
     * falls back to "background1".
     */
    public void switchParallax(int index) {

        switch (index) {
            case 0:
                sprite = new Sprite(StickmanTexture.atlas_parallax.findRegion("background1"));
                break;
            case 1:
                sprite = new Sprite(StickmanTexture.atlas_parallax.findRegion("background2"));
                break;
            case 2:
                sprite = new Sprite(StickmanTexture.atlas_parallax.findRegion("background3"));
                break;
            case 3:
                sprite = new Sprite(StickmanTexture.atlas_parallax.findRegion("background4"));
                break;
            default:
                sprite = new Sprite(StickmanTexture.atlas_parallax.findRegion("background1"));
                break;
        }

    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled) return null;
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // The sprite is passed as a TextureRegion, so only its region is used, and its own
        // position, size and colour are ignored. The actor must be given a size, or nothing
        // visible is drawn.
        batch.draw(sprite, getX(), getY(),
                getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }
}
