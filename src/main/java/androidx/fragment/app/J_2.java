package androidx.fragment.app;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.dallalor.videoplayer.activity.ExoPlayerActivity;

/** The screens' back handling, by kind: 1 the player returns to the main screen. */
public final class J_2 extends OnBackPressedCallback {

    public final ComponentActivity activity;
    public final int kind;

    public J_2(ComponentActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 1:
                ((ExoPlayerActivity) activity).returnToMain();
                break;
        }
    }
}
