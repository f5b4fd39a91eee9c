package app.core.common.callback;

/**
 * Receives the transcode progress in percent; 100 means the run has ended successfully.
 */
public interface FFmpegMessageListener {
    void onProgress(int percent);
}
