/*
 * Handles the transcode confirmation. It closes the dialog, sets the transcoding status and task
 * state 102, and then, on API level 29 or lower or without scoped storage, does two more things:
 * it deletes the cache file named after the output's base name in the cache folder under the
 * external storage root, and it starts transcoding.
 */
package app.editor.menu;

import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.EditorActivity;

import app.editor.util.FileUtils;
import app.editor.dialog.ConfirmDialog;

import java.io.File;

public class TranscodeConfirmListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final ConfirmDialog dialog;
    public TranscodeConfirmListener(EditorActivity activity, ConfirmDialog mDialog) {
        this.activity = activity;
        this.dialog = mDialog;
    }
    @Override
    public void onClick(View v) {
        Log.v("EditorActivity", "mDialogButtonConfirm onClick");
        dialog.dismiss();

        activity.statusView.setText(R.string.transcode_activity_transcoding_text);
        activity.taskState = 102;

        // On later versions with scoped storage, only the status text and task state change here.
        if (Build.VERSION.SDK_INT <= 29 || !activity.scopedStorage) {
            // Remove the stale cache file of the output before transcoding
            File cacheDir = new File(Environment.getExternalStorageDirectory(), "cn.calvitec/cutcache");
            String cacheName = (FileUtils.getBaseName(activity.outputPath) + ".cache");
            String path = cacheDir.getPath() + "/" + cacheName;
            if (path != null) {
                FileUtils.deleteFile(path);
            }

            activity.startTranscode();
        }
    }
}
