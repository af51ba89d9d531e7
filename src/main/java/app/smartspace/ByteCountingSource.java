/*
 * Wraps a byte source to count the bytes read and to report the stream's end to the codec's
 * allocation once. It passes the IOException from a failed read, or null from close.
 */
package app.smartspace;

import java.io.IOException;
import okio.Buffer;

public class ByteCountingSource extends ForwardingByteSource {
    public boolean closed = false;
    public long bytesRead = 0;
    public final StreamCodec stream;

    public ByteCountingSource(StreamCodec stream, ByteSource delegate) {
        super(delegate);
        this.stream = stream;
    }

    public final void reportError(IOException e) {
        // The closed flag stops a second report, for example from close after a failed read.
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.stream.allocation.streamFinished(false, this.stream, this.bytesRead, e);
    }

    @Override // app.smartspace.ByteSource
    public long read(Buffer sink, long byteCount) throws IOException {
        try {
            long ret = this.delegate.read(sink, byteCount);
            // At end of input read returns -1, which must not lower the count.
            if (ret > 0) {
                this.bytesRead += ret;
            }
            return ret;
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
    }

    @Override // app.smartspace.ByteSource
    public void close() {
        this.delegate.close();
        reportError(null);
    }
}
