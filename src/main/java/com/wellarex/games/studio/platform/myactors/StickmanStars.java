/*
 * An actor that shows the "stars" region of the common atlas stretched to its bounds. It is drawn
 * with the actor's tint, parent alpha, origin, scale and rotation, and hit-tested on the same
 * bounds.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;

public class StickmanStars extends Actor {

	TextureRegion [] textureRegions = new TextureRegion[100];
	Sprite sprite;

	public StickmanStars() {

		// StickmanTexture.atlasCommon must already be loaded, and slot 0 is the only slot ever
		// filled.
		textureRegions[0] = StickmanTexture.atlasCommon.findRegion("stars");
		sprite = new Sprite(textureRegions[0]);
	}
	
	/**
	 * Rebuilds the sprite from the same region, which discards any changes made directly to the
	 * old sprite.
	 */
	public void stars() { sprite = new Sprite(textureRegions[0]); }
	

	@Override
	public Actor hit(float x, float y, boolean touchable) {

		if (touchable && this.getTouchable() != Touchable.enabled)
			return null;

		// The test is half-open, so a point exactly on the right or top edge misses.
		return x >= 0 && x < this.getWidth() && y >= 0 && y < this.getHeight() ? this : null;

	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(sprite, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}

}
