package app.editor.menu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.calvitec.editor.activity.EditorActivity;

/**
 * Hides the player view and shows the given frame in the image view. A playing player is paused
 * first.
 */
public class PreviewFrameUpdater implements Runnable {

    public final EditorActivity activity;
    public final Bitmap frame;
    public PreviewFrameUpdater(EditorActivity activity, Bitmap frame) {
        this.activity = activity;
        this.frame = frame;
    }

    @Override
    public void run() {
        if (activity.player != null) {
            if (activity.player.isPlaying()) {
                activity.player.setPlayWhenReady(false);
            }
        }
        if (activity.playerView.getVisibility() != View.INVISIBLE) {
            activity.playerView.setVisibility(View.INVISIBLE);
        }

        ImageView imageView = activity.videoImageView;
        // A null image view silently skips the frame.
        if (imageView != null) {
            imageView.setImageBitmap(frame);
        }
    }
}
