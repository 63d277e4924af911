/*
 * Runs the main menu. A scene2d UI stage holds the room backdrop, the menu buttons, the top-bar
 * consumable shop and the cosmetic shop grids. A second world stage shows the player's stickman
 * wearing the chosen skin, cap and gun. The constructor reads counters, equipped items, prices and
 * the sound flag from the "StickmanData" preferences, and each handler writes its changes back and
 * flushes them. Menu, icon row and shop grids replace one another by removing actors and calling
 * the create methods again. arrayItem and arrayLables track the grid actors so they can be removed
 * later. Rewarded videos are requested from myGame.googleServices, and onRewardedEvent turns a
 * completed video into coins.
 */
package com.wellarex.games.studio.platform.myscreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.wellarex.games.studio.platform.myactors.Coin;
import com.wellarex.games.studio.platform.myactors.Item;
import com.wellarex.games.studio.platform.myactors.PlaneStickman;
import com.wellarex.games.studio.platform.myactors.Stickman;
import com.wellarex.games.studio.platform.myactors.StickmanButton;
import com.wellarex.games.studio.platform.myactors.StickmanRoom;
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.myutils.StickmanSkin;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.Toast;
import com.wellarex.games.studio.platform.myutils.VideoEventListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Implements Screen for the libGDX lifecycle and VideoEventListener so the constructor can
 * register this instance for rewarded-video callbacks from the platform services.
 */
public class MainGameScreen implements Screen, VideoEventListener {

    float deltaX = 0;
    float deltaY = 0;
    boolean switchAnimation, firstStart;
    float shootDelay;
    Random random = new Random();

    /**
     * Coins granted per completed rewarded video. The same value is printed as the "+5" label
     * under every ad button, so both change together.
     */
    int advCoins = 5;
    /**
     * Price of one bomb in the top-bar shop. It is shown as "-15" above the bomb button and
     * checked against coins on each tap.
     */
    int bombPrice = 15;
    /**
     * Price of one box, used the same way as bombPrice for the box button.
     */
    int boxPrice = 15;


    public int switchEnemy = 0;
    /**
     * Index of the chosen hero skin: 0 to 3 map to "white1", "white2", "black1" and "black2". Any
     * other value leaves the skeleton's skin untouched.
     */
    public int num_hero;
    /**
     * Bomb count, loaded from preferences with a default of 5. Purchases in the top-bar shop raise
     * it to at most 9.
     */
    public int bombs;
    public int boxes;
    /**
     * Current coin balance. Every handler that changes it also writes the "coins" preference and
     * refreshes labelCoins, so all three stay in step.
     */
    public int coins;
    public int grenade;
    /**
     * Index of the equipped gun region. It is used to pick the attachment "gun_" + index and to
     * choose which grid cell pulses.
     */
    public int gun;
    /**
     * Index of the equipped cap region, used like gun but for the "cap" slot and the "cap_"
     * attachment names.
     */
    public int cap;
    int level;


    public MyGDXGame myGame;
    StickmanSkin mySkin;

    FPSLogger fps = new FPSLogger();

    /**
     * The stickman on the world stage. Its idle "stand" animation runs on track 0, and button taps
     * play "shoot" once on track 1 so it layers over the idle pose.
     */
    public Stickman hero;
    PlaneStickman planeHero;


    StickmanButton buttonPlay;
    StickmanButton buttonSettings;
    public StickmanButton buttonAds;
    StickmanButton buttonMap;
    StickmanButton buttonBomb;
    StickmanButton buttonBox;
    StickmanButton buttonSound;

    Coin coinIcon;

    /**
     * The unlock dialog is made of labelBuy, buttonYes and buttonNo. createUnlockLabel rebuilds
     * all three each time, and many handlers remove them, so every removal is guarded by a null
     * check in case no dialog has been opened yet.
     */
    public Label labelBuy;
    public StickmanButton buttonYes;
    public StickmanButton buttonNo;

    /**
     * Icon row showing the current hero, cap and gun. Tapping an icon swaps the row for that
     * category's shop grid.
     */
    public Item buttonHero;
    public Item buttonCap;
    public Item buttonGun;

    /**
     * Exit and ad buttons placed in the first two cells of whichever shop grid is open. Each grid
     * build overwrites these fields.
     */
    StickmanButton buttonExitShop;
    StickmanButton buttonAdsShop;


    /**
     * Coin balance text under coinIcon. It is created in createShopButtonsStickman, which the
     * constructor calls before any handler can touch it.
     */
    public Label labelCoins;
    public Label labelAds;
    public Label labelBombs;
    public Label labelBombsPrice;
    public Label labelBoxes;
    public Label labelBoxesPrice;

    ExtendViewport extendViewport;
    /**
     * World stage using an ExtendViewport in camera units, where the hero lives; stageUI below
     * uses a ScreenViewport, so its coordinates are pixels.
     */
    public Stage stage;
    public Stage stageUI;
    InputMultiplexer multiplexer;

    /**
     * Shop grid items currently on stageUI. Each grid build and each exit removes these actors and
     * then clears the array, so stale actors are not removed twice or left behind.
     */
    public Array<Item> arrayItem = new Array<>();
    /**
     * Price labels, ad-reward labels and labelAds currently on stageUI. They are removed together
     * with the grid actors.
     */
    public Array<Label> arrayLables = new Array<>();

    /**
     * Preference store for all persistent menu state. Every write is followed by flush() so the
     * value survives an app restart.
     */
    Preferences prefs = Gdx.app.getPreferences("StickmanData");
    /**
     * Queue of toasts waiting to be drawn. toastShort appends to it, and render drops finished
     * toasts from the front.
     */
    private final List<Toast> toasts = new LinkedList<Toast>();
    private Toast.ToastFactory toastFactory;


    public MainGameScreen(final MyGDXGame myGame, StickmanSkin mySkin) {
        // With back-key catching off, the platform handles the back button on this screen.
        Gdx.input.setCatchBackKey(false);
        // Registers this screen so the platform can call onRewardedEvent when a video reward is
        // earned.
        myGame.googleServices.setVideoEventListener(this);
        this.myGame = myGame;
        this.mySkin = mySkin;

        toastFactory = new Toast.ToastFactory.Builder()
                .font(myGame.font24)
                .build();


        // The "firstStart" flag defaults to true, so on a fresh install the price table is written
        // once. setFirstStartItemPrice then stores false.
        firstStart = prefs.getBoolean("firstStart", true);
        if(firstStart){
            setFirstStartItemPrice();
        }

        level = prefs.getInteger("level", 1);

        // Music starts only when the saved sound flag is off. The same flag gates every sound
        // effect in the handlers below.
        myGame.soundOff = prefs.getBoolean("soundOff", false);
        if (!myGame.soundOff) {
            myGame.musicMainScreen.setLooping(true);
            myGame.musicMainScreen.play();
        }

        // Missing keys fall back to the defaults given here: item indexes start at 0, bombs and
        // boxes at 5, coins at 0.
        cap = prefs.getInteger("cap", 0);
        gun = prefs.getInteger("gun", 0);
        num_hero = prefs.getInteger("stickman", 0);
        bombs = prefs.getInteger("bombs",5);
        boxes = prefs.getInteger("boxes", 5);
        coins = prefs.getInteger("coins", 0);
        grenade = prefs.getInteger("grenade",0);

        // The world stage is sized in camera units and drawn with the polygon batch used for the
        // skeleton. The UI stage works in screen pixels with the plain batch.
        extendViewport = new ExtendViewport(MyGDXGame.CAMERA_WIDTH, MyGDXGame.CAMERA_HEIGHT);
        stage = new Stage(extendViewport, myGame.polygonSpriteBatch);
        stageUI = new Stage(new ScreenViewport(), myGame.batch);

        // Only stageUI is added to the multiplexer, so the world stage and the hero receive no
        // input.
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stageUI);


        Gdx.input.setInputProcessor(multiplexer);


        final StickmanRoom room = new StickmanRoom();
        // The room is twice as wide as it is tall and centred horizontally. On a 1280x720 screen
        // it is 1440 wide at x = 640 - 720 = -80, so it overhangs both sides by 80 pixels.
        room.setSize(stageUI.getHeight() * 2, stageUI.getHeight());
        room.setPosition(stageUI.getWidth() / 2 - stageUI.getHeight(), 0);
        stageUI.addActor(room);


        hero = new Stickman();
        // Clears both health-bar attachments, since the menu stickman shows no health.
        hero.skeleton.setAttachment("health_r", null);
        hero.skeleton.setAttachment("health_b", null);
        // Centres the hero horizontally in world units. The 1.2 offset shifts it left and 0.6
        // lifts it off the bottom edge.
        hero.setPosition(stage.getWidth() / 2 - 1.2f, 0.6f);
        stage.addActor(hero);


        // Same index-to-skin mapping as the hero purchase branch in createUnlockLabel.
        if (num_hero == 0) {
            hero.skeleton.setSkin("white1");
        } else if (num_hero == 1) {
            hero.skeleton.setSkin("white2");
        } else if (num_hero == 2) {
            hero.skeleton.setSkin("black1");
        } else if (num_hero == 3) {
            hero.skeleton.setSkin("black2");
        }

        hero.state.setAnimation(0, "stand", true);


        // The shop buttons create coinIcon and labelCoins, which the purchase and reward handlers
        // update. All three builders must therefore run before any touch input arrives.
        createMainButtonsStickman();
        createShopButtonsStickman();
        createItemButtonsStickman();

        test1();
    }

    /**
     * Called by the platform after a rewarded video. It adds advCoins to the balance, so with 12
     * coins and advCoins = 5 the balance becomes 17. The new balance is then saved, the label
     * updated, and the coin icon pulsed.
     */
    @Override
    public void onRewardedEvent(String s, int i) {
        System.out.println("REVARD");
        coins += advCoins;
        prefs.putInteger("coins", coins);
        labelCoins.setText(coins + "");
        prefs.flush();
        if (!myGame.soundOff) myGame.coin.play();
        // Scales the coin icon to 1.2 and back over 0.2 seconds as purchase feedback. The same
        // pulse is used wherever coins change.
        coinIcon.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
    }


    public void test1() {
        for (int i = 0; i < 10; i++) {
            System.out.println(i);
        }
        test2();
    }

    public void test2() {
        for (int i = 0; i < 10; i++) {
            System.out.println(i);
        }
        test3();
    }

    public void test3() {
        for (int i = 0; i < 10; i++) {
            System.out.println(i);
        }
        test4();
    }

    public void test4() {
        for (int i = 0; i < 10; i++) {
            System.out.println(i);
        }
        test5();
    }

    public void test5() {
        for (int i = 0; i < 10; i++) {
            System.out.println(i);
        }
    }




    /**
     * Creates a short toast with the shared factory and queues it. render draws queued toasts in
     * order.
     */
    public void toastShort(String text){
        toasts.add(toastFactory.create(text, Toast.Length.SHORT));
    }


    //      ITEM LISTENER

    public void createUnlockLabel(final Item item) {

        // Clears the menu buttons and any earlier dialog so only one Yes/No pair is on screen at a
        // time.
        if (buttonPlay != null) buttonPlay.remove();
        if (buttonSettings != null) buttonSettings.remove();
        if (buttonMap != null) buttonMap.remove();
        if (buttonYes != null) buttonYes.remove();
        if (buttonNo != null) buttonNo.remove();
        if (labelBuy != null) labelBuy.remove();

        buttonYes = new StickmanButton();
        buttonYes.button_tic();
        buttonYes.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
        // Yes sits at w/2 - 4.5U and No at w/2 + 0.5U, each 4U wide, where U is HEIGHTUI30. With w
        // = 1280 and U = 24, Yes spans 532 to 628 and No spans 652 to 748, leaving a 24-pixel gap
        // centred on 640.
        buttonYes.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 4.5f, MyGDXGame.HEIGHTUI30 * 1);
        buttonYes.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // itemPrice is read when the tap happens, not when the dialog is built. With 30
                // coins and a price of 20, the purchase goes ahead and leaves 10. With 15 coins it
                // falls to the else branch.
                if (coins >= item.itemPrice) {
                    if (buttonYes != null) buttonYes.remove();
                    if (buttonNo != null) buttonNo.remove();
                    if (labelBuy != null) labelBuy.remove();
                    if (!myGame.soundOff) myGame.coin.play();
                    coinIcon.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                    coins -= item.itemPrice;
                    // The stored price is set to 0 under the key itemName + itemNumber, such as
                    // "gun3". When the grid is rebuilt, getPrefsItemPrice returns 0 for that key
                    // and no price label is drawn.
                    item.itemPrice = 0;
                    String name = item.itemName + item.itemNumber;
                    item.setPrefsItemPrice(name, item.itemPrice);
                    labelCoins.setText(coins + " ");
                    // Blanks this item's price label in the open grid at once, without rebuilding
                    // the grid.
                    item.label.setText(" ");

                    // Equips the bought item. A cap or gun swaps the skeleton attachment in its
                    // named slot and updates the matching icon. A stickman purchase changes the
                    // whole skin.
                    if (item.itemName == "cap") {
                        hero.skeleton.setAttachment(item.itemName, "cap_" + item.itemNumber);
                        buttonCap.setItem(item.itemNumber);
                        cap = item.itemNumber;
                    } else if (item.itemName == "gun") {
                        hero.skeleton.setAttachment(item.itemName, "gun_" + item.itemNumber);
                        buttonGun.setItem(item.itemNumber);
                        gun = item.itemNumber;
                    } else if (item.itemName == "stickman") {
                        if (item.itemNumber == 0) {
                            hero.skeleton.setSkin("white1");
                        } else if (item.itemNumber == 1) {
                            hero.skeleton.setSkin("white2");
                        } else if (item.itemNumber == 2) {
                            hero.skeleton.setSkin("black1");
                        } else if (item.itemNumber == 3) {
                            hero.skeleton.setSkin("black2");
                        }
                        num_hero = item.itemNumber;
                    }
                    // Stores the new selection under "cap", "gun" or "stickman", the same keys the
                    // constructor reads back into cap, gun and num_hero.
                    prefs.putInteger(item.itemName, item.itemNumber);
                    prefs.putInteger("coins", coins);
                    prefs.flush();
                    // Stops the pulse on every grid item, including the previously equipped one,
                    // before starting it on the item just bought.
                    for (Item shopItem : arrayItem) {
                        shopItem.clearActions();
                    }
                    item.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(0.9f, 0.9f, 0.5f))));
                } else {
                    labelBuy.setText("You don't have enough coins!");
                    if (buttonYes != null) buttonYes.remove();
                    createAdvButton(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 4.5f, MyGDXGame.HEIGHTUI30 * 1, MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
                }

                // The default InputListener.touchDown returns false, so this listener gets no
                // matching touchUp or drag events.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonYes);
        buttonYes.setOrigin(Align.center);
        // Yes pulses between 0.95 and 1.05 scale with a one-second half period. The origin is
        // centred first so it scales around its middle.
        buttonYes.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 1), Actions.scaleTo(0.95f, 0.95f, 1))));

        buttonNo = new StickmanButton();
        buttonNo.button_cross1();
        buttonNo.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
        buttonNo.setPosition(stageUI.getWidth() / 2 + MyGDXGame.HEIGHTUI30 * 0.5f, MyGDXGame.HEIGHTUI30 * 1);
        buttonNo.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // No closes the whole shop, not just the dialog. It removes the grid, its labels,
                // the dialog and the ad button, resumes the music, and rebuilds the menu and the
                // icon row.
                buttonExitShop.remove();
                if (buttonAdsShop != null) buttonAdsShop.remove();
                buttonYes.remove();
                buttonNo.remove();
                if (!myGame.soundOff) myGame.musicMainScreen.play();
                labelBuy.remove();
                buttonAds.remove();

                for (Item shopItem : arrayItem) {
                    shopItem.remove();
                }

                for (Label label : arrayLables) {
                    label.remove();
                }
                createMainButtonsStickman();
                createItemButtonsStickman();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonNo);

        // The label shows the price at the moment the dialog opens. Its y is Yes.y + Yes.height =
        // U + 4U = 5U, so it sits directly above the buttons.
        labelBuy = new Label("Unlock this item for " + item.itemPrice + " coins?", myGame.labelStyle);
        labelBuy.setSize(MyGDXGame.HEIGHTUI30 * 2.5f, MyGDXGame.HEIGHTUI30 * 2.5f);
        labelBuy.setPosition(stageUI.getWidth() / 2, buttonYes.getY() + buttonYes.getHeight());
        labelBuy.setAlignment(Align.center);
        labelBuy.setTouchable(Touchable.disabled);
        stageUI.addActor(labelBuy);
    }

    //      SHOP

    public void setFirstStartItemPrice(){

        // Writes the default price table, keyed by each atlas region's name and indexed by the
        // region's position. Index 0 is free in every category. Caps climb to 100, guns to 400,
        // and heroes to 100. Regions past the last listed case get no stored price.
        for (int i = 0; i < StickmanTexture.atlas_caps.getRegions().size; i++) {
            switch (i){
                case 0: prefs.putInteger(StickmanTexture.atlas_caps.getRegions().get(i).name, 0); break;
                case 1: prefs.putInteger(StickmanTexture.atlas_caps.getRegions().get(i).name, 5); break;
                case 2: prefs.putInteger(StickmanTexture.atlas_caps.getRegions().get(i).name, 15); break;
                case 3: prefs.putInteger(StickmanTexture.atlas_caps.getRegions().get(i).name, 20); break;
                case 4: prefs.putInteger(StickmanTexture.atlas_caps.getRegions().get(i).name, 35); break;
                case 5: prefs.putInteger(StickmanTexture.atlas_caps.getRegions().get(i).name, 50); break;
                case 6: prefs.putInteger(StickmanTexture.atlas_caps.getRegions().get(i).name, 65); break;
                case 7: prefs.putInteger(StickmanTexture.atlas_caps.getRegions().get(i).name, 70); break;
                case 8: prefs.putInteger(StickmanTexture.atlas_caps.getRegions().get(i).name, 80); break;
                case 9: prefs.putInteger(StickmanTexture.atlas_caps.getRegions().get(i).name, 100); break;
            }
        }

        for (int i = 0; i < StickmanTexture.atlas_guns.getRegions().size; i++) {
            switch (i){
                case 0: prefs.putInteger(StickmanTexture.atlas_guns.getRegions().get(i).name, 0); break;
                case 1: prefs.putInteger(StickmanTexture.atlas_guns.getRegions().get(i).name, 25); break;
                case 2: prefs.putInteger(StickmanTexture.atlas_guns.getRegions().get(i).name, 50); break;
                case 3: prefs.putInteger(StickmanTexture.atlas_guns.getRegions().get(i).name, 100); break;
                case 4: prefs.putInteger(StickmanTexture.atlas_guns.getRegions().get(i).name, 150); break;
                case 5: prefs.putInteger(StickmanTexture.atlas_guns.getRegions().get(i).name, 200); break;
                case 6: prefs.putInteger(StickmanTexture.atlas_guns.getRegions().get(i).name, 250); break;
                case 7: prefs.putInteger(StickmanTexture.atlas_guns.getRegions().get(i).name, 300); break;
                case 8: prefs.putInteger(StickmanTexture.atlas_guns.getRegions().get(i).name, 350); break;
                case 9: prefs.putInteger(StickmanTexture.atlas_guns.getRegions().get(i).name, 400); break;
            }
        }


        for (int i = 0; i < StickmanTexture.atlas_icon_hero.getRegions().size; i++) {
            switch (i){
                case 0: prefs.putInteger(StickmanTexture.atlas_icon_hero.getRegions().get(i).name, 0); break;
                case 1: prefs.putInteger(StickmanTexture.atlas_icon_hero.getRegions().get(i).name, 25); break;
                case 2: prefs.putInteger(StickmanTexture.atlas_icon_hero.getRegions().get(i).name, 50); break;
                case 3: prefs.putInteger(StickmanTexture.atlas_icon_hero.getRegions().get(i).name, 100); break;
            }
        }

        // Clearing the flag makes this table run only on the first launch, for as long as the
        // stored preferences persist.
        prefs.putBoolean("firstStart", false);
        prefs.flush();
    }


    public void createItemsGun() {

        // The grid can be opened from the menu or from another grid, so every actor either state
        // could have left behind is removed first.
        if (buttonExitShop != null) buttonExitShop.remove();
        if (buttonPlay != null) buttonPlay.remove();
        if (buttonSettings != null) buttonSettings.remove();
        if (buttonMap != null) buttonMap.remove();
        if (buttonAds != null) buttonAds.remove();
        if (buttonAdsShop != null) buttonAdsShop.remove();

        for (Item item : arrayItem) {
            item.remove();
        }
        for (Label label : arrayLables) {
            label.remove();
        }

        // The arrays are cleared only after their actors are removed, so they always match what is
        // on the stage.
        arrayItem.clear();
        arrayLables.clear();

        // Fills a 4x4 grid of 4U squares on a 5U pitch. Cell (i, j) sits at x = w/2 - 4U + 5U*i
        // and y = 8U + 5U*j. With U = 24 and w = 1280, cell (2, 1) lands at x = 616 + 240 = 856
        // and y = 192 + 120 = 312. k counts only item cells.
        int k = 0;
        loop:
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 4; i++) {

                // Cell (0,0) is the exit button. continue skips item creation, so k is not
                // advanced for this cell.
                if (i == 0 && j == 0) {
                    buttonExitShop = new StickmanButton();
                    buttonExitShop.button_cross();
                    buttonExitShop.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
                    buttonExitShop.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 4 + MyGDXGame.HEIGHTUI30 * 5 * i, MyGDXGame.HEIGHTUI30 * 8 + MyGDXGame.HEIGHTUI30 * 5 * j);
                    stageUI.addActor(buttonExitShop);
                    buttonExitShop.addListener(new InputListener() {

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // The tap plays the shot sound and the hero's one-shot "shoot"
                            // animation on track 1, the same feedback as the other menu buttons.
                            if (!myGame.soundOff) myGame.ak47.play();
                            hero.state.setAnimation(1, "shoot", false);

                            // Removes every actor the grid or an open unlock dialog may have
                            // added, including an ad button created by the dialog's
                            // not-enough-coins branch.
                            if (buttonExitShop != null) buttonExitShop.remove();
                            if (buttonAdsShop != null) buttonAdsShop.remove();
                            if (buttonYes != null) buttonYes.remove();
                            if (buttonNo != null) buttonNo.remove();
                            if (labelBuy != null) labelBuy.remove();
                            if (buttonAds != null) buttonAds.remove();

                            for (Item item : arrayItem) {
                                item.remove();
                            }
                            for (Label label : arrayLables) {
                                label.remove();
                            }

                            arrayItem.clear();
                            arrayLables.clear();
                            // The gun selector stopped the menu music; closing its grid starts it again.
                            if (!myGame.soundOff) myGame.musicMainScreen.play();
                            // Returns to the main menu state: the Play, Settings and ad row plus
                            // the three equipped-item icons.
                            createMainButtonsStickman();
                            createItemButtonsStickman();
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });
                    continue;
                }

                // Cell (1,0) is an ad button. Its "+advCoins" label is added to arrayLables so the
                // next clear removes it.
                if (i == 1 && j == 0) {
                    buttonAdsShop = new StickmanButton();
                    buttonAdsShop.button_reklama();
                    buttonAdsShop.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
                    buttonAdsShop.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 4 + MyGDXGame.HEIGHTUI30 * 5 * i, MyGDXGame.HEIGHTUI30 * 8 + MyGDXGame.HEIGHTUI30 * 5 * j);
                    buttonAdsShop.addListener(new InputListener() {

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                            // A video is shown only if one is loaded. Otherwise a toast appears
                            // and nothing else changes. Coins arrive later through
                            // onRewardedEvent.
                            if (myGame.googleServices.hasVideoLoaded()) {
                                myGame.googleServices.showRewardedVideoAd();
                            } else {
                               toastShort("No video to show :(");
                            }
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });
                    stageUI.addActor(buttonAdsShop);

                    Label label = new Label("+" + advCoins, myGame.labelStyle);
                    label.setSize(buttonAdsShop.getWidth(), buttonAdsShop.getHeight());
                    label.setPosition(buttonAdsShop.getX(), buttonAdsShop.getY() - buttonAdsShop.getHeight() / 2);
                    label.setAlignment(Align.center);
                    label.setTouchable(Touchable.disabled);
                    stageUI.addActor(label);
                    arrayLables.add(label);
                    continue;
                }



                // The Item gets this screen and the gun atlas, and setItem(k) picks the region to
                // draw. Item cells start at the third grid cell, so k = 0 occupies cell (2,0).
                final Item item = new Item(this, StickmanTexture.atlas_guns, "gun");
                item.setItem(k);

                String name = "gun" + k;
                // The price comes from preferences under "gun" + k and is copied into the item,
                // where createUnlockLabel reads it and resets it after a purchase.
                final int itemPrice = item.getPrefsItemPrice(name);
                item.itemPrice = itemPrice;
                item.setShopItemListener("gun", "gun_", item);

                item.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
                item.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 4 + MyGDXGame.HEIGHTUI30 * 5 * i, MyGDXGame.HEIGHTUI30 * 8 + MyGDXGame.HEIGHTUI30 * 5 * j);
                stageUI.addActor(item);
                // The currently equipped gun pulses between 0.9 and 1.1 around its centre.
                if (k == gun) {
                    item.setOrigin(Align.center);
                    item.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(0.9f, 0.9f, 0.5f))));
                }

                // Only items that still cost something get a price label. Owned or free items have
                // a stored price of 0 and show none.
                if (itemPrice > 0) {
                    Label label = new Label("" + itemPrice, myGame.labelStyle);
                    item.label = label;
                    label.setSize(item.getWidth(), item.getHeight());
                    label.setPosition(item.getX(), item.getY() - item.getHeight() / 2);
                    label.setAlignment(Align.center);
                    label.setTouchable(Touchable.disabled);
                    stageUI.addActor(label);
                    arrayLables.add(label);
                }
                arrayItem.add(item);
                k++;
                // Stops as soon as every gun region has a cell. With 16 cells and two reserved, at
                // most 14 guns are shown; further regions get no cell.
                if (k >= (StickmanTexture.atlas_guns.getRegions().size)) break loop;
            }
        }
    }


    /**
     * Builds the hero-skin grid with the same layout, exit cell and ad cell as the gun grid. Items
     * use the hero icon atlas, take their price from "stickman" + k, and use setHeroItemListener.
     * The cell matching num_hero pulses.
     */
    public void createItemsHero() {

        if (buttonExitShop != null) buttonExitShop.remove();
        if (buttonPlay != null) buttonPlay.remove();
        if (buttonSettings != null) buttonSettings.remove();
        if (buttonMap != null) buttonMap.remove();
        if (buttonAds != null) buttonAds.remove();
        if (buttonAdsShop != null) buttonAdsShop.remove();

        for (Item item : arrayItem) {
            item.remove();
        }
        for (Label label : arrayLables) {
            label.remove();
        }

        arrayItem.clear();
        arrayLables.clear();

        int k = 0;
        loop:
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 4; i++) {

                if (i == 0 && j == 0) {
                    buttonExitShop = new StickmanButton();
                    buttonExitShop.button_cross();
                    buttonExitShop.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
                    buttonExitShop.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 4 + MyGDXGame.HEIGHTUI30 * 5 * i, MyGDXGame.HEIGHTUI30 * 8 + MyGDXGame.HEIGHTUI30 * 5 * j);
                    stageUI.addActor(buttonExitShop);
                    buttonExitShop.addListener(new InputListener() {

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (!myGame.soundOff) myGame.ak47.play();
                            hero.state.setAnimation(1, "shoot", false);

                            // Unlike the gun grid's exit, this one does not resume music, because
                            // opening the hero grid never stops it.
                            if (buttonExitShop != null) buttonExitShop.remove();
                            if (buttonAdsShop != null) buttonAdsShop.remove();
                            if (buttonYes != null) buttonYes.remove();
                            if (buttonNo != null) buttonNo.remove();
                            if (labelBuy != null) labelBuy.remove();
                            if (buttonAds != null) buttonAds.remove();

                            for (Item item : arrayItem) {
                                item.remove();
                            }
                            for (Label label : arrayLables) {
                                label.remove();
                            }

                            arrayItem.clear();
                            arrayLables.clear();
                            createMainButtonsStickman();
                            createItemButtonsStickman();
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });
                    continue;
                }

                if (i == 1 && j == 0) {
                    buttonAdsShop = new StickmanButton();
                    buttonAdsShop.button_reklama();
                    buttonAdsShop.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
                    buttonAdsShop.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 4 + MyGDXGame.HEIGHTUI30 * 5 * i, MyGDXGame.HEIGHTUI30 * 8 + MyGDXGame.HEIGHTUI30 * 5 * j);
                    buttonAdsShop.addListener(new InputListener() {

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                            if (myGame.googleServices.hasVideoLoaded()) {
                                myGame.googleServices.showRewardedVideoAd();
                            } else {
                                toastShort("No video to show :(");
                            }
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });
                    stageUI.addActor(buttonAdsShop);

                    Label label = new Label("+" + advCoins, myGame.labelStyle);
                    label.setSize(buttonAdsShop.getWidth(), buttonAdsShop.getHeight());
                    label.setPosition(buttonAdsShop.getX(), buttonAdsShop.getY() - buttonAdsShop.getHeight() / 2);
                    label.setAlignment(Align.center);
                    label.setTouchable(Touchable.disabled);
                    stageUI.addActor(label);
                    arrayLables.add(label);
                    continue;
                }

                final Item item = new Item(this, StickmanTexture.atlas_icon_hero, "stickman");
                item.setItem(k);

                String name = "stickman" + k;
                final int itemPrice = item.getPrefsItemPrice(name);
                // The item gets the hero-specific listener, not the shop listener used by the cap
                // and gun grids. itemPrice is not copied into the item here.
                item.setHeroItemListener();

                item.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
                item.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 4 + MyGDXGame.HEIGHTUI30 * 5 * i, MyGDXGame.HEIGHTUI30 * 8 + MyGDXGame.HEIGHTUI30 * 5 * j);
                stageUI.addActor(item);
                // The pulse marks the skin currently in use, given by num_hero.
                if (k == num_hero) {
                    item.setOrigin(Align.center);
                    item.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(0.9f, 0.9f, 0.5f))));
                }

                if (itemPrice > 0) {
                    Label label = new Label("" + itemPrice, myGame.labelStyle);
                    item.label = label;
                    label.setSize(item.getWidth(), item.getHeight());
                    label.setPosition(item.getX(), item.getY() - item.getHeight() / 2);
                    label.setAlignment(Align.center);
                    label.setTouchable(Touchable.disabled);
                    stageUI.addActor(label);
                    arrayLables.add(label);
                }
                arrayItem.add(item);
                k++;
                if (k >= (StickmanTexture.atlas_icon_hero.getRegions().size)) break loop;
            }
        }
    }

    /**
     * Builds the cap grid with the same layout as the gun grid. Prices come from "cap" + k, items
     * use the "cap_" attachment prefix, and the cap at index cap pulses.
     */
    public void createItemsCap() {

        if (buttonExitShop != null) buttonExitShop.remove();
        if (buttonPlay != null) buttonPlay.remove();
        if (buttonSettings != null) buttonSettings.remove();
        if (buttonMap != null) buttonMap.remove();
        if (buttonAds != null) buttonAds.remove();
        if (buttonAdsShop!= null) buttonAdsShop.remove();

        for (Item item : arrayItem) {
            item.remove();
        }
        for (Label label : arrayLables) {
            label.remove();
        }

        arrayItem.clear();
        arrayLables.clear();

        int k = 0;
        loop:
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 4; i++) {

                if (i == 0 && j == 0) {
                    buttonExitShop = new StickmanButton();
                    buttonExitShop.button_cross();
                    buttonExitShop.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
                    buttonExitShop.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 4 + MyGDXGame.HEIGHTUI30 * 5 * i, MyGDXGame.HEIGHTUI30 * 8 + MyGDXGame.HEIGHTUI30 * 5 * j);
                    stageUI.addActor(buttonExitShop);
                    buttonExitShop.addListener(new InputListener() {

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (!myGame.soundOff) myGame.ak47.play();
                            hero.state.setAnimation(1, "shoot", false);

                            if (buttonExitShop != null) buttonExitShop.remove();
                            if (buttonAdsShop != null) buttonAdsShop.remove();
                            if (buttonYes != null) buttonYes.remove();
                            if (buttonNo != null) buttonNo.remove();
                            if (labelBuy != null) labelBuy.remove();
                            if (buttonAds != null) buttonAds.remove();

                            for (Item item : arrayItem) {
                                item.remove();
                            }
                            for (Label label : arrayLables) {
                                label.remove();
                            }

                            arrayItem.clear();
                            arrayLables.clear();
                            createMainButtonsStickman();
                            createItemButtonsStickman();
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });
                    continue;
                }

                if (i == 1 && j == 0) {
                    buttonAdsShop = new StickmanButton();
                    buttonAdsShop.button_reklama();
                    buttonAdsShop.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
                    buttonAdsShop.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 4 + MyGDXGame.HEIGHTUI30 * 5 * i, MyGDXGame.HEIGHTUI30 * 8 + MyGDXGame.HEIGHTUI30 * 5 * j);
                    buttonAdsShop.addListener(new InputListener() {

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                            if (myGame.googleServices.hasVideoLoaded()) {
                                myGame.googleServices.showRewardedVideoAd();
                            } else {
                                toastShort("No video to show :(");
                            }
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });
                    stageUI.addActor(buttonAdsShop);

                    Label label = new Label("+" + advCoins, myGame.labelStyle);
                    label.setSize(buttonAdsShop.getWidth(), buttonAdsShop.getHeight());
                    label.setPosition(buttonAdsShop.getX(), buttonAdsShop.getY() - buttonAdsShop.getHeight() / 2);
                    label.setAlignment(Align.center);
                    label.setTouchable(Touchable.disabled);
                    stageUI.addActor(label);
                    arrayLables.add(label);
                    continue;
                }


                final Item item = new Item(this, StickmanTexture.atlas_caps, "cap");
                item.setItem(k);

                String name = "cap" + k;
                final int itemPrice = item.getPrefsItemPrice(name);

                // The same shop listener as the gun grid, set up for the "cap" slot and "cap_"
                // attachment names.
                item.setShopItemListener("cap", "cap_", item);
                item.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
                item.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 4 + MyGDXGame.HEIGHTUI30 * 5 * i, MyGDXGame.HEIGHTUI30 * 8 + MyGDXGame.HEIGHTUI30 * 5 * j);
                stageUI.addActor(item);
                if (k == cap) {
                    item.setOrigin(Align.center);
                    item.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(0.9f, 0.9f, 0.5f))));
                }

                if (itemPrice > 0) {
                    Label label = new Label("" + itemPrice, myGame.labelStyle);
                    item.label = label;
                    label.setSize(item.getWidth(), item.getHeight());
                    label.setPosition(item.getX(), item.getY() - item.getHeight() / 2);
                    label.setAlignment(Align.center);
                    label.setTouchable(Touchable.disabled);
                    stageUI.addActor(label);
                    arrayLables.add(label);
                }

                arrayItem.add(item);
                k++;
                // The cap grid is bounded by the cap atlas size, with at most 14 cells in the 4x4
                // layout.
                if (k >= (StickmanTexture.atlas_caps.getRegions().size)) break loop;
            }
        }
    }



    /**
     * Any open unlock dialog is removed first, because the menu buttons occupy the same bottom
     * row.
     */
    public void createMainButtonsStickman() {
        if (buttonYes != null) buttonYes.remove();
        if (buttonNo != null) buttonNo.remove();
        if (labelBuy != null) labelBuy.remove();


        buttonPlay = new StickmanButton();
        buttonPlay.button_play();
        buttonPlay.setSize(MyGDXGame.HEIGHTUI30 * 5f, MyGDXGame.HEIGHTUI30 * 5f);
        // Play is 5U wide and centred at w/2. Settings begins at w/2 + 3.5U, and the ad button
        // built at the end ends at w/2 - 3.5U, so each sits 1U from Play's edge, symmetrically.
        buttonPlay.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 2.5f, MyGDXGame.HEIGHTUI30 * 1);
        buttonPlay.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Play stops the menu music, when sound is on, before the map loads.
                if (!myGame.soundOff) {
                    myGame.ak47.play();
                    myGame.musicMainScreen.stop();
                }
                hero.state.setAnimation(1, "shoot", false);
                // Builds a GdxSplashScreenGame with the same game and skin and asks it to load the
                // map screen.
                new GdxSplashScreenGame(myGame, mySkin).downloadMapSceen();



                return super.touchDown(event, x, y, pointer, button);
            }
        });

        stageUI.addActor(buttonPlay);
        buttonPlay.setOrigin(Align.center);
        buttonPlay.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 1), Actions.scaleTo(0.95f, 0.95f, 1))));



        buttonSettings = new StickmanButton();
        buttonSettings.button_setting();
        buttonSettings.setSize(MyGDXGame.HEIGHTUI30 * 5, MyGDXGame.HEIGHTUI30 * 5);
        buttonSettings.setPosition(stageUI.getWidth() / 2 + MyGDXGame.HEIGHTUI30 * 3.5f, MyGDXGame.HEIGHTUI30 * 1);
        buttonSettings.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) myGame.ak47.play();
                hero.state.setAnimation(1, "shoot", false);
                // Switching screens through myGame hands control to the settings screen, passing
                // the shared skin along.
                myGame.setScreen(new SettingGameScreen(myGame, mySkin));

                return super.touchDown(event, x, y, pointer, button);
            }
        });

        stageUI.addActor(buttonSettings);

        // The menu ad button uses the same 5U size as Play and Settings, on the left of the row.
        createAdvButton(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 8.5f, MyGDXGame.HEIGHTUI30 * 1, MyGDXGame.HEIGHTUI30 * 5, MyGDXGame.HEIGHTUI30 * 5);
    }

    public void createAdvButton(float x, float y, float width, float heigh) {
        // Each call creates a fresh button and overwrites buttonAds, so removal through the field
        // reaches only the most recent ad button.
        buttonAds = new StickmanButton();
        buttonAds.button_reklama();
        buttonAds.setSize(width, heigh);
        buttonAds.setPosition(x, y);
        buttonAds.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (myGame.googleServices.hasVideoLoaded()) {
                    myGame.googleServices.showRewardedVideoAd();
                } else {
                    toastShort("No video to show :(");
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonAds);

        labelAds = new Label("+" + advCoins, myGame.labelStyle);
        labelAds.setSize(buttonAds.getWidth(), buttonAds.getHeight());
        // The "+advCoins" label is as large as the button and half a button height lower, so its
        // centred text sits at the button's lower edge.
        labelAds.setPosition(buttonAds.getX(), buttonAds.getY() - buttonAds.getHeight() / 2);
        labelAds.setAlignment(Align.center);
        labelAds.setTouchable(Touchable.disabled);
        stageUI.addActor(labelAds);
        // Adding labelAds to arrayLables lets shop exits and the No button remove it along with
        // the grid labels.
        arrayLables.add(labelAds);
    }


    public void createShopButtonsStickman() {

        // The coin icon sits top right at y = 25U. labelCoins is placed beneath it at the end of
        // this method.
        coinIcon = new Coin();
        coinIcon.setSize(MyGDXGame.HEIGHTUI30 * 2.5f, MyGDXGame.HEIGHTUI30 * 2.5f);
        coinIcon.setPosition(stageUI.getWidth() / 2 + MyGDXGame.HEIGHTUI30 * 11, MyGDXGame.HEIGHTUI30 * 25);
        stageUI.addActor(coinIcon);

        buttonBomb = new StickmanButton();
        buttonBomb.button_bomb();
        buttonBomb.setSize(MyGDXGame.HEIGHTUI30 * 3.5f, MyGDXGame.HEIGHTUI30 * 3.5f);
        // Bomb, box and sound buttons are 3.5U squares at x = w/2 - 15U, - 11U and - 7U, leaving
        // 0.5U gaps along the top row.
        buttonBomb.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 15, MyGDXGame.HEIGHTUI30 * 25);
        stageUI.addActor(buttonBomb);
        buttonBomb.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) myGame.ak47.play();
                hero.state.setAnimation(1, "shoot", false);
                // A bomb is bought only with enough coins and fewer than 9 bombs. With 40 coins
                // and 8 bombs, one tap leaves 25 coins and 9 bombs, and later taps only play the
                // shot feedback.
                if (coins >= bombPrice && bombs < 9) {
                    coins -= bombPrice;
                    hero.state.setAnimation(1, "shoot", false);
                    bombs++;
                    // Both the count and the balance are saved before a single flush, so the two
                    // stored values change together.
                    prefs.putInteger("bombs", bombs);
                    prefs.putInteger("coins", coins);
                    labelBombs.setText(bombs + "");
                    labelCoins.setText(coins + "");
                    prefs.flush();
                    if (!myGame.soundOff) myGame.coin.play();
                    coinIcon.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });



        buttonBox = new StickmanButton();
        buttonBox.button_box();
        buttonBox.setSize(MyGDXGame.HEIGHTUI30 * 3.5f, MyGDXGame.HEIGHTUI30 * 3.5f);
        buttonBox.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 11, MyGDXGame.HEIGHTUI30 * 25);
        stageUI.addActor(buttonBox);
        buttonBox.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) myGame.ak47.play();
                hero.state.setAnimation(1, "shoot", false);
                // The box purchase follows the same rule as bombs: it needs boxPrice coins and
                // fewer than 9 boxes, and the count and balance are saved together.
                if (coins >= boxPrice && boxes < 9) {
                    coins -= boxPrice;
                    hero.state.setAnimation(1, "shoot", false);
                    boxes++;
                    prefs.putInteger("boxes", boxes);
                    prefs.putInteger("coins", coins);
                    labelBoxes.setText(boxes + "");
                    labelCoins.setText(coins + "");
                    prefs.flush();
                    if (!myGame.soundOff) myGame.coin.play();
                    coinIcon.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });



        buttonSound = new StickmanButton();
        // The icon reflects the flag loaded in the constructor, so it matches whether music
        // started.
        if (!myGame.soundOff) {
            buttonSound.button_sound_on();
        } else {
            buttonSound.button_sound_off();
        }
        buttonSound.setSize(MyGDXGame.HEIGHTUI30 * 3.5f, MyGDXGame.HEIGHTUI30 * 3.5f);
        buttonSound.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 7, MyGDXGame.HEIGHTUI30 * 25);
        buttonSound.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Flips myGame.soundOff, swaps the icon and stops or restarts the looping menu
                // music. The new flag is saved under "soundOff" for the next launch.
                if (!myGame.soundOff) {
                    buttonSound.button_sound_off();
                    myGame.soundOff = true;
                    myGame.musicMainScreen.stop();
                } else {
                    buttonSound.button_sound_on();
                    myGame.soundOff = false;
                    myGame.musicMainScreen.setLooping(true);
                    myGame.musicMainScreen.play();
                }
                prefs.putBoolean("soundOff", myGame.soundOff);
                prefs.flush();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonSound);



        // Each count label sits half a button height below its button and each price label half a
        // height above it, both centred on the button.
        labelBombs = new Label(bombs + "", myGame.labelStyle);
        labelBombs.setSize(buttonBomb.getWidth(), buttonBomb.getHeight());
        labelBombs.setPosition(buttonBomb.getX(), buttonBomb.getY() - buttonBomb.getHeight() / 2);
        labelBombs.setAlignment(Align.center);
        labelBombs.setTouchable(Touchable.disabled);
        stageUI.addActor(labelBombs);

        labelBombsPrice = new Label("-" + bombPrice, myGame.labelStyle);
        labelBombsPrice.setSize(buttonBomb.getWidth(), buttonBomb.getHeight());
        labelBombsPrice.setPosition(buttonBomb.getX(), buttonBomb.getY() + buttonBomb.getHeight() / 2);
        labelBombsPrice.setAlignment(Align.center);
        labelBombsPrice.setTouchable(Touchable.disabled);
        stageUI.addActor(labelBombsPrice);


        labelBoxes = new Label(boxes + "", myGame.labelStyle);
        labelBoxes.setSize(buttonBox.getWidth(), buttonBox.getHeight());
        labelBoxes.setPosition(buttonBox.getX(), buttonBox.getY() - buttonBox.getHeight() / 2);
        labelBoxes.setAlignment(Align.center);
        labelBoxes.setTouchable(Touchable.disabled);
        stageUI.addActor(labelBoxes);

        labelBoxesPrice = new Label("-" + boxPrice, myGame.labelStyle);
        labelBoxesPrice.setSize(buttonBox.getWidth(), buttonBox.getHeight());
        labelBoxesPrice.setPosition(buttonBox.getX(), buttonBox.getY() + buttonBox.getHeight() / 2);
        labelBoxesPrice.setAlignment(Align.center);
        labelBoxesPrice.setTouchable(Touchable.disabled);
        stageUI.addActor(labelBoxesPrice);



        // The balance is drawn under the coin icon with the same half-height offset used for the
        // other counters.
        labelCoins = new Label(coins + "", myGame.labelStyle);
        labelCoins.setSize(coinIcon.getWidth(), coinIcon.getHeight());
        labelCoins.setPosition(coinIcon.getX(), coinIcon.getY() - coinIcon.getHeight() / 2);
        labelCoins.setAlignment(Align.center);
        labelCoins.setTouchable(Touchable.disabled);
        stageUI.addActor(labelCoins);

    }

    //  CHOICE ITEM LISTENER

    public void createItemButtonsStickman() {

        // Three 4U icons sit at y = 13U, at x = w/2 - 6.5U, w/2 - 2U and w/2 + 2.5U, leaving 0.5U
        // gaps. Each shows the current selection through setItem.
        buttonHero = new Item(this, StickmanTexture.atlas_icon_hero, "stickman");
        buttonHero.setItem(num_hero);
        buttonHero.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
        buttonHero.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 6.5f, MyGDXGame.HEIGHTUI30 * 13);
        buttonHero.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) myGame.ak47.play();
                hero.state.setAnimation(1, "shoot", false);

                // Removes the whole icon row and any dialog before building the chosen grid, since
                // the grid uses the same area.
                if (buttonHero != null) buttonHero.remove();
                if (buttonCap != null) buttonCap.remove();
                if (buttonGun != null) buttonGun.remove();
                if (buttonYes != null) buttonYes.remove();
                if (buttonNo != null) buttonNo.remove();
                if (labelBuy != null) labelBuy.remove();

                createItemsHero();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonHero);

        buttonCap = new Item(this, StickmanTexture.atlas_caps, "cap");
        buttonCap.setItem(cap);
        buttonCap.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
        buttonCap.setPosition(stageUI.getWidth() / 2 - MyGDXGame.HEIGHTUI30 * 2, MyGDXGame.HEIGHTUI30 * 13);
        buttonCap.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) myGame.ak47.play();
                hero.state.setAnimation(1, "shoot", false);

                if (buttonHero != null) buttonHero.remove();
                if (buttonCap != null) buttonCap.remove();
                if (buttonGun != null) buttonGun.remove();
                if (buttonYes != null) buttonYes.remove();
                if (buttonNo != null) buttonNo.remove();
                if (labelBuy != null) labelBuy.remove();

                createItemsCap();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonCap);


        buttonGun = new Item(this, StickmanTexture.atlas_guns, "gun");
        buttonGun.setItem(gun);
        buttonGun.setSize(MyGDXGame.HEIGHTUI30 * 4, MyGDXGame.HEIGHTUI30 * 4);
        buttonGun.setPosition(stageUI.getWidth() / 2 + MyGDXGame.HEIGHTUI30 * 2.5f, MyGDXGame.HEIGHTUI30 * 13);
        buttonGun.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Opening the gun grid stops the menu music, and the gun grid's exit handler
                // restarts it.
                if (!myGame.soundOff) {
                    myGame.ak47.play();
                    myGame.musicMainScreen.stop();
                }
                hero.state.setAnimation(1, "shoot", false);

                if (buttonHero != null) buttonHero.remove();
                if (buttonCap != null) buttonCap.remove();
                if (buttonGun != null) buttonGun.remove();
                if (buttonYes != null) buttonYes.remove();
                if (buttonNo != null) buttonNo.remove();
                if (labelBuy != null) labelBuy.remove();

                createItemsGun();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonGun);

    }



    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        // Clears to transparent black before drawing both stages each frame.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // stageUI is drawn first, so the world stage's hero appears in front of the room backdrop.
        // act() without arguments uses scene2d's default frame delta.
        stageUI.act();
        stageUI.draw();
        stage.act();
        stage.draw();
        // Renders queued toasts in order. A toast whose render returns false is removed and the
        // next one is tried. The loop stops at the first toast still showing, so only one toast is
        // visible at a time.
        Iterator<Toast> iterator = toasts.iterator();
        while (iterator.hasNext() && !iterator.next().render(Gdx.graphics.getDeltaTime())) {
            iterator.remove();
        }


        myGame.batch.begin();
        myGame.batch.end();
    }

    @Override
    public void resize(int width, int height) {
        // HEIGHTUI30 is a thirtieth of the screen height, with integer division: 720 pixels gives
        // 24. Widgets keep the positions computed when they were built; only widgets created
        // afterwards use the new value.
        MyGDXGame.HEIGHTUI30 = (Gdx.graphics.getHeight()) / 30;
        // Passing true re-centres each camera on its viewport after the resize.
        stage.getViewport().update(width, height, true);
        stageUI.getViewport().update(width, height, true);


    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Releases both stages created in the constructor.
        stage.dispose();
        stageUI.dispose();
    }

    @Override
    public void onRewardedVideoAdLoadedEvent() {

    }

    @Override
    public void onRewardedVideoAdClosedEvent() {

    }
}
