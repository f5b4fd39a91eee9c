/*
 * Starts the second extraction pass on the UI thread, over the first pass's start and end.
 */
package cn.calvitec.editor.activity;

public class FrameExtractTask implements Runnable {

    public final FrameExtractCallback callback;

    @Override
    public void run() {
        // Reset first, so FrameSaveCallback numbers this pass's files from 0.
        callback.activity.rightFrameCount = 0;
        callback.activity.frameExtractor.extractFrames(callback.start, callback.end, 9, callback.activity.thumbnailSampleSize, new FrameSaveCallback(this));
    }

    public FrameExtractTask(FrameExtractCallback callback) {
        this.callback = callback;
    }

}
