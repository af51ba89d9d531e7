package app.smartspace;

import com.google.gson.reflect.TypeToken;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ReflectionUtils {

    /** Whether an annotation of the class is among the annotations. */
    public static boolean isAnnotationPresent(Annotation[] annotations, Class<? extends Annotation> cls) {
        return AnnotationUtils.isPresent(annotations, cls);
    }

    /** The raw class of a type. */
    public static Class<?> getRawType(Type type) {
        return TypeToken.get(type).getRawType();
    }
}
