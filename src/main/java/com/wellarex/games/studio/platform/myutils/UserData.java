package com.wellarex.games.studio.platform.myutils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.wellarex.games.studio.platform.enums.UserDataType;

/**
 * Hung on every Box2D body: what the body is, the actor that draws it, its size in world units,
 * whether it is still alive and the velocity the screen gives it.
 */
public class UserData {
    public Actor actor;
    public UserDataType userDataType;
    public float width;
    public float height;
    public boolean alive;
    public Vector2 velocity;

    public Actor getActor() {
        return actor;
    }

    public UserDataType getUserDataType() {
        return userDataType;
    }
}
