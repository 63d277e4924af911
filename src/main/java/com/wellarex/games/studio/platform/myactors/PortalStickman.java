/*
 * Places an animated, rotating portal at a rectangle taken from a map, either on the map screen or
 * in a level. Each constructor loads the Spine skeleton first, then builds a static sensor body in
 * that screen's world, then sizes the actor from the rectangle converted to metres. The sensor's
 * filter lets it touch only fixtures whose category includes bit 4. The body's user data points
 * back to this actor, so contact code can reach the portal and its isLocked and level fields.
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
import com.badlogic.gdx.physics.box2d.World;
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
import com.wellarex.games.studio.platform.myscreens.MapGameScreen;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.UserData;

public class PortalStickman extends Actor {

    /**
     * Only the field matching the constructor that was used is set; the other stays null.
     */
    MapGameScreen mapScreen;
    StickmanGameScreen gameScreen;
    MapObject object;

    /**
     * Each portal starts locked at level 1 until other code changes these fields.
     */
    public boolean isLocked = true;
    public int level = 1;

    UserData userData = new UserData();

    public Body body;
    BodyDef bodyDef = new BodyDef();
    PolygonShape polygonShape = new PolygonShape();
    public FixtureDef fixtureDef = new FixtureDef();

    SkeletonData skeletonData;
    public Skeleton skeleton;
    SkeletonRenderer skeletonRenderer;
    public AnimationState state;
    Rectangle rect;


    /**
     * setSize must come after createBody(), because rect is only assigned there and is null before
     * it.
     */
    public PortalStickman(MapGameScreen mapScreen, MapObject object){
        this.mapScreen = mapScreen;
        this.object = object;

        createAnimation();
        createBody(mapScreen.world);
        setSize(rect.getWidth(), rect.getHeight());
    }

    public PortalStickman(StickmanGameScreen gameScreen, MapObject object){
        this.gameScreen = gameScreen;
        this.object = object;

        createAnimation();
        createBody(gameScreen.world);
        setSize(rect.getWidth(), rect.getHeight());
    }

    public void createAnimation(){
        SkeletonJson json;
        json = new SkeletonJson(StickmanTexture.atlasPortal);
        // The scale shrinks the skeleton's units to world metres.
        json.setScale(0.001f);
        skeletonData = json.readSkeletonData(Gdx.files.internal("portal/stickman_portal.json"));
        final AnimationStateData data = new AnimationStateData(skeletonData);
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(-100, 100);
        skeleton.updateWorldTransform();
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(true);
        state = new AnimationState(data);
        state.setTimeScale(1);
        state.setAnimation(0, "rotate", true);

        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);
    }

    public void createBody(World world){
        rect = ((RectangleMapObject) object).getRectangle();
        // The size becomes metres while x and y stay in pixels. Example: a 72×144 px rectangle at
        // (720, 0) becomes 0.1×0.2 m with its centre at (1.05, 0.1).
        rect.setSize(rect.getWidth()/720f, rect.getHeight()/720f);
        //заполняем данные тела
        userData.userDataType = UserDataType.PORTAL;
        userData.width = rect.getWidth();
        userData.height = rect.getHeight();
        userData.alive = true;
        // A static body never moves, so the portal stays fixed where the map puts it.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(rect.getX()/720f + rect.getWidth()/2,
                rect.getY()/720f + rect.getHeight()/2);
        body = world.createBody(bodyDef);
        //габариты фикстуры - это половина высоты и ширины
        polygonShape.setAsBox(rect.getWidth()/2, rect.getHeight()/2);
        fixtureDef.shape = polygonShape;
        //устанавливаем категорию бита
        fixtureDef.filter.categoryBits = 9192;
        // Box2D only reports a contact when each fixture's category overlaps the other's mask.
        // With mask 4, the portal responds only to fixtures whose category has bit 4 set.
        fixtureDef.filter.maskBits = 4;
        // As a sensor, the portal detects overlaps without blocking anything.
        fixtureDef.isSensor = true;
        userData.actor = this;
        body.setUserData(userData);
        body.createFixture(fixtureDef);
        polygonShape.dispose();
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {

        if (touchable && getTouchable() != Touchable.enabled)
            return null;
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        super.draw(batch, parentAlpha);
    }


    @Override
    public void act(float delta) {

        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        // The animation follows the actor, anchored at its bottom-centre, and uses the frame time
        // from Gdx.graphics rather than delta.
        skeleton.setPosition(getX()+(getWidth()/2), getY());
        skeleton.updateWorldTransform();

        super.act(delta);
    }
}
