/*
 * Builds a settings screen where the player drags and resizes the in-game controls (three action
 * buttons and a touchpad) and stores their layout in Preferences. The constructor creates two
 * stages, loads a tiled map as a backdrop and then builds every control in a fixed order, because
 * later steps read the positions and sizes set by earlier ones. A root listener on stageUI picks
 * which control a touch landed on, and drags move that control with its +/- pair. OK and back
 * write all twelve layout values to Preferences, and reset moves the controls back to their
 * defaults. Most sizes and offsets are multiples of MyGDXGame.HEIGHTUI30 (written u below).
 */
package com.wellarex.games.studio.platform.myscreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.wellarex.games.studio.platform.myactors.Stickman;
import com.wellarex.games.studio.platform.myactors.StickmanButton;
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.myutils.StickmanSkin;

/**
 * Shared state is the chosen control with its +/- pair, the layout floats and the prefs object;
 * every listener reads or writes these fields instead of taking parameters.
 */
public class SettingGameScreen implements Screen {
    /**
     * One Preferences store is both read by setButtonsPosition and written by the OK and back
     * buttons, so the key names must match in all three places.
     */
    Preferences prefs = Gdx.app.getPreferences("StickmanData");

/**
 * Filled by createGameUIButtons with the target, grenade and jump buttons in that order; the
 * touchpad is not added.
 */
public final Array<StickmanButton> buttonsArray = new Array<StickmanButton>();
    MyGDXGame myGame;
    StickmanSkin mySkin;
    public Stickman hero;
    ExtendViewport extendViewport;
    public Stage stage;
    Stage stageUI;
    InputMultiplexer multiplexer;
    private TmxMapLoader maploader;
    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;

    String nameOfActor;
    Actor actor;
    int mapWidth, mapHeight;
    /**
     * Layout values in stageUI pixels; each holds a u-based default until a stored value of the
     * same key name replaces it.
     */
    float buttonTargetPosX,  buttonGrenadePosX,  buttonJumpPosX, buttonTargetPosY,   buttonGrenadePosY,  buttonJumpPosY;
    float buttonTargetWH,  buttonGrenadeWH,  buttonJumpWH;
    /**
     * Still zero when createTouchpad runs; setButtonsPosition later fills them and moves the
     * touchpad.
     */
    float touchpadPosX, touchpadPosY, touchpadWH;

    Label label;

    StickmanButton buttonOK, buttonReset, buttonBack;

    StickmanButton buttonTarget,  buttonGrenade,  buttonJump;
    StickmanButton buttonPlusTarget,  buttonPlusGrenade,  buttonPlusJump, buttonPlusTouchpad;
    StickmanButton buttonMinusTarget,  buttonMinusGrenade,  buttonMinusJump, buttonMinusTouchpad;
    //touchpad
    private Touchpad touchpad;
    private Touchpad.TouchpadStyle touchpadStyle;
    /**
     * The control being dragged and its plus and minus buttons; touchDown sets all three together
     * and touchUp clears only choosedActor.
     */
    Actor choosedActor, choosedPlus, choosedMinus;

    int test1,test2,test3,test4;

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

    public int getTest3() {
        return test3;
    }

    public void setTest3(int test3) {
        this.test3 = test3;
    }

    public int getTest4() {
        return test4;
    }

    public void setTest4(int test4) {
        this.test4 = test4;
    }

    /**
     * Build order matters: stages and the input multiplexer first, then the map, then createMenu
     * before setListener, because the listener's touchDown reads the button fields that createMenu
     * fills.
     */
    public SettingGameScreen(MyGDXGame myGame, StickmanSkin mySkin) {
        this.myGame = myGame;
        this.mySkin = mySkin;
        extendViewport = new ExtendViewport(MyGDXGame.CAMERA_WIDTH, MyGDXGame.CAMERA_HEIGHT);
        stage = new Stage(extendViewport, myGame.polygonSpriteBatch);
        // A ScreenViewport keeps one stageUI unit equal to one screen pixel, so the u-based sizes
        // (u = screen height / 30) scale with the display.
        stageUI = new Stage(new ScreenViewport(), myGame.polygonSpriteBatch);

        multiplexer = new InputMultiplexer();
        // stageUI is added first, so the multiplexer offers each input event to the UI stage
        // before the world stage.
        multiplexer.addProcessor(stageUI);
        multiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexer);

        maploader = new TmxMapLoader();
        map = maploader.load("tilesets/main_menu.tmx");
        // 720 map pixels per world unit
        renderer = new OrthogonalTiledMapRenderer(map, 1 / 720f);
        MapProperties mp = map.getProperties();

        int w, h, tw, th;
        w = mp.get("width", Integer.class);
        h = mp.get("height", Integer.class);
        tw = mp.get("tilewidth", Integer.class);
        th = mp.get("tileheight", Integer.class);

        // Converts the map's pixel size into world units with the same 1/720 scale; for example,
        // 40 tiles of 72 px give 2880 / 720 = 4. The float result is truncated toward zero by the
        // int cast.
        mapWidth=(int)(w*tw/720f);
        mapHeight=(int)(h*th/720f);

        // createMenu must run before setListener, which in turn runs before the debug printing
        // chain.
        createMenu();
        setListener();
        test1();
    }

/**
 * Each of test1 to test4 prints 0 to 9 and then calls the next one, so one call to test1 prints
 * the numbers 0 to 9 five times.
 */
public  void test1(){
    for (int k=0; k<10; k++){
        System.out.println(k);
    }
    test2();
    }

    public  void test2(){
        for (int k=0; k<10; k++){
            System.out.println(k);
        }
        test3();
    }

    public  void test3(){
        for (int k=0; k<10; k++){
            System.out.println(k);
        }
        test4();
    }

    public  void test4(){
        for (int k=0; k<10; k++){
            System.out.println(k);
        }
        test5();
    }

    public  void test5(){
        for (int k=0; k<10; k++){
            System.out.println(k);
        }
    }

    /**
     * Needs buttonTarget, buttonGrenade, buttonJump and a touchpad that already have their final
     * bounds, because each 2u by 2u pair is placed relative to the control it resizes. Each
     * control gets a plus button spanning its center x minus 3u to minus u and a minus button
     * spanning its center x plus u to plus 3u, both u above the control's top edge.
     */
    public void createButtonsPlusMinus(){
        buttonPlusTarget= new StickmanButton();
        buttonPlusTarget.button_plus();
        buttonPlusTarget.setSize(MyGDXGame.HEIGHTUI30*2,MyGDXGame.HEIGHTUI30*2);
        // With u = 24 and buttonTarget at x = 896, width 192, the center is 992, so plus sits at x
        // = 920 and y = top + 24.
        buttonPlusTarget.setPosition(buttonTarget.getX()+buttonTarget.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonTarget.getY()+buttonTarget.getHeight()+MyGDXGame.HEIGHTUI30);
        stageUI.addActor(buttonPlusTarget);
        buttonPlusTarget.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // setSize keeps the bottom-left corner fixed, so the control grows up and to the
                // right. Its +/- pair has to be placed again from the new width and height, or it
                // would overlap the control or drift away from its center.
                buttonTarget.setSize(buttonTarget.getWidth()*1.1f, buttonTarget.getHeight()*1.1f);
                buttonPlusTarget.setPosition(buttonTarget.getX()+buttonTarget.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonTarget.getY()+buttonTarget.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusTarget.setPosition(buttonTarget.getX()+buttonTarget.getWidth()/2+MyGDXGame.HEIGHTUI30,buttonTarget.getY()+buttonTarget.getHeight()+MyGDXGame.HEIGHTUI30);
                   return true;
            }
        });
        buttonMinusTarget= new StickmanButton();
        buttonMinusTarget.button_minus();
        buttonMinusTarget.setSize(MyGDXGame.HEIGHTUI30*2,MyGDXGame.HEIGHTUI30*2);
        buttonMinusTarget.setPosition(buttonTarget.getX()+buttonTarget.getWidth()/2+MyGDXGame.HEIGHTUI30*1,buttonTarget.getY()+buttonTarget.getHeight()+MyGDXGame.HEIGHTUI30);
        stageUI.addActor(buttonMinusTarget);
        buttonMinusTarget.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Dividing by 1.1 undoes one plus tap: 192 becomes 211.2 and then 192 again. No
                // lower or upper bound is applied, so repeated taps keep shrinking or growing the
                // control.
                buttonTarget.setSize(buttonTarget.getWidth()/1.1f, buttonTarget.getHeight()/1.1f);
                buttonPlusTarget.setPosition(buttonTarget.getX()+buttonTarget.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonTarget.getY()+buttonTarget.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusTarget.setPosition(buttonTarget.getX()+buttonTarget.getWidth()/2+MyGDXGame.HEIGHTUI30,buttonTarget.getY()+buttonTarget.getHeight()+MyGDXGame.HEIGHTUI30);
                return true;
            }
        });
        buttonPlusGrenade= new StickmanButton();
        buttonPlusGrenade.button_plus();
        buttonPlusGrenade.setSize(MyGDXGame.HEIGHTUI30*2,MyGDXGame.HEIGHTUI30*2);
        buttonPlusGrenade.setPosition(buttonGrenade.getX()+buttonGrenade.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonGrenade.getY()+buttonGrenade.getHeight()+MyGDXGame.HEIGHTUI30);
        stageUI.addActor(buttonPlusGrenade);
        buttonPlusGrenade.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                buttonGrenade.setSize(buttonGrenade.getWidth()*1.1f, buttonGrenade.getHeight()*1.1f);
                buttonPlusGrenade.setPosition(buttonGrenade.getX()+buttonGrenade.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonGrenade.getY()+buttonGrenade.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusGrenade.setPosition(buttonGrenade.getX()+buttonGrenade.getWidth()/2+MyGDXGame.HEIGHTUI30,buttonGrenade.getY()+buttonGrenade.getHeight()+MyGDXGame.HEIGHTUI30);
                return true;
            }
        });
        buttonMinusGrenade= new StickmanButton();
        buttonMinusGrenade.button_minus();
        buttonMinusGrenade.setSize(MyGDXGame.HEIGHTUI30*2,MyGDXGame.HEIGHTUI30*2);
        buttonMinusGrenade.setPosition(buttonGrenade.getX()+buttonGrenade.getWidth()/2+MyGDXGame.HEIGHTUI30*1,buttonGrenade.getY()+buttonGrenade.getHeight()+MyGDXGame.HEIGHTUI30);
        stageUI.addActor(buttonMinusGrenade);
        buttonMinusGrenade.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                buttonGrenade.setSize(buttonGrenade.getWidth()/1.1f, buttonGrenade.getHeight()/1.1f);
                buttonPlusGrenade.setPosition(buttonGrenade.getX()+buttonGrenade.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonGrenade.getY()+buttonGrenade.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusGrenade.setPosition(buttonGrenade.getX()+buttonGrenade.getWidth()/2+MyGDXGame.HEIGHTUI30,buttonGrenade.getY()+buttonGrenade.getHeight()+MyGDXGame.HEIGHTUI30);
                return true;
            }
        });
        buttonPlusJump= new StickmanButton();
        buttonPlusJump.button_plus();
        buttonPlusJump.setSize(MyGDXGame.HEIGHTUI30*2,MyGDXGame.HEIGHTUI30*2);
        buttonPlusJump.setPosition(buttonJump.getX()+buttonJump.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonJump.getY()+buttonJump.getHeight()+MyGDXGame.HEIGHTUI30);
        stageUI.addActor(buttonPlusJump);
        buttonPlusJump.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                buttonJump.setSize(buttonJump.getWidth()*1.1f, buttonJump.getHeight()*1.1f);
                buttonPlusJump.setPosition(buttonJump.getX()+buttonJump.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonJump.getY()+buttonJump.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusJump.setPosition(buttonJump.getX()+buttonJump.getWidth()/2+MyGDXGame.HEIGHTUI30,buttonJump.getY()+buttonJump.getHeight()+MyGDXGame.HEIGHTUI30);
                return true;
            }
        });
        buttonMinusJump= new StickmanButton();
        buttonMinusJump.button_minus();
        buttonMinusJump.setSize(MyGDXGame.HEIGHTUI30*2,MyGDXGame.HEIGHTUI30*2);
        buttonMinusJump.setPosition(buttonJump.getX()+buttonJump.getWidth()/2+MyGDXGame.HEIGHTUI30*1,buttonJump.getY()+buttonJump.getHeight()+MyGDXGame.HEIGHTUI30);
        stageUI.addActor(buttonMinusJump);
        buttonMinusJump.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                buttonJump.setSize(buttonJump.getWidth()/1.1f, buttonJump.getHeight()/1.1f);
                buttonPlusJump.setPosition(buttonJump.getX()+buttonJump.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonJump.getY()+buttonJump.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusJump.setPosition(buttonJump.getX()+buttonJump.getWidth()/2+MyGDXGame.HEIGHTUI30,buttonJump.getY()+buttonJump.getHeight()+MyGDXGame.HEIGHTUI30);
                return true;
            }
        });
        // Same resize pattern for the touchpad. Its pair is placed from the bounds that
        // setButtonsPosition already gave it.
        buttonPlusTouchpad= new StickmanButton();
        buttonPlusTouchpad.button_plus();
        buttonPlusTouchpad.setSize(MyGDXGame.HEIGHTUI30*2,MyGDXGame.HEIGHTUI30*2);
        buttonPlusTouchpad.setPosition(touchpad.getX()+touchpad.getWidth()/2-MyGDXGame.HEIGHTUI30*3,touchpad.getY()+touchpad.getHeight()+MyGDXGame.HEIGHTUI30);
        stageUI.addActor(buttonPlusTouchpad);
        buttonPlusTouchpad.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                touchpad.setSize(touchpad.getWidth()*1.1f, touchpad.getHeight()*1.1f);
                buttonPlusTouchpad.setPosition(touchpad.getX()+touchpad.getWidth()/2-MyGDXGame.HEIGHTUI30*3,touchpad.getY()+touchpad.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusTouchpad.setPosition(touchpad.getX()+touchpad.getWidth()/2+MyGDXGame.HEIGHTUI30,touchpad.getY()+touchpad.getHeight()+MyGDXGame.HEIGHTUI30);
                return true;
            }
        });
        buttonMinusTouchpad= new StickmanButton();
        buttonMinusTouchpad.button_minus();
        buttonMinusTouchpad.setSize(MyGDXGame.HEIGHTUI30*2,MyGDXGame.HEIGHTUI30*2);
        buttonMinusTouchpad.setPosition(touchpad.getX()+touchpad.getWidth()/2+MyGDXGame.HEIGHTUI30*1,touchpad.getY()+touchpad.getHeight()+MyGDXGame.HEIGHTUI30);
        stageUI.addActor(buttonMinusTouchpad);
        buttonMinusTouchpad.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                touchpad.setSize(touchpad.getWidth()/1.1f, touchpad.getHeight()/1.1f);
                buttonPlusTouchpad.setPosition(touchpad.getX()+touchpad.getWidth()/2-MyGDXGame.HEIGHTUI30*3,touchpad.getY()+touchpad.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusTouchpad.setPosition(touchpad.getX()+touchpad.getWidth()/2+MyGDXGame.HEIGHTUI30,touchpad.getY()+touchpad.getHeight()+MyGDXGame.HEIGHTUI30);
                return true;
            }
        });
    }

    /**
     * Sets the u-based default layout, lets any stored values override it, then applies it to the
     * three buttons and the touchpad. It is called from createGameUIButtons, after createTouchpad
     * and before createButtonsPlusMinus, which relies on the bounds set here.
     */
    public void setButtonsPosition(){

        // The buttons are placed from the right edge with gaps of u: grenade covers 23u to 17u
        // from the edge, target 16u to 8u, and jump 7u to 1u. For example, with u = 24 and a width
        // of 1280, the x values are 728, 896 and 1112.
        buttonTargetPosX=(stageUI.getWidth()-MyGDXGame.HEIGHTUI30*16);
        buttonJumpPosX=(stageUI.getWidth()-MyGDXGame.HEIGHTUI30*7);
        buttonGrenadePosX=(stageUI.getWidth()-MyGDXGame.HEIGHTUI30*23);
        buttonTargetPosY=(MyGDXGame.HEIGHTUI30);
        buttonJumpPosY=(MyGDXGame.HEIGHTUI30);
        buttonGrenadePosY=(MyGDXGame.HEIGHTUI30);

        // getFloat returns the second argument when the key is absent, so a fresh install keeps
        // the defaults computed just above.
        buttonTargetPosX=prefs.getFloat("buttonTargetPosX", buttonTargetPosX);
        buttonJumpPosX=prefs.getFloat("buttonJumpPosX", buttonJumpPosX);
        buttonGrenadePosX=prefs.getFloat("buttonGrenadePosX", buttonGrenadePosX);
        buttonTargetPosY=prefs.getFloat("buttonTargetPosY", buttonTargetPosY);
        buttonJumpPosY=prefs.getFloat("buttonJumpPosY", buttonJumpPosY);
        buttonGrenadePosY=prefs.getFloat("buttonGrenadePosY", buttonGrenadePosY);

        buttonTarget.setPosition(buttonTargetPosX,buttonTargetPosY);
        buttonGrenade.setPosition(buttonGrenadePosX,buttonGrenadePosY);
        buttonJump.setPosition(buttonJumpPosX,buttonJumpPosY);

        // Buttons are square: target is 8u and the others are 6u. Only the width is stored, and it
        // is used for both sides.
        buttonTargetWH=(MyGDXGame.HEIGHTUI30*8);
        buttonJumpWH=(MyGDXGame.HEIGHTUI30*6);
        buttonGrenadeWH=(MyGDXGame.HEIGHTUI30*6);
        buttonTargetWH=prefs.getFloat("buttonTargetWH", buttonTargetWH);
        buttonJumpWH=prefs.getFloat("buttonJumpWH", buttonJumpWH);
        buttonGrenadeWH=prefs.getFloat("buttonGrenadeWH", buttonGrenadeWH);

        buttonTarget.setSize(buttonTargetWH,buttonTargetWH);
        buttonJump.setSize(buttonJumpWH,buttonJumpWH);
        buttonGrenade.setSize(buttonGrenadeWH,buttonGrenadeWH);

        touchpadPosX=(MyGDXGame.HEIGHTUI30);
        touchpadPosY=(MyGDXGame.HEIGHTUI30);
        touchpadWH=(MyGDXGame.HEIGHTUI30*12);
        touchpadPosX=prefs.getFloat("touchpadPosX", touchpadPosX);
        touchpadPosY=prefs.getFloat("touchpadPosY", touchpadPosY);
        touchpadWH=prefs.getFloat("touchpadWH", touchpadWH);
        // The default touchpad is a 12u square with its corner u in from the bottom-left of the
        // screen.
        touchpad.setBounds(touchpadPosX, touchpadPosY, touchpadWH, touchpadWH);

    }

    /**
     * Installs one listener on stageUI's root that handles choosing, dragging and releasing
     * controls for the whole UI stage.
     */
    public void setListener(){
        stageUI.addListener(new InputListener(){
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                // Releasing the finger ends the drag and clears any "saved" or "resetted" text.
                // The text is cleared only if a control had been chosen.
                if (choosedActor!=null){
                    choosedActor = null;
                    label.setText(" ");
                }
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                if (choosedActor!=null){
                    // keep the dragged actor centered under the finger, with its +/- buttons above it
                    choosedActor.setPosition(x-choosedActor.getWidth()/2,y-choosedActor.getHeight()/2);
                    // Uses the same offsets as createButtonsPlusMinus, so the pair follows the
                    // control while it moves.
                    choosedPlus.setPosition(choosedActor.getX()+choosedActor.getWidth()/2-MyGDXGame.HEIGHTUI30*3,choosedActor.getY()+choosedActor.getHeight()+MyGDXGame.HEIGHTUI30);
                    choosedMinus.setPosition(choosedActor.getX()+choosedActor.getWidth()/2+MyGDXGame.HEIGHTUI30,choosedActor.getY()+choosedActor.getHeight()+MyGDXGame.HEIGHTUI30);
                }
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Coordinates here are in stageUI space. Passing false ignores touchability, so
                // any actor under the point, including the label, can be returned.
                actor = stageUI.hit(x,y,false);
                if (actor!=null) {
                    nameOfActor = actor.getName();
                    // Only the four named controls become draggable; a hit on an unnamed actor,
                    // such as a +/- button, leaves the previous choice unchanged.
                    if (nameOfActor == "buttonTarget") {
                        choosedActor = buttonTarget;
                        choosedPlus = buttonPlusTarget;
                        choosedMinus = buttonMinusTarget;
                    }
                    else if (nameOfActor == "buttonJump") {
                        choosedActor = buttonJump;
                        choosedPlus = buttonPlusJump;
                        choosedMinus = buttonMinusJump;
                    }
                    else if (nameOfActor == "buttonGrenade") {
                        choosedActor = buttonGrenade;
                        choosedPlus = buttonPlusGrenade;
                        choosedMinus = buttonMinusGrenade;
                    }
                    else if (nameOfActor == "touchpad") {
                        choosedActor = touchpad;
                        choosedPlus = buttonPlusTouchpad;
                        choosedMinus = buttonMinusTouchpad;
                    }
                }
                // Returning true for every touch-down makes this listener receive the matching
                // touchDragged and touchUp events for that pointer.
                return true;
            }
        });
    }

    /**
     * Order is required: the touchpad must exist before createGameUIButtons calls
     * setButtonsPosition (which sets its bounds), and every control must be placed before
     * createButtonsPlusMinus reads its position.
     */
    public void createMenu() {
        createTouchpad();
        createSettingButtons();
        createGameUIButtons();
        createButtonsPlusMinus();
    }

    /**
     * Creates the touchpad with zero bounds, since the layout fields are still unset here;
     * setButtonsPosition gives it its real size shortly after.
     */
    public void createTouchpad(){
        //touchpad

        //Touchpad.TouchpadStyle
        touchpadStyle = new Touchpad.TouchpadStyle();
        touchpadStyle.background = mySkin.getDrawable("touchBackground");

        // The first argument is the deadzone radius; here it is zero.
        touchpad = new Touchpad(0,touchpadStyle);
        touchpad.setName("touchpad");
        touchpad.setBounds(touchpadPosX,touchpadPosY,touchpadWH,touchpadWH);

        stageUI.addActor(touchpad);
        // Actions.alpha with no duration takes effect on the next act, drawing the touchpad half
        // transparent like the action buttons.
        touchpad.addAction(Actions.alpha(0.5f));
    }

    /**
     * Places OK, reset and back as 4u squares in a row starting 4u above the screen center, each
     * with its own touch-down handler. It also creates the status label, which the stageUI
     * listener and these handlers later update.
     */
    public void createSettingButtons(){

        //button OK
        buttonOK = new StickmanButton();
        buttonOK.button_tic();
        buttonOK.setSize(MyGDXGame.HEIGHTUI30*4,MyGDXGame.HEIGHTUI30*4);
        // The row uses x offsets of -8u, -2u and +4u from the center, which leaves a 2u gap
        // between each 4u button.
        buttonOK.setPosition((stageUI.getWidth()/2)-(MyGDXGame.HEIGHTUI30*8),(stageUI.getHeight()/2)+(MyGDXGame.HEIGHTUI30*4));
        stageUI.addActor(buttonOK);

        buttonOK.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Gives instant visual feedback: the button goes dark and half transparent, then
                // returns to white and opaque after 0.2 seconds.
                buttonOK.addAction(
                        Actions.sequence(
                                Actions.parallel(
                                        Actions.color(Color.BLACK),
                                        Actions.alpha(0.5f)
                                ),
                                Actions.delay(0.2f),
                                Actions.parallel(
                                        Actions.color(Color.WHITE),
                                        Actions.alpha(1f)
                                )
                        )
                );
                label.setText("saved");
                // Saves the current actor geometry, not the layout fields, so positions from
                // dragging and sizes from +/- taps are both stored.
                prefs.putFloat("buttonTargetPosX", buttonTarget.getX());
                prefs.putFloat("buttonJumpPosX",  buttonJump.getX());
                prefs.putFloat("buttonGrenadePosX", buttonGrenade.getX());
                prefs.putFloat("buttonTargetPosY", buttonTarget.getY());
                prefs.putFloat("buttonJumpPosY", buttonJump.getY());
                prefs.putFloat("buttonGrenadePosY", buttonGrenade.getY());
                prefs.putFloat("buttonTargetWH",  buttonTarget.getWidth());
                prefs.putFloat("buttonJumpWH",  buttonJump.getWidth());
                prefs.putFloat("buttonGrenadeWH",  buttonGrenade.getWidth());
                prefs.putFloat("touchpadPosX", touchpad.getX());
                prefs.putFloat("touchpadPosY", touchpad.getY());
                prefs.putFloat("touchpadWH", touchpad.getWidth());
                // flush writes the values to storage; without it the puts stay only in memory.
                prefs.flush();
                return true;
            }
        });
        //button reset
        buttonReset = new StickmanButton();
        buttonReset.button_cross1();
        buttonReset.setSize(MyGDXGame.HEIGHTUI30*4,MyGDXGame.HEIGHTUI30*4);
        buttonReset.setPosition((stageUI.getWidth()/2)-(MyGDXGame.HEIGHTUI30*2),(stageUI.getHeight()/2)+(MyGDXGame.HEIGHTUI30*4));
        stageUI.addActor(buttonReset);

        buttonReset.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                buttonReset.addAction(
                        Actions.sequence(
                                Actions.parallel(
                                        Actions.color(Color.BLACK),
                                        Actions.alpha(0.5f)
                                ),
                                Actions.delay(0.2f),
                                Actions.parallel(
                                        Actions.color(Color.WHITE),
                                        Actions.alpha(1f)
                                )
                        )
                );
                // Recomputes the same defaults as setButtonsPosition from the current u and stage
                // width, ignoring stored values. It only moves actors; Preferences change only
                // when OK or back is pressed.
                label.setText("resetted");
                buttonTargetPosX=(stageUI.getWidth()-MyGDXGame.HEIGHTUI30*16);
                buttonJumpPosX=(stageUI.getWidth()-MyGDXGame.HEIGHTUI30*7);
                buttonGrenadePosX=(stageUI.getWidth()-MyGDXGame.HEIGHTUI30*23);
                buttonTargetPosY=(MyGDXGame.HEIGHTUI30);
                buttonJumpPosY=(MyGDXGame.HEIGHTUI30);
                buttonGrenadePosY=(MyGDXGame.HEIGHTUI30);
                buttonTarget.setPosition(buttonTargetPosX,buttonTargetPosY);
                buttonGrenade.setPosition(buttonGrenadePosX,buttonGrenadePosY);
                buttonJump.setPosition(buttonJumpPosX,buttonJumpPosY);
                buttonTargetWH=(MyGDXGame.HEIGHTUI30*8);
                buttonJumpWH=(MyGDXGame.HEIGHTUI30*6);
                buttonGrenadeWH=(MyGDXGame.HEIGHTUI30*6);
                buttonTarget.setSize(buttonTargetWH,buttonTargetWH);
                buttonJump.setSize(buttonJumpWH,buttonJumpWH);
                buttonGrenade.setSize(buttonGrenadeWH,buttonGrenadeWH);
                //buttonPlusTarget
                buttonPlusTarget.setPosition(buttonTarget.getX()+buttonTarget.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonTarget.getY()+buttonTarget.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusTarget.setPosition(buttonTarget.getX()+buttonTarget.getWidth()/2+MyGDXGame.HEIGHTUI30,buttonTarget.getY()+buttonTarget.getHeight()+MyGDXGame.HEIGHTUI30);
                //buttonPlusGrenade.
                buttonPlusGrenade.setPosition(buttonGrenade.getX()+buttonGrenade.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonGrenade.getY()+buttonGrenade.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusGrenade.setPosition(buttonGrenade.getX()+buttonGrenade.getWidth()/2+MyGDXGame.HEIGHTUI30,buttonGrenade.getY()+buttonGrenade.getHeight()+MyGDXGame.HEIGHTUI30);
                //buttonPlusJump
                buttonPlusJump.setPosition(buttonJump.getX()+buttonJump.getWidth()/2-MyGDXGame.HEIGHTUI30*3,buttonJump.getY()+buttonJump.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusJump.setPosition(buttonJump.getX()+buttonJump.getWidth()/2+MyGDXGame.HEIGHTUI30,buttonJump.getY()+buttonJump.getHeight()+MyGDXGame.HEIGHTUI30);
                //touchpad
                touchpadPosX=(MyGDXGame.HEIGHTUI30);
                touchpadPosY=(MyGDXGame.HEIGHTUI30);
                touchpadWH=(MyGDXGame.HEIGHTUI30*12);
                touchpad.setBounds(touchpadPosX, touchpadPosY, touchpadWH, touchpadWH);
                //touchpad position
                buttonPlusTouchpad.setPosition(touchpad.getX()+touchpad.getWidth()/2-MyGDXGame.HEIGHTUI30*3,touchpad.getY()+touchpad.getHeight()+MyGDXGame.HEIGHTUI30);
                buttonMinusTouchpad.setPosition(touchpad.getX()+touchpad.getWidth()/2+MyGDXGame.HEIGHTUI30,touchpad.getY()+touchpad.getHeight()+MyGDXGame.HEIGHTUI30);

                return true;
            }
        });

        //button back
        buttonBack = new StickmanButton();
        buttonBack.button_home1();
        buttonBack.setSize(MyGDXGame.HEIGHTUI30*4,MyGDXGame.HEIGHTUI30*4);
        buttonBack.setPosition((stageUI.getWidth()/2)+(MyGDXGame.HEIGHTUI30*4),(stageUI.getHeight()/2)+(MyGDXGame.HEIGHTUI30*4));
       stageUI.addActor(buttonBack);


//button back

        buttonBack.addListener(new InputListener(){
            // Stops the menu music unless sound is off, saves the layout in the same way as OK,
            // then switches to the main game screen.
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("save");
                if (!myGame.soundOff)
                    myGame.musicMainScreen.stop();

                buttonBack.addAction(
                        Actions.sequence(
                                Actions.parallel(
                                        Actions.color(Color.BLACK),
                                        Actions.alpha(0.5f)
                                ),
                                Actions.delay(0.2f),
                                Actions.parallel(
                                        Actions.color(Color.WHITE),
                                        Actions.alpha(1f)
                                )
                        )
                );
                prefs.putFloat("buttonTargetPosX", buttonTarget.getX());
                prefs.putFloat("buttonJumpPosX",  buttonJump.getX());
                prefs.putFloat("buttonGrenadePosX", buttonGrenade.getX());
                prefs.putFloat("buttonTargetPosY", buttonTarget.getY());
                prefs.putFloat("buttonJumpPosY", buttonJump.getY());
                prefs.putFloat("buttonGrenadePosY", buttonGrenade.getY());
                prefs.putFloat("buttonTargetWH",  buttonTarget.getWidth());
                prefs.putFloat("buttonJumpWH",  buttonJump.getWidth());
                prefs.putFloat("buttonGrenadeWH",  buttonGrenade.getWidth());
                prefs.putFloat("touchpadPosX", touchpad.getX());
                prefs.putFloat("touchpadPosY", touchpad.getY());
                prefs.putFloat("touchpadWH", touchpad.getWidth());
                prefs.flush();

                // A new MainGameScreen is built each time, so it reads the values just flushed.
                myGame.setScreen(new MainGameScreen(myGame,mySkin));
                return true;
            }
        });

        // The label is 5u wide and starts 2.5u left of center, so it is centered horizontally; it
        // sits 9u above the center, above the button row.
        label = new Label("drag buttons to set", myGame.labelStyle);
        label.setSize(MyGDXGame.HEIGHTUI30*5, MyGDXGame.HEIGHTUI30*1);
        label.setPosition(stageUI.getWidth() / 2 - (MyGDXGame.HEIGHTUI30*2.5f), stageUI.getHeight() / 2 + (MyGDXGame.HEIGHTUI30*9));
        label.setAlignment(Align.center);
        // Being untouchable keeps the label from swallowing normal touches; the root listener's
        // hit ignores this flag, and since the label has no name it is never chosen.
        label.setTouchable(Touchable.disabled);
        stageUI.addActor(label);


    }

    /**
     * Creates the three action buttons, half transparent and named, so the stageUI listener can
     * pick them. The final sizes and positions come from setButtonsPosition at the end.
     */
    public void createGameUIButtons(){
        buttonTarget = new StickmanButton();
        buttonTarget.button_target();
        buttonTarget.setName("buttonTarget");
        buttonTarget.setSize(MyGDXGame.HEIGHTUI30*8,MyGDXGame.HEIGHTUI30*8);buttonTarget.addAction(Actions.alpha(0.5f));
        stageUI.addActor(buttonTarget);
        buttonsArray.add(buttonTarget);

        buttonGrenade = new StickmanButton();
        buttonGrenade.button_grenade();
        buttonGrenade.setName("buttonGrenade");
        buttonGrenade.setSize(MyGDXGame.HEIGHTUI30*6,MyGDXGame.HEIGHTUI30*6);buttonGrenade.addAction(Actions.alpha(0.5f));
        stageUI.addActor(buttonGrenade);
        buttonsArray.add(buttonGrenade);

        buttonJump = new StickmanButton();
        buttonJump.button_jump();
        buttonJump.setName("buttonJump");
        buttonJump.setSize(MyGDXGame.HEIGHTUI30*6,MyGDXGame.HEIGHTUI30*6);buttonJump.addAction(Actions.alpha(0.5f));
        stageUI.addActor(buttonJump);
        buttonsArray.add(buttonJump);

        // Also sets the touchpad bounds, which is why createTouchpad must have run first.
        setButtonsPosition();

        }

    @Override
    public void render(float delta) {
        // The clear color comes from RGB byte values divided by 255 to get the 0 to 1 range that
        // OpenGL expects.
        Gdx.gl.glClearColor(82/255f, 146/255f, 152/255f, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act();
        // The map renderer follows the world stage's camera, so the map and the stage's actors
        // share one view.
        renderer.setView((OrthographicCamera) stage.getCamera());
        stage.getCamera().update();

        // Draw order sets the layers: the map first, world actors over it, then the UI stage on
        // top.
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
        // Sets u to the screen height divided by 30 using integer division; for example, 720 gives
        // 24 and 1000 gives 33. Actors that are already laid out keep their sizes; only layout
        // done afterward, such as a reset, uses the new value.
        MyGDXGame.HEIGHTUI30 = (Gdx.graphics.getHeight() )/ (30);
        stageUI.getViewport().update(width, height, true);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Releases the two stages, the map renderer and the map loaded in the constructor.
     */
    @Override
    public void dispose() {
stage.dispose();
stageUI.dispose();
renderer.dispose();
map.dispose();
    }
}
