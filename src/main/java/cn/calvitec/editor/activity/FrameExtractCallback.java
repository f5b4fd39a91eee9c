package cn.calvitec.editor.activity;

import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import app.video.frame.extract.ExtractFrameThread;

/**
 * Callback for the first extraction pass over start..end. Its final progress call chains the
 * second pass through FrameExtractTask.
 */
public class FrameExtractCallback implements ExtractFrameThread.FrameCallback {

    public final MainActivity activity;
    public final int segmentIndex;
    public final int start;
    public final int end;

    @Override
    public void onExtractProgress(int progress, int total) {
        int temp = progress + 1;
        // Once the last frame of this pass is in, start the next extraction pass
        if (temp >= total) {
            activity.runOnUiThread(new FrameExtractTask(this));
        }
    }

    @Override
    public void onFrameExtracted(Bitmap thumbnail, long timestamp) {
        if (thumbnail != null) {
            MediaSessionCompat.a(thumbnail, MediaSessionCompat.d(), this.segmentIndex + "-" + activity.pendingCount + ".cache");
        }
        // This counts even null frames, so later names keep their slot. Segment 2 at count 5 saves
        // as 2-5.cache.
        activity.pendingCount++;
    }

    public FrameExtractCallback(MainActivity activity, int segmentIndex, int start, int end) {
        this.activity = activity;
        this.segmentIndex = segmentIndex;
        this.start = start;
        this.end = end;
    }

}
