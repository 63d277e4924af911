/*
 * Places a static mine in the Box2D world from a rectangle map object and draws it as a looping
 * Spine animation. The constructor loads the skeleton, starts the "flash" animation, builds the
 * body and then sizes the actor from the converted rectangle. The body's user data is tagged MINE
 * and points back to this actor. Each frame, act() advances the animation and pins the skeleton to
 * the actor's position, and draw() renders that skeleton.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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

public class Mina extends Actor {

    StickmanGameScreen gameScreen;
    public Body body;
    UserData userData = new UserData();
    BodyDef bodyDef = new BodyDef();
    PolygonShape polygonShape = new PolygonShape();
    public FixtureDef fixtureDef = new FixtureDef();
    SkeletonData skeletonData;
    public AnimationState state;
    public Skeleton skeleton;
    SkeletonRenderer skeletonRenderer;
    MapObject object;
    Rectangle rect;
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

    public Mina(StickmanGameScreen gameScreen, MapObject object) {
        this.gameScreen = gameScreen;
        this.object = object;

        SkeletonJson json = new SkeletonJson(StickmanTexture.atlasMine);
        json.setScale(0.0005f);
        skeletonData = json.readSkeletonData(Gdx.files.internal("mina/mine.json"));
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        skeleton = new com.esotericsoftware.spine.Skeleton(skeletonData);
        skeleton.setPosition(-100, 100);
        skeleton.updateWorldTransform();
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(true);
        state = new AnimationState(animationStateData);
        state.setTimeScale(1);

        state.setAnimation(0, "flash", true);

        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);

        // createBody() assigns rect, so setSize must come after it. The actor then takes the
        // rectangle's world-unit size, for example 2 by 1 for a 1440 by 720 map rectangle.
        createBody();
        setSize(rect.getWidth(), rect.getHeight());

    }


    /**
     * Rescales the rectangle returned by the map object in place, so it must run only once per
     * object. A second call would divide the size by 720 again.
     */
    public void createBody() {
        rect = ((RectangleMapObject) object).getRectangle();
        // map units are converted to world units (720 per meter)
        rect.setSize(rect.getWidth() / 720f, rect.getHeight() / 720f);
        userData.userDataType = UserDataType.MINE;
        userData.width = rect.getWidth();
        userData.height = rect.getHeight();
        userData.alive = true;

        bodyDef.type = BodyDef.BodyType.StaticBody;
        // The rectangle's x and y are still in map units and are divided here, then offset by half
        // the size to give the centre. For a 1440 by 720 rectangle at (7200, 0), the centre is
        // (11, 0.5).
        bodyDef.position.set((rect.getX() / 720f) + rect.getWidth() / 2f, (rect.getY() / 720f) + rect.getHeight() / 2f);
        body = gameScreen.world.createBody(bodyDef);
        polygonShape.setAsBox(rect.getWidth() / 2f, rect.getHeight() / 2f);
        fixtureDef.shape = polygonShape;
        // Box2D filtering needs both fixtures to accept each other, so this sensor only reports
        // contacts with fixtures whose category includes bit 4.
        fixtureDef.filter.categoryBits = 4096;
        fixtureDef.filter.maskBits = 4;
        fixtureDef.isSensor = true;
        userData.actor = this;

        body.setUserData(userData);
        body.createFixture(fixtureDef);
        // createFixture copies the shape, so it can be freed here. The field is never recreated,
        // which is another reason createBody must not run twice.
        polygonShape.dispose();

    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled) return null;
        // Hit testing uses local coordinates with half-open bounds. An actor of zero width or
        // height never reports a hit.
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    public void draw(Batch batch, float parentAlpha) {
        // The stage's batch must be a PolygonSpriteBatch, or this cast throws.
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        super.draw(batch, parentAlpha);
    }

    public void act(float delta) {
        // The animation advances by the graphics frame time, not by the delta passed to act().
        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        // Puts the skeleton root at the actor's bottom centre. updateWorldTransform must follow so
        // the bones use the new position before draw().
        skeleton.setPosition(getX() + getWidth() / 2, getY());
        skeleton.updateWorldTransform();
        super.act(delta);
    }
}
