/*
 * Handles the rename entry of the video info popup. It closes the popup and shows a rename dialog,
 * pre-filling the name field with the file's base name and putting its extension in the title. It
 * then attaches cancel and confirm listeners. The confirm listener is given the name field and the
 * dialog, so it can read the new name and close the dialog itself.
 */
package app.editor.menu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calvitec.editor.R;

import app.editor.util.FileUtils;
import app.editor.dialog.RenameDialog;

public class RenameClickListener implements View.OnClickListener{
    public final VideoInfoPopup owner;
    public RenameClickListener(VideoInfoPopup mPopup) {
        this.owner = mPopup;
    }
    @Override
    public void onClick(View v) {
        owner.popupWindow.dismiss();
        RenameDialog renameDialog = new RenameDialog(owner.context);
        // The dialog is shown before its views are looked up: showing creates the dialog and sets
        // its content view, without which findViewById finds nothing.
        renameDialog.show();
        TextView mDialogTitle = renameDialog.findViewById(R.id.rename_dialog_title_text_view_id);
        EditText mDialogFileName = renameDialog.findViewById(R.id.rename_dialog_filename_edit_text_id);
        Button mDialogButtonCancel = renameDialog.findViewById(R.id.rename_dialog_cancel_button_id);
        Button mDialogButtonConfirm = renameDialog.findViewById(R.id.rename_dialog_confirm_button_id);
        String title = owner.context.getString(R.string.transcode_activity_rename_btn_text);
        if (owner.filePath != null) {
            String fileName = FileUtils.getBaseName(owner.filePath);
            String postfix = FileUtils.getExtension(owner.filePath);
            mDialogFileName.setText(fileName);
            title = title + "(." + postfix + ")";
        }
        mDialogTitle.setText(title);
        mDialogButtonCancel.setText(R.string.activity_dialog_cancel);
        mDialogButtonConfirm.setText(R.string.activity_dialog_confirm);
        mDialogButtonCancel.setOnClickListener(new RenameCancelListener(owner, renameDialog));
        mDialogButtonConfirm.setOnClickListener(new RenameConfirmListener(owner, mDialogFileName, renameDialog));
    }
}
