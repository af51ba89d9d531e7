package app.smartspace;

import kotlin.Unit;

/**
 * Unit converter: closes the response body and returns kotlin's Unit.
 */
public final class UnitBodyConverter implements ResponseConverter<HttpResponseBody, Unit> {
    public static final UnitBodyConverter INSTANCE = new UnitBodyConverter();

    @Override
    public Unit convert(HttpResponseBody value) {
        value.close();
        return Unit.INSTANCE;
    }
}
