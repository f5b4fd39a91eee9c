/*
 * Handles the deny button of the permission dialog. It closes the dialog and then finishes the
 * editor activity.
 */
package app.editor.menu;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import cn.calvitec.editor.activity.EditorActivity;

public class PermissionDenyListener implements View.OnClickListener {

    public final EditorActivity activity;
    public final Dialog dialog;

    public PermissionDenyListener(EditorActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("EditorActivity", "denyBtn onClick");
        // Dismissing the dialog first keeps it from outliving the window of the finishing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
