package com.wellarex.games.studio.platform.enums;

/**
 * What the hero is doing: standing, aiming up or down, running either way (also while aiming),
 * or in the air.
 */
public enum State {
    STANDING, UP, DOWN, JUMPING,
    RUNNING_RIGHT, RUNNING_RIGHT_AND_UP, RUNNING_RIGHT_AND_DOWN,
    RUNNING_LEFT, RUNNING_LEFT_AND_UP, RUNNING_LEFT_AND_DOWN
}
