// Stand-in for the collection library's entry checks.
package collect;

public final class Checks {
    private Checks() {
    }

    public static void checkEntry(Object key, Object value) {
        if (key == null || value == null) {
            throw new NullPointerException("null in entry: " + key + "=" + value);
        }
    }
}
