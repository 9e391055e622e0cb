// Stand-in for media3's DefaultRenderersFactory (nothing is rendered here).
package engine;

import android.content.Context;

public class RendererFactory {

    public int extensionRendererMode;

    /**
     * The context is dropped; media3's DefaultRenderersFactory keeps it to build renderers.
     */
    public RendererFactory(Context context) {
    }
}
