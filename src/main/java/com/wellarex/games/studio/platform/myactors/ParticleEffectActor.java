/*
 * Wraps a ParticleEffect so a scene2d actor can drive it. Each act() moves the effect to the
 * actor's centre in stage coordinates and then updates it. draw() renders the effect with the
 * stage batch. setScale rescales the emitter ranges directly instead of the actor's transform.
 * start() and allowCompletion() pass straight through to the effect, to begin emission or to let
 * live particles finish.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ParticleEffectActor extends Actor {
    ParticleEffect particleEffect;
    float scaling;
    /**
     * Reused every frame for the coordinate conversion, so act() allocates nothing.
     */
    Vector2 acc = new Vector2();

    public ParticleEffectActor(ParticleEffect particleEffect) {
        this.particleEffect = particleEffect;

    }

    /**
     * This overrides Actor.setScale without calling super, so the actor's own scale never changes.
     * Emitter values are multiplied in place, so repeated calls compound: setScale(2) twice gives
     * 4x. setHigh and setLow set both min and max to the scaled max. For example, an X scale high
     * range of 4..10 with scale 0.5 becomes 5..5. For offsets, only the low range is scaled.
     */
    public void setScale(float scale) {
        // Spawn width and height scale each of their four bounds on its own, so a range keeps its
        // shape. A height high range of 2..6 with scale 0.5 becomes 1..3.
        for (ParticleEmitter emitter : particleEffect.getEmitters()) {
            scaling = emitter.getXScale().getHighMax();
            emitter.getXScale().setHigh(scaling * scale);

            scaling = emitter.getXScale().getLowMax();
            emitter.getXScale().setLow(scaling * scale);

            scaling = emitter.getVelocity().getHighMax();
            emitter.getVelocity().setHigh(scaling * scale);

            scaling = emitter.getVelocity().getLowMax();
            emitter.getVelocity().setLow(scaling * scale);

            scaling = emitter.getSpawnHeight().getHighMax();
            emitter.getSpawnHeight().setHighMax(scaling * scale);

            scaling = emitter.getSpawnHeight().getLowMax();
            emitter.getSpawnHeight().setLowMax(scaling * scale);

            scaling = emitter.getSpawnHeight().getHighMin();
            emitter.getSpawnHeight().setHighMin(scaling * scale);

            scaling = emitter.getSpawnHeight().getLowMin();
            emitter.getSpawnHeight().setLowMin(scaling * scale);

            scaling = emitter.getSpawnWidth().getHighMax();
            emitter.getSpawnWidth().setHighMax(scaling * scale);

            scaling = emitter.getSpawnWidth().getLowMax();
            emitter.getSpawnWidth().setLowMax(scaling * scale);

            scaling = emitter.getSpawnWidth().getHighMin();
            emitter.getSpawnWidth().setHighMin(scaling * scale);

            scaling = emitter.getSpawnWidth().getLowMin();
            emitter.getSpawnWidth().setLowMin(scaling * scale);

            scaling = emitter.getXOffsetValue().getLowMax();
            emitter.getXOffsetValue().setLowMax(scaling * scale);

            scaling = emitter.getXOffsetValue().getLowMin();
            emitter.getXOffsetValue().setLowMin(scaling * scale);

            scaling = emitter.getYOffsetValue().getLowMax();
            emitter.getYOffsetValue().setLowMax(scaling * scale);

            scaling = emitter.getYOffsetValue().getLowMin();
            emitter.getYOffsetValue().setLowMin(scaling * scale);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The actor's colour, parentAlpha and transform are not applied. The effect is drawn at
        // the stage position set in act().
        particleEffect.draw(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Takes the actor's local centre and converts it to stage coordinates. The effect
        // therefore follows the actor through any parent groups.
        acc.set(getWidth() / 2, getHeight() / 2);
        localToStageCoordinates(acc);
        particleEffect.setPosition(acc.x, acc.y);
        // The position must be set before update(), so newly emitted particles appear at this
        // frame's location.
        particleEffect.update(delta);
    }

    public void start() {
        particleEffect.start();
    }

    /**
     * New emission stops, but existing particles keep updating and drawing until they expire.
     */
    public void allowCompletion() {
        particleEffect.allowCompletion();
    }

}
