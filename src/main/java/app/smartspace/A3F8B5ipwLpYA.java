package app.smartspace;

import kotlin.Unit;

/**
 * Unit converter: closes the response body and returns kotlin's Unit.
 */
public final class A3F8B5ipwLpYA implements ResponseConverter<HttpResponseBody, Unit> {
    public static final A3F8B5ipwLpYA ZvTv83As0tJnPwwg = new A3F8B5ipwLpYA();

    @Override
    public Unit ZvTv83As0tJnPwwg(HttpResponseBody value) {
        value.close();
        return Unit.INSTANCE;
    }
}
