// Stand-in for media3's ExoPlayer.Builder.
package engine;

import android.content.Context;

import helper.Resource;

public class PlayerBuilder {

    public final Context context;
    public boolean buildCalled;
    public Resource trackSelectorSupplier;
    public Resource mediaSourceFactorySupplier;

    /**
     * The renderers factory is dropped; media3's builder keeps it to make the player's renderers.
     */
    public PlayerBuilder(Context context, RendererFactory renderersFactory) {
        this.context = context;
    }
}
