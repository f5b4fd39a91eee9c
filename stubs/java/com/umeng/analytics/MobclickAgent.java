package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK: it only logs the screen sessions.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
        Log.v("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.v("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }
}
