/*
 * Checks a first run with no stored settings: rendering the menu plays its music, clears
 * firstStart and writes the price table for caps, guns and stickmen. The menu then shows 5 bombs
 * and puts the hero on stage.
 */
package com.wellarex.games.studio.platform.myscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.wellarex.games.studio.platform.GameTest;
import org.junit.Test;

public class StartTest extends GameTest {

    @Test
    public void firstStartOpensTheMainMenuAndWritesThePriceTable() {
        MainGameScreen menu = (MainGameScreen) game.getScreen();
        menu.render(1 / 60f);
        verify(game.musicMainScreen).play();
        assertFalse(prefs().getBoolean("firstStart", true));
        assertEquals(0, prefs().getInteger("cap0", -1));
        assertEquals(100, prefs().getInteger("cap9", -1));
        assertEquals(400, prefs().getInteger("gun9", -1));
        assertEquals(100, prefs().getInteger("stickman3", -1));
        assertEquals("5", menu.labelBombs.getText().toString().trim());
        assertTrue(menu.hero.getStage() != null);
    }
}
