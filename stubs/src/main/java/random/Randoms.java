// Stand-in for the shared Random instance.
package random;

import java.util.Random;

public final class Randoms {

    public static final Random RANDOM = new Random();
}
