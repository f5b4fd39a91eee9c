/*
 * Handles the play-output entry of the video options popup. After closing the popup, it plays
 * outputPath when that path names an existing file.
 */
package app.editor.menu;

import android.view.View;
import android.widget.Toast;

import cn.calvitec.editor.R;

import java.io.File;

public class PlayCurrentListener implements View.OnClickListener {

    public final VideoOptionsPopup popup;
    public PlayCurrentListener(VideoOptionsPopup mPopup){
        this.popup = mPopup;
    }

    @Override
    public void onClick(View v) {
        popup.window.dismiss();
        boolean shouldPlay = false;
        if (popup.outputPath != null) {
            if (popup.outputPath.length() != 0 && new File(popup.outputPath).exists()) {
                shouldPlay = true;
            }
        }
        if (shouldPlay) {
            VideoOptionsPopup.playVideo(popup, popup.outputPath);
        } else {
            // Null, empty and missing output paths all share the single file-not-exist message.
            Toast.makeText(popup.context, R.string.transcode_activity_file_not_exist_toast_text,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
