// Stand-in for media3's DefaultShuffleOrder.
package source;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShuffleOrder {

    public final int[] shuffled;
    public final Random random;

    public ShuffleOrder(int[] shuffled, Random random) {
        this.shuffled = shuffled;
        this.random = random;
    }

    /** A copy with count new indices 0..count-1 at random places, the old ones moved up by count. */
    public ShuffleOrder cloneAndInsert(int count) {
        // New indices always count as inserted at the front; media3's version takes an insertion
        // index and moves up only the indices from it on.
        List<Integer> order = new ArrayList<>();
        for (int index : shuffled) {
            order.add(index + count);
        }
        for (int index = 0; index < count; index++) {
            order.add(random.nextInt(order.size() + 1), index);
        }
        return new ShuffleOrder(order.stream().mapToInt(Integer::intValue).toArray(), new Random(random.nextLong()));
    }
}
