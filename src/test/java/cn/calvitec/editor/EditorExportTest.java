/*
 * Exercises the editor's export end to end. It trims and scales through a real transcode checked
 * with ffprobe, copies streams when the original format is kept, picks a free output name,
 * computes the output size, runs the input checks done before a transcode, and checks the
 * resolution radio group. Videos are made with ffmpeg, opened in a fresh editor and edited through
 * the segment popup. They are exported by pressing the export button and one resolution entry,
 * after which the helper waits on the editor's task state. Output files land under
 * cn.calvitec/cutout and are named after the input.
 */
package cn.calvitec.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import cn.calvitec.editor.activity.CalviTec;
import cn.calvitec.editor.activity.EditorActivity;
import cn.calvitec.editor.util.MyRadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorExportTest {

    private static EditorActivity openVideo(File video) {
        EditorActivity editor = EditorTestSupport.startEditor();
        EditorTestSupport.openVideo(editor, video);
        return editor;
    }

    /** Chooses the export popup's entry and waits for the export to end. */
    private static void export(EditorActivity editor, int entry) {
        // The resolution popup appears only after the export button is pressed, so the entry is
        // looked up in the latest popup after this click.
        editor.findViewById(R.id.editor_export_button).performClick();
        EditorTestSupport.latestPopup().getContentView().findViewById(entry).performClick();
        EditorTestSupport.waitFor(() -> editor.taskState == 103);
    }

    /** ffprobe's duration, width and height of the file's video. */
    private static String probe(String path) throws Exception {
        // ffprobe prints the stream row and then the format row. Joining them with commas gives
        // codec, width, height, duration, so index 1 is the width, 2 the height and 3 the duration
        // in seconds.
        return EditorTestSupport.run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=codec_name,width,height:format=duration", "-of", "csv=p=0", path).replace('\n', ',');
    }

    @Test
    public void exportWritesTheKeptRangesAtTheChosenHeight() throws Exception {
        // A four-second 320x240 clip cut at 1000 ms, with its first fragment reset, leaves
        // 1000..4000 as the only kept range.
        EditorActivity editor = openVideo(EditorTestSupport.makeVideo("clip.mp4", 4, 320, 240));
        EditorTestSupport.cut(editor, 1000);
        editor.segmentListView.performItemClick(editor.segmentListView.getAdapter().getView(0, null, editor.segmentListView), 0, 0);
        EditorTestSupport.latestPopup().getContentView().findViewById(R.id.segment_popup_reset_cut_text_view_id).performClick();

        // Exporting at 240 from a source that is already 240 high must keep the frame at 320x240.
        export(editor, R.id.resolution_240_radio_button);
        assertTrue(editor.outputPath.endsWith("cn.calvitec/cutout/clip.mp4"));
        assertEquals(editor.getString(R.string.transcode_activity_transcode_success_text) + editor.outputPath,
                editor.statusView.getText().toString());
        String[] info = probe(editor.outputPath).split(",");
        assertEquals("320", info[1]);
        assertEquals("240", info[2]);
        // The kept range is 4000 - 1000 = 3000 ms, and the container's duration may differ from it
        // by up to a quarter second.
        assertEquals(3.0, Double.parseDouble(info[3]), 0.25);

        // The output exists now: the dialog's cancel writes the next free name instead.
        export(editor, R.id.resolution_original_radio_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_dialog_cancel_button_id).performClick();
        // The cancel starts another export, so the task state is awaited again before outputPath
        // is read.
        EditorTestSupport.waitFor(() -> editor.taskState == 103);
        // The first free name inserts (1) before the extension.
        assertTrue(editor.outputPath.endsWith("cn.calvitec/cutout/clip(1).mp4"));
        assertTrue(new File(editor.outputPath).exists());
    }

    @Test
    public void keepOriginalCopiesTheStreams() throws Exception {
        // A Matroska source, two seconds long at 320x240.
        File video = EditorTestSupport.makeVideo("clip.mkv", 2, 320, 240);
        EditorActivity editor = openVideo(video);
        export(editor, R.id.resolution_original_radio_button);
        String source = probe(video.getPath());
        // Codec, width and height, everything before the last comma, must match, while the
        // duration after it may differ. Both strings are cut at the source's last comma, so the
        // output must also agree in length up to that point.
        assertEquals(source.substring(0, source.lastIndexOf(',')),
                probe(editor.outputPath).substring(0, source.lastIndexOf(',')));
        assertTrue("the mark is cleared after a successful copy", !editor.keepOriginalFormat);

        // With a video player on the device, the status's popup plays the output.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://" + editor.outputPath), "video/*");
        // A resolve entry for this exact view intent makes the package manager report an app that
        // can play the output.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "player";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(view, player);
        editor.statusView.performClick();
        EditorTestSupport.latestPopup().getContentView().findViewById(R.id.video_options_play_output_text_view_id).performClick();
        // The intent that starts must carry the output's file URI.
        assertEquals(view.getData(), shadowOf(editor).getNextStartedActivity().getData());
    }

    @Test
    public void outputSizeKeepsTheAspectAndIsEven() {
        // With a 1920x1080 default and a 240 target, the width is 1920 * 240 / 1080 = 426.67, and
        // the expected 426 is the even whole number below it.
        CalviTec.defaultOutputWidth = 1920;
        CalviTec.defaultOutputHeight = 1080;
        EditorActivity.updateOutputSize(null, 240);
        assertEquals(426, CalviTec.outputWidth);
        assertEquals(240, CalviTec.outputHeight);
    }

    @Test
    public void exportNeedsAnInputAndAKeptRange() throws Exception {
        EditorActivity editor = EditorTestSupport.startEditor();
        // With no video open, the check must refuse with the missing-input toast.
        EditorActivity.checkOutputBeforeTranscode(editor);
        assertEquals(editor.getString(R.string.transcode_activity_infile_null_toast_text),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        EditorTestSupport.openVideo(editor, EditorTestSupport.makeVideo("clip.mp4", 2, 160, 120));
        editor.segmentListView.performItemClick(editor.segmentListView.getAdapter().getView(0, null, editor.segmentListView), 0, 0);
        // Replacing the only fragment with a kept range of 0..0 leaves nothing to export.
        editor.segmentMaps.set(0, EditorActivity.segmentMap(0, 2000, 0, 0));
        EditorActivity.checkOutputBeforeTranscode(editor);
        assertEquals(editor.getString(R.string.main_activity_play_fragment_failure_toast_text),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The task state stays at 100, the value openVideo waited for.
        assertEquals(100, editor.taskState);
    }

    @Test
    public void radioGroupKeepsOneButtonChecked() {
        EditorActivity editor = EditorTestSupport.startEditor();
        // The popup layout inflates to a MyRadioGroup root, and its buttons are found by id.
        MyRadioGroup group = (MyRadioGroup) LayoutInflater.from(editor).inflate(R.layout.resolution_popup_layout, null);
        RadioButton first = group.findViewById(R.id.resolution_240_radio_button);
        RadioButton second = group.findViewById(R.id.resolution_1080_radio_button);
        // Clicking a second button must uncheck the first, so only one button is checked at a
        // time.
        first.performClick();
        second.performClick();
        assertTrue(second.isChecked());
        assertTrue(!first.isChecked());
        assertEquals(R.id.resolution_1080_radio_button, group.getCheckedRadioButtonId());
        // A freshly inflated group starts with no button checked.
        assertEquals(View.NO_ID, ((MyRadioGroup) LayoutInflater.from(editor)
                .inflate(R.layout.resolution_popup_layout, null)).getCheckedRadioButtonId());
    }
}
