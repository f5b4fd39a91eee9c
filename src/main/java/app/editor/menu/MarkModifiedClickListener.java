/*
 * Closes the popup, sets the editor activity's keepOriginalFormat flag, and then runs the
 * activity's pre-transcode output check, so the flag is already set when that check runs.
 */
package app.editor.menu;

import android.view.View;
import android.widget.PopupWindow;

import cn.calvitec.editor.activity.EditorActivity;

public class MarkModifiedClickListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final EditorActivity activity;

    public MarkModifiedClickListener(EditorActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        activity.keepOriginalFormat = true;
        EditorActivity.checkOutputBeforeTranscode(activity);
    }
}
