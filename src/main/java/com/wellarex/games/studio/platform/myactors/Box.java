/*
 * A supply box that pairs a Spine skeleton, read from box/box.json with the box atlas, with a
 * dynamic Box2D body made in the screen's world. Each act() advances the animation and places the
 * skeleton at the actor's bottom centre, and draw() renders it.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.wellarex.games.studio.platform.enums.UserDataType;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.UserData;

/**
 * Supply box dropped by the hero's plane, drawn with a Spine skeleton. Its dynamic body starts
 * inactive; PlaneStickman places and wakes it. It lands on the ground (1) and platforms (2), and
 * the hero (4) picks it up.
 */
public class Box extends Actor {
    public Body body;
    UserData userData = new UserData();
    public AnimationState state;
    public Skeleton skeleton;
    SkeletonRenderer skeletonRenderer = new SkeletonRenderer();

    public Box(StickmanGameScreen gameScreen) {
        SkeletonJson json = new SkeletonJson(StickmanTexture.atlasBox);
        // This scale turns the skeleton's units into world units, so the art fits the 0.2-unit
        // box.
        json.setScale(0.0005f);
        skeleton = new Skeleton(json.readSkeletonData(Gdx.files.internal("box/box.json")));
        state = new AnimationState(new AnimationStateData(skeleton.getData()));
        // The renderer treats the atlas as premultiplied-alpha art when it blends.
        skeletonRenderer.setPremultipliedAlpha(true);
        // The body's half extents are taken from this size: 0.2 / 2 gives a box 0.1 each side of
        // its centre.
        setSize(0.2f, 0.2f);

        userData.actor = this;
        userData.userDataType = UserDataType.BOX;
        userData.width = getWidth();
        userData.height = getHeight();
        // The box is alive from construction, even while its body is still inactive.
        userData.alive = true;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.active = false;
        body = gameScreen.world.createBody(bodyDef);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(getWidth() / 2, getHeight() / 2);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.filter.categoryBits = 9192;
        fixtureDef.filter.maskBits = 1 | 2 | 4;
        body.createFixture(fixtureDef);
        // The contact listener reads this user data to find the box's type and actor.
        body.setUserData(userData);
        polygonShape.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The cast requires the stage to draw with a PolygonSpriteBatch; any other Batch throws a
        // ClassCastException here.
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        // The animation advances by the frame time from Gdx.graphics rather than the delta passed
        // to act.
        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);
        // The skeleton's x is the actor's horizontal centre (x + 0.1) and its y is the actor's
        // bottom edge.
        skeleton.setPosition(getX() + getWidth() / 2, getY());
        skeleton.updateWorldTransform();
        super.act(delta);
    }
}
