/*
 * Extends PlayerView with vertical swipe gestures. A swipe on the left half steps a 0–30
 * brightness level applied to the activity window, and a swipe on the right half steps the music
 * stream volume, with the new value shown in overlayText. onTouchEvent forwards events to the
 * TouchGestures detector while a touch is active, and that detector drives onDown and onScroll.
 * After the finger lifts, hideOverlayTask is posted with a 400 ms delay. setBrightnessControl must
 * be called before the first swipe, because both sides read and write brightnessControl.
 */
package com.dallalor.videoplayer.utils.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dallalor.videoplayer.R;

import control.BrightnessControl;
import gesture.TouchGestures;
import ui.PlayerView;
import tasks.DeferredAction;

public class CustomPlayerView extends PlayerView
        implements GestureDetector.OnGestureListener {

    public final AudioManager audioManager;
    /**
     * Set on finger down; gestures are forwarded only while it is true.
     */
    public boolean touching;
    public BrightnessControl brightnessControl;
    public final TextView overlayText;
    public final TouchGestures gestureDetector;
    /**
     * Accumulated vertical scroll since the last step. Zero means a gesture has just started.
     */
    public float scrollDistanceX = 0;
    /**
     * Only marks whether the first scroll event of a gesture has been skipped.
     */
    public float scrollDistanceY = 0;
    public final DeferredAction hideOverlayTask = new DeferredAction(this, 17);

    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new TouchGestures(context, this, null);
        // May be null, in which case right-side swipes change nothing.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        overlayText = findViewById(R.id.exo_overlay_text);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Cancels a pending hide, so the overlay stays up while a new gesture starts.
                    removeCallbacks(hideOverlayTask);
                    touching = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touching) {
                        // The overlay hides 400 ms after the finger lifts, and controller
                        // auto-show is turned back on.
                        postDelayed(hideOverlayTask, 400L);
                        setControllerAutoShow(true);
                    }
                    break;
            }
            if (touching)
                gestureDetector.detector.onTouchEvent(event);
        }
        // Events still reach PlayerView's own handling after the gesture detector has seen them.
        return super.onTouchEvent(event);
    }

    public void setBrightnessControl(BrightnessControl brightnessControl) {
        this.brightnessControl = brightnessControl;
    }

    /**
     * Red tints the overlay background; false clears the tint so the drawable's own colours
     * return.
     */
    public void setHighlight(boolean red) {
        if (red) {
            overlayText.getBackground().setTint(Color.RED);
        } else {
            overlayText.getBackground().setTintList(null);
        }
    }

    @Override
    public final boolean onDown(@NonNull MotionEvent e) {
        /*
         * Reset the scrolling distances
         */
        scrollDistanceX = 0;
        scrollDistanceY = 0;

        // Returning false leaves the down event to other handling.
        return false;
    }

    @Override
    public final void onShowPress(@NonNull MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(@NonNull MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
        /*
         * Skip the first scroll event after a touch down
         */
        if (scrollDistanceX == 0 || scrollDistanceY == 0) {
            scrollDistanceX = .0001f;
            scrollDistanceY = .0001f;
            return false;
        }

        // Vertical movement is accumulated into scrollDistanceX; one step is taken each time it
        // passes the threshold.
        scrollDistanceX += distanceY;

        // A threshold of 16 dp in pixels: at density 2.0 that is 32 px of finger travel per step.
        final int scrollSensitivity = (int) (16 * Resources.getSystem().getDisplayMetrics().density);

        if (Math.abs(scrollDistanceX) > scrollSensitivity) {
            // A positive distance means the finger moved up
            boolean scrollingUp = scrollDistanceX > 0;
            // The side is chosen from where the gesture started, so a swipe that drifts across the
            // middle keeps its side.
            float x = e1.getX();
            float halfWidth = getWidth() / 2;
            if (x < halfWidth) {
                // Left side of screen: brightness
                int newLevel = scrollingUp ? brightnessControl.brightness + 1 : brightnessControl.brightness - 1;
                if (newLevel >= 0 && newLevel <= 30) {
                    brightnessControl.brightness = newLevel;
                }
                int level = brightnessControl.brightness;
                // A level of -1 leaves the window brightness untouched.
                if (level != -1) {
                    // Map the level to a screen brightness between 0 and 1
                    double value = (float) level * 0.031200000000000002 + 0.064;
                    Activity activity = brightnessControl.activity;
                    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                    layoutParams.screenBrightness = (float) (value * value);
                    // Set new brightness
                    activity.getWindow().setAttributes(layoutParams);
                }

                // Setting highlight
                setHighlight(false);
                // Setting overlay text
                overlayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_brightness, 0, 0, 0);
                // The leading space separates the number from the icon drawn at the text's start.
                String text = " " + brightnessControl.brightness;
                setCustomErrorMessage(text);
            } else {
                // Right side of screen: volume
                if (audioManager != null) {
                    int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // The current system volume is re-read on every step, so changes made with the
                    // hardware keys are respected.
                    brightnessControl.volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int newVolume = scrollingUp ? brightnessControl.volume + 1 : brightnessControl.volume - 1;

                    // Going below 0 stores the -1 sentinel. Going above the maximum keeps the old
                    // value: with a maximum of 15 at 15, scrolling up stays 15.
                    if (newVolume < 0) {
                        brightnessControl.volume = -1;
                    } else if (newVolume <= maxVol) {
                        brightnessControl.volume = newVolume;
                    }
                    // The -1 sentinel is applied to the stream as volume 0.
                    if (brightnessControl.volume == -1) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    } else {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, brightnessControl.volume, 0);
                    }

                    // Setting highlight
                    setHighlight(false);
                    // Setting overlay text
                    int soundLevel = brightnessControl.volume;
                    // The sentinel shows the muted icon with no number.
                    if (soundLevel == -1) {
                        overlayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_volume_off, 0, 0, 0);
                        setCustomErrorMessage("");
                    } else if (soundLevel < 0){
                        overlayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_volume_off, 0, 0, 0);
                        String text = " " + brightnessControl.volume;
                        setCustomErrorMessage(text);
                    } else {
                        // Levels under 10 show the mute icon; higher levels show the volume-up
                        // icon.
                        if (soundLevel < 10)
                            overlayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_volume_mute, 0, 0, 0);
                        else if (newVolume <= maxVol)
                            overlayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_volume_up, 0, 0, 0);
                        else
                            overlayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_volume_up, 0, 0, 0);
                        String text = " " + brightnessControl.volume;
                        setCustomErrorMessage(text);
                    }
                }
            }

            // Resetting to a tiny non-zero value rather than 0 keeps the next event from being
            // treated as the first, so each further 16 dp of travel gives one more step.
            scrollDistanceX = 0.0001f;
        }

        // Scrolls after the first are reported as handled.
        return true;
    }

    @Override
    public final void onLongPress(@NonNull MotionEvent e) {
    }

    @Override
    public final boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
