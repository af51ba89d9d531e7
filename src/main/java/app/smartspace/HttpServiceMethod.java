package app.smartspace;

/**
 * A service method: builds its call from the request and converts the response body.
 */
public abstract class HttpServiceMethod<ResponseT, ReturnT> {
    public final RequestFactory requestFactory;
    public final HttpCallFactory callFactory;
    public final ResponseConverter<HttpResponseBody, ResponseT> responseConverter;

    public HttpServiceMethod(RequestFactory requestFactory, HttpCallFactory callFactory, ResponseConverter<HttpResponseBody, ResponseT> responseConverter) {
        this.requestFactory = requestFactory;
        this.callFactory = callFactory;
        this.responseConverter = responseConverter;
    }

    public abstract ReturnT adapt(ServiceCall<ResponseT> call, Object[] args);
}
