/*
 * Grenade actor backed by a dynamic Box2D body. A constructor builds the sprite and body for one
 * of two screen types and adds the actor to that screen's stage, and fire() launches the body. A
 * boom() call schedules a one-second-delayed action that places a Baam explosion actor; the
 * game-screen variants also query a square around the actor and add to the hit counters of the
 * bodies found. The range queries share the hitBody field and their result replaces
 * hitBodiesArray. reset() parks and deactivates the body so a Pool can reuse the instance.
 */
package com.wellarex.games.studio.platform.myactors;

import static com.wellarex.games.studio.platform.myutils.MyGDXGame.HEIGHT30;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.wellarex.games.studio.platform.enums.UserDataType;
import com.wellarex.games.studio.platform.myscreens.MapGameScreen;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.UserData;

import java.util.ArrayList;

public class Granata extends Actor implements Pool.Poolable {

    public Body body;
    /**
     * Scratch slot the query callbacks overwrite with each reported fixture's body; it carries no
     * meaning between queries.
     */
    Body hitBody = null;
    /**
     * Bodies struck by the last blast; boom swaps in the list the range query returns.
     */
    ArrayList<Body> hitBodiesArray = new ArrayList<Body>();
    Vector3 testPoint = new Vector3();
    public UserData userData = new UserData();
    BodyDef bodyDef = new BodyDef();
    PolygonShape polygonShape = new PolygonShape();
    FixtureDef fixtureDef = new FixtureDef();
    Sprite sprite;
    /**
     * Only one of these two is set, depending on the constructor, and the other stays null;
     * boom(UserDataType) and both range queries read gameScreen.
     */
    StickmanGameScreen gameScreen;
    MapGameScreen mapScreen;


    /**
     * Parks the actor at x -10 and sizes it to 2.3 by 0.77 times HEIGHT30, the same extent as the
     * body's box.
     */
    public Granata(MapGameScreen mapScreen) {
        this.mapScreen=mapScreen;
        sprite = new Sprite(StickmanTexture.atlasCommon.findRegion("grenade"));
        this.setPosition(-10, 0);
        this.setSize(HEIGHT30*2.3f, HEIGHT30*.77f);
        this.setName("grenade");
        this.setZIndex(1);
        createBody(mapScreen);
        mapScreen.stage.addActor(this);
    }

    /**
     * Same setup as the map-screen constructor, but this is the only place gameScreen is set.
     */
    public Granata(StickmanGameScreen gameScreen) {
        this.gameScreen = gameScreen;
        sprite = new Sprite(StickmanTexture.atlasCommon.findRegion("grenade"));
        this.setPosition(-10, 0);
        this.setSize(HEIGHT30*2.3f, HEIGHT30*.77f);
        this.setName("grenade");
        this.setZIndex(1);
        createBody(gameScreen);
        gameScreen.stage.addActor(this);
    }
    /**
     * Tags the body with GRENADE user data pointing back at this actor, so code that finds the
     * body can reach the actor; the body starts at the world origin.
     */
    public void createBody(StickmanGameScreen gameScreen) {
        userData.actor = this;
        userData.userDataType = UserDataType.GRENADE;
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.active = true;
        bodyDef.position.set(0,0);
        body = gameScreen.world.createBody(bodyDef);
        // setAsBox takes half extents: 1.15 and 0.385 times HEIGHT30 give a 2.3 by 0.77 box,
        // matching the actor's size.
        polygonShape.setAsBox(HEIGHT30*1.15f, HEIGHT30*.385f);
        fixtureDef.shape = polygonShape;
        fixtureDef.restitution = .25f;
        // With mask 3 this fixture collides only with fixtures whose category has bit value 1 or
        // 2, subject to their own masks.
        fixtureDef.filter.categoryBits = 8;
        fixtureDef.filter.maskBits = 3;
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        // The fixture keeps its own copy of the shape, so the shape can be freed once the fixture
        // exists.
        polygonShape.dispose();
    }

    public void createBody(MapGameScreen mapScreen) {
        userData.actor = this;
        userData.userDataType = UserDataType.GRENADE;
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.active = true;
        bodyDef.position.set(0, 0);
        body = mapScreen.world.createBody(bodyDef);
        polygonShape.setAsBox(HEIGHT30 * 1.15f, HEIGHT30 * .385f);
        fixtureDef.shape = polygonShape;
        fixtureDef.restitution = .25f;
        fixtureDef.filter.categoryBits = 8;
        fixtureDef.filter.maskBits = 3;
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        polygonShape.dispose();
    }

    /**
     * Moves the body to world point x,y at angle 0 and applies the impulse at the centre of mass,
     * so it adds no spin; the fixed 2 rad/s angular velocity supplies the tumble. The velocity
     * change is the impulse divided by the body's mass.
     */
    public void fire(float x, float y, float xImp, float yImp) {
        body.setActive(true);
        userData.alive=true;
        body.setTransform(x , y, 0);
        body.applyLinearImpulse(xImp, yImp, body.getWorldCenter().x, body.getWorldCenter().y, true);
        body.setAngularVelocity(2f);
    }

    /**
     * The action runs once, after one second of stage time. userDataType names the thrower: HERO
     * searches for ENEMY and TANK bodies, ENEMY searches for HERO bodies, and any other value
     * makes no query, so hitBodiesArray stays empty.
     */
    public void boom(final UserDataType userDataType) {
        final Action removeAction = new Action() {
            @Override
            public boolean act(float delta) {
                userData.alive=false;
                Baam baam = new Baam(gameScreen);
                baam.setPosition(Granata.this.getX(), Granata.this.getY());
                gameScreen.stage.addActor(baam);
                // HEIGHT30*2/2 is just HEIGHT30, so the box is 2*HEIGHT30 square and centred on
                // the actor's x and y, not the body's position. With HEIGHT30 at 0.5 and the actor
                // at (3, 1), it spans x 2.5 to 3.5 and y 0.5 to 1.5.
                float boomX = HEIGHT30 *2 / 2f;
                float boomY = HEIGHT30 *2 / 2f;
                hitBodiesArray.clear();
                if (userDataType == UserDataType.HERO) {
                    hitBodiesArray = getEnemyInRange(getX(), getY(), boomX, boomY);
                } else if (userDataType == UserDataType.ENEMY) {
                    hitBodiesArray = getHeroInRange(getX(), getY(), boomX, boomY);
                }
                if (hitBodiesArray.size() > 0)
                    for (Body b : hitBodiesArray) {
                        if (b != null) {

                        // Each body found must carry UserData. An ENEMY entry's actor must be an
                        // EnemyStickman and a TANK entry's actor a Tank, or the casts throw.
                        UserData d = (UserData) b.getUserData();
                        if (d.userDataType == UserDataType.ENEMY) {
                            EnemyStickman enemyStickman = (EnemyStickman) d.getActor();
                            // Adds 3 to the target's hit counter before hit() runs; the hero gets
                            // only the hit() call.
                            enemyStickman.hit += 3;
                            enemyStickman.hit();
                        }
                        else if (d.userDataType == UserDataType.TANK) {
                            Tank tank = (Tank) d.getActor();
                            tank.hit += 3;
                            tank.hit();
                        }
                        else if (d.userDataType == UserDataType.HERO) {
                            gameScreen.hero.hit();
                        }
                    }
                    }
                return true;
            }
        };
        this.addAction(Actions.sequence(Actions.delay(1), removeAction));
    }

    /**
     * Visual-only variant: it clears alive and places the Baam, with no query or damage.
     */
    public void boom(MapGameScreen mapScreen) {
        final MapGameScreen mMapScreen = mapScreen;
        final Action removeAction = new Action() {
            @Override
            public boolean act(float delta) {
                userData.alive=false;
                Baam baam = new Baam(mMapScreen);
                baam.setPosition(Granata.this.getX(), Granata.this.getY());
                mMapScreen.stage.addActor(baam);
                return true;
            }
        };
        this.addAction(Actions.sequence(Actions.delay(1), removeAction));
    }

    /**
     * Same blast as boom(UserDataType), but the Baam and the hero hit go to the passed screen,
     * while the range queries still use the gameScreen field's world.
     */
    public void boom(final UserDataType userDataType, StickmanGameScreen gameScreen) {
        final StickmanGameScreen mGameScreen = gameScreen;
        final Action removeAction = new Action() {
            @Override
            public boolean act(float delta) {
                userData.alive=false;
                Baam baam = new Baam(mGameScreen);
                baam.setPosition(Granata.this.getX(), Granata.this.getY());
                mGameScreen.stage.addActor(baam);
                float boomX = HEIGHT30 *2/ 2f;
                float boomY = HEIGHT30 *2/ 2f;
                hitBodiesArray.clear();
                if (userDataType == UserDataType.HERO) {
                    hitBodiesArray = getEnemyInRange(getX(), getY(), boomX, boomY);
                } else if (userDataType == UserDataType.ENEMY) {
                    hitBodiesArray = getHeroInRange(getX(), getY(), boomX, boomY);
                }
                if (hitBodiesArray.size() > 0)
                    for (Body b : hitBodiesArray) {
                        if (b != null) {
                            UserData d = (UserData) b.getUserData();
                            if (d.userDataType == UserDataType.ENEMY) {
                                EnemyStickman enemyStickman = (EnemyStickman) d.getActor();
                                enemyStickman.hit += 3;
                                enemyStickman.hit();
                            } else if (d.userDataType == UserDataType.TANK) {
                                Tank tank = (Tank) d.getActor();
                                tank.hit += 3;
                                tank.hit();
                            } else if (d.userDataType == UserDataType.HERO) {
                            mGameScreen.hero.hit();
                            }
                        }
                    }
                return true;
            }
        };
        this.addAction(Actions.sequence(Actions.delay(1), removeAction));
    }

    /**
     * QueryAABB reports every fixture whose bounding box overlaps x±boomX, y±boomY, so a body with
     * several fixtures is reported once per fixture; the identity check keeps one entry per body.
     */
    public ArrayList<Body> getEnemyInRange(float x, float y, float boomX, float boomY) {
        final ArrayList<Body> list = new ArrayList<Body>();
        gameScreen.world.QueryAABB(new QueryCallback() {
            boolean alreadyInArray;
            @Override
            public boolean reportFixture(Fixture fixture) {
                alreadyInArray = false;
                hitBody = fixture.getBody();
                if (hitBody != null) {
                    UserData userData = (UserData) hitBody.getUserData();
                    if (userData.getUserDataType() == UserDataType.ENEMY || userData.getUserDataType() == UserDataType.TANK) {
                        for (Body b : list) {
                            if (b == hitBody) alreadyInArray = true;
                        }
                        if (!alreadyInArray)
                            list.add(hitBody);
                    }
                }
                // Returning true keeps the query going over all fixtures in the box.
                return true;
            }
        }, x - boomX, y - boomY, x + boomX, y + boomY);
        return list;
    }

    /**
     * Lacks the duplicate check, so a hero body with two fixtures in the box is listed twice, and
     * boom then calls hero.hit() once for each entry.
     */
    public ArrayList<Body> getHeroInRange(float x, float y, float boomX, float boomY) {
        final ArrayList<Body> list = new ArrayList<Body>();
        gameScreen.world.QueryAABB(new QueryCallback() {
            @Override
            public boolean reportFixture(Fixture fixture) {
                hitBody = fixture.getBody();
                if (hitBody != null) {
                    UserData userData = (UserData) hitBody.getUserData();
                    if (userData.getUserDataType() == UserDataType.HERO) {
                        list.add(hitBody);
                    }
                }
                return true;
            }
        }, x - boomX, y - boomY, x + boomX, y + boomY);
        return list;
    }


    /**
     * Called when the pool takes the grenade back: the body moves to the actor's start x of -10,
     * its velocities are zeroed and it leaves the simulation until fire() activates it again.
     */
    @Override
    public void reset() {
        userData.alive=false;
        body.setTransform(new Vector2(-10, 0), 0);
        body.setLinearVelocity(0, 0);
        body.setActive(false);
        body.setAngularVelocity(0);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.getTouchable() != Touchable.enabled) return null;
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // The sprite is drawn half a width right and half a height down from the actor's position,
        // tinted with the actor's alpha multiplied by the parent's.
        batch.draw(sprite, getX()+getWidth()/2, getY()-getHeight()/2, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
