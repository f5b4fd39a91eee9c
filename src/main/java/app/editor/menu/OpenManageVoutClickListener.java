/*
 * Closes the more-menu popup and starts the vout management screen from the menu's context.
 */
package app.editor.menu;

import android.content.Intent;
import android.view.View;

import cn.calvitec.editor.activity.ManageVoutActivity;

/**
 * Open visible menu's ManageVoutActivity Click Listener
 */
public class OpenManageVoutClickListener implements View.OnClickListener {
    public final MorePopupMenu menu;

    public OpenManageVoutClickListener(MorePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.window.dismiss();
        Intent intent = new Intent(menu.context, ManageVoutActivity.class);
        // REORDER_TO_FRONT brings an existing instance of that screen forward instead of stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction(Intent.ACTION_MAIN);
        menu.context.startActivity(intent);
    }
}
