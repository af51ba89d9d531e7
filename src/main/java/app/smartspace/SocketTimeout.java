/*
 * Timeout watchdog for one socket. When the AsyncTimeout fires, timedOut closes the socket, and
 * timeouts surface as a SocketTimeoutException whose cause is the given IOException, if one is
 * given.
 */
package app.smartspace;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import okio.AsyncTimeout;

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
            IoSupport.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            // An AssertionError that IoSupport judges ignorable is logged like any other close
            // failure, and all others propagate.
            if (!IoSupport.isIgnorableAssertion(e)) {
                throw e;
            }
            IoSupport.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }
}
