/*
 * Lets the user pick a video, probes it through the bound transcode service, extracts frames for a
 * thumbnail strip, splits the video into fragments at the seek bar's position and exports the kept
 * parts with ffmpeg. segmentMaps holds the fragments in time order, each with its bounds and kept
 * part. cutPointManager, cutPointView, cutRecords and undoSnapshots follow that list, and
 * SegmentAdapter shows it as rows. The service must be connected before openVideo or an export,
 * and a video must be probed before cutAt, undo or an export. taskState gates those calls: a
 * running cut or export refuses further edits. Frame extraction runs on frameExtractor's own
 * thread and reports back to the UI thread through runOnUiThread.
 */
package cn.calvitec.editor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvitec.editor.R;
import cn.calvitec.editor.transcode.Transcode;
import cn.calvitec.editor.transcode.TranscodeBinderInterface;
import cn.calvitec.editor.util.CutPointView;

import app.core.common.callback.FFmpegMessageListener;
import app.core.common.callback.ProbeCallback;
import app.editor.dialog.ConfirmDialog;
import app.editor.menu.CutPointManager;
import app.editor.menu.DeleteCutClickListener;
import app.editor.menu.FastPlayAllClickListener;
import app.editor.menu.FastPlayClickListener;
import app.editor.menu.FirstGuideOkListener;
import app.editor.menu.FrameExtractThread;
import app.editor.menu.IntRange;
import app.editor.menu.MarkModifiedClickListener;
import app.editor.menu.MorePopupMenu;
import app.editor.menu.ParseProgressCallback;
import app.editor.menu.PermissionDenyListener;
import app.editor.menu.PermissionLinkSpan;
import app.editor.menu.PlayAllClickListener;
import app.editor.menu.PlayAlternateListener;
import app.editor.menu.PlayClickListener;
import app.editor.menu.PlayCurrentListener;
import app.editor.menu.PopupMenuState;
import app.editor.menu.PreviewFrameUpdater;
import app.editor.menu.PrivacyLinkSpan;
import app.editor.menu.ResetCutClickListener;
import app.editor.menu.Resolution1080ClickListener;
import app.editor.menu.Resolution240ClickListener;
import app.editor.menu.Resolution360ClickListener;
import app.editor.menu.Resolution480ClickListener;
import app.editor.menu.Resolution576ClickListener;
import app.editor.menu.Resolution720ClickListener;
import app.editor.menu.Resolution960ClickListener;
import app.editor.menu.ResolveOutputNameListener;
import app.editor.menu.RestoreDefaultsClickListener;
import app.editor.menu.TranscodeConfirmListener;
import app.editor.menu.Triple;
import app.editor.menu.VideoCutData;
import app.editor.menu.VideoOptionsPopup;
import app.editor.util.FileUtils;

import badge.BadgeView;

import com.umeng.analytics.MobclickAgent;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The editor: opens a video, cuts it into fragments, plays them and exports the kept parts.
 * taskState is 100 when a video is ready, 101 while a cut extracts its frames, 102 while an export
 * runs and 103 once it has ended.
 */
public class EditorActivity extends Activity {

    /**
     * onActivityResult matches this code and ignores the results of any other request.
     */
    public static final int REQUEST_OPEN_VIDEO = 1;
    public static final int REQUEST_PERMISSIONS = 2;

    /**
     * Set when the transcode service connects and cleared when it disconnects. It is null before
     * the first connection, so openVideo, finishTranscode and onDestroy check it.
     */
    public TranscodeBinderInterface transcodeBinder;
    public FrameExtractThread frameExtractor;

    public ImageView videoImageView;
    public PlayerView playerView;
    public SimpleExoPlayer player;
    /**
     * Keeps the player view hidden until playback actually starts, then shows it. It does not hide
     * the view again when playback stops.
     */
    public Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                playerView.setVisibility(View.VISIBLE);
            }
        }
    };

    public LinearLayout thumbnailStrip;
    public CutPointView cutPointView;
    public SeekBar seekBar;
    public ProgressBar extractProgressBar;
    public TextView statusView;
    public ListView segmentListView;
    public BadgeView cutDurationView;
    public SegmentAdapter segmentAdapter;

    public String inputPath;
    /**
     * Length of the input in ms, taken from the probe. It is also the seek bar's maximum, so seek
     * positions and cut times share one scale.
     */
    public int durationMs;
    public int taskState;
    /**
     * Number of whole-video frames counted as cached. showThumbnailStrip loads the files 0.cache
     * up to this count minus one, and startEditing resets it to 0.
     */
    public int thumbnailProgress;
    /**
     * Down-sampling factor passed to every frame extraction. startEditing sets it to the input
     * width divided by 160, with a minimum of 1: a width of 1920 gives 12, and a width of 100
     * gives 1.
     */
    public int thumbnailSampleSize = 1;
    public int leftFrameCount;
    public int rightFrameCount;
    /**
     * Grows by one with each cut and tags both records of that cut in cutRecords. Undo does not
     * lower it.
     */
    public int cutCount;
    public CutPointManager cutPointManager;
    /**
     * One map per fragment, in time order. segmentMap builds each entry with the fragment's
     * bounds, its kept part and the kept part's position as percentages.
     */
    public List<Map<String, Integer>> segmentMaps = new ArrayList<>();
    public ArrayList<Triple> cutRecords = new ArrayList<>();
    /**
     * Copies of the edit state. The newest entry mirrors the current state, so undo needs two
     * entries to step back.
     */
    public ArrayList<VideoCutData> undoSnapshots = new ArrayList<>();

    public String outputPath;
    public String outputName;
    public String outputFormat;
    public boolean keepOriginalFormat;
    // The app targets SDK 29 and asks for legacy external storage, so it writes files directly.
    public boolean scopedStorage = false;
    /**
     * Written by the probe callback and read by probe right after the probe call, on the thread
     * that runs probe.
     */
    public String probeOutput;

    public ServiceConnection transcodeConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            transcodeBinder = (TranscodeBinderInterface) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            transcodeBinder = null;
        }
    };

    /**
     * Each frame found by a seek is handed to the UI thread. The progress of a seek is ignored.
     */
    public FrameExtractThread.FrameCallback previewCallback = new FrameExtractThread.FrameCallback() {
        @Override
        public void onFrame(Bitmap bitmap, long time) {
            runOnUiThread(new PreviewFrameUpdater(EditorActivity.this, bitmap));
        }

        @Override
        public void onProgress(int curFrame, int totalFrame) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires this request before setContentView, and the title layout is set
        // afterwards.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_editor);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.editor_activity_title_bar);

        final View moreButton = findViewById(R.id.editor_activity_more_button);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MorePopupMenu(EditorActivity.this, moreButton).show();
            }
        });

        videoImageView = findViewById(R.id.editor_video_image_view);
        playerView = findViewById(R.id.editor_player_view);
        thumbnailStrip = findViewById(R.id.editor_thumbnail_strip);
        cutPointView = findViewById(R.id.editor_cut_point_view);
        seekBar = findViewById(R.id.editor_seek_bar);
        extractProgressBar = findViewById(R.id.editor_extract_progress_bar);
        statusView = findViewById(R.id.editor_status_text_view);
        segmentListView = findViewById(R.id.editor_segment_list_view);
        // Shows the summed length of the kept ranges. updateCutDurationView rewrites its text
        // after an undo.
        cutDurationView = new BadgeView(this);
        segmentAdapter = new SegmentAdapter();
        segmentListView.setAdapter(segmentAdapter);

        findViewById(R.id.editor_open_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, REQUEST_OPEN_VIDEO);
            }
        });
        findViewById(R.id.editor_cut_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seek bar's progress is in ms, because startEditing sets its maximum to
                // durationMs.
                cutAt(seekBar.getProgress());
            }
        });
        findViewById(R.id.editor_undo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
            }
        });
        findViewById(R.id.editor_export_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResolutionPopup(v);
            }
        });
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options to play the source or the output are offered only once an export has
                // ended, whether it succeeded or failed.
                if (taskState == 103) {
                    showVideoOptionsPopup();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags request a preview frame; setProgress called from code does not.
                // The ms position and the current sample size go to scheduleSeek, and the frame
                // comes back through previewCallback.
                if (fromUser) {
                    frameExtractor.scheduleSeek(progress, thumbnailSampleSize, previewCallback);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        segmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSegmentPopup(view, position);
            }
        });

        frameExtractor = new FrameExtractThread();
        // Binding is asynchronous, so transcodeBinder stays null until onServiceConnected runs.
        bindService(new Intent(this, Transcode.class), transcodeConnection, Context.BIND_AUTO_CREATE);

        SharedPreferences preferences = getSharedPreferences("CalviTecPreference", Activity.MODE_PRIVATE);
        // The preference defaults to true, so a fresh install shows the guide first and leaves the
        // permission request to the guide's buttons. Otherwise storage permissions are requested
        // at once.
        if (preferences.getBoolean("isAppFirstGuide", true)) {
            showFirstGuide(preferences);
        } else {
            requestStoragePermissions();
        }
    }

    public void showFirstGuide(SharedPreferences preferences) {
        Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        dialog.setContentView(R.layout.guide_dialog);
        // The dialog is not cancelable, so the guide closes only through its two buttons.
        dialog.setCancelable(false);

        SpannableStringBuilder text = new SpannableStringBuilder(getText(R.string.main_activity_guide_text));
        text.append("\n");
        // Each span starts at the length recorded just before its string is appended, so the
        // privacy link and the permission link each cover only their own text. The newline and the
        // spaces stay plain.
        int start = text.length();
        text.append(getText(R.string.main_activity_guide_privacy_text));
        text.setSpan(new PrivacyLinkSpan(this), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append("  ");
        start = text.length();
        text.append(getText(R.string.main_activity_guide_permission_text));
        text.setSpan(new PermissionLinkSpan(this), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = dialog.findViewById(R.id.guide_dialog_text_view_id);
        textView.setText(text);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.findViewById(R.id.guide_dialog_confirm_button_id)
                .setOnClickListener(new FirstGuideOkListener(this, preferences, dialog));
        dialog.findViewById(R.id.guide_dialog_cancel_button_id)
                .setOnClickListener(new PermissionDenyListener(this, dialog));
        dialog.show();
    }

    public void requestStoragePermissions() {
        // Runtime permission requests exist from API 23. Below that level the permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        }
    }

    /**
     * Static so that listeners outside the activity can open the help page. The URI and the title
     * travel as the extras HELP_URI and HELP_TITLE.
     */
    public static void openWebViewActivity(EditorActivity activity, String uri, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("HELP_URI", uri);
        intent.putExtra("HELP_TITLE", title);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, other request codes and results without a URI are ignored.
        if (requestCode != REQUEST_OPEN_VIDEO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = null;
        // A file URI already carries the path. Any other scheme is resolved through the media
        // store's DATA column; an empty cursor or a null cursor leaves path null, and the
        // not-exist message is shown.
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        if (path == null) {
            statusView.setText(R.string.transcode_activity_file_not_exist_toast_text);
        } else {
            openVideo(path);
        }
    }

    /**
     * Probes the file off the UI thread; a video then becomes the editor's input.
     */
    public void openVideo(final String path) {
        // No probe can run without the connected service, so this reports a parse failure instead.
        if (transcodeBinder == null) {
            statusView.setText(R.string.main_activity_parse_failure_text);
            return;
        }
        statusView.setText(R.string.main_activity_parsing_video_text);
        // The probe runs on a new thread. Its result returns to the UI thread before any view or
        // editor field changes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int[] info = probe(path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) {
                            statusView.setText(R.string.main_activity_parse_failure_text);
                        } else {
                            startEditing(path, info[0], info[1], info[2]);
                        }
                    }
                });
            }
        }).start();
    }

    /** Duration in ms, width and height of the file's video, or null when it has none. */
    public int[] probe(String path) {
        // Cleared first so that a failed probe, or a callback that did not run, leaves null and
        // the method returns null. The code relies on the callback having run by the time
        // doFFmpegProbe returns.
        probeOutput = null;
        transcodeBinder.setMediaInfoCallback(new ProbeCallback() {
            @Override
            public void onProbeResult(int status, String output) {
                probeOutput = status == 0 ? output : null;
            }
        });
        // The JSON output lists every stream and the container format. The loop below takes the
        // first stream whose codec_type is video.
        transcodeBinder.doFFmpegProbe(new String[]{"ffprobe", "-v", "error", "-print_format", "json",
                "-show_format", "-show_streams", path}, 0);
        if (probeOutput == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(probeOutput);
            JSONArray streams = json.getJSONArray("streams");
            for (int i = 0; i < streams.length(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                if ("video".equals(stream.optString("codec_type"))) {
                    // The duration comes from the container and is given in seconds: 12.3456 s
                    // rounds to 12346 ms. A missing width, height or duration throws
                    // JSONException, and the method returns null.
                    double seconds = json.getJSONObject("format").getDouble("duration");
                    return new int[]{(int) Math.round(seconds * 1000), stream.getInt("width"), stream.getInt("height")};
                }
            }
        } catch (JSONException e) {
            Log.v("EditorActivity", "probe output unreadable: " + e);
        }
        return null;
    }

    public void startEditing(String path, int duration, int width, int height) {
        inputPath = path;
        taskState = 0;
        durationMs = duration;
        // Both the current and the default output size start at the input's size. An export
        // without a resolution choice therefore keeps that size, and updateOutputSize scales from
        // the defaults.
        CalviTec.defaultOutputWidth = CalviTec.outputWidth = width;
        CalviTec.defaultOutputHeight = CalviTec.outputHeight = height;
        // The output is named after the input: clip.mp4 exports as clip.mp4 in the cutout folder
        // unless it is renamed.
        outputName = FileUtils.getBaseName(path);
        outputFormat = FileUtils.getExtension(path);
        cutPointManager = new CutPointManager(durationMs);
        // Every cut-related list is reset and the views are redrawn, so nothing from a previous
        // video survives. With segmentMaps empty, isBusy refuses cuts and undo until the list
        // holds fragments again.
        segmentMaps.clear();
        cutRecords.clear();
        undoSnapshots.clear();
        cutPointView.cutPoints.clear();
        cutPointView.maxMs = durationMs;
        cutPointView.invalidate();
        segmentAdapter.notifyDataSetChanged();
        thumbnailStrip.removeAllViews();
        seekBar.setMax(durationMs);
        seekBar.setProgress(0);
        thumbnailSampleSize = Math.max(1, width / 160);
        thumbnailProgress = 0;
        keepOriginalFormat = false;

        // Runs before extractFrames is called, so the extractor's track, decoder and format
        // already belong to this file when the extraction is queued.
        prepareFrameExtractor(path);
        extractProgressBar.setMax(10);
        extractProgressBar.setProgress(0);
        extractProgressBar.setVisibility(View.VISIBLE);
        frameExtractor.extractFrames(0, durationMs, 9, thumbnailSampleSize, new ParseProgressCallback(this));
        // Runs after the extraction on the same thread, so the frames are cached by then.
        frameExtractor.handler.post(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showThumbnailStrip();
                    }
                });
            }
        });
    }

    /** Points the extractor at the file's video track with a started decoder for it. */
    public void prepareFrameExtractor(String path) {
        try {
            // The previous decoder is released before a new one is made, and the old extractor is
            // released and replaced, so reopening a video does not keep two decoders.
            if (frameExtractor.codec != null) {
                frameExtractor.codec.release();
                frameExtractor.codec = null;
            }
            frameExtractor.format = null;
            frameExtractor.extractor.release();
            frameExtractor.extractor = new MediaExtractor();
            frameExtractor.extractor.setDataSource(path);
            for (int i = 0; i < frameExtractor.extractor.getTrackCount(); i++) {
                MediaFormat format = frameExtractor.extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first video track is selected; audio tracks and other tracks are left
                // out.
                if (mime != null && mime.startsWith("video/")) {
                    frameExtractor.extractor.selectTrack(i);
                    // Asks the decoder for flexible YUV 4:2:0 output. The format actually chosen
                    // is read back from the output format, and planar YUV 4:2:0 is assumed when
                    // none is reported.
                    format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                    MediaCodec codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(format, null, null, 0);
                    codec.start();
                    MediaFormat output = codec.getOutputFormat();
                    frameExtractor.colorFormat = output.containsKey(MediaFormat.KEY_COLOR_FORMAT)
                            ? output.getInteger(MediaFormat.KEY_COLOR_FORMAT)
                            : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                    frameExtractor.codec = codec;
                    frameExtractor.format = format;
                    break;
                }
            }
        } catch (IOException | RuntimeException e) {
            // A file without a usable decoder is only logged. If codec creation, configuration or
            // start fails, codec and format stay null.
            Log.v("EditorActivity", "no decoder for " + path + ": " + e);
        }
    }

    /** Fills the strip over the seek bar with the cached whole-video frames. */
    public void showThumbnailStrip() {
        // Cleared first so that a second call adds no duplicate thumbnails. Frames whose file
        // cannot be decoded are skipped, and each image gets weight 1 so all images share the
        // strip's width evenly.
        thumbnailStrip.removeAllViews();
        for (int i = 0; i < thumbnailProgress; i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(new File(FileUtils.getFrameCacheDir(), i + ".cache").getPath());
            if (bitmap != null) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageBitmap(bitmap);
                thumbnailStrip.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    /**
     * Static so that callback classes holding the activity can hide the bar.
     */
    public static void hideProgressBar(EditorActivity activity) {
        activity.extractProgressBar.setVisibility(View.GONE);
    }

    /**
     * Cuts the fragment under timeMs in two. A time at a fragment's own start or end, outside the
     * video, or while the editor is busy changes nothing.
     */
    public void cutAt(int timeMs) {
        if (isBusy()) {
            return;
        }
        // A negative index means timeMs lies in no fragment.
        int index = cutPointManager.getFragmentIndex(timeMs);
        if (index < 0) {
            return;
        }
        Map<String, Integer> segment = segmentMaps.get(index);
        int start = segment.get("list_start_time");
        int end = segment.get("list_end_time");
        // A cut exactly at a boundary would make an empty fragment, so such times are refused.
        // This also keeps end minus start above 0 in segmentMap.
        if (timeMs <= start || timeMs >= end) {
            return;
        }
        int cutStart = segment.get("list_cut_start_time");
        int cutEnd = segment.get("list_cut_end_time");
        // Example: a fragment 0..10000 keeping 2000..8000, cut at 4000, becomes 0..4000 keeping
        // 2000..4000 and 4000..10000 keeping 4000..8000. Each half clips the old kept range to its
        // own bounds.
        segmentMaps.set(index, segmentMap(start, timeMs, cutStart, cutEnd));
        segmentMaps.add(index + 1, segmentMap(timeMs, end, cutStart, cutEnd));
        // The point is inserted at the fragment's index in both lists, so both follow the same
        // order as the fragment boundaries.
        cutPointManager.cutPoints.add(index, timeMs);
        cutPointView.cutPoints.add(index, timeMs);
        cutPointView.invalidate();
        cutCount++;
        // Both halves are recorded with the same cut number.
        cutRecords.add(triple(start, timeMs, cutCount));
        cutRecords.add(triple(timeMs, end, cutCount));

        // Vibrates for 50 ms unless the isVibrator preference has been set to false; it defaults
        // to true.
        if (getSharedPreferences("CalviTecPreference", Activity.MODE_PRIVATE).getBoolean("isVibrator", true)) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(50);
            }
        }
        segmentAdapter.notifyDataSetChanged();
        // State 101 makes isBusy true, so further cuts and undo are refused until taskState
        // changes again.
        taskState = 101;
        statusView.setText(R.string.main_activity_cutting_video_text);
        leftFrameCount = 0;
        // Extraction covers only the left half, start..timeMs. The callback gets the fragment
        // index and both halves' bounds, and leftFrameCount is zeroed just before the extraction
        // starts.
        frameExtractor.extractFrames(start, timeMs, 9, thumbnailSampleSize, new FrameExtractCallback(this, index, timeMs, end));
    }

    /** True before a video is ready, and while a cut or an export runs. */
    public boolean isBusy() {
        return segmentMaps.isEmpty() || taskState == 101 || taskState == 102;
    }

    /** A fragment start..end whose kept part is cutStart..cutEnd clipped to it. */
    public static Map<String, Integer> segmentMap(int start, int end, int cutStart, int cutEnd) {
        // Example of clipping: a fragment 0..10000 with a cut range of 2000..12000 keeps
        // 2000..10000, so low is 2000*100/10000 = 20 and high is 100. A cut range of 12000..15000
        // collapses to the empty part 10000..10000 at the fragment's end.
        int keptStart = Math.min(Math.max(cutStart, start), end);
        int keptEnd = Math.min(Math.max(cutEnd, start), end);
        Map<String, Integer> map = new HashMap<>();
        map.put("list_start_time", start);
        map.put("list_end_time", end);
        map.put("list_cut_start_time", keptStart);
        map.put("list_cut_end_time", keptEnd);
        // end must exceed start. cutAt guarantees this for the two halves it makes.
        map.put("list_progress_low", (keptStart - start) * 100 / (end - start));
        map.put("list_progress_high", (keptEnd - start) * 100 / (end - start));
        return map;
    }

    public static Triple triple(int first, int second, int third) {
        Triple triple = new Triple();
        triple.first = first;
        triple.second = second;
        triple.third = third;
        return triple;
    }

    /**
     * Static so that listeners can record the state after an edit. Every list is copied, so later
     * edits to the live lists do not alter the snapshot. startTimes takes cutPointManager's points
     * and endTimes takes the view's points, and undo restores them in the same pairing.
     */
    public static void pushUndoSnapshot(EditorActivity activity) {
        VideoCutData snapshot = new VideoCutData();
        snapshot.segments = copySegments(activity.segmentMaps);
        snapshot.startTimes = new ArrayList<>(activity.cutPointManager.cutPoints);
        snapshot.endTimes = new ArrayList<>(activity.cutPointView.cutPoints);
        snapshot.items = copyRecords(activity.cutRecords);
        activity.undoSnapshots.add(snapshot);
    }

    /** Restores the snapshot before the newest one; with none, nothing changes. */
    public void undo() {
        // The newest snapshot mirrors the current state, so at least two are needed. Undo is also
        // refused while the editor is busy.
        if (undoSnapshots.size() < 2 || isBusy()) {
            return;
        }
        // The newest snapshot is dropped and the one before it is copied back. That snapshot stays
        // in the list, so a later undo can step further back.
        undoSnapshots.remove(undoSnapshots.size() - 1);
        VideoCutData snapshot = undoSnapshots.get(undoSnapshots.size() - 1);
        segmentMaps.clear();
        segmentMaps.addAll(copySegments(snapshot.segments));
        cutPointManager.cutPoints = new ArrayList<>(snapshot.startTimes);
        cutPointView.cutPoints = new ArrayList<>(snapshot.endTimes);
        cutPointView.invalidate();
        cutRecords = copyRecords(snapshot.items);
        segmentAdapter.notifyDataSetChanged();
        // The badge's total is recomputed from the restored kept ranges.
        updateCutDurationView();
    }

    /**
     * Each map is copied one level deep. The Integer values are immutable, so the copies change
     * independently of the originals.
     */
    public static List<Map<String, Integer>> copySegments(List<Map<String, Integer>> segments) {
        List<Map<String, Integer>> copy = new ArrayList<>();
        for (Map<String, Integer> map : segments) {
            copy.add(new HashMap<>(map));
        }
        return copy;
    }

    public static ArrayList<Triple> copyRecords(List<Triple> records) {
        ArrayList<Triple> copy = new ArrayList<>();
        for (Triple t : records) {
            copy.add(triple(t.first, t.second, t.third));
        }
        return copy;
    }

    /**
     * The kept ranges of the fragments in order: empty ones are skipped, and a range that starts
     * where the previous one ends extends it.
     */
    public List<IntRange> mergeSegments() {
        // Example: the kept parts 0..4000, 4000..7000, 7000..7000 and 8000..9000 give 0..7000 and
        // 8000..9000. The empty part is skipped, and parts that touch are joined by widening the
        // last range in place.
        List<IntRange> ranges = new ArrayList<>();
        for (Map<String, Integer> map : segmentMaps) {
            int start = map.get("list_cut_start_time");
            int end = map.get("list_cut_end_time");
            if (end <= start) {
                continue;
            }
            IntRange last = ranges.isEmpty() ? null : ranges.get(ranges.size() - 1);
            if (last != null && last.end == start) {
                last.end = end;
            } else {
                IntRange range = new IntRange();
                range.start = start;
                range.end = end;
                ranges.add(range);
            }
        }
        return ranges;
    }

    public void updateCutDurationView() {
        // Sums the merged ranges: 0..7000 and 8000..9000 give 8000 ms, which shows as 00:00:08.
        int total = 0;
        for (IntRange range : mergeSegments()) {
            total += range.end - range.start;
        }
        cutDurationView.text = getString(R.string.main_activity_cut_duration_text) + FileUtils.formatDuration(total);
        cutDurationView.invalidate();
    }

    public void showSegmentPopup(View row, int position) {
        Map<String, Integer> map = segmentMaps.get(position);
        View view = LayoutInflater.from(this).inflate(R.layout.segment_popup_layout, null);
        PopupWindow window = newPopupWindow(view);
        // The popup state receives the fragment's kept bounds as values read when the popup opens.
        // Each play, reset and delete listener works on those values for this fragment.
        PopupMenuState state = new PopupMenuState(this, row, inputPath, position,
                map.get("list_cut_start_time"), map.get("list_cut_end_time"));
        state.popup = window;
        view.findViewById(R.id.segment_popup_play_text_view_id).setOnClickListener(new PlayClickListener(state));
        view.findViewById(R.id.segment_popup_fast_play_text_view_id).setOnClickListener(new FastPlayClickListener(state));
        view.findViewById(R.id.segment_popup_play_all_text_view_id).setOnClickListener(new PlayAllClickListener(state));
        view.findViewById(R.id.segment_popup_fast_play_all_text_view_id).setOnClickListener(new FastPlayAllClickListener(state));
        view.findViewById(R.id.segment_popup_reset_cut_text_view_id).setOnClickListener(new ResetCutClickListener(state));
        view.findViewById(R.id.segment_popup_delete_cut_text_view_id).setOnClickListener(new DeleteCutClickListener(state));
        window.showAsDropDown(row);
    }

    /** A focusable popup window around view that closes on a touch outside it. */
    public static PopupWindow newPopupWindow(View view) {
        // The true argument makes the window focusable. The background drawable is set so that a
        // touch outside dismisses the window on older platform versions.
        PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        return window;
    }

    public void showResolutionPopup(View anchor) {
        View view = LayoutInflater.from(this).inflate(R.layout.resolution_popup_layout, null);
        PopupWindow window = newPopupWindow(view);
        // Each option receives the activity and this window. The preset heights, the default size
        // and the original-format choice each have their own listener class.
        view.findViewById(R.id.resolution_240_radio_button).setOnClickListener(new Resolution240ClickListener(this, window));
        view.findViewById(R.id.resolution_360_radio_button).setOnClickListener(new Resolution360ClickListener(this, window));
        view.findViewById(R.id.resolution_480_radio_button).setOnClickListener(new Resolution480ClickListener(this, window));
        view.findViewById(R.id.resolution_576_radio_button).setOnClickListener(new Resolution576ClickListener(this, window));
        view.findViewById(R.id.resolution_720_radio_button).setOnClickListener(new Resolution720ClickListener(this, window));
        view.findViewById(R.id.resolution_960_radio_button).setOnClickListener(new Resolution960ClickListener(this, window));
        view.findViewById(R.id.resolution_1080_radio_button).setOnClickListener(new Resolution1080ClickListener(this, window));
        view.findViewById(R.id.resolution_default_radio_button).setOnClickListener(new RestoreDefaultsClickListener(this, window));
        view.findViewById(R.id.resolution_original_radio_button).setOnClickListener(new MarkModifiedClickListener(this, window));
        window.showAsDropDown(anchor);
    }

    public void showVideoOptionsPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.video_options_popup_layout, null);
        // The popup receives the input and output paths as they are now. A later export that
        // reassigns outputPath leaves this popup unchanged.
        VideoOptionsPopup popup = new VideoOptionsPopup(this, statusView, inputPath, outputPath);
        popup.window = newPopupWindow(view);
        view.findViewById(R.id.video_options_play_source_text_view_id).setOnClickListener(new PlayAlternateListener(popup));
        view.findViewById(R.id.video_options_play_output_text_view_id).setOnClickListener(new PlayCurrentListener(popup));
        popup.window.showAsDropDown(statusView);
    }

    /** Output height as given and the width that keeps the input's aspect, both even. */
    public static void updateOutputSize(EditorActivity activity, int height) {
        // Example: a 1920x1080 input at height 720 gives 720, and the width is
        // round(1920*720/1080/2)*2 = 1280. A height of 481 gives 480, and the width is 856.
        CalviTec.outputHeight = height / 2 * 2;
        // The width scales from the defaults rather than the current size, so repeated choices do
        // not compound. A default height of 0 gives a width of 0 instead of dividing by zero.
        CalviTec.outputWidth = CalviTec.defaultOutputHeight == 0 ? 0
                : Math.round((float) CalviTec.defaultOutputWidth * height / CalviTec.defaultOutputHeight / 2) * 2;
    }

    public String buildOutputPath(String name, String format) {
        File dir = new File(Environment.getExternalStorageDirectory(), "cn.calvitec/cutout");
        // Creates the cutout folder when it is missing. The name clip and the format mp4 give
        // cn.calvitec/cutout/clip.mp4 under external storage.
        dir.mkdirs();
        return new File(dir, name + "." + format).getAbsolutePath();
    }

    /**
     * Checks the input and the kept ranges; an existing output is overwritten or renamed as the
     * dialog's answer says, otherwise the export starts.
     */
    public static void checkOutputBeforeTranscode(EditorActivity activity) {
        if (activity.inputPath == null) {
            Toast.makeText(activity, R.string.transcode_activity_infile_null_toast_text, Toast.LENGTH_SHORT).show();
            return;
        }
        // Refuses the export when every fragment's kept part is empty.
        if (activity.mergeSegments().isEmpty()) {
            Toast.makeText(activity, R.string.main_activity_play_fragment_failure_toast_text, Toast.LENGTH_SHORT).show();
            return;
        }
        // outputPath is recomputed from the current name and format on each call.
        activity.outputPath = activity.buildOutputPath(activity.outputName, activity.outputFormat);
        if (new File(activity.outputPath).exists()) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            // The dialog must be shown before findViewById is called, because its layout is only
            // set in onCreate.
            dialog.show();
            TextView title = dialog.findViewById(R.id.confirm_dialog_title_text_view_id);
            Button cancel = dialog.findViewById(R.id.confirm_dialog_cancel_button_id);
            Button confirm = dialog.findViewById(R.id.confirm_dialog_confirm_button_id);
            title.setText(R.string.transcode_activity_output_exist_text);
            // The cancel button is relabelled for renaming. The two listeners carry out the rename
            // and the overwrite.
            cancel.setText(R.string.transcode_activity_rename_btn_text);
            confirm.setText(R.string.activity_dialog_confirm);
            confirm.setOnClickListener(new TranscodeConfirmListener(activity, dialog));
            cancel.setOnClickListener(new ResolveOutputNameListener(activity, dialog));
        } else {
            activity.statusView.setText(R.string.transcode_activity_transcoding_text);
            // Set before startTranscode so that progress is shown and edits are refused while
            // ffmpeg runs.
            activity.taskState = 102;
            // While scopedStorage is false, the export starts here at any API level.
            if (Build.VERSION.SDK_INT <= 29 || !activity.scopedStorage) {
                activity.startTranscode();
            }
        }
    }

    /**
     * Writes the kept ranges as an ffconcat list and runs ffmpeg on it in the foreground service:
     * scaled to the output size, or copied when keepOriginalFormat is set.
     */
    public void startTranscode() {
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "cn.calvitec/cutcache");
        cacheDir.mkdirs();
        // The concat list goes to the cutcache folder and is named after the output: an output of
        // clip.mp4 uses cutcache/clip.cache.
        File list = new File(cacheDir, FileUtils.getBaseName(outputPath) + ".cache");
        try (FileWriter writer = new FileWriter(list)) {
            writer.write("ffconcat version 1.0\n");
            for (IntRange range : mergeSegments()) {
                // A single quote in the path is written as '\'' so the concat parser reads it
                // literally: a'b.mp4 becomes 'a'\''b.mp4'.
                writer.write("file '" + inputPath.replace("'", "'\\''") + "'\n");
                // Locale.US keeps a dot as the decimal separator. The range 1500..4250 ms writes
                // inpoint 1.500, outpoint 4.250 and duration 2.750.
                writer.write(String.format(Locale.US, "inpoint %.3f\noutpoint %.3f\nduration %.3f\n",
                        range.start / 1000.0, range.end / 1000.0, (range.end - range.start) / 1000.0));
            }
        } catch (IOException e) {
            // If the list cannot be written, the export ends at once with status -1, which
            // finishTranscode reports as a failure.
            finishTranscode(-1);
            return;
        }
        // A copy starts each range at the key frame before it; a re-encode drops the frames outside
        // the ranges by the concat demuxer's segment times.
        final String[] args = keepOriginalFormat
                ? new String[]{"ffmpeg", "-nostdin", "-y", "-f", "concat", "-safe", "0", "-i", list.getPath(),
                        "-c", "copy", outputPath}
                : new String[]{"ffmpeg", "-nostdin", "-y", "-f", "concat", "-safe", "0", "-segment_time_metadata", "1",
                        "-i", list.getPath(), "-vf", "select=concatdec_select,scale=" + CalviTec.outputWidth + ":"
                        + CalviTec.outputHeight, "-af", "aselect=concatdec_select,aresample=async=1", outputPath};
        // Progress arrives off the UI thread. It is shown only while taskState is 102, so a late
        // update cannot overwrite the final message.
        transcodeBinder.setProgressCallback(new FFmpegMessageListener() {
            @Override
            public void onProgress(final int percent) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (taskState == 102) {
                            statusView.setText(getString(R.string.transcode_activity_transcode_progress_text) + percent + "%");
                        }
                    }
                });
            }
        });
        // The service becomes foreground before ffmpeg starts, and finishTranscode stops the
        // foreground state whether the export succeeds or fails.
        transcodeBinder.startServiceForeground();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The transcode is started and then joined on this worker thread, so the UI thread
                // does not wait for ffmpeg. The exit status from the join goes to finishTranscode
                // on the UI thread.
                transcodeBinder.doFFmpegTranscode(args, 0);
                final int status = transcodeBinder.joinFFmpegTranscodeThread();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishTranscode(status);
                    }
                });
            }
        }).start();
    }

    public void finishTranscode(int status) {
        if (transcodeBinder != null) {
            transcodeBinder.stopServiceForeground();
        }
        // State 103 enables the options popup on the status text.
        taskState = 103;
        // Success needs both exit status 0 and an existing output file. The file is then added to
        // the media store and keepOriginalFormat is cleared, so the next export re-encodes unless
        // copying is chosen again.
        if (status == 0 && new File(outputPath).exists()) {
            FileUtils.scanFile(this, outputPath);
            keepOriginalFormat = false;
            statusView.setText(getString(R.string.transcode_activity_transcode_success_text) + outputPath);
        } else {
            statusView.setText(R.string.transcode_activity_transcode_failure_text);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Keep-screen-on defaults to true and is read again on each resume, so a changed setting
        // applies when the user returns.
        if (getSharedPreferences("CalviTecPreference", Activity.MODE_PRIVATE).getBoolean("isKeepScreenOn", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The broadcast closes other activities registered for this action, such as AboutActivity.
        sendBroadcast(new Intent("cn.calvitec.editor.finish.activity"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An export that is still running is stopped before the service connection is dropped.
        if (taskState == 102 && transcodeBinder != null) {
            transcodeBinder.exitFFmpegTranscode();
        }
        unbindService(transcodeConnection);
        // quitSafely still runs messages that are already due, so stopped is set first for any
        // work that checks it.
        frameExtractor.stopped = true;
        frameExtractor.quitSafely();
    }

    /**
     * A row per fragment: its times, its first cached frame and its kept part as a bar.
     */
    public class SegmentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return segmentMaps.size();
        }

        @Override
        public Object getItem(int position) {
            return segmentMaps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a supplied convertView is reused, and only its text, image and
            // weights are rewritten.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(EditorActivity.this).inflate(R.layout.editor_segment_item, parent, false);
            Map<String, Integer> map = segmentMaps.get(position);
            TextView time = view.findViewById(R.id.segment_item_time_text_view);
            time.setText(FileUtils.formatDuration(map.get("list_start_time")) + " - "
                    + FileUtils.formatDuration(map.get("list_end_time")));
            ImageView image = view.findViewById(R.id.segment_item_image_view);
            // The row's image is the file position-0.cache in the frame cache. A missing file
            // decodes to null, which clears the image.
            image.setImageBitmap(BitmapFactory.decodeFile(
                    new File(FileUtils.getFrameCacheDir(), position + "-0.cache").getPath()));
            int low = map.get("list_progress_low");
            int high = map.get("list_progress_high");
            // The three weights split the bar into 100 parts: low 20 and high 60 give 20, 40 and
            // 40.
            setWeight(view.findViewById(R.id.segment_item_low_view), low);
            setWeight(view.findViewById(R.id.segment_item_kept_view), high - low);
            setWeight(view.findViewById(R.id.segment_item_high_view), 100 - high);
            return view;
        }

        public void setWeight(View view, int weight) {
            // The params are set back so that the view is laid out again with the new weight. The
            // cast expects the three views to sit in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.weight = weight;
            view.setLayoutParams(params);
        }
    }
}
