package app.smartspace;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Base of the converter factories: each returns a converter for a type, or null.
 */
public abstract class sVSh3c74HOPZF1pgqwtIKDqzXWv {

    /** A converter from a response body to the type. */
    public abstract ResponseConverter<HttpResponseBody, ?> ZvTv83As0tJnPwwg(Type type,
            Annotation[] annotations, b2eOEh4GCG2NdKJZB2 retrofit);

    /** A converter from the type to a request body. */
    public abstract ResponseConverter<?, vL9NgKE0E03Y> ZvTv83As0tJnPwwg(Type type,
            Annotation[] annotations, Annotation[] methodAnnotations, b2eOEh4GCG2NdKJZB2 retrofit);
}
