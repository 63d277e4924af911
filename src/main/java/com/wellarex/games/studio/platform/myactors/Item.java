/*
 * Selectable actor for a shop or hero picker. It loads numbered regions named itemName plus an
 * index from an atlas and draws the current one. On touch it either applies the choice to the hero
 * on MainGameScreen and saves it to the StickmanData preferences, or asks the screen for an unlock
 * prompt. Which of the two happens hinges on itemPrice, which in this class only getPrefsItemPrice
 * sets, so an item counts as free until that call reads a non-zero value. Picking an item stops
 * the actions of every item in arrayItem and starts a pulse on this one.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.wellarex.games.studio.platform.myscreens.MainGameScreen;

public class Item extends Actor {

    /**
     * Index i holds the region named itemName followed by i, or null if the atlas has no region by
     * that name.
     */
    TextureRegion[] textureRegions;
    public int itemNumber;
    public String itemName;
    public int itemPrice;
    Sprite sprite;
    MainGameScreen mainScreen;
    int test1;

    public int getTest1() {
        return test1;
    }

    public void setTest1(int test1) {
        this.test1 = test1;
    }

    public int getTest2() {
        return test2;
    }

    public void setTest2(int test2) {
        this.test2 = test2;
    }

    int test2;

    public int getTest3() {
        return test3;
    }

    public void setTest3(int test3) {
        this.test3 = test3;
    }

    int test3;

    public int getTest4() {
        return test4;
    }

    public void setTest4(int test4) {
        this.test4 = test4;
    }

    int test4;
    /**
     * Holds prices, the chosen stickman and slot choices; each write below is followed by flush so
     * it persists.
     */
    Preferences prefs = Gdx.app.getPreferences("StickmanData");
    public Label label;
    public Item(MainGameScreen mainScreen, TextureAtlas atlas, String itemName) {
        this.mainScreen = mainScreen;
        this.itemName = itemName;
        // The array holds at least 100 slots, and one for each of the atlas's regions. Names with
        // no matching region leave null slots.
        textureRegions = new TextureRegion[Math.max(100, atlas.getRegions().size)];
        // Indices run from 0 to the region count minus one; for example, itemName "cap_" looks up
        // "cap_0", "cap_1" and so on.
        for (int i = 0; i < atlas.getRegions().size; i++) {
            textureRegions[i] = atlas.findRegion(itemName + i);
        }
        // A region with index 0 must exist, since the sprite starts from it.
        sprite = new Sprite(textureRegions[0]);
    }

    /**
     * Reads the price stored under the given name, 0 when absent, and caches it in itemPrice,
     * which the touch listeners test.
     */
    public Integer getPrefsItemPrice(String itemName) {
        itemPrice = prefs.getInteger(itemName, 0);
        return itemPrice;
    }

    /**
     * Writes only to preferences; the listeners see the new price only after getPrefsItemPrice
     * runs again.
     */
    public void setPrefsItemPrice(String itemName, int price) {
        prefs.putInteger(itemName, price);
        prefs.flush();
    }

    /**
     * Numbers 0 to 3 choose skins white1, white2, black1 and black2; any other number changes no
     * skin but is still saved under "stickman" and in num_hero.
     */
    public void setHeroItemListener() {
        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (itemPrice==0) {
                    if (!mainScreen.myGame.soundOff) mainScreen.myGame.ak47.play();
                    // Plays "shoot" once on track 1, above the base track 0.
                    mainScreen.hero.state.setAnimation(1, "shoot", false);
                    // Clearing every item's actions stops the previous pulse. This item then
                    // scales about its centre between 1.1 and 0.9, a one-second cycle.
                    for (Item i : mainScreen.arrayItem)
                        i.clearActions();
                    getItem().setOrigin(Align.center);
                    getItem().addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .5f), Actions.scaleTo(0.9f, 0.9f, .5f))));
                    System.out.println("itemNumber " + itemNumber);
                    // Dismisses any purchase or ad prompt that a locked item may have opened.
                    if (mainScreen.buttonYes != null) mainScreen.buttonYes.remove();
                    if (mainScreen.buttonNo != null)  mainScreen.buttonNo.remove();
                    if (mainScreen.labelBuy != null)  mainScreen.labelBuy.remove();
                    if (mainScreen.labelAds != null)  mainScreen.labelAds.remove();
                    if (mainScreen.buttonAds != null) mainScreen.buttonAds.remove();
                    if (itemNumber==0){
                        mainScreen.hero.skeleton.setSkin("white1");
                    }else if (itemNumber==1){
                        mainScreen.hero.skeleton.setSkin("white2");
                    }else if (itemNumber==2){
                        mainScreen.hero.skeleton.setSkin("black1");
                    }else if (itemNumber==3) {
                        mainScreen.hero.skeleton.setSkin("black2");
                    }
                    mainScreen.num_hero = itemNumber;
                    prefs.putInteger("stickman", itemNumber);
                    prefs.flush();
                } else {
                    mainScreen.createUnlockLabel(getItem());
                }
                // InputListener.touchDown returns false, so this listener does not claim the touch
                // and gets no later touchUp or drag for it.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Handles one skeleton slot: the item argument is a second Item that is switched to the same
     * number.
     */
    public void setShopItemListener(final  String slotName, final String attachmentName, final Item item) {
        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (itemPrice==0) {
                    if (!mainScreen.myGame.soundOff) mainScreen.myGame.ak47.play();
                    mainScreen.hero.state.setAnimation(1, "shoot", false);
                    for (Item i : mainScreen.arrayItem)
                        i.clearActions();
                    getItem().setOrigin(Align.center);
                    getItem().addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .5f), Actions.scaleTo(0.9f, 0.9f, .5f))));
                    System.out.println("itemNumber " + itemNumber);
                    if (mainScreen.buttonYes != null) mainScreen.buttonYes.remove();
                    if (mainScreen.buttonNo != null)  mainScreen.buttonNo.remove();
                    if (mainScreen.labelBuy != null)  mainScreen.labelBuy.remove();
                    if (mainScreen.labelAds != null)  mainScreen.labelAds.remove();
                    if (mainScreen.buttonAds != null) mainScreen.buttonAds.remove();

                     // The prefix plus the number forms the attachment name, e.g. "gun_" and 2
                     // give "gun_2". The slot name is the preferences key.
                     if ("cap_".equals(attachmentName)) {
                         // Only the "cap_" and "gun_" prefixes also update a screen button and
                         // field; other prefixes just set the attachment and save.
                         mainScreen.buttonCap.setItem(itemNumber);
                         mainScreen.cap = itemNumber;
                    }
                     else if ("gun_".equals(attachmentName)){
                         mainScreen.buttonGun.setItem(itemNumber);
                         mainScreen.gun = itemNumber;
                     }
                    System.out.println("attachmentName+itemNumber "+attachmentName+itemNumber);
                    mainScreen.hero.skeleton.setAttachment(slotName, attachmentName+itemNumber);
                    item.setItem(itemNumber);
                    prefs.putInteger(slotName, itemNumber);
                    prefs.flush();
                } else {
                    mainScreen.createUnlockLabel(getItem());
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    /**
     * itemNum must index a non-null slot in textureRegions, because the sprite is rebuilt from
     * that region.
     */
    public void setItem(int itemNum) {
        itemNumber = itemNum;
        sprite = new Sprite(textureRegions[itemNum]);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.getTouchable() != Touchable.enabled) return null;
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Origin and scale are applied here, which is what makes the centred pulse visible.
        batch.draw(sprite, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    /**
     * Lets the anonymous listeners reach the item, since inside them this refers to the listener.
     */
    public Item getItem() {
        return this;
    }
}
