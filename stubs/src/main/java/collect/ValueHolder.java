// Stand-in for the collection library's value collection: build() gives an unmodifiable copy.
package collect;

import java.util.List;

public class ValueHolder {
    public final List<String> values;
    public int valueCount;

    ValueHolder(List<String> values) {
        this.values = values;
        valueCount = values.size();
    }

    public ValueHolder build() {
        return new ValueHolder(List.copyOf(values));
    }
}
