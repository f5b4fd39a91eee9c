package com.kaijia.adsdk.Interface;

/**
 * Stand-in for the ad SDK's splash ad listener.
 */
public interface KjSplashAdListener {
    void onAdShow();
    void onAdClick();
    void onAdDismiss();
    void onAdReWard(int reward);
    void onFailed(String message);
}
