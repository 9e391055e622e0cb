// Stand-in for the collection library's builder factory.
package collect;

public final class ValueFactory {
    private ValueFactory() {
    }

    public static Value newBuilder(int expected) {
        return new Value(expected);
    }
}
