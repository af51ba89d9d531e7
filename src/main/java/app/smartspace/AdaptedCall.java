/*
 * Service method whose adapt step hands the call to a stored ResultAdapter, while the request,
 * call and response converter parts go to HttpServiceMethod.
 */
package app.smartspace;

public final class AdaptedCall<ResponseT, ReturnT> extends HttpServiceMethod<ResponseT, ReturnT> {
    public final ResultAdapter<ResponseT, ReturnT> adapter;

    public AdaptedCall(RequestFactory requestFactory, HttpCallFactory callFactory, ResponseConverter<HttpResponseBody, ResponseT> responseConverter, ResultAdapter<ResponseT, ReturnT> adapter) {
        super(requestFactory, callFactory, responseConverter);
        this.adapter = adapter;
    }

    @Override // app.smartspace.HttpServiceMethod
    public ReturnT adapt(ServiceCall<ResponseT> call, Object[] args) {
        // The args array is not read, so the result depends only on the call.
        return this.adapter.adapt(call);
    }
}
