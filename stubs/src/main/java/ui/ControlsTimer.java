// Stand-in for media3's PlayerControlView: shows the controls bar, hidden again after 5 s unless
// shown indefinitely.
package ui;

import android.view.View;

public class ControlsTimer implements Runnable {

    private final View view;
    PlayerView.ControllerVisibilityListener listener;

    ControlsTimer(View view) {
        this.view = view;
    }

    void show(boolean indefinitely) {
        view.removeCallbacks(this);
        set(View.VISIBLE);
        if (!indefinitely) {
            view.postDelayed(this, 5000);
        }
    }

    public void hide() {
        view.removeCallbacks(this);
        set(View.GONE);
    }

    boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void run() {
        hide();
    }

    private void set(int visibility) {
        view.setVisibility(visibility);
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }
}
