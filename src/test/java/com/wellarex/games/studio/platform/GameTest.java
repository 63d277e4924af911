/*
 * Base class for the game tests. A static block runs once per test JVM: it points user.home at a
 * temporary folder, starts a headless application with an empty listener, and installs mocked GL,
 * graphics and audio as the Gdx globals. Before each test, startGame empties the stored
 * preferences and builds a new MyGDXGame on the TestAds service. Helpers fire touch events
 * directly at actors.
 */
package com.wellarex.games.studio.platform;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.stubs.StubGoogleServices;
import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;
import java.nio.file.Files;
import org.junit.Before;

/**
 * Runs the game on libGDX's headless backend with GL and audio mocked, on a 1280x720 screen, with
 * its preferences in a temporary folder. Each test starts the game anew on empty preferences.
 */
public abstract class GameTest {
    protected MyGDXGame game;
    /**
     * The same TestAds object is handed to every game this test instance builds, so a test's video
     * setting survives restart().
     */
    protected TestAds ads = new TestAds();
    protected static GL20 gl = mock(GL20.class);

    static {
        try {
            // This runs before the headless application is built, so its preferences files land in
            // the temporary folder and not the real home folder.
            File home = Files.createTempDirectory("stickman-test").toFile();
            home.deleteOnExit();
            System.setProperty("user.home", home.getAbsolutePath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // The headless loop only renders the empty listener, and the tests drive the game by
        // calling render themselves.
        config.updatesPerSecond = 1;
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        // Box2D has nothing to do with this; ShaderProgram reads compile and link status through
        // these calls, and the mock writes 1 for those queries and 0 for any other.
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.<Integer>getArgument(1) == GL20.GL_COMPILE_STATUS ? 1 : 0))
                .when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.<Integer>getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0))
                .when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        // ShaderProgram treats a handle of 0 as failure, so nonzero handles are returned; every
        // texture then gets handle 1, which LevelTest checks when a texture is deleted.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        // The mocks are assigned after the headless application has set its own globals, so they
        // replace them.
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(1280);
        when(graphics.getHeight()).thenReturn(720);
        when(graphics.getBackBufferWidth()).thenReturn(1280);
        when(graphics.getBackBufferHeight()).thenReturn(720);
        // With a fixed 1/60 s delta, Box's animation and anything else that reads Gdx.graphics
        // advances as the tests' frames do.
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.graphics = graphics;
        Audio audio = mock(Audio.class);
        // Each sound and music file gets its own mock, so a test can verify plays of one sound,
        // such as game.ak47, without counting the others.
        when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
        when(audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
        Gdx.audio = audio;
    }

    @Before
    public void startGame() {
        // Flushing writes the emptied preferences to disk before the new game reads them.
        prefs().clear();
        prefs().flush();
        restart();
    }

    /** Starts the game again, as a player does, on the preferences as they are now. */
    protected void restart() {
        // The old game is dropped without dispose; the new one loads every asset again on the
        // shared mocked globals.
        game = new MyGDXGame(ads);
        game.create();
    }

    protected static Preferences prefs() {
        // This is the preferences store the tests clear and read, where the game keeps keys such
        // as level, coins, bombs, boxes and gun.
        return Gdx.app.getPreferences("StickmanData");
    }

    /** A finger pressed and lifted on the actor. */
    protected static void click(Actor actor) {
        // Both events land at the actor's own x and y, which counts as a stage position only for
        // actors placed straight on the stage root.
        fire(actor, InputEvent.Type.touchDown);
        fire(actor, InputEvent.Type.touchUp);
    }

    protected static void fire(Actor actor, InputEvent.Type type) {
        fire(actor, type, actor.getX(), actor.getY());
    }

    protected static void fire(Actor actor, InputEvent.Type type, float stageX, float stageY) {
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(actor.getStage());
        event.setStageX(stageX);
        event.setStageY(stageY);
        // Actor.fire delivers the event to the actor's and its ancestors' listeners directly, with
        // no hit test by the stage.
        actor.fire(event);
    }

    /** The ad service's stand-in, with a rewarded video loaded or not as a test sets it. */
    public static class TestAds extends StubGoogleServices {
        /**
         * It starts false, so tests see no video loaded unless they set it.
         */
        public boolean videoLoaded;

        @Override
        public boolean hasVideoLoaded() {
            return videoLoaded;
        }
    }
}
