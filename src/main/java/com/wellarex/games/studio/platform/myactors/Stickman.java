/*
 * Draws the hero as a scene2d actor with a Spine skeleton and, in the gameplay constructors, gives
 * it a Box2D dynamic box body in the screen's world. Each constructor sets the skeleton scale,
 * loads the skeleton with the saved cap and gun attachments, then builds the body; the no-argument
 * form builds no body and sets neither screen. Movement setters swap the motion animation on track
 * 0, mirror the skeleton through its X scale, and rotate or restore the body for the up and down
 * poses. Damage goes through hit(), which queues timed actions ending in death() and a game-over
 * call, and act() advances animation and actions each frame.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.wellarex.games.studio.platform.enums.State;
import com.wellarex.games.studio.platform.enums.UserDataType;
import com.wellarex.games.studio.platform.myscreens.MapGameScreen;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.UserData;

public class Stickman extends Actor
{

    SkeletonRendererDebug debugRenderer;

    public SkeletonJson json;
    SkeletonRenderer skeletonRenderer;
    public AnimationStateData stateData;
    public Skeleton skeleton;
    public AnimationState state;
    public SkeletonData skeletonData;
    /**
     * Bones named shoot_from and shoot_to, looked up after each skeleton load; each is null if the
     * skeleton data has no bone of that name.
     */
    public Bone shotFromBone;
    public Bone shotToBone;

    /**
     * Set as soon as death() starts; hit() checks it so a hit past the fourth starts death only
     * once.
     */
    public boolean isAlreadyDead;

/**
 * Saved cap index, read from preferences on each skeleton load (0 when nothing is saved) and used
 * to pick the attachment cap_N for the cap slot.
 */
public   int cap;
/**
 * Saved gun index, loaded the same way as cap; setGun reads it to choose firing values, so a
 * constructor must have loaded it before setGun is called.
 */
public   int gun;

    public Body body;
    /**
     * Last movement state set by the setters; UP and DOWN mean the body is currently rotated and
     * lowered, which every other setter undoes first.
     */
    public State currentState;
    /**
     * Opened when the field initializer runs, before any constructor body, so Gdx.app must already
     * exist when a Stickman is created.
     */
    Preferences prefs = Gdx.app.getPreferences("StickmanData");
    /**
     * Hits taken since the last setFullStuf; hit() maps counts 1 to 4 to hit animations and any
     * count above 4 to death.
     */
    public int hit = 0;
    /**
     * True during the one-second window after a hit is applied; while set, hit() ignores new
     * damage.
     */
    boolean hitPause = false;
    /**
     * Scale handed to the skeleton reader; each constructor sets it before loading because the
     * reader applies it while reading the file.
     */
    public float heroJsonScale;

   /**
    * Only one of the two screen references is set, depending on the constructor; hit(), death()
    * and setFullStuf use gameScreen.
    */
   MapGameScreen mapScreen;
    StickmanGameScreen gameScreen;
   /**
    * Body size and spawn centre in world units; width and height also set the offset used by the
    * up and down poses.
    */
   public float width, height, posX, posY;

    /**
     * Uses twice the gameplay skeleton scale and creates no physics body.
     */
    public Stickman() {
        heroJsonScale = 0.0012f;

        createAnimationMainscreen();
    }

    public Stickman(MapGameScreen screen, float width, float height, float posX, float posY) {
        this.mapScreen = screen;
        this.width = width;
        this.height = height;
        this.posX = posX;
        this.posY = posY;
        heroJsonScale = 0.0006f;

        createAnimation();
        createBody(screen.world);
    }

    public Stickman(StickmanGameScreen gameScreen, float width, float height, float posX, float posY) {
        this.gameScreen = gameScreen;
        this.width = width;
        this.height = height;
        this.posX = posX;
        this.posY = posY;
        heroJsonScale = 0.0006f;
        createAnimation();
        createBody(gameScreen.world);
    }

    public Stickman(StickmanGameScreen gameScreen, float width, float height, float posX, float posY,boolean isWithCap_gun) {
        this.gameScreen = gameScreen;
        this.width = width;
        this.height = height;
        this.posX = posX;
        this.posY = posY;
        heroJsonScale = 0.0006f;
        createAnimation();
        createBody(gameScreen.world);
    }


    /**
     * Loads the skeleton from the hero atlas, starts the stand and eyes loops, finds the shooting
     * bones and applies the saved cap and gun attachments.
     */
    public void createAnimation() {

           cap = prefs.getInteger("cap",0);
            gun = prefs.getInteger("gun",0);

        json = new SkeletonJson(StickmanTexture.atlasHero);
        json.setScale(heroJsonScale);

        skeletonData = json.readSkeletonData(Gdx.files.internal("stickman/stickman_platform.json"));
        stateData = new AnimationStateData(skeletonData);

        skeleton = new Skeleton(skeletonData); // Skeleton holds skeleton state (bone positions, slot attachments,
        // etc).
        skeleton.updateWorldTransform();

        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(true); // PMA results in correct blending without outlines.
        debugRenderer = new SkeletonRendererDebug();

        state = new AnimationState(stateData); // Holds the animation state for a skeleton (current animation, time, etc).
        state.setTimeScale(1f);
        // Track 0 holds the body motion that the movement setters replace; track 3 keeps the eyes
        // looping on top of it at the same time.
        state.setAnimation(0, "stand", true);
        state.setAnimation(3, "eyes", true);
        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);

        shotToBone = skeleton.findBone("shoot_to");
        shotFromBone = skeleton.findBone("shoot_from");

        // Attachment names come from the saved index, e.g. cap 2 gives cap_2 in the cap slot.
        skeleton.setAttachment("cap", "cap_" + cap);
        skeleton.setAttachment("gun", "gun_" + gun);
    }

    /**
     * Repeats createAnimation step for step; the no-argument constructor uses it.
     */
    public void createAnimationMainscreen() {

        cap = prefs.getInteger("cap", 0);
        gun = prefs.getInteger("gun", 0);

        json = new SkeletonJson(StickmanTexture.atlasHero);
        json.setScale(heroJsonScale);

        skeletonData = json.readSkeletonData(Gdx.files.internal("stickman/stickman_platform.json"));
        stateData = new AnimationStateData(skeletonData);

        skeleton = new Skeleton(skeletonData); // Skeleton holds skeleton state (bone positions, slot attachments,
        // etc).
        skeleton.updateWorldTransform();

        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(true); // PMA results in correct blending without outlines.
        debugRenderer = new SkeletonRendererDebug();

        state = new AnimationState(stateData); // Holds the animation state for a skeleton (current animation, time, etc).
        state.setTimeScale(1f);
        state.setAnimation(0, "stand", true);
        state.setAnimation(3, "eyes", true);

        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);

        shotToBone = skeleton.findBone("shoot_to");
        shotFromBone = skeleton.findBone("shoot_from");

        skeleton.setAttachment("cap", "cap_" + cap);
        skeleton.setAttachment("gun", "gun_" + gun);
    }


    /**
     * Copies the firing values for the saved gun index into the map screen; each case sets all
     * five fields. For example gun 3 fires 10 repeated bullets 0.1 s apart with a 0.3 s shoot
     * delay, while gun 0 fires 3 bullets 0.5 s apart.
     */
    public   void setGun(MapGameScreen mapScreen ) {
        switch (Stickman.this.gun) {
            case 0:

                mapScreen.bulletHeroRepeatTimes = 3;
                mapScreen.shootDelay = 0.3f;
                mapScreen.bulletHeroRepeatTimesDelay = 0.5f;
                mapScreen.timeBulletAlive = 1.2f;
                mapScreen.bulletHeroSpeed = 3f;
                break;
            case 1:
                mapScreen.bulletHeroRepeatTimes = 4;
                mapScreen.shootDelay = 0.2f;
                mapScreen.bulletHeroRepeatTimesDelay = 0.5f;
                mapScreen.timeBulletAlive = 1.2f;
                mapScreen.bulletHeroSpeed = 3f;
                break;
            case 2:

                mapScreen.bulletHeroRepeatTimes = 5;
                mapScreen.shootDelay = 0.3f;
                mapScreen.bulletHeroRepeatTimesDelay = 0.5f;
                mapScreen.timeBulletAlive = 1f;
                mapScreen.bulletHeroSpeed = 3f;
                break;
            case 3:
                mapScreen.bulletHeroRepeatTimes = 10;
                mapScreen.shootDelay = 0.3f;
                mapScreen.bulletHeroRepeatTimesDelay = 0.1f;
                mapScreen.timeBulletAlive = 1.2f;
                mapScreen.bulletHeroSpeed = 3f;
                break;
            case 4:
                mapScreen.bulletHeroRepeatTimes = 3;
                mapScreen.shootDelay = 0.2f;
                mapScreen.bulletHeroRepeatTimesDelay = 0.3f;
                mapScreen.timeBulletAlive = 1f;
                mapScreen.bulletHeroSpeed = 3.5f;
                break;
            case 5:
                mapScreen.bulletHeroRepeatTimes = 4;
                mapScreen.shootDelay = 0.2f;
                mapScreen.bulletHeroRepeatTimesDelay = 0.3f;
                mapScreen.timeBulletAlive = 1f;
                mapScreen.bulletHeroSpeed = 3.5f;
                break;
            case 6:
                mapScreen.bulletHeroRepeatTimes = 10;
                mapScreen.shootDelay = 0.2f;
                mapScreen.bulletHeroRepeatTimesDelay = 0.5f;
                mapScreen.timeBulletAlive = 1f;
                mapScreen.bulletHeroSpeed = 3.5f;
                break;
            case 7:
                mapScreen.bulletHeroRepeatTimes = 5;
                mapScreen.shootDelay = 0.2f;
                mapScreen.bulletHeroRepeatTimesDelay = 0.5f;
                mapScreen.timeBulletAlive = 0.8f;
                mapScreen.bulletHeroSpeed = 3.5f;
                break;
            case 8:
                mapScreen.bulletHeroRepeatTimes = 3;
                mapScreen.shootDelay = 0.2f;
                mapScreen.bulletHeroRepeatTimesDelay = 0.5f;
                mapScreen.timeBulletAlive = 1.2f;
                mapScreen.bulletHeroSpeed = 3f;
                break;
            // Reached for any gun index other than 0 to 8.
            default:

                mapScreen.bulletHeroRepeatTimes = 5;
                mapScreen.shootDelay = 0.2f;
                mapScreen.bulletHeroRepeatTimesDelay = 0.5f;
                mapScreen.timeBulletAlive = 1.2f;
                mapScreen.bulletHeroSpeed = 3.5f;

        }
    }

    /**
     * Same table as the map-screen overload except bullet speed, which is 2 or 3 here where that
     * one uses 3 or 3.5.
     */
    public   void setGun(StickmanGameScreen gameScreen) {
        switch (Stickman.this.gun) {
            case 0:

                gameScreen.bulletHeroRepeatTimes = 3;
                gameScreen.shootDelay = 0.3f;
                gameScreen.bulletHeroRepeatTimesDelay = 0.5f;
                gameScreen.timeBulletAlive = 1.2f;
                gameScreen.bulletHeroSpeed =  2;
                break;
            case 1:
                gameScreen.bulletHeroRepeatTimes = 4;
                gameScreen.shootDelay = 0.2f;
                gameScreen.bulletHeroRepeatTimesDelay = 0.5f;
                gameScreen.timeBulletAlive = 1.2f;
                gameScreen.bulletHeroSpeed = 2;
                break;
            case 2:

                gameScreen.bulletHeroRepeatTimes = 5;
                gameScreen.shootDelay = 0.3f;
                gameScreen.bulletHeroRepeatTimesDelay = 0.5f;
                gameScreen.timeBulletAlive = 1f;
                gameScreen.bulletHeroSpeed = 2;
                break;
            case 3:
                gameScreen.bulletHeroRepeatTimes = 10;
                gameScreen.shootDelay = 0.3f;
                gameScreen.bulletHeroRepeatTimesDelay = 0.1f;
                gameScreen.timeBulletAlive = 1.2f;
                gameScreen.bulletHeroSpeed = 2;
                break;
            case 4:
                gameScreen.bulletHeroRepeatTimes = 3;
                gameScreen.shootDelay = 0.2f;
                gameScreen.bulletHeroRepeatTimesDelay = 0.3f;
                gameScreen.timeBulletAlive = 1f;
                gameScreen.bulletHeroSpeed = 3;
                break;
            case 5:
                gameScreen.bulletHeroRepeatTimes = 4;
                gameScreen.shootDelay = 0.2f;
                gameScreen.bulletHeroRepeatTimesDelay = 0.3f;
                gameScreen.timeBulletAlive = 1f;
                gameScreen.bulletHeroSpeed = 3;
                break;
            case 6:
                gameScreen.bulletHeroRepeatTimes = 10;
                gameScreen.shootDelay = 0.2f;
                gameScreen.bulletHeroRepeatTimesDelay = 0.5f;
                gameScreen.timeBulletAlive = 1f;
                gameScreen.bulletHeroSpeed = 3;
                break;
            case 7:
                gameScreen.bulletHeroRepeatTimes = 5;
                gameScreen.shootDelay = 0.2f;
                gameScreen.bulletHeroRepeatTimesDelay = 0.5f;
                gameScreen.timeBulletAlive = 0.8f;
                gameScreen.bulletHeroSpeed = 3;
                break;
            case 8:
                gameScreen.bulletHeroRepeatTimes = 3;
                gameScreen.shootDelay = 0.2f;
                gameScreen.bulletHeroRepeatTimesDelay = 0.5f;
                gameScreen.timeBulletAlive = 1.2f;
                gameScreen.bulletHeroSpeed = 2;
                break;
            default:
                gameScreen.bulletHeroRepeatTimes = 5;
                gameScreen.shootDelay = 0.2f;
                gameScreen.bulletHeroRepeatTimesDelay = 0.5f;
                gameScreen.timeBulletAlive = 1.2f;
                gameScreen.bulletHeroSpeed = 3;
        }
    }

    /**
     * Builds a dynamic box centred on posX, posY with half-extents width/2 and height/2.
     * fixedRotation keeps collisions from turning it, so only the setTransform calls in setUp,
     * setDown and setTransformBack change its angle.
     */
    public void createBody(World world) {

        // The user data lets collision handling find this actor from the body and know it is the
        // hero.
        UserData userData = new UserData();
        userData.actor = this;
        userData.width = width;
        userData.height = height;
        userData.userDataType = UserDataType.HERO;
        BodyDef bodyDef = new BodyDef();
        PolygonShape shape = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();

        bodyDef.type = BodyDef.BodyType.DynamicBody; // Set our body's type to dynamic
        bodyDef.position.set(posX, posY); // Set our body's starting position
        bodyDef.fixedRotation = true;
        body = world.createBody(bodyDef); // Create a body in the world using our definition
        shape.setAsBox(width / 2, height / 2, new Vector2(0, 0), 0); // Set the body's shape to a box

        // player category 4; mask 13307 collides with categories 1,2,8,16,32,64,128,256,512,4096,8192
        fixtureDef.shape = shape;
        fixtureDef.filter.categoryBits = 4;
        fixtureDef.filter.maskBits = 13307;
        // Zero restitution keeps the hero from bouncing on landing.
        fixtureDef.restitution = 0f;

        body.createFixture(fixtureDef);
        body.setUserData(userData);

        // Box2D copies the shape into the fixture, so the shape can be released once the fixture
        // exists.
        shape.dispose();

    }

    /**
     * Resets the hit counter, empties the hit-reaction track 4 with zero mix time so any hit pose
     * ends at once, and refills grenades to 5 with the label updated. Needs the gameScreen
     * constructor.
     */
    public void setFullStuf() {

        hit = 0;
        state.setEmptyAnimation(4, 0);
        gameScreen.grenade = 5;
        gameScreen.labelGrenade.setText(gameScreen.grenade + " ");


    }

    /**
     * Each movement setter first undoes an UP or DOWN pose, since those leave the body rotated and
     * lowered.
     */
    public void setStand() {
        if ((currentState == State.UP) || (currentState == State.DOWN)) {
            setTransformBack();

        }

        currentState = State.STANDING;

        state.setAnimation(0, "stand", true);

    }

    public void setRunRight() {
        if ((currentState == State.UP) || (currentState == State.DOWN)) {
            setTransformBack();

        }
        // A negative X scale mirrors the skeleton; running right restores 1, running left sets -1.
        if (skeleton.getScaleX() < 0) {
            skeleton.setScaleX(1);
        }

        currentState = State.RUNNING_RIGHT;

        // setAnimation on track 0 replaces the current motion and starts the new one from its
        // beginning.
        state.setAnimation(0, "run", true);
    }

    public void setRunRightAndUp() {
        if ((currentState == State.UP) || (currentState == State.DOWN)) {
            setTransformBack();

        }
        if (skeleton.getScaleX() < 0) {
            skeleton.setScaleX(1);
        }

        currentState = State.RUNNING_RIGHT_AND_UP;

        state.setAnimation(0, "run_and_up", true);


    }

    public void setRunRightAndDown() {
        if ((currentState == State.UP) || (currentState == State.DOWN)) {
            setTransformBack();

        }
        if (skeleton.getScaleX() < 0) {
            skeleton.setScaleX(1);
        }

        currentState = State.RUNNING_RIGHT_AND_DOWN;
        state.setAnimation(0, "run_and_down", true);
    }

    public void setRunLeft() {
        if ((currentState == State.UP) || (currentState == State.DOWN)) {
            setTransformBack();

        }
        if (skeleton.getScaleX() > 0) {
            skeleton.setScaleX(-1);
        }

        currentState = State.RUNNING_LEFT;
        state.setAnimation(0, "run", true);
    }

    public void setRunLeftAndUp() {
        if ((currentState == State.UP) || (currentState == State.DOWN)) {
            setTransformBack();
        }
        if (skeleton.getScaleX() > 0) {
            skeleton.setScaleX(-1);
        }

        currentState = State.RUNNING_LEFT_AND_UP;

        state.setAnimation(0, "run_and_up", true);
    }

    public void setRunLeftAndDown() {
        if ((currentState == State.UP) || (currentState == State.DOWN)) {
            setTransformBack();

        }
        if (skeleton.getScaleX() > 0) {
            skeleton.setScaleX(-1);
        }
        currentState = State.RUNNING_LEFT_AND_DOWN;
        state.setAnimation(0, "run_and_down", true);
    }

    /**
     * Raises the body by height/2 - width/2 and resets its angle to 0, reversing setUp or setDown;
     * callers check currentState first, since without a prior pose the body would be lifted.
     */
    public void setTransformBack() {
        //  for Up, Down
        body.setTransform(body.getPosition().x, body.getPosition().y + (height / 2 - width / 2), 0);
    }

    public void setUp() {
        // A prior UP or DOWN is undone first, so the lowering below never adds up.
        if ((currentState == State.UP) || (currentState == State.DOWN)) setTransformBack();
        currentState = State.UP;
        state.setAnimation(0, "up", false);

        // Turning the box 90 degrees makes its vertical half-extent width/2 instead of height/2,
        // so the centre drops by the difference to keep the bottom edge level. With width 0.2 and
        // height 0.6 the centre drops 0.2: the bottom was y - 0.3 and is now (y - 0.2) - 0.1 = y -
        // 0.3.
        body.setTransform(body.getPosition().x, body.getPosition().y - (height / 2 - width / 2), MathUtils.HALF_PI);

    }

    public void setDown() {
        if ((currentState == State.UP) || (currentState == State.DOWN)) setTransformBack();
        currentState = State.DOWN;
        state.setAnimation(0, "down", false);

        // Same rotation and lowering as setUp; only the animation differs.
        body.setTransform(body.getPosition().x, body.getPosition().y - (height / 2 - width / 2), MathUtils.HALF_PI);

    }

    public void setJumping() {
        if ((currentState == State.UP) || (currentState == State.DOWN)) {
            setTransformBack();
        }
        currentState = State.JUMPING;
        // The jump animation does not loop; it holds its last pose until another setter replaces
        // track 0.
        state.setAnimation(0, "jump", false);
    }


    /**
     * The counter rises at once, while startAction runs on the next act() and picks the reaction
     * from the counter's value then, sets the pause, and plays sound and blood; endAction clears
     * the pause after a 1 s delay. On the fifth hit (hit 5) it plays sound and blood and calls
     * death().
     */
    public void hit() {
        if (!hitPause) {



            hit += 1;


            Action startAction = new Action() {
                @Override
                public boolean act(float delta) {
                    hitPause = true;
                    if (hit == 1) {
                        state.setAnimation(4, "hit1", false);

                        // Sound plays only when the game's soundOff flag is false; each hit also
                        // adds a full-screen blood flash.
                        if (!gameScreen.myGame.soundOff) gameScreen.myGame.hurt.play();
                        new StickmanBloodRect(gameScreen);

                    } else if (hit == 2) {
                        state.setAnimation(4, "hit2", false);

                        if (!gameScreen.myGame.soundOff) gameScreen.myGame.hurt.play();
                        new StickmanBloodRect(gameScreen);

                    } else if (hit == 3) {

                        state.setAnimation(4, "hit3", false);

                        if (!gameScreen.myGame.soundOff) gameScreen.myGame.hurt.play();
                        new StickmanBloodRect(gameScreen);

                    } else if (hit == 4) {
                        state.setAnimation(4, "hit4", false);

                        if( ! gameScreen.myGame.soundOff)  gameScreen.myGame.hurt.play();
                        new StickmanBloodRect(gameScreen);

                    } else if (hit > 4  && !isAlreadyDead) {

                        if( ! gameScreen.myGame.soundOff)  gameScreen.myGame.hurt.play();
                        new StickmanBloodRect(gameScreen);
                        death();
                    }
                    return true;
                }
            };

            Action endAction = new Action() {
                @Override
                public boolean act(float delta) {
                    hitPause = false;
                    return true;
                }
            };


            // The sequence runs through act(), so the pause lasts one second of actor time.
            addAction(Actions.sequence(startAction, Actions.delay(1), endAction));
        }
    }

    /**
     * Before changing the game screen, playing death animation
     */
    public void death() {
        // Marked before anything else so later hits cannot start death again.
        isAlreadyDead = true;

        // Drops any pending hit sequence with its endAction, so hitPause stays true and later hits
        // are ignored.
        clearActions();

        Action startAction = new Action() {
            @Override
            public boolean act(float delta) {
                // The eyes loop stops with death; death plays on track 1, above the motion on
                // track 0.
                state.clearTrack(3);//3-eyes
                state.setAnimation(1, "death", false);
                return true;
            }
        };

        Action endAction = new Action() {
            @Override
            public boolean act(float delta) {
                gameScreen.gameOver();
                return true;
            }
        };

        // The delay equals the death animation's length in seconds, so gameOver runs once it has
        // played through.
        addAction(Actions.sequence(startAction, Actions.delay(skeleton.getData().findAnimation("death").getDuration()), endAction));

    }

    /**
     * Tests the point against the actor's own scene2d size, not the width and height fields;
     * returns null when touch is required and the actor is not touchable.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {

        if (touchable && getTouchable() != Touchable.enabled) return null;
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {



       // The batch is cast to PolygonSpriteBatch, so the stage must draw with one or this throws
       // ClassCastException.
       skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);

        super.draw(batch, parentAlpha);

    }

    @Override
    public void act(float delta) {
        // Animation time comes from the frame delta in Gdx.graphics, not from the delta argument.
        state.update(Gdx.graphics.getDeltaTime()); // Update the animation time.
        state.apply(skeleton); // Poses skeleton using current animations. This sets the bones' local SRT.
        // The skeleton root sits at the actor's bottom centre, so the actor's position and width
        // decide where the hero is drawn.
        skeleton.setPosition(getX() + getWidth() / 2, getY());
        skeleton.updateWorldTransform(); // Uses the bone's local SRT to compute their world SRT.

        // Runs the queued actions, which is what advances the hit and death sequences.
        super.act(delta);

    }
}
