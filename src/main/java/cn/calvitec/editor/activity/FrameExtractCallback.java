/*
 * Saves the thumbnails of the first extraction pass for a segment, then starts the next pass
 * through FrameExtractTask on the UI thread. The activity's leftFrameCount numbers the cache
 * files, and this class does not reset it.
 */
package cn.calvitec.editor.activity;

import android.graphics.Bitmap;

import app.editor.menu.FrameExtractThread;
import app.editor.util.FileUtils;

public class FrameExtractCallback implements FrameExtractThread.FrameCallback {

    public final EditorActivity activity;
    public final int segmentIndex;
    /**
     * start and end are passed unchanged to the second pass.
     */
    public final int start;
    public final int end;

    @Override
    public void onProgress(int progress, int total) {
        // Once the last frame of this pass is in, start the next extraction pass
        if (progress + 1 >= total) {
            activity.runOnUiThread(new FrameExtractTask(this));
        }
    }

    @Override
    public void onFrame(Bitmap thumbnail, long timestamp) {
        if (thumbnail != null) {
            // Segment 2 with a count of 0 writes "2-0.cache".
            FileUtils.saveBitmap(thumbnail, FileUtils.getFrameCacheDir(), this.segmentIndex + "-" + activity.leftFrameCount + ".cache");
        }
        // Advances even when the thumbnail is null, so a skipped frame leaves a gap in the file
        // numbers.
        activity.leftFrameCount++;
    }

    public FrameExtractCallback(EditorActivity activity, int segmentIndex, int start, int end) {
        this.activity = activity;
        this.segmentIndex = segmentIndex;
        this.start = start;
        this.end = end;
    }

}
