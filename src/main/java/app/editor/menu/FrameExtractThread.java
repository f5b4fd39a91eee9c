/*
 * Decodes single frames of a video track into scaled, rotated ARGB bitmaps on a dedicated
 * background thread. The constructor starts the thread and binds a Handler to its looper, so every
 * seek and batch request is posted there and runs one at a time in order. scheduleSeek collapses
 * rapid seeks into one pending decode, while extractFrames computes evenly spaced timestamps and
 * decodes each in turn, reporting progress. extractFrame feeds compressed samples from the shared
 * extractor to the shared codec until an output at or after the target arrives, then picks a
 * converter by colorFormat and hands the bitmap to the FrameCallback.
 */
package app.editor.menu;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import cn.calvitec.editor.transcode.YuvUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class FrameExtractThread extends HandlerThread {

    /**
     * Bound to this thread's looper; every decode task from scheduleSeek and extractFrames is
     * posted here.
     */
    public final Handler handler;
    public MediaExtractor extractor;
    public MediaCodec codec;
    public MediaFormat format;
    /**
     * When true, the decode loop in extractFrame exits at its next check and returns whatever
     * bitmap it has.
     */
    public boolean stopped;
    public Runnable seekRunnable;
    /**
     * Latest requested seek position in milliseconds; the seek runnable multiplies it by 1000 to
     * get microseconds.
     */
    public long seekTime;
    /**
     * Millisecond timestamps from the latest extractFrames call: frameTotals + 1 entries, both
     * ends included.
     */
    public ArrayList<Integer> frameTimes = new ArrayList<>();
    /**
     * Spacing in milliseconds between entries of frameTimes, before the last entry is pinned to
     * the end time.
     */
    public long frameInterval;
    /**
     * MediaCodecInfo color format constant that chooses the YUV converter in extractFrame.
     */
    public int colorFormat;

    public FrameExtractThread() {
        super("ExtractFrameThread");
        // start() must come before getLooper(), which waits until the thread has created its
        // looper.
        start();
        handler = new Handler(getLooper());
        extractor = new MediaExtractor();
        stopped = false;
    }

    /**
     * Rapid calls collapse to the latest time. The single runnable reads seekTime only when it
     * runs, and removeCallbacks drops any copy still pending. The runnable is built once, so the
     * scale and callback from the first call are used for every later seek.
     */
    public void scheduleSeek(long frameTime, int scale, FrameCallback callback) {
        if (seekRunnable == null) {
            seekRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (codec != null) {
                            // Flushing drops samples and frames left from the previous decode, so
                            // output begins from the new seek point.
                            codec.flush();
                        }
                        extractFrame(seekTime * 1000, scale, callback);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        seekTime = frameTime;

        handler.removeCallbacks(seekRunnable);
        handler.post(seekRunnable);
    }

    /**
     * Splits the range into frameTotals equal steps and decodes frameTotals + 1 frames. For
     * example, 0 to 10000 ms with frameTotals 4 gives interval 2500 and times 0, 2500, 5000, 7500,
     * 10000. Integer division drops the remainder, so the last time is set to endTimeMs itself: 0
     * to 10001 with 4 gives 0, 2500, 5000, 7500, 10001.
     */
    public void extractFrames(long startTimeMs, long endTimeMs, int frameTotals, int scale, FrameCallback callback) {
        long duration = endTimeMs - startTimeMs;
        long interval = duration / frameTotals;

        frameInterval = interval;
        frameTimes.clear();
        for (int i = 0; i <= frameTotals; i++) {
            int seekTimeMs = i == frameTotals ? (int)endTimeMs : (int)(i * interval + startTimeMs);
            frameTimes.add(seekTimeMs);
        }
        // The task reads its own copy, as a later call refills frameTimes while this one waits.
        final ArrayList<Integer> times = new ArrayList<>(frameTimes);

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < times.size(); i++) {
                    try {
                        if (codec != null) {
                            codec.flush();
                        }
                        // Multiplying by a long literal widens before the product, so the
                        // microsecond value cannot overflow int.
                        long timeUs = times.get(i) * 1000L;
                        extractFrame(timeUs, scale, callback);
                        // Reported after each frame with i from 0 to size - 1; an IOException
                        // skips this call for that frame.
                        callback.onProgress(i, times.size());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Seeks to the sync sample at or before frameTime (in microseconds) and decodes forward until
     * the target is reached. Requires format, codec and colorFormat to be set first. Returns null
     * when format is unset or when the stream ends with no frame to show.
     */
    public Bitmap extractFrame(long frameTime, int scale, FrameCallback callback) throws IOException {
        Bitmap srcImage = null;
        // A zero timeout makes both dequeue calls return at once, so the loop keeps polling until
        // buffers free up.
        long timeoutUs = 0;
        boolean sawOutputEOS = false;
        boolean sawInputEOS = false;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        if (null == format) {
            Log.v("ExtractFrameThread", "Please setDataSource first");
            return null;
        }
        // Rotation from the track format, 0 when absent; the converters rotate by it and swap
        // width and height for 90 and 270.
        int rotation = format.containsKey("rotation-degrees") ? format.getInteger("rotation-degrees") : 0;

        // Decoding must start from a keyframe, so this lands at or before the target; for a 3.5 s
        // target with keyframes every 2 s it starts at 2 s and decodes forward.
        extractor.seekTo(frameTime,MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        long presentationTimeUs = -1;
        while (!sawOutputEOS && !stopped) {
            if (!sawInputEOS) {
                int inputBufferId = codec.dequeueInputBuffer(timeoutUs);
                if (inputBufferId >= 0) {
                    ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferId);
                    int sampleSize = extractor.readSampleData(inputBuffer, 0);
                    if (sampleSize < 0) {
                        // The end-of-stream buffer is empty, and timeoutUs, which is 0, serves as
                        // its timestamp.
                        codec.queueInputBuffer(inputBufferId, 0, 0, timeoutUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        sawInputEOS = true;
                    } else {
                        presentationTimeUs = extractor.getSampleTime();
                        codec.queueInputBuffer(inputBufferId, 0, sampleSize, presentationTimeUs, 0);
                        // Past the last sample, readSampleData gives -1 on the next pass, which
                        // queues the end of stream so the decoder hands out the frames it holds.
                        extractor.advance();
                    }
                }
            }

            int outputBufferId = codec.dequeueOutputBuffer(info, timeoutUs);

            if (outputBufferId >= 0) {
                // Decode on until the first frame at or after the requested time
                boolean doRender = (info.presentationTimeUs >= frameTime);
                // Frames before the target are released below without conversion; the first frame
                // at or past the target, or the end of stream, ends the loop.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || doRender) {
                    sawOutputEOS = true;
                    // A buffer of size 0, such as a bare end-of-stream marker, yields no image and
                    // leaves srcImage null.
                    boolean sawOutputEmpty = !(info.size != 0);
                    if (!sawOutputEmpty) {
                        Image img = codec.getOutputImage(outputBufferId);
                        try {
                            if (img != null) {
                                if (img.getPlanes()[0].getBuffer() == null) {
                                    return null;
                                } else {
                                    // Images that are not YUV_420_888, and
                                    // COLOR_FormatYUV420Planar, both take the three-plane path;
                                    // for a YUV_420_888 image any other colorFormat leaves
                                    // srcImage null.
                                    if (img.getFormat() != ImageFormat.YUV_420_888) {
                                        srcImage = yuv420ToBitmap(img, scale, rotation);
                                    } else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) { //19
                                        srcImage = yuv420ToBitmap(img, scale, rotation);
                                    } else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {//21
                                        srcImage = nv12ToBitmap(img, scale, rotation);
                                    } else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar) { //20
                                        srcImage = i420ToBitmap(img, scale, rotation);
                                    } else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar) {//39
                                        srcImage = nv21ToBitmap(img, scale, rotation);
                                    }

                                    if (callback != null && srcImage != null) {
                                        // The bitmap goes out with time 0, not with
                                        // info.presentationTimeUs.
                                        callback.onFrame(srcImage, 0);
                                    }
                                }
                            } else {
                                Log.v("ExtractFrameThread", "onImageAvailable : img is null");
                            }
                        } catch (Exception e){
                            // A failed conversion is logged and that frame is dropped; the finally
                            // block still closes the image.
                            e.printStackTrace();
                        } finally{
                            // Closed here, before releaseOutputBuffer hands the underlying buffer
                            // back to the codec.
                            if (img != null) {
                                img.close();
                            }
                        }
                    }
                }

                // Every dequeued output buffer is returned, converted or not, so the decoder keeps
                // free buffers to write into.
                codec.releaseOutputBuffer(outputBufferId, true/* render */);

                if (sawOutputEOS) break;
            }
        }

        // Null if the loop stopped early, the stream ended on an empty buffer, or no converter
        // matched.
        return srcImage;
    }

    /**
     * scale is a divisor, not a pixel count. For example, 1920x1080 with scale 4 gives 480x270,
     * which becomes 270x480 when rotation is 90 or 270.
     */
    public final Bitmap yuv420ToBitmap(Image image, int scale, int rotation) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int outputWidth = image.getWidth() / scale;
        int outputHeight = image.getHeight() / scale;

        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();

        int rowStrideY = planes[0].getRowStride();
        int rowStrideU = planes[1].getRowStride();
        int rowStrideV = planes[2].getRowStride();

        // Four bytes per output pixel for ARGB_8888; the count is the same whether or not rotation
        // swaps the sides, so one size fits both.
        byte[] i420 = new byte[imageWidth / scale * imageHeight / scale * 4];

        // Downscales, rotates and converts in one pass into the array, which is copied into the
        // bitmap unchanged below, so its byte layout must match the bitmap's.
        YuvUtils.yuvI420ToABGRWithScale(i420, yBuffer, rowStrideY, uBuffer, rowStrideU, vBuffer, rowStrideV, imageWidth, imageHeight, scale, rotation);

        Bitmap bitmap;
        if (rotation == 90 || rotation == 270) {
            bitmap = Bitmap.createBitmap(outputHeight, outputWidth, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        }

        // copyPixelsFromBuffer needs at least width * height * 4 bytes, which the array provides.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(i420));
        return bitmap;
    }

    /**
     * Same steps as yuv420ToBitmap for semi-planar input, where plane 1 carries interleaved chroma
     * with its own row stride.
     */
    public final Bitmap nv12ToBitmap(Image image, int scale, int rotation) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int outputWidth = image.getWidth() / scale;
        int outputHeight = image.getHeight() / scale;

        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uvBuffer = planes[1].getBuffer();

        int rowStrideY = planes[0].getRowStride();
        int rowStrideUV = planes[1].getRowStride();

        byte[] nv12 = new byte[imageWidth / scale * imageHeight / scale * 4];

        YuvUtils.yuvNV12ToABGRWithScale(nv12, yBuffer, rowStrideY, uvBuffer, rowStrideUV, imageWidth, imageHeight, scale, rotation);

        Bitmap bitmap;
        if (rotation == 90 || rotation == 270) {
            bitmap = Bitmap.createBitmap(outputHeight, outputWidth, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        }

        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(nv12));
        return bitmap;
    }

    /**
     * Same steps and the same I420 converter call as yuv420ToBitmap, used for the packed planar
     * color format.
     */
    public final Bitmap i420ToBitmap(Image image, int scale, int rotation) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int outputWidth = image.getWidth() / scale;
        int outputHeight = image.getHeight() / scale;

        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();

        int rowStrideY = planes[0].getRowStride();
        int rowStrideU = planes[1].getRowStride();
        int rowStrideV = planes[2].getRowStride();

        byte[] i420 = new byte[imageWidth / scale * imageHeight / scale * 4];

        YuvUtils.yuvI420ToABGRWithScale(i420, yBuffer, rowStrideY, uBuffer, rowStrideU, vBuffer, rowStrideV, imageWidth, imageHeight, scale, rotation);

        Bitmap bitmap;
        if (rotation == 90 || rotation == 270) {
            bitmap = Bitmap.createBitmap(outputHeight, outputWidth, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        }

        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(i420));
        return bitmap;
    }

    /**
     * Semi-planar variant that takes the interleaved chroma from plane 2 and passes it to the NV21
     * converter.
     */
    public final Bitmap nv21ToBitmap(Image image, int scale, int rotation) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int outputWidth = image.getWidth() / scale;
        int outputHeight = image.getHeight() / scale;

        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer vuBuffer = planes[2].getBuffer();

        int rowStrideY = planes[0].getRowStride();
        int rowStrideVU = planes[2].getRowStride();

        byte[] nv21 = new byte[imageWidth / scale * imageHeight / scale * 4];

        YuvUtils.yuvNV21ToABGRWithScale(nv21, yBuffer, rowStrideY, vuBuffer, rowStrideVU, imageWidth, imageHeight, scale, rotation);

        Bitmap bitmap;
        if (rotation == 90 || rotation == 270) {
            bitmap = Bitmap.createBitmap(outputHeight, outputWidth, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        }

        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(nv21));
        return bitmap;
    }

    /**
     * When frames come through scheduleSeek or extractFrames, both methods run on this background
     * thread, so UI updates must be posted to the main thread.
     */
    public interface FrameCallback {
        void onFrame(Bitmap bitmap, long time);
        void onProgress(int curFrame, int totalFrame);
    }
}
