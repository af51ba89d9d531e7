package app.smartspace;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Picks converters by declared type and returns null for any type it does not handle.
 */
public final class BodyConverterFactory extends sVSh3c74HOPZF1pgqwtIKDqzXWv {
    public boolean reflectionAvailable = true;

    @Override
    public ResponseConverter<HttpResponseBody, ?> ZvTv83As0tJnPwwg(Type type,
                                                                                 Annotation[] annotations, b2eOEh4GCG2NdKJZB2 retrofit) {
        // The annotation check chooses between two converters for this type.
        if (type == HttpResponseBody.class) {
            return mqT4YnnsWtHVgouVeF.ZvTv83As0tJnPwwg(annotations, JCVCJSkSi9KiFFkz5uhfSKCv.class)
                    ? iLi3AWuHhEmfJv99Z1cR.ZvTv83As0tJnPwwg
                    : dFtm5LWXjtXdJUHjuxoyn.ZvTv83As0tJnPwwg;
        }
        if (type == Void.class) {
            return oHVPhdIiPsI6MnJpkd.ZvTv83As0tJnPwwg;
        }
        // After one NoClassDefFoundError, this check is skipped for the rest of this factory's
        // life.
        if (reflectionAvailable) {
            try {
                if (type == kotlin.Unit.class) {
                    return A3F8B5ipwLpYA.ZvTv83As0tJnPwwg;
                }
            } catch (NoClassDefFoundError ignored) {
                // the class is missing at runtime, so stop checking for it
                reflectionAvailable = false;
            }
        }
        return null;
    }

    @Override
    public ResponseConverter<?, vL9NgKE0E03Y> ZvTv83As0tJnPwwg(Type type,
                                                                                       Annotation[] annotations, Annotation[] methodAnnotations, b2eOEh4GCG2NdKJZB2 retrofit) {
        // Any type whose raw class from aLppVhTG1nthLBRvz is a vL9NgKE0E03Y gets the cast
        // converter.
        if (vL9NgKE0E03Y.class.isAssignableFrom(mqT4YnnsWtHVgouVeF.aLppVhTG1nthLBRvz(type))) {
            return ObjectCastConverter.INSTANCE;
        }
        return null;
    }
}
