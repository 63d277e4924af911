/*
 * Shows a full-screen blood overlay as soon as it is constructed: it adds itself to the game
 * screen's UI stage, fades out over one second and then removes itself, so callers keep no
 * reference.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;

public class StickmanBloodRect extends Actor {

    StickmanGameScreen gameScreen;
    Sprite      sprite;


    public StickmanBloodRect(StickmanGameScreen gameScreen) {
        this.gameScreen = gameScreen;

        sprite = new Sprite(StickmanTexture.atlasCommon.findRegion("blood"));
        setName("blood");
        // Sized to the window's pixel width and height.
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        gameScreen.stageUI.addActor(this);


        // fadeOut animates the actor's alpha, which draw multiplies into the batch colour;
        // removeActor then takes the overlay off the stage.
        addAction(Actions.sequence(Actions.fadeOut(1f), Actions.removeActor()));


    }

    public StickmanBloodRect(StickmanGameScreen gameScreen, boolean isPlatformGameScreen) {
        this.gameScreen = gameScreen;

        sprite = new Sprite(StickmanTexture.atlasCommon.findRegion("blood"));
        setName("blood");
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        gameScreen.stageUI.addActor(this);


        addAction(Actions.sequence(Actions.fadeOut(1f), Actions.removeActor()));


    }

    @Override

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        final Color color = getColor();
        // Multiplying by parentAlpha lets a fading parent fade the overlay as well.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(sprite, getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

    }

    /**
     * Returns null so the overlay never catches touches meant for the UI beneath it.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return null;
    }
}
