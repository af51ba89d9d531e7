/*
 * Supplies one shared runtime instance of the SkipExecutor annotation, together with a helper that
 * puts it in front of an annotation array unless the array already holds one.
 */
package app.smartspace;

import java.lang.annotation.Annotation;

public final class SkipExecutorMarker implements SkipExecutor {
    public static final SkipExecutor INSTANCE = new SkipExecutorMarker();

    public static Annotation[] withMarker(Annotation[] annotations) {
        if (AnnotationUtils.isPresent(annotations, SkipExecutor.class)) return annotations;
        // With two input annotations the result has three: the marker at index 0, followed by the
        // original two in their order.
        Annotation[] newAnnotations = new Annotation[annotations.length + 1];
        newAnnotations[0] = INSTANCE;
        System.arraycopy(annotations, 0, newAnnotations, 1, annotations.length);
        return newAnnotations;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return SkipExecutor.class;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SkipExecutor;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "@" + SkipExecutor.class.getName() + "()";
    }

}
