/*
 * Tests the main menu, its shop and the settings screen through the shared game, preferences and
 * mocked GL calls. Most tests write preferences and call restart() so the rebuilt menu shows them.
 * They then click buttons and check labels, stored values, the hero's skeleton attachments and
 * calls on mocks. The settings test ends by building a MapGameScreen to show that the stored
 * control layout is used there.
 */
package com.wellarex.games.studio.platform.myscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.wellarex.games.studio.platform.GameTest;
import com.wellarex.games.studio.platform.myactors.Item;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import org.junit.Test;

public class MenuTest extends GameTest {

    private MainGameScreen menu() {
        return (MainGameScreen) game.getScreen();
    }

    private static String text(com.badlogic.gdx.scenes.scene2d.ui.Label label) {
        // The text is trimmed so comparisons ignore surrounding spaces.
        return label.getText().toString().trim();
    }

    @Test
    public void soundButtonTogglesMusicAndIsStored() {
        MainGameScreen menu = menu();
        // Turning sound off sets the game flag, stores soundOff and stops the menu music; a later
        // bomb click must not play the ak47 sound.
        click(menu.buttonSound);
        assertTrue(game.soundOff);
        assertTrue(prefs().getBoolean("soundOff", false));
        verify(game.musicMainScreen).stop();
        click(menu.buttonBomb);
        verify(game.ak47, never()).play();

        // After a restart with soundOff stored, the menu music is not started. Clicking again
        // stores false and starts it.
        restart();
        verify(game.musicMainScreen, never()).play();
        click(menu().buttonSound);
        assertFalse(prefs().getBoolean("soundOff", true));
        verify(game.musicMainScreen).play();
    }

    @Test
    public void bombsAndBoxesCostFifteenCoinsAndStopAtNine() {
        // Worked example with 40 coins and 8 bombs: the first bomb costs 15, leaving 9 bombs and
        // 25 coins, and the second is refused at nine. A box then leaves 10 coins, and the second
        // box is refused because 10 is less than 15.
        prefs().putInteger("coins", 40);
        prefs().putInteger("bombs", 8);
        prefs().flush();
        restart();
        MainGameScreen menu = menu();
        click(menu.buttonBomb);
        click(menu.buttonBomb);
        assertEquals("9", text(menu.labelBombs));
        assertEquals("25", text(menu.labelCoins));
        assertEquals(9, prefs().getInteger("bombs", 0));
        click(menu.buttonBox);
        click(menu.buttonBox);
        assertEquals("6", text(menu.labelBoxes));
        assertEquals("10", text(menu.labelCoins));
        assertEquals(6, prefs().getInteger("boxes", 0));
        assertEquals(10, prefs().getInteger("coins", 0));
    }

    @Test
    public void rewardedVideoAddsFiveCoinsOrToastsWhenNoneIsLoaded() {
        // With a video loaded, the ads button adds 5 coins, shown and stored.
        ads.videoLoaded = true;
        click(menu().buttonAds);
        assertEquals("5", text(menu().labelCoins));
        assertEquals(5, prefs().getInteger("coins", 0));

        ads.videoLoaded = false;
        // The font is spied before a new menu is built so that the menu draws with the spy. With
        // no video loaded, the next render draws the toast and the coins stay at 5.
        game.font24 = spy(game.font24);
        MainGameScreen menu = new MainGameScreen(game, menu().mySkin);
        click(menu.buttonAds);
        menu.render(1 / 60f);
        verify(game.font24).draw(any(Batch.class), eq("No video to show :("), anyFloat(), anyFloat(), anyFloat(), anyInt(), anyBoolean());
        assertEquals(5, prefs().getInteger("coins", 0));
    }

    @Test
    public void choosingAFreeCapOrGunPutsItOnTheHeroAndInPlay() {
        // firstStart is false and cap3 and gun3 are priced 0, so both count as free to choose.
        prefs().putBoolean("firstStart", false);
        prefs().putInteger("cap3", 0);
        prefs().putInteger("gun3", 0);
        prefs().flush();
        restart();
        MainGameScreen menu = menu();
        click(menu.buttonCap);
        Item cap = menu.arrayItem.get(3);
        // A free cap is worn at once: the cap slot shows cap_3, the cap button takes number 3, and
        // the item starts an action.
        click(cap);
        assertEquals("cap_3", menu.hero.skeleton.findSlot("cap").getAttachment().getName());
        assertEquals(3, menu.buttonCap.itemNumber);
        assertTrue(cap.hasActions());
        click(menu.buttonExitShop);
        click(menu.buttonGun);
        click(menu.arrayItem.get(3));
        assertEquals(3, prefs().getInteger("gun", 0));

        // After a restart, cap 3 is worn both on the menu hero and on a new level's hero, and gun
        // 3 gives the level a bullet repeat count of 10.
        restart();
        assertEquals("cap_3", menu().hero.skeleton.findSlot("cap").getAttachment().getName());
        StickmanGameScreen level = new StickmanGameScreen(game, menu().mySkin, 1);
        assertEquals("cap_3", level.hero.skeleton.findSlot("cap").getAttachment().getName());
        assertEquals(10, level.bulletHeroRepeatTimes);

        TextureAtlas many = new TextureAtlas(); // more regions than the 100 slots
        // Regions gun0 to gun100 all share one image, making 101 entries, yet setItem(100) still
        // yields item 100.
        for (int i = 0; i <= 100; i++) many.addRegion("gun" + i, StickmanTexture.atlas_guns.getRegions().first());
        Item gun = new Item(menu(), many, "gun");
        gun.setItem(100);
        assertEquals(100, gun.itemNumber);
    }

    @Test
    public void unlockingAnItemTakesItsPriceOrOffersAVideo() {
        // Starting with 20 coins, cap 2 costs 15, leaving 5. Its stored price becomes 0, and it is
        // stored as the chosen cap and worn.
        prefs().putInteger("coins", 20);
        prefs().flush();
        restart();
        MainGameScreen menu = menu();
        click(menu.buttonCap);
        Item cap = menu.arrayItem.get(2);
        click(cap);
        click(menu.buttonYes);
        assertEquals("5", text(menu.labelCoins));
        assertEquals(0, prefs().getInteger("cap2", -1));
        assertEquals(2, prefs().getInteger("cap", 0));
        assertEquals("cap_2", menu.hero.skeleton.findSlot("cap").getAttachment().getName());
        assertEquals(2, menu.buttonCap.itemNumber);

        // Cap 4 costs 35, more than the 5 coins left. The label warns, the Yes button leaves the
        // stage and the ads button sits at its x, and the price is kept. No then closes the shop
        // and brings Play back.
        click(menu.arrayItem.get(4));
        click(menu.buttonYes);
        assertEquals("You don't have enough coins!", text(menu.labelBuy));
        assertNull(menu.buttonYes.getStage());
        assertEquals(menu.buttonYes.getX(), menu.buttonAds.getX(), 0.01f);
        assertEquals(35, prefs().getInteger("cap4", 0));
        click(menu.buttonNo);
        assertNull(menu.arrayItem.get(0).getStage());
        assertNotNull(menu.buttonPlay.getStage());
    }

    @Test
    public void controlLayoutIsStoredAndUsedByTheMap() {
        click(menu().buttonSettings);
        SettingGameScreen settings = (SettingGameScreen) game.getScreen();
        float defaultX = settings.buttonTarget.getX();
        float width = settings.buttonTarget.getWidth();
        // a finger drags the shoot control by its centre to (300, 400) on the screen
        float x = defaultX + width / 2, y = settings.buttonTarget.getY() + width / 2;
        settings.stageUI.touchDown((int) x, (int) (720 - y), 0, 0);
        settings.stageUI.touchDragged(300, 720 - 400, 0);
        settings.stageUI.touchUp(300, 720 - 400, 0, 0);
        // The plus button grows the control by 10 percent. OK stores the x as 300 minus half the
        // width, since the control moved with its centre under the finger, within half a pixel.
        click(settings.buttonPlusTarget);
        click(settings.buttonOK);
        assertEquals(300 - width / 2, prefs().getFloat("buttonTargetPosX", 0), 0.5f);
        assertEquals(width * 1.1f, prefs().getFloat("buttonTargetWH", 0), 0.5f);

        // Reset restores the default place and size, and after Back the stored x is the default
        // again. Rendering once releases one GL program.
        click(settings.buttonReset);
        assertEquals(defaultX, settings.buttonTarget.getX(), 0.01f);
        assertEquals(width, settings.buttonTarget.getWidth(), 0.01f);
        click(settings.buttonBack);
        assertTrue(game.getScreen() instanceof MainGameScreen);
        clearInvocations(gl);
        game.render();
        verify(gl).glDeleteProgram(anyInt()); // the settings' map renderer is released
        assertEquals(defaultX, prefs().getFloat("buttonTargetPosX", 0), 0.01f);

        // A map built directly afterwards places the shoot control at the stored x of 123.
        prefs().putFloat("buttonTargetPosX", 123);
        prefs().flush();
        MapGameScreen map = new MapGameScreen(game, settings.mySkin);
        assertEquals(123, map.buttonTarget.getX(), 0.01f);
    }
}
