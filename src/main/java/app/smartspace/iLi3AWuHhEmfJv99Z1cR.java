package app.smartspace;

/**
 * Streaming converter: hands the response body on as it is.
 */
public final class iLi3AWuHhEmfJv99Z1cR implements ResponseConverter<HttpResponseBody, HttpResponseBody> {
    public static final iLi3AWuHhEmfJv99Z1cR ZvTv83As0tJnPwwg = new iLi3AWuHhEmfJv99Z1cR();

    @Override
    public HttpResponseBody ZvTv83As0tJnPwwg(HttpResponseBody value) {
        return value;
    }
}
