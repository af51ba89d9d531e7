package app.smartspace;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public final class ReflectionUtils {

    /** The raw class of a type. */
    public static Class<?> getRawType(Type type) {
        return TypeToken.get(type).getRawType();
    }
}
