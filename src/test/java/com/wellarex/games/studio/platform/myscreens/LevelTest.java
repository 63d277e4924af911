/*
 * JUnit tests that build StickmanGameScreen levels on GameTest's mocked game. They drive each
 * level with its own buttons and touchpad and step it by calling render in 1/60 s frames.
 * Assertions check hero motion, shots, pickups, coins, pause, game over and level completion
 * through the screen's fields and the stored preferences. Helpers at the end find actors, hold the
 * touchpad, move the hero and fire hero bullets straight into a target.
 */
package com.wellarex.games.studio.platform.myscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.utils.Array;
import com.wellarex.games.studio.platform.GameTest;
import com.wellarex.games.studio.platform.enums.State;
import com.wellarex.games.studio.platform.myactors.Box;
import com.wellarex.games.studio.platform.myactors.Bullet;
import com.wellarex.games.studio.platform.myactors.BulletStickman;
import com.wellarex.games.studio.platform.myactors.EnemyBossStickman;
import com.wellarex.games.studio.platform.myactors.EnemyStickman;
import com.wellarex.games.studio.platform.myactors.MetalEz;
import com.wellarex.games.studio.platform.myactors.Mina;
import com.wellarex.games.studio.platform.myactors.PlaneEnemy;
import com.wellarex.games.studio.platform.myactors.PlaneStickman;
import com.wellarex.games.studio.platform.myactors.PortalStickman;
import com.wellarex.games.studio.platform.myactors.StickmanStars;
import com.wellarex.games.studio.platform.myactors.Tank;
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.myutils.StickmanSkin;
import com.wellarex.games.studio.platform.myutils.UserData;
import org.junit.Test;

/** The fifteen levels, played through StickmanGameScreen's own buttons and world. */
public class LevelTest extends GameTest {
    /**
     * This field is built when JUnit creates the test instance, after GameTest's static set-up has
     * installed the mocked GL, so its atlas loads against the mock.
     */
    private final StickmanSkin skin = new StickmanSkin();

    @Test
    public void everyLevelIsBuiltAndThePlayerRunsJumpsShootsAndThrows() {
        prefs().putInteger("gun", 6).flush(); // gun 6: bursts of 10 shots 0.2 s apart
        StickmanGameScreen s = null;
        // Every level is built in turn, and the last one, level 15, stays in s for the checks
        // after the loop.
        for (int n = 1; n <= 15; n++) {
            s = level(n);
            // Boss levels are 5, 10 and 15, and only on those is the finish portal locked at the
            // start.
            boolean boss = n % 5 == 0;
            assertEquals(1, all(s, MetalEz.class).size);
            assertEquals(1, all(s, Mina.class).size);
            assertEquals(2, all(s, PortalStickman.class).size);
            assertEquals(2, all(s, EnemyStickman.class).size);
            assertEquals(2, all(s, Tank.class).size);
            assertEquals(1, all(s, PlaneEnemy.class).size);
            assertEquals(1, all(s, PlaneStickman.class).size);
            assertEquals(boss ? 1 : 0, all(s, EnemyBossStickman.class).size);
            assertEquals(boss, s.portalFinish.isLocked);
            // The knob is held at the pad's right edge, centred vertically, for 2.5 s.
            steer(s, 1, 0.5f);
            frames(s, 2.5f);
            assertEquals("level " + n, 2.9f, s.hero.body.getPosition().x, 0.1f);
            // The camera leads the hero by a tenth of the camera width: a hero at 2.9 puts the
            // camera at 2.9 + 0.64 = 3.54.
            assertEquals(s.hero.body.getPosition().x + MyGDXGame.CAMERA_WIDTH / 10, s.stage.getCamera().position.x, 0.01f);
        }
        // Centring the knob lets go of the pad, and 0.2 s lets the hero come to a stop before
        // jumping.
        steer(s, 0.5f, 0.5f);
        frames(s, 0.2f);
        click(s.buttonJump);
        frames(s, 0.2f);
        assertEquals(State.JUMPING, s.hero.currentState);
        assertTrue(s.hero.body.getPosition().y > 1.2f);
        steer(s, 0, 0.5f); // turned back in the air
        frames(s, 1 / 60f);
        // A skeleton x scale of -1 means the hero is drawn facing left.
        assertEquals(-1, s.hero.skeleton.getScaleX(), 0);
        steer(s, 0.5f, 0.5f);
        frames(s, 1.5f);
        // After 1.5 s with the knob centred the hero has landed, and the state is back to
        // STANDING.
        assertEquals(State.STANDING, s.hero.currentState);
        float y = s.hero.body.getPosition().y;
        s.hero.setUp();
        s.hero.setUp();
        s.hero.setStand();
        // Aiming up twice and standing again must leave the body's height unchanged to within
        // 1e-4.
        assertEquals(y, s.hero.body.getPosition().y, 1e-4);

        // Clearing the mock's record keeps shots from earlier frames out of the count.
        clearInvocations(game.ak47);
        fire(s.buttonTarget, InputEvent.Type.touchDown);
        frames(s, 70 / 60f); // the default gun would fire 3 times here
        // Gun 6 fires at 0, 0.2, 0.4, 0.6, 0.8 and 1.0 s, which is 6 shots within 70 frames (about
        // 1.17 s).
        verify(game.ak47, times(6)).play();
        fire(s.buttonTarget, InputEvent.Type.touchUp);
        frames(s, 1);
        // The count still being 6 a second after release shows that lifting the button stops the
        // burst.
        verify(game.ak47, times(6)).play();

        // The hero starts with 5 grenades, so the sixth click finds none left and throws nothing.
        for (int i = 0; i < 6; i++) click(s.buttonGrenade);
        assertEquals(0, s.grenade);
        assertEquals("0", s.labelGrenade.getText().toString().trim());
        assertEquals(5, s.activeGrenades.size);
    }

    @Test
    public void bombAndBoxButtonsCallThePlane() {
        StickmanGameScreen s = level(1);
        placeHero(s, 3.5f); // the metal at 4.6 will hurt on the way to the box
        // One grenade is thrown so the box can later be seen refilling the count to 5.
        click(s.buttonGrenade);
        click(s.buttonBox);
        // Calling a box takes one from the starting 3 and updates the label at once.
        assertEquals(2, s.boxes);
        assertEquals("2", s.labelBoxes.getText().toString().trim());
        click(s.buttonBox);
        click(s.buttonBomb); // the plane is on its run: both refused
        assertEquals(2, s.boxes);
        assertEquals(3, s.bombs);
        // 4.5 s gives the plane time to drop the box.
        frames(s, 4.5f);
        Box box = all(s, Box.class).first();
        steer(s, 1, 0.5f);
        int hurt = 0;
        // Up to 180 frames (3 s) are run, stopping as soon as the box leaves the stage; hurt
        // records the hero's hits only while the box is still there.
        for (int i = 0; i < 180 && box.getStage() != null; i++) {
            frames(s, 1 / 60f);
            if (box.getStage() != null) hurt = s.hero.hit;
        }
        assertNull(box.getStage());
        assertTrue(hurt > 0);
        assertEquals(5, s.grenade);
        assertEquals("5", s.labelGrenade.getText().toString().trim());
        // The pickup refills the grenades to 5 and also clears the hero's hit count to 0.
        assertEquals(0, s.hero.hit);

        steer(s, 0.5f, 0.5f);
        placeHero(s, 7);
        EnemyStickman shooter = all(s, EnemyStickman.class).first();
        click(s.buttonBomb);
        // Calling a bomb takes one from 3 at once; 8 s later the shooter is dead and has paid its
        // single coin.
        assertEquals(2, s.bombs);
        assertEquals("2", s.labelBombs.getText().toString().trim());
        frames(s, 8);
        assertTrue(shooter.isAlreadyDead);
        assertEquals(1, s.coins);
    }

    @Test
    public void enemiesFightBackUntilTheFifthHitEndsTheGame() {
        StickmanGameScreen s = level(1);
        steer(s, 1, 0.5f); // run into the metal, the mine and the enemies' fire
        int hits = 0;
        // At most 30 s of frames (1800) are run, stopping once the game is over.
        for (int i = 0; i < 30 * 60 && !s.gameOver; i++) {
            frames(s, 1 / 60f);
            // Each new hit below 5 must leave the hero alive with the blood overlay shown on the
            // UI stage.
            if (s.hero.hit > hits && s.hero.hit < 5) {
                hits = s.hero.hit;
                frames(s, 1 / 60f); // a grenade's blast may hit the hero after it has acted
                assertFalse(s.hero.isAlreadyDead);
                assertNotNull(find(s, "blood"));
            }
        }
        assertTrue(s.gameOver);
        // The hits 1 to 4 were each seen on their own frame, so hits ends at 4 while the hero's
        // count reaches 5.
        assertEquals(4, hits);
        assertEquals(5, s.hero.hit);
        assertNotNull(s.buttonExit.getStage());
        // Game over stores the starting 3 bombs, 3 boxes and 0 coins.
        assertEquals(3, prefs().getInteger("bombs", -1));
        assertEquals(3, prefs().getInteger("boxes", -1));
        assertEquals(0, prefs().getInteger("coins", -1));
        click(s.buttonReplay);
        // Replay shows the splash screen, and one game frame renders it, which builds the level
        // screen again.
        game.render();
        assertEquals(1, ((StickmanGameScreen) game.getScreen()).level);
    }

    @Test
    public void killsPayCoinsAtOnceAndPauseStoresThem() {
        StickmanGameScreen s = level(1);
        // At 7.5 the hero is close enough that 1.5 s of holding fire kills the first shooter.
        placeHero(s, 7.5f);
        EnemyStickman shooter = all(s, EnemyStickman.class).first();
        fire(s.buttonTarget, InputEvent.Type.touchDown);
        frames(s, 1.5f);
        fire(s.buttonTarget, InputEvent.Type.touchUp);
        assertTrue(shooter.isAlreadyDead);
        assertEquals(1, s.coins);
        assertEquals("1", s.labelCoins.getText().toString().trim());
        // The kill pays its coin on the spot and plays the coin sound exactly once.
        verify(game.coin).play();
        click(s.buttonPause);
        // Pausing writes the coin count to the preferences.
        assertEquals(1, prefs().getInteger("coins", -1));
    }

    @Test
    public void theOpenFinishPortalCompletesTheLevel() {
        StickmanGameScreen s = level(1);
        // A bomb is spent first so the check on completion shows that the remaining 2 are stored.
        click(s.buttonBomb);
        placeHero(s, 25.5f);
        steer(s, 1, 0.5f);
        frames(s, 2);
        assertTrue(s.levelComplited);
        assertEquals(1, all(s.stageUI, StickmanStars.class).size);
        // Finishing level 1 unlocks level 2 in the preferences.
        assertEquals(2, prefs().getInteger("level", -1));
        assertEquals(2, prefs().getInteger("bombs", -1));
        click(s.buttonContinue);
        // Continue goes straight to the main menu, with no splash screen in between.
        assertTrue(game.getScreen() instanceof MainGameScreen);
    }

    @Test
    public void theBossKeepsTheFinishPortalLockedUntilItDies() {
        StickmanGameScreen s = level(5);
        placeHero(s, 25.5f);
        steer(s, 1, 0.5f);
        frames(s, 2.5f); // through the locked portal to the end of the map
        assertFalse(s.levelComplited);
        EnemyBossStickman boss = all(s, EnemyBossStickman.class).first();
        // 60 hero bullets are not enough and the 61st kills the boss, which pays 10 coins and
        // unlocks the finish portal.
        shoot(s, boss, 60);
        assertFalse(boss.isAlreadyDead);
        assertTrue(s.portalFinish.isLocked);
        shoot(s, boss, 1);
        assertTrue(boss.isAlreadyDead);
        assertEquals(10, s.coins);
        assertFalse(s.portalFinish.isLocked);
        steer(s, 0, 0.5f); // back into the portal
        // Running left for 1.5 s takes the hero back into the now open portal.
        frames(s, 1.5f);
        assertTrue(s.levelComplited);
    }

    @Test
    public void pauseOffersHomeReplayAndContinue() {
        StickmanGameScreen s = level(3);
        steer(s, 1, 0.5f);
        click(s.buttonPause);
        float x = s.hero.body.getPosition().x;
        frames(s, 1);
        // While paused, a second of frames leaves the hero exactly where it was.
        assertEquals(x, s.hero.body.getPosition().x, 0);
        assertNotNull(s.buttonReplay.getStage());
        // The GL mock's record is cleared so only deletions caused by continuing are counted.
        clearInvocations(gl);
        click(s.buttonContinue);
        verify(gl).glDeleteTexture(1); // the dark overlay's own texture
        assertNull(s.buttonReplay.getStage());
        frames(s, 1);
        // After continuing, the knob still held to the right moves the hero more than 0.5 units in
        // a second.
        assertTrue(s.hero.body.getPosition().x > x + 0.5f);

        game.pause();
        // Game.pause passes the pause on to the current screen.
        assertTrue(s.paused);
        click(s.buttonReplay);
        assertTrue(game.getScreen() instanceof GdxSplashScreenGame);
        // One frame of the splash screen builds the new level 3 screen.
        game.render();
        StickmanGameScreen again = (StickmanGameScreen) game.getScreen();
        assertEquals(3, again.level);
        game.pause();
        click(again.buttonExit);
        assertTrue(game.getScreen() instanceof MainGameScreen);
        clearInvocations(gl);
        // MyGDXGame.render disposes the replaced level screen once the frame is over.
        game.render();
        verify(gl, times(2)).glDeleteProgram(anyInt()); // the map and debug renderers are released
    }

    @Test
    public void foesDieOnTheirOwnHitCountAndPayForIt() {
        StickmanGameScreen s = level(1);
        // At 20 the hero is past the point where every foe of the level is active.
        placeHero(s, 20); // every foe of the level wakes up
        frames(s, 0.2f);
        // peek takes the last enemy and the last tank in stage order.
        EnemyStickman enemy = all(s, EnemyStickman.class).peek();
        Tank tank = all(s, Tank.class).peek();
        PlaneEnemy plane = all(s, PlaneEnemy.class).first();
        shoot(s, enemy, 2);
        shoot(s, tank, 5);
        shoot(s, plane, 5);
        assertEquals(0, s.coins);
        assertFalse(tank.isAlreadyDead || plane.isAlreadyDead || enemy.isAlreadyDead);
        shoot(s, enemy, 1);
        shoot(s, tank, 1);
        shoot(s, plane, 1);
        frames(s, 1);
        // The enemy dies on its 3rd hit and pays 1 coin, the tank and the plane die on their 6th
        // and pay 2 and 3: 1 + 2 + 3 = 6.
        assertEquals(1 + 2 + 3, s.coins);
        assertNull(enemy.getStage());
        assertNull(tank.getStage());

        // the hero: every enemy bullet counts once a second has passed since the last hit
        for (int i = 0; i < 10 && !s.hero.isAlreadyDead; i++) {
            Vector2 p = s.hero.body.getPosition();
            Bullet b = s.bulletPool.obtain();
            // Each bullet starts at the hero, moves left at 1.2 with category 256 and mask 4, and
            // lives 2 s.
            b.fire(p.x, p.y, p.x - 1, p.y, 1.2f, (short) 256, (short) 4, 2f);
            s.activeBullets.add(b);
            // Each bullet is followed by 1.1 s of frames, more than the one second that must pass
            // between counted hits.
            frames(s, 1.1f);
            assertEquals(s.hero.hit >= 5, s.hero.isAlreadyDead);
        }
        assertEquals(5, s.hero.hit);
        frames(s, 1);
        assertTrue(s.gameOver);
    }

    @Test
    public void levelUnlockingStopsAtTheLastLevelAndOnReplays() {
        prefs().putInteger("level", 15).flush();
        level(15).levelComplited();
        // Completing level 15 when 15 is unlocked leaves it at 15, the last level.
        assertEquals(15, prefs().getInteger("level", -1));
        prefs().putInteger("level", 7).flush();
        level(3).levelComplited();
        // Replaying level 3 while level 7 is unlocked leaves the unlocked level at 7.
        assertEquals(7, prefs().getInteger("level", -1));
    }

    @Test
    public void platformsHoldOnlyWhatFallsOntoThem() {
        StickmanGameScreen s = level(1);
        placeHero(s, 3); // under the platform at x 2.2-3.7, y 1.2-1.3
        frames(s, 1);
        click(s.buttonJump);
        float top = 0;
        for (int i = 0; i < 60; i++) {
            frames(s, 1 / 60f);
            top = Math.max(top, s.hero.body.getPosition().y);
        }
        assertTrue(top - 0.25f > 1.3f); // up through it from below
        frames(s, 1);
        // The body's centre rests 0.25 above the platform's top at 1.3, so 1.55 is expected to
        // within 0.02.
        assertEquals(1.3f + 0.25f, s.hero.body.getPosition().y, 0.02f); // and resting on it
    }

    @Test
    public void bombAndBoxCountsNeverGoBelowZero() {
        prefs().putInteger("bombs", 0).putInteger("boxes", 0).flush();
        StickmanGameScreen s = level(1);
        click(s.buttonBomb);
        click(s.buttonBox);
        // With none left, both buttons change nothing, and the plane's body stays asleep.
        assertEquals(0, s.bombs);
        assertEquals(0, s.boxes);
        assertEquals("0", s.labelBombs.getText().toString().trim());
        assertFalse(s.planeHero.body.isActive());
    }

    // ---- helpers ----

    private StickmanGameScreen level(int n) {
        StickmanGameScreen s = new StickmanGameScreen(game, skin, n);
        // One frame after setScreen runs the level's first update, so its actors and bodies exist
        // before the test reads them.
        game.setScreen(s);
        s.render(1 / 60f);
        return s;
    }

    private static void frames(StickmanGameScreen s, float seconds) {
        // The 0.001 margin keeps rounding in the float sum from adding a frame: 1 s runs 60
        // frames, not 61.
        for (float t = 0; t < seconds - 0.001f; t += 1 / 60f) s.render(1 / 60f);
    }

    private static void placeHero(StickmanGameScreen s, float x) {
        // The hero is set at height 1, and half a second of frames lets it settle.
        s.hero.body.setTransform(x, 1, 0);
        frames(s, 0.5f);
    }

    /** Holds the touchpad knob at a point given as a fraction of the pad (0.5, 0.5 is the middle). */
    private static void steer(StickmanGameScreen s, float fx, float fy) {
        Touchpad pad = all(s.stageUI, Touchpad.class).first();
        // The touchUp at the centre first releases any earlier hold; a touchDown follows only when
        // the target point is not the centre.
        touch(pad, InputEvent.Type.touchUp, 0.5f, 0.5f);
        if (fx != 0.5f || fy != 0.5f) touch(pad, InputEvent.Type.touchDown, fx, fy);
    }

    private static void touch(Actor actor, InputEvent.Type type, float fx, float fy) {
        // For example, fx 1 and fy 0.5 is the middle of the pad's right edge, converted to stage
        // coordinates.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy));
        fire(actor, type, p.x, p.y);
    }

    /** n hero bullets, as createAndMoveBullet fires them, started inside the target's body. */
    private static void shoot(StickmanGameScreen s, Actor target, int n) {
        for (int i = 0; i < n; i++) {
            Vector2 p = body(s, target).getPosition();
            BulletStickman bullet = s.bulletPoolHero.obtain();
            // Category 128 and mask 64 are the values passed for the hero's bullets here.
            bullet.fire(p.x, p.y, p.x + 1, p.y, s.bulletHeroSpeed, (short) 128, (short) 64, s.timeBulletAlive);
            s.activeBulletsHero.add(bullet);
        }
        // A tenth of a second of frames lets the bullets meet the target inside the world step.
        frames(s, 0.1f);
    }

    private static Body body(StickmanGameScreen s, Actor actor) {
        // All bodies are searched for the one whose user data points at the actor; null is
        // returned when none does.
        Array<Body> bodies = new Array<Body>();
        s.world.getBodies(bodies);
        for (Body b : bodies) {
            if (((UserData) b.getUserData()).actor == actor) return b;
        }
        return null;
    }

    private static <T> Array<T> all(StickmanGameScreen s, Class<T> type) {
        return all(s.stage, type);
    }

    @SuppressWarnings("unchecked")
    private static <T> Array<T> all(Stage stage, Class<T> type) {
        Array<T> found = new Array<T>();
        // Only the stage root's direct children are checked, so actors inside groups are not
        // found.
        for (Actor a : stage.getActors()) if (type.isInstance(a)) found.add((T) a);
        return found;
    }

    private static Actor find(StickmanGameScreen s, String name) {
        // findActor searches the whole UI stage by actor name and returns null when no actor has
        // it.
        return s.stageUI.getRoot().findActor(name);
    }
}
