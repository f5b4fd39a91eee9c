package app.editor.menu;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.EditorActivity;

import e.d.a.a.b1;
import e.d.a.a.l1;
import e.d.a.a.s0;

import java.util.ArrayList;
import java.util.List;

/**
 * Fast play all fragment double speed popup menu item click listener
 */
public class FastPlayAllClickListener implements View.OnClickListener {
    public final PopupMenuState owner;

    public FastPlayAllClickListener(PopupMenuState state) {
        owner = state;
    }

    /**
     * Same flow as the normal-speed handler, but with a different first argument to b1 and the
     * inverted y()/c() check.
     */
    @Override
    public void onClick(View view) {
        owner.popup.dismiss();

        String path = owner.filePath;
        // A null path means no file is loaded; nothing is played.
        if (path == null) {
            Toast.makeText(owner.context, R.string.transcode_activity_file_not_exist_toast_text, Toast.LENGTH_SHORT).show();
        } else {
            EditorActivity activity = (EditorActivity) owner.context;

            List<IntRange> result = activity.mergeSegments();
            ArrayList<s0> clipItems = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                int startMs = result.get(i).start;
                int endMs = result.get(i).end;
                Log.v("EditorActivity", "fastPlayAllFragmentVideos startPositionMs " + startMs + ", endPositionMs " + endMs);

                // Ranges with a negative start or no positive length are skipped.
                if (startMs < 0 || startMs >= endMs) {
                    Log.v("EditorActivity", "fastPlayAllFragmentVideos item skip, startPositionMs " + startMs + " endPositionMs " + endMs);
                    continue;
                }

                s0.c_2 builder = new s0.c_2();
                builder.a(path);
                builder.b(startMs);
                builder.a(endMs);
                clipItems.add(builder.a());
            }

            // Returns before touching the player when no clip survives.
            if (clipItems.size() < 1) {
                Toast.makeText(activity, R.string.main_activity_play_fragment_failure_toast_text, Toast.LENGTH_SHORT).show();
                return ;
            }

            // Lazily created and then reused on later clicks.
            if (activity.player == null) {
                l1.b_2 builder = new l1.b_2(activity);
                activity.player = builder.a();
            }

            b1 parameters = new b1(2.0F, 1.0F);

            activity.player.A();
            activity.player.d_4.a(parameters);

            if (!activity.player.y()) {
                activity.player.c(true);
            }
            activity.playerView.setPlayer(activity.player);
            activity.playerView.setControllerAutoShow(false);
            activity.playerView.c();

            activity.player.a(clipItems);
            activity.player.prepare();
            activity.player.b(true);

            activity.player.a(activity.playerListener);
        }
    }
}
