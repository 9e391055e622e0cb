/*
 * Links player events to the player screen. The playback state drives the spinner, and errors
 * drive a retry counter kept on the activity. Because the count lives on the activity, it persists
 * across prepares and every error on that screen adds to it.
 */
package listener;

import android.view.View;

import androidx.nemosofts.material.Toasty;

import com.dallalor.videoplayer.activity.ExoPlayerActivity;

import player.BasePlayer;

/**
 * The player screen's listener: the spinner shows while buffering and hides when ready; a player
 * error prepares the source again up to three times, then hides the spinner and toasts the error.
 */
public class PlayerListener implements BasePlayer.Listener {

    public final ExoPlayerActivity activity;

    public PlayerListener(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Only states 2 and 3 are acted on; any other state leaves the spinner as it is.
        if (state == 2) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(Exception error) {
        // Nothing in this file resets retryCount. Errors one to three each raise it and prepare
        // the source again; the fourth and any later error hide the spinner and toast.
        if (activity.retryCount < 3) {
            activity.retryCount++;
            activity.prepareMediaSource();
        } else {
            activity.progressBar.setVisibility(View.GONE);
            Toasty.makeText(activity, true, "Failed : " + error.getMessage(), 0);
        }
    }
}
