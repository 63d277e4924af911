package com.wellarex.games.studio.platform.myutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

/**
 * A short message drawn near the bottom of the screen for a while, as on Android.
 */
public class Toast {

    public enum Length {
        SHORT(2f), LONG(3.5f);

        final float seconds;

        Length(float seconds) {
            this.seconds = seconds;
        }
    }

    private final String text;
    private final BitmapFont font;
    private final SpriteBatch batch;
    private float timeLeft;

    Toast(String text, Length length, BitmapFont font, SpriteBatch batch) {
        this.text = text;
        this.font = font;
        this.batch = batch;
        this.timeLeft = length.seconds;
    }

    /**
     * Draws the text and returns true while it still shows; false once its time is up.
     */
    public boolean render(float delta) {
        timeLeft -= delta;
        if (timeLeft <= 0) return false;
        float width = Gdx.graphics.getWidth();
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, Gdx.graphics.getHeight());
        batch.begin();
        font.draw(batch, text, 0, Gdx.graphics.getHeight() / 5f, width, Align.center, true);
        batch.end();
        return true;
    }

    public static class ToastFactory {
        // one batch serves the toasts of every factory
        private static SpriteBatch batch;
        private final BitmapFont font;

        private ToastFactory(BitmapFont font) {
            this.font = font;
            if (batch == null) batch = new SpriteBatch();
        }

        public Toast create(String text, Length length) {
            return new Toast(text, length, font, batch);
        }

        public static class Builder {
            private BitmapFont font;

            public Builder font(BitmapFont font) {
                this.font = font;
                return this;
            }

            public ToastFactory build() {
                return new ToastFactory(font);
            }
        }
    }
}
