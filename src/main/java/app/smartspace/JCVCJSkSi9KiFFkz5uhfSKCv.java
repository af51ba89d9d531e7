package app.smartspace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a service method whose response body is streamed instead of read into memory.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface JCVCJSkSi9KiFFkz5uhfSKCv {
}
