/*
 * Flies an animated plane across the top of the screen and drops boxes or bombs from it. The
 * constructor loads a Spine skeleton with three looping tracks, then createBody() builds an
 * inactive kinematic sensor body from a rectangle map object. Calling box() or bombing() moves the
 * body just past the camera's right edge, activates it and schedules drop actions. Each drop reads
 * the actor's current position, not the body's. act() keeps the skeleton pinned to the actor every
 * frame, and draw() renders it.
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
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.UserData;

public class PlaneStickman extends Actor{

    /**
     * Both launch methods set this to true, box() included, and nothing in this class sets it back
     * to false.
     */
    public boolean bombing = false;
    public boolean boxing = false;

    BodyDef bodyDef = new BodyDef();
    PolygonShape polygonShape = new PolygonShape();
    FixtureDef fixtureDef = new FixtureDef();

    public Body body;
    float width;
    float height;
    UserData userData = new UserData();
    public int hit = 0;

    StickmanGameScreen gameScreen;
    MapObject object;

    SkeletonData skeletonData;
    public Skeleton skeleton;
    SkeletonRenderer skeletonRenderer;
    public AnimationState state;

    int countShots;
    float delay;

    public boolean alreadyUp;
    /**
     * Set to the camera's x position at the moment of launch, before the body is moved off screen.
     */
    public float middlePointToFlight;


    /**
     * Tracks 0, 1 and 2 loop at the same time, so the flight, rotate and eyes animations are
     * blended on one skeleton rather than played in turn.
     */
    public PlaneStickman(StickmanGameScreen gameScreen, MapObject object){
        this.gameScreen = gameScreen;
        this.object = object;

        SkeletonJson json;
        json = new SkeletonJson(StickmanTexture.atlasPlaneHero);
        json.setScale(0.00075f);
        skeletonData = json.readSkeletonData(Gdx.files.internal("planeHero/planeHero.json"));
        final AnimationStateData data = new AnimationStateData(skeletonData);
        skeleton = new Skeleton(skeletonData);
        // This start position only lasts until the first act(), which moves the skeleton to the
        // actor.
        skeleton.setPosition(100, 100);
        skeleton.updateWorldTransform();
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(true);
        state = new AnimationState(data);
        state.setTimeScale(1);
        state.setAnimation(0, "flight", true);
        state.setAnimation(1, "rotate", true);
        state.setAnimation(2, "eyes", true);
        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);
        countShots = 0;
        delay = 0.3f;
        createBody();
    }

    public void createBody(){

        userData.userDataType = UserDataType.HERO_PLANE;
        userData.actor = this;
        userData.velocity = new Vector2(-0.55f,0);
        userData.alive = true;

        // The object must be a RectangleMapObject or this cast throws.
        Rectangle rectangleBody = ((RectangleMapObject) object).getRectangle();

        // The size is converted to metres first, so every later getWidth()/getHeight() here is
        // already in metres, while x and y stay in pixels and are divided separately. Example:
        // x=1440 px, width=144 px gives width 0.2 m and centre x = 1440/720 + 0.1 = 2.1 m.
        rectangleBody.setSize(rectangleBody.getWidth()/720f, rectangleBody.getHeight()/720f);

        bodyDef.type = BodyDef.BodyType.KinematicBody;
        //рассчитываем положение тела в метрах по формуле: координата(пиксели)/720
        bodyDef.position.set(rectangleBody.getX()/720f + rectangleBody.getWidth()/2,
                rectangleBody.getY()/720f + rectangleBody.getHeight()/2);

        body = this.gameScreen.world.createBody(bodyDef);

        // Dividing by 2.2 instead of 2 makes the fixture narrower than the actor: with a 0.2 m
        // width the half-width is about 0.091 m rather than 0.1 m.
        polygonShape.setAsBox(rectangleBody.getWidth()/2.2f, rectangleBody.getHeight()/2);

        fixtureDef.shape = polygonShape;
        //устанавливаем категорию бита
        fixtureDef.filter.categoryBits = 8;


        // As a sensor, the fixture reports contacts but gets no collision response.
        fixtureDef.isSensor = true;


        userData.width = rectangleBody.getWidth();
        userData.height = rectangleBody.getHeight();

        setSize(rectangleBody.getWidth(),rectangleBody.getHeight());

        body.setUserData(userData);

        body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so disposing it here does not affect the body.
        polygonShape.dispose();

        // The body takes no part in the simulation until box() or bombing() activates it.
        body.setActive(false);
    }

    public void box(){

        bombing = true;
        alreadyUp = false;

        middlePointToFlight = gameScreen.stage.getCamera().position.x;
        // The plane starts one actor width beyond the camera's right edge, at height
        // CAMERA_HEIGHT. Example: camera x=5 and CAMERA_WIDTH=4 with a 0.2 m width give x = 5 + 2
        // + 0.2 = 7.2.
        body.setTransform((gameScreen.stage.getCamera().position.x + MyGDXGame.CAMERA_WIDTH/2) + getWidth(),
                MyGDXGame.CAMERA_HEIGHT, 0f);
        body.setActive(true);
        // Only userData.velocity changes here; the body's own velocity is not set.
        userData.velocity = new Vector2(-0.9f,-0.2f);

        Action boxAction = new Action() {
            @Override
            public boolean act(float delta) {

                // If the plane was deactivated during the wait, no box is spawned.
                if(body.isActive()){

                    Box box = new Box(gameScreen);

                    box.body.setTransform(getX()+(getWidth()/2),getY()+(getHeight()/2), 0);
                    box.body.setActive(true);

                    gameScreen.stage.addActor(box);
                }
                return true;
            }
        };

        // The box drops once, 3.5 seconds after launch.
        addAction(Actions.sequence(Actions.delay(3.5f), boxAction));
    }

    public void bombing(){
        bombing = true;
        alreadyUp = false;

        middlePointToFlight = gameScreen.stage.getCamera().position.x;
        body.setTransform((gameScreen.stage.getCamera().position.x + MyGDXGame.CAMERA_WIDTH/2) + getWidth(),
                MyGDXGame.CAMERA_HEIGHT, 0);
        body.setActive(true);
        userData.velocity = new Vector2(-0.7f,-0.2f);

        // repeat(1, …) wraps a single drop followed by a 0.5 s wait, and forever() loops it, so
        // while the body is active a bomb falls every half second. The loop keeps running after
        // deactivation but then spawns nothing.
        addAction(Actions.forever(Actions.sequence(Actions.repeat(1,( Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                if(body.isActive()){
                    Bomb bomb = gameScreen.bombPool.obtain();
                    // The bomb appears at the actor's centre. The two short values are passed on
                    // unchanged to Bomb.create.
                    bomb.create(getX() + getWidth()/2, getY() + getHeight()/2, (short) 2048, (short) 64);
                    gameScreen.activeBombs.add(bomb);
                }
                return true;
            }
        }, Actions.delay(0.5f)))))));
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {

        // When touchability matters, a disabled actor never reports a hit. Otherwise the point
        // must lie inside the actor's local bounds, with the right and top edges excluded.
        if (touchable && getTouchable() != Touchable.enabled)
            return null;
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The stage's batch must be a PolygonSpriteBatch, or this cast throws.
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        super.draw(batch, parentAlpha);
    }


    @Override
    public void act(float delta) {

        // The animation advances by the frame time from Gdx.graphics, not by the delta passed in.
        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        // The skeleton's root sits at the bottom-centre of the actor.
        skeleton.setPosition(getX()+(getWidth()/2), getY());
        skeleton.updateWorldTransform();

        super.act(delta);
    }

}
