/*
 * Plays the chosen time range of a file at double speed with silent stretches skipped, in the
 * editor activity's shared player. On click it closes the popup and checks the path and the range,
 * showing a toast if either check fails. It then stops the player and sets speed and silence
 * skipping, attaches the player to the activity's view with the controller hidden, loads a clipped
 * media item and starts playback. PlayClickListener changes the same two settings on the same
 * player, so each click sets both again.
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

/**
 * Same steps as PlayClickListener, except for the playback speed and the skip-silence check.
 * params.context must be an EditorActivity, or the cast throws ClassCastException.
 */
public class FastPlayClickListener implements View.OnClickListener {
    /**
     * Popup, file path, context and range captured when the menu was built; read again on every
     * click.
     */
    public final PopupMenuState params;

    public FastPlayClickListener(PopupMenuState params) {
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before any check, so the popup closes even when playback is refused below.
        params.popup.dismiss();
        String filePath = params.filePath;
        if (filePath == null) {
            Toast.makeText(params.context, R.string.transcode_activity_file_not_exist_toast_text, Toast.LENGTH_SHORT).show();
            return;
        } else {
            EditorActivity mainActivity = (EditorActivity)params.context;
            int startPositionMs = params.startTimeMs;
            int endPositionMs = params.endTimeMs;
            // The start must be non-negative and strictly before the end; a range of 0 to 0 or
            // 5000 to 3000 goes to the error branch.
            if (startPositionMs >= 0 && startPositionMs < endPositionMs) {
                // Created on first use and stored on the activity, so later clicks from either
                // play listener reuse this one instance.
                if (mainActivity.player == null) {
                    mainActivity.player = new SimpleExoPlayer.Builder(mainActivity).build();
                }
                // Double speed, normal pitch
                PlaybackParameters playbackParameters = new PlaybackParameters(2.0F, 1.0F);
                SimpleExoPlayer player = mainActivity.player;
                // Stopping first halts the current item before the new speed and media item are
                // applied.
                player.stop();
                player.setPlaybackParameters(playbackParameters);
                // Needed because a normal play leaves silence skipping off on the shared player.
                if (!mainActivity.player.getSkipSilenceEnabled()) {
                    mainActivity.player.setSkipSilenceEnabled(true);
                }
                mainActivity.playerView.setPlayer(mainActivity.player);
                // The controller is kept from showing, so the clip starts without on-screen
                // controls.
                mainActivity.playerView.setControllerAutoShow(false);
                mainActivity.playerView.hideController();
                MediaItem.Builder builder = new MediaItem.Builder();
                builder.setUri(filePath);
                // Clip bounds are milliseconds from the start of the file; 3000 to 8000 plays five
                // seconds of source.
                builder.setClipStartPositionMs(startPositionMs);
                builder.setClipEndPositionMs(endPositionMs);
                MediaItem mediaItem = builder.build();
                mainActivity.player.setMediaItem(mediaItem);
                mainActivity.player.prepare();
                mainActivity.player.setPlayWhenReady(true);
                mainActivity.player.addListener(mainActivity.playerListener);
            } else {
                Log.v("EditorActivity", "fastPlayFragmentVideo exception , startPositionMs " + startPositionMs + " endPositionMs " + endPositionMs);
                Toast.makeText(mainActivity, R.string.main_activity_play_fragment_failure_toast_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
