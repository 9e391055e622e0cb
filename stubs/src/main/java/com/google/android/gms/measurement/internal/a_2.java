// Stand-in for the Play services string-builder helper that the player and JsonWriter call.
package com.google.android.gms.measurement.internal;

public final class a_2 {

    private a_2() {
    }

    /** The three strings joined, in a builder to append to. */
    public static StringBuilder p(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /** prefix, value, suffix joined, in a builder to append to. */
    public static StringBuilder o(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
