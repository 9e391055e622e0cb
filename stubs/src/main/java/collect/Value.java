// Stand-in for the collection library's value list builder.
package collect;

import java.util.ArrayList;

public class Value extends ValueHolder {
    Value(int expected) {
        super(new ArrayList<>(expected));
    }

    public void add(String value) {
        values.add(value);
        valueCount++;
    }
}
