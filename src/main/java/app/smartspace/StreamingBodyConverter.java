package app.smartspace;

/**
 * Streaming converter: hands the response body on as it is.
 */
public final class StreamingBodyConverter implements ResponseConverter<HttpResponseBody, HttpResponseBody> {
    public static final StreamingBodyConverter INSTANCE = new StreamingBodyConverter();

    @Override
    public HttpResponseBody convert(HttpResponseBody value) {
        return value;
    }
}
