package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;

/**
 * Shows one image from the buttons atlas, scaled to the actor's size. Each setter below swaps in a
 * different image.
 */
public class StickmanButton extends Actor {

	/**
	 * Only slots 0 to 23 are filled. Each setter reads the slot with the same index, so a new
	 * image needs both a slot here and its own setter.
	 */
	TextureRegion [] texstureRegion = new TextureRegion[100];
	Sprite sprite;
	
	public StickmanButton () {

		// findRegion returns null for a name the atlas lacks. Building a Sprite from that slot
		// then fails.
		texstureRegion [0] = StickmanTexture.atlasButtons.findRegion("button_target");
		texstureRegion [1] = StickmanTexture.atlasButtons.findRegion("button_jump");
		texstureRegion [2] = StickmanTexture.atlasButtons.findRegion("button_grenade");
		texstureRegion [3] = StickmanTexture.atlasButtons.findRegion("button_bomb");
		texstureRegion [4] = StickmanTexture.atlasButtons.findRegion("button_box");		
		texstureRegion [5] = StickmanTexture.atlasButtons.findRegion("button");
		texstureRegion [6] = StickmanTexture.atlasButtons.findRegion("button_pause");
		texstureRegion [7] = StickmanTexture.atlasButtons.findRegion("button_music_off");		
		texstureRegion [8] = StickmanTexture.atlasButtons.findRegion("button_music_on");
		texstureRegion [9] = StickmanTexture.atlasButtons.findRegion("button_minus");
		texstureRegion [10] = StickmanTexture.atlasButtons.findRegion("button_play");		
		texstureRegion [11] = StickmanTexture.atlasButtons.findRegion("button_plus");
		texstureRegion [12] = StickmanTexture.atlasButtons.findRegion("button_reklama");
		texstureRegion [13] = StickmanTexture.atlasButtons.findRegion("button_replay");		
		texstureRegion [14] = StickmanTexture.atlasButtons.findRegion("button_setting");
		texstureRegion [15] = StickmanTexture.atlasButtons.findRegion("button_sound_off");
		texstureRegion [16] = StickmanTexture.atlasButtons.findRegion("button_sound_on");		
		texstureRegion [17] = StickmanTexture.atlasButtons.findRegion("button_tic");
		texstureRegion [18] = StickmanTexture.atlasButtons.findRegion("button_cross");
		texstureRegion [19] = StickmanTexture.atlasButtons.findRegion("button_cross1");
		texstureRegion [20] = StickmanTexture.atlasButtons.findRegion("button_back");
		texstureRegion [21] = StickmanTexture.atlasButtons.findRegion("button_back1");
		texstureRegion [22] = StickmanTexture.atlasButtons.findRegion("button_home");
		texstureRegion [23] = StickmanTexture.atlasButtons.findRegion("button_home1");
		
		// Until a setter is called, every button shows the target image.
		sprite = new Sprite(texstureRegion[0]);
		
		stickmanTest();
	}

	/**
	 * Each call builds a new Sprite. Size, position, scale and rotation come from the actor in
	 * draw, never from the sprite, so swapping images keeps the layout.
	 */
	public void button_target() {	sprite = new Sprite(texstureRegion[0]); }	
	public void button_jump() {	sprite = new Sprite(texstureRegion[1]); }		
	public void button_grenade() {	sprite = new Sprite(texstureRegion[2]); }		
	public void button_bomb() {	sprite = new Sprite(texstureRegion[3]); }	
	public void button_box() {	sprite = new Sprite(texstureRegion[4]); }		
	public void button() {	sprite = new Sprite(texstureRegion[5]); }	
	public void button_pause() {	sprite = new Sprite(texstureRegion[6]); }		
	public void button_music_off() {	sprite = new Sprite(texstureRegion[7]); }		
	public void button_music_on() {	sprite = new Sprite(texstureRegion[8]); }	
	public void button_minus() {	sprite = new Sprite(texstureRegion[9]); }	
	public void button_play() {	sprite = new Sprite(texstureRegion[10]); }		
	public void button_plus() {	sprite = new Sprite(texstureRegion[11]); }	
	public void button_reklama() {	sprite = new Sprite(texstureRegion[12]); }	
	public void button_replay() {	sprite = new Sprite(texstureRegion[13]); }		
	public void button_setting() {	sprite = new Sprite(texstureRegion[14]); }	
	public void button_sound_off() {	sprite = new Sprite(texstureRegion[15]); }	
	public void button_sound_on() {	sprite = new Sprite(texstureRegion[16]); }		
	public void button_tic() {	sprite = new Sprite(texstureRegion[17]); }	
	public void button_cross() {	sprite = new Sprite(texstureRegion[18]); }
	public void button_cross1() {	sprite = new Sprite(texstureRegion[19]); }
	public void button_back() {	sprite = new Sprite(texstureRegion[20]); }
	public void button_back1() {	sprite = new Sprite(texstureRegion[21]); }
	public void button_home() {	sprite = new Sprite(texstureRegion[22]); }
	public void button_home1() {	sprite = new Sprite(texstureRegion[23]); }
	
	
	/**
	 * x and y are in the actor's local space. With the default size of zero nothing is ever hit,
	 * so callers must set a size first. The far edges are excluded: a 100 wide button accepts x
	 * from 0 to 99.99.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {

		if (touchable && this.getTouchable() != Touchable.enabled)
			return null;
		
		return x >= 0 && x < this.getWidth() && y >= 0 && y < this.getHeight() ? this : null;

	}
	
	/**
	 * Tint is the actor colour with its alpha multiplied by the parent's. A parent at alpha 0.5
	 * halves an opaque button to 0.5.
	 */
	@Override
	public void draw (Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(sprite, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}

	public boolean stickmanTest()

	{

		return false;
	}
	
}
