package app.smartspace;

/**
 * The body of an HTTP response, read through its source.
 */
public class HttpResponseBody {
    public final ByteSource source;

    public HttpResponseBody(ByteSource source) {
        this.source = source;
    }

    public void close() {
        source.close();
    }
}
