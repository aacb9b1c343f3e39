package decoder;

/**
 * Stand-in for the app's hidden-string decoder, whose string table is not part of the first
 * commit. It decodes nothing: every key gives the placeholder "#" followed by the key, which is
 * unique per key.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(long key) {
        return "#" + key;
    }
}
