/*
 * Handles the About entry of the overflow menu. It closes the shared popup window, then starts the
 * about screen from the popup's context; if that screen already exists, it is brought forward
 * instead of a second one being stacked.
 */
package app.editor.menu;

import android.content.Intent;
import android.view.View;

import cn.calvitec.editor.activity.AboutActivity;

public class AboutMenuListener implements View.OnClickListener{
    public final MorePopupMenu popup;

    public AboutMenuListener (MorePopupMenu mPopup) {
        this.popup = mPopup;
    }

    @Override
    public void onClick(View v) {
        popup.window.dismiss();
        Intent intent = new Intent(popup.context, AboutActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        popup.context.startActivity(intent);
    }
}
