package com.kaijia.adsdk.Tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.kaijia.adsdk.Interface.KjSplashAdListener;

/**
 * Stand-in for the ad SDK's splash ad. There is no ad network here, so every ad reports onFailed
 * on the main thread.
 */
public class KjSplashAd {
    public KjSplashAd(Activity activity, String adId, ViewGroup container, final KjSplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed("no ad network");
            }
        });
    }
}
