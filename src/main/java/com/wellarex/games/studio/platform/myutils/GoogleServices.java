package com.wellarex.games.studio.platform.myutils;

/**
 * The ad service the platform hands to MyGDXGame: rewarded videos and interstitials.
 */
public interface GoogleServices {
    void setVideoEventListener(VideoEventListener listener);

    boolean hasVideoLoaded();

    void showRewardedVideoAd();

    void showInterstitialAd();
}
