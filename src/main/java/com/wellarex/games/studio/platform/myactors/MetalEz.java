/*
 * Static sensor platform built from a rectangle map object. createBody converts the rectangle to
 * world units and places a PLATFORM-tagged box body at its centre. The constructor then sizes the
 * actor to match, and draw paints the "ez" sprite over it. Because the fixture is a sensor, it
 * reports contacts but pushes nothing.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.wellarex.games.studio.platform.enums.UserDataType;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.UserData;

public class MetalEz extends Actor {

    Body body;
    Sprite sprite;
    Rectangle rect;
    StickmanGameScreen gameScreen;
    int test1;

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

    int test2;

    public int getTest3() {
        return test3;
    }

    public void setTest3(int test3) {
        this.test3 = test3;
    }

    int test3;

    public int getTest4() {
        return test4;
    }

    public void setTest4(int test4) {
        this.test4 = test4;
    }

    int test4;

    UserData userData = new UserData();
    MapObject object;
    BodyDef bodyDef = new BodyDef();
    PolygonShape polygonShape = new PolygonShape();
    FixtureDef fixtureDef = new FixtureDef();


    /**
     * createBody must run before setSize, because it assigns rect.
     */
    public MetalEz(StickmanGameScreen gameScreen, MapObject object) {
        this.gameScreen = gameScreen;
        this.object = object;
        sprite = new Sprite(StickmanTexture.atlasCommon.findRegion("ez"));
        createBody();
        setSize(rect.getWidth(), rect.getHeight());
    }

    public void createBody() {
        // The object must be a RectangleMapObject. The rectangle is the object's own, so the size
        // change alters the map object too, while x and y stay in pixels.
        rect = ((RectangleMapObject) object).getRectangle();
        // map pixels to world units
        rect.setSize(rect.getWidth() / 720f, rect.getHeight() / 720f);
        userData.userDataType = UserDataType.PLATFORM;
        userData.width = rect.getWidth();
        userData.height = rect.getHeight();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        // Box2D places a body by its centre: a rectangle at (720, 1440) pixels sized 360 by 72
        // becomes 0.5 by 0.1, centred at (1.25, 2.05).
        bodyDef.position.set(rect.getX() / 720f + rect.getWidth() / 2f, rect.getY() / 720f + rect.getHeight() / 2f);
        body = gameScreen.world.createBody(bodyDef);
        polygonShape.setAsBox(rect.getWidth() / 2, rect.getHeight() / 2);
        fixtureDef.shape = polygonShape;
        // Mask 404 is 4+16+128+256, so only fixtures in those categories register contact with
        // this sensor.
        fixtureDef.filter.categoryBits = 32;
        fixtureDef.filter.maskBits = 404;
        fixtureDef.isSensor = true;
        userData.actor = this;
        body.setUserData(userData);
        body.createFixture(fixtureDef);
        polygonShape.dispose();
    }



    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Returns this actor only for points inside its local 0..width by 0..height bounds, or
        // null when touch is required but disabled.
        if (touchable && this.getTouchable() != Touchable.enabled) return null;
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(sprite, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
