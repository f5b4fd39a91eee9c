/*
 * Bundles what one fragment's popup item listeners need: context, anchor view, popup, file path,
 * fragment index, and time range in milliseconds.
 */
package app.editor.menu;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class PopupMenuState {
    public Context context;
    public View anchorView;
    public int startTimeMs;
    public int endTimeMs;
    /**
     * Not set by the constructor; it must be assigned before any item is clicked, since every
     * listener dismisses it first.
     */
    public PopupWindow popup;
    public String filePath;
    public int fragmentIndex;

    public PopupMenuState(Context context, View anchorView, String filePath, int fragmentIndex, int startTimeMs, int endTimeMs) {
        this.context = context;
        this.anchorView = anchorView;
        this.filePath = filePath;
        this.fragmentIndex = fragmentIndex;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }
}
