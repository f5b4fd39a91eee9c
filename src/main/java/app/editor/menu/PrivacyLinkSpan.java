/*
 * Makes a span of text clickable; tapping it passes the bundled privacy asset page and the privacy
 * title string to the activity's openWebViewActivity helper.
 */
package app.editor.menu;

import android.text.style.ClickableSpan;
import android.view.View;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.EditorActivity;

public class PrivacyLinkSpan extends ClickableSpan {
    public final EditorActivity activity;

    public PrivacyLinkSpan(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditorActivity.openWebViewActivity(activity, "file:///android_asset/editor_video_privacy.html", (String) activity.getText(R.string.about_activity_privacy_title));
    }
}
