package cn.calvitec.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;

import cn.calvitec.editor.activity.EditorActivity;
import cn.calvitec.editor.transcode.Transcode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the editor tests share: the host's service binding, test videos, waits. */
public class EditorTestSupport {

    /** Binds Transcode as Android would for the app's bindService. */
    public static void bindTranscode() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Transcode.class),
                Robolectric.setupService(Transcode.class).onBind(new Intent(app, Transcode.class)));
    }

    /** An editor past its first-run guide, bound to Transcode. */
    public static EditorActivity startEditor() {
        bindTranscode();
        RuntimeEnvironment.getApplication().getSharedPreferences("CalviTecPreference", Activity.MODE_PRIVATE)
                .edit().putBoolean("isAppFirstGuide", false).commit();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        idle();
        return editor;
    }

    /** A test-pattern video made by ffmpeg under external storage. */
    public static File makeVideo(String name, int seconds, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=" + width + "x" + height + ":rate=10",
                "-pix_fmt", "yuv420p", file.getPath());
        return file;
    }

    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes()).trim();
        assertTrue(output, process.waitFor() == 0);
        return output;
    }

    /** Opens the video as the open button's result does, and waits until it is parsed. */
    public static void openVideo(EditorActivity editor, File video) {
        editor.openVideo(video.getPath());
        waitFor(() -> editor.taskState == 100);
    }

    /** Cuts at timeMs with the cut button and waits for its frames. */
    public static void cut(EditorActivity editor, int timeMs) {
        editor.seekBar.setProgress(timeMs);
        editor.findViewById(R.id.editor_cut_button).performClick();
        waitFor(() -> editor.taskState == 100);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for 60 s at most. The clock moves on 10 ms a
     * pass, so that the media player's own thread runs its timed work.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
