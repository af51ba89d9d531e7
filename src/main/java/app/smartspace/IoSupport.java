package app.smartspace;

import java.util.logging.Logger;

public final class IoSupport {
    public static final Logger logger = Logger.getLogger(IoSupport.class.getName());

    /**
     * Android's socket close can throw an AssertionError when getsockname fails; that one is
     * logged like an IOException.
     */
    public static boolean isIgnorableAssertion(AssertionError e) {
        return e.getCause() != null && e.getMessage() != null && e.getMessage().contains("getsockname failed");
    }
}
