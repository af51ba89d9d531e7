package app.smartspace;

public class TextBuilder {

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends the parts to the builder and returns its text.
     */
    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
