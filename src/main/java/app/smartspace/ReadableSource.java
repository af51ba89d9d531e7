package app.smartspace;

import java.io.IOException;
import okio.Buffer;

/**
 * A source of bytes that reads into a buffer.
 */
public interface ReadableSource {

    /**
     * Reads up to byteCount bytes into the sink and returns how many, or -1 at the end.
     */
    long read(Buffer sink, long byteCount) throws IOException;

    void close();
}
