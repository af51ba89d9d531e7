/*
 * Chooses Retrofit body converters by the declared target type. Raw response bodies get a
 * streaming or a buffering converter, depending on whether a @Streaming annotation is present.
 * Void and kotlin Unit get dedicated converters. Request types assignable to RequestBody pass
 * through unchanged by a cast. Returning null declines the type, so Retrofit asks its next
 * factory.
 */
package app.smartspace;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.http.Streaming;

public final class BodyConverterFactory extends ConverterFactory {
    /**
     * Cleared the first time referencing kotlin.Unit fails to load, so later calls skip that check
     * instead of hitting the same error again.
     */
    public boolean reflectionAvailable = true;

    @Override
    public ResponseConverter<HttpResponseBody, ?> responseBodyConverter(Type type,
                                                                                 Annotation[] annotations, Retrofit retrofit) {
        // Only an exact class match counts here, so a subtype of HttpResponseBody falls through to
        // the later checks.
        if (type == HttpResponseBody.class) {
            return AnnotationUtils.isPresent(annotations, Streaming.class)
                    ? StreamingBodyConverter.INSTANCE
                    : BufferingBodyConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidBodyConverter.INSTANCE;
        }
        if (reflectionAvailable) {
            try {
                if (type == kotlin.Unit.class) {
                    return UnitBodyConverter.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                // the class is missing at runtime, so stop checking for it
                reflectionAvailable = false;
            }
        }
        return null;
    }

    @Override
    public ResponseConverter<?, RequestBody> requestBodyConverter(Type type,
                                                                                       Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Any type whose raw class is a RequestBody gets the cast converter.
        if (RequestBody.class.isAssignableFrom(ReflectionUtils.getRawType(type))) {
            return ObjectCastConverter.INSTANCE;
        }
        return null;
    }
}
