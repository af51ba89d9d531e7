package app.smartspace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a service method that skips the executor.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SkipExecutor {
}
