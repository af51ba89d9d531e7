package app.smartspace;

/**
 * The stream that carries one response body; it reports to its allocation when it is finished.
 */
public class StreamCodec {
    public final StreamAllocation allocation;

    public StreamCodec(StreamAllocation allocation) {
        this.allocation = allocation;
    }
}
