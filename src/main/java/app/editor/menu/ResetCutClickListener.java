/*
 * Clears the selection inside the chosen fragment while keeping the fragment itself. The cut start
 * and end are reset to the segment start and both progress marks to zero, then the list and the
 * total cut duration are refreshed.
 */
package app.editor.menu;

import android.view.View;
import android.widget.Toast;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.EditorActivity;

import java.util.Map;

/**
 * Reset cut popup menu item click listener
 */
public class ResetCutClickListener implements View.OnClickListener {
    public final PopupMenuState owner;

    public ResetCutClickListener(PopupMenuState state) {
        owner = state;
    }

    @Override
    public void onClick(View view) {
        owner.popup.dismiss();

        if (owner.filePath == null) {
            Toast.makeText(owner.context, R.string.transcode_activity_file_not_exist_toast_text, Toast.LENGTH_SHORT).show();
        } else {
            EditorActivity activity = (EditorActivity) owner.context;
            int pos = owner.fragmentIndex;

            // Only acts when more than one segment exists; with just one, a failure toast is shown
            // instead.
            if (activity.segmentMaps.size() > 1) {
                Map<String, Integer> segmentMap = activity.segmentMaps.get(pos);

                int start_time = segmentMap.get("list_start_time");
                // Cut start and end both collapse to the segment start, e.g. start 4000 gives cut
                // 4000–4000, an empty selection.
                segmentMap.put("list_cut_start_time", start_time);
                segmentMap.put("list_cut_end_time", start_time);
                // Zero for both marks matches that empty selection at the segment's start.
                segmentMap.put("list_progress_low", 0);
                segmentMap.put("list_progress_high", 0);

                // Redraws the segment list, then recomputes the shown cut duration from the
                // updated maps.
                activity.segmentAdapter.notifyDataSetChanged();

                activity.updateCutDurationView();
            } else {
                Toast.makeText(activity, R.string.main_activity_delete_fragment_failure_toast_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
