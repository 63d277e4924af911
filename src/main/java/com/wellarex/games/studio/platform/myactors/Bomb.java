/*
 * A pooled falling bomb whose actor and Box2D sensor body are built once for each pool object and
 * then reused. The constructor builds them and parks them, create() wakes one at a drop point with
 * the caller's collision filter, and reset() parks it again when the pool takes it back.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.wellarex.games.studio.platform.enums.UserDataType;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.UserData;

/**
 * Pooled bomb dropped by a plane: a falling Box2D sensor. While pooled, the body is inactive and
 * parked at (-10, 0). The contact listener marks it dead when it meets the ground or its target.
 */
public class Bomb extends Actor implements Pool.Poolable {
    public Body body;
    public UserData userData = new UserData();
    Fixture fixture;
    /**
     * One Filter is kept per bomb and reapplied on every create, so no filter object is allocated
     * for each drop.
     */
    Filter filter = new Filter();
    Sprite sprite;

    public Bomb(StickmanGameScreen gameScreen) {
        sprite = new Sprite(StickmanTexture.atlasCommon.findRegion("bomb"));
        setPosition(-10, 0);
        setSize(MyGDXGame.HEIGHT30, MyGDXGame.HEIGHT30);
        setName("bomb");
        // The actor joins the stage once, at construction, and stays there while pooled, still
        // placed at (-10, 0).
        gameScreen.stage.addActor(this);

        userData.actor = this;
        // It is typed GRENADE, because UserDataType has no bomb type, so any switch on the type
        // treats it as a grenade.
        userData.userDataType = UserDataType.GRENADE;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // The body starts inactive, so it takes no part in world steps or contacts until create()
        // wakes it.
        bodyDef.active = false;
        bodyDef.position.set(-10, 0);
        body = gameScreen.world.createBody(bodyDef);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(MyGDXGame.HEIGHT30 * 0.5f, MyGDXGame.HEIGHT30 * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        // As a sensor it reports contacts but is never pushed or stopped by what it touches, so it
        // falls straight through until it is marked dead.
        fixtureDef.isSensor = true;
        fixture = body.createFixture(fixtureDef);
        body.setUserData(userData);
        // createFixture copies the shape into the fixture, so the native shape can be freed at
        // once.
        polygonShape.dispose();
    }

    /**
     * Wakes the bomb at x, y to fall. The ground (1) is always added to the given mask.
     */
    public void create(float x, float y, short category, short mask) {
        filter.categoryBits = category;
        // For example, a mask of 4 becomes 5 (4 | 1), and a mask that already has bit 1 is left
        // unchanged.
        filter.maskBits = (short) (mask | 1);
        fixture.setFilterData(filter);
        userData.alive = true;
        body.setActive(true);
        body.setTransform(x, y, 0);
        // Zeroing the velocity stops a reused bomb from keeping the fall speed of its last drop.
        body.setLinearVelocity(0, 0);
    }

    @Override
    public void reset() {
        // Pool.free calls this when a bomb is handed back, and it undoes create: the bomb is dead,
        // asleep and parked at (-10, 0).
        userData.alive = false;
        body.setActive(false);
        body.setTransform(-10, 0, 0);
        body.setLinearVelocity(0, 0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplying by parentAlpha lets a fade on a parent group also fade the bomb.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(sprite, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
