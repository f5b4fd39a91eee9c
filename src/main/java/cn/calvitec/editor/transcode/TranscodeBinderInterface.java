/*
 * Lists the operations that the transcoding service's binder exposes to a bound client:
 * registering listeners, switching foreground mode, and starting, joining or ending native FFmpeg
 * work.
 */
package cn.calvitec.editor.transcode;

import app.core.common.callback.FFmpegMessageListener;
import app.core.common.callback.ProbeCallback;

public interface TranscodeBinderInterface {
    void setProgressCallback(FFmpegMessageListener callback);
    void setMediaInfoCallback(ProbeCallback callback);
    void startServiceForeground();
    void stopServiceForeground();
    int doFFmpegProbe(String[] args, int logLevel);
    int doFFmpegProbeAttach(String[] args, int logLevel);
    int doFFmpegTranscode(String[] args, int logLevel);
    int doFFmpegTranscodeAttach(String[] args, int logLevel);
    int doFFmpegExtractFrame();
    int joinFFmpegTranscodeThread();
    int exitFFmpegTranscode();
}
