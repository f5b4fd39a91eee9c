/*
 * Runs the native "transcode" library inside an Android service and exposes its probe, transcode,
 * frame-extraction, join and exit entry points through a Binder. A bound client receives a
 * TranscodeBinder, registers a progress listener and a media-info listener, and then starts native
 * work. progressCallback and probeCallback pass results on to those listeners. The binder also
 * switches foreground mode: startServiceForeground builds the channel, builder and notification,
 * and later progress calls update that notification in place. The listener fields and the
 * notification fields are shared between binder calls and these callbacks.
 */
package cn.calvitec.editor.transcode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.EditorActivity;

import app.core.common.callback.FFmpegMessageListener;
import app.core.common.callback.ProbeCallback;

@SuppressWarnings("JniMissingFunction")
public class Transcode extends Service {

    /**
     * Tag for every log line written by the service and its binder.
     */
    public static final String TAG = "Transcode";

    // 子线程与服务通信进度更新的回调
    public FFmpegMessageListener mProgressCallback;
    // 服务与 Activity 通信媒体信息回调
    public ProbeCallback mMediaInfoCallback;

    /**
     * The channel ID is used both to register the channel on Android O and later and to build the
     * notification, so the two must match.
     */
    public String CHANNEL_ID = "cn.calvitec.editor";
    public String CHANNEL_NAME = "calvitec";
    /**
     * One notification ID serves startForeground, the progress notify() and both cancel() calls,
     * so they all address the same notification.
     */
    public int NOTIFY_ID = 314159265;
    public NotificationManager mNotifyManager;
    public Notification mNotification;
    public NotificationCompat.Builder mBuilder;
    /**
     * Set by the binder's start and stop calls; while it is false, progressCallback removes each
     * progress notification right after posting it.
     */
    public boolean bIsForeground = false;

    static {
        // Loads the native library when the class is initialised, before any native method below
        // can be called.
        System.loadLibrary("transcode");
    }

    /**
     * An inner class so it can reach the service's listener and notification fields; the private
     * constructor means only onBind creates it.
     */
    public class TranscodeBinder extends Binder implements TranscodeBinderInterface {

        private TranscodeBinder() {}

        @Override
        public int doFFmpegProbe(String[] args, int logLevel) {
            Log.v(TAG, "doFFmpegProbe");
            return doProbe(args, logLevel);
        }

        @Override
        public int doFFmpegProbeAttach(String[] args, int logLevel) {
            Log.v(TAG, "doFFmpegProbeAttach");
            return doProbeAttach(args, logLevel);
        }

        @Override
        public int doFFmpegTranscode(String[] args, int logLevel) {
            return doTranscode(args, logLevel);
        }

        @Override
        public int doFFmpegTranscodeAttach(String[] args, int logLevel) {
            return doTranscodeAttach(args, logLevel);
        }

        @Override
        public int doFFmpegExtractFrame() {
            Log.v(TAG, "doFFmpegExtractFrame");
            return doExtractFrame();
        }

        @Override
        public int joinFFmpegTranscodeThread() {
            return joinThread();
        }

        @Override
        public int exitFFmpegTranscode() {
            Log.v(TAG, "exitFFmpegTranscode");
            return exitTranscode();
        }

        @Override
        public void setProgressCallback(FFmpegMessageListener callback) {
            mProgressCallback = callback;
        }

        @Override
        public void setMediaInfoCallback(ProbeCallback callback) {
            Log.v(TAG, "setMediaInfoCallback");
            mMediaInfoCallback = callback;
        }

        @Override
        public void startServiceForeground() {
            // The flag is set before the notification is built, so progress updates after this
            // point stay visible.
            bIsForeground = true;
            setForeground();
        }

        @Override
        public void stopServiceForeground() {
            bIsForeground = false;
            // stopForeground(true) removes the foreground notification; the cancel also clears any
            // copy that progressCallback posted under NOTIFY_ID.
            stopForeground(true);
            if (mNotification != null && mBuilder != null && mNotifyManager != null) {
                mNotifyManager.cancel(NOTIFY_ID);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG, "onBind");
        // Each bind returns a new binder, but every binder works on this one service's fields.
        return new TranscodeBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager is fetched in onCreate, before any bind, so setForeground and
        // progressCallback can rely on it.
        mNotifyManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.v(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
        Log.v(TAG, "onDestroy");
    }

    @SuppressWarnings("SameParameterValue")
    public native int doProbe(String[] args, int logLevel);
    public native int doProbeAttach(String[] args, int logLevel);

    public native int doTranscode(String[] args, int logLevel);
    public native int doTranscodeAttach(String[] args, int logLevel);

    public native int doExtractFrame();

    public native int exitTranscode();

    public native int joinThread();

    @SuppressWarnings("unused")
    // called from c
    public void progressCallback(final int percent) {
        if (mProgressCallback != null) {
            mProgressCallback.onProgress(percent);
        }

        // These fields are non-null only after setForeground has run; before that, only the
        // listener sees progress.
        if (mNotification != null && mBuilder != null && mNotifyManager != null) {
            // For example, percent 42 gives the in-progress title followed by " 42%", and percent
            // 100 gives the completion title followed by " 100%".
            mBuilder.setContentTitle((percent < 100
                    ? getString(R.string.transcode_activity_service_notify_title)
                    : getString(R.string.transcode_activity_service_notify_complete_title))
                    + " " + String.valueOf(percent) + "%");
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(R.drawable.app_name);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.launcher));
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setProgress(100, percent, false);
            try {
                // Posting errors are swallowed so that they never reach the caller of this
                // callback.
                mNotifyManager.notify(NOTIFY_ID, mBuilder.build());
            } catch (IllegalArgumentException ignore) {}

            // Outside foreground mode, the notification that was just posted is cancelled at once,
            // so no stale progress stays on screen.
            if (!bIsForeground) {
                try {
                    mNotifyManager.cancel(NOTIFY_ID);
                } catch (IllegalArgumentException ignore) {}
            }
        }
    }

    @SuppressWarnings("unused")
    // called from c
    public void probeCallback(int left, String args) {
        mMediaInfoCallback.onProbeResult(left, args);
    }

    private void setForeground() {
        Log.d(TAG, "onStartCommand()");
        // Notification channels exist only on API 26 and later; on those versions they are
        // required before a notification can be posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_MIN);
            channel.setSound(null, null);
            channel.setImportance(NotificationManager.IMPORTANCE_MIN);
            mNotifyManager.createNotificationChannel(channel);
        }
        // The builder is kept in a field so that progressCallback can reuse it and change the
        // title and progress.
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        Intent nfIntent = new Intent(this, EditorActivity.class);
        // Tapping the notification opens EditorActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);

        // Progress starts at 0 of 100; ongoing stops the user from swiping it away, and
        // only-alert-once keeps repeated updates silent.
        mNotification = mBuilder.setContentTitle(
                getString(R.string.transcode_activity_service_notify_title))
                .setContentText(getString(R.string.transcode_activity_service_notify_text))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.launcher)
                .setSound(null)
                .setLargeIcon(BitmapFactory
                        .decodeResource(this.getResources(), R.mipmap.launcher))
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setAutoCancel(true)
                .setProgress(100,0,false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setChannelId(CHANNEL_ID)
                .setContentIntent(contentIntent)
                .build();

        // Promotes the service using the same ID that progressCallback later updates.
        startForeground(NOTIFY_ID, mNotification);
    }
}
