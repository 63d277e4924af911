/*
 * Defines a flying enemy built from a rectangle map object. It has a kinematic sensor body, a
 * three-track looping Spine animation and user data tagged ENEMY_PLANE that carries a velocity
 * vector. The body is created inactive. shoot() schedules a burst of pooled bombs, which only
 * spawn while the body is active, and uses the bombing flag to mark the burst as running. hit()
 * counts damage, plays escalating hit animations and, on the sixth hit, switches to the death
 * animation. It also sets a downward velocity and awards coins on the shared game screen. act()
 * and draw() keep the skeleton aligned with the actor and render it.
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
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.wellarex.games.studio.platform.enums.UserDataType;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.UserData;

public class PlaneEnemy extends Actor {
    StickmanGameScreen gameScreen;
    public Body body;
    BodyDef bodyDef = new BodyDef();
    PolygonShape polygonShape = new PolygonShape();
    FixtureDef fixtureDef = new FixtureDef();
    UserData userData = new UserData();
    SkeletonData skeletonData;
    public AnimationState state;
    public Skeleton skeleton;
    SkeletonRenderer skeletonRenderer;
    MapObject object;
    float width, height;
    public int hit = 0;
    int countShots;
    public boolean bombing = false;
    float delay;
    public boolean isAlreadyDead;

    public PlaneEnemy(StickmanGameScreen gameScreen, MapObject object) {
        this.gameScreen = gameScreen;
        this.object = object;

        SkeletonJson json = new SkeletonJson(StickmanTexture.atlasPlaneEnemy);
        json.setScale(0.00075f);
        skeletonData = json.readSkeletonData(Gdx.files.internal("plane_enemy/plane_enemy.json"));
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        skeleton = new com.esotericsoftware.spine.Skeleton(skeletonData);
        skeleton.setPosition(100, 100);
        skeleton.updateWorldTransform();
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(true);
        state = new AnimationState(animationStateData);
        state.setTimeScale(1);

        // Tracks 0 to 2 loop together, while hit() uses track 4, so damage animations layer over
        // flight without replacing it.
        state.setAnimation(0, "flight", true);
        state.setAnimation(1, "rotate", true);
        state.setAnimation(2, "eyes_and_cup", true);

        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);

        countShots = 0;
        delay = 0.3f;

        createBody();

    }

    public void createBody() {

        userData.userDataType = UserDataType.ENEMY_PLANE;
        userData.actor = this;
        // The velocity is only stored in user data and is not applied to the body here. hit()
        // replaces it with (0, -1) on death.
        userData.velocity = new Vector2(-0.9f, 0);
        userData.alive = true;


        Rectangle rect = ((RectangleMapObject) object).getRectangle();
        // map units are converted to world units (720 per meter)
        rect.setSize(rect.getWidth() / 720f, rect.getHeight() / 720f);

        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set((rect.getX() / 720f) + rect.getWidth() / 2f, (rect.getY() / 720f) + rect.getHeight() / 2f);
        body = gameScreen.world.createBody(bodyDef);
        // Dividing the width by 2.2 makes the sensor narrower than the actor. A 2-unit-wide plane
        // gets a box about 1.82 wide.
        polygonShape.setAsBox(rect.getWidth() / 2.2f, rect.getHeight() / 2f);
        fixtureDef.shape = polygonShape;
        fixtureDef.filter.categoryBits = 64;
        // Mask 129 accepts fixtures whose categories include bit 1 or bit 128.
        fixtureDef.filter.maskBits = 129;
        fixtureDef.isSensor = true;

        userData.width = rect.getWidth();
        userData.height = rect.getHeight();

        setSize(rect.getWidth(), rect.getHeight());

        body.setUserData(userData);
        body.createFixture(fixtureDef);
        polygonShape.dispose();

        // The body starts inactive. Shots fired by shoot() produce no bombs until it is activated.
        body.setActive(false);
    }


    /**
     * Timeline: three rounds of a 0.3 s wait followed by a shot, then a 2 s pause, then bombing
     * resets to false. A burst therefore lasts about 2.9 s. Calling again while a burst runs adds
     * a second, overlapping sequence.
     */
    public void shoot() {
        bombing = true;
        Action shoot = new Action() {
            @Override
            public boolean act(float delta) {
                if (body.isActive()) {
                    Bomb bomb = gameScreen.bombPool.obtain();
                    // Each bomb starts at the actor's centre, using the position at the moment the
                    // shot fires rather than when shoot() was called.
                    bomb.create(getX() + getWidth() / 2, getY() + getHeight() / 2, (short) 512, (short) 4);
                    gameScreen.activeBombs.add(bomb);
                }
                return true;
            }
        };
        Action reset = new Action() {
            @Override
            public boolean act(float delta) {
                bombing = false;
                return true;
            }
        };
        addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.delay(0.3f), shoot)), Actions.delay(2), reset));
    }

    /**
     * Each call raises the hit counter. Hits 1 to 5 play "hit1" to "hit5" once on track 4. The
     * sixth marks the plane dead, and isAlreadyDead then makes every later call do nothing.
     */
    public void hit() {
        if(!isAlreadyDead) {
            hit++;
            if (hit == 1) {
                state.setAnimation(4, "hit1", false);
            } else if (hit == 2) {
                state.setAnimation(4, "hit2", false);
            } else if (hit == 3) {
                state.setAnimation(4, "hit3", false);
            } else if (hit == 4) {
                state.setAnimation(4, "hit4", false);
            } else if (hit == 5) {
                state.setAnimation(4, "hit5", false);
            } else if (hit == 6) {
                isAlreadyDead = true;
                state.setAnimation(4, "hit_and_death", false);
                // A new downward vector replaces the leftward one in user data.
                userData.velocity = new Vector2(0f, -1f);
                // Adds three coins and refreshes the label text to match. The icon then pulses to
                // 1.1 and then 0.9 over 0.2 s, and the coin sound plays unless sound is off.
                gameScreen.coins += 3;
                gameScreen.labelCoins.setText(gameScreen.coins + " ");
                gameScreen.coinIcon.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.scaleTo(0.9f, 0.9f, 0.1f)));
                if (!gameScreen.myGame.soundOff)
                    gameScreen.myGame.coin.play();
            }
        }

    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled) return null;
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    public void draw(Batch batch, float parentAlpha) {
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        super.draw(batch, parentAlpha);
    }

    public void act(float delta) {
        // Advances by the graphics frame time, not the act() delta. The skeleton is then
        // re-anchored at the actor's bottom centre, and its world transform is refreshed before
        // drawing.
        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        skeleton.setPosition(getX() + getWidth() / 2, getY());
        skeleton.updateWorldTransform();
        super.act(delta);
    }

}
