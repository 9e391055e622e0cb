/*
 * One click listener for the player's buttons, told apart by kind; every kind other than 0 and 1
 * enters picture-in-picture.
 */
package listener;

import android.view.View;

import androidx.nemosofts.material.Toasty;

import com.dallalor.videoplayer.activity.ExoPlayerActivity;

import ui.PlayerView;

/** The player screen's buttons: kind 0 cycles the resize mode (fit, fill, zoom), 1 goes back, 2 enters PiP. */
public class ButtonClickListener implements View.OnClickListener {

    public final ExoPlayerActivity activity;
    public final int kind;

    public ButtonClickListener(ExoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            PlayerView playerView = activity.playerView;
            // The mode cycles 0 → 3 → 4 → 0, and any other current value goes to 0. The toast
            // reads the new value, so a click while in fit shows "Fill".
            playerView.resizeMode = playerView.resizeMode == 0 ? 3 : playerView.resizeMode == 3 ? 4 : 0;
            Toasty.makeText(activity, false, playerView.resizeMode == 0 ? "Fit" : playerView.resizeMode == 3 ? "Fill" : "Zoom", 0);
        } else if (kind == 1) {
            activity.returnToMain();
        } else {
            activity.enterPipMode();
        }
    }
}
