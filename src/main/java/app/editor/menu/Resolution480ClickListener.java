/*
 * Hides the popup, updates the activity's output size to 480 via updateOutputSize, and then
 * triggers the pre-transcode output check, which therefore runs after the size change.
 */
package app.editor.menu;

import android.view.View;
import android.widget.PopupWindow;

import cn.calvitec.editor.activity.EditorActivity;

/**
 * Resolution 480 Click Listener
 */
public class Resolution480ClickListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final  PopupWindow popup;

    public Resolution480ClickListener(EditorActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        EditorActivity.updateOutputSize(activity, 480);
        EditorActivity.checkOutputBeforeTranscode(activity);
    }
}
