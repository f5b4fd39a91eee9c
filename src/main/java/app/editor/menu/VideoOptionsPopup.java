/*
 * Holds the context, anchor, window, source path and output path that the play listeners of the
 * video options popup read. playVideo, shared by those listeners, builds a view intent for a path
 * and launches it only when some activity can handle it; otherwise it shows a toast.
 */
package app.editor.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.calvitec.editor.R;

public class VideoOptionsPopup {

    public Context context;

    public View anchor;
    public PopupWindow window;
    public String sourcePath;
    public String outputPath;

    public VideoOptionsPopup(Context context, View anchor, String sourcePath, String outputPath) {
        this.context = context;
        this.anchor = anchor;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    public static void playVideo(VideoOptionsPopup popup, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri pathUri = Uri.parse("file://" + path);
        intent.setDataAndType(pathUri, "video/*");

        PackageManager packageManager = popup.context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the check to activities that accept implicit intents, the same
        // set startActivity can reach, so the toast appears instead of a launch with no handler.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Context context = popup.context;
        if (resolveInfo != null) {
            context.startActivity(intent);
        } else {
            int msg = R.string.transcode_activity_not_found_player_toast_text;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
