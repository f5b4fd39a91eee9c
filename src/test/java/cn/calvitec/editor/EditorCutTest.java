/*
 * Drives the editor's cut workflow on a four-second 160x120 clip and checks what each action
 * leaves behind: fragments, cut points, cut records, undo snapshots and the player queue. Every
 * test starts from the single fragment 0..4000 ms opened in openVideo. Cuts go through
 * EditorTestSupport.cut, which moves the seek bar and presses the cut button. Segment actions go
 * through tap, which opens a row's popup and presses one entry. Fragments are read back from
 * segmentMaps as start, end, kept start and kept end in milliseconds, and a kept range of 0..0
 * marks a reset fragment.
 */
package cn.calvitec.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import app.editor.menu.Triple;
import cn.calvitec.editor.activity.EditorActivity;

import com.google.android.exoplayer2.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EditorCutTest {
    /**
     * Assigned anew before each test, so no cut state carries from one test to the next.
     */
    private EditorActivity editor;

    @Before
    public void openVideo() throws Exception {
        editor = EditorTestSupport.startEditor();
        // Four seconds of test pattern, so the only fragment spans 0..4000 ms and every cut time
        // used below lies inside it.
        EditorTestSupport.openVideo(editor, EditorTestSupport.makeVideo("clip.mp4", 4, 160, 120));
    }

    /** Each fragment as start, end, kept start, kept end. */
    private List<List<Integer>> fragments() {
        List<List<Integer>> list = new ArrayList<>();
        // Keeps segmentMaps order, so index i here is compared with the row i that tap clicks
        // through the list.
        for (Map<String, Integer> map : editor.segmentMaps) {
            list.add(Arrays.asList(map.get("list_start_time"), map.get("list_end_time"),
                    map.get("list_cut_start_time"), map.get("list_cut_end_time")));
        }
        return list;
    }

    /** Taps the row's entry in the segment popup. */
    private void tap(int row, int entry) {
        ListView list = editor.segmentListView;
        // The row view is built from the adapter because performItemClick needs a view for the
        // position.
        View view = list.getAdapter().getView(row, null, list);
        list.performItemClick(view, row, row);
        // The popup is shown by the item click, so latestPopup, which returns the most recently
        // shown popup window, must be read after that click.
        EditorTestSupport.latestPopup().getContentView().findViewById(entry).performClick();
    }

    @Test
    public void cutSplitsTheFragmentUnderTheBar() {
        // A cut at 1000 ms splits 0..4000 into 0..1000 and 1000..4000, and both kept ranges equal
        // their full ranges.
        EditorTestSupport.cut(editor, 1000);
        assertEquals(Arrays.asList(Arrays.asList(0, 1000, 0, 1000), Arrays.asList(1000, 4000, 1000, 4000)), fragments());
        assertEquals(Arrays.asList(1000), editor.cutPointManager.cutPoints);
        assertEquals(Arrays.asList(1000), editor.cutPointView.cutPoints);
        // There is one record per fragment; the right-hand record holds start 1000, end 4000 and a
        // third value of 1.
        assertEquals(2, editor.cutRecords.size());
        Triple right = editor.cutRecords.get(1);
        assertEquals(Arrays.asList(1000, 4000, 1), Arrays.asList(right.first, right.second, right.third));
        assertEquals(editor.getString(R.string.main_activity_video_cutted_text), editor.statusView.getText().toString());
        // The two snapshots are the opening state and the state after this cut, which
        // undoRestoresThePreviousCut steps back through.
        assertEquals(2, editor.undoSnapshots.size());

        EditorTestSupport.cut(editor, 1000);
        assertEquals("a cut at a fragment's start changes nothing", 2, editor.segmentMaps.size());
    }

    @Test
    public void deleteCutMergesTheMiddleFirstAndLastFragments() {
        // Three cuts leave four one-second fragments: 0..1000, 1000..2000, 2000..3000 and
        // 3000..4000.
        EditorTestSupport.cut(editor, 1000);
        EditorTestSupport.cut(editor, 2000);
        EditorTestSupport.cut(editor, 3000);
        // The middle fragment 2000..3000 came from the same cut as 3000..4000, so it joins that one.
        tap(2, R.id.segment_popup_delete_cut_text_view_id);
        assertEquals(Arrays.asList(Arrays.asList(0, 1000, 0, 1000), Arrays.asList(1000, 2000, 1000, 2000),
                Arrays.asList(2000, 4000, 2000, 4000)), fragments());
        assertEquals(Arrays.asList(1000, 2000), editor.cutPointView.cutPoints);

        // Deleting the first fragment's cut joins it with the fragment after it, giving 0..2000
        // and dropping the 1000 ms point.
        tap(0, R.id.segment_popup_delete_cut_text_view_id);
        assertEquals(Arrays.asList(Arrays.asList(0, 2000, 0, 2000), Arrays.asList(2000, 4000, 2000, 4000)), fragments());
        assertEquals(Arrays.asList(2000), editor.cutPointManager.cutPoints);

        // The last fragment has no successor, so it merges backward, and 0..2000 plus 2000..4000
        // become the whole clip again.
        tap(1, R.id.segment_popup_delete_cut_text_view_id);
        assertEquals(Arrays.asList(Arrays.asList(0, 4000, 0, 4000)), fragments());
        assertTrue(editor.cutPointView.cutPoints.isEmpty());

        // With one fragment left there is no cut to delete, and the failure toast is the expected
        // answer.
        tap(0, R.id.segment_popup_delete_cut_text_view_id);
        assertEquals(editor.getString(R.string.main_activity_cancel_fragment_failure_toast_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetCutDropsTheFragmentFromTheKeptTotal() {
        // Tapped before any cut, so the list holds only the whole clip.
        tap(0, R.id.segment_popup_reset_cut_text_view_id);
        assertEquals("one fragment can't be reset", Arrays.asList(0, 4000, 0, 4000), fragments().get(0));

        EditorTestSupport.cut(editor, 1000);
        // Resetting the first of 0..1000 and 1000..4000 zeroes its kept range but keeps its
        // bounds.
        tap(0, R.id.segment_popup_reset_cut_text_view_id);
        assertEquals(Arrays.asList(0, 1000, 0, 0), fragments().get(0));
        // The kept total drops from 4000 to 4000 - 1000 = 3000 ms, shown as 00:00:03.
        assertEquals("Kept: 00:00:03", editor.cutDurationView.text);
    }

    /**
     * Flattens each media item queued in the player into its clipping start and end, so two items
     * give four values.
     */
    private List<Long> clips() {
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < editor.player.getMediaItemCount(); i++) {
            MediaItem item = editor.player.getMediaItemAt(i);
            list.add(item.clippingProperties.startPositionMs);
            list.add(item.clippingProperties.endPositionMs);
        }
        return list;
    }

    @Test
    public void playEntriesHandTheirRangesAndSpeedToThePlayer() {
        // After cuts at 1000 and 3000 and a reset of the middle row, the kept ranges are 0..1000
        // and 3000..4000, and 1000..3000 holds 0..0.
        EditorTestSupport.cut(editor, 1000);
        EditorTestSupport.cut(editor, 3000);
        tap(1, R.id.segment_popup_reset_cut_text_view_id);

        // Playing one row queues only that row's range, at normal speed.
        tap(2, R.id.segment_popup_play_text_view_id);
        assertEquals(Arrays.asList(3000L, 4000L), clips());
        assertEquals(1.0F, editor.player.getPlaybackParameters().speed, 0);
        // The wait runs the looper and lets the player's thread work until the player view shows,
        // and isPlaying is checked only after that.
        EditorTestSupport.waitFor(() -> editor.playerView.getVisibility() == View.VISIBLE);
        assertTrue(editor.player.isPlaying());

        // Fast play of all rows queues each kept range in order and leaves out the reset middle
        // row, so two clips come back as four values.
        tap(0, R.id.segment_popup_fast_play_all_text_view_id);
        assertEquals(Arrays.asList(0L, 1000L, 3000L, 4000L), clips());
        assertEquals(2.0F, editor.player.getPlaybackParameters().speed, 0);
        assertTrue("fast play skips silence", editor.player.getSkipSilenceEnabled());

        // The reset row's 0..0 range is refused, so the queue still holds the items that fast play
        // set.
        tap(1, R.id.segment_popup_play_text_view_id);
        assertEquals("an empty range is not played", Arrays.asList(0L, 1000L, 3000L, 4000L), clips());
    }

    @Test
    public void undoRestoresThePreviousCut() {
        // Each cut adds a snapshot, and one undo returns to the snapshot before the latest one.
        EditorTestSupport.cut(editor, 1000);
        EditorTestSupport.cut(editor, 2000);
        editor.findViewById(R.id.editor_undo_button).performClick();
        assertEquals(Arrays.asList(Arrays.asList(0, 1000, 0, 1000), Arrays.asList(1000, 4000, 1000, 4000)), fragments());
        assertEquals(Arrays.asList(1000), editor.cutPointManager.cutPoints);
        assertEquals(Arrays.asList(1000), editor.cutPointView.cutPoints);
        assertEquals(2, editor.cutRecords.size());

        // The first press returns to the opening state. The second press has nothing earlier to go
        // back to, and the single whole fragment remains.
        editor.findViewById(R.id.editor_undo_button).performClick();
        editor.findViewById(R.id.editor_undo_button).performClick();
        assertEquals(Arrays.asList(Arrays.asList(0, 4000, 0, 4000)), fragments());
    }
}
