/*
 * Handles the choice to write under a new name instead of the existing output. It closes the
 * confirm dialog and searches for a free numbered name, storing the first free path on the
 * activity. When a name is found, it marks the task as transcoding and starts the transcode unless
 * scoped storage applies above API level 29.
 */
package app.editor.menu;

import android.os.Build;
import android.util.Log;
import android.view.View;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.EditorActivity;

import app.editor.dialog.ConfirmDialog;

import java.io.File;

public class ResolveOutputNameListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final ConfirmDialog dialog;
    public ResolveOutputNameListener(EditorActivity activity, ConfirmDialog mDialog) {
        this.activity = activity;
        this.dialog = mDialog;
    }
    @Override
    public void onClick(View v) {
        Log.v("EditorActivity", "mDialogButtonCancel onClick");
        dialog.dismiss();
        boolean bFound = false;
        String interimOutputPath;
        String tempOutputName;
        // Try numbered suffixes until a name that does not exist yet is found
        for (int i=1; i<100; i++) {
            tempOutputName = activity.outputName + "(" + i+")";
            interimOutputPath = activity.buildOutputPath(tempOutputName, activity.outputFormat);
            File tmpFile = new File(interimOutputPath);
            if (!tmpFile.exists()) {
                activity.outputPath = interimOutputPath;
                bFound = true;
                break;
            } else {

                Log.d("EditorActivity", "File : " + interimOutputPath + " exist, try another");
            }
        }
        if (bFound) {
            activity.statusView.setText(R.string.transcode_activity_transcoding_text);
            activity.taskState = 102;
            if (Build.VERSION.SDK_INT <= 29 || !activity.scopedStorage) {
                activity.startTranscode();
            }
        }
    }
}
