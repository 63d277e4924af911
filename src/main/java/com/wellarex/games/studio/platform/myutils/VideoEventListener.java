package com.wellarex.games.studio.platform.myutils;

/**
 * Told by the ad service what became of a rewarded video.
 */
public interface VideoEventListener {
    void onRewardedEvent(String type, int amount);

    void onRewardedVideoAdLoadedEvent();

    void onRewardedVideoAdClosedEvent();
}
