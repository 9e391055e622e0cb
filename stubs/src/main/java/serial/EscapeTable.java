// Stand-in for the JSON library's escape table: per char below 128, markers is 0 (as is),
// 1 (write replacements[c]) or the char to write after a backslash.
package serial;

public final class EscapeTable {
    public static final int[] markers = new int[128];
    public static final String[] replacements = new String[128];

    static {
        for (int c = 0; c < 32; c++) {
            markers[c] = 1;
            replacements[c] = String.format("\\u%04x", c);
        }
        String pairs = "\"\"\\\\\nn\rr\tt\bb\ff";
        for (int i = 0; i < pairs.length(); i += 2) {
            markers[pairs.charAt(i)] = pairs.charAt(i + 1);
            replacements[pairs.charAt(i)] = "\\" + pairs.charAt(i + 1);
        }
    }
}
