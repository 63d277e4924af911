// STAND-IN: the ad service (rewarded videos, interstitials) is outside code that is not rebuilt here.
// This plain stand-in always has a rewarded video ready; showing it tells the listener the reward
// was earned and the video closed. An interstitial only logs.
package com.wellarex.games.studio.platform.stubs;

import com.badlogic.gdx.Gdx;
import com.wellarex.games.studio.platform.myutils.GoogleServices;
import com.wellarex.games.studio.platform.myutils.VideoEventListener;

public class StubGoogleServices implements GoogleServices {
    private VideoEventListener listener;

    @Override
    public void setVideoEventListener(VideoEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean hasVideoLoaded() {
        return true;
    }

    @Override
    public void showRewardedVideoAd() {
        Gdx.app.log("ads", "rewarded video shown (stand-in)");
        listener.onRewardedEvent("coins", 1);
        listener.onRewardedVideoAdClosedEvent();
    }

    @Override
    public void showInterstitialAd() {
        Gdx.app.log("ads", "interstitial shown (stand-in)");
    }
}
