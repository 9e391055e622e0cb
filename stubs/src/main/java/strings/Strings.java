// Stand-in for the string-builder helper: appends two strings and returns the text.
package strings;

public final class Strings {

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
