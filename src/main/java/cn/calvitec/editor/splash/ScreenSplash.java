/*
 * Shows a splash image scaled to the screen width, requests ad settings from a remote endpoint,
 * then either shows a third-party splash ad or moves on to EditorActivity after one second.
 * onCreate waits up to about two seconds on adLoaded, reads the ad switches kept as static fields
 * on CalviTec, and picks one of these paths. Afterwards the ad listener and the lifecycle methods
 * share canJump to decide when leaving is allowed. goToMainActivity leaves unconditionally, while
 * tryGoToMain leaves only when the screen is in the foreground and otherwise sets canJump so that
 * the next onResume leaves.
 */
package cn.calvitec.editor.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.EditorActivity;
import cn.calvitec.editor.activity.CalviTec;

import com.kaijia.adsdk.Interface.KjSplashAdListener;
import com.kaijia.adsdk.Tools.KjSplashAd;

import app.editor.util.FileUtils;
import common.lib.core.util.ResponseCallback;
import common.lib.ad.callback.AdCallback;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;

public class ScreenSplash extends Activity {

    public ImageView splashImageView;
    public ImageView dummyImageView;

    /**
     * Passed to the ad SDK as the view in which the splash ad is drawn.
     */
    public FrameLayout adContainer;

    public KjSplashAdListener adListener = new KjSplashAdListener() {

        @Override
        //广告展示成功时回调
        public void onAdShow() {
            Log.i("ScreenSplash", "KJ show");
            splashImageView.setVisibility(View.GONE);
        }

        //点击开机屏
        @Override
        public void onAdClick() {
            Log.i("ScreenSplash", "KJ onAdClick");
        }

        @Override
        //广告关闭时候回调
        public void onAdDismiss() {
            Log.i("ScreenSplash", "KJ dismiss");
            // Uses tryGoToMain rather than goToMainActivity, so a dismiss that arrives while this
            // screen is paused, for example after a click opened another screen, waits for
            // onResume before leaving.
            tryGoToMain();
        }

        @Override
        //奖励回调
        public void onAdReWard(int reward) {
        }

        /*
        * 展示失败回调此回调方法
        * message错误信息
        * */
        @Override
        public void onFailed(String message) {
            // A failed ad falls back to the same one-second delay that is used when ads are
            // switched off.
            Log.i("ScreenSplash", "KJ onFailed" + message);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMainActivity();
                }
            }, 1000);
        }
    };

    // 是否已经回调了广告
    public boolean adLoaded = false;

    // 当前是否可以跳转到主界面
    public boolean canJump = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        adContainer = (FrameLayout) this.findViewById(R.id.ad_container);
        dummyImageView = (ImageView) this.findViewById(R.id.splash_dummy_image_view_id);
        splashImageView = (ImageView) this.findViewById(R.id.splash_image_view_id);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight =dm.heightPixels;

        // Height that keeps the bitmap's aspect ratio at full screen width; example: a 720×1280
        // bitmap on a 1080-pixel-wide screen gives 1080 / 720 × 1280 = 1920.
        int imageHeight = (int)(screenWidth * 1.0 / bitmap.getWidth() * bitmap.getHeight());
        bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, imageHeight, true);

        // When that height exceeds the screen, FIT_XY squeezes the image into the view's bounds
        // instead of cropping it; with the example above on an 1800-pixel-high screen, the
        // 1920-pixel-high image is compressed to fit.
        if (imageHeight > screenHeight) {
            splashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        splashImageView.setBackgroundColor(Color.WHITE);
        splashImageView.setImageBitmap(bitmap);

        dummyImageView.setVisibility(View.GONE);

        int i = 0;
        adLoaded = false;
        AdCallback callback = new AdCallback() {
        };
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        OkHttpClient client = httpBuilder.build();

        // 构造查询参数
        List<String> params = new ArrayList<>();
        List<String> values = new ArrayList<>();

        // 要提交的参数
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (int k = 0; k < params.size(); k++) {
            formBuilder.add(params.get(k), values.get(k));
        }
        FormBody formBody = formBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("http://www.ad-config.example/adeditor/adconfigv2.php");
        requestBuilder.method("POST", formBody);

        /*
         * 执行HTTP连接请求，并将返回消息传递到回调函数
         */
        Call call = client.newCall(requestBuilder.build());
        // enqueue sends the request on OkHttp's own threads and returns at once; the response is
        // handed to ResponseCallback together with the callback object.
        call.enqueue(new ResponseCallback(callback));

        try {
            // Polls adLoaded every 10 ms, at most 200 times. So onCreate blocks for up to about 2
            // s before the CalviTec flags below are read. An interrupt ends the wait early.
            while (false == adLoaded) {
                // 最多尝试200次：200*10毫秒
                if (200 <= i) {
                    break;
                }
                ++i;
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.v("ScreenSplash", "allAdFlag " + CalviTec.allAdFlag +
                    ", misplash " + CalviTec.miSplashFlag + ", splash " + CalviTec.splashFlag +
                    ", reward " + CalviTec.rewardFlag + ", type " + CalviTec.adType +
                    ", zyinsert " + CalviTec.zyInsertFlag + ", space " + CalviTec.spaceFlag);

        // Ads stay on only when allAdFlag is exactly "1" and splashFlag is anything but "0"; a
        // null allAdFlag turns ads off, while a null splashFlag does not.
        boolean disableAd = false;
        if (!"1".equals(CalviTec.allAdFlag)) {
            // 总广告开关关闭
            disableAd = true;
        }

        if ("0".equals(CalviTec.splashFlag)) {
            // 开屏广告开关关闭
            disableAd = true;
        }

        if (disableAd) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMainActivity();
                }
            }, 1000);
        } else {
            // 根据系统属性判断ROM类型，结果缓存在FileUtils中
            String romName = FileUtils.romName;
            // ROM detection runs only while FileUtils.romName is unset; the result is kept in
            // FileUtils' static fields, so later launches of this screen reuse it.
            if (romName == null) {
                // Each test assigns FileUtils.romVersion before checking it, so the version left
                // behind is the value of the first property found, Build.DISPLAY for Flyme, or
                // "unknown"; the order of the tests decides the name when several properties are
                // present.
                if (!TextUtils.isEmpty(FileUtils.romVersion = FileUtils.getSystemProperty("ro.miui.ui.version.name"))) {
                    FileUtils.romName = "MIUI";
                } else if (!TextUtils.isEmpty(FileUtils.romVersion = FileUtils.getSystemProperty("ro.build.version.emui"))) {
                    FileUtils.romName = "EMUI";
                } else if (!TextUtils.isEmpty(FileUtils.romVersion = FileUtils.getSystemProperty("ro.build.version.opporom"))) {
                    FileUtils.romName = "OPPO";
                } else if (!TextUtils.isEmpty(FileUtils.romVersion = FileUtils.getSystemProperty("ro.vivo.os.version"))) {
                    FileUtils.romName = "VIVO";
                } else if (!TextUtils.isEmpty(FileUtils.romVersion = FileUtils.getSystemProperty("ro.smartisan.version"))) {
                    FileUtils.romName = "SMARTISAN";
                } else if ((FileUtils.romVersion = Build.DISPLAY).toUpperCase().contains("FLYME")) {
                    FileUtils.romName = "FLYME";
                } else {
                    FileUtils.romVersion = "unknown";
                    // Any other ROM is named after the upper-cased device manufacturer.
                    FileUtils.romName = Build.MANUFACTURER.toUpperCase();
                }
                romName = FileUtils.romName;
            }
            // On MIUI, a miSplashFlag of "1" skips the ad even when the general switches allow it.
            if (romName.equals("MIUI")) {
                if ("1".equals(CalviTec.miSplashFlag)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToMainActivity();
                        }
                    }, 1000);
                } else if (!"0".equals(CalviTec.splashFlag)) {
                    // The SDK object gets the container and the listener; the listener's dismiss
                    // or failure callback is what later leaves this screen.
                    new KjSplashAd(this, "SPLASH_AD_ID_PLACEHOLDER", adContainer, adListener);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToMainActivity();
                        }
                    }, 1000);
                }
            } else if (!"0".equals(CalviTec.splashFlag)) {
                new KjSplashAd(this, "SPLASH_AD_ID_PLACEHOLDER", adContainer, adListener);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMainActivity();
                    }
                }, 1000);
            }
        }
    }

    /**
     * 跳转到主界面
     */
    public void goToMainActivity() {
        Log.d("ScreenSplash", "goToMainActivity...");

        // Starting the editor and then finishing removes the splash from the back stack, so
        // pressing back in the editor does not return here.
        Intent intent = new Intent(this, EditorActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截BACK键和HOME键，不做任何反应
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so back cannot close the splash before one of the
            // paths above reaches the editor.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ScreenSplash", "onResume canJump " + canJump);
        // canJump is false on the first resume and after any plain pause, so the call is skipped
        // and the flag is set; it is true here only when tryGoToMain set it while paused, and then
        // the screen leaves now.
        if (canJump) {
            tryGoToMain();
        }
        canJump = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("ScreenSplash", "onPause canJump " + canJump);
        // Clearing the flag makes a dismiss that arrives while paused put off leaving until the
        // next onResume.
        canJump = false;
    }

    /**
     * Example: the user taps the ad and onPause clears canJump; the ad is dismissed in the
     * background, so this method only sets canJump; on return onResume sees true and calls it
     * again, which starts the editor.
     */
    public final void tryGoToMain() {
        if (canJump) {
            Log.d("ScreenSplash", "goToMainActivity...");

            Intent i = new Intent(this, EditorActivity.class);
            startActivity(i);
            finish();
        } else {
            canJump = true;
        }
    }
}
