/*
 * Closes the more-menu popup and asks the system to open a fixed URI through an implicit intent,
 * so whichever installed app claims that scheme handles it.
 */
package app.editor.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Open visible menu's OpenQqGroup Click Listener
 */
public class OpenQqGroupClickListener implements View.OnClickListener {
    public final MorePopupMenu menu;

    public OpenQqGroupClickListener(MorePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.window.dismiss();
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                + "QQ_GROUP_KEY_PLACEHOLDER"));
        // Any exception from launching is caught and ignored, so the menu simply closes with no
        // further feedback.
        try {
            menu.context.startActivity(intent);
        } catch (Exception e) {
            // QQ is not installed or cannot handle the link
        }
    }
}
