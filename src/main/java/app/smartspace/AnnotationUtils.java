/*
 * Reports whether any annotation in the array is an instance of cls, so subtypes count too; an
 * empty array gives false.
 */
package app.smartspace;

import java.lang.annotation.Annotation;

public final class AnnotationUtils {

    public static boolean isPresent(Annotation[] annotations, Class<? extends Annotation> cls) {
        for (Annotation annotation : annotations) {
            if (cls.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }
}
