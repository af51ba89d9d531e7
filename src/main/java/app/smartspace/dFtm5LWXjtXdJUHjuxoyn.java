package app.smartspace;

import okio.Buffer;

/**
 * Buffering converter: reads the whole response body into memory and closes it.
 */
public final class dFtm5LWXjtXdJUHjuxoyn implements ResponseConverter<HttpResponseBody, HttpResponseBody> {
    public static final dFtm5LWXjtXdJUHjuxoyn ZvTv83As0tJnPwwg = new dFtm5LWXjtXdJUHjuxoyn();

    @Override
    public HttpResponseBody ZvTv83As0tJnPwwg(HttpResponseBody value) {
        try {
            Buffer buffer = new Buffer();
            value.source.readAll(buffer);
            return new HttpResponseBody(new BufferedByteSource(buffer));
        } finally {
            value.close();
        }
    }
}
