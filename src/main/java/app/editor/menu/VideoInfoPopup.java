/*
 * Collects a video file's name, size, modification date, path, duration, resolution and bitrate
 * and writes them into labelled text views. The work runs in the handler's callback when a message
 * with what -100 arrives, on the looper of the thread that built the object, so the text views
 * must be assigned first. File facts come from java.io.File and media facts from
 * MediaMetadataRetriever. A failed read shows a duration of 00:00:00 and leaves width, height and
 * bitrate at whatever they already held.
 */
package app.editor.menu;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calvitec.editor.R;

import app.editor.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoInfoPopup {
    public Context context;
    public View anchorView;
    public String filePath;
    public PopupWindow popupWindow;

    public boolean visible = false;
    public int videoWidth = 0;
    public int videoHeight = 0;

    public String durationText = "";
    public String bitrateText = "";
    public TextView fileNameView;
    public TextView fileSizeView;
    public TextView fileDateView;
    public TextView filePathView;
    public TextView durationView;
    public TextView resolutionView;
    public TextView bpsView;
    public TextView reduceRateView;

    /**
     * Only what -100 is handled; returning false lets the Handler's own handleMessage run as well,
     * which does nothing because it is not overridden.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == -100) {
                String fileName = context.getString(R.string.video_info_popup_file_name_text) + FileUtils.getFileName(filePath);
                fileNameView.setText(fileName);

                File file = new File(filePath);
                // Size and date are set only when the file exists; otherwise those views keep
                // their earlier text.
                if (file.exists()) {
                    String fileSize = FileUtils.formatFileSize(file.length());
                    fileSize = context.getString(R.string.main_activity_filesize_text) + fileSize;
                    fileSizeView.setText(fileSize);

                    long time = file.lastModified();
                    // Formatted in the default locale and time zone.
                    String dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
                    String fileDate = context.getString(R.string.video_info_popup_file_date_text) + dateFormat;
                    fileDateView.setText(fileDate);
                }
                String filePathInfo = context.getString(R.string.video_info_popup_file_path_text) + filePath;
                filePathView.setText(filePathInfo);

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                // The retriever reads through the stream's file descriptor; try-with-resources
                // closes the stream once the reads finish.
                try (FileInputStream in = new FileInputStream(new File(filePath).getAbsolutePath())) {
                    mmr.setDataSource(in.getFD());
                    durationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    String widthText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String heightText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    bitrateText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    Log.v("VoutPopWindow", "getVidInfoDuration 1 :" + widthText + "," + heightText + ", bps " + bitrateText);
                    // parseInt throws NumberFormatException on a missing or non-numeric value,
                    // which the RuntimeException branch below catches.
                    videoWidth = Integer.parseInt(widthText);
                    videoHeight = Integer.parseInt(heightText);
                } catch (IOException | RuntimeException e) {
                    // An unreadable file, or one with no video size, such as an audio file.
                    durationText = "";
                } finally {
                    try {
                        // Runs whether or not the reads succeeded, so the retriever is released on
                        // every path.
                        mmr.release();
                    } catch (IOException ignored) {
                    }
                }

                String str_Duration = "";
                if (durationText == null || durationText.length() <= 0) {
                    str_Duration = "00:00:00";
                } else {
                    // Milliseconds are cut to whole seconds and split; 3725500 becomes 3725 s,
                    // shown as 01:02:05. Whole days are split off and not shown, so 90000 s
                    // displays as 01:00:00.
                    int temp = Integer.parseInt(durationText);
                    temp = temp / 1000;

                    int DAY_NUM = 60 * 60 * 24;
                    int mCurrentDay = temp / DAY_NUM;
                    temp = temp % DAY_NUM;
                    long mCurrentHour = temp / (60 * 60);
                    temp = temp % (60 * 60);
                    long mCurrentMin = temp / 60;
                    temp = temp % 60;
                    int mCurrentSec = temp;

                    str_Duration = String.format("%02d", mCurrentHour) + ":" + String.format("%02d", mCurrentMin) + ":" + String.format("%02d", mCurrentSec);
                }

                durationText = context.getString(R.string.video_info_popup_duration_text) + str_Duration;
                durationView.setText(durationText);

                // Uses the stored width and height, which stay 0x0 if they were never parsed.
                String resolution = context.getString(R.string.video_info_popup_resolution_text) + videoWidth + "x" + videoHeight;
                resolutionView.setText(resolution);

                // Digits are grouped by the default locale, so 1234567 shows as 1,234,567 in
                // English; a missing value shows 0.
                String bpsValue = bitrateText == null || bitrateText.length() <= 0 ? "0" : String.format("%,d", Integer.parseInt(bitrateText));
                String bps = context.getString(R.string.video_info_popup_bps_text) + bpsValue + " bps";
                bpsView.setText(bps);
            }
            return false;
        }
    });

    public VideoInfoPopup(Context context, View anchorView, String filePath) {
        this.context = context;
        this.anchorView = anchorView;
        this.filePath = filePath;
    }
}
