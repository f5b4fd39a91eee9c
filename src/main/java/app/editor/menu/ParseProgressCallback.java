/*
 * Receives results from a frame-extraction thread on behalf of the editor activity. Each frame is
 * saved to the frame cache under a running counter held by the activity, and each progress update
 * moves the activity's progress bar. When the last frame is reported, a task on the UI thread does
 * the following: it hides the bar, styles and shows the cut-duration badge, seeds a whole-video
 * segment if none exists, refreshes the segment list and records an undo snapshot.
 */
package app.editor.menu;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.View;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.EditorActivity;

import app.core.common.util.DensityUtils;
import app.editor.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class ParseProgressCallback implements FrameExtractThread.FrameCallback {
    public final EditorActivity activity;
    public ParseProgressCallback(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrame(Bitmap frame, long timeUs) {
        // The file name is the current counter, so frames are written as 0.cache, 1.cache and so
        // on, in arrival order. The counter lives on the activity and is advanced only after each
        // save.
        FileUtils.saveBitmap(frame, FileUtils.getFrameCacheDir(),
                activity.thumbnailProgress+ ".cache");
        activity.thumbnailProgress++;
    }

    @Override
    public void onProgress(int index, int total) {
        if (activity.extractProgressBar != null) {
            // index is zero-based, so index+1 is the count done. With total 50, the last call has
            // index 49: it sets the progress to 50, and 50 >= 50 triggers the completion block.
            activity.extractProgressBar.setProgress(index+1);
            // Completion is nested inside the progress-bar check, so it runs only when a progress
            // bar exists.
            if ((index+1) >= total) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditorActivity.hideProgressBar(activity);
                        activity.statusView.setText(activity.getString(R.string.main_activity_parsed_video_text));
                        activity.cutDurationView.badgeColor = Color.RED;
                        activity.cutDurationView.textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        activity.cutDurationView.invalidate();
                        activity.cutDurationView.bindTarget(activity.segmentListView);
                        activity.cutDurationView.text = activity.getString(R.string.main_activity_cut_duration_text)
                                + FileUtils.formatDuration(activity.durationMs);
                        activity.cutDurationView.showText = 1;
                        activity.cutDurationView.applyTextSize();
                        activity.cutDurationView.invalidate();
                        activity.cutDurationView.badgeGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        activity.cutDurationView.invalidate();
                        activity.cutDurationView.textSize =
                                DensityUtils.dpToPx(10.0F);
                        activity.cutDurationView.applyTextSize();
                        activity.cutDurationView.invalidate();
                        activity.cutDurationView.badgePadding = DensityUtils.dpToPx(2.0F);
                        activity.cutDurationView.applyPadding();
                        activity.cutDurationView.invalidate();
                        if (activity.cutDurationView.getVisibility() != View.VISIBLE) {
                            activity.cutDurationView.setVisibility(View.VISIBLE);
                        }
                        // With no segment yet, one segment spanning the whole video is added. For
                        // a 90000 ms video it runs from 0 to 90000 for both the list and cut
                        // times, with progress bounds 0 to 100.
                        if (activity.segmentMaps.size() == 0) {
                            Map<String, Integer> listMap = new HashMap<String, Integer>();
                            listMap.put("list_start_time", 0);
                            listMap.put("list_end_time", activity.durationMs);
                            listMap.put("list_cut_start_time", 0);
                            listMap.put("list_cut_end_time", activity.durationMs);
                            listMap.put("list_progress_low", 0);
                            listMap.put("list_progress_high", 100);
                            activity.segmentMaps.add(listMap);
                        }
                        activity.segmentAdapter.notifyDataSetChanged();
                        // The state code and the segment list are both updated before the undo
                        // snapshot is pushed.
                        activity.taskState = 100;
                        EditorActivity.pushUndoSnapshot(activity);
                    }
                });
            }
        }
    }
}
