package app.smartspace;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;
import okio.AsyncTimeout;

/**
 * Closes the socket when the timer fires, so any read or write blocked on it fails instead of
 * waiting.
 */
public final class SocketTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override
    public IOException newTimeoutException(IOException ioe) {
        InterruptedIOException ret = new SocketTimeoutException("timeout");
        if (ioe != null) {
            ret.initCause(ioe);
        }
        return ret;
    }

    @Override
    public void timedOut() {
        try {
            socket.close();
        } catch (Exception e) {
            Logger logger = IoSupport.logger;
            Level level = Level.WARNING;
            StringBuilder sb = new StringBuilder("Failed to close timed out socket ");
            sb.append(socket);
            logger.log(level, sb.toString(), (Throwable) e);
        } catch (AssertionError e2) {
            // Only assertion errors that IoSupport counts as ignorable are logged; any other is
            // rethrown.
            if (!IoSupport.isIgnorableAssertion(e2)) {
                throw e2;
            }
            Logger logger2 = IoSupport.logger;
            Level level2 = Level.WARNING;
            StringBuilder sb2 = new StringBuilder("Failed to close timed out socket ");
            sb2.append(socket);
            logger2.log(level2, sb2.toString(), (Throwable) e2);
        }
    }
}
