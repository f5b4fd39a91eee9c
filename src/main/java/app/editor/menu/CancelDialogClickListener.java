/*
 * Closes the delete-confirmation dialog without acting on it. The click is logged first, and the
 * activity reference stored with the dialog is never read here.
 */
package app.editor.menu;

import android.util.Log;
import android.view.View;

import app.editor.dialog.ConfirmDialog;
import cn.calvitec.editor.activity.ManageVoutActivity;

/**
 * ManageVoutActivity mDialogButtonCancel's Click Listener
 */
public class CancelDialogClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final ManageVoutActivity activity;

    public CancelDialogClickListener(ManageVoutActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Log.v("ManageVoutActivity", "mDialogButtonCancel onClick");
        dialog.dismiss();
    }
}
