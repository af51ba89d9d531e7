package app.smartspace;

/**
 * Void converter: closes the response body and returns null.
 */
public final class oHVPhdIiPsI6MnJpkd implements ResponseConverter<HttpResponseBody, Void> {
    public static final oHVPhdIiPsI6MnJpkd ZvTv83As0tJnPwwg = new oHVPhdIiPsI6MnJpkd();

    @Override
    public Void ZvTv83As0tJnPwwg(HttpResponseBody value) {
        value.close();
        return null;
    }
}
