/*
 * Handles the share entry of the video info popup. It closes the popup and, when filePath names an
 * existing file, opens a chooser for sending that file as a video stream through a file URI.
 */
package app.editor.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cn.calvitec.editor.R;

import java.io.File;

public class ShareVideoListener implements View.OnClickListener{

    public final VideoInfoPopup popup;
    public ShareVideoListener(VideoInfoPopup mPopup) {
        this.popup = mPopup;
    }

    @Override
    public void onClick(View v) {
        popup.popupWindow.dismiss();
        if (popup.filePath == null) {
            Toast.makeText(popup.context, R.string.transcode_activity_file_not_exist_toast_text, Toast.LENGTH_SHORT).show();
        } else {
            if (popup.filePath == null) {
                Toast.makeText(popup.context, R.string.transcode_activity_infile_null_toast_text, Toast.LENGTH_SHORT).show();
                return;
            }
            File file = new File(popup.filePath);
            // A missing file is skipped without any message, unlike a null path.
            if (file.exists()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.setType("video/*");
                // Wrapping the intent in a chooser shows the app list on every share, titled with
                // the share button text.
                popup.context.startActivity(Intent.createChooser(intent, popup.context.getResources().
                        getText(R.string.transcode_activity_result_share_btn_text)));
            }
        }
    }
}
