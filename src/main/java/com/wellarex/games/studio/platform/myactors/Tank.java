/*
 * An enemy tank that pairs a Spine skeleton, used for looks and gun positions, with a Box2D body,
 * used for collisions, both built in the constructor from a map rectangle. Each frame, act
 * advances the animation, pins the skeleton to the actor and refreshes bone positions before
 * running actions, so the repeating shot started by shoot fires from current bone positions. hit()
 * plays a damage animation for each hit count; at six or more it calls death. death changes the
 * collision filter, spawns an explosion, pays two coins and removes the actor.
 */
package com.wellarex.games.studio.platform.myactors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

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
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.wellarex.games.studio.platform.enums.UserDataType;
import com.wellarex.games.studio.platform.myscreens.StickmanGameScreen;
import com.wellarex.games.studio.platform.myutils.StickmanTexture;
import com.wellarex.games.studio.platform.myutils.UserData;

import java.util.Random;

public class Tank extends Actor {

	float width;
	float height;
	public float bulletEnemySpeed = 1.5f;
	public boolean isAlreadyDead;
	
	BodyDef bodyDef = new BodyDef();
	Body body;
	PolygonShape polygonShape = new PolygonShape();
	FixtureDef fixtureDef = new FixtureDef();
	/**
	 * Attached to the body as its user data, so collision handling can reach this actor, its size,
	 * its velocity and its alive flag.
	 */
	public UserData userData = new UserData();
	/**
	 * Read by hit() to choose the damage animation; hit() itself never changes it.
	 */
	public int hit = 0;
	
	Random random = new Random();
	
	StickmanGameScreen gameScreen;
	
	MapObject object;
	SkeletonData skeletonData;
	public Skeleton skeleton;
	SkeletonRenderer skeletonRenderer;
	public AnimationState state;
	public boolean fire;

	public Bone shotToBone;
	public Bone shotFromBone;
	
	public Tank (StickmanGameScreen gameScreen, MapObject mapObject) {
		this.gameScreen = gameScreen;
		this.object = mapObject;
		
		SkeletonJson skeletonJson = new SkeletonJson(StickmanTexture.atlasTank);
		skeletonJson.setScale(0.00055f);
		skeletonData = skeletonJson.readSkeletonData((Gdx.files.internal("tank/tank1.json")));
		AnimationStateData stateData = new AnimationStateData(skeletonData);
		skeleton = new Skeleton(skeletonData);
		// This start position matters only until the first act, which moves the skeleton every
		// frame.
		skeleton.setPosition(100, 100);
		skeleton.updateWorldTransform();
		skeletonRenderer = new SkeletonRenderer();
		skeletonRenderer.setPremultipliedAlpha(true);
		
		skeleton.setSkin("tank2");
		
		state = new AnimationState(stateData);
		state.setTimeScale(1);
		// Track 0 carries the looping run, which death later replaces. Track 1 is used for shots
		// and tracks 2 and 3 for hit reactions, so these layer over the run.
		state.setAnimation(0, "run", true);
		
		SkeletonBounds bounds = new SkeletonBounds();
		bounds.update(skeleton, true);
		
		for (Bone bone: skeleton.getBones())

		{

		}

		// Spine's findBone returns null for an unknown name, and shoot reads both bones' world
		// positions, so the skeleton file must contain both bones.
		shotToBone = skeleton.findBone("shoot_to");
		shotFromBone = skeleton.findBone("shoot_from");
		
		createBody();
	}

	public void createBody() {

			userData.userDataType = UserDataType.TANK;
			
			userData.actor = this;
	
			userData.velocity = new Vector2(-0.25f , 0);
	
			userData.alive = true;
	

		// Dividing by 720 converts map pixels to world units. setSize changes only width and
		// height, so x and y stay in pixels and are divided separately below.
		Rectangle r = ((RectangleMapObject) object).getRectangle();

		r.setSize(r.getWidth() / 720f, r.getHeight() / 720f);
	
		userData.width = r.getWidth();
		userData.height = r.getHeight();
		
		setSize(r.getWidth(), r.getHeight());
		
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// Box2D positions a body by its centre, but a map rectangle starts at a corner. For
		// example, x 720 and width 360 give width 0.5 and a centre at 1 + 0.25 = 1.25.
		bodyDef.position.set(r.getX() / 720f + r.getWidth() / 2, r.getY() / 720f + r.getHeight() / 2);
		body = gameScreen.world.createBody(bodyDef);

		// A half-width of width/2.2 makes the solid box about 91% of the tank's width; at width
		// 0.5 the half-width is about 0.227.
		polygonShape.setAsBox(r.getWidth() / 2.2f, (r.getHeight() / 2));
		
		fixtureDef.shape = polygonShape;
		fixtureDef.filter.categoryBits = 0x0040;
		fixtureDef.filter.maskBits = 0x0001 | 0x0002 | 0x0080 | 0x0800;
		
		body.setUserData(userData);
		body.createFixture(fixtureDef);
		polygonShape.dispose();

		  
        {
            // A sensor spanning the full width but half the height, centred on the body; it
            // reports overlaps with its mask categories without pushing anything.
            PolygonShape polygon = new PolygonShape();

            FixtureDef fixturedef = new FixtureDef();
    		
    		polygon.setAsBox(r.getWidth() / 2, (r.getHeight() / 4));
    		
    		fixturedef.shape = polygon;
    		fixturedef.filter.categoryBits = 0x0010;
    		fixturedef.filter.maskBits = 0x0001 | 0x0002  | 0x0400;
    		fixturedef.isSensor = true;

            body.createFixture(fixturedef);
            polygon.dispose();
        }

		
		// The body starts inactive, which keeps it out of the simulation and keeps shoot silent
		// until it is activated.
		body.setActive(false);
		
		 
	}

	public void hit(){
		
		// Further hits are ignored once the tank is dead. Counts 1 to 5 each choose a one-shot
		// animation on track 3, while a count of 0 or less plays only "hit_bashna".
		if ( !isAlreadyDead) {
			state.setAnimation(2, "hit_bashna", false);
			
			if (hit == 1) {
			
				state.setAnimation(3, "hit1", false);	
			
			} else if (hit == 2) {

				state.setAnimation(3, "hit2", false);	
				
			} else if (hit == 3) {

				state.setAnimation(3, "hit3", false);	
				
			} else if (hit == 4) {

				state.setAnimation(3, "hit4", false);	
				
			} else if (hit == 5) {

				state.setAnimation(3, "hit5", false);	
				
			} else if (hit >= 6) {

		    	isAlreadyDead = true;

				userData.velocity = new Vector2(0, 0);
				// Must run before death so it drops the endless shooting action but not the
				// sequence that death adds.
				clearActions();

				death();
			}
		}
	}
	
	
	
	public void death(){

		isAlreadyDead = true;
		
		// An Action that returns true finishes after one call, so each of these steps runs once
		// within the sequence.
		Action stop = new Action() {

			@Override
			public boolean act(float delta) {

				state.setAnimation(0, "death", false);

				Filter filter = new Filter();
				filter.categoryBits = 0x47d0;
				filter.maskBits = 1 | 2;
				// Fixture 0 is the main box created first in createBody. Narrowing its mask to
				// categories 1 and 2 means the wreck still collides with those.
				body.getFixtureList().get(0).setFilterData(filter);

				Boom2 boom = new Boom2(gameScreen);
				boom.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
				gameScreen.stage.addActor(boom);

				return true;
			}
		};
		
		Action reward2 = new Action() {

			@Override
			public boolean act(float delta) {

				userData.alive = false;
				gameScreen.coins += 2;
				gameScreen.labelCoins.setText(gameScreen.coins + " ");
				gameScreen.coinIcon.addAction(sequence(scaleTo(1.2f, 1.2f, 0.1f), scaleTo(0.8f, 0.8f, 0.1f)));
				
                if (!gameScreen.myGame. soundOff) gameScreen.myGame.coin.play ();
                
				return true;
			}
		};
				
		// The delay equals the death animation's length, so the reward and removal come only after
		// the animation has finished.
		addAction(sequence(stop, delay(skeleton.getData().findAnimation("death").getDuration()),reward2, removeActor()));
				
	}
	
	public void shoot(){
		
		Action shoot = new Action() {

			@Override
			public boolean act(float delta) {

				if (body.isActive()) {
					
					if (fire){
						if (!gameScreen.myGame. soundOff) gameScreen.myGame.enemy_shot.play();
						
						state.setAnimation(1, "shoot", false);
						
						BulletTank bulletTank = gameScreen.bulletTankPool.obtain();

						// Aims from the shoot_from bone toward the shoot_to bone, using world
						// positions that act refreshes every frame.
						bulletTank.fire(shotFromBone.getWorldX(), shotFromBone.getWorldY(),
								shotToBone.getWorldX(), shotToBone.getWorldY(), bulletEnemySpeed, (short) 0x0100, (short) 4, 2);

						gameScreen.activeTankBullets.add(bulletTank);
					}
				}
				return true;
			}
		};

		// delay(1, …) waits one second, then the inner sequence waits half a second and fires, and
		// forever restarts it, so a shot is attempted every 1.5 seconds.
		addAction(
				forever(sequence(delay(1, repeat(1, sequence(delay(0.5f), shoot))))));
		
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && this.getTouchable() != Touchable.enabled)
			return null;
		
		return x >= 0 && x < this.getWidth() && y >= 0 && y < this.getHeight() ? this : null;

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch is cast to PolygonSpriteBatch, so the stage must draw with one; any other
		// Batch throws ClassCastException here.
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
		
		super.draw(batch, parentAlpha);
	}

	
	@Override
	public void act(float delta) {

		// Animation time comes from Gdx.graphics' frame time rather than from delta.
		state.update(Gdx.graphics.getDeltaTime());
		state.apply(skeleton);
		// The skeleton root goes at the horizontal centre of the actor's bottom edge. The world
		// transform is then updated before super.act, so actions read this frame's bone positions.
		skeleton.setPosition(getX() + getWidth() / 2, getY());
		
		skeleton.updateWorldTransform();
		
		super.act(delta);
	}
	
}
