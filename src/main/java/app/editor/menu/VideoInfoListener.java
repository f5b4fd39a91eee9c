/*
 * Handles the info entry of the video info popup. After closing the popup, it opens an alert
 * dialog using the video info layout. It stores that layout's text views in the popup's fields so
 * the popup's handler can fill them later.
 */
package app.editor.menu;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.calvitec.editor.R;

public class VideoInfoListener implements View.OnClickListener {

    public final VideoInfoPopup popup;
    public VideoInfoListener(VideoInfoPopup mPopup) {
        this.popup = mPopup;
    }

    @Override
    public void onClick(View v) {
        popup.popupWindow.dismiss();
        if (popup.filePath == null) {
            Toast.makeText(popup.context, R.string.transcode_activity_file_not_exist_toast_text, Toast.LENGTH_SHORT).show();
        } else {
            // setContentView is called after show, because showing creates the dialog and installs
            // the builder's own content, which would otherwise replace the custom layout.
            AlertDialog dialog = new AlertDialog.Builder(popup.context, R.style.MyAlertDialog).show();

            Window window = dialog.getWindow();
            window.setContentView(R.layout.transcode_activity_video_info);
            dialog.setCanceledOnTouchOutside(true);
            // The views are stored on the popup so the handler's message can reach them. They
            // belong to this dialog's window, so every new info dialog replaces them.
            popup.fileNameView = window.findViewById(R.id.video_info_popup_file_name_text_view_id);
            popup.fileSizeView = window.findViewById(R.id.video_info_popup_file_size_text_view_id);
            popup.reduceRateView = window.findViewById(R.id.video_info_popup_reduce_rate_text_view_id);
            popup.resolutionView = window.findViewById(R.id.video_info_popup_resolution_text_view_id);
            popup.durationView = window.findViewById(R.id.video_info_popup_duration_text_view_id);
            popup.bpsView = window.findViewById(R.id.video_info_popup_bps_text_view_id);
            popup.fileDateView = window.findViewById(R.id.video_info_popup_file_date_text_view_id);
            popup.filePathView = window.findViewById(R.id.video_info_popup_file_path_text_view_id);

            // The reduce-rate view is hidden in this dialog.
            popup.reduceRateView.setVisibility(View.GONE);
            // Fill in the info views once the dialog is shown
            popup.handler.sendEmptyMessageDelayed(-100, 100L);
        }
    }
}
