/*
 * Cancel button of the rename dialog: it closes the dialog and leaves the file as it was.
 */
package app.editor.menu;

import android.util.Log;
import android.view.View;

import app.editor.dialog.RenameDialog;

public class RenameCancelListener implements View.OnClickListener {

    public final RenameDialog dialog;
    public RenameCancelListener(VideoInfoPopup mPopup, RenameDialog mDialog){
        this.dialog = mDialog;
    }
    @Override
    public void onClick(View v) {
        Log.v("VoutPopWindow", "mDialogButtonCancel onClick");
        dialog.dismiss();
    }
}
