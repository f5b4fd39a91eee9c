/*
 * Deletes every grid item whose checkbox flag is set. The dialog closes first, then the activity's
 * item list is walked, and for each selected entry the file and its stored record are removed
 * along with the entry. The adapter is told to redraw at the end.
 */
package app.editor.menu;

import android.util.Log;
import android.view.View;

import app.editor.dialog.ConfirmDialog;
import app.editor.util.FileUtils;
import cn.calvitec.editor.activity.ManageVoutActivity;

import java.util.Iterator;
import java.util.Map;

/**
 * ManageVoutActivity mDialogButtonConfirm's Click Listener
 */
public class ConfirmDeleteVoutClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final ManageVoutActivity activity;

    public ConfirmDeleteVoutClickListener(ManageVoutActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Log.v("ManageVoutActivity", "mDialogButtonConfirm onClick");
        dialog.dismiss();

        Iterator<Map<String, Object>> it = activity.voutItems.iterator();
        while (it.hasNext()) {
            Map<String, Object> item = it.next();
            if (item != null) {
                // Unboxing assumes every non-null item holds a Boolean under this key; a missing
                // key would throw.
                boolean isSelected = (Boolean) item.get("gridview_checkbox");
                if (isSelected) {
                    String fileUrl = (String) item.get("gridview_file_url");
                    FileUtils.deleteFile(fileUrl);
                    FileUtils.removeRecord(activity, fileUrl);
                    // Removing through the iterator keeps the walk valid while the list shrinks.
                    it.remove();
                }
            }
        }
        // Called once after the loop, so the grid redraws one time for all removals.
        activity.voutAdapter.notifyDataSetChanged();
    }
}
