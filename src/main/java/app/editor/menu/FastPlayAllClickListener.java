/*
 * Plays every merged fragment of the current file back to back at double speed with silence
 * skipping on. The activity's merged ranges become clipped media items for one player, which is
 * built on first use and reused afterwards.
 */
package app.editor.menu;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.calvitec.editor.R;
import cn.calvitec.editor.activity.EditorActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;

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
     * Same flow as the normal-speed handler, but with double speed and the inverted skip-silence
     * check.
     */
    @Override
    public void onClick(View view) {
        owner.popup.dismiss();

        String path = owner.filePath;
        if (path == null) {
            Toast.makeText(owner.context, R.string.transcode_activity_file_not_exist_toast_text, Toast.LENGTH_SHORT).show();
        } else {
            EditorActivity activity = (EditorActivity) owner.context;

            // Each range from mergeSegments becomes one clip of the same file, bounded by its
            // start and end in milliseconds.
            List<IntRange> result = activity.mergeSegments();
            ArrayList<MediaItem> clipItems = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                int startMs = result.get(i).start;
                int endMs = result.get(i).end;
                Log.v("EditorActivity", "fastPlayAllFragmentVideos startPositionMs " + startMs + ", endPositionMs " + endMs);

                // Negative starts and empty or reversed ranges such as 5000–5000 or 6000–4000 are
                // skipped, so the player never gets a zero-length clip.
                if (startMs < 0 || startMs >= endMs) {
                    Log.v("EditorActivity", "fastPlayAllFragmentVideos item skip, startPositionMs " + startMs + " endPositionMs " + endMs);
                    continue;
                }

                MediaItem.Builder builder = new MediaItem.Builder();
                builder.setUri(path);
                builder.setClipStartPositionMs(startMs);
                builder.setClipEndPositionMs(endMs);
                clipItems.add(builder.build());
            }

            // If every range was skipped there is nothing to play, so the user is told and the
            // player is left untouched.
            if (clipItems.size() < 1) {
                Toast.makeText(activity, R.string.main_activity_play_fragment_failure_toast_text, Toast.LENGTH_SHORT).show();
                return ;
            }

            // The player is stored on the activity and built only when absent, so later clicks
            // reuse it.
            if (activity.player == null) {
                SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(activity);
                activity.player = builder.build();
            }

            // Speed 2.0 with pitch 1.0 makes playback faster without raising the pitch.
            PlaybackParameters parameters = new PlaybackParameters(2.0F, 1.0F);

            // Stopping before setting the new parameters and item list replaces whatever was
            // playing.
            activity.player.stop();
            activity.player.setPlaybackParameters(parameters);

            // Skip-silence is switched on only when it is currently off.
            if (!activity.player.getSkipSilenceEnabled()) {
                activity.player.setSkipSilenceEnabled(true);
            }
            activity.playerView.setPlayer(activity.player);
            // The controller stays hidden so it does not appear when playback starts.
            activity.playerView.setControllerAutoShow(false);
            activity.playerView.hideController();

            // All clips go into one playlist, then prepare and play-when-ready start it
            // immediately.
            activity.player.setMediaItems(clipItems);
            activity.player.prepare();
            activity.player.setPlayWhenReady(true);

            // Registers the activity's shared listener on the player so it is notified of playback
            // events.
            activity.player.addListener(activity.playerListener);
        }
    }
}
