package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.wellarex.games.studio.platform.myscreens.MapGameScreen;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;

/**
 * An explosion: a copy of a loaded particle effect, started at once, scaled to world units, and
 * taken off the stage when it is complete. The caller places it and adds it to the stage.
 */
public class Baam extends ParticleEffectActor {

    public Baam(StickmanGameScreen gameScreen) {
        this(StickmanTexture.baam);
    }

    public Baam(MapGameScreen mapScreen) {
        this(StickmanTexture.baam);
    }

    Baam(ParticleEffect effect) {
        super(new ParticleEffect(effect));
        setScale(MyGDXGame.HEIGHT30 / 10f);
        start();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (particleEffect.isComplete()) remove();
    }
}
