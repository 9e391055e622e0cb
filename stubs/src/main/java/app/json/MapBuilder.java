// Stand-in for the collection library's immutable map builder (insertion order kept).
package app.json;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
    final LinkedHashMap<Object, Object> map;

    public MapBuilder(int expected) {
        map = new LinkedHashMap<>(expected);
    }

    public void put(Object key, Object value) {
        map.put(key, value);
    }

    public Map<Object, Object> build() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }
}
