package app.smartspace;

import java.io.IOException;

/**
 * Keeps how the streams given out by a connection finished.
 */
public class StreamAllocation {
    public boolean finished;
    public long bytesRead;
    public IOException error;

    /**
     * Records a finished stream: the bytes read from it and its error, null for a clean finish.
     */
    public void streamFinished(boolean noNewStreams, StreamCodec codec, long bytesRead, IOException e) {
        this.finished = true;
        this.bytesRead = bytesRead;
        this.error = e;
    }
}
