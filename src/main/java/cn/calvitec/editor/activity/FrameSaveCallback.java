package cn.calvitec.editor.activity;

import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import app.video.frame.extract.ExtractFrameThread;

public class FrameSaveCallback implements ExtractFrameThread.FrameCallback {

    public final FrameExtractTask extractTask;

    @Override
    public void onExtractProgress(int progress, int total) {
        int temp = progress + 1;
        if (temp >= total) {
            // The last frame is saved, so the cut is finished on the UI thread.
            extractTask.callback.activity.runOnUiThread(new VideoCutCompleteTask(this));
        }
    }

    @Override
    public void onFrameExtracted(Bitmap thumbnail, long timestamp) {
        // Files go under the next segment's index. With segmentIndex 2, frames save as 3-0.cache,
        // 3-1.cache and so on.
        MediaSessionCompat.a(thumbnail, MediaSessionCompat.d(), (extractTask.callback.segmentIndex + 1) + "-" + extractTask.callback.activity.ffmpegState + ".cache");
        extractTask.callback.activity.ffmpegState++;
    }

    public FrameSaveCallback(FrameExtractTask extractTask) {
        this.extractTask = extractTask;
    }
}
