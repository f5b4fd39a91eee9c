/*
 * Reads the new name from the dialog field and rejects an empty one with a toast. Otherwise it
 * builds the target path in the output folder, keeping the old file's extension. If that name is
 * taken, a toast appears and the dialog stays open. If not, the file is copied and the source is
 * deleted only after a successful copy. Both paths are then rescanned, the dialog closes and the
 * output list is reloaded. The popup's context must be the output-management activity, because it
 * is cast to start the refresh.
 */
package app.editor.menu;

import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.ManageVoutActivity;

import app.editor.util.FileUtils;
import app.editor.dialog.RenameDialog;

import java.io.File;

/**
 * Confirm button of the rename dialog: it moves the file to the new name in the output folder.
 */
public class RenameConfirmListener implements View.OnClickListener {

    public final VideoInfoPopup owner;
    public final EditText nameInput;
    public final RenameDialog dialog;

    public RenameConfirmListener(VideoInfoPopup mPopup, EditText mDialogFileName, RenameDialog mDialog) {
        this.owner = mPopup;
        this.nameInput = mDialogFileName;
        this.dialog = mDialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("VoutPopWindow", "mDialogButtonConfirm onClick");
        String extension = FileUtils.getExtension(owner.filePath);
        // Trimming means a name made only of spaces counts as empty.
        String interimFileName = nameInput.getText().toString().trim();
        if (interimFileName == null || interimFileName.length() == 0) {
            Toast toast = Toast.makeText(owner.context, R.string.rename_no_file_name_toast_text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.show();
        } else {
            File dirFilePath;
            // Above API level 29, with the popup's visible flag set, the app's own movies folder
            // is used; otherwise the external storage root is used.
            if (Build.VERSION.SDK_INT > 29 && owner.visible) {
                dirFilePath = owner.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            } else {
                dirFilePath = Environment.getExternalStorageDirectory();
            }

            File outputDir = new File(dirFilePath, "cn.calvitec/cutout/");
            // The name "trip" with extension "mp4" gives ".../cn.calvitec/cutout/trip.mp4".
            String interimOutputPath = outputDir.getAbsolutePath() + "/" + interimFileName + "." + extension;
            File tmpFile = new File(interimOutputPath);
            if (!tmpFile.exists()) {
                // The original goes only once its copy is complete.
                if (FileUtils.copyFile(owner.filePath, interimOutputPath)) {
                    FileUtils.deleteFile(owner.filePath);
                }
                // Both paths are scanned whether or not the copy succeeded, so the media store
                // picks up whichever files now exist.
                FileUtils.scanFile(owner.context, owner.filePath);
                FileUtils.scanFile(owner.context, interimOutputPath);

                dialog.dismiss();
                // Reload the list of output videos
                ((ManageVoutActivity)(owner.context)).new RefreshTask().execute();
            } else {
                Toast toast = Toast.makeText(owner.context, R.string.rename_file_name_exist_toast_text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 100);
                toast.show();
            }
        }
    }
}
