/*
 * Declares a reader of buffered bytes that is both a ReadableSource and a ReadableByteChannel,
 * built on okio's Buffer, ByteString, Options and Sink types. Callers check or demand available
 * data with exhausted, require and request. They then read numbers, byte arrays, byte strings or
 * UTF-8 text, search for single bytes or byte strings, or drain everything into a sink.
 */
package app.smartspace;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Sink;

public interface ByteSource extends ReadableSource, ReadableByteChannel {

    @Deprecated
    Buffer buffer();

    boolean exhausted();

    void require(long byteCount);

    boolean request(long byteCount);

    byte readByte();

    ByteString readByteString(long byteCount);

    byte[] readByteArray(long byteCount) throws EOFException;

    String readUtf8();

    String readUtf8Line(long newlineByte);

    short readShort();

    short readShortLe();

    int readInt();

    int readIntLe();

    long readLongLe();

    void skip(long byteCount);

    long indexOfByte(byte b);

    boolean rangeEquals(long offset, ByteString bytes);

    long lastIndexOfByteString(ByteString bytes);

    int select(Options options);

    Buffer getBuffer();

    long indexOfByteString(ByteString bytes);

    long readAll(Sink sink);

    InputStream inputStream();
}
