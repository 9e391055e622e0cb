// Stand-in for the collection library's immutable multimap: key to values, valueCount in all.
package collect;

import java.util.Map;

public class Snapshot {
    public final Map<Object, Object> map;
    public final int valueCount;

    public Snapshot(Map<Object, Object> map, int valueCount) {
        this.map = map;
        this.valueCount = valueCount;
    }
}
