/*
 * Enemy stick figure for a scene2d stage that pairs a Spine skeleton for animation and drawing
 * with a Box2D body for physics and collision. The constructor loads the skeleton, picks a speed
 * and body skin from counters shared on the game screen, then builds the body, which starts
 * inactive. takeGun with shoot, or takeGrenade with troughtGrenade, add endless attack actions
 * that only fire while the body is active and the fire flag is set. Each hit call reacts to the
 * hit counter, and the third hit starts death, which awards a coin and then removes the actor. act
 * keeps the skeleton on the actor's position so the bones that shots are aimed from are current.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.wellarex.games.studio.platform.enums.UserDataType;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.UserData;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class EnemyStickman extends Actor {

    public Body body;
    public boolean fire, startShoot, alreadyDead;
    public int hit = 0;
    public boolean isShooter, isGrenader, isAlreadyDead;
    Bone shotBone;
    int test1, test2, test3, test4;
    StickmanGameScreen gameScreen;
    float width, height;
    private float stateTime;
    SkeletonData skeletonData;
    public Skeleton skeleton;
    SkeletonRenderer skeletonRenderer;
    public AnimationState state;
    public Bone gunBone, shotFromBone, shotToBone;
    public float bulletEnemySpeed = 1.2f;
    MapObject object;
    BodyDef bodyDef = new BodyDef();
    PolygonShape polygonShape = new PolygonShape();
    FixtureDef fixtureDef = new FixtureDef();
    UserData userData = new UserData();
    Random random = new Random();
    int countShots;


    float delay;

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

    public EnemyStickman(final StickmanGameScreen gameScreen, MapObject object, float width, float height) {
        this.gameScreen = gameScreen;
        this.object = object;
        this.width = width;
        this.height = height;
        stateTime = 0f;
        SkeletonJson json = new SkeletonJson(StickmanTexture.atlasEnemy);
        // The scale shrinks the skeleton from its authored size to world units, so it matches the
        // Box2D body built in createBody.
        json.setScale(.0006f);
        skeletonData = json.readSkeletonData(Gdx.files.internal("enemy_platform/enemy_platform.json"));
        AnimationStateData stateData = new AnimationStateData(skeletonData);
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(100, 100);
        skeleton.updateWorldTransform();
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(true);
        state = new AnimationState(stateData);
        state.setTimeScale(1);
        // Animations run on separate tracks so they can overlap: run and eyes on tracks 0 and 3,
        // attacks and death on track 1, hit reactions on track 4.
        state.setAnimation(0, "run", true);
        state.setAnimation(3, "eyes", true);
        gunBone = skeleton.findBone("gun");
        countShots = 0;
        delay = 0.3F;
        alreadyDead = false;
        shotToBone = skeleton.findBone("shoot_to");
        shotFromBone = skeleton.findBone("shoot_from");

        // alternate the speed between consecutive enemies
        if (gameScreen.speedEnemy == -0.3f) {
            gameScreen.speedEnemy = -0.2f;
        } else {
            gameScreen.speedEnemy = -0.3f;
        }

        // cycle through the body skins for consecutive enemies
        switch (gameScreen.switchEnemy) {

            case 0:
                skeleton.setAttachment("body", "body_1");
                gameScreen.switchEnemy = 1;
                break;
            case 1:
                skeleton.setAttachment("body", "body_2");
                gameScreen.switchEnemy = 2;
                break;
            case 2:
                skeleton.setAttachment("body", "body_3");
                gameScreen.switchEnemy = 3;
                break;
            case 3:
                skeleton.setAttachment("body", "body_4");
                gameScreen.switchEnemy = 4;
                break;
            case 4:
                skeleton.setAttachment("body", "body_5");
                gameScreen.switchEnemy = 5;
                break;
            case 5:
                skeleton.setAttachment("body", "body_6");
                gameScreen.switchEnemy = 6;
                break;
            case 6:
                skeleton.setAttachment("body", "body_7");
                gameScreen.switchEnemy = 7;
                break;
            case 7:
                skeleton.setAttachment("body", "body_8");
                gameScreen.switchEnemy = 8;
                break;
            case 8:
                skeleton.setAttachment("body", "body_9");
                gameScreen.switchEnemy = 0;
                break;
            default:
                skeleton.setAttachment("body", "body_1");
                break;

        }

        createBody();
    }

    /**
     * Only swaps the gun attachment and sets the flag; shoot must still be called to start firing.
     */
    public void takeGun() {
        skeleton.setAttachment("gun", "gun_1");
        isShooter = true;
    }

    public void takeGrenade() {
        skeleton.setAttachment("gun", "grenade");
        isGrenader = true;
    }

    /**
     * Builds one dynamic body with a solid box fixture and a wider sensor fixture, both pointing
     * back to this actor through userData.
     */
    public void createBody() {
        userData.actor = this;
        userData.userDataType = UserDataType.ENEMY;
        userData.velocity = new Vector2(gameScreen.speedEnemy, 0);
        userData.alive = true;

        // map units are converted to world units by dividing by 720
        Rectangle rect = ((RectangleMapObject) object).getRectangle();
        // Width and height are converted before the position is computed, so the centre adds the
        // converted half size. Example: x 1440 and width 72 give width 0.1 and centre x 2 + 0.05 =
        // 2.05.
        rect.setSize(rect.getWidth() / 720f, rect.getHeight() / 720f);

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(rect.getX() / 720f + rect.getWidth() / 2, rect.getY() / 720f + rect.getHeight() / 2);
        body = gameScreen.world.createBody(bodyDef);
        // The body starts inactive; the attack actions check isActive, so nothing is thrown or
        // fired until it is switched on.
        body.setActive(false);
        // setAsBox takes half extents, so this box matches the rectangle exactly.
        polygonShape.setAsBox(rect.getWidth() / 2, rect.getHeight() / 2);
        fixtureDef.shape = polygonShape;
        fixtureDef.filter.categoryBits = 64;
        fixtureDef.filter.maskBits = 2179;
        body.setUserData(userData);
        body.createFixture(fixtureDef);
        polygonShape.dispose();


        // wide sensor fixture
        PolygonShape sensorShape = new PolygonShape();
        FixtureDef sensorDef = new FixtureDef();
        // Half extents here make the sensor twice as wide as the body and half as tall.
        sensorShape.setAsBox(rect.getWidth(), rect.getHeight() / 4);
        sensorDef.shape = sensorShape;
        sensorDef.filter.categoryBits = 16;
        sensorDef.filter.maskBits = 1027;
        sensorDef.isSensor = true;
        body.createFixture(sensorDef);
        sensorShape.dispose();
    }

    /**
     * Each cycle of the endless loop waits 2 seconds, starts the grenade animation, waits half of
     * that animation's length, then throws, so the grenade leaves mid-swing.
     */
    public void troughtGrenade() {
        Action startGrenade = new Action() {
            @Override
            public boolean act(float delta) {
                if (body.isActive()) {
                    if (fire) {
                        state.setAnimation(1, "grenade", false);
                    }
                }
                return true;
            }
        };
        Action fireGrenade = new Action() {
            @Override
            public boolean act(float delta) {
                if (body.isActive()) {
                    if (fire) {
                        float velX = 0f;
                        // A negative x scale means the skeleton is flipped, so the grenade is
                        // thrown toward positive x; otherwise toward negative x. The speed is
                        // picked at random from 1.5 or 2.
                        if (skeleton.getScaleX() < 0) {
                            velX = (random.nextBoolean()) ? 2f : 1.5f;
                        } else {
                            velX = (random.nextBoolean()) ? -2f : -1.5f;
                        }
                        if (!gameScreen.myGame.soundOff)
                            gameScreen.myGame.grenade_sound.play();
                        Granata granata = gameScreen.grenadePool.obtain();
                        // The grenade starts at the actor's centre with a fixed upward speed of
                        // 2.5.
                        granata.fire(getX() + getWidth() / 2, getY() + getHeight() / 2,
                                velX, 2.5f);
                        granata.boom(UserDataType.ENEMY);
                        gameScreen.activeGrenades.add(granata);
                    }
                }
                return true;
            }
        };

        addAction(forever(sequence(delay(2, repeat(1, sequence(startGrenade, delay(skeleton.getData().findAnimation("grenade").getDuration() / 2), fireGrenade))))));
    }

    /**
     * Each cycle of the endless loop waits 2 seconds and then 0.5 seconds before one shot. The
     * loop keeps running while the body is inactive or fire is false; those cycles just do
     * nothing.
     */
    public void shoot() {
        Action fireBullet = new Action() {
            @Override
            public boolean act(float delta) {
                if (body.isActive()) {
                    if (fire) {
                        state.setAnimation(1, "shoot", false);
                        if (!gameScreen.myGame.soundOff)
                            gameScreen.myGame.enemy_shot.play();
                        Bullet bullet = gameScreen.bulletPool.obtain();
                        // The shot is aimed from the shoot_from bone toward the shoot_to bone. act
                        // refreshes their world positions before the actions run, so the aim
                        // follows the current animation pose.
                        bullet.fire(shotFromBone.getWorldX(), shotFromBone.getWorldY(), shotToBone.getWorldX(), shotToBone.getWorldY(), bulletEnemySpeed, (short) 256, (short) 4, 2f);

                        gameScreen.activeBullets.add(bullet);
                    }
                }
                return true;
            }
        };

        addAction(forever(sequence(delay(2, repeat(1, sequence(delay(0.5f), fireBullet))))));
    }

    /**
     * Reacts to the hit counter, which this method does not change: 1 and 2 play hit animations,
     * and any value above 2 triggers death once because of isAlreadyDead. A value of 0 does
     * nothing.
     */
    public void hit() {
        if (hit == 1) {
            state.setAnimation(4, "hit1", false);
            if (!gameScreen.myGame.soundOff)
                gameScreen.myGame.enemy_sound.play();
        } else if (hit == 2) {
            state.setAnimation(4, "hit2", false);
            if (!gameScreen.myGame.soundOff)
                gameScreen.myGame.enemy_sound.play();
        } else if (hit > 2 && !isAlreadyDead) {
            death();
            if (!gameScreen.myGame.soundOff)
                gameScreen.myGame.enemy_sound.play();
        }
    }

    public void death() {
        isAlreadyDead = true;
        // Clearing actions stops the shooting or grenade loop before the death sequence is queued.
        clearActions();
        Action enemy_death = new Action() {
            @Override
            public boolean act(float delta) {
                // Runs once, since it returns true: plays the death animation, changes the main
                // fixture's collision filter, adds one coin and pulses the coin icon.
                state.setAnimation(1, "death", false);
                Filter filter = new Filter();
                filter.categoryBits = 18384;
                filter.maskBits = 3;
                body.getFixtureList().get(0).setFilterData(filter);
                gameScreen.coins++;
                gameScreen.labelCoins.setText(gameScreen.coins + " ");
                gameScreen.coinIcon.addAction(sequence(scaleTo(1.2f, 1.2f, 0.1f), scaleTo(0.8f, 0.8f, 0.1f)));
                if (!gameScreen.myGame.soundOff)
                    gameScreen.myGame.coin.play();
                return true;
            }
        };

        Action removeEnemy = new Action() {
            @Override
            public boolean act(float delta) {
                userData.alive = false;
                return true;
            }
        };
        // The actor waits the full death animation length before it is marked not alive and taken
        // off the stage.
        addAction(sequence(enemy_death, delay(skeleton.getData().findAnimation("death").getDuration()), removeEnemy, removeActor()));

    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.getTouchable() != Touchable.enabled) {
            return null;
        }
        if (x >= 0.0f && x < this.getWidth() && y >= 0.0F && y < this.getHeight()) {
            return this;
        } else {
            return null;
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The cast requires the stage to draw with a PolygonSpriteBatch; any other Batch type
        // throws ClassCastException here.
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
    }

    @Override
    public void act(float delta) {
        // The animation advances by the frame time from Gdx.graphics rather than the delta
        // argument.
        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        // Centres the skeleton horizontally on the actor with its origin at the actor's bottom
        // edge.
        skeleton.setPosition(getX() + getWidth() / 2, getY());
        skeleton.updateWorldTransform();
        // super.act runs the queued actions last, after the world transform update, so fire
        // actions read this frame's bone positions.
        super.act(delta);
    }
}
