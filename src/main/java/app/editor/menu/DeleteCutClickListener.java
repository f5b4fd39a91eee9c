/*
 * Removes the cut around the chosen fragment by merging that fragment with a neighbour in the
 * activity's segment list. It then removes the matching cut point from both the cut view and the
 * cut manager, and drops the cut records of the merged segments. The first and last fragments
 * always merge inward; a middle fragment merges with whichever neighbour shares its cut number in
 * the records. Each segment is a map of start, end, cut start, cut end and two progress
 * percentages.
 */
package app.editor.menu;

import android.view.View;
import android.widget.Toast;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.EditorActivity;

import java.util.Iterator;
import java.util.Map;

/**
 * Delete cut popup menu item click listener
 */
public class DeleteCutClickListener implements View.OnClickListener {
    public final PopupMenuState owner;

    public DeleteCutClickListener(PopupMenuState state) {
        owner = state;
    }

    @Override
    public void onClick(View view) {
        owner.popup.dismiss();

        // A null file path means no video is loaded, so only a toast is shown.
        if (owner.filePath == null) {
            Toast.makeText(owner.context, R.string.transcode_activity_file_not_exist_toast_text, Toast.LENGTH_SHORT).show();
        } else {
            // The popup's context must be the editor activity, since its segment lists and views
            // are read directly.
            EditorActivity activity = (EditorActivity) owner.context;
            int pos = owner.fragmentIndex;

            // A merge needs two segments; with only one, the else branch shows a failure toast.
            if (activity.segmentMaps.size() > 1) {
                // First fragment: it folds into segment 1, which takes the left start and cut
                // start and keeps its own end and cut end.
                if (pos == 0) {
                    Map<String, Integer> segmentMapLeft = activity.segmentMaps.get(0);

                    // Each map must hold every key read here, as unboxing a missing value throws.
                    int startTimeLeft = segmentMapLeft.get("list_start_time");
                    int endTimeLeft = segmentMapLeft.get("list_end_time");
                    int startCutTimeLeft = segmentMapLeft.get("list_cut_start_time");
                    int endCutTimeLeft = segmentMapLeft.get("list_cut_end_time");

                    Map<String, Integer> segmentMapRight = activity.segmentMaps.get(1);

                    int startTimeRight = segmentMapRight.get("list_start_time");
                    int endTimeRight = segmentMapRight.get("list_end_time");
                    int startCutTimeRight = segmentMapRight.get("list_cut_start_time");
                    int endCutTimeRight = segmentMapRight.get("list_cut_end_time");

                    segmentMapRight.put("list_start_time", startTimeLeft);
                    segmentMapRight.put("list_end_time", endTimeRight);
                    segmentMapRight.put("list_cut_start_time", startCutTimeLeft);
                    segmentMapRight.put("list_cut_end_time", endCutTimeRight);
                    // Progress is the cut position as a percentage of the merged span. For
                    // example, left 0–4000 cut from 1000 and right 4000–10000 cut to 8000 give low
                    // 1000*100/10000 = 10 and high 8000*100/10000 = 80.
                    segmentMapRight.put("list_progress_low", (startCutTimeLeft - startTimeLeft) * 100 / (endTimeRight - startTimeLeft));
                    segmentMapRight.put("list_progress_high", (endCutTimeRight - startTimeLeft) * 100 / (endTimeRight - startTimeLeft));

                    // Dropping the left map makes the merged right map the new first segment.
                    activity.segmentMaps.remove(0);

                    // The cut between segments 0 and 1 is cut point 0; it is removed from the view
                    // and the manager alike so their lists stay aligned.
                    activity.cutPointView.removeCutPoint(0);
                    activity.cutPointManager.removeCutPoint(0);


                    // Records whose start and end match either old segment no longer describe a
                    // live segment, so they are removed through the iterator.
                    Iterator<Triple> it = activity.cutRecords.iterator();
                    while (it.hasNext()) {
                        Triple t = it.next();
                        if (startTimeLeft == t.first && endTimeLeft == t.second
                                || startTimeRight == t.first && endTimeRight == t.second) {
                            it.remove();
                        }
                    }
                } else if (pos == activity.segmentMaps.size() - 1) {
                    // Last fragment: it folds into the one before it, which keeps its own start
                    // and cut start and takes the right end and cut end.
                    Map<String, Integer> segmentMapLeft = activity.segmentMaps.get(activity.segmentMaps.size() - 2);

                    int startTimeLeft = segmentMapLeft.get("list_start_time");
                    int endTimeLeft = segmentMapLeft.get("list_end_time");
                    int startCutTimeLeft = segmentMapLeft.get("list_cut_start_time");
                    int endCutTimeLeft = segmentMapLeft.get("list_cut_end_time");

                    Map<String, Integer> segmentMapRight = activity.segmentMaps.get(activity.segmentMaps.size() - 1);

                    int startTimeRight = segmentMapRight.get("list_start_time");
                    int endTimeRight = segmentMapRight.get("list_end_time");
                    int startCutTimeRight = segmentMapRight.get("list_cut_start_time");
                    int endCutTimeRight = segmentMapRight.get("list_cut_end_time");

                    segmentMapLeft.put("list_start_time", startTimeLeft);
                    segmentMapLeft.put("list_end_time", endTimeRight);
                    segmentMapLeft.put("list_cut_start_time", startCutTimeLeft);
                    segmentMapLeft.put("list_cut_end_time", endCutTimeRight);
                    segmentMapLeft.put("list_progress_low", (startCutTimeLeft - startTimeLeft) * 100 / (endTimeRight - startTimeLeft));
                    segmentMapLeft.put("list_progress_high", (endCutTimeRight - startTimeLeft) * 100 / (endTimeRight - startTimeLeft));

                    // Removing the last map leaves the merged left map at the end of the list.
                    activity.segmentMaps.remove(activity.segmentMaps.size() - 1);

                    // The last cut point separates the last two segments; the size check avoids
                    // removing from an empty list.
                    int totalSize = activity.cutPointManager.cutPoints.size();
                    if (totalSize > 0) {
                        activity.cutPointView.removeCutPoint(totalSize - 1);
                        activity.cutPointManager.removeCutPoint(totalSize - 1);
                    }

                    Iterator<Triple> it = activity.cutRecords.iterator();
                    while (it.hasNext()) {
                        Triple t = it.next();
                        if (startTimeLeft == t.first && endTimeLeft == t.second
                                || startTimeRight == t.first && endTimeRight == t.second) {
                            it.remove();
                        }
                    }
                } else {
                    Map<String, Integer> segmentMapLeft = activity.segmentMaps.get(pos - 1);

                    int startTimeLeft = segmentMapLeft.get("list_start_time");
                    int endTimeLeft = segmentMapLeft.get("list_end_time");
                    int startCutTimeLeft = segmentMapLeft.get("list_cut_start_time");
                    int endCutTimeLeft = segmentMapLeft.get("list_cut_end_time");

                    Map<String, Integer> segmentMapCurrent = activity.segmentMaps.get(pos);

                    int startTimeCurrent = segmentMapCurrent.get("list_start_time");
                    int endTimeCurrent = segmentMapCurrent.get("list_end_time");
                    int startCutTimeCurrent = segmentMapCurrent.get("list_cut_start_time");
                    int endCutTimeCurrent = segmentMapCurrent.get("list_cut_end_time");

                    Map<String, Integer> segmentMapRight = activity.segmentMaps.get(pos + 1);

                    int startTimeRight = segmentMapRight.get("list_start_time");
                    int endTimeRight = segmentMapRight.get("list_end_time");
                    int startCutTimeRight = segmentMapRight.get("list_cut_start_time");
                    int endCutTimeRight = segmentMapRight.get("list_cut_end_time");

                    // Distinct negative starting values mean a segment with no matching record
                    // never compares equal to another such segment.
                    int leftCutNumber = -100;
                    int currentCutNumber = -200;
                    int rightCutNumber = -300;
                    // Each record's third value is the cut number of the segment whose start and
                    // end it matches; a later match overwrites an earlier one.
                    for (Triple t : activity.cutRecords) {
                        if (startTimeLeft == t.first && endTimeLeft == t.second) {
                            leftCutNumber = t.third;
                        } else if (startTimeCurrent == t.first && endTimeCurrent == t.second) {
                            currentCutNumber = t.third;
                        } else if (startTimeRight == t.first && endTimeRight == t.second) {
                            rightCutNumber = t.third;
                        }
                    }

                    // Current shares the left neighbour's cut number, so current folds into left
                    // and the cut between them, index pos - 1, goes away.
                    if (leftCutNumber == currentCutNumber) {
                        segmentMapLeft.put("list_start_time", startTimeLeft);
                        segmentMapLeft.put("list_end_time", endTimeCurrent);
                        segmentMapLeft.put("list_cut_start_time", startCutTimeLeft);
                        segmentMapLeft.put("list_cut_end_time", endCutTimeCurrent);
                        segmentMapLeft.put("list_progress_low", (startCutTimeLeft - startTimeLeft) * 100 / (endTimeCurrent - startTimeLeft));
                        segmentMapLeft.put("list_progress_high", (endCutTimeCurrent - startTimeLeft) * 100 / (endTimeCurrent - startTimeLeft));

                        // After this removal the old right segment shifts down to index pos.
                        activity.segmentMaps.remove(pos);
                        activity.cutPointView.removeCutPoint(pos - 1);
                        activity.cutPointManager.removeCutPoint(pos - 1);

                        Iterator<Triple> it = activity.cutRecords.iterator();
                        while (it.hasNext()) {
                            Triple t = it.next();
                            if (startTimeLeft == t.first && endTimeLeft == t.second
                                    || startTimeCurrent == t.first && endTimeCurrent == t.second) {
                                it.remove();
                            }
                        }
                    } else if (currentCutNumber == rightCutNumber) {
                        // Otherwise, if current shares the right neighbour's number, current folds
                        // into right from its own start and the cut between them, index pos, goes
                        // away. If neither number matches, nothing changes but the views still
                        // refresh.
                        segmentMapRight.put("list_start_time", startTimeCurrent);
                        segmentMapRight.put("list_end_time", endTimeRight);
                        segmentMapRight.put("list_cut_start_time", startCutTimeCurrent);
                        segmentMapRight.put("list_cut_end_time", endCutTimeRight);
                        segmentMapRight.put("list_progress_low", (startCutTimeCurrent - startTimeCurrent) * 100 / (endTimeRight - startTimeCurrent));
                        segmentMapRight.put("list_progress_high", (endCutTimeRight - startTimeCurrent) * 100 / (endTimeRight - startTimeCurrent));

                        activity.segmentMaps.remove(pos);
                        // Cut index pos is removed straight from the view's list, followed by a
                        // redraw, then from the manager, keeping both lists in step.
                        activity.cutPointView.cutPoints.remove(pos);
                        activity.cutPointView.invalidate();
                        activity.cutPointManager.cutPoints.remove(pos);

                        Iterator<Triple> it = activity.cutRecords.iterator();
                        while (it.hasNext()) {
                            Triple t = it.next();
                            if (startTimeCurrent == t.first && endTimeCurrent == t.second
                                    || startTimeRight == t.first && endTimeRight == t.second) {
                                it.remove();
                            }
                        }
                    }
                }
                // Refreshes the segment list and the shown total cut duration after whichever
                // branch ran above.
                activity.segmentAdapter.notifyDataSetChanged();

                activity.updateCutDurationView();
            } else {
                Toast.makeText(activity, R.string.main_activity_cancel_fragment_failure_toast_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
