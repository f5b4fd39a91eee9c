/*
 * Dismisses the popup, applies 240 as the output size through updateOutputSize, and only
 * afterwards calls the pre-transcode output check, so the check sees the updated size.
 */
package app.editor.menu;

import android.view.View;
import android.widget.PopupWindow;

import cn.calvitec.editor.activity.EditorActivity;

/**
 * Resolution 240 Click Listener
 */
public class Resolution240ClickListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final PopupWindow popup;

    public Resolution240ClickListener(EditorActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        EditorActivity.updateOutputSize(activity, 240);
        EditorActivity.checkOutputBeforeTranscode(activity);
    }
}
