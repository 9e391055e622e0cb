// Stand-in for the collection library's shared empty multimap.
package collect;

import java.util.Map;

public final class Constants {
    public static final Snapshot EMPTY = new Snapshot(Map.of(), 0);

    private Constants() {
    }
}
