/*
 * Makes a run of text clickable. A tap opens the bundled permission page from the app's assets in
 * the activity's web view screen, titled with the permission title string.
 */
package app.editor.menu;

import android.text.style.ClickableSpan;
import android.view.View;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.EditorActivity;

public class PermissionLinkSpan extends ClickableSpan {
    public final EditorActivity activity;
    public PermissionLinkSpan(EditorActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditorActivity.openWebViewActivity(activity, "file:///android_asset/permission_cn.html",
                (String)activity.getText(R.string.about_activity_permission_title));
    }
}
