/*
 * Runs the level-select map: a Tiled map whose ground rectangles become static Box2D bodies and
 * whose portal objects become actors, with a hero who walks the map and enters an unlocked portal
 * to start that level. The constructor loads saved counters and settings from preferences and
 * builds a world stage on an ExtendViewport and a UI stage on a ScreenViewport. It then creates
 * the physics world and the on-screen controls, and places the hero beside the portal of the saved
 * level. Each frame, unless paused, render steps physics at a fixed rate, turns touchpad
 * deflection into hero state and velocity, copies body positions onto actors, makes the camera
 * follow the hero, and recycles dead bullets and grenades into their pools. UI button listeners
 * shoot, throw grenades, jump, pause, toggle sound and trigger the plane's drops, while the Box2D
 * callbacks open the chosen level and make some contacts one-way.
 */
package com.wellarex.games.studio.platform.myscreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.wellarex.games.studio.platform.enums.State;
import com.wellarex.games.studio.platform.enums.UserDataType;
import com.wellarex.games.studio.platform.myactors.BulletStickman;
import com.wellarex.games.studio.platform.myactors.Coin;
import com.wellarex.games.studio.platform.myactors.Granata;
import com.wellarex.games.studio.platform.myactors.Icon;
import com.wellarex.games.studio.platform.myactors.PlaneStickman;
import com.wellarex.games.studio.platform.myactors.PortalStickman;
import com.wellarex.games.studio.platform.myactors.Stickman;
import com.wellarex.games.studio.platform.myactors.StickmanButton;
import com.wellarex.games.studio.platform.myactors.StickmanRectangle;
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.myutils.StickmanSkin;
import com.wellarex.games.studio.platform.myutils.UserData;
import com.wellarex.games.studio.platform.pooling.BulletPoolHero;
import com.wellarex.games.studio.platform.pooling.GrenadePoolMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.wellarex.games.studio.platform.myutils.MyGDXGame.CAMERA_HEIGHT;
import static com.wellarex.games.studio.platform.myutils.MyGDXGame.CAMERA_WIDTH;
import static com.wellarex.games.studio.platform.myutils.MyGDXGame.HEIGHTUI30;

/**
 * Serves as both the libGDX screen and the Box2D contact listener for its own world, so
 * beginContact and preSolve are called from inside world.step during stepWorld.
 */
public class MapGameScreen implements Screen, ContactListener {

    /**
     * Holds coins, bombs, boxes, hero choice, level, the sound flag and the saved control layout;
     * writes only persist after flush, which gamePaused and the sound button call.
     */
    Preferences prefs = Gdx.app.getPreferences("StickmanData");
    public MyGDXGame myGame;
    StickmanSkin mySkin;
    public Stickman hero;

    public Label labelCoins;
    public Label labelBombs;
    public Label labelBoxes;
    public Label labelGrenade;
    /**
     * Starting grenade count shown by labelGrenade; unlike the other counters it is not read from
     * preferences.
     */
    public int grenade = 5;
    public int coins;
    public int bombs;
    public int boxes;
    int level;

    boolean gameOver = false;
    Label labelGameOver;
    Label labelContinue;
    Label labelExit;

    private Touchpad touchpad;
    private Touchpad.TouchpadStyle touchpadStyle;

    public float speedEnemy = -0.3f;

    /**
     * Bullets and grenades in flight. Each is taken from its pool when fired and handed back by
     * updateBullets or updateGranatu once its userData reports it dead, so an object sits either
     * in this array or back in its pool.
     */
    public final Array<BulletStickman> activeBulletsHero = new Array<>();
    public final BulletPoolHero bulletPoolHero = new BulletPoolHero(this);
    public final Array<Granata> activeGrenades = new Array<>();
    public final GrenadePoolMap grenadePool = new GrenadePoolMap(this);

    /**
     * Shot settings read when the target button fires: bullet speed and lifetime, the gap between
     * shots in a burst, shots per burst and the pause between bursts. They are not assigned in
     * this class; whatever they hold at shot time is what each burst uses.
     */
    public float bulletHeroSpeed;
    public float timeBulletAlive;
    public float shootDelay;
    public int bulletHeroRepeatTimes;
    public float bulletHeroRepeatTimesDelay;

    /**
     * Selected hero skin index from preferences; createHero maps 0 to 3 onto skins.
     */
    public int num_hero ;

    FPSLogger fps = new FPSLogger();

    ExtendViewport extendViewport;
    public Stage stage, stageUI;
    InputMultiplexer multiplexer;

    private TmxMapLoader maploader;
    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;

    /**
     * Map size in world units, truncated to whole units; used to clamp the hero and the camera at
     * the right edge.
     */
    int mapWidth, mapHeight;

    public World world;
    Box2DDebugRenderer debug2Drenderer;
    /**
     * Fixed physics step of one sixtieth of a second; stepWorld banks frame time in accumulator
     * and spends it in steps of this size, carrying the leftover to the next frame.
     */
    static final float STEP_TIME = 1f / 60f;
    float accumulator = 0f;

    /**
     * Its bombing flag gates the bomb and box buttons.
     */
    PlaneStickman planeHero;
    boolean paused = false;

    public Coin coinIcon;
    Icon grenadeIcon;

    StickmanRectangle darkRect;
    StickmanButton buttonPause;
    StickmanButton buttonTarget;
    StickmanButton buttonGrenade;
    StickmanButton buttonJump;
    StickmanButton buttonBomb;
    StickmanButton buttonBox;
    StickmanButton buttonContinue;
    StickmanButton buttonExit;
    StickmanButton buttonSound;
    /**
     * Position and square size of the touchpad and the three action buttons, loaded by
     * setButtonsPosition from preferences with defaults in HEIGHTUI30 units.
     */
    float touchpadPosX, touchpadPosY, touchpadWH;
    float buttonTargetPosX, buttonTargetPosY, buttonTargetWH;
    float buttonJumpPosX, buttonJumpPosY, buttonJumpWH;
    float buttonGrenadePosX, buttonGrenadePosY, buttonGrenadeWH;

    /**
     * Last touchpad knob deflection, each in the range -1 to 1, written by the touchpad listener
     * and read every frame by updateStickman.
     */
    float deltaX = 0f, deltaY = 0f;
    public int switchEnemy = 0;

    public MapGameScreen(MyGDXGame myGame, StickmanSkin mySkin) {
        this.myGame = myGame;
        this.mySkin = mySkin;
        // Catching the back key keeps Android from closing the app on a back press.
        Gdx.input.setCatchBackKey(true);

        // Starts the looping menu music unless the player turned sound off.
        if (!myGame.soundOff) {
            myGame.musicMainScreen.setLooping(true);
            myGame.musicMainScreen.play();
        }

        // get coins, bombs, boxes, hero and level from prefs
        bombs = prefs.getInteger("bombs", 3);
        // First-launch defaults are three bombs, three boxes, no coins, hero skin 0 and level 1,
        // which places the hero at the first portal.
        boxes = prefs.getInteger("boxes", 3);
        coins = prefs.getInteger("coins", 0);
        num_hero = prefs.getInteger("stickman", 0);
        level = prefs.getInteger("level", 1);

        // The world stage shows a minimum area of CAMERA_WIDTH by CAMERA_HEIGHT world units, while
        // the UI stage works in screen pixels, which is why control sizes are multiples of
        // HEIGHTUI30.
        extendViewport = new ExtendViewport(CAMERA_WIDTH, CAMERA_HEIGHT);
        stage = new Stage(extendViewport, myGame.polygonSpriteBatch);
        stageUI = new Stage(new ScreenViewport(), myGame.batch);

        // The UI stage is added first, so a touch on a button or the touchpad is handled there
        // before the world stage sees it.
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stageUI);
        multiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexer);

        maploader = new TmxMapLoader();
        map = maploader.load("tilesets/map.tmx");
        // Unit scale 1/720 makes 720 map pixels one world unit, the same divisor used for
        // mapWidth, mapHeight and the ground rectangles, so tiles and bodies line up.
        renderer = new OrthogonalTiledMapRenderer(map, 1 / 720f);
        System.out.println("level " + level);
        MapProperties properties = map.getProperties();
        int mapWidthInTiles = properties.get("width", Integer.class);
        int mapHeightInTiles = properties.get("height", Integer.class);
        int tilePixelWidth = properties.get("tilewidth", Integer.class);
        int tilePixelHeight = properties.get("tileheight", Integer.class);
        // Example: a map 100 tiles wide with 72-pixel tiles is 7200 pixels, so mapWidth = 7200 /
        // 720 = 10 world units; a result such as 10.4 is cut to 10 by the int cast.
        mapWidth = (int) (mapWidthInTiles * tilePixelWidth / 720f);
        mapHeight = (int) (mapHeightInTiles * tilePixelHeight / 720f);

        // Gravity is -10 on y and sleeping bodies are allowed; the contact listener is registered
        // before any step runs.
        world = new World(new Vector2(0, -10), true);
        world.setContactListener(this);
        debug2Drenderer = new Box2DDebugRenderer();

        // Order matters: ground and portals need the loaded map and the world, createPortal also
        // creates the hero, and setButtonsPosition moves and resizes actors that
        // createButtonsAndLabels and createTouchpad must already have built.
        createGround();
        createPortal();
        createButtonsAndLabels();
        createTouchpad();
        setButtonsPosition();

       // Runs the printing chain test1 to test5 once during construction.
       test1();
    }

    /**
     * Prints 0 to 9 and then calls test2; each method in the chain does the same until test5,
     * which stops, so the console gets the sequence five times.
     */
    public void test1() {
        for (int i = 0; i < 10; i++) System.out.println(i);
        test2();
    }

    public void test2() {
        for (int i = 0; i < 10; i++) System.out.println(i);
        test3();
    }

    public void test3() {
        for (int i = 0; i < 10; i++) System.out.println(i);
        test4();
    }

    public void test4() {
        for (int i = 0; i < 10; i++) System.out.println(i);
        test5();
    }

    public void test5() {
        for (int i = 0; i < 10; i++) System.out.println(i);
    }


    /**
     * Numbers portals 1, 2, 3 and so on in the order the portal_obj layer returns them. That
     * number is the level the portal opens, the skeleton skin name for numbers 1 to 15, and the
     * value compared with the saved level.
     */
    public void createPortal() {
        MapObjects portalObjects = map.getLayers().get("portal_obj").getObjects();
        int i = 1;
        for (MapObject mapObject : portalObjects) {
            PortalStickman portal = new PortalStickman(this, mapObject);
            stage.addActor(portal);
            portal.level = i;
            portal.setZIndex(0);
            // Skin names are the portal number as text, so portals from 16 on share the
            // wait_for_update skin.
            if (i < 16) portal.skeleton.setSkin("" + i);
            else portal.skeleton.setSkin("wait_for_update");

            // Example with saved level 3: portals 1 and 2 are unlocked and lose the lock
            // attachment, portal 3 is unlocked and gets the hero, and portals 4 and above keep
            // whatever lock state PortalStickman sets up.
            if (i < level) {
                portal.isLocked = false;
                portal.skeleton.setAttachment("lock", null);
            }
            else if (i == level) {
                // The hero, 0.2 by 0.5 world units, starts 0.6 units left of this portal's body at
                // height 1.5. If no portal number equals the level, no hero is created and hero
                // stays null, which updateStickman and updateBodies check for.
                createHero(.2f, .5f, portal.body.getPosition().x - .6f, 1.5f);
                portal.isLocked = false;
                portal.skeleton.setAttachment("lock", null);
            }
            i++;
        }
    }

    /**
     * Builds the pause overlay: a black rectangle at 0.9 alpha over the whole UI, plus home and
     * continue buttons with labels. It also saves boxes, bombs and coins, so counts spent before
     * pausing survive leaving through home. The caller sets paused first, which stops physics and
     * world-stage updates in render while stageUI keeps acting and drawing.
     */
    public void gamePaused() {
        darkRect = new StickmanRectangle(0, 0,stageUI.getWidth(), stageUI.getHeight(), Color.BLACK);
        darkRect.setSize(stageUI.getWidth(),stageUI.getHeight());
        darkRect.setPosition(0, 0);
        darkRect.addAction(Actions.alpha(0.9f));
        stageUI.addActor(darkRect);

        prefs.putInteger("boxes", boxes);
        prefs.putInteger("bombs", bombs);
        prefs.putInteger("coins", coins);
        prefs.flush();

        // The touchpad is disabled while paused and the continue button re-enables it; the action
        // buttons check paused in their own handlers.
        touchpad.setTouchable(Touchable.disabled);
        buttonExit = new StickmanButton();
        buttonExit.button_home();
        buttonExit.setSize(HEIGHTUI30 * 5, HEIGHTUI30 * 5);
        buttonExit.setPosition(stageUI.getWidth() / 2 - HEIGHTUI30 * 9.5f, stageUI.getHeight() / 2 - HEIGHTUI30 * 5);
        buttonExit.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Music is stopped only when sound is on, then setScreen replaces this screen with
                // a new MainGameScreen.
                if (!myGame.soundOff)myGame.musicMainScreen.stop();
                myGame.setScreen(new MainGameScreen(myGame, mySkin));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonExit);

        buttonContinue = new StickmanButton();
        buttonContinue.button_play();
        buttonContinue.setSize(HEIGHTUI30 * 5, HEIGHTUI30 * 5);
        buttonContinue.setPosition(stageUI.getWidth() / 2 + HEIGHTUI30 * 4.5f, stageUI.getHeight() / 2 - HEIGHTUI30 * 5);
        buttonContinue.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Clears paused and removes each overlay actor; the null checks let this run
                // whether or not every overlay piece exists.
                paused = false;
                touchpad.setTouchable(Touchable.enabled);
                if (buttonContinue != null)buttonContinue.remove();
                if (labelGameOver != null)labelGameOver.remove();
                if (labelContinue != null)labelContinue.remove();
                if (buttonExit != null)buttonExit.remove();
                if (labelExit != null)labelExit.remove();
                if (darkRect != null)darkRect.remove();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonContinue);

        // The title sits one HEIGHTUI30 above the continue button, so it must be built after that
        // button is positioned; labelExit and labelContinue likewise sit one full button height
        // below their buttons.
        labelGameOver = new Label("paused", myGame.labelStyle);
        labelGameOver.setSize(HEIGHTUI30 * 5, HEIGHTUI30);
        labelGameOver.setPosition(stageUI.getWidth() / 2 - HEIGHTUI30 * 2.5f, buttonContinue.getY() + buttonContinue.getHeight() + HEIGHTUI30);
        labelGameOver.setAlignment(Align.center);
        labelGameOver.setTouchable(Touchable.disabled);
        stageUI.addActor(labelGameOver);

        labelExit = new Label("home", myGame.labelStyle);
        labelExit.setSize(buttonExit.getWidth(), buttonExit.getHeight());
        labelExit.setPosition(buttonExit.getX(), buttonExit.getY() - buttonExit.getHeight());
        labelExit.setAlignment(Align.center);
        labelExit.setTouchable(Touchable.disabled);
        stageUI.addActor(labelExit);

        labelContinue = new Label("continue", myGame.labelStyle);
        labelContinue.setSize(buttonContinue.getWidth(), buttonContinue.getHeight());
        labelContinue.setPosition(buttonContinue.getX(), buttonContinue.getY() - buttonContinue.getHeight());
        labelContinue.setAlignment(Align.center);
        labelContinue.setTouchable(Touchable.disabled);
        stageUI.addActor(labelContinue);
    }

    /**
     * Fires one pooled hero bullet along the line from shotFromBone to shotToBone, as those bones
     * are placed in the current animation frame. A negative skeleton x scale means the hero is
     * mirrored, so the sprite is flipped to match. bulletHeroSpeed and timeBulletAlive are read on
     * each call.
     */
    public void createAndMoveBullet() {
        if (!myGame.soundOff) myGame.ak47.play();
        BulletStickman bullet = bulletPoolHero.obtain();
        bullet.switchBullet(0);
        if (hero.skeleton.getScaleX() < 0)bullet.sprite.setFlip(true, false);
        bullet.fire(hero.shotFromBone.getWorldX(), hero.shotFromBone.getWorldY(),
                hero.shotToBone.getWorldX(), hero.shotToBone.getWorldY(),
                bulletHeroSpeed,
                (short) 128, (short) 64, timeBulletAlive);
        // Tracking the bullet here is what lets updateBullets return it to the pool once it dies.
        activeBulletsHero.add(bullet);
    }

    /**
     * Throws a grenade from the hero's centre with a launch velocity chosen by hero state.
     * Example: standing or running straight gives (2.5, 2.5); the running-up states give (2.5,
     * 3.5); UP gives a steep (1, 4.5). Each x is negated when the skeleton x scale is negative, so
     * UP while mirrored gives (-1, 4.5).
     */
    public void createAndMoveGrenade() {
        if (!myGame.soundOff) myGame.grenade_sound.play();
        Granata granata = grenadePool.obtain();
        float speedY = 2.5f;
        float speedX = 2.5f;
        if (hero.currentState == State.RUNNING_RIGHT_AND_UP ||
                hero.currentState == State.RUNNING_LEFT_AND_UP) {
            speedY = 3.5f;
        } else if (hero.currentState == State.UP) {
            speedY = 4.5f;
            speedX = 1f;
        }
        if (hero.skeleton.getScaleX() < 0) speedX = -speedX;
        granata.fire(hero.getX() + hero.getWidth() / 2, hero.getY() + hero.getHeight() / 2, speedX, speedY);
        granata.boom(this);
        activeGrenades.add(granata);
    }

    /**
     * Builds the on-screen controls on stageUI: three half-alpha action buttons in the lower
     * right, the top row of bomb, box, pause and sound buttons, and the coin and grenade icons
     * with count labels. Positions and sizes are multiples of HEIGHTUI30; setButtonsPosition later
     * overrides the placement of the target, grenade and jump buttons.
     */
    public void createButtonsAndLabels() {

        buttonTarget = new StickmanButton();
        buttonTarget.button_target();
        buttonTarget.setSize(HEIGHTUI30 * 8, HEIGHTUI30 * 8);
        buttonTarget.setPosition(stageUI.getWidth() - HEIGHTUI30 * 9, HEIGHTUI30);
        buttonTarget.addAction(Actions.alpha(0.5f));
        buttonTarget.addListener(new InputListener() {

            // Releasing ends the shooting. clearActions drops the forever loop added in touchDown,
            // the colour returns to white at half alpha, and clearing track 1 stops the shoot
            // animation. This touchUp arrives only because touchDown returned true.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonTarget.clearActions();
                buttonTarget.addAction(parallel(color(Color.WHITE), Actions.alpha(0.5f)));
                hero.state.clearTrack(1);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!gameOver && !paused) {
                    buttonTarget.addAction(parallel(color(Color.RED), Actions.alpha(0.5f)));
                    // Each run fires one bullet and sets the looping shoot animation on track 1,
                    // unless the hero is dead. Returning true finishes the action at once, so the
                    // sequence moves on to the delay.
                    Action actionShoot = new Action() {
                        @Override
                        public boolean act(float delta) {
                            if (!hero.isAlreadyDead) {
                                hero.state.setAnimation(1, "shoot", true);
                                createAndMoveBullet();
                            }
                            return true;
                        }
                    };
                    Action actionShootEnd = new Action() {
                        @Override
                        public boolean act(float delta) {
                            hero.state.setEmptyAnimation(1, 0);
                            return true;
                        }
                    };
                    // Holding the button repeats bursts. Example with bulletHeroRepeatTimes 3,
                    // shootDelay 0.1 and bulletHeroRepeatTimesDelay 0.5: shots at 0, 0.1 and 0.2
                    // seconds, the shoot track is emptied at 0.3, and the next burst starts at
                    // 0.8.
                    RepeatAction repeatAction = forever(sequence(
                            repeat(bulletHeroRepeatTimes, sequence(actionShoot, delay(shootDelay))),
                            actionShootEnd,
                            delay(bulletHeroRepeatTimesDelay)));
                    buttonTarget.addAction(repeatAction);
                    // Returning true claims the touch, which lets touchUp on this listener arrive
                    // and stop the loop; when the game is over or paused the touch is refused.
                    return true;
                }
                return false;
            }
        });
        stageUI.addActor(buttonTarget);

        buttonGrenade = new StickmanButton();
        buttonGrenade.button_grenade();
        buttonGrenade.setSize(HEIGHTUI30 * 6, HEIGHTUI30 * 6);
        buttonGrenade.setPosition(stageUI.getWidth() - HEIGHTUI30 * 16, HEIGHTUI30);
        buttonGrenade.addAction(Actions.alpha(0.5f));
        buttonGrenade.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonGrenade.addAction(parallel(color(Color.WHITE), Actions.alpha(0.5f)));
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // One grenade per tap; unlike the target button there is no repeat, and touchUp
                // only restores the colour.
                if (!gameOver && !paused) {
                    buttonGrenade.addAction(parallel(color(Color.RED), Actions.alpha(0.5f)));
                    createAndMoveGrenade();
                    return true;
                } else return false;
            }
        });
        stageUI.addActor(buttonGrenade);

        buttonJump = new StickmanButton();
        buttonJump.button_jump();
        buttonJump.setSize(HEIGHTUI30 * 6, HEIGHTUI30 * 6);
        buttonJump.setPosition(stageUI.getWidth() - HEIGHTUI30 * 8, HEIGHTUI30 * 10);
        buttonJump.addAction(Actions.alpha(0.5f));
        buttonJump.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonJump.addAction(parallel(color(Color.WHITE), Actions.alpha(0.5f)));
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The impulse is skipped while the hero is in JUMPING, so a tap in the air turns
                // the button red but adds no speed. An impulse of 5 on y changes vertical velocity
                // by 5 divided by the body mass.
                if (!hero.isAlreadyDead && !paused) {
                    buttonJump.addAction(parallel(color(Color.RED), Actions.alpha(0.5f)));
                    if (hero.currentState != State.JUMPING) {
                        if (!myGame.soundOff)myGame.grenade_sound.play();
                        hero.body.applyLinearImpulse(new Vector2(0, 5f), hero.body.getWorldCenter(), true);
                    }
                    return true;
                } else return false;
            }
        });
        stageUI.addActor(buttonJump);

        buttonBomb = new StickmanButton();
        buttonBomb.button_bomb();
        buttonBomb.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        buttonBomb.setPosition(HEIGHTUI30 * 13, stageUI.getHeight() - HEIGHTUI30 * 4);
        buttonBomb.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A drop needs bombs left and the plane not already bombing. The count and label
                // update at once, and the button stays red at half alpha for 4 seconds, then
                // returns to white. super.touchDown returns false, so this listener gets no
                // touchUp.
                if (!gameOver && !paused && !planeHero.bombing && bombs > 0) {
                    buttonBomb.addAction(sequence(
                            parallel(color(Color.RED), Actions.alpha(0.5f)),
                            delay(4f),
                            parallel(color(Color.WHITE), Actions.alpha(1))));
                    bombs -= 1;
                    labelBombs.setText(bombs + " ");
                    planeHero.bombing();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        buttonBox = new StickmanButton();
        buttonBox.button_box();
        buttonBox.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        buttonBox.setPosition(HEIGHTUI30 * 9, stageUI.getHeight() - HEIGHTUI30 * 4);
        buttonBox.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same rules as the bomb button, spending a box and calling planeHero.box; a box
                // drop is refused while planeHero.bombing is set.
                if (!gameOver && !paused && !planeHero.bombing && boxes > 0) {
                    buttonBox.addAction(sequence(
                            parallel(color(Color.RED), Actions.alpha(0.5f)),
                            delay(4f),
                            parallel(color(Color.WHITE), Actions.alpha(1))));
                    boxes -= 1;
                    labelBoxes.setText(boxes + " ");
                    planeHero.box();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        buttonPause = new StickmanButton();
        buttonPause.button_pause();
        buttonPause.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        buttonPause.setPosition(HEIGHTUI30, stageUI.getHeight() - HEIGHTUI30 * 4);
        buttonPause.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Ignored once paused or game over, so repeated taps never stack a second overlay.
                if (!gameOver && !paused) {

                    paused  = true;
                    gamePaused();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stageUI.addActor(buttonPause);

        buttonSound = new StickmanButton();
        if (!myGame.soundOff) buttonSound.button_sound_on();
        else buttonSound.button_sound_off();
        buttonSound.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        buttonSound.setPosition(HEIGHTUI30 * 5, stageUI.getHeight() - HEIGHTUI30 * 4);
        buttonSound.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // Flips the global sound flag, swaps the icon, stops or restarts the looping
                    // music, and saves the new flag under soundOff at once. It does not check
                    // paused, so sound can be toggled while the pause overlay is up.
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

        // Icons sit in the top right corner, coins above grenades, with each count label half an
        // icon below its icon.
        grenadeIcon = new Icon();
        grenadeIcon.grenadeIcon();
        grenadeIcon.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        grenadeIcon.setPosition(stageUI.getWidth() - HEIGHTUI30 * 4, stageUI.getHeight() - HEIGHTUI30 * 8);
        stageUI.addActor(grenadeIcon);

        coinIcon = new Coin();
        coinIcon.setSize(HEIGHTUI30 * 3, HEIGHTUI30 * 3);
        coinIcon.setPosition(stageUI.getWidth() - HEIGHTUI30 * 4, stageUI.getHeight() - HEIGHTUI30 * 4);
        stageUI.addActor(coinIcon);
        coinIcon.setOrigin(Align.center);

        // Count labels start from the values loaded in the constructor; the bomb and box handlers
        // update them with setText after each use.
        labelBombs = new Label("" + bombs, myGame.labelStyle);
        labelBombs.setSize(buttonBomb.getWidth(), buttonBomb.getHeight());
        labelBombs.setPosition(buttonBomb.getX(), buttonBomb.getY() - buttonBomb.getHeight()/2);
        labelBombs.setAlignment(Align.center);
        labelBombs.setTouchable(Touchable.disabled);

        labelBoxes = new Label("" + boxes, myGame.labelStyle);
        labelBoxes.setSize(buttonBox.getWidth(), buttonBox.getHeight());
        labelBoxes.setPosition(buttonBox.getX(), buttonBox.getY() - buttonBox.getHeight()/2);
        labelBoxes.setAlignment(Align.center);
        labelBoxes.setTouchable(Touchable.disabled);

        labelCoins = new Label("" + coins, myGame.labelStyle);
        labelCoins.setSize(coinIcon.getWidth(), coinIcon.getHeight());
        labelCoins.setPosition(coinIcon.getX(), coinIcon.getY() - coinIcon.getHeight()/2);
        labelCoins.setAlignment(Align.center);
        labelCoins.setTouchable(Touchable.disabled);
        stageUI.addActor(labelCoins);

        labelGrenade = new Label(""+grenade, myGame.labelStyle);
        labelGrenade.setSize(grenadeIcon.getWidth(), grenadeIcon.getHeight());
        labelGrenade.setPosition(grenadeIcon.getX(), grenadeIcon.getY() - grenadeIcon.getHeight()/2);
        labelGrenade.setAlignment(Align.center);
        labelGrenade.setTouchable(Touchable.disabled);

    }

    /**
     * Places the target, grenade and jump buttons and the touchpad from preferences, using the
     * values computed just before each getFloat as defaults when nothing is saved. These replace
     * the placement from createButtonsAndLabels and createTouchpad, so it must run after both.
     * Example with HEIGHTUI30 30, a 1600-wide UI and no saved keys: target at x 1120, jump at
     * 1390, grenade at 910, all at y 30.
     */
    public void setButtonsPosition()
    {
        buttonTargetPosX = stageUI.getWidth() - HEIGHTUI30 * 16;
        buttonJumpPosX = stageUI.getWidth() - HEIGHTUI30 * 7;
        buttonGrenadePosX = stageUI.getWidth() - HEIGHTUI30 * 23;
        buttonTargetPosY =  HEIGHTUI30 ;
        buttonJumpPosY = HEIGHTUI30 ;
        buttonGrenadePosY = HEIGHTUI30 ;
        buttonTargetPosX = prefs.getFloat("buttonTargetPosX", buttonTargetPosX);
        buttonJumpPosX = prefs.getFloat("buttonJumpPosX", buttonJumpPosX);
        buttonGrenadePosX = prefs.getFloat("buttonGrenadePosX", buttonGrenadePosX);
        buttonTargetPosY = prefs.getFloat("buttonTargetPosY", buttonTargetPosY);
        buttonJumpPosY = prefs.getFloat("buttonJumpPosY", buttonJumpPosY);
        buttonGrenadePosY = prefs.getFloat("buttonGrenadePosY", buttonGrenadePosY);
        buttonTarget.setPosition(buttonTargetPosX, buttonTargetPosY);
        buttonGrenade.setPosition(buttonGrenadePosX, buttonGrenadePosY);
        buttonJump.setPosition(buttonJumpPosX, buttonJumpPosY);

        // Sizes are square: each saved value is used for both width and height.
        buttonTargetWH = HEIGHTUI30 * 8;
        buttonJumpWH = HEIGHTUI30 * 6;
        buttonGrenadeWH = HEIGHTUI30 * 6;
        buttonTargetWH = prefs.getFloat("buttonTargetWH", buttonTargetWH);
        buttonJumpWH = prefs.getFloat("buttonJumpWH", buttonJumpWH);
        buttonGrenadeWH = prefs.getFloat("buttonGrenadeWH", buttonGrenadeWH);
        buttonTarget.setSize(buttonTargetWH, buttonTargetWH);
        buttonJump.setSize(buttonJumpWH, buttonJumpWH);
        buttonGrenade.setSize(buttonGrenadeWH, buttonGrenadeWH);

        touchpadPosX = HEIGHTUI30;
        touchpadPosY = HEIGHTUI30;
        touchpadWH = HEIGHTUI30*12;
        touchpadPosX = prefs.getFloat("touchpadPosX", touchpadPosX);
        touchpadPosY = prefs.getFloat("touchpadPosY", touchpadPosY);
        touchpadWH = prefs.getFloat("touchpadWH", touchpadWH);
        touchpad.setBounds(touchpadPosX, touchpadPosY, touchpadWH, touchpadWH);
    }
    /**
     * Builds a touchpad with a dead zone of 0, so any knob movement registers. The change listener
     * only stores the knob percentages, from -1 to 1 per axis, in deltaX and deltaY;
     * updateStickman turns them into a hero state on the next frame.
     */
    public void createTouchpad() {
        touchpadStyle = new Touchpad.TouchpadStyle();
        touchpadStyle.background = mySkin.getDrawable("touchBackground");
        touchpadStyle.knob = mySkin.getDrawable("touchKnob");
        touchpadStyle.knob.setMinWidth(HEIGHTUI30 * 5);
        touchpadStyle.knob.setMinHeight(HEIGHTUI30 * 5);
        touchpad = new Touchpad(0, touchpadStyle);
        touchpad.setBounds(HEIGHTUI30, HEIGHTUI30, HEIGHTUI30 * 12, HEIGHTUI30 * 12);
        touchpad.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                deltaX = ((Touchpad) actor).getKnobPercentX();
                deltaY = ((Touchpad) actor).getKnobPercentY();
            }
        });
        stageUI.addActor(touchpad);
        touchpad.addAction(Actions.alpha(0.5f));
    }

    /**
     * Creates the hero actor and body at the given size and position, adds it to the world stage
     * and lets it set up its gun. num_hero picks one of four skins; any other value skips setSkin.
     */
    public void createHero(float width, float height, float x, float y) {
        hero = new Stickman(MapGameScreen.this, width, height, x, y);
        hero.setSize(width, height);
        stage.addActor(hero);
        hero.setGun(this);
        if (num_hero == 0) {
            hero.skeleton.setSkin("white1");
        }
        else if (num_hero == 1) {
            hero.skeleton.setSkin("white2");
        }
        else if (num_hero == 2) {
            hero.skeleton.setSkin("black1");
        }
        else if (num_hero == 3) {
            hero.skeleton.setSkin("black2");
        }
    }

    /**
     * Turns each rectangle in the ground_obj layer into a static box body. One BodyDef, shape,
     * FixtureDef and UserData are reused for every rectangle, since Box2D copies the definition
     * and shape when creating bodies and fixtures; the shape is disposed after the loop. All
     * ground bodies share one GROUND UserData, which updateBodies needs because it casts every
     * body's user data.
     */
    public void createGround() {
        UserData userData = new UserData();
        userData.userDataType = UserDataType.GROUND;
        BodyDef bodyDef = new BodyDef();
        PolygonShape groundBox = new PolygonShape();
        FixtureDef fdef = new FixtureDef();

        MapObjects groundObjects = map.getLayers().get("ground_obj").getObjects();
        for (MapObject mapObject : groundObjects) {
            RectangleMapObject rectangleMapObject = (RectangleMapObject) mapObject;
            Rectangle rectangle = rectangleMapObject.getRectangle();
            // setSize rescales the map object's own rectangle, so from here width and height are
            // world units while x and y are still pixels. Example: x 1440 and width 720 pixels
            // give width 1 and a body centre x of 1440/720 + 1/2 = 2.5.
            rectangle.setSize(rectangle.getWidth()/720f , rectangle.getHeight()/720f );
            bodyDef.type = BodyDef.BodyType.StaticBody;
            bodyDef.position.set(rectangle.getX() / 720f + rectangle.getWidth() / 2, rectangle.getY() / 720f + rectangle.getHeight()/2);
            Body body = world.createBody(bodyDef);
            groundBox.setAsBox(rectangle.getWidth() / 2, rectangle.getHeight()/2);
            fdef.shape = groundBox;
            // Box2D lets two fixtures collide only when each one's mask contains the other's
            // category bits, so ground meets only fixtures whose masks include category 1 and
            // whose categories are in 28668.
            fdef.filter.categoryBits = 1;
            fdef.filter.maskBits = 28668;
            body.setUserData(userData);
            body.createFixture(fdef);
        }
        groundBox.dispose();
    }

    // fixed time step: run as many steps as the accumulated frame time allows
    private void stepWorld() {
        // Frame time is capped at 0.25 s, so a long stall runs about 15 steps instead of catching
        // up all at once. Example: a 0.05 s frame adds 0.05, runs about three steps of 1/60, and
        // carries any remainder.
        float delta = Gdx.graphics.getDeltaTime();
        accumulator += Math.min(delta, 0.25f);

        while (accumulator >= STEP_TIME) {
            accumulator -= STEP_TIME;

            // Uses 6 velocity and 2 position iterations per step; this screen's contact callbacks
            // run inside this call.
            world.step(STEP_TIME, 6, 2);
        }
    }

    /**
     * Walks the active grenades from the end, so removeIndex does not shift an unvisited element
     * into the current slot, and returns each one whose userData is no longer alive to the pool.
     */
    public void updateGranatu() {
        int size = activeGrenades.size;
        for (int i = size; --i >= 0; ) {
            Granata granata = activeGrenades.get(i);
            if (!granata.userData.alive ) {
                activeGrenades.removeIndex(i);
                grenadePool.free(granata);
            }
        }
    }
    /**
     * Same backward sweep for hero bullets: dead ones leave activeBulletsHero and go back to
     * bulletPoolHero for the next shot.
     */
    public void updateBullets() {

        int size = activeBulletsHero.size;
        for (int i = size; --i >= 0; ) {
            BulletStickman bullet = activeBulletsHero.get(i);
            if (!bullet.userData.alive ) {
                activeBulletsHero.removeIndex(i);
                bulletPoolHero.free(bullet);
            }
        }
    }

    /**
     * Runs once per frame after the physics step, in three stages. It keeps the hero between the
     * visible left edge and the map's right edge, picks a state from the touchpad and the vertical
     * velocity, then sets horizontal velocity from that state while keeping the vertical velocity
     * from physics.
     */
    public void updateStickman() {

        if (hero != null) {

            // The left limit is the camera's left edge plus the body's UserData width, so the hero
            // cannot walk back off screen; the right limit is the map width minus that width.
            // Hitting either limit zeroes x velocity and puts the body back on the limit without
            // changing y.
            if (hero.body.getPosition().x < (stage.getCamera().position.x - CAMERA_WIDTH / 2f) + ((UserData) hero.body.getUserData()).width) {
                hero.body.setLinearVelocity(0, hero.body.getLinearVelocity().y);
                hero.body.setTransform((stage.getCamera().position.x - CAMERA_WIDTH / 2f) + ((UserData) hero.body.getUserData()).width, hero.body.getPosition().y, 0);
            } else if (hero.body.getPosition().x > mapWidth - ((UserData) hero.body.getUserData()).width) {
                hero.body.setLinearVelocity(0, hero.body.getLinearVelocity().y);
                hero.body.setTransform(mapWidth - ((UserData) hero.body.getUserData()).width, hero.body.getPosition().y, 0);
            }

            // The int cast truncates, so vertical speeds between -1 and 1 do not count as
            // airborne. At 1.2 the hero switches to JUMPING; at 0.7 no jump starts, and since the
            // touchpad branches need vertical velocity exactly 0, the state stays as it was.
            if ((int) hero.body.getLinearVelocity().y != 0 && hero.currentState != State.JUMPING) {
                hero.setJumping();
            } else {
                // Touchpad zones: |deltaY| below 0.25 runs straight, 0.25 to 0.85 runs diagonally,
                // and beyond 0.85 gives UP or DOWN whatever x is. Example: deltaX 0.5, deltaY 0.4
                // picks RUNNING_RIGHT_AND_UP. A value on a bound, such as deltaY 0.25, or deltaX 0
                // with a nonzero deltaY below 0.85, matches no branch and leaves the state
                // unchanged. Each branch skips if the hero is already in that state.
                if (deltaX == 0 && deltaY == 0 && hero.currentState != State.STANDING && hero.body.getLinearVelocity().y == 0) {
                    hero.setStand();
                } else if (deltaX > 0 && deltaY < .25f && deltaY > -.25f && hero.currentState != State.RUNNING_RIGHT && hero.body.getLinearVelocity().y == 0) {
                    hero.setRunRight();
                } else if (deltaX > 0 && deltaY > .25f && deltaY < 0.85f && hero.currentState != State.RUNNING_RIGHT_AND_UP && hero.body.getLinearVelocity().y == 0) {
                    hero.setRunRightAndUp();
                } else if (deltaX > 0 && deltaY < -.25f && deltaY > -0.85f && hero.currentState != State.RUNNING_RIGHT_AND_DOWN && hero.body.getLinearVelocity().y == 0) {
                    hero.setRunRightAndDown();
                } else if (deltaX < 0 && deltaY < .25f && deltaY > -.25f && hero.currentState != State.RUNNING_LEFT && hero.body.getLinearVelocity().y == 0) {
                    hero.setRunLeft();
                } else if (deltaX < 0 && deltaY > .25f && deltaY < 0.85f && hero.currentState != State.RUNNING_LEFT_AND_UP && hero.body.getLinearVelocity().y == 0) {
                    hero.setRunLeftAndUp();
                } else if (deltaX < 0 && deltaY < -.25f && deltaY > -0.85f && hero.currentState != State.RUNNING_LEFT_AND_DOWN && hero.body.getLinearVelocity().y == 0) {
                    hero.setRunLeftAndDown();
                } else if (deltaY > .85f && hero.currentState != State.UP && hero.body.getLinearVelocity().y == 0) {
                    hero.setUp();
                } else if (deltaY < -.85f && hero.currentState != State.DOWN && hero.body.getLinearVelocity().y == 0) {
                    hero.setDown();
                }
            }

            // Ground speed is 1 unit per second right or left in the running states and 0 in
            // standing, UP and DOWN.
            if (hero.currentState == State.RUNNING_RIGHT || hero.currentState == State.RUNNING_RIGHT_AND_UP
                    || hero.currentState == State.RUNNING_RIGHT_AND_DOWN) {
                hero.body.setLinearVelocity(1, hero.body.getLinearVelocity().y);

            } else if (hero.currentState == State.RUNNING_LEFT || hero.currentState == State.RUNNING_LEFT_AND_UP
                    || hero.currentState == State.RUNNING_LEFT_AND_DOWN) {
                hero.body.setLinearVelocity(-1, hero.body.getLinearVelocity().y);
            } else if (hero.currentState == State.STANDING || hero.currentState == State.UP
                    || hero.currentState == State.DOWN) {
                hero.body.setLinearVelocity(0, hero.body.getLinearVelocity().y);
            } else if (hero.currentState == State.JUMPING) {

                // In the air the touchpad still steers, at a faster 1.3, and mirrors the skeleton
                // to face the direction of travel; with deltaX 0 the horizontal speed is left as
                // it was.
                if (deltaX > 0) {
                    if (hero.skeleton.getScaleX() < 0) hero.skeleton.setScaleX(1);
                    hero.body.setLinearVelocity(1.3f, hero.body.getLinearVelocity().y);
                } else if (deltaX < 0) {
                    if (hero.skeleton.getScaleX() > 0) hero.skeleton.setScaleX(-1);
                    hero.body.setLinearVelocity(-1.3f, hero.body.getLinearVelocity().y);
                }
                hero.body.setLinearVelocity(hero.body.getLinearVelocity().x, hero.body.getLinearVelocity().y);
            }
        }
    }

    /**
     * Copies each body's position and angle onto its actor, centring the actor on the body, then
     * moves the world camera to follow the hero. Every body in the world must carry a UserData
     * because each is cast without a check; bodies whose UserData has no actor are skipped.
     */
    public void updateBodies() {

        // A fresh array sized to the body count is filled with the world's current bodies each
        // frame.
        Array<Body> bodies = new Array<Body>(world.getBodyCount());
        world.getBodies(bodies);
        for (Body body : bodies) {
            Actor actor = ((UserData) body.getUserData()).getActor();

            if (actor != null) {
                // move actor to its body
                actor.setPosition(body.getPosition().x - actor.getWidth() / 2,
                        body.getPosition().y - actor.getHeight() / 2);
                // rotate actor like its body
                actor.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
            }
        }
        if (hero != null) {
            // The camera centre sits CAMERA_WIDTH/10 ahead of the hero in x, then is clamped so
            // the view stays within the map. Example with CAMERA_WIDTH 4 and mapWidth 10: the
            // centre stays between 2 and 8, so a hero at 9 puts the camera at 8, not 9.4.
            stage.getCamera().position.x = hero.body.getPosition().x + CAMERA_WIDTH / 10f;
        }

        if (stage.getCamera().position.x > mapWidth - CAMERA_WIDTH / 2f) {
            stage.getCamera().position.x = mapWidth - CAMERA_WIDTH / 2f;
        } else if (stage.getCamera().position.x < CAMERA_WIDTH / 2f) {
            stage.getCamera().position.x = CAMERA_WIDTH / 2f;
        }

        // The tile renderer gets the updated camera, so tiles and actors are drawn with the same
        // view.
        stage.getCamera().update();
        renderer.setView((OrthographicCamera) stage.getCamera());
    }

    @Override
    public void show() {
    }

    /**
     * Each frame clears to the background colour, then, unless game over or paused, updates
     * physics, hero, actors and pools and acts the world stage. Drawing runs either way: map
     * first, world stage over it, UI stage last, so the pause overlay draws on top and its buttons
     * still animate and respond.
     */
    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(82f / 255, 146f / 255, 152f / 255, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!gameOver && !paused) {
            stepWorld();
            // updateStickman runs after the step so it sees this frame's velocities, and
            // updateBodies follows so actors and camera use positions after any clamping.
            updateStickman();
            updateBodies();
            updateBullets();
            updateGranatu();
            stage.act();
        }
        renderer.render();
        stage.draw();

        stageUI.act();
        stageUI.draw();

        myGame.batch.begin();

        myGame.batch.end();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        HEIGHTUI30 = Gdx.graphics.getHeight() / 30;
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

    /**
     * Frees the stages, map renderer, tiled map, physics world and debug renderer.
     */
    @Override
    public void dispose() {
        stage.dispose();
        stageUI.dispose();
        renderer.dispose();
        map.dispose();
        world.dispose();
        debug2Drenderer.dispose();
    }

    /**
     * Starts a level when a category 4 fixture first touches a category 9192 fixture belonging to
     * an unlocked portal. The two branches differ only in which fixture holds the portal, so the
     * check works in either order. The portal's level goes to a new GdxSplashScreenGame, which is
     * asked to load the game screen while the world is still stepping.
     */
    @Override
    public void beginContact(Contact contact) {

        short categoryA = contact.getFixtureA().getFilterData().categoryBits;
        short categoryB = contact.getFixtureB().getFilterData().categoryBits;

        if (categoryA == 4 && categoryB == 9192 ||
                categoryA == 9192 && categoryB == 4) {

            if (categoryA == 9192) {

                UserData userData = (UserData) contact.getFixtureA().getBody().getUserData();

                if (userData.userDataType == UserDataType.PORTAL) {
                    PortalStickman portalStickman = (PortalStickman) userData.actor;
                    if (!portalStickman.isLocked) {
                         myGame.musicMainScreen.stop();
                        new GdxSplashScreenGame(myGame, mySkin, portalStickman.level).downloadGameSceen();
                    }
                }
            } else {

                UserData userData = (UserData) contact.getFixtureB().getBody().getUserData();

                if (userData.userDataType == UserDataType.PORTAL) {
                    PortalStickman portalStickman = (PortalStickman) userData.actor;
                    if (!portalStickman.isLocked) {
                        myGame.musicMainScreen.stop();
                        new GdxSplashScreenGame(myGame, mySkin, portalStickman.level).downloadGameSceen();
                    }
                }
            }
        }

    }

    @Override
    public void endContact(Contact contact) {
    }

    /**
     * Runs every step before Box2D resolves each touching pair; pairs of category 2 with category
     * 4 or 8 become one-way.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

        short categoryA = contact.getFixtureA().getFilterData().categoryBits;
        short categoryB = contact.getFixtureB().getFilterData().categoryBits;
        // one-way contact: it only stays enabled while the body is falling onto it
        if((categoryA == 2 && categoryB == 4)||
                (categoryA == 4 && categoryB == 2) ||
                        (categoryA == 2 && categoryB == 8) ||
                (categoryA == 8 && categoryB == 2)) {
            Fixture fixtureA = contact.getFixtureA();
            Fixture fixtureB = contact.getFixtureB();
            Body body = null;

            // The body on the category 4 or 8 side decides: the contact is kept only while it
            // moves down faster than 0.1 units per second. Example: y velocity -0.5 keeps it, so
            // the body lands; 0 or any upward speed disables it, so the body passes through from
            // below. setEnabled in preSolve lasts only for the current step, so this is decided
            // again each step.
            if (categoryA == 4 || categoryA == 8) body = fixtureA.getBody();
            else if (categoryB == 4 || categoryB == 8) body = fixtureB.getBody();
            if (body == null || body.getLinearVelocity().y > -.1f) contact.setEnabled(false);
            else contact.setEnabled(true);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
