/*
 * An actor that fills its bounds with one flat colour, using a texture it builds from a pixmap at
 * construction and disposes of when it leaves the stage.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class StickmanRectangle extends Actor {
    private Texture texture;

    public StickmanRectangle (float x, float y, float width, float height, Color color) {

        // The texture size comes from the bounds cast to int, which drops the fraction: 10.7 by
        // 3.2 gives a 10 by 3 pixel texture. Draw then stretches it back to the float width and
        // height.
        createTexture ((int)width, (int)height, color);

        this.setX(x);
        this.setY(y);
        this.setWidth(width);
        this.setHeight(height);
        
        stickmanTest();
    }

    private void createTexture (int width, int height, Color color) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fillRectangle(0, 0, width, height);
        texture = new Texture(pixmap);
        // The Texture holds its own copy of the pixels, so the pixmap can be freed right after
        // upload.
        pixmap.dispose();
    }
    
    @Override
    public void draw (Batch batch, float parentAlpha) {
        Color color = getColor();
        // The actor's tint and alpha multiply the fill colour, so the fill colour can be changed
        // later without rebuilding the texture.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
    }

    /** Leaving the stage, by remove() or by the stage being cleared, frees the texture. */
    @Override
    protected void setStage (Stage stage) {
        super.setStage(stage);
        if (stage == null) texture.dispose();
    }
    
	public boolean stickmanTest()

	{

		return false;
	}    

}
