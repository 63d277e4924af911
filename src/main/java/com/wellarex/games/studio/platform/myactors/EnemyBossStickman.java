/*
 * A boss enemy that pairs a Box2D body with a Spine skeleton. The constructor loads the skeleton,
 * starts the run and eyes loops, flips the screen's shared enemy speed and builds a body that
 * starts inactive. Each frame, act advances the animation, pins the skeleton to the actor's
 * position and then runs queued actions. shoot and troughtGrenade queue endless loops that spawn
 * pooled bullets or grenades, but only while the body is active and fire is true. hit() reacts to
 * the public hit counter, which nothing in this class changes, and death() clears those loops,
 * pays coins, unlocks the finish portal and removes the actor.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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

public class EnemyBossStickman extends Actor {

    Body body;
    BodyDef bodyDef = new BodyDef();
    PolygonShape polygonShape = new PolygonShape();
    FixtureDef fixtureDef = new FixtureDef();
    /**
     * Attached to the body in createBody, so contact handling can reach this actor and read its
     * type, velocity and alive flag.
     */
    UserData userData = new UserData();
    Random random = new Random();


    StickmanGameScreen gameScreen;
    MapObject object;
    float width, height;

    private float stateTime;

    SkeletonData skeletonData;
    public Skeleton skeleton;
    SkeletonRenderer skeletonRenderer;

    public Bone shotToBone, shotFromBone;

    /**
     * hit() compares this against 20 and 40 for the hit reactions, and anything above 60 triggers
     * death.
     */
    public int hit = 0;
    public float bulletEnemySpeed = 1.5f;
    public boolean isGrenader, isShooter;
    /**
     * Both attack loops keep running regardless; this flag only decides whether each tick actually
     * plays an animation and spawns a projectile.
     */
    public boolean fire;
    /**
     * Set by death() and checked by hit(), so hits after death are ignored.
     */
    public boolean isAlreadyDead;

    public boolean alreadyDead;
    public boolean startShoot;

    public AnimationState state;
    public Bone gunBone;
    int countShots;
    float delay;

    int test1, test2, test3, test4;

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

    public EnemyBossStickman(final StickmanGameScreen gameScreen, MapObject object,final float width, final float height){
        this.gameScreen = gameScreen;
        this.object = object;
        this.width = width;
        this.height = height;

        stateTime = 0;

        SkeletonJson skeletonJson = new SkeletonJson(StickmanTexture.atlasEnemy);
        // This scale is applied to every skeleton coordinate as the JSON is read; it resizes the
        // drawing but not the physics body.
        skeletonJson.setScale(.0018f);
        skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal("enemy_platform/enemy_platform.json"));
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        skeleton = new Skeleton(skeletonData);
        // Placeholder only; act() overwrites the position every frame.
        skeleton.setPosition(100, 100);
        skeleton.updateWorldTransform();
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(true);

        state = new AnimationState(animationStateData);

        state.setTimeScale(1f);
        // Animations run on separate tracks so they layer over the run loop: 1 for shoot, grenade
        // and death, 4 for hit1/hit2, 5 for the hit flash.
        state.setAnimation(0, "run", true);
        state.setAnimation(3, "eyes", true);

        gunBone = skeleton.findBone("gun");

        countShots = 0;
        delay = 0.3f;
        alreadyDead = false;
        // The skeleton data must contain bones named shoot_from and shoot_to, because shoot()
        // reads their world positions for every bullet.
        shotToBone = skeleton.findBone("shoot_to");
        shotFromBone = skeleton.findBone("shoot_from");


        // The speed is shared through the screen and toggled on each construction. For example,
        // -0.35 becomes -0.2, and a later boss sets it back to -0.35. The exact float comparison
        // works because both sides come from the same literal.
        if(gameScreen.speedEnemy == -0.35f){
            gameScreen.speedEnemy = -0.2f;
        } else {
            gameScreen.speedEnemy = -0.35f;
        }

        createBody();
        isShooter = true;

    }

    /**
     * Worlds 5, 10 and 15 get their own body, cap and gun attachments; any other number falls back
     * to the same set as world 10.
     */
    public void switchBoss(int numberWorld){
        switch (numberWorld){
            case 5:
                skeleton.setAttachment("body", "body_7");
                skeleton.setAttachment("cap", "cap_6");
                skeleton.setAttachment("gun", "gun_6");
                break;
            case 10:
                skeleton.setAttachment("body", "body_1");
                skeleton.setAttachment("cap", "cap_7");
                skeleton.setAttachment("gun", "gun_7");
                break;
            case 15:
                skeleton.setAttachment("body", "body_8");
                skeleton.setAttachment("cap", "cap_7");
                skeleton.setAttachment("gun", "gun_0");
                break;

            default:
                skeleton.setAttachment("body", "body_1");
                skeleton.setAttachment("cap", "cap_7");
                skeleton.setAttachment("gun", "gun_7");
        }
    }

    public void createBody(){
        userData.actor = this;
        userData.userDataType = UserDataType.ENEMY_BOSS;
        userData.velocity = new Vector2(0.15f, 0);
        userData.alive = true;

        // The map object must be a RectangleMapObject, or the cast throws. The size is divided by
        // 720 in place on the object's own rectangle, so 144×216 map pixels become 0.2×0.3 world
        // units.
        Rectangle rectangle = ((RectangleMapObject) object).getRectangle();
        rectangle.setSize(rectangle.getWidth() / 720f, rectangle.getHeight() / 720f);

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // x and y were not scaled in place, so they are divided here, while the width is already
        // scaled. For x=720 and width 0.2, the centre lands at 1 + 0.1 = 1.1.
        bodyDef.position.set(rectangle.getX() / 720f + rectangle.getWidth() / 2f, rectangle.getY() / 720f + rectangle.getHeight() / 2f);
        body = gameScreen.world.createBody(bodyDef);
        // The body starts inactive, and both attack loops test isActive, so the boss neither moves
        // nor attacks until it is activated.
        body.setActive(false);
        // setAsBox takes half extents, so the box matches the scaled rectangle exactly.
        polygonShape.setAsBox(rectangle.getWidth() / 2f, rectangle.getHeight() / 2f);
        fixtureDef.shape = polygonShape;
        fixtureDef.filter.categoryBits = 64;
        // Box2D lets two fixtures collide only when each one's category shares a bit with the
        // other's mask.
        fixtureDef.filter.maskBits = 2179;
        body.setUserData(userData);
        body.createFixture(fixtureDef);
        polygonShape.dispose();


        PolygonShape enemySensorShape = new PolygonShape();
        FixtureDef enemySensorDef = new FixtureDef();
        // The sensor is slightly wider than the body (0.2 wide gives a half-width of 0.111 instead
        // of 0.1) and slightly shorter (h/2.2).
        enemySensorShape.setAsBox(rectangle.getWidth() / 1.8f, rectangle.getHeight() / 2.2f);
        enemySensorDef.shape = enemySensorShape;
        enemySensorDef.filter.categoryBits = 16;
        enemySensorDef.filter.maskBits = 1031;
        // A sensor reports contacts without pushing anything.
        enemySensorDef.isSensor = true;
        body.createFixture(enemySensorDef);
        enemySensorShape.dispose();
    }

    /**
     * Each cycle waits 2 s, starts the grenade animation, waits half its duration, then throws, so
     * throws release mid-animation.
     */
    public void troughtGrenade(){
        Action grenadeActionPrepare = new Action() {
            @Override
            public boolean act(float delta) {
                if(body.isActive() && fire){
                    state.setAnimation(1, "grenade", false);
                }
                return true;
            }
        };

        Action grenadeActionFire = new Action() {
            @Override
            public boolean act(float delta) {
                if(body.isActive() && fire){


                    float velX;

                    // The sign of scaleX gives the facing direction; the speed is picked at random
                    // between 1.5 and 2 each throw.
                    if(skeleton.getScaleX() > 0){
                        velX = random.nextBoolean() ? 2 : 1.5f;
                    }else {
                        velX = random.nextBoolean() ? -2 : -1.5f;
                    }

                    if (!gameScreen.myGame.soundOff) {
                        gameScreen.myGame.grenade_sound.play();
                    }

                    Granata granata = gameScreen.grenadePool.obtain();

                    // The grenade is thrown from the actor's centre with a fixed upward speed of
                    // 2.5.
                    granata.fire(getX() + getWidth() / 2f, getY() + getHeight() / 2f, velX, 2.5f);
                    granata.boom(UserDataType.ENEMY);
                    gameScreen.activeGrenades.add(granata);
                }
                return true;
            }
        };

        // Actions.delay(2f, inner) waits and then runs inner once; repeat(1) adds no extra passes,
        // and forever restarts the whole cycle.
        addAction(Actions.forever(Actions.sequence(
            Actions.delay(2f, Actions.repeat(1, Actions.sequence(
                grenadeActionPrepare,
                Actions.delay(skeleton.getData().findAnimation("grenade").getDuration() / 2f),
                grenadeActionFire
            )))
        )));
    }

    /**
     * One shot every 1.5 s (1.0 s outer delay plus 0.5 s inner delay). Calling this alongside
     * troughtGrenade runs two independent loops.
     */
    public void shoot(){
        Action shotAction = new Action() {
            @Override
            public boolean act(float delta) {

                if(body.isActive() && fire){

                    state.setAnimation(1, "shoot", false);

                    if (!gameScreen.myGame.soundOff) {
                        gameScreen.myGame.enemy_shot.play();
                    }

                    BulletTank bulletTank = gameScreen.bulletTankPool.obtain();
                    // The bullet travels from the shoot_from bone toward the shoot_to bone. Those
                    // bone positions are fresh because act() updates the skeleton before running
                    // actions.
                    bulletTank.fire(shotFromBone.getWorldX(), shotFromBone.getWorldY(), shotToBone.getWorldX(), shotToBone.getWorldY(), bulletEnemySpeed, (short) 256, (short) 4, 3);
                    gameScreen.activeTankBullets.add(bulletTank);
                }

                return true;
            }
        };

        addAction(Actions.forever(Actions.sequence(
            Actions.delay(1.0f, Actions.repeat(1, Actions.sequence(
                Actions.delay(0.5f),
                shotAction
            )))
        )));

    }

    public void hit(){
        if(!isAlreadyDead){
            if (!gameScreen.myGame.soundOff) {
                gameScreen.myGame.enemy_sound.play();
            }

            state.setAnimation(5, "hit_without_health", false);

            // These are exact comparisons, so hit1 and hit2 play only when the counter is exactly
            // 20 or 40. A count of 60 does nothing, and 61 or more kills the boss.
            if(hit == 20){
                state.setAnimation(4, "hit1", false);
            } else if(hit == 40){
                state.setAnimation(4, "hit2", false);
            } else if(hit > 60){
                death();
            }
        }
    }

    public void death(){
        isAlreadyDead = true;

        // This cancels the shooting and grenade loops, so no projectile spawns during the death
        // animation.
        clearActions();

        // The sequence runs the one-shot death step, waits for the full length of the death
        // animation, then removes the actor from the stage.
        addAction(Actions.sequence(
            new Action() {
                @Override
                public boolean act(float delta) {

                    state.setAnimation(1, "death", false);
                    Filter filter = new Filter();
                    filter.categoryBits = 18384;
                    filter.maskBits = 3;
                    // Only fixture 0, the main body, is changed; the sensor keeps its original
                    // filter.
                    body.getFixtureList().get(0).setFilterData(filter); //UPDAte fixture, exclude collide with bullets

                    // Killing the boss pays 10 coins and pulses the coin icon up to 1.2 and then
                    // down to 0.8.
                    gameScreen.coins += 10;
                    gameScreen.labelCoins.setText(gameScreen.coins + " ");
                    gameScreen.coinIcon.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(0.8f, 0.8f, 0.1f)));

                    if (!gameScreen.myGame.soundOff) {
                        gameScreen.myGame.coin.play();
                    }


                    // Unlocking the portal also clears its lock attachment, so the lock disappears
                    // from its skeleton.
                    gameScreen.portalFinish.isLocked = false;
                    gameScreen.portalFinish.skeleton.setAttachment("lock", null);

                    return true;
                }
            },
            Actions.delay(skeleton.getData().findAnimation("death").getDuration()),
            Actions.removeActor()
        ));
    }

    /**
     * Scene2d hit-test in local coordinates, separate from the damage method hit(). When touchable
     * is requested, an actor that is not enabled never matches.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled) return null;
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The stage must draw with a PolygonSpriteBatch, or this cast throws.
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
    }

    @Override
    public void act(float delta) {
        // The animation advances by the frame's raw delta from Gdx.graphics, not by the delta
        // passed to act.
        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        // The skeleton's origin sits at the horizontal centre of the actor's bottom edge.
        skeleton.setPosition(getX() + getWidth() / 2f, getY());
        skeleton.updateWorldTransform();

        // Actions run after the skeleton is posed, so the shot action reads this frame's bone
        // positions.
        super.act(delta);
    }
}
