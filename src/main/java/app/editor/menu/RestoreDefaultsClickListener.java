/*
 * Closes the popup, resets the shared static output width and height to their stored defaults, and
 * then runs the editor's pre-transcode output check.
 */
package app.editor.menu;

import android.view.View;
import android.widget.PopupWindow;

import cn.calvitec.editor.activity.EditorActivity;
import cn.calvitec.editor.activity.CalviTec;

/**
 * Restore output width and height to default
 */
public class RestoreDefaultsClickListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final PopupWindow popup;

    public RestoreDefaultsClickListener(EditorActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        // Width and height are both copied from their default statics before the check, so it runs
        // with the restored size rather than a previously chosen one.
        CalviTec.outputWidth = CalviTec.defaultOutputWidth;
        CalviTec.outputHeight = CalviTec.defaultOutputHeight;
        EditorActivity.checkOutputBeforeTranscode(activity);
    }
}
