package app.smartspace;

/**
 * Void converter: closes the response body and returns null.
 */
public final class VoidBodyConverter implements ResponseConverter<HttpResponseBody, Void> {
    public static final VoidBodyConverter INSTANCE = new VoidBodyConverter();

    @Override
    public Void convert(HttpResponseBody value) {
        value.close();
        return null;
    }
}
