/*
 * Adapts an Okio BufferedSource to the ByteSource interface, forwarding each call, mostly to the
 * method of the same name. Calls that may throw IOException go through io, which rethrows it as
 * UncheckedIOException so the method need not declare it. The two read methods keep their
 * IOException, and readByteArray keeps only EOFException. Methods that cannot fail, such as
 * isOpen, getBuffer and inputStream, forward directly.
 */
package app.smartspace;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;
import okio.Options;
import okio.Sink;

/**
 * A ByteSource over an Okio BufferedSource. Calls that ByteSource declares without IOException
 * throw it as an UncheckedIOException.
 */
public final class BufferedByteSource implements ByteSource {
    public final BufferedSource source;

    public BufferedByteSource(BufferedSource source) {
        this.source = source;
    }

    /**
     * A supplier that may throw IOException, so io can wrap any Okio call; void calls return null
     * to fit it.
     */
    interface IoCall<T> {
        T call() throws IOException;
    }

    /**
     * The original IOException stays as the cause of the unchecked one.
     */
    static <T> T io(IoCall<T> call) {
        try {
            return call.call();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public long read(Buffer sink, long byteCount) throws IOException { return source.read(sink, byteCount); }
    @Override public int read(ByteBuffer dst) throws IOException { return source.read(dst); }
    @Override public boolean isOpen() { return source.isOpen(); }
    @Override public void close() { io(() -> { source.close(); return null; }); }
    /**
     * buffer and getBuffer both return the source's single Okio buffer.
     */
    @Deprecated @Override public Buffer buffer() { return source.getBuffer(); }
    @Override public Buffer getBuffer() { return source.getBuffer(); }
    @Override public boolean exhausted() { return io(source::exhausted); }
    @Override public void require(long byteCount) { io(() -> { source.require(byteCount); return null; }); }
    @Override public boolean request(long byteCount) { return io(() -> source.request(byteCount)); }
    @Override public byte readByte() { return io(source::readByte); }
    @Override public ByteString readByteString(long byteCount) { return io(() -> source.readByteString(byteCount)); }
    @Override public String readUtf8() { return io(source::readUtf8); }
    /**
     * Passes newlineByte as the byte limit of readUtf8LineStrict, so a line without a newline
     * inside that limit fails with an EOFException, which io wraps as unchecked, instead of
     * returning the rest.
     */
    @Override public String readUtf8Line(long newlineByte) { return io(() -> source.readUtf8LineStrict(newlineByte)); }
    @Override public short readShort() { return io(source::readShort); }
    @Override public short readShortLe() { return io(source::readShortLe); }
    @Override public int readInt() { return io(source::readInt); }
    @Override public int readIntLe() { return io(source::readIntLe); }
    @Override public long readLongLe() { return io(source::readLongLe); }
    @Override public void skip(long byteCount) { io(() -> { source.skip(byteCount); return null; }); }
    /**
     * Okio's indexOf returns -1 when the byte does not appear before the source ends.
     */
    @Override public long indexOfByte(byte b) { return io(() -> source.indexOf(b)); }
    @Override public boolean rangeEquals(long offset, ByteString bytes) { return io(() -> source.rangeEquals(offset, bytes)); }
    /**
     * Peeks so the source is not consumed, then loads everything remaining into one ByteString to
     * search from the end; a missing match gives -1, widened to long.
     */
    @Override public long lastIndexOfByteString(ByteString bytes) { return io(() -> (long) source.peek().readByteString().lastIndexOf(bytes)); }
    @Override public int select(Options options) { return io(() -> source.select(options)); }
    @Override public long indexOfByteString(ByteString bytes) { return io(() -> source.indexOf(bytes)); }
    @Override public long readAll(Sink sink) { return io(() -> source.readAll(sink)); }
    @Override public InputStream inputStream() { return source.inputStream(); }

    /**
     * EOFException is rethrown unchanged because it is the one checked exception this method
     * declares; every other IOException is wrapped.
     */
    @Override
    public byte[] readByteArray(long byteCount) throws EOFException {
        try {
            return source.readByteArray(byteCount);
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
