/*
 * Dismisses the resolution popup, sets the output size from 576 through updateOutputSize, and then
 * calls the pre-transcode output check, ordering the size change ahead of that check.
 */
package app.editor.menu;

import android.view.View;
import android.widget.PopupWindow;

import cn.calvitec.editor.activity.EditorActivity;

/**
 * Resolution 576 Click Listener
 */
public class Resolution576ClickListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final PopupWindow popup;

    public Resolution576ClickListener(EditorActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        EditorActivity.updateOutputSize(activity, 576);
        EditorActivity.checkOutputBeforeTranscode(activity);
    }
}
