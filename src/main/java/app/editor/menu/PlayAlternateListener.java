/*
 * Handles the play-source entry of the video options popup. It closes the popup and plays
 * sourcePath when that path names an existing file; otherwise it shows a toast.
 */
package app.editor.menu;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.calvitec.editor.R;

import java.io.File;

public class PlayAlternateListener implements View.OnClickListener {

    public final VideoOptionsPopup popup;

    public PlayAlternateListener(VideoOptionsPopup mPopup) {
        this.popup = mPopup;
    }
    @Override
    public void onClick(View v) {
        popup.window.dismiss();
        boolean shouldPlay = false;
        if (popup.sourcePath != null) {
            if (popup.sourcePath.length() != 0 && new File(popup.sourcePath).exists()) {
                shouldPlay = true;
            }
        }
        if (shouldPlay) {
            VideoOptionsPopup.playVideo(popup, popup.sourcePath);
        } else {
            Context ctx = popup.context;
            // A non-empty path whose file is missing gets the file-not-exist message. A null or
            // empty path gets the input-is-null message.
            int msg = (popup.sourcePath != null && popup.sourcePath.length() != 0) ?
                    R.string.transcode_activity_file_not_exist_toast_text : R.string.transcode_activity_infile_null_toast_text;
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
