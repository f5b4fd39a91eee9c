/*
 * Plays every merged fragment of the current file in sequence at normal speed with silence
 * skipping off. The activity's merged ranges become clipped media items for a single player that
 * is built once and shared.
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
 * Play all fragment normal speed popup menu item click listener
 */
public class PlayAllClickListener implements View.OnClickListener {
    public final PopupMenuState owner;

    public PlayAllClickListener(PopupMenuState state) {
        owner = state;
    }

    @Override
    public void onClick(View view) {
        owner.popup.dismiss();

        String path = owner.filePath;
        if (path == null) {
            Toast.makeText(owner.context, R.string.transcode_activity_file_not_exist_toast_text, Toast.LENGTH_SHORT).show();
        } else {
            EditorActivity activity = (EditorActivity) owner.context;

            // mergeSegments supplies the ranges; each valid one becomes a clip of the same file
            // from start to end milliseconds.
            List<IntRange> result = activity.mergeSegments();
            ArrayList<MediaItem> clipItems = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                int startMs = result.get(i).start;
                int endMs = result.get(i).end;
                Log.v("EditorActivity", "playAllFragmentVideos startPositionMs " + startMs + ", endPositionMs " + endMs);

                // A range is dropped if it starts below zero or does not end after it starts, e.g.
                // 3000–3000, so no empty clip is queued.
                if (startMs < 0 || startMs >= endMs) {
                    Log.v("EditorActivity", "playAllFragmentVideos item skip, startPositionMs " + startMs + " endPositionMs " + endMs);
                    continue;
                }

                MediaItem.Builder builder = new MediaItem.Builder();
                builder.setUri(path);
                builder.setClipStartPositionMs(startMs);
                builder.setClipEndPositionMs(endMs);
                clipItems.add(builder.build());
            }

            // With no usable clip a failure toast is shown and the current player state is left
            // untouched.
            if (clipItems.size() < 1) {
                Toast.makeText(activity, R.string.main_activity_play_fragment_failure_toast_text, Toast.LENGTH_SHORT).show();
                return ;
            }

            // The player lives on the activity and is created only the first time it is missing.
            if (activity.player == null) {
                SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(activity);
                activity.player = builder.build();
            }

            // This handler and the fast variant differ only in this speed and the skip-silence
            // check below.
            PlaybackParameters parameters = new PlaybackParameters(1.0F, 1.0F);

            // Stopping first means the new speed and playlist replace whatever the fast or normal
            // variant was playing.
            activity.player.stop();
            activity.player.setPlaybackParameters(parameters);

            // Clears skip-silence, which the fast variant may have left enabled.
            if (activity.player.getSkipSilenceEnabled()) {
                activity.player.setSkipSilenceEnabled(false);
            }
            activity.playerView.setPlayer(activity.player);
            // Auto-show is disabled and the controller hidden so playback starts without controls
            // covering the video.
            activity.playerView.setControllerAutoShow(false);
            activity.playerView.hideController();

            // The whole clip list becomes the playlist, then prepare and play-when-ready start
            // playback at once.
            activity.player.setMediaItems(clipItems);
            activity.player.prepare();
            activity.player.setPlayWhenReady(true);

            // Attaches the activity's shared listener so it receives this playback's events.
            activity.player.addListener(activity.playerListener);
        }
    }
}
