/*
 * Finishes a cut on the UI thread after both passes: it hides the progress bar, sets taskState to
 * 100 and shows the cut-done text. It then refreshes the duration view, records an undo snapshot
 * and redraws the segment list.
 */
package cn.calvitec.editor.activity;

import cn.calvitec.editor.R;

public class VideoCutCompleteTask implements Runnable {

    public final FrameSaveCallback frameSaveCallback;

    @Override
    public void run() {
        EditorActivity activity = this.frameSaveCallback.extractTask.callback.activity;
        EditorActivity.hideProgressBar(activity);
        activity.taskState = 100;
        activity.statusView.setText(R.string.main_activity_video_cutted_text);
        activity.updateCutDurationView();
        EditorActivity.pushUndoSnapshot(activity);
        activity.segmentAdapter.notifyDataSetChanged();
    }

    public VideoCutCompleteTask(FrameSaveCallback frameSaveCallback) {
        this.frameSaveCallback = frameSaveCallback;
    }

}
