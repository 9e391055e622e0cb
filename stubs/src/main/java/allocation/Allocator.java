// Stand-in for ExoPlayer's extractors factory (no extractors are built here).
package allocation;

public class Allocator {

    public int flags;

    /** Would rebuild the extractors for the flags; the stand-in has none. */
    public void refresh() {
    }
}
