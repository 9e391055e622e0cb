// Stand-in for the UI library's callback that applies a bottom sheet state.
package media;

import android.view.View;

public interface Listener {
    boolean applySheetState(View view);
}
