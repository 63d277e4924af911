/*
 * Pooled projectile actor with a swappable look, joining a scene2d sprite to a Box2D sensor body.
 * A constructor adds it to either a map screen's stage or a game screen's stage and builds the
 * body in that screen's world. switchBullet can change which atlas region it draws. Each shot goes
 * through fire, which sets the collision filter, moves the body to the start point, aims it at the
 * destination at a fixed speed, and starts a timer that clears the alive flag. reset, called when
 * the instance returns to a Pool, parks the body inactive so the same instance can be fired again.
 */
package com.wellarex.games.studio.platform.myactors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.wellarex.games.studio.platform.enums.UserDataType;
import com.wellarex.games.studio.platform.myscreens.MapGameScreen;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.MyGDXGame;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.UserData;

public class BulletStickman
        extends Actor
        implements Pool.Poolable
{
    /**
     * fire and reset move this body; nothing in this class copies its position onto the actor
     * coordinates that draw uses.
     */
    public Body body;
    /**
     * Set as the body's user data; it links back to this actor, tags it BULLET, and holds the
     * alive flag that fire sets and that the timer and reset clear.
     */
    public UserData userData = new UserData();
    BodyDef bodyDef = new BodyDef();
    /**
     * Disposed at the end of createBody, so each instance can build its body only once.
     */
    PolygonShape polygonShape = new PolygonShape();
    FixtureDef fixtureDef = new FixtureDef();
    Fixture fixture;
    /**
     * fire rewrites this filter and reapplies it on every shot.
     */
    Filter filter = new Filter();

    public int getTest1()
    {
        return test1;
    }

    public void setTest1( int test1 )
    {
        this.test1 = test1;
    }

    public int getTest2()
    {
        return test2;
    }

    public void setTest2( int test2 )
    {
        this.test2 = test2;
    }

    public int getTest3()
    {
        return test3;
    }

    public void setTest3( int test3 )
    {
        this.test3 = test3;
    }

    public int getTest4()
    {
        return test4;
    }

    public void setTest4( int test4 )
    {
        this.test4 = test4;
    }

    int test1, test2, test3, test4;

    /**
     * Only the screen given to the constructor is stored; the other field stays null.
     */
    MapGameScreen mapScreen;
    StickmanGameScreen gameScreen;
    /**
     * Replaced by switchBullet; draw always stretches it to the actor's bounds.
     */
    public Sprite sprite;

    public BulletStickman( MapGameScreen mapScreen )
    {

        this.mapScreen = mapScreen;
        sprite = new Sprite( StickmanTexture.atlasCommon.findRegion( "bullet" ) );
        // Matches the x of -10 that reset moves the body to.
        setPosition( -10, 0 );
        setSize( MyGDXGame.HEIGHT30, MyGDXGame.HEIGHT30 );
        setName( "bullet" );
        mapScreen.stage.addActor( this );
        // scene2d ignores a z-index for an actor without a parent, so this call comes after
        // addActor.
        setZIndex( 1 );
        createBody( mapScreen );
    }

    public BulletStickman( StickmanGameScreen gameScreen )
    {

        this.gameScreen = gameScreen;
        sprite = new Sprite( StickmanTexture.atlasCommon.findRegion( "bullet" ) );
        setPosition( -10, 0 );
        setSize( MyGDXGame.HEIGHT30, MyGDXGame.HEIGHT30 );
        setName( "bullet" );
        gameScreen.stage.addActor( this );
        setZIndex( 1 );
        createBody( gameScreen );
    }

    /**
     * Indexes 0 to 3 choose the regions bullet, bullet1, bullet2 and bullet3. Any other value
     * matches no case and keeps the current sprite. The actor size and the body are not changed.
     */
    public void switchBullet( int bullet )
    {
        switch (bullet)
        {

            case 0:
                sprite = new Sprite( StickmanTexture.atlasCommon.findRegion( "bullet" ) );
                break;

            case 1:
                sprite = new Sprite( StickmanTexture.atlasCommon.findRegion( "bullet1" ) );

                break;
            case 2:
                sprite = new Sprite( StickmanTexture.atlasCommon.findRegion( "bullet2" ) );
                break;
            case 3:
                sprite = new Sprite( StickmanTexture.atlasCommon.findRegion( "bullet3" ) );
                break;

        }
    }

    /**
     * Builds a dynamic sensor box at the world origin with gravity scale 0. The bullet therefore
     * keeps the velocity fire gives it and reports contacts without a collision response.
     */
    public void createBody( StickmanGameScreen gameScreen )
    {
        this.userData.actor = BulletStickman.this;
        this.userData.userDataType = UserDataType.BULLET;
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.active = true;
        bodyDef.position.set( 0, 0 );
        body = gameScreen.world.createBody( bodyDef );
        // Half-extents of 0.5 times HEIGHT30 make a box HEIGHT30 wide and tall, the same as the
        // actor.
        polygonShape.setAsBox( MyGDXGame.HEIGHT30 * 0.5f, MyGDXGame.HEIGHT30 * 0.5f );
        fixtureDef.shape = polygonShape;
        fixtureDef.isSensor = true;
        fixture = body.createFixture( fixtureDef );
        body.setUserData( userData );
        body.setGravityScale( 0 );
        // Box2D keeps its own copy of the shape inside the fixture, so freeing the shape here
        // leaves the body intact.
        polygonShape.dispose();
    }

    /**
     * Same body setup as the overload above, built in the map screen's world instead.
     */
    public void createBody( MapGameScreen mapGameScreen )
    {
        this.userData.actor = BulletStickman.this;
        this.userData.userDataType = UserDataType.BULLET;
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.active = true;
        bodyDef.position.set( 0, 0 );
        body = mapGameScreen.world.createBody( bodyDef );
        polygonShape.setAsBox( MyGDXGame.HEIGHT30 * 0.5f, MyGDXGame.HEIGHT30 * 0.5f );
        fixtureDef.shape = polygonShape;
        fixtureDef.isSensor = true;
        fixture = body.createFixture( fixtureDef );
        body.setUserData( userData );
        body.setGravityScale( 0 );
        polygonShape.dispose();
    }

    /**
     * speed is in world units per second and duration is in seconds of stage time.
     */
    public void fire( float startX, float startY, float destinationX, float destinationY, float speed, short category, short mask, float duration )
    {

        // bits 0x20 and 1 are always added to the given mask
        filter.categoryBits = category;
        // Example: a mask of 0x02 becomes 0x23.
        filter.maskBits = (short) (mask | 0x20 | 1);
        this.fixture.setFilterData( filter );
        this.userData.alive = true;
        this.body.setActive( true );
        // The direction below is measured from the body's position, so the body must be moved to
        // the start point first. Otherwise the direction would start from the parked point (-10,
        // 0).
        this.body.setTransform( startX, startY, 0 );
        // head towards the destination at the given speed
        Vector2 direction = new Vector2( destinationX, destinationY );
        direction.sub( body.getPosition() );
        // Example: start (1,1), destination (4,5) and speed 5 give offset (3,4), unit vector
        // (0.6,0.8) and velocity (3,4). A zero offset stays zero after nor, so the bullet does not
        // move.
        direction.nor();
        this.body.setLinearVelocity( direction.scl( speed ) );
        // the bullet is marked as no longer alive once the duration has passed
        Action remove = new Action()
        {
            @Override
            public boolean act( float delta )
            {
                userData.alive = false;
                return true;
            }
        };
        // Earlier timers are not cleared here, so firing twice without reset leaves the first
        // timer able to clear alive too soon. The delay only advances while the stage calls act on
        // this actor.
        addAction( Actions.sequence( Actions.delay( duration ), remove ) );
    }

    /**
     * Called by Pool when the bullet is freed. Clearing actions first keeps a pending timer from
     * ending the next shot, and the inactive body is skipped by the simulation until fire
     * reactivates it.
     */
    @Override
    public void reset()
    {
        clearActions();
        this.userData.alive = false;
        this.body.setActive( false );
        this.body.setTransform( -10, 0, 0 );
        this.body.setLinearVelocity( 0, 0 );

    }

    /**
     * Local-coordinate test over [0,width) by [0,height). A point on the right or top edge is a
     * miss. When touchable is requested and the state is not enabled, the result is null.
     */
    @Override
    public Actor hit( float x, float y, boolean touchable )
    {

        if (touchable && getTouchable() != Touchable.enabled)
            return null;
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    @Override
    public void draw( Batch batch, float parentAlpha )
    {
        super.draw( batch, parentAlpha );
        Color color = getColor();
        // parentAlpha scales the tint's alpha, so a fading parent fades the bullet too.
        batch.setColor( color.r, color.g, color.b, color.a * parentAlpha );
        // Passing the Sprite as a TextureRegion draws only its region at the actor's bounds. The
        // sprite's own position, scale and color are ignored.
        batch.draw( sprite, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation() );
    }
}
