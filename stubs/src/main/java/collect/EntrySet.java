// Stand-in for the collection library's entry set view over a backing map.
package collect;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class EntrySet extends AbstractSet<Map.Entry<String, Value>> {
    public final Map<String, Value> backingMap;

    EntrySet(Map<String, Value> backingMap) {
        this.backingMap = backingMap;
    }

    @Override
    public Iterator<Map.Entry<String, Value>> iterator() {
        return backingMap.entrySet().iterator();
    }

    @Override
    public int size() {
        return backingMap.size();
    }
}
