// Stand-in for Guava's empty immutable list, as the player's list of cues.
package collect;

public final class ValueEntry {

    public static final ValueEntry EMPTY = new ValueEntry();
}
