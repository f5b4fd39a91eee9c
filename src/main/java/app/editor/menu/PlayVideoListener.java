/*
 * Handles the play entry of the video info popup. It closes the popup and hands filePath to a
 * video viewer through a view intent with a video MIME type.
 */
package app.editor.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cn.calvitec.editor.R;

public class PlayVideoListener implements View.OnClickListener{

    public final VideoInfoPopup popup;
    public PlayVideoListener(VideoInfoPopup mPopup) {
        this.popup = mPopup;
    }
    @Override
    public void onClick(View v) {
        popup.popupWindow.dismiss();
        // Only a null path gets a toast; any other path is passed on as it is.
        if (popup.filePath == null) {
            Toast.makeText(popup.context, R.string.transcode_activity_file_not_exist_toast_text, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // filePath is a plain path, so it takes the file scheme, as in VideoOptionsPopup.playVideo.
            Uri pathUri = Uri.parse("file://" + popup.filePath);
            intent.setDataAndType(pathUri, "video/*");
            popup.context.startActivity(intent);
        }
    }
}
