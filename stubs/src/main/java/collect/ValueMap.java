// Stand-in for the collection library's insertion-ordered builder map (key to Value).
package collect;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * get and containsKey scan entries linearly, via AbstractMap.
 */
public class ValueMap extends AbstractMap<String, Value> {
    final LinkedHashMap<String, Value> backing = new LinkedHashMap<>();

    public static ValueMap create() {
        return new ValueMap();
    }

    @Override
    public Value put(String key, Value value) {
        return backing.put(key, value);
    }

    @Override
    public Set<Map.Entry<String, Value>> entrySet() {
        return new EntrySet(backing);
    }
}
