/*
 * Shows the app's version name under a custom title bar with a back button, and closes itself when
 * the editor's finish broadcast arrives. The receiver is registered in onCreate and unregistered
 * in onDestroy, so the two must stay paired. The analytics agent is told of each pause and resume.
 */
package cn.calvitec.editor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.calvitec.editor.R;

import com.umeng.analytics.MobclickAgent;

/**
 * Shows the app's name and version name.
 */
public class AboutActivity extends Activity {

    /**
     * Any broadcast with the finish action closes this screen. EditorActivity.finish sends that
     * action, so leaving the editor also closes an open About screen.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(finishReceiver, new IntentFilter("cn.calvitec.editor.finish.activity"));

        // The custom title feature has to be requested before setContentView, and its layout can
        // only be set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_about);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.about_activity_title_bar);

        findViewById(R.id.about_activity_back_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves the version empty, so the text shows only its label.
            version = "";
        }
        TextView versionView = findViewById(R.id.about_activity_version_text_view);
        versionView.setText(getString(R.string.about_activity_version_text) + version);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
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
