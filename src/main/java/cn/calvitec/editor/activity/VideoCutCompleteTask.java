package cn.calvitec.editor.activity;

import cn.calvitec.editor.R;

/**
 * Final step after both extraction passes. It is posted with runOnUiThread, which the view updates
 * below need.
 */
public class VideoCutCompleteTask implements Runnable {

    public final FrameSaveCallback frameSaveCallback;

    @Override
    public void run() {
        MainActivity activity = this.frameSaveCallback.extractTask.callback.activity;
        MainActivity.hideProgressBar(activity);
        activity.state = 100;
        activity.transcodeStatusText.setText(R.string.main_activity_video_cutted_text);
        activity.updateCutDuration();
        MainActivity.saveUndoSnapshot(activity);
        activity.listAdapter.notifyDataSetChanged();
    }

    public VideoCutCompleteTask(FrameSaveCallback frameSaveCallback) {
        this.frameSaveCallback = frameSaveCallback;
    }

}
