/*
 * Saves each frame of the second pass under the following segment index, numbered by the
 * activity's rightFrameCount. After the last frame, it posts VideoCutCompleteTask to the UI thread
 * to finish the cut.
 */
package cn.calvitec.editor.activity;

import android.graphics.Bitmap;

import app.editor.menu.FrameExtractThread;
import app.editor.util.FileUtils;

public class FrameSaveCallback implements FrameExtractThread.FrameCallback {

    public final FrameExtractTask extractTask;

    @Override
    public void onProgress(int progress, int total) {
        if (progress + 1 >= total) {
            extractTask.callback.activity.runOnUiThread(new VideoCutCompleteTask(this));
        }
    }

    @Override
    public void onFrame(Bitmap thumbnail, long timestamp) {
        // For segment 2, the third frame goes to "3-2.cache".
        FileUtils.saveBitmap(thumbnail, FileUtils.getFrameCacheDir(), (extractTask.callback.segmentIndex + 1) + "-" + extractTask.callback.activity.rightFrameCount + ".cache");
        extractTask.callback.activity.rightFrameCount++;
    }

    public FrameSaveCallback(FrameExtractTask extractTask) {
        this.extractTask = extractTask;
    }
}
