/*
 * Handles the OK button of the first-run guide dialog. It records that the guide has been seen,
 * closes the dialog, and then asks the editor activity to request storage permissions.
 */
package app.editor.menu;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import cn.calvitec.editor.activity.EditorActivity;

public class FirstGuideOkListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final SharedPreferences preferences;
    public final Dialog dialog;

    public FirstGuideOkListener(EditorActivity activity, SharedPreferences preferences, Dialog dialog) {
        this.activity = activity;
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("EditorActivity", "okBtn onClick");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isAppFirstGuide", false);
        // commit writes the flag synchronously, so it is stored before the dialog closes and the
        // permission request begins.
        editor.commit();

        dialog.dismiss();

        activity.requestStoragePermissions();
    }
}
