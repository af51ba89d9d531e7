package app.smartspace;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

/**
 * Base of the converter factories: each returns a converter for a type, or null.
 */
public abstract class ConverterFactory {

    /** A converter from a response body to the type. */
    public abstract ResponseConverter<HttpResponseBody, ?> responseBodyConverter(Type type,
            Annotation[] annotations, Retrofit retrofit);

    /** A converter from the type to a request body. */
    public abstract ResponseConverter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit);
}
