/*
 * Shows a web page in a WebView under a custom title bar that has a back image. The launching
 * intent supplies the page address in the "HELP_URI" extra and, optionally, a title in
 * "HELP_TITLE"; a missing or empty title leaves the title layout's own text. A broadcast receiver
 * registered in onCreate and released in onDestroy lets the shared finish broadcast close this
 * screen along with the other screens listening for it.
 */
package cn.calvitec.editor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvitec.editor.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 显示帮助文件的activity
 */
public class WebViewActivity extends Activity {

    public WebView webView = null;

    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("WebViewActivity", "onReceive: " + intent);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerReceiver(finishReceiver, new IntentFilter("cn.calvitec.editor.finish.activity"));

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_webview);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.help_activity_title_bar);

        // 标题文字(来自调用者)
        String helpTitle = getIntent().getStringExtra("HELP_TITLE");
        // Both null and empty titles are skipped, which keeps the default text from the title
        // layout.
        if (null != helpTitle && helpTitle.length() > 0) {
            TextView textView = (TextView)findViewById(R.id.help_activity_help_text_view);
            textView.setText(helpTitle);
        }

        // 后退按钮，图片形式
        ImageView backImageView = (ImageView)findViewById(R.id.help_activity_back_image_view);
        backImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Log.v("WebViewActivity", "mBackImageView onClick");
                finish();
            }
        });

        webView = (WebView)findViewById(R.id.webview);

        // The address is taken as given from the launching intent and loaded directly.
        String helpUri = getIntent().getStringExtra("HELP_URI");
        webView.loadUrl(helpUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);

        // Destroying the WebView releases what it holds; nulling the field afterwards keeps later
        // code from reaching the destroyed view.
        webView.destroy();
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
