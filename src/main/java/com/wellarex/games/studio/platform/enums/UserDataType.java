package com.wellarex.games.studio.platform.enums;

/**
 * The kind of thing a Box2D body stands for; the contact listener and the body updates switch on it.
 */
public enum UserDataType {
    HERO, ENEMY, ENEMY_BOSS, TANK, ENEMY_PLANE, HERO_PLANE,
    GROUND, PLATFORM, MINE, PORTAL, BOX, BULLET, GRENADE
}
