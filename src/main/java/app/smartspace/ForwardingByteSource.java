/*
 * Wraps a ByteSource and passes every call straight to the delegate, returning its result and
 * letting its exceptions through. A subclass can override single calls to watch or change them
 * while the rest behave as the delegate does. It keeps no state of its own, and closing it closes
 * the delegate.
 */
package app.smartspace;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Sink;

/**
 * Forwards every call to its delegate; subclasses override the calls they watch.
 */
public abstract class ForwardingByteSource implements ByteSource {
    public final ByteSource delegate;

    public ForwardingByteSource(ByteSource delegate) {
        this.delegate = delegate;
    }

    /**
     * Each other reading method forwards to the delegate's own version, not to this read. So a
     * subclass that overrides only read(Buffer, long) does not see bytes taken through readByte,
     * readUtf8, readAll or the others.
     */
    @Override public long read(Buffer sink, long byteCount) throws IOException { return delegate.read(sink, byteCount); }
    @Override public int read(ByteBuffer dst) throws IOException { return delegate.read(dst); }
    @Override public boolean isOpen() { return delegate.isOpen(); }
    @Override public void close() { delegate.close(); }
    /**
     * The deprecated buffer() forwards to the delegate's getBuffer(), not this class's. Both
     * return the same buffer, and a subclass override of getBuffer() does not affect buffer().
     */
    @Deprecated @Override public Buffer buffer() { return delegate.getBuffer(); }
    @Override public Buffer getBuffer() { return delegate.getBuffer(); }
    @Override public boolean exhausted() { return delegate.exhausted(); }
    @Override public void require(long byteCount) { delegate.require(byteCount); }
    @Override public boolean request(long byteCount) { return delegate.request(byteCount); }
    @Override public byte readByte() { return delegate.readByte(); }
    @Override public ByteString readByteString(long byteCount) { return delegate.readByteString(byteCount); }
    @Override public byte[] readByteArray(long byteCount) throws EOFException { return delegate.readByteArray(byteCount); }
    @Override public String readUtf8() { return delegate.readUtf8(); }
    @Override public String readUtf8Line(long newlineByte) { return delegate.readUtf8Line(newlineByte); }
    @Override public short readShort() { return delegate.readShort(); }
    @Override public short readShortLe() { return delegate.readShortLe(); }
    @Override public int readInt() { return delegate.readInt(); }
    @Override public int readIntLe() { return delegate.readIntLe(); }
    @Override public long readLongLe() { return delegate.readLongLe(); }
    @Override public void skip(long byteCount) { delegate.skip(byteCount); }
    @Override public long indexOfByte(byte b) { return delegate.indexOfByte(b); }
    @Override public boolean rangeEquals(long offset, ByteString bytes) { return delegate.rangeEquals(offset, bytes); }
    @Override public long lastIndexOfByteString(ByteString bytes) { return delegate.lastIndexOfByteString(bytes); }
    @Override public int select(Options options) { return delegate.select(options); }
    @Override public long indexOfByteString(ByteString bytes) { return delegate.indexOfByteString(bytes); }
    @Override public long readAll(Sink sink) { return delegate.readAll(sink); }
    /**
     * The returned stream reads from the delegate directly and skips any override in a subclass.
     */
    @Override public InputStream inputStream() { return delegate.inputStream(); }
}
