/*
 * Runs one level of a side-scrolling platform shooter as a libGDX screen backed by a Box2D world.
 * The constructor loads the level's Tiled map, turns its object layers into static bodies and
 * actors, and builds the HUD and touchpad. Each render frame steps physics at a fixed rate, turns
 * knob input into a hero state and velocity, syncs actors and the camera to their bodies, returns
 * dead projectiles to their pools and scrolls the parallax. beginContact and preSolve match
 * collisions by fixture category bits and flag bodies dead for later removal. The gameOver, paused
 * and levelComplited flags freeze the simulation while overlays keep drawing.
 */
package com.wellarex.games.studio.platform.myscreens;

import static com.wellarex.games.studio.platform.myutils.MyGDXGame.HEIGHTUI30;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.wellarex.games.studio.platform.enums.State;
import com.wellarex.games.studio.platform.enums.UserDataType;
import com.wellarex.games.studio.platform.myactors.Baam;
import com.wellarex.games.studio.platform.myactors.Bomb;
import com.wellarex.games.studio.platform.myactors.Boom2;
import com.wellarex.games.studio.platform.myactors.Boom3;
import com.wellarex.games.studio.platform.myactors.Box;
import com.wellarex.games.studio.platform.myactors.Bullet;
import com.wellarex.games.studio.platform.myactors.BulletStickman;
import com.wellarex.games.studio.platform.myactors.BulletTank;
import com.wellarex.games.studio.platform.myactors.Coin;
import com.wellarex.games.studio.platform.myactors.EnemyBossStickman;
import com.wellarex.games.studio.platform.myactors.EnemyStickman;
import com.wellarex.games.studio.platform.myactors.Granata;
import com.wellarex.games.studio.platform.myactors.Icon;
import com.wellarex.games.studio.platform.myactors.MetalEz;
import com.wellarex.games.studio.platform.myactors.Mina;
import com.wellarex.games.studio.platform.myactors.ParallaxBackground;
import com.wellarex.games.studio.platform.myactors.PlaneEnemy;
import com.wellarex.games.studio.platform.myactors.PlaneStickman;
import com.wellarex.games.studio.platform.myactors.PortalStickman;
import com.wellarex.games.studio.platform.myactors.Stickman;
import com.wellarex.games.studio.platform.myactors.StickmanButton;
import com.wellarex.games.studio.platform.myactors.StickmanRectangle;
import com.wellarex.games.studio.platform.myactors.StickmanStars;
import com.wellarex.games.studio.platform.myactors.Tank;
import com.wellarex.games.studio.platform.myutils.BlinkAction;
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.myutils.StickmanSkin;
import com.wellarex.games.studio.platform.myutils.UserData;
import com.wellarex.games.studio.platform.pooling.BombPooling;
import com.wellarex.games.studio.platform.pooling.BulletPoolHero;
import com.wellarex.games.studio.platform.pooling.BulletPooling;
import com.wellarex.games.studio.platform.pooling.BulletTankPooling;
import com.wellarex.games.studio.platform.pooling.GrenadePooling;

/**
 * Implements Screen for the libGDX lifecycle callbacks and ContactListener so this same object
 * receives Box2D contacts; the constructor registers it with world.setContactListener.
 */
public class StickmanGameScreen implements Screen, ContactListener {
    public int switchEnemy = 0;
    /**
     * Holds the keys read and written here: bombs, boxes, coins, stickman, level, soundOff and the
     * control layout keys read in setButtonsPosition.
     */
    Preferences prefs = Gdx.app.getPreferences("StickmanData");
    /**
     * bombs, boxes and coins are loaded from preferences and written back on pause, game over and
     * level completion. grenade instead starts at 5 on every new screen and is not written to
     * preferences in this class.
     */
    public int bombs;
    public int boxes;
    public int grenade = 5;
    public int coins;
    public int num_hero;
    /**
     * If any of these three flags is set, render skips stepWorld, the update methods and
     * stage.act, and the fire, grenade, bomb, box and pause buttons ignore touches. gameOver and
     * levelComplited are never cleared in this class; paused is cleared only by the pause
     * overlay's continue button.
     */
    boolean gameOver = false;
    boolean paused = false;
    boolean levelComplited = false;
    public MyGDXGame myGame;
    private Touchpad touchpad;
    private Touchpad.TouchpadStyle touchpadStyle;
    /**
     * stage holds the world actors and shares extendViewport, and therefore its camera, with
     * stageParallax, so moving stage's camera also moves what the parallax stage sees. stageUI has
     * its own ScreenViewport, so HUD sizes and positions are in screen pixels.
     */
    public Stage stage;
    public Stage stageUI;
    public Stage stageParallax;
    ExtendViewport extendViewport;
    int level;
    // screen title
    public Label labelBombs;
    Icon grenadeIcon;
    public Label labelGrenade;
    public Coin coinIcon;
    public Label labelBoxes;
    public Label labelCoins;
    // gameover scene
    Label labelGameOver;
    Label labelContinue;
    StickmanButton buttonContinue;
    Label labelReplay;
    StickmanButton buttonReplay;
    Label labelExit;
    StickmanButton buttonExit;
    // buttons
    StickmanButton buttonTarget;
    StickmanButton buttonBomb;
    StickmanButton buttonBox;
    StickmanButton buttonGrenade;
    StickmanButton buttonJump;
    StickmanButton buttonPause;
    StickmanButton buttonSound;
    // color
    int r = 153;
    int g = 255;
    int b = 255;
    // game over
    StickmanRectangle darkRect;
    public float speedEnemy = -0.3f;
    StickmanSkin mySkin;
    // bullets
    public final Array<Bullet> activeBullets = new Array<Bullet>();
    public final BulletPooling bulletPool = new BulletPooling(this);
    // bullets tank
    public final Array<BulletTank> activeTankBullets = new Array<BulletTank>();
    public final BulletTankPooling bulletTankPool = new BulletTankPooling(this);

    // grenades
    public final Array<Granata> activeGrenades = new Array<Granata>();
    public final GrenadePooling grenadePool = new GrenadePooling(this);
    // bombs
    public final Array<Bomb> activeBombs = new Array<Bomb>();
    public final BombPooling bombPool = new BombPooling(this);
    // bullets hero
    public final Array<BulletStickman> activeBulletsHero = new Array<BulletStickman>();
    public final BulletPoolHero bulletPoolHero = new BulletPoolHero(this);
    // portal

    public PortalStickman portalFinish;

    FPSLogger fps = new FPSLogger();
    // buttons and labels positions
    float buttonTargetPosX;
    float buttonTargetPosY;
    float buttonGrenadePosX;
    float buttonGrenadePosY;
    float buttonJumpPosX;
    float buttonJumpPosY;
    // touchpad size
    float touchpadPosX;
    float touchpadPosY;
    float touchpadWH;
    // button size
    float buttonTargetWH;
    float buttonGrenadeWH;
    float buttonJumpWH;
    // hero
    public Stickman hero;
    /**
     * Holds the last object of the plane_hero_obj layer. The bomb and box buttons refuse to act
     * while its bombing flag is set.
     */
    PlaneStickman planeHero;
    // shoot delay
    public float shootDelay;
    /**
     * Together with shootDelay above, these public firing parameters are only read in this class:
     * the fire button reads the delays and repeat count when it is pressed, and
     * createAndMoveBullet reads the speed and lifetime for each shot.
     */
    public float timeBulletAlive;
    public float bulletHeroSpeed;
    public int bulletHeroRepeatTimes;
    public float bulletHeroRepeatTimesDelay;

    /**
     * Order matters here. The map must be loaded before the create methods read its layers. The
     * world and contact listener must exist before any body is made. createButtonsAndLabels and
     * createTouchpad must run before setButtonsPosition, which moves and resizes the controls they
     * build.
     */
    public StickmanGameScreen(MyGDXGame myGame, StickmanSkin mySkin, int level) {
        this.myGame = myGame;
        this.mySkin = mySkin;
        this.level = level;
        // music
        if (!myGame.soundOff) {
            // Music starts looping as soon as the screen is constructed, unless sound is switched
            // off.
            myGame.music.setLooping(true);
            myGame.music.play();
        }
        // On first run, with nothing saved yet, these defaults give 3 bombs, 3 boxes, 0 coins and
        // skin index 0.
        bombs = prefs.getInteger("bombs", 3);
        boxes = prefs.getInteger("boxes", 3);
        coins = prefs.getInteger("coins", 0);
        num_hero = prefs.getInteger("stickman", 0);
        extendViewport = new ExtendViewport(MyGDXGame.CAMERA_WIDTH, MyGDXGame.CAMERA_HEIGHT);
        stage = new Stage(extendViewport, myGame.polygonSpriteBatch);
        stageUI = new Stage(new ScreenViewport(), myGame.batch);
        stageParallax = new Stage(extendViewport, myGame.batch);
        // stageUI is listed first in the multiplexer, so HUD buttons and the touchpad get each
        // touch before the game stage does.
        Gdx.input.setInputProcessor(multiplexer = new InputMultiplexer(stageUI, stage));
        // parallax
        parallaxBackground1 = new ParallaxBackground();
        parallaxBackground1.setSize(MyGDXGame.CAMERA_WIDTH, MyGDXGame.CAMERA_HEIGHT);
        stageParallax.addActor(parallaxBackground1);
        //
        parallaxBackground2 = new ParallaxBackground();
        parallaxBackground2.setSize(MyGDXGame.CAMERA_WIDTH, MyGDXGame.CAMERA_HEIGHT);
        parallaxBackground2.setPosition(MyGDXGame.CAMERA_WIDTH, 0);
        stageParallax.addActor(parallaxBackground2);
        //
        parallaxBackground3 = new ParallaxBackground();
        parallaxBackground3.setSize(MyGDXGame.CAMERA_WIDTH, MyGDXGame.CAMERA_HEIGHT);
        parallaxBackground3.setPosition(MyGDXGame.CAMERA_WIDTH * 2, 0);
        stageParallax.addActor(parallaxBackground3);
        //
        if (level > 0 && level < 6) {

            // Level ranges pick the parallax theme: levels 1 to 5 use 0, 6 to 10 use 1, 11 to 15
            // use 2, 16 to 20 use 3, and any other value falls back to 0. For example, level 12
            // passes level > 10 && level < 16 and gets theme 2.
            parallaxBackground1.switchParallax(0);
            parallaxBackground2.switchParallax(0);
            parallaxBackground3.switchParallax(0);
        } else if (level > 5 && level < 11) {

            parallaxBackground1.switchParallax(1);
            parallaxBackground2.switchParallax(1);
            parallaxBackground3.switchParallax(1);
        } else if (level > 10 && level < 16) {

            parallaxBackground1.switchParallax(2);
            parallaxBackground2.switchParallax(2);
            parallaxBackground3.switchParallax(2);
        } else if (level > 15 && level < 21) {
            parallaxBackground1.switchParallax(3);
            parallaxBackground2.switchParallax(3);
            parallaxBackground3.switchParallax(3);
        } else {

            parallaxBackground1.switchParallax(0);
            parallaxBackground2.switchParallax(0);
            parallaxBackground3.switchParallax(0);
        }
        // map
        maploader = new TmxMapLoader();
        // The map file name comes straight from the level number, so level 7 loads
        // tilesets/lv7.tmx. A unit scale of 1/720 makes 720 map pixels one world unit, which
        // matches the division by 720f used for every body built from the map.
        map = maploader.load("tilesets/lv" + level + ".tmx");
        renderer = new OrthogonalTiledMapRenderer(map, 1 / 720f);

        MapProperties prop = map.getProperties();
        int mapWidthInTiles = prop.get("width", Integer.class);
        int mapHeightInTiles = prop.get("height", Integer.class);
        int tilePixelWidth = prop.get("tilewidth", Integer.class);
        int tilePixelHeight = prop.get("tileheight", Integer.class);
        // Map size in world units, truncated to int. Example: 100 tiles of 72 pixels give 7200 /
        // 720 = 10, while 7300 pixels give 10.14, which is truncated to 10. updateHero and
        // updateBodies use mapWidth as the right edge for the hero and the camera.
        mapWidth = (int) ((tilePixelWidth * mapWidthInTiles) / 720f);
        mapHeight = (int) ((tilePixelHeight * mapHeightInTiles) / 720f);

        // Gravity is -10 on y, and true lets resting bodies sleep. Registering this screen as the
        // listener routes every collision to beginContact and preSolve below.
        world = new World(new Vector2(0, -10), true);
        world.setContactListener(this);

        debug2Drenderer = new Box2DDebugRenderer();
        addStageListener();
        // create creatures
        createGround();
        createPlatform();
        createEz();
        createMine();
        createStop();
        createPortal();
        // Bosses exist only on levels 5, 10 and 15, the same levels where createPortal leaves the
        // finish portal's lock state untouched.
        if (level == 5 || level == 10 || level == 15) createEnemyBoss(0.9f, 1.5f);
        createTankStand();
        createTankRun();
        createPlaneEnemy();
        createPlaneHero();
        // Both enemy kinds are 0.3 by 0.5 world units. They differ only in the weapon they receive
        // after construction.
        createEnemyShooter(0.3f, 0.5f);
        createEnemyGrenader(0.3f, 0.5f);
        // The hero is created after all enemies and planes, so it is added to stage later and
        // drawn above them.
        createHero(0.2f, 0.5f, 0.5f, 1.5f);
        createButtonsAndLabels();
        createTouchpad();
        setButtonsPosition();
        // Starts the test1 to test5 chain, which prints 0 to 9 five times to standard output.
        test1();
    }


    /**
     * Prints 0 to 9, one per line, then calls test2. test2 to test4 do the same and pass on to the
     * next; test5 prints without calling any further.
     */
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
     * The first object of portal_obj becomes the start portal and the second becomes the finish
     * portal. Any further objects only advance the counter. Calling setAttachment with a null
     * attachment hides that slot's image on the skeleton.
     */
    public void createPortal() {
        // create portals
        int portalNumber = 1;

        for (MapObject mapObject : map.getLayers().get("portal_obj").getObjects()) {
            if (portalNumber == 1) {
                PortalStickman portal_start = new PortalStickman(this, mapObject);
                stage.addActor(portal_start);
                // The start portal always has its lock and both number images hidden.
                portal_start.skeleton.setAttachment("lock", null);
                portal_start.skeleton.setAttachment("number1", null);
                portal_start.skeleton.setAttachment("number2", null);
            } else if (portalNumber == 2) {
                portalFinish = new PortalStickman(this, mapObject);
                stage.addActor(portalFinish);
                portalFinish.skeleton.setAttachment("number1", null);
                portalFinish.skeleton.setAttachment("number2", null);

                // boss levels keep the finish portal locked
                if (level != 5 && level != 10 && level != 15) {
                    // Clearing isLocked is what lets beginContact call levelComplited for this
                    // portal. Hiding the lock attachment only changes how the portal looks.
                    portalFinish.isLocked = false;
                    // open the lock

                    portalFinish.skeleton.setAttachment("lock", null);
                }
            }
            portalNumber++;
        }
    }

    /**
     * Shows the level-complete overlay. It saves progress and inventory, queues an interstitial ad
     * and plays the win sound. It then replaces any existing overlay with a dark backdrop, pulsing
     * stars and a continue button that returns to MainGameScreen. Setting levelComplited freezes
     * the simulation from the next frame and blocks the action buttons.
     */
    public void levelComplited() {

        // Progress is unlocked only when the finished level equals the highest level reached.
        // Example: with level 4 saved and levelCount 20, finishing level 4 stores 5, while
        // replaying level 2 stores nothing. The prefix increment also advances this screen's own
        // level field, and the continue listener prints that field.
        if (level < myGame.levelCount) {
            // check the actual level
            if (level == prefs.getInteger("level", 1)) {
                // unlock and save the next level
                prefs.putInteger("level", ++level);
                prefs.flush();
            }
        }
        prefs.putInteger("boxes", boxes);
        prefs.putInteger("bombs", bombs);
        prefs.putInteger("coins", coins);
        prefs.flush();
        // The ad call runs on the next stageUI.act, not during this call. Because act returns
        // true, the action finishes after a single run.
        stageUI.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                myGame.googleServices.showInterstitialAd();
                return true;
            }
        });
        if (!myGame.soundOff) {
            myGame.win_sound.play();
        }

        // Removes any overlay actors left from an earlier pause, so backdrops and buttons are not
        // stacked. The null checks cover overlays that were never built, and remove on an actor
        // with no parent does nothing.
        if (buttonContinue != null) {
            buttonContinue.remove();
        }
        if (buttonReplay != null) {
            buttonReplay.remove();
        }
        if (labelGameOver != null) {
            labelGameOver.remove();
        }
        if (labelReplay != null) {
            labelReplay.remove();
        }
        if (labelContinue != null) {
            labelContinue.remove();
        }
        if (buttonExit != null) {
            buttonExit.remove();
        }
        if (labelExit != null) {
            labelExit.remove();
        }
        if (darkRect != null) {
            darkRect.remove();
        }

        levelComplited = true;

        // The backdrop covers the whole UI stage and fades to 90% opacity.
        darkRect = new StickmanRectangle(0, 0, stageUI.getWidth(), stageUI.getHeight(), Color.BLACK);
        darkRect.setSize(stageUI.getWidth(), stageUI.getHeight());
        darkRect.setPosition(0, 0);
        darkRect.addAction(Actions.alpha(0.9f));
        stageUI.addActor(darkRect);


        prefs.putInteger("boxes", boxes);
        prefs.putInteger("bombs", bombs);
        prefs.putInteger("coins", coins);
        prefs.flush();
        // Disabling the touchpad stops any further knob changes. deltaX and deltaY keep the values
        // they last had.
        touchpad.setTouchable(Touchable.disabled);

        buttonContinue = new StickmanButton();
        buttonContinue.button_play();
        // The button is 5 HEIGHTUI30 units square and offset left by 2.5 units, so it is centred
        // horizontally with its top edge at the stage's vertical centre.
        buttonContinue.setSize(HEIGHTUI30 * 5, HEIGHTUI30 * 5);
        buttonContinue.setPosition(stageUI.getWidth() / 2 - HEIGHTUI30 * 2.5f,
                stageUI.getHeight() / 2 - HEIGHTUI30 * 5);
        buttonContinue.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) {
                    myGame.music.stop();
                }
                System.out.println("level " + level);
                // Stops the music when sound is on, then switches to MainGameScreen with the same
                // game and skin.
                myGame.setScreen(new MainGameScreen(myGame, mySkin));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonContinue);

        labelGameOver = new Label(" level complited!", myGame.labelStyle);
        labelGameOver.setSize(HEIGHTUI30 * 5, HEIGHTUI30 * 5);
        labelGameOver.setPosition(stageUI.getWidth() / 2 - HEIGHTUI30 * 2.5f,
                buttonContinue.getY() + buttonContinue.getHeight() + HEIGHTUI30);
        labelGameOver.setAlignment(Align.center);
        labelGameOver.setTouchable(Touchable.disabled);
        stageUI.addActor(labelGameOver);

        // The stars sit centred above the title label. Around the centre set by setOrigin, they
        // loop between 105% and 95% scale, taking one second each way.
        StickmanStars stars = new StickmanStars();
        stars.setSize(HEIGHTUI30 * 10, HEIGHTUI30 * 10);
        stars.setPosition(stageUI.getWidth() / 2 - stars.getWidth() / 2,
                labelGameOver.getY() + labelGameOver.getHeight() / 2);
        stageUI.addActor(stars);
        stars.setOrigin(Align.center);
        stars.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 1f),
                Actions.scaleTo(0.95f, 0.95f, 1f))));

        // The caption matches the button's size, sits one button height below it and is centred.
        labelContinue = new Label("continue", myGame.labelStyle);
        labelContinue.setSize(buttonContinue.getWidth(), buttonContinue.getHeight());
        labelContinue.setPosition(buttonContinue.getX(), buttonContinue.getY()
                - buttonContinue.getHeight());
        labelContinue.setAlignment(Align.center);
        labelContinue.setTouchable(Touchable.disabled);
        stageUI.addActor(labelContinue);


    }

    /**
     * Builds the pause overlay. It saves inventory, disables the touchpad and shows home, replay
     * and continue buttons in a row. It is reached from the pause button and from Screen.pause.
     * Calling it again while already paused removes the old overlay and rebuilds it. Only this
     * overlay's continue button clears paused again.
     */
    public void gamePaused() {
        if (buttonContinue != null) {
            buttonContinue.remove();
        }
        if (buttonReplay != null) {
            buttonReplay.remove();
        }

        if (labelGameOver != null) {
            labelGameOver.remove();
        }
        if (labelReplay != null) {
            labelReplay.remove();
        }
        if (labelContinue != null) {
            labelContinue.remove();
        }
        if (buttonExit != null) {
            buttonExit.remove();
        }
        if (labelExit != null) {
            labelExit.remove();
        }
        if (darkRect != null) {
            darkRect.remove();
        }

        paused = true;

        darkRect = new StickmanRectangle(0, 0, stageUI.getWidth(), stageUI.getHeight(), Color.BLACK);
        darkRect.setSize(stageUI.getWidth(), stageUI.getHeight());
        darkRect.setPosition(0, 0);
        darkRect.addAction(Actions.alpha(0.9f));
        stageUI.addActor(darkRect);


        prefs.putInteger("boxes", boxes);
        prefs.putInteger("bombs", bombs);
        prefs.putInteger("coins", coins);
        prefs.flush();
        touchpad.setTouchable(Touchable.disabled);

        // Exit
        buttonExit = new StickmanButton();
        buttonExit.button_home();
        buttonExit.setSize(HEIGHTUI30 * 5, HEIGHTUI30 * 5);
        // The three 5-unit buttons sit at centre -9.5, -2.5 and +4.5 units. They span -9.5 to
        // -4.5, -2.5 to 2.5 and 4.5 to 9.5, leaving a 2-unit gap between neighbours.
        buttonExit.setPosition(stageUI.getWidth() / 2 - HEIGHTUI30 * 9.5f,
                stageUI.getHeight() / 2 - HEIGHTUI30 * 5);
        buttonExit.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) {
                    myGame.music.stop();
                }
                myGame.setScreen(new MainGameScreen(myGame, mySkin));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonExit);
        // REPLAY

        buttonReplay = new StickmanButton();
        buttonReplay.button_replay();
        buttonReplay.setSize(HEIGHTUI30 * 5, HEIGHTUI30 * 5);
        buttonReplay.setPosition(stageUI.getWidth() / 2 - HEIGHTUI30 * 2.5f,
                stageUI.getHeight() / 2 - HEIGHTUI30 * 5);
        buttonReplay.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) {
                    myGame.music.stop();
                }
                new GdxSplashScreenGame(myGame, mySkin, level).downloadGameSceen();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        stageUI.addActor(buttonReplay);
        // button continue
        buttonContinue = new StickmanButton();
        buttonContinue.button_play();
        buttonContinue.setSize(HEIGHTUI30 * 5, HEIGHTUI30 * 5);
        buttonContinue.setPosition(stageUI.getWidth() / 2 + HEIGHTUI30 * 4.5f,
                stageUI.getHeight() / 2 - HEIGHTUI30 * 5);
        buttonContinue.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Resumes by clearing paused and re-enabling the touchpad, then removes every
                // overlay actor, including this button. The fields still reference those actors
                // until the next overlay replaces them.
                paused = false;
                touchpad.setTouchable(Touchable.enabled);
                if (buttonContinue != null) {
                    buttonContinue.remove();
                }
                if (buttonReplay != null) {
                    buttonReplay.remove();
                }
                if (labelGameOver != null) {
                    labelGameOver.remove();
                }
                if (labelReplay != null) {
                    labelReplay.remove();
                }
                if (labelContinue != null) {
                    labelContinue.remove();
                }
                if (buttonExit != null) {
                    buttonExit.remove();
                }
                if (labelExit != null) {
                    labelExit.remove();
                }
                if (darkRect != null) {
                    darkRect.remove();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonContinue);

        // labelGameOver is reused for the paused title, placed one unit above the top of the
        // replay button.
        labelGameOver = new Label("paused", myGame.labelStyle);
        labelGameOver.setSize(HEIGHTUI30 * 5, HEIGHTUI30);
        labelGameOver.setPosition(stageUI.getWidth() / 2 - HEIGHTUI30 * 2.5f,
                buttonReplay.getY() + buttonReplay.getHeight() + HEIGHTUI30);
        labelGameOver.setAlignment(Align.center);
        labelGameOver.setTouchable(Touchable.disabled);
        stageUI.addActor(labelGameOver);

        labelExit = new Label("home", myGame.labelStyle);
        labelExit.setSize(buttonExit.getWidth(), buttonExit.getHeight());
        labelExit.setPosition(buttonExit.getX(), buttonExit.getY()
                - buttonExit.getHeight());
        labelExit.setAlignment(Align.center);
        labelExit.setTouchable(Touchable.disabled);
        stageUI.addActor(labelExit);

        labelReplay = new Label("replay", myGame.labelStyle);
        labelReplay.setSize(buttonReplay.getWidth(), buttonReplay.getHeight());
        labelReplay.setPosition(buttonReplay.getX(), buttonReplay.getY()
                - buttonReplay.getHeight());
        labelReplay.setAlignment(Align.center);
        labelReplay.setTouchable(Touchable.disabled);
        stageUI.addActor(labelReplay);

        labelContinue = new Label("continue", myGame.labelStyle);
        labelContinue.setSize(buttonReplay.getWidth(), buttonReplay.getHeight());
        labelContinue.setPosition(buttonContinue.getX(), buttonContinue.getY()
                - buttonReplay.getHeight());
        labelContinue.setAlignment(Align.center);
        labelContinue.setTouchable(Touchable.disabled);
        stageUI.addActor(labelContinue);


    }

    /**
     * Freezes the game and shows the game-over overlay with home, replay and continue actors,
     * saving inventory and disabling the touchpad. gameOver is set before anything else, so render
     * stops the simulation on the next frame and the action buttons stop reacting. The
     * interstitial ad runs one second later through an action chained on the backdrop.
     */
    public void gameOver() {
        gameOver = true;

        if (buttonContinue != null) {
            buttonContinue.remove();
        }
        if (buttonReplay != null) {
            buttonReplay.remove();
        }
        if (labelGameOver != null) {
            labelGameOver.remove();
        }
        if (labelReplay != null) {
            labelReplay.remove();
        }
        if (labelContinue != null) {
            labelContinue.remove();
        }
        if (buttonExit != null) {
            buttonExit.remove();
        }
        if (labelExit != null) {
            labelExit.remove();
        }
        if (darkRect != null) {
            darkRect.remove();
        }

        darkRect = new StickmanRectangle(0, 0, stageUI.getWidth(), stageUI.getHeight(), Color.BLACK);
        darkRect.setSize(stageUI.getWidth(), stageUI.getHeight());
        darkRect.setPosition(0, 0);
        darkRect.addAction(Actions.alpha(0.9f));
        stageUI.addActor(darkRect);
        Action action = new Action() {
            @Override
            public boolean act(float delta) {
                myGame.googleServices.showInterstitialAd();
                return true;
            }
        };

        // Actions.delay(1) counts stageUI time. stageUI keeps acting while the game is frozen, so
        // the delay still elapses and the ad is shown.
        SequenceAction sequenceAction = Actions.sequence(Actions.delay(1), action);

        darkRect.addAction(sequenceAction);



        prefs.putInteger("boxes", boxes);
        prefs.putInteger("bombs", bombs);
        prefs.putInteger("coins", coins);
        prefs.flush();
        touchpad.setTouchable(Touchable.disabled);

        // Exit
        buttonExit = new StickmanButton();
        buttonExit.button_home();
        // Home spans centre -6 to -1 units and replay spans +1 to +6, leaving a 2-unit gap around
        // the screen centre.
        buttonExit.setSize(HEIGHTUI30 * 5, HEIGHTUI30 * 5);
        buttonExit.setPosition(stageUI.getWidth() / 2 - HEIGHTUI30 * 6,
                stageUI.getHeight() / 2 - HEIGHTUI30 * 5);
        buttonExit.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) {
                    myGame.music.stop();
                }
                myGame.setScreen(new MainGameScreen(myGame, mySkin));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonExit);
        // REPLAY

        buttonReplay = new StickmanButton();
        buttonReplay.button_replay();
        buttonReplay.setSize(HEIGHTUI30 * 5, HEIGHTUI30 * 5);
        buttonReplay.setPosition(stageUI.getWidth() / 2 + HEIGHTUI30 * 1,
                stageUI.getHeight() / 2 - HEIGHTUI30 * 5);
        buttonReplay.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) {
                    myGame.music.stop();
                }
                new GdxSplashScreenGame(myGame, mySkin, level).downloadGameSceen();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonReplay);
        // button continue
        buttonContinue = new StickmanButton();
        // The continue button gets its rewarded-video look only if a video is loaded at this
        // moment. Its listener checks again on touch before showing the ad.
        if (myGame.googleServices.hasVideoLoaded()) {
            buttonContinue.button_reklama();
        }
        buttonContinue.setSize(HEIGHTUI30 * 5, HEIGHTUI30 * 5);
        buttonContinue.setPosition(stageUI.getWidth() / 2 + HEIGHTUI30 * 4.5f,
                stageUI.getHeight() / 2 - HEIGHTUI30 * 5);
        buttonContinue.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) {
                    myGame.music.stop();
                }
                if (myGame.googleServices.hasVideoLoaded()) {
                    myGame.googleServices.showRewardedVideoAd();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        labelGameOver = new Label("game over", myGame.labelStyle);
        labelGameOver.setSize(HEIGHTUI30 * 5, HEIGHTUI30);
        labelGameOver.setPosition(stageUI.getWidth() / 2 - HEIGHTUI30 * 2.5f,
                buttonReplay.getY() + buttonReplay.getHeight() + HEIGHTUI30);
        labelGameOver.setAlignment(Align.center);
        labelGameOver.setTouchable(Touchable.disabled);
        stageUI.addActor(labelGameOver);

        labelExit = new Label("home", myGame.labelStyle);
        labelExit.setSize(buttonExit.getWidth(), buttonExit.getHeight());
        labelExit.setPosition(buttonExit.getX(), buttonExit.getY()
                - buttonExit.getHeight());
        labelExit.setAlignment(Align.center);
        labelExit.setTouchable(Touchable.disabled);
        stageUI.addActor(labelExit);

        labelReplay = new Label("replay", myGame.labelStyle);
        labelReplay.setSize(buttonReplay.getWidth(), buttonReplay.getHeight());
        labelReplay.setPosition(buttonReplay.getX(), buttonReplay.getY()
                - buttonReplay.getHeight());
        labelReplay.setAlignment(Align.center);
        labelReplay.setTouchable(Touchable.disabled);
        stageUI.addActor(labelReplay);

        labelContinue = new Label("continue", myGame.labelStyle);
        labelContinue.setSize(buttonReplay.getWidth(), buttonReplay.getHeight());
        labelContinue.setPosition(buttonContinue.getX(), buttonContinue.getY()
                - buttonReplay.getHeight());
        labelContinue.setAlignment(Align.center);
        labelContinue.setTouchable(Touchable.disabled);
    }

    /**
     * Fires one pooled hero bullet. It passes the world positions of shotFromBone and shotToBone,
     * bulletHeroSpeed and timeBulletAlive to fire. The short values 128 and 64 are the same pair
     * that beginContact treats as hero bullet against enemy. The bullet stays in activeBulletsHero
     * until updateBulletsHero frees it.
     */
    public void createAndMoveBullet() {
        if (!myGame.soundOff) {
            myGame.ak47.play();
        }
        BulletStickman tempBullet = bulletPoolHero.obtain();
        tempBullet.switchBullet(0);
        // The sprite is flipped horizontally only when the hero skeleton's x scale is positive.
        if (hero.skeleton.getScaleX() > 0) {
            tempBullet.sprite.setFlip(true, false);
        }
        tempBullet.fire(hero.shotFromBone.getWorldX(),
                hero.shotFromBone.getWorldY(), hero.shotToBone.getWorldX(), hero.shotToBone.getWorldY(), bulletHeroSpeed, (short) 128,
                (short) 64, timeBulletAlive);
        activeBulletsHero.add(tempBullet);
    }

    /**
     * Picks the throw velocity from the hero's state: 2.5, 2.5 by default; 2.5, 3.5 when running
     * diagonally up; 1, 4.5 when in UP. The x part is negated when the skeleton's x scale is
     * negative. Example: in UP with negative scale, the throw is (-1, 4.5). The grenade starts at
     * the hero actor's centre.
     */
    public void createAndMoveGrenade() {
        if (!myGame.soundOff) {
            myGame.grenade_sound.play();
        }
        Granata granade = grenadePool.obtain();

        float velX = 2.5f;
        float velY = 2.5f;
        if (hero.currentState == State.RUNNING_RIGHT_AND_UP
                || hero.currentState == State.RUNNING_LEFT_AND_UP) {
            velX = 2.5f;
            velY = 3.5f;
        } else if (hero.currentState == State.UP) {
            velX = 1f;
            velY = 4.5f;
        }
        if (hero.skeleton.getScaleX() < 0) {
            velX = -velX;
        }

        granade.fire(hero.getX() + hero.getWidth() / 2, hero.getY()
                + hero.getHeight() / 2, velX, velY);
        granade.boom(UserDataType.HERO);
        activeGrenades.add(granade);

    }

    /**
     * Builds the HUD on stageUI: fire, grenade and jump buttons on the right; bomb, box, pause and
     * sound buttons along the top left; grenade and coin counters at the top right. Sizes and
     * offsets are multiples of HEIGHTUI30. The listeners read the flags and counters at touch
     * time, so they see later state changes.
     */
    public void createButtonsAndLabels() {
        // shoot
        buttonTarget = new StickmanButton();
        buttonTarget.button_target();
        buttonTarget.setSize(HEIGHTUI30 * 8, HEIGHTUI30 * 8);
        buttonTarget.setPosition(stageUI.getWidth() - HEIGHTUI30 * 9, HEIGHTUI30);
        buttonTarget.addAction(Actions.alpha(0.5f));
        // Pressing adds a forever action to the button. Each burst fires bulletHeroRepeatTimes
        // shots with shootDelay after each one, empties the shoot animation track, then waits
        // bulletHeroRepeatTimesDelay. Example: 3 shots, 0.1 s and 0.5 s fire at 0, 0.1 and 0.2 s,
        // and the next burst starts at 0.8 s. Returning true makes scene2d deliver touchUp here.
        buttonTarget.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (!gameOver) {
                    if (!paused) {
                        if (!levelComplited) {
                            buttonTarget.addAction(Actions.parallel(Actions.color(Color.RED), Actions.alpha(0.5f)));

                            Action shootAction = new Action() {

                                @Override
                                public boolean act(float delta) {
                                    // Each shot checks isAlreadyDead when it fires. A burst
                                    // started before the hero dies therefore stops producing
                                    // bullets, although the action keeps looping.
                                    if (!hero.isAlreadyDead) {
                                        hero.state.setAnimation(1, "shoot", true);
                                        createAndMoveBullet();
                                    }

                                    return true;
                                }
                            };
                            Action stopShootAction = new Action() {

                                @Override
                                public boolean act(float delta) {
                                    hero.state.setEmptyAnimation(1, 0f);

                                    return true;
                                }
                            };
                            RepeatAction repeatForever = Actions.forever(Actions.sequence(Actions.repeat(bulletHeroRepeatTimes,
                                    Actions.sequence(shootAction, Actions.delay(shootDelay))), stopShootAction, Actions.delay(bulletHeroRepeatTimesDelay)));

                            buttonTarget.addAction(repeatForever);
                            return true;
                        }
                    }
                }
                return false;

            }

            // Releasing clears every action on the button, which ends the burst loop. It then
            // restores the white tint and clears animation track 1 on the hero.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                buttonTarget.clearActions();
                buttonTarget.addAction(Actions.parallel(Actions.color(Color.WHITE), Actions.alpha(0.5f)));

                hero.state.clearTrack(1);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonTarget);
        // granade

        buttonGrenade = new StickmanButton();
        buttonGrenade.button_grenade();
        buttonGrenade.setSize(HEIGHTUI30 * 6, HEIGHTUI30 * 6);
        buttonGrenade.setPosition(stageUI.getWidth() - HEIGHTUI30 * 16, HEIGHTUI30);
        buttonGrenade.addAction(Actions.alpha(0.5f));
        buttonGrenade.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (!gameOver) {
                    if (!paused) {
                        if (!levelComplited) {

                            buttonGrenade.addAction(Actions.parallel(Actions.color(Color.RED), Actions.alpha(0.5f)));

                            // The button still tints and consumes the touch when no grenades are
                            // left. Only the count check guards the throw, so grenade never drops
                            // below zero.
                            if (grenade > 0) {
                                grenade--;
                                labelGrenade.setText(grenade + " ");
                                createAndMoveGrenade();
                            }
                            return true;
                        }
                    }
                }
                return false;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonGrenade.addAction(Actions.parallel(Actions.color(Color.WHITE), Actions.alpha(0.5f)));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonGrenade);
        //  jump
        buttonJump = new StickmanButton();
        buttonJump.button_jump();
        buttonJump.setSize(HEIGHTUI30 * 6, HEIGHTUI30 * 6);
        buttonJump.setPosition(stageUI.getWidth() - HEIGHTUI30 * 8, HEIGHTUI30 * 10);
        buttonJump.addAction(Actions.alpha(0.5f));
        buttonJump.addListener(new InputListener() {
            // Jumping requires only a living hero and an unpaused game; gameOver and
            // levelComplited are not checked. An upward impulse of 5 is applied at the centre of
            // mass unless the hero is already JUMPING, so a press in mid-air only tints the
            // button.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!hero.isAlreadyDead) {
                    if (!paused) {
                        buttonJump.addAction(Actions.parallel(Actions.color(Color.RED), Actions.alpha(0.5f)));

                        if (hero.currentState != State.JUMPING) {
                            if (!myGame.soundOff) {
                                myGame.grenade_sound.play();
                            }
                            hero.body.applyLinearImpulse(new Vector2(0, 5),
                                    hero.body.getWorldCenter(), true);

                        }
                        return true;
                    }
                }

                return false;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonJump.addAction(Actions.parallel(Actions.color(Color.WHITE), Actions.alpha(0.5f)));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonJump);
        // bomb
        buttonBomb = new StickmanButton();
        buttonBomb.button_bomb();
        buttonBomb.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        buttonBomb.setPosition(HEIGHTUI30 * 13, stageUI.getHeight() - HEIGHTUI30 * 4);
        buttonBomb.addListener(new InputListener() {
            // Uses one bomb per press, but only while the plane is not on a run and bombs remain.
            // The red tint lasts 4 seconds before turning back to white. super.touchDown returns
            // false, so this listener never receives touchUp.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!gameOver) {
                    if (!paused) {
                        if (!levelComplited) {
                            if (!planeHero.bombing) {
                                if (bombs > 0) {
                                    buttonBomb.addAction(Actions.sequence(Actions.parallel(Actions.color(Color.RED), Actions.alpha(0.5f)),
                                            Actions.delay(4f), Actions.parallel(Actions.color(Color.WHITE), Actions.alpha(1f))));
                                    bombs--;
                                    labelBombs.setText(bombs + " ");
                                    // updatePlaneHero resets planeHero.bombing when the plane
                                    // reaches its turn point or climbs past 1.1 camera heights.
                                    // That reset re-enables both the bomb button and the box
                                    // button.
                                    planeHero.bombing();
                                }
                            }
                        }
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonBomb);
        // box
        buttonBox = new StickmanButton();
        buttonBox.button_box();
        buttonBox.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        buttonBox.setPosition(HEIGHTUI30 * 9, stageUI.getHeight() - HEIGHTUI30 * 4);

        buttonBox.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!gameOver) {
                    if (!paused) {
                        if (!levelComplited) {
                            if (!planeHero.bombing) {
                                if (boxes > 0) {
                                    buttonBox.addAction(Actions.sequence(Actions.parallel(Actions.color(Color.RED), Actions.alpha(0.5f)),
                                            Actions.delay(4f), Actions.parallel(Actions.color(Color.WHITE), Actions.alpha(1f))));
                                    boxes--;
                                    labelBoxes.setText(boxes + " ");
                                    planeHero.box();
                                }
                            }
                        }
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonBox);
        // pause
        buttonPause = new StickmanButton();
        buttonPause.button_pause();
        buttonPause.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        buttonPause.setPosition(HEIGHTUI30 * 1, stageUI.getHeight() - HEIGHTUI30 * 4);
        // Opens the pause overlay only from normal play. While any overlay is showing, this button
        // does nothing.
        buttonPause.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!gameOver) {
                    if (!paused) {
                        if (!levelComplited) {
                            gamePaused();
                        }
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonPause);
        // sound
        buttonSound = new StickmanButton();
        if (!myGame.soundOff) {
            buttonSound.button_sound_on();
        } else {
            buttonSound.button_sound_off();
        }
        buttonSound.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        buttonSound.setPosition(HEIGHTUI30 * 5, stageUI.getHeight() - HEIGHTUI30 * 4);
        buttonSound.addListener(new InputListener() {
            // Toggles the shared soundOff flag on MyGDXGame, swaps the icon and stops or restarts
            // looping music. It saves the choice under soundOff, so it persists to later sessions.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!myGame.soundOff) {
                    buttonSound.button_sound_off();
                    myGame.soundOff = true;
                    myGame.music.stop();
                } else {
                    buttonSound.button_sound_on();
                    myGame.soundOff = false;
                    myGame.music.setLooping(true);
                    myGame.music.play();
                }
                prefs.putBoolean("soundOff", myGame.soundOff);
                prefs.flush();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonSound);
        // labels
        grenadeIcon = new Icon();
        grenadeIcon.grenadeIcon();
        grenadeIcon.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        grenadeIcon.setPosition(stageUI.getWidth() - HEIGHTUI30 * 4, stageUI.getHeight() - HEIGHTUI30 * 8);
        stageUI.addActor(grenadeIcon);
        //  coin
        coinIcon = new Coin();
        coinIcon.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        coinIcon.setPosition(stageUI.getWidth() - HEIGHTUI30 * 4, stageUI.getHeight() - HEIGHTUI30 * 4);
        stageUI.addActor(coinIcon);
        coinIcon.setOrigin(Align.center);
        //
        labelBombs = new Label(bombs + "", myGame.labelStyle);
        // Each counter label takes the size of its button or icon and is shifted down by half that
        // height, which centres its text on the icon's bottom edge.
        labelBombs.setSize(buttonBomb.getWidth(), buttonBomb.getHeight());
        labelBombs.setPosition(buttonBomb.getX(), buttonBomb.getY() - buttonBomb.getHeight() / 2);
        labelBombs.setAlignment(Align.center);
        labelBombs.setTouchable(Touchable.disabled);
        stageUI.addActor(labelBombs);
        //
        labelBoxes = new Label(boxes + "", myGame.labelStyle);
        labelBoxes.setSize(buttonBox.getWidth(), buttonBox.getHeight());
        labelBoxes.setPosition(buttonBox.getX(), buttonBox.getY() - buttonBox.getHeight() / 2);
        labelBoxes.setAlignment(Align.center);
        labelBoxes.setTouchable(Touchable.disabled);
        stageUI.addActor(labelBoxes);
        //
        labelCoins = new Label(coins + "", myGame.labelStyle);
        labelCoins.setSize(coinIcon.getWidth(), coinIcon.getHeight());
        labelCoins.setPosition(coinIcon.getX(), coinIcon.getY() - coinIcon.getHeight() / 2);
        labelCoins.setAlignment(Align.center);
        labelCoins.setTouchable(Touchable.disabled);
        stageUI.addActor(labelCoins);
        //
        labelGrenade = new Label(grenade + "", myGame.labelStyle);
        labelGrenade.setSize(grenadeIcon.getWidth(), grenadeIcon.getHeight());
        labelGrenade.setPosition(grenadeIcon.getX(), grenadeIcon.getY() - grenadeIcon.getHeight() / 2);
        labelGrenade.setAlignment(Align.center);
        labelGrenade.setTouchable(Touchable.disabled);
        stageUI.addActor(labelGrenade);


    }

    /**
     * A dead zone of 0 means any knob movement counts. The ChangeListener stores the knob
     * percentages, each from -1 to 1, in deltaX and deltaY, and updateHero reads them every frame
     * to pick the hero state. The knob is 5 HEIGHTUI30 units, and setButtonsPosition later
     * replaces the bounds set here.
     */
    public void createTouchpad() {
        touchpadStyle = new Touchpad.TouchpadStyle();
        touchpadStyle.background = mySkin.getDrawable("touchBackground");
        touchpadStyle.knob = mySkin.getDrawable("touchKnob");
        touchpadStyle.knob.setMinWidth(HEIGHTUI30 * 5);

        touchpadStyle.knob.setMinHeight(HEIGHTUI30 * 5);
        touchpad = new Touchpad(0f, touchpadStyle);
        touchpad.setBounds(HEIGHTUI30, HEIGHTUI30, HEIGHTUI30 * 12, HEIGHTUI30 * 12);
        touchpad.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                deltaX = ((Touchpad) actor).getKnobPercentX();
                deltaY = ((Touchpad) actor).getKnobPercentY();
            }
        });
        stageUI.addActor(touchpad);
        touchpad.addAction(Actions.alpha(0.5f));
    }

    /**
     * Computes a default layout, then replaces each value with the saved preferences entry of the
     * same name; getFloat returns the default when nothing is saved. These defaults differ from
     * those in createButtonsAndLabels, for example fire at width minus 16 units instead of minus
     * 9. Because this runs last, these values are the ones shown.
     */
    public void setButtonsPosition() {
        buttonTargetPosX = stageUI.getWidth() - HEIGHTUI30 * 16;
        buttonJumpPosX = stageUI.getWidth() - HEIGHTUI30 * 7;
        buttonGrenadePosX = stageUI.getWidth() - HEIGHTUI30 * 23;
        buttonTargetPosY = HEIGHTUI30;
        buttonJumpPosY = HEIGHTUI30;
        buttonGrenadePosY = HEIGHTUI30;

        // button position
        buttonTargetPosX = prefs.getFloat("buttonTargetPosX", buttonTargetPosX);
        buttonJumpPosX = prefs.getFloat("buttonJumpPosX", buttonJumpPosX);
        buttonGrenadePosX = prefs.getFloat("buttonGrenadePosX", buttonGrenadePosX);
        buttonTargetPosY = prefs.getFloat("buttonTargetPosY", buttonTargetPosY);
        buttonJumpPosY = prefs.getFloat("buttonJumpPosY", buttonJumpPosY);
        buttonGrenadePosY = prefs.getFloat("buttonGrenadePosY", buttonGrenadePosY);

        buttonTarget.setPosition(buttonTargetPosX, buttonTargetPosY);
        buttonGrenade.setPosition(buttonGrenadePosX, buttonGrenadePosY);
        buttonJump.setPosition(buttonJumpPosX, buttonJumpPosY);

        buttonTargetWH = HEIGHTUI30 * 8;
        buttonJumpWH = HEIGHTUI30 * 6;
        buttonGrenadeWH = HEIGHTUI30 * 6;

        // button size
        buttonTargetWH = prefs.getFloat("buttonTargetWH", buttonTargetWH);
        buttonJumpWH = prefs.getFloat("buttonJumpWH", buttonJumpWH);
        buttonGrenadeWH = prefs.getFloat("buttonGrenadeWH", buttonGrenadeWH);


        buttonTarget.setSize(buttonTargetWH, buttonTargetWH);
        buttonJump.setSize(buttonJumpWH, buttonJumpWH);
        buttonGrenade.setSize(buttonGrenadeWH, buttonGrenadeWH);

        touchpadPosX = HEIGHTUI30;
        touchpadPosY = HEIGHTUI30;
        touchpadWH = HEIGHTUI30 * 12;

        touchpadPosX = prefs.getFloat("touchpadPosX", touchpadPosX);
        touchpadPosY = prefs.getFloat("touchpadPosY", touchpadPosY);
        touchpadWH = prefs.getFloat("touchpadWH", touchpadWH);
        touchpad.setBounds(touchpadPosX, touchpadPosY, touchpadWH, touchpadWH);


    }

    /**
     * num_hero values 0 to 3 select the skins white1, white2, black1 and black2. Any other saved
     * value leaves the skeleton's default skin.
     */
    public void createHero(float width, float height, float posX, float posY) {
        hero = new Stickman(this, width, height, posX, posY);
        hero.setSize(width, height);
        stage.addActor(hero);
        hero.setGun(this);

        if (num_hero == 0) {
            hero.skeleton.setSkin("white1");
        } else if (num_hero == 1) {
            hero.skeleton.setSkin("white2");
        } else if (num_hero == 2) {
            hero.skeleton.setSkin("black1");
        } else if (num_hero == 3) {
            hero.skeleton.setSkin("black2");
        }
    }

    /**
     * Creates one grenade-throwing enemy per object in enemy_grenader_obj. Each actor is parked at
     * (-10, 0) until updateBodies copies its body's position onto it.
     */
    public void createEnemyGrenader(float width, float height) {
        // create enemies
        for (MapObject mapObject : map.getLayers().get("enemy_grenader_obj").getObjects()) {

            EnemyStickman enemy = new EnemyStickman(this, mapObject, width, height);
            enemy.setPosition(-10, 0);
            enemy.setSize(width, height);
            enemy.takeGrenade();
            stage.addActor(enemy);
        }
    }

    public void createEnemyShooter(float width, float height) {
        for (MapObject mapObject : map.getLayers().get("enemy_shooter_obj").getObjects()) {

            EnemyStickman enemy = new EnemyStickman(this, mapObject, width, height);
            enemy.setPosition(-10, 0);
            enemy.setSize(width, height);
            enemy.takeGun();
            stage.addActor(enemy);
        }
    }

    /**
     * Creates one boss per object in boss_obj and passes the level number through switchBoss. The
     * constructor calls this only for levels 5, 10 and 15.
     */
    public void createEnemyBoss(float width, float height) {
        for (MapObject mapObject : map.getLayers().get("boss_obj").getObjects()) {

            EnemyBossStickman enemy = new EnemyBossStickman(this, mapObject, width, height);
            enemy.setSize(width, height);
            enemy.switchBoss(level);
            stage.addActor(enemy);
        }

    }

    /**
     * When the layer holds several objects, each plane is added to the stage but only the last
     * stays in planeHero, which the bomb and box buttons use. An empty layer leaves planeHero
     * null.
     */
    public void createPlaneHero() {
        for (MapObject mapObject : map.getLayers().get("plane_hero_obj").getObjects()) {

            planeHero = new PlaneStickman(this, mapObject);
            stage.addActor(planeHero);
        }
    }

    public void createPlaneEnemy() {
        for (MapObject mapObject : map.getLayers().get("plane_enemy_obj").getObjects()) {
            PlaneEnemy planeEnemy = new PlaneEnemy(this, mapObject);

            stage.addActor(planeEnemy);
        }
    }

    /**
     * Standing tanks loop the stand animation, use skin tank1 and get zero velocity, which
     * updateTank pushes every frame to hold them in place. Running tanks keep whatever velocity
     * Tank sets up and use skin tank2.
     */
    public void createTankStand() {

        for (MapObject mapObject : map.getLayers().get("tank_stand_obj").getObjects()) {
            Tank tankEnemy = new Tank(this, mapObject);
            tankEnemy.state.setAnimation(0, "stand", true);
            tankEnemy.userData.velocity = new Vector2(0, 0);

            tankEnemy.skeleton.setSkin("tank1");
            tankEnemy.shoot();
            stage.addActor(tankEnemy);

        }
    }

    public void createTankRun() {

        for (MapObject mapObject : map.getLayers().get("tank_run_obj").getObjects()) {
            Tank tankEnemy = new Tank(this, mapObject);
            tankEnemy.skeleton.setSkin("tank2");
            tankEnemy.shoot();
            stage.addActor(tankEnemy);

        }
    }

    /**
     * Each rectangle in stop_obj becomes an invisible static sensor of category 1024 whose mask
     * reports contacts only with category 16 fixtures. Because it is a sensor, it produces
     * contacts without pushing anything. beginContact reverses a category 16 body's horizontal
     * velocity when it touches one.
     */
    public void createStop() {
        // One UserData, BodyDef, shape and FixtureDef are reused for every rectangle. Box2D copies
        // the shape into each fixture, so the shape is disposed after the loop. All these bodies
        // share this one UserData, so its width and height end up holding the last rectangle's
        // size.
        UserData userData = new UserData();
        BodyDef bdef = new BodyDef();

        PolygonShape shape = new PolygonShape();
        FixtureDef fdef = new FixtureDef();

        for (MapObject mapObject : map.getLayers().get("stop_obj").getObjects()) {

            Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
            // setSize changes the map object's own rectangle: width and height become world units
            // while x and y stay in pixels, which is why the position still divides them by 720.
            // Example: x 720 and width 1440 pixels give width 2 and centre x 720/720 + 1 = 2.
            // setAsBox takes half sizes.
            rect.setSize(rect.getWidth() / 720f, rect.getHeight() / 720f);

            userData.userDataType = UserDataType.PLATFORM;
            userData.width = rect.getWidth();
            userData.height = rect.getHeight();

            bdef.type = BodyDef.BodyType.StaticBody;
            bdef.position.set(rect.getX() / 720f + rect.getWidth() / 2, rect.getY() / 720f
                    + rect.getHeight() / 2);
            Body body = world.createBody(bdef);
            shape.setAsBox(rect.getWidth() / 2, rect.getHeight() / 2);
            fdef.shape = shape;
            fdef.filter.categoryBits = 1024;
            fdef.filter.maskBits = 16;

            fdef.isSensor = true;

            body.setUserData(userData);
            body.createFixture(fdef);
        }
        shape.dispose();
    }

    public void createEz() {
        for (MapObject mapObject : map.getLayers().get("ez_obj").getObjects()) {
            MetalEz metalEz = new MetalEz(this, mapObject);
            stage.addActor(metalEz);
        }
    }

    public void createMine() {
        for (MapObject mapObject : map.getLayers().get("mine_obj").getObjects()) {
            Mina mine = new Mina(this, mapObject);
            stage.addActor(mine);
        }
    }

    /**
     * Uses the same conversion as createStop, but builds solid bodies of category 2 with mask
     * 26620. preSolve makes them one-way for categories 4 and 8, solid only while those bodies
     * fall onto them.
     */
    public void createPlatform() {
        // create platform
        UserData userData = new UserData();
        BodyDef bdef = new BodyDef();

        PolygonShape shape = new PolygonShape();
        FixtureDef fdef = new FixtureDef();

        for (MapObject mapObject : map.getLayers().get("platform_obj").getObjects()) {

            Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
            rect.setSize(rect.getWidth() / 720f, rect.getHeight() / 720f);

            userData.userDataType = UserDataType.PLATFORM;
            userData.width = rect.getWidth();
            userData.height = rect.getHeight();

            bdef.type = BodyDef.BodyType.StaticBody;
            bdef.position.set(rect.getX() / 720f + rect.getWidth() / 2, rect.getY() / 720f
                    + rect.getHeight() / 2);
            Body body = world.createBody(bdef);
            shape.setAsBox(rect.getWidth() / 2, rect.getHeight() / 2);
            fdef.shape = shape;
            fdef.filter.categoryBits = 2;
            fdef.filter.maskBits = 26620;

            body.setUserData(userData);
            body.createFixture(fdef);
        }
        shape.dispose();
    }

    /**
     * Converts a Tiled polyline into a Box2D chain in world units. The transformed vertices come
     * as x, y pairs, so 6 floats give 3 points, each divided by 720. The returned ChainShape is
     * new and is disposed by whoever uses it.
     */
    public ChainShape createPolyLine(PolylineMapObject polyline) {
        float[] vertices = polyline.getPolyline().getTransformedVertices();
        Vector2[] worldVertices = new Vector2[vertices.length / 2];
        for (int i = 0; i < worldVertices.length; i++) {
            worldVertices[i] = new Vector2(vertices[i * 2] / 720f, vertices[i * 2 + 1] / 720f);
        }


        ChainShape cs = new ChainShape();
        cs.createChain(worldVertices);


        return cs;
    }

    /**
     * Ground rectangles become static bodies of category 1 with mask 28668, all sharing one GROUND
     * UserData, with the same pixel-to-unit conversion as createStop.
     */
    public void createGround() {
        // ground
        UserData userData = new UserData();
        userData.userDataType = UserDataType.GROUND;
        // Body
        BodyDef bdef = new BodyDef();

        PolygonShape shape = new PolygonShape();
        FixtureDef fdef = new FixtureDef();

        for (MapObject mapObject : map.getLayers().get("ground_obj").getObjects()) {
            Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
            rect.setSize(rect.getWidth() / 720f, rect.getHeight() / 720f);
            bdef.type = BodyDef.BodyType.StaticBody;
            bdef.position.set(rect.getX() / 720f + rect.getWidth() / 2, rect.getY() / 720f
                    + rect.getHeight() / 2);
            Body body = world.createBody(bdef);
            shape.setAsBox(rect.getWidth() / 2, rect.getHeight() / 2);
            fdef.shape = shape;
            fdef.filter.categoryBits = 1;
            fdef.filter.maskBits = 28668;
            body.setUserData(userData);
            body.createFixture(fdef);

        }
        shape.dispose();
    }

    /**
     * Returns true for every touchDown that reaches the game stage, so the stage also receives the
     * matching touchUp, which does nothing.
     */
    private void addStageListener() {
        stage.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });
    }

    // box2d
    public World world;
    Box2DDebugRenderer debug2Drenderer;
    //tile map
    private TmxMapLoader maploader;
    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;
    // map size
    int mapWidth;
    int mapHeight;
    // input
    float deltaX = 0;
    float deltaY = 0;
    // Box2d fixed timestep
    static final float STEP_TIME = 1f / 60f;
    float accumulator = 0;
    // input and parallax
    InputMultiplexer multiplexer;
    ParallaxBackground parallaxBackground1;
    ParallaxBackground parallaxBackground2;
    ParallaxBackground parallaxBackground3;

    /**
     * Adds the frame time, capped at 0.25 s, to the accumulator and consumes it in 1/60 s steps
     * with 6 velocity and 2 position iterations. Example: a 0.04 s frame runs 2 steps and carries
     * about 0.0067 s forward. A 1 s stall counts as only 0.25 s, which is at most 15 steps. The
     * time comes from Gdx.graphics, not render's argument.
     */
    private void stepWorld() {
        float delta = Gdx.graphics.getDeltaTime();
        accumulator += Math.min(delta, 0.25f);
        while (accumulator >= STEP_TIME) {
            accumulator -= STEP_TIME;
            world.step(STEP_TIME, 6, 2);
        }

    }

    /**
     * Walks the list from the end, so removeIndex only shifts entries already visited. Example:
     * with size 3 and index 1 dead, index 2 is checked first, then index 1 is removed and the old
     * index 2 slides into its place without being skipped. Freed bombs go back to bombPool for
     * reuse.
     */
    public void updateBomb() {

        for (int i = activeBombs.size; --i >= 0; ) {
            Bomb bomb = activeBombs.get(i);
            if (!bomb.userData.alive) {
                activeBombs.removeIndex(i);
                bombPool.free(bomb);
            }
        }
    }

    /**
     * Uses the same backward sweep as updateBomb. The next three methods apply it to hero bullets,
     * enemy bullets and tank bullets, each freeing to its own pool.
     */
    public void updateGrenade() {

        for (int i = activeGrenades.size; --i >= 0; ) {
            Granata granada = activeGrenades.get(i);
            if (!granada.userData.alive) {
                activeGrenades.removeIndex(i);
                grenadePool.free(granada);
            }
        }
    }

    public void updateBulletsHero() {

        for (int i = activeBulletsHero.size; --i >= 0; ) {
            BulletStickman bullet = activeBulletsHero.get(i);
            if (!bullet.userData.alive) {
                activeBulletsHero.removeIndex(i);
                bulletPoolHero.free(bullet);
            }
        }

    }

    public void updateBullets() {

        for (int i = activeBullets.size; --i >= 0; ) {
            Bullet bullet = activeBullets.get(i);
            if (!bullet.userData.alive) {
                activeBullets.removeIndex(i);
                bulletPool.free(bullet);
            }
        }

    }

    public void updateTankBullets() {

        for (int i = activeTankBullets.size; --i >= 0; ) {
            BulletTank bullet = activeTankBullets.get(i);
            if (!bullet.userData.alive) {
                activeTankBullets.removeIndex(i);
                bulletTankPool.free(bullet);
            }
        }
    }

    /**
     * Runs once per frame after stepWorld. It clamps the hero between the camera view's left edge
     * and the map's right edge, picks a state from knob input and vertical speed, then sets
     * horizontal velocity from that state.
     */
    public void updateHero() {
        // The left limit is the camera view's left edge plus the hero's UserData width;
        // updateBodies moves the camera later in the frame, so this check uses the previous
        // position. The right limit is mapWidth minus that width. Each teleport also zeroes
        // horizontal velocity.
        if (hero != null) {
            // Teleport to right place left border
            if (hero.body.getPosition().x < stage.getCamera().position.x - MyGDXGame.CAMERA_WIDTH / 2
                    + ((UserData) hero.body.getUserData()).width) {
                hero.body.setLinearVelocity(0f, hero.body.getLinearVelocity().y);
                hero.body
                        .setTransform(stage.getCamera().position.x - MyGDXGame.CAMERA_WIDTH / 2
                                        + ((UserData) hero.body.getUserData()).width, hero.body.getPosition().y,
                                0);
            }
            //Teleport to right place right border
            else if (hero.body.getPosition().x > mapWidth
                    - ((UserData) hero.body.getUserData()).width) {
                hero.body.setLinearVelocity(0f, hero.body.getLinearVelocity().y);
                hero.body.setTransform(mapWidth - ((UserData) hero.body.getUserData()).width, hero.body
                        .getPosition().y, 0);
            }
            // HERO JUMP
            if (((int) hero.body.getLinearVelocity().y != 0)
                    && (hero.currentState != State.JUMPING)) {
                // Truncating vertical speed to int treats any speed under 1 in size as zero: 0.6
                // gives 0 and does not switch to JUMPING, while 1.2 does. The branches below need
                // the speed to be exactly 0, so while it is nonzero but under 1 in size, the state
                // stays as it was.
                hero.setJumping();
            }

            // HERO STAND

            else if (deltaX == 0 && deltaY == 0
                    && hero.currentState != State.STANDING && hero.body.getLinearVelocity().y == 0) {
                hero.setStand();
            }
            //hero run right
            else if (deltaX > 0 && deltaY < 0.25f && deltaY > -0.25f
                    && hero.currentState != State.RUNNING_RIGHT
                    && hero.body.getLinearVelocity().y == 0) {
                // Knob thresholds, with both values in -1 to 1: deltaY under 0.25 in size runs
                // straight, 0.25 to 0.85 runs diagonally, and above 0.85 looks up or down whatever
                // deltaX is. Example: (0.7, 0.5) gives RUNNING_RIGHT_AND_UP. (0, 0.5) and exact
                // boundary values such as 0.25 match no branch and keep the current state.
                hero.setRunRight();
            }
            //  hero  run right up
            else if (deltaX > 0 && deltaY > 0.25f && deltaY < 0.85f
                    && hero.currentState != State.RUNNING_RIGHT_AND_UP
                    && hero.body.getLinearVelocity().y == 0) {
                hero.setRunRightAndUp();
            }
            // hero  run right down
            else if (deltaX > 0 && deltaY < -0.25f && deltaY > -0.85f
                    && hero.currentState != State.RUNNING_RIGHT_AND_DOWN
                    && hero.body.getLinearVelocity().y == 0) {
                hero.setRunRightAndDown();
            }
            // hero run left
            else if (deltaX < 0 && deltaY < 0.25f && deltaY > -0.25f
                    && hero.currentState != State.RUNNING_LEFT && hero.body.getLinearVelocity().y == 0) {
                hero.setRunLeft();
            }
            // hero run left up
            else if (deltaX < 0 && deltaY > 0.25f && deltaY < 0.85f
                    && hero.currentState != State.RUNNING_LEFT_AND_UP
                    && hero.body.getLinearVelocity().y == 0) {
                hero.setRunLeftAndUp();
            }
            // hero run left down
            else if (deltaX < 0 && deltaY < -0.25f && deltaY > -0.85f
                    && hero.currentState != State.RUNNING_LEFT_AND_DOWN
                    && hero.body.getLinearVelocity().y == 0) {
                hero.setRunLeftAndDown();
            }
            //  Hero look up
            else if (deltaY > 0.85f && hero.currentState != State.UP
                    && hero.body.getLinearVelocity().y == 0) {
                hero.setUp();
            }
            //  Hero look down
            else if (deltaY < -0.85f && hero.currentState != State.DOWN
                    && hero.body.getLinearVelocity().y == 0) {
                hero.setDown();
            }


            // Stable velocity
            if (hero.currentState == State.RUNNING_RIGHT
                    || hero.currentState == State.RUNNING_RIGHT_AND_UP
                    || hero.currentState == State.RUNNING_RIGHT_AND_DOWN) {
                // Velocity is rewritten every frame: 1 for the right states, -1 for the left
                // states and 0 for standing, up and down. The current vertical speed is always
                // kept, so gravity and jump impulses are untouched.
                hero.body.setLinearVelocity(1, hero.body.getLinearVelocity().y);

            } else if (hero.currentState == State.RUNNING_LEFT
                    || hero.currentState == State.RUNNING_LEFT_AND_UP
                    || hero.currentState == State.RUNNING_LEFT_AND_DOWN) {
                hero.body.setLinearVelocity(-1, hero.body.getLinearVelocity().y);
            } else if (hero.currentState == State.STANDING || hero.currentState == State.UP
                    || hero.currentState == State.DOWN) {
                hero.body.setLinearVelocity(0, hero.body.getLinearVelocity().y);

            } else if (hero.currentState == State.JUMPING) {
                // Jump velocity
                if (deltaX > 0) {
                    // In the air, horizontal knob input sets 1.3 or -1.3 and turns the skeleton to
                    // scale 1 or -1. With deltaX exactly 0, the horizontal speed from before the
                    // jump is kept.
                    if (hero.skeleton.getScaleX() < 0) {
                        hero.skeleton.setScaleX(1);
                    }
                    hero.body.setLinearVelocity(1.3f, hero.body.getLinearVelocity().y);

                } else if (deltaX < 0) {
                    if (hero.skeleton.getScaleX() > 0) {
                        hero.skeleton.setScaleX(-1);
                    }
                    hero.body.setLinearVelocity(-1.3f, hero.body.getLinearVelocity().y);

                }
                hero.body.setLinearVelocity(hero.body.getLinearVelocity().x,
                        hero.body.getLinearVelocity().y);
            }

        }
    }

    /**
     * Follows the same flow as updateEnemy for a boss body. It wakes the body when it reaches the
     * camera's right edge and tracks fire across that edge. It then aims and faces the boss at the
     * hero, starts its attack once, pushes the stored velocity, and destroys the body once it is
     * dead.
     */
    public void updateEnemyBoss(Body body, Actor actor, UserData userData) {
        // update position all bodies
        EnemyBossStickman enemy = (EnemyBossStickman) actor;

        if (!body.isActive() && body.getPosition().x - enemy.getWidth() / 2 < stage.getCamera().position.x
                + MyGDXGame.CAMERA_WIDTH / 2) {
            body.setActive(true);
        }
        if (body.isActive() && !enemy.fire
                && body.getPosition().x - enemy.getWidth() / 2 < stage.getCamera().position.x
                + MyGDXGame.CAMERA_WIDTH / 2) {
            enemy.fire = true;
        } else if (enemy.fire
                && body.getPosition().x - enemy.getWidth() / 2 > stage.getCamera().position.x
                + MyGDXGame.CAMERA_WIDTH / 2) {
            enemy.fire = false;
        }
        if (body.isActive()) {

            float deltaX = hero.getX() - enemy.getX();
            float deltaY = hero.getY() - enemy.getY();
            float radianAngle = (float) Math.atan2(deltaY, deltaX);
            float degrees = (float) Math.toDegrees(radianAngle);
            if (hero.getX() < enemy.skeleton.getRootBone().getWorldX()) {
                if (enemy.isShooter) {
                    enemy.gunBone.setRotation(degrees - 90);
                }
                if (enemy.skeleton.getScaleX() < 0) {
                    enemy.skeleton.setScaleX(1);
                }
            } else if (hero.getX() > enemy.skeleton.getRootBone().getWorldX()) {
                if (enemy.isShooter) {
                    enemy.gunBone.setRotation(90 - degrees);
                }
                if (enemy.skeleton.getScaleX() > 0) {
                    enemy.skeleton.setScaleX(-1);
                }
            }

            if (!enemy.startShoot) {
                enemy.startShoot = true;
                if (enemy.isGrenader) {
                    enemy.troughtGrenade();
                } else if (enemy.isShooter) {
                    enemy.shoot();
                }
            }

            body.setLinearVelocity(userData.velocity);
            if (!userData.alive) {
                world.destroyBody(body);
            }
        }
    }

    /**
     * Called by updateBodies for each ENEMY body. An inactive body wakes once x minus half the
     * actor width is left of the camera's right edge. fire is set while that holds and cleared
     * only when the body is again past the right edge, so an enemy left behind on the left keeps
     * fire true. startShoot makes the attack start once.
     */
    public void updateEnemy(Body body, Actor actor, UserData userData) {
        // update position all bodies
        EnemyStickman enemy = (EnemyStickman) actor;

        if (!body.isActive() && body.getPosition().x - enemy.getWidth() / 2 < stage.getCamera().position.x
                + MyGDXGame.CAMERA_WIDTH / 2) {
            body.setActive(true);
        }
        if (enemy.body.isActive() && !enemy.fire
                && body.getPosition().x - enemy.getWidth() / 2 < stage.getCamera().position.x
                + MyGDXGame.CAMERA_WIDTH / 2) {
            enemy.fire = true;
        } else if (enemy.fire
                && body.getPosition().x - enemy.getWidth() / 2 > stage.getCamera().position.x
                + MyGDXGame.CAMERA_WIDTH / 2) {
            enemy.fire = false;

        }
        if (body.isActive()) {

            // Aims using the angle from the enemy actor to the hero actor. Example: the hero
            // straight left at the same height gives atan2(0, negative) = 180 degrees and rotation
            // 180 - 90 = 90; straight right gives 0 degrees and 90 - 0 = 90, so both facings keep
            // the same bone rotation. x scale is 1 when the hero is left of the root bone and -1
            // when right.
            float deltaX = hero.getX() - enemy.getX();
            float deltaY = hero.getY() - enemy.getY();
            float radianAngle = (float) Math.atan2(deltaY, deltaX);
            float degrees = (float) Math.toDegrees(radianAngle);
            if (hero.getX() < enemy.skeleton.getRootBone().getWorldX()) {

                if (enemy.isShooter) {
                    enemy.gunBone.setRotation(degrees - 90);
                }
                if (enemy.skeleton.getScaleX() < 0) {
                    enemy.skeleton.setScaleX(1);
                }
            } else if (hero.getX() > enemy.skeleton.getRootBone().getWorldX()) {

                if (enemy.isShooter) {
                    enemy.gunBone.setRotation(90 - degrees);
                }
                if (enemy.skeleton.getScaleX() > 0) {
                    enemy.skeleton.setScaleX(-1);
                }
            }

            if (!enemy.startShoot) {
                enemy.startShoot = true;
                if (enemy.isGrenader) {
                    enemy.troughtGrenade();
                } else if (enemy.isShooter) {
                    enemy.shoot();
                }
            }
            // Velocity is pushed from UserData every frame, so direction changes made in
            // beginContact take effect here. A dead enemy's body is destroyed here, outside the
            // contact callback where Box2D forbids it, and updateBodies then skips syncing its
            // actor.
            body.setLinearVelocity(userData.velocity);
            if (!userData.alive) {
                world.destroyBody(body);
            }
        }
    }

    /**
     * Acts only on an active plane. On reaching middlePointToFlight it sets alreadyUp, flips the
     * sign of vertical velocity (for example -1 becomes 1) and ends any bombing run. Once it
     * climbs above 1.1 camera heights, it is parked at x 0 just above the view, deactivated, and
     * its flags are reset.
     */
    public void updatePlaneHero(Body body, Actor actor, UserData userData) {

        PlaneStickman planeHero = (PlaneStickman) actor;
        if (body.isActive()) {

            // if reach top border
            if (body.getPosition().y > MyGDXGame.CAMERA_HEIGHT * 1.1f && planeHero.alreadyUp) {
                body.setTransform(0, MyGDXGame.CAMERA_HEIGHT + planeHero.getHeight(), 0);
                planeHero.clearActions();
                body.setActive(false);
                planeHero.alreadyUp = false;
                planeHero.bombing = false;
            }

            // if reach middle point
            if (body.getPosition().x <= planeHero.middlePointToFlight && !planeHero.alreadyUp) {
                planeHero.alreadyUp = true;
                userData.velocity.y = -userData.velocity.y;
                if (planeHero.bombing) {
                    planeHero.clearActions();
                    planeHero.bombing = false;
                }
            }
            // setVelocity
            body.setLinearVelocity(userData.velocity);
        }
    }

    /**
     * Wakes the plane when it reaches the camera's right edge, then bounces it between the camera
     * edges. Crossing an edge mirrors the skeleton and negates vx. The scale check makes that
     * happen once per crossing, even when the plane stays past the edge for several frames.
     */
    public void updatePlaneEnemy(Body body, Actor actor, UserData userData) {

        PlaneEnemy plane = (PlaneEnemy) actor;

        if (!body.isActive()
                && body.getPosition().x - plane.getWidth() / 2 < stage.getCamera().position.x
                + MyGDXGame.CAMERA_WIDTH / 2) {
            body.setActive(true);
        }

        if (body.isActive()) {

            // reach left border
            if (body.getPosition().x - plane.getWidth() / 2 < stage.getCamera().position.x
                    - MyGDXGame.CAMERA_WIDTH / 2) {
                if (plane.skeleton.getScaleX() > 0) {
                    plane.skeleton.setScaleX(-1);
                    userData.velocity.x = -userData.velocity.x;
                }

                // reach right border
            } else if (body.getPosition().x + plane.getWidth() / 2 > stage.getCamera().position.x
                    + MyGDXGame.CAMERA_WIDTH / 2) {

                if (plane.skeleton.getScaleX() < 0) {
                    plane.skeleton.setScaleX(1);
                    userData.velocity.x = -userData.velocity.x;
                }

            }

            // setVelocity
            body.setLinearVelocity(userData.velocity);

            // A dead plane switches from kinematic to dynamic, so gravity pulls it down. Its
            // ground contact in beginContact then marks it not alive and spawns a Boom2.
            if (plane.isAlreadyDead) {
                if (body.getType() == BodyDef.BodyType.KinematicBody) {
                    body.setType(BodyDef.BodyType.DynamicBody);
                }
            }

            // planeEnemy bombing
            if ((int) body.getPosition().x == (int) hero.body.getPosition().x && !plane.bombing) {

                // Drops a bomb when the integer parts of the plane's and hero's x match; for
                // example, 3.2 and 3.9 both give 3. shoot is called on every frame in that column
                // while plane.bombing is false.
                plane.shoot();
            }

            if (!userData.alive) {
                world.destroyBody(body);
            }

        }
    }

    /**
     * Uses the same wake and fire tracking as updateEnemy. Velocity is applied only while the body
     * is active, but a dead tank's body is destroyed whether active or not.
     */
    public void updateTank(Body body, Actor actor, UserData userData) {
        Tank tank = (Tank) actor;

        if (!body.isActive() && body.getPosition().x - tank.getWidth() / 2 < stage.getCamera().position.x
                + MyGDXGame.CAMERA_WIDTH / 2) {
            body.setActive(true);
        }
        if (body.isActive() && !tank.fire
                && body.getPosition().x - tank.getWidth() / 2 < stage.getCamera().position.x
                + MyGDXGame.CAMERA_WIDTH / 2) {
            tank.fire = true;
        } else if (tank.fire
                && body.getPosition().x - tank.getWidth() / 2 > stage.getCamera().position.x
                + MyGDXGame.CAMERA_WIDTH / 2) {
            tank.fire = false;
        }
        if (body.isActive()) {
            body.setLinearVelocity(userData.velocity);

        }
        if (!userData.alive) {
            world.destroyBody(body);
        }

    }

    /**
     * Copies the world's bodies into a fresh array each frame, so destroying bodies inside the
     * loop does not disturb the iteration. The UserData type selects the update method for each
     * body; boxes and mines only need destroying once they are dead.
     */
    public void updateBodies() {

        Array<Body> bodies = new Array<Body>(world.getBodyCount());
        world.getBodies(bodies);
        for (Body body : bodies) {
            UserData userData = (UserData) body.getUserData();
            Actor actor = userData.getActor();
            if (userData.getUserDataType() == UserDataType.ENEMY) {
                updateEnemy(body, actor, userData);
            } else if (userData.getUserDataType() == UserDataType.ENEMY_BOSS) {
                updateEnemyBoss(body, actor, userData);
            } else if (userData.getUserDataType() == UserDataType.TANK) {
                updateTank(body, actor, userData);
            } else if (userData.getUserDataType() == UserDataType.ENEMY_PLANE) {
                updatePlaneEnemy(body, actor, userData);

            } else if (userData.getUserDataType() == UserDataType.HERO_PLANE) {
                updatePlaneHero(body, actor, userData);
            } else if (userData.getUserDataType() == UserDataType.BOX) {

                if (!userData.alive) {
                    world.destroyBody(body);
                }

            } else if (userData.getUserDataType() == UserDataType.MINE) {

                if (!userData.alive) {
                    world.destroyBody(body);
                }

            }

            // update position all bodies + camera; a body destroyed above has lost its user data
            if (actor != null && body.getUserData() != null) {
                // Actor positions are bottom-left corners, so half the actor's size is subtracted
                // to centre it on the body. The body angle is converted from radians to degrees.
                actor.setPosition(body.getPosition().x - actor.getWidth() / 2,
                        body.getPosition().y - actor.getHeight() / 2);
                actor.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
            }

        }

        // camera follows the hero
        if (hero != null) {
            // The camera leads the hero by a tenth of the camera width, then is clamped so the
            // view never shows past either end of the map. Example with camera width 4 and
            // mapWidth 10: hero x 1 gives 1.4, clamped up to 2; hero x 9 gives 9.4, clamped down
            // to 8.
            stage.getCamera().position.x = hero.body.getPosition().x + MyGDXGame.CAMERA_WIDTH / 10;
        }
        if (stage.getCamera().position.x > mapWidth - MyGDXGame.CAMERA_WIDTH / 2) {
            stage.getCamera().position.x = mapWidth - MyGDXGame.CAMERA_WIDTH / 2;
        } else if (stage.getCamera().position.x < MyGDXGame.CAMERA_WIDTH / 2) {
            stage.getCamera().position.x = MyGDXGame.CAMERA_WIDTH / 2;
        }

        stage.getCamera().update();
        // The tile renderer uses the same camera, so tiles and actors scroll together.
        renderer.setView((OrthographicCamera) stage.getCamera());
    }

    /**
     * stageParallax shares stage's camera, so placing the first tile at 0.85 times the camera x
     * makes the background drift by 15% of the camera's movement. Example: when the camera moves
     * 10 units right, the tile moves 8.5, so on screen it shifts 1.5 units left. The other two
     * tiles follow one and two camera widths later.
     */
    public void updateParallax() {
        parallaxBackground1.setPosition((stage.getCamera().position.x * 0.85f)
                - parallaxBackground1.getWidth() / 2, 0);

        parallaxBackground2.setPosition(parallaxBackground1.getX() + MyGDXGame.CAMERA_WIDTH, 0);
        parallaxBackground3.setPosition(parallaxBackground2.getX() + MyGDXGame.CAMERA_WIDTH, 0);
    }

    @Override
    public void render(float delta) {

        // The clear colour is r, g and b divided by 255, so 153, 255, 255 gives 0.6, 1, 1. Drawing
        // order is parallax, tile map, world stage, then UI stage. Drawing and stageUI.act run
        // even while a flag freezes the simulation, which keeps overlay animations and delayed
        // actions running.
        Gdx.gl.glClearColor(r / 255f, g / 255f,
                b / 255f, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!gameOver) {
            if (!paused) {
                if (!levelComplited) {
                    stepWorld();
                    updateHero();
                    updateBodies();
                    updateBulletsHero();
                    updateBullets();
                    updateTankBullets();
                    updateGrenade();
                    updateBomb();
                    updateParallax();

                    // stage.act with no argument uses the graphics delta, which libGDX caps at
                    // 1/30 s, rather than the fixed physics step.
                    stage.act();
                }
            }
        }


        stageParallax.act();
        stageParallax.draw();
        renderer.render();
        stage.draw();
        stageUI.act();
        stageUI.draw();


        myGame.batch.begin();
        myGame.batch.end();
    }

    /**
     * stageParallax shares extendViewport with stage, so updating stage's viewport resizes both.
     * Centring the camera resets its position, and updateBodies moves it back to the hero on the
     * next active frame.
     */
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        stageUI.getViewport().update(width, height, true);
    }

    /**
     * libGDX calls this when the app loses focus or goes to the background. During play, or while
     * already paused, it rebuilds the pause overlay; it does nothing over the game-over or
     * level-complete overlay.
     */
    @Override
    public void pause() {
        if (!gameOver) {
            if (!levelComplited) {
                gamePaused();
            }
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        stageUI.dispose();
        stageParallax.dispose();
        renderer.dispose();
        map.dispose();
        world.dispose();
        debug2Drenderer.dispose();
    }

    @Override
    public void show() {
    }

    /**
     * Every block tests a pair of category bits in both fixture orders, then acts on the body from
     * whichever side matched. Box2D locks the world during this callback, so handlers only flag
     * UserData.alive, remove actors and add effects; updateBodies and the update methods do the
     * destroying and pooling. The blocks are independent ifs, so one contact can run several.
     */
    @Override
    public void beginContact(Contact contact) {

        // stickman - enemyBoss
        if (contact.getFixtureA().getFilterData().categoryBits == 4
                && contact.getFixtureB().getFilterData().categoryBits == 16
                || contact.getFixtureA().getFilterData().categoryBits == 16
                && contact.getFixtureB().getFilterData().categoryBits == 4) {
            if (contact.getFixtureA().getFilterData().categoryBits == 16) {
                if (((UserData) contact.getFixtureA().getBody().getUserData()).userDataType == UserDataType.ENEMY_BOSS) {

                }

            } else {
                if (((UserData) contact.getFixtureB().getBody().getUserData()).userDataType == UserDataType.ENEMY_BOSS) {

                }

            }
        }
        // stickman collect box or enters portal
        if (contact.getFixtureA().getFilterData().categoryBits == 4
                && contact.getFixtureB().getFilterData().categoryBits == 9192
                || contact.getFixtureA().getFilterData().categoryBits == 9192
                && contact.getFixtureB().getFilterData().categoryBits == 4) {
            // Picking up a box refills the hero through setFullStuf, removes the crate actor and
            // flags the body for updateBodies to destroy. Touching an unlocked portal completes
            // the level; touching a locked one does nothing.
            if (contact.getFixtureA().getFilterData().categoryBits == 9192) {
                UserData ud = (UserData) contact.getFixtureA().getBody().getUserData();
                if (ud.userDataType == UserDataType.BOX) {
                    hero.setFullStuf();
                    ud.actor.remove();
                    ud.alive = false;
                } else if (ud.userDataType == UserDataType.PORTAL) {
                    if (!((PortalStickman) ud.actor).isLocked) {
                        levelComplited();
                    }

                }

            } else {
                UserData ud = (UserData) contact.getFixtureB().getBody().getUserData();
                if (ud.userDataType == UserDataType.BOX) {
                    hero.setFullStuf();
                    ud.actor.remove();
                    ud.alive = false;
                } else if (ud.userDataType == UserDataType.PORTAL) {
                    if (!((PortalStickman) ud.actor).isLocked) {
                        levelComplited();
                    }

                }

            }
        }

        // box drop

        if (contact.getFixtureA().getFilterData().categoryBits == 1
                && contact.getFixtureB().getFilterData().categoryBits == 9192
                || contact.getFixtureA().getFilterData().categoryBits == 9192
                && contact.getFixtureB().getFilterData().categoryBits == 1
                || contact.getFixtureA().getFilterData().categoryBits == 2
                && contact.getFixtureB().getFilterData().categoryBits == 9192
                || contact.getFixtureA().getFilterData().categoryBits == 9192
                && contact.getFixtureB().getFilterData().categoryBits == 2) {

            // A crate touching ground or a platform plays its landed animation once, without
            // looping.
            if (contact.getFixtureA().getFilterData().categoryBits == 9192) {
                UserData ud = (UserData) contact.getFixtureA().getBody().getUserData();
                if (ud.userDataType == UserDataType.BOX) {

                    ((Box) ud.actor).state.setAnimation(0, "landed", false);


                }

            } else {
                UserData ud = (UserData) contact.getFixtureB().getBody().getUserData();
                if (ud.userDataType == UserDataType.BOX) {

                    ((Box) ud.actor).state.setAnimation(0, "landed", false);


                }

            }

        }

        // mine with hero
        if (contact.getFixtureA().getFilterData().categoryBits == 4
                && contact.getFixtureB().getFilterData().categoryBits == 4096
                || contact.getFixtureA().getFilterData().categoryBits == 4096
                && contact.getFixtureB().getFilterData().categoryBits == 4) {
            // The hero is hit before the mine is identified. A Baam effect appears at the mine's
            // bottom centre, and the mine's body is left for updateBodies to destroy.
            hero.hit();
            if (contact.getFixtureA().getFilterData().categoryBits == 4096) {

                // who are they
                UserData ud = (UserData) contact.getFixtureA().getBody().getUserData();
                // remove
                Mina mina = (Mina) ud.actor;
                Baam baam = new Baam(this);
                baam.setPosition(mina.getX() + mina.getWidth() / 2, mina.getY());
                stage.addActor(baam);
                mina.remove();
                ud.alive = false;
            } else {

                UserData ud = (UserData) contact.getFixtureB().getBody().getUserData();
                Mina mina = (Mina) ud.actor;
                Baam baam = new Baam(this);
                baam.setPosition(mina.getX() + mina.getWidth() / 2, mina.getY());
                stage.addActor(baam);
                mina.remove();
                ud.alive = false;
            }

        }
        // enemy plane hits the ground
        if (contact.getFixtureA().getFilterData().categoryBits == 64
                && contact.getFixtureB().getFilterData().categoryBits == 1
                || contact.getFixtureA().getFilterData().categoryBits == 1
                && contact.getFixtureB().getFilterData().categoryBits == 64) {
            // Only ENEMY_PLANE bodies explode here. The Boom2 is placed at the actor's x plus half
            // its UserData width.
            if (contact.getFixtureA().getFilterData().categoryBits == 64) {
                UserData ud = (UserData) contact.getFixtureA().getBody().getUserData();
                // who are they

                if (ud.userDataType == UserDataType.ENEMY_PLANE) {
                    ud.alive = false;
                    ud.getActor().remove();
                    Boom2 boom = new Boom2(this);
                    boom.setPosition(ud.actor.getX() + ud.width / 2, ud.actor.getY());
                    stage.addActor(boom);

                }
            } else {
                UserData ud = (UserData) contact.getFixtureB().getBody().getUserData();
                // who are they

                if (ud.userDataType == UserDataType.ENEMY_PLANE) {
                    ud.alive = false;
                    ud.getActor().remove();
                    Boom2 boom = new Boom2(this);
                    boom.setPosition(ud.actor.getX() + ud.width / 2, ud.actor.getY());
                    stage.addActor(boom);
                }
            }
        }

        // grenade with ground or enemy
        if (contact.getFixtureA().getFilterData().categoryBits == 2048
                && contact.getFixtureB().getFilterData().categoryBits == 1
                || contact.getFixtureA().getFilterData().categoryBits == 1
                && contact.getFixtureB().getFilterData().categoryBits == 2048
                || contact.getFixtureA().getFilterData().categoryBits == 2048
                && contact.getFixtureB().getFilterData().categoryBits == 64
                || contact.getFixtureA().getFilterData().categoryBits == 64
                && contact.getFixtureB().getFilterData().categoryBits == 2048) {
            // The first checks cover the ground case and the later ones the category 64 case. In
            // both, the 2048 body is flagged dead and a Baam is placed at its actor. Against
            // category 64, an enemy or tank gains 3 hits and a boss 5, then hit runs. Example: an
            // enemy with hit 2 goes to 5 before hit is called.
            if (contact.getFixtureA().getFilterData().categoryBits == 1) {
                UserData ud = (UserData) contact.getFixtureB().getBody().getUserData();
                // who are they

                ud.alive = false;
                Baam baam = new Baam(this);
                baam.setPosition(ud.actor.getX(), ud.actor.getY());
                stage.addActor(baam);
            } else if (contact.getFixtureB().getFilterData().categoryBits == 1) {
                UserData ud = (UserData) contact.getFixtureA().getBody().getUserData();
                // who are they

                ud.alive = false;
                Baam baam = new Baam(this);
                baam.setPosition(ud.actor.getX(), ud.actor.getY());
                stage.addActor(baam);
            }
            if (contact.getFixtureA().getFilterData().categoryBits == 64) {
                UserData ud = (UserData) contact.getFixtureB().getBody().getUserData();
                // who are they

                ud.alive = false;
                Baam baam = new Baam(this);
                baam.setPosition(ud.actor.getX(), ud.actor.getY());
                stage.addActor(baam);

                // grenade and enemy
                UserData ud2 = (UserData) contact.getFixtureA().getBody().getUserData();
                if (ud2.userDataType == UserDataType.ENEMY) {
                    EnemyStickman enemy = (EnemyStickman) ud2.actor;
                    enemy.hit = enemy.hit + 3;
                    enemy.hit();
                } else if (ud2.userDataType == UserDataType.TANK) {
                    Tank tank = (Tank) ud2.actor;
                    tank.hit = tank.hit + 3;
                    tank.hit();

                } else if (ud2.userDataType == UserDataType.ENEMY_BOSS) {
                    EnemyBossStickman boss = (EnemyBossStickman) ud2.actor;
                    boss.hit = boss.hit + 5;
                    boss.hit();

                }

            } else if (contact.getFixtureB().getFilterData().categoryBits == 64) {
                UserData ud = (UserData) contact.getFixtureA().getBody().getUserData();
                // who are they

                ud.alive = false;
                Baam baam = new Baam(this);
                baam.setPosition(ud.actor.getX(), ud.actor.getY());
                stage.addActor(baam);

                // grenade and enemy
                UserData ud2 = (UserData) contact.getFixtureB().getBody().getUserData();
                if (ud2.userDataType == UserDataType.ENEMY) {
                    EnemyStickman enemy = (EnemyStickman) ud2.actor;
                    enemy.hit = enemy.hit + 3;
                    enemy.hit();
                } else if (ud2.userDataType == UserDataType.TANK) {
                    Tank tank = (Tank) ud2.actor;
                    tank.hit = tank.hit + 3;
                    tank.hit();
                } else if (ud2.userDataType == UserDataType.ENEMY_BOSS) {
                    EnemyBossStickman boss = (EnemyBossStickman) ud2.actor;
                    boss.hit = boss.hit + 5;
                    boss.hit();

                }

            }
        }
        // grenade with ground or stickman
        if (contact.getFixtureA().getFilterData().categoryBits == 512
                && contact.getFixtureB().getFilterData().categoryBits == 1
                || contact.getFixtureA().getFilterData().categoryBits == 1
                && contact.getFixtureB().getFilterData().categoryBits == 512
                || contact.getFixtureA().getFilterData().categoryBits == 512
                && contact.getFixtureB().getFilterData().categoryBits == 4
                || contact.getFixtureA().getFilterData().categoryBits == 4
                && contact.getFixtureB().getFilterData().categoryBits == 512) {
            // Category 512 is handled like 2048, but against the hero's category 4. The 512 body
            // is flagged dead and a Baam is placed at its actor, and touching the hero also calls
            // hero.hit.
            if (contact.getFixtureA().getFilterData().categoryBits == 1) {
                UserData ud = (UserData) contact.getFixtureB().getBody().getUserData();

                ud.alive = false;
                Baam baam = new Baam(this);
                baam.setPosition(ud.actor.getX(), ud.actor.getY());
                stage.addActor(baam);
            } else if (contact.getFixtureB().getFilterData().categoryBits == 1) {
                UserData ud = (UserData) contact.getFixtureA().getBody().getUserData();

                ud.alive = false;
                Baam baam = new Baam(this);
                baam.setPosition(ud.actor.getX(), ud.actor.getY());
                stage.addActor(baam);
            }
            if (contact.getFixtureA().getFilterData().categoryBits == 4) {
                UserData ud = (UserData) contact.getFixtureB().getBody().getUserData();
                // who are they

                ud.alive = false;
                Baam baam = new Baam(this);
                baam.setPosition(ud.actor.getX(), ud.actor.getY());
                stage.addActor(baam);
                hero.hit();
            } else if (contact.getFixtureB().getFilterData().categoryBits == 4) {
                UserData ud = (UserData) contact.getFixtureA().getBody().getUserData();
                // who are they

                ud.alive = false;
                Baam baam = new Baam(this);
                baam.setPosition(ud.actor.getX(), ud.actor.getY());
                stage.addActor(baam);
                hero.hit();
            }
        }
        // bullet enemy contact stickman
        if (contact.getFixtureA().getFilterData().categoryBits == 256
                && contact.getFixtureB().getFilterData().categoryBits == 4
                || contact.getFixtureA().getFilterData().categoryBits == 4
                && contact.getFixtureB().getFilterData().categoryBits == 256) {
            // The hero is hit once each time such a contact begins, and the 256 side is flagged
            // dead.
            hero.hit();
            if (contact.getFixtureA().getFilterData().categoryBits == 4) {
                ((UserData) contact.getFixtureB().getBody().getUserData()).alive = false;
            } else {
                ((UserData) contact.getFixtureA().getBody().getUserData()).alive = false;
            }
        }
        // hero bullet hits enemy
        if (contact.getFixtureA().getFilterData().categoryBits == 64
                && contact.getFixtureB().getFilterData().categoryBits == 128
                || contact.getFixtureA().getFilterData().categoryBits == 128
                && contact.getFixtureB().getFilterData().categoryBits == 64) {

            // A category 128 fixture on a category 64 body makes enemies, tanks and bosses gain
            // one hit before hit runs, while a plane only runs hit. Every listed type except a
            // plain enemy also gets a Boom3 at the 128 body's position. The 128 body is flagged
            // dead in every case, even for unlisted types.
            if (contact.getFixtureA().getFilterData().categoryBits == 64) {
                UserData ud = ((UserData) contact.getFixtureA().getBody().getUserData());

                if (ud.userDataType == UserDataType.ENEMY) {
                    EnemyStickman enemy = (EnemyStickman) ud.actor;
                    enemy.hit++;
                    enemy.hit();
                } else if (ud.userDataType == UserDataType.ENEMY_PLANE) {
                    PlaneEnemy enemy = (PlaneEnemy) ud.actor;

                    enemy.hit();
                    Boom3 boom3 = new Boom3(this);
                    boom3.setPosition(contact.getFixtureB().getBody().getPosition().x, contact.getFixtureB().getBody().getPosition().y);
                    stage.addActor(boom3);
                } else if (ud.userDataType == UserDataType.TANK) {
                    Tank tank = (Tank) ud.actor;
                    tank.hit++;
                    tank.hit();
                    Boom3 boom3 = new Boom3(this);
                    boom3.setPosition(contact.getFixtureB().getBody().getPosition().x, contact.getFixtureB().getBody().getPosition().y);
                    stage.addActor(boom3);
                } else if (ud.userDataType == UserDataType.ENEMY_BOSS) {
                    EnemyBossStickman enemy = (EnemyBossStickman) ud.actor;

                    enemy.hit++;
                    enemy.hit();
                    Boom3 boom3 = new Boom3(this);
                    boom3.setPosition(contact.getFixtureB().getBody().getPosition().x, contact.getFixtureB().getBody().getPosition().y);
                    stage.addActor(boom3);
                }

                ((UserData) contact.getFixtureB().getBody().getUserData()).alive = false;

            } else {
                UserData ud = ((UserData) contact.getFixtureB().getBody().getUserData());

                if (ud.userDataType == UserDataType.ENEMY) {
                    EnemyStickman enemy = (EnemyStickman) ud.actor;
                    enemy.hit++;
                    enemy.hit();
                } else if (ud.userDataType == UserDataType.ENEMY_PLANE) {
                    PlaneEnemy enemy = (PlaneEnemy) ud.actor;


                    enemy.hit();
                    Boom3 boom3 = new Boom3(this);
                    boom3.setPosition(contact.getFixtureA().getBody().getPosition().x, contact.getFixtureA().getBody().getPosition().y);
                    stage.addActor(boom3);
                } else if (ud.userDataType == UserDataType.TANK) {
                    Tank tank = (Tank) ud.actor;
                    tank.hit++;
                    tank.hit();
                    Boom3 boom3 = new Boom3(this);
                    boom3.setPosition(contact.getFixtureA().getBody().getPosition().x, contact.getFixtureA().getBody().getPosition().y);
                    stage.addActor(boom3);
                } else if (ud.userDataType == UserDataType.ENEMY_BOSS) {
                    EnemyBossStickman enemy = (EnemyBossStickman) ud.actor;
                    enemy.hit++;
                    enemy.hit();
                    Boom3 boom3 = new Boom3(this);
                    boom3.setPosition(contact.getFixtureA().getBody().getPosition().x, contact.getFixtureA().getBody().getPosition().y);
                    stage.addActor(boom3);
                }

                ((UserData) contact.getFixtureA().getBody().getUserData()).alive = false;
            }
        }
        // bullet and metal ez
        if ((contact.getFixtureA().getFilterData().categoryBits == 128
                || contact.getFixtureA().getFilterData().categoryBits == 256)
                && contact.getFixtureB().getFilterData().categoryBits == 32
                || contact.getFixtureA().getFilterData().categoryBits == 32
                && (contact.getFixtureB().getFilterData().categoryBits == 128
                || contact.getFixtureB().getFilterData().categoryBits == 256)) {
            // Clearing the MetalEz's actions and resetting it to white before adding the
            // BlinkAction restarts the blink even when one is already running.
            if (contact.getFixtureA().getFilterData().categoryBits == 128
                    || contact.getFixtureA().getFilterData().categoryBits == 256) {
                ((UserData) contact.getFixtureA().getBody().getUserData()).alive = false;
                // color blinking
                MetalEz ez = (MetalEz) ((UserData) contact.getFixtureB().getBody().getUserData()).actor;
                ez.clearActions();
                ez.setColor(Color.WHITE);
                ez.addAction(new BlinkAction(ez.getColor(), Color.RED, 0.05f, 0.2f));

            } else {
                ((UserData) contact.getFixtureB().getBody().getUserData()).alive = false;
                // color blinking
                MetalEz ez = (MetalEz) ((UserData) contact.getFixtureA().getBody().getUserData()).actor;
                ez.clearActions();
                ez.setColor(Color.WHITE);
                ez.addAction(new BlinkAction(ez.getColor(), Color.RED, 0.05f, 0.2f));
            }
        }
        // bullet and ground
        if ((contact.getFixtureA().getFilterData().categoryBits == 128
                || contact.getFixtureA().getFilterData().categoryBits == 256)
                && contact.getFixtureB().getFilterData().categoryBits == 1
                || contact.getFixtureA().getFilterData().categoryBits == 1
                && (contact.getFixtureB().getFilterData().categoryBits == 128
                || contact.getFixtureB().getFilterData().categoryBits == 256)) {

            // Either bullet category touching ground is flagged dead and leaves a Boom3 at that
            // bullet body's position.
            if (contact.getFixtureA().getFilterData().categoryBits == 128
                    || contact.getFixtureA().getFilterData().categoryBits == 256) {
                Boom3 boom3 = new Boom3(this);
                boom3.setPosition(contact.getFixtureA().getBody().getPosition().x, contact.getFixtureA().getBody().getPosition().y);
                stage.addActor(boom3);
                ((UserData) contact.getFixtureA().getBody().getUserData()).alive = false;
            } else {
                Boom3 boom3 = new Boom3(this);
                boom3.setPosition(contact.getFixtureB().getBody().getPosition().x, contact.getFixtureB().getBody().getPosition().y);
                stage.addActor(boom3);
                ((UserData) contact.getFixtureB().getBody().getUserData()).alive = false;
            }

        }
        // stickman touches metal ez
        if (contact.getFixtureA().getFilterData().categoryBits == 4
                && contact.getFixtureB().getFilterData().categoryBits == 32
                || contact.getFixtureA().getFilterData().categoryBits == 32
                && contact.getFixtureB().getFilterData().categoryBits == 4) {
            hero.hit();
        }
        // enemies turn around at stop markers and ground
        if (contact.getFixtureA().getFilterData().categoryBits == 16
                && contact.getFixtureB().getFilterData().categoryBits == 1024
                || contact.getFixtureA().getFilterData().categoryBits == 1024
                && contact.getFixtureB().getFilterData().categoryBits == 16
                || contact.getFixtureA().getFilterData().categoryBits == 16
                && contact.getFixtureB().getFilterData().categoryBits == 1
                || contact.getFixtureA().getFilterData().categoryBits == 1
                && contact.getFixtureB().getFilterData().categoryBits == 16) {

            // A category 16 body touching a stop sensor or the ground negates its stored vx, which
            // updateEnemy or updateTank pushes to the body on the next frame. An enemy's x scale
            // is snapped to 1 or -1 with its sign kept, since updateEnemy faces it toward the hero
            // each frame. A tank's scale sign is flipped.
            if (contact.getFixtureA().getFilterData().categoryBits == 16) {
                ((UserData) contact.getFixtureA().getBody().getUserData()).velocity.x = -((UserData) contact.getFixtureA().getBody().getUserData()).velocity.x;

                UserData ud2 = (UserData) contact.getFixtureA().getBody().getUserData();
                if (ud2.userDataType == UserDataType.ENEMY) {
                    EnemyStickman enemy = (EnemyStickman) ud2.actor;
                    if (enemy.skeleton.getScaleX() < 0) {
                        enemy.skeleton.setScaleX(-1);
                    } else {
                        enemy.skeleton.setScaleX(1);
                    }
                } else if (ud2.userDataType == UserDataType.TANK) {
                    Tank tank = (Tank) ud2.actor;
                    if (tank.skeleton.getScaleX() < 0) {
                        tank.skeleton.setScaleX(1);
                    } else {
                        tank.skeleton.setScaleX(-1);
                    }
                }
            } else {
                ((UserData) contact.getFixtureB().getBody().getUserData()).velocity.x = -((UserData) contact.getFixtureB().getBody().getUserData()).velocity.x;

                UserData ud2 = (UserData) contact.getFixtureB().getBody().getUserData();
                if (ud2.userDataType == UserDataType.ENEMY) {
                    EnemyStickman enemy = (EnemyStickman) ud2.actor;
                    if (enemy.skeleton.getScaleX() < 0) {
                        enemy.skeleton.setScaleX(-1);
                    } else {
                        enemy.skeleton.setScaleX(1);
                    }
                } else if (ud2.userDataType == UserDataType.TANK) {
                    Tank tank = (Tank) ud2.actor;
                    if (tank.skeleton.getScaleX() < 0) {
                        tank.skeleton.setScaleX(1);
                    } else {
                        tank.skeleton.setScaleX(-1);
                    }
                }
            }
        }

    }

    @Override
    public void endContact(Contact contact) {
    }

    /**
     * Makes platforms one-way: for a category 2 platform against a category 4 or 8 body, the
     * contact is enabled only while that body falls at 0.1 or faster. Example: rising at vy 3
     * passes through from below, while falling at -2 lands. preSolve runs on every step the
     * contact persists, so the decision is made anew each step.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        // Hero stand on platform
        if (contact.getFixtureA().getFilterData().categoryBits == 2
                && contact.getFixtureB().getFilterData().categoryBits == 4
                || contact.getFixtureA().getFilterData().categoryBits == 4
                && contact.getFixtureB().getFilterData().categoryBits == 2
                || contact.getFixtureA().getFilterData().categoryBits == 2
                && contact.getFixtureB().getFilterData().categoryBits == 8
                || contact.getFixtureA().getFilterData().categoryBits == 8
                && contact.getFixtureB().getFilterData().categoryBits == 2) {
            Fixture a = contact.getFixtureA();
            Fixture b = contact.getFixtureB();
            Body playerBody = null;
            if (contact.getFixtureA().getFilterData().categoryBits == 4
                    || contact.getFixtureA().getFilterData().categoryBits == 8) {
                playerBody = a.getBody();
            } else if (contact.getFixtureB().getFilterData().categoryBits == 4
                    || contact.getFixtureB().getFilterData().categoryBits == 8) {
                playerBody = b.getBody();
            }
            // only solid while falling onto the platform
            if (playerBody != null && playerBody.getLinearVelocity().y <= -0.1f) {
                contact.setEnabled(true);
            } else {
                contact.setEnabled(false);
            }
        }

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

}
