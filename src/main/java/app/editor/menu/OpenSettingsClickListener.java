/*
 * Closes the more-menu popup and launches the settings screen from the menu's context.
 */
package app.editor.menu;

import android.content.Intent;
import android.view.View;

import cn.calvitec.editor.activity.SettingsActivity;

/**
 * Open visible menu's SettingsActivity Click Listener
 */
public class OpenSettingsClickListener implements View.OnClickListener {
    public final MorePopupMenu menu;

    public OpenSettingsClickListener(MorePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.window.dismiss();
        Intent intent = new Intent(menu.context, SettingsActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        // REORDER_TO_FRONT reuses an already running settings screen by bringing it forward rather
        // than creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        menu.context.startActivity(intent);
    }
}
