/*
 * A scene2d actor that draws one of twenty-four button images from the buttons atlas, stretched to
 * its own bounds. The constructor looks up every region once into an indexed array and shows the
 * first one. Each no-argument method then swaps the shown image by building a new Sprite from its
 * fixed slot. Drawing takes position, origin, size, scale and rotation from the actor, not from
 * the sprite, so the image fills whatever bounds the caller sets. Touch hits are tested against
 * those same bounds.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;

public class StickmanButton extends Actor {

	/**
	 * There is room for 100 regions, but only slots 0 to 23 are filled. The selector methods below
	 * index fixed slots, so a new image needs both a slot here and a matching method.
	 */
	TextureRegion [] textureRegions = new TextureRegion[100];
	Sprite sprite;
	
	public StickmanButton () {

		// StickmanTexture.atlasButtons is read statically, so that atlas must be loaded before any
		// button is built. Each name must exist in it, because a missing region leaves a null slot
		// and the Sprite built from it fails.
		textureRegions [0] = StickmanTexture.atlasButtons.findRegion("button_target");
		textureRegions [1] = StickmanTexture.atlasButtons.findRegion("button_jump");
		textureRegions [2] = StickmanTexture.atlasButtons.findRegion("button_grenade");
		textureRegions [3] = StickmanTexture.atlasButtons.findRegion("button_bomb");
		textureRegions [4] = StickmanTexture.atlasButtons.findRegion("button_box");		
		textureRegions [5] = StickmanTexture.atlasButtons.findRegion("button");
		textureRegions [6] = StickmanTexture.atlasButtons.findRegion("button_pause");
		textureRegions [7] = StickmanTexture.atlasButtons.findRegion("button_music_off");		
		textureRegions [8] = StickmanTexture.atlasButtons.findRegion("button_music_on");
		textureRegions [9] = StickmanTexture.atlasButtons.findRegion("button_minus");
		textureRegions [10] = StickmanTexture.atlasButtons.findRegion("button_play");		
		textureRegions [11] = StickmanTexture.atlasButtons.findRegion("button_plus");
		textureRegions [12] = StickmanTexture.atlasButtons.findRegion("button_reklama");
		textureRegions [13] = StickmanTexture.atlasButtons.findRegion("button_replay");		
		textureRegions [14] = StickmanTexture.atlasButtons.findRegion("button_setting");
		textureRegions [15] = StickmanTexture.atlasButtons.findRegion("button_sound_off");
		textureRegions [16] = StickmanTexture.atlasButtons.findRegion("button_sound_on");		
		textureRegions [17] = StickmanTexture.atlasButtons.findRegion("button_tic");
		textureRegions [18] = StickmanTexture.atlasButtons.findRegion("button_cross");
		textureRegions [19] = StickmanTexture.atlasButtons.findRegion("button_cross1");
		textureRegions [20] = StickmanTexture.atlasButtons.findRegion("button_back");
		textureRegions [21] = StickmanTexture.atlasButtons.findRegion("button_back1");
		textureRegions [22] = StickmanTexture.atlasButtons.findRegion("button_home");
		textureRegions [23] = StickmanTexture.atlasButtons.findRegion("button_home1");
		
		// The target image is shown until a selector method is called.
		sprite = new Sprite(textureRegions[0]);
		
		stickmanTest();
	}

	/**
	 * Each selector replaces the sprite rather than changing it, so any settings made directly on
	 * the old sprite are lost. The actor's own colour and transform still apply, because draw
	 * reads them from the actor.
	 */
	public void button_target() {	sprite = new Sprite(textureRegions[0]); }	
	public void button_jump() {	sprite = new Sprite(textureRegions[1]); }		
	public void button_grenade() {	sprite = new Sprite(textureRegions[2]); }		
	public void button_bomb() {	sprite = new Sprite(textureRegions[3]); }	
	public void button_box() {	sprite = new Sprite(textureRegions[4]); }		
	public void button() {	sprite = new Sprite(textureRegions[5]); }	
	public void button_pause() {	sprite = new Sprite(textureRegions[6]); }		
	public void button_music_off() {	sprite = new Sprite(textureRegions[7]); }		
	public void button_music_on() {	sprite = new Sprite(textureRegions[8]); }	
	public void button_minus() {	sprite = new Sprite(textureRegions[9]); }	
	public void button_play() {	sprite = new Sprite(textureRegions[10]); }		
	public void button_plus() {	sprite = new Sprite(textureRegions[11]); }	
	public void button_reklama() {	sprite = new Sprite(textureRegions[12]); }	
	public void button_replay() {	sprite = new Sprite(textureRegions[13]); }		
	public void button_setting() {	sprite = new Sprite(textureRegions[14]); }	
	public void button_sound_off() {	sprite = new Sprite(textureRegions[15]); }	
	public void button_sound_on() {	sprite = new Sprite(textureRegions[16]); }		
	public void button_tic() {	sprite = new Sprite(textureRegions[17]); }	
	public void button_cross() {	sprite = new Sprite(textureRegions[18]); }
	public void button_cross1() {	sprite = new Sprite(textureRegions[19]); }
	public void button_back() {	sprite = new Sprite(textureRegions[20]); }
	public void button_back1() {	sprite = new Sprite(textureRegions[21]); }
	public void button_home() {	sprite = new Sprite(textureRegions[22]); }
	public void button_home1() {	sprite = new Sprite(textureRegions[23]); }
	
	
	/**
	 * A hit counts only inside the half-open box from 0 to width and from 0 to height, in local
	 * coordinates. With width 64, x = 63.9 hits and x = 64 misses. When touchable is requested and
	 * the actor is not Touchable.enabled, the method returns null at once.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {

		if (touchable && this.getTouchable() != Touchable.enabled)
			return null;
		
		return x >= 0 && x < this.getWidth() && y >= 0 && y < this.getHeight() ? this : null;

	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
        Color color = getColor();
        // The actor's alpha is multiplied by the parent's, so fading a parent group fades the
        // button too.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // This nine-argument draw rotates and scales the image around the actor's origin, so
        // setOrigin decides the pivot point.
        batch.draw(sprite, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}

	public boolean stickmanTest()

	{

		return false;
	}
	
}
