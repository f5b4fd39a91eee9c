/*
 * Handles the Help entry of the overflow menu. It closes the shared popup window, then starts the
 * help screen from the popup's context; if that screen already exists, it is brought forward
 * rather than stacked again.
 */
package app.editor.menu;

import android.content.Intent;
import android.view.View;

import cn.calvitec.editor.activity.HelpActivity;

public class HelpMenuListener implements View.OnClickListener{
    public final MorePopupMenu popup;

    public HelpMenuListener (MorePopupMenu mPopup) {
        this.popup = mPopup;
    }

    @Override
    public void onClick(View v) {
        popup.window.dismiss();
        Intent intent = new Intent(popup.context, HelpActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        popup.context.startActivity(intent);
    }
}
