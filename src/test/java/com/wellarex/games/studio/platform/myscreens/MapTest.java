/*
 * Drives the level-map screen the way a player reaches it: openMap clicks Play on the main menu,
 * renders one splash frame that hands over to the map, then runs a second of map frames. The other
 * helpers step the map at 60 frames a second, find a portal actor by its level number, and press a
 * finger on the touchpad through the screen's input multiplexer. Each test writes preferences
 * first, since the map places the hero and the jump button from them.
 */
package com.wellarex.games.studio.platform.myscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.wellarex.games.studio.platform.GameTest;
import com.wellarex.games.studio.platform.enums.State;
import com.wellarex.games.studio.platform.myactors.PortalStickman;
import org.junit.Test;

public class MapTest extends GameTest {

    /** Play on the main menu, the splash's frame, then a second on the level map. */
    private MapGameScreen openMap() {
        // The cast expects the game to start on the main menu, and after the click the splash
        // screen must be current.
        click(((MainGameScreen) game.getScreen()).buttonPlay);
        assertTrue(game.getScreen() instanceof GdxSplashScreenGame);
        // One splash frame is enough for it to switch to the map, which the cast on the next line
        // depends on.
        game.getScreen().render(1 / 60f);
        MapGameScreen map = (MapGameScreen) game.getScreen();
        frames(map, 1);
        return map;
    }

    private static void frames(MapGameScreen map, float seconds) {
        // The loop stops early once the map is no longer the game's screen, so no frames run on a
        // screen that has been left, such as after walking into a portal; half a second gives
        // about 30 frames.
        for (float t = 0; t < seconds && map.myGame.getScreen() == map; t += 1 / 60f) map.render(1 / 60f);
    }

    private static PortalStickman portal(MapGameScreen map, int level) {
        for (Actor actor : map.stage.getActors())
            if (actor instanceof PortalStickman && ((PortalStickman) actor).level == level) return (PortalStickman) actor;
        return null;
    }

    /** A finger put on the touchpad, dx and dy of its radius off the centre, through the screen's input. */
    private static void stick(MapGameScreen map, float dx, float dy) {
        // A touch at touchpadPosX + r * (1 + dx) lies dx radii from the centre, so dx = -.99 lands
        // just inside the left edge; y is flipped against a 720-pixel-high screen because
        // touchDown counts from the top.
        float r = map.touchpadWH / 2;
        map.multiplexer.touchDown((int) (map.touchpadPosX + r * (1 + dx)), 720 - (int) (map.touchpadPosY + r * (1 + dy)), 0, 0);
    }

    @Test
    public void playOpensTheMapWhereTheHeroRunsJumpsShootsThrowsAndPauses() {
        prefs().putInteger("level", 3);
        prefs().putFloat("buttonJumpPosX", 500f);
        prefs().putFloat("buttonJumpWH", 100f);
        prefs().flush();
        MapGameScreen map = openMap();
        // With level 3 stored, the hero starts .6 world units left of portal 3.
        assertEquals(portal(map, 3).body.getPosition().x - .6f, map.hero.body.getPosition().x, 1e-4);
        assertEquals(500f, map.buttonJump.getX(), 0);
        assertEquals(100f, map.buttonJump.getWidth(), 0);

        float x = map.hero.body.getPosition().x;
        stick(map, -.99f, 0);
        frames(map, .5f);
        assertEquals(State.RUNNING_LEFT, map.hero.currentState);
        assertTrue(map.hero.body.getPosition().x < x - .3f);
        // Lifting pointer 0 releases the touchpad, and a tenth of a second passes before the
        // height is recorded for the jump.
        map.multiplexer.touchUp(0, 0, 0, 0);
        frames(map, .1f);
        float y = map.hero.body.getPosition().y;
        click(map.buttonJump);
        frames(map, .2f);
        assertEquals(State.JUMPING, map.hero.currentState);
        assertTrue(map.hero.body.getPosition().y > y + .3f);

        // Only a touchDown is fired on the shoot control; one moving hero bullet must exist a
        // tenth of a second later.
        fire(map.buttonTarget, InputEvent.Type.touchDown);
        frames(map, .1f);
        assertEquals(1, map.activeBulletsHero.size);
        assertTrue(map.activeBulletsHero.first().body.getLinearVelocity().len() > 1);
        // A grenade exists right after the click and is gone within 1.2 seconds.
        click(map.buttonGrenade);
        assertEquals(1, map.activeGrenades.size);
        frames(map, 1.2f);
        assertEquals(0, map.activeGrenades.size);

        click(map.buttonSound);
        assertTrue(game.soundOff && prefs().getBoolean("soundOff", false));
        // The finger stays on the stick while paused: the exit button is on stage and the hero's x
        // does not change. After Continue the exit button is removed and the held stick moves the
        // hero again.
        stick(map, -.99f, 0);
        click(map.buttonPause);
        assertNotNull(map.buttonExit.getStage());
        x = map.hero.body.getPosition().x;
        frames(map, .5f);
        assertEquals(x, map.hero.body.getPosition().x, 0);
        click(map.buttonContinue);
        assertNull(map.buttonExit.getStage());
        frames(map, .2f);
        assertTrue(map.hero.body.getPosition().x != x);
        click(map.buttonJump);
        frames(map, .1f);
        map.multiplexer.touchUp(0, 0, 0, 0);
        stick(map, .99f, 0); // turned back in the air
        frames(map, 1 / 60f);
        // An x scale of 1, not flipped, one frame after the stick is pushed right during the jump.
        assertEquals(1, map.hero.skeleton.getScaleX(), 0);

        click(map.buttonPause);
        click(map.buttonExit);
        // Clearing first means only the GL calls of the next game.render are counted, and leaving
        // the map must delete exactly two programs.
        clearInvocations(gl);
        game.render();
        verify(gl, times(2)).glDeleteProgram(anyInt()); // the map and debug renderers are released
    }

    @Test
    public void walkingIntoAnUnlockedPortalOpensItsLevelThroughTheSplash() {
        // With level 2 stored, the hero starts next to portal 2; holding right for two seconds
        // walks into it, and the splash then opens a StickmanGameScreen for level 2.
        prefs().putInteger("level", 2);
        prefs().flush();
        MapGameScreen map = openMap();
        stick(map, .99f, 0);
        frames(map, 2);
        assertTrue(game.getScreen() instanceof GdxSplashScreenGame);
        game.getScreen().render(1 / 60f);
        assertEquals(2, ((StickmanGameScreen) game.getScreen()).level);
    }

    @Test
    public void portalsUpToTheStoredLevelAreUnlockedAndNumbered() {
        // With level 4 stored, portals 1 to 4 are unlocked and 5 to 16 locked, with an attachment
        // in the lock slot. Skins are named by number up to 15, and portal 16 uses
        // wait_for_update.
        prefs().putInteger("level", 4);
        prefs().flush();
        MapGameScreen map = openMap();
        for (int i = 1; i <= 16; i++) {
            PortalStickman portal = portal(map, i);
            assertEquals(i > 4, portal.isLocked);
            assertEquals(i > 4, portal.skeleton.findSlot("lock").getAttachment() != null);
            assertEquals(i > 15 ? "wait_for_update" : "" + i, portal.skeleton.getSkin().getName());
        }
    }

    @Test
    public void aLockedPortalIsIgnored() {
        MapGameScreen map = openMap();
        // With no level stored, the hero is placed at the same .6 offset that opens portal 2 in
        // the test above, yet it walks past and the map stays current.
        map.hero.body.setTransform(portal(map, 2).body.getPosition().x - .6f, map.hero.body.getPosition().y, 0);
        stick(map, .99f, 0);
        frames(map, 1);
        assertTrue(map.hero.body.getPosition().x > portal(map, 2).body.getPosition().x);
        assertSame(map, game.getScreen());
    }
}
