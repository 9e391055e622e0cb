// Stand-in for media3's PlayerView: the app's player_view layout (surface, overlay text, controls
// bar); no video is drawn. A tap shows the controls (or hides them when set to hide on touch).
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallalor.videoplayer.R;

import player.BasePlayer;

public class PlayerView extends FrameLayout {

    /** Told when the controls are shown (VISIBLE) or hidden (GONE). */
    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public final ControlsTimer controller;
    /** 0 fit, 3 fill, 4 zoom (media3's RESIZE_MODE_*). */
    public int resizeMode;
    private BasePlayer player;
    private boolean controllerHideOnTouch = true;
    private boolean controllerAutoShow = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.player_view, this);
        controller = new ControlsTimer(findViewById(R.id.exo_controller));
    }

    public void setPlayer(BasePlayer player) {
        // Only stores the player; media3's PlayerView also attaches its surface and listeners to
        // it.
        this.player = player;
    }

    // The stand-in's controls have no VR, subtitle, seek or skip buttons to show.
    public void setShowVrButton(boolean show) {
    }

    public void setShowSubtitleButton(boolean show) {
    }

    public void setShowFastForwardButton(boolean show) {
    }

    public void setShowRewindButton(boolean show) {
    }

    public void setShowNextButton(boolean show) {
    }

    public void setShowPreviousButton(boolean show) {
    }

    public void setControllerHideOnTouch(boolean hideOnTouch) {
        controllerHideOnTouch = hideOnTouch;
    }

    public void setControllerAutoShow(boolean autoShow) {
        controllerAutoShow = autoShow;
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        controller.listener = listener;
    }

    public void showController(boolean indefinitely) {
        controller.show(indefinitely);
    }

    /** Without a player, or with auto-show while idle, ended or paused. */
    public boolean shouldShowControllerIndefinitely() {
        return player == null || controllerAutoShow
                && (player.getPlaybackState() == 1 || player.getPlaybackState() == 4 || !player.getPlayWhenReady());
    }

    public View getVideoSurfaceView() {
        return findViewById(R.id.exo_surface);
    }

    /** Shows the text in the overlay; null hides it. */
    public void setCustomErrorMessage(CharSequence message) {
        TextView overlay = findViewById(R.id.exo_overlay_text);
        overlay.setText(message);
        overlay.setVisibility(message == null ? GONE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (!controller.isShowing()) {
                showController(shouldShowControllerIndefinitely());
            } else if (controllerHideOnTouch) {
                controller.hide();
            }
        }
        return true;
    }
}
