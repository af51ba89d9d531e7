package app.smartspace;

import okio.Buffer;

/**
 * Buffering converter: reads the whole response body into memory and closes it.
 */
public final class BufferingBodyConverter implements ResponseConverter<HttpResponseBody, HttpResponseBody> {
    public static final BufferingBodyConverter INSTANCE = new BufferingBodyConverter();

    @Override
    public HttpResponseBody convert(HttpResponseBody value) {
        try {
            Buffer buffer = new Buffer();
            value.source.readAll(buffer);
            return new HttpResponseBody(new BufferedByteSource(buffer));
        } finally {
            value.close();
        }
    }
}
