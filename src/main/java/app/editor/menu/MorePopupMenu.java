/*
 * Builds the overflow menu and shows it as a focusable popup dropping down below an anchor view.
 * show inflates the layout, creates the window and attaches one listener to each of its five
 * entries. Each listener receives this object and uses its context and window to close the menu
 * before acting. window stays null until show runs, so the listeners depend on show having been
 * called first.
 */
package app.editor.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calvitec.editor.R;

public class MorePopupMenu {
    public Context context;

    public View anchor;
    public PopupWindow window;

    public MorePopupMenu(Context ctx, View vw) {
        this.context = ctx;
        this.anchor = vw;
    }

    public void show() {
        final View popupView = LayoutInflater.from(context).inflate(R.layout.popup_window_layout, null);

        window = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        window.setContentView(popupView);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // The background drawable lets touches outside the popup reach it and dismiss it; on older
        // platform versions, setOutsideTouchable alone does not do this.
        window.setBackgroundDrawable(new BitmapDrawable());

        TextView outputVideosBtn = popupView.findViewById(R.id.popup_window_vout_text_view_id);
        TextView joinQqBtn = popupView.findViewById(R.id.popup_window_join_qq_text_view_id);
        TextView settingsBtn = popupView.findViewById(R.id.popup_window_settings_text_view_id);
        TextView helpBtn = popupView.findViewById(R.id.popup_window_help_text_view_id);
        TextView aboutBtn  = popupView.findViewById(R.id.popup_window_about_text_view_id);

        outputVideosBtn.setOnClickListener(new OpenManageVoutClickListener(this));
        joinQqBtn.setOnClickListener(new OpenQqGroupClickListener(this));
        settingsBtn.setOnClickListener(new OpenSettingsClickListener(this));
        helpBtn.setOnClickListener(new HelpMenuListener(this));
        aboutBtn.setOnClickListener(new AboutMenuListener(this));

        window.showAsDropDown(anchor, 0, 30);
    }
}
