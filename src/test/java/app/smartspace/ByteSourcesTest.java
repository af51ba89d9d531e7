/*
 * Plain JUnit tests for two input and output helpers. The first part checks that
 * ByteCountingSource reports the end of a stream to its StreamAllocation, through the StreamCodec,
 * exactly once, along with the byte count or the failure. The second part checks that
 * SocketTimeout closes the socket when it times out, and logs a failed close through
 * IoSupport.logger for the cases the test shows.
 */
package app.smartspace;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import org.junit.Test;

public class ByteSourcesTest {

    /**
     * Counts streamFinished calls and still calls the base method, so bytesRead and error keep
     * being filled in for the assertions.
     */
    static class CountingAllocation extends StreamAllocation {
        int calls;

        @Override
        public void streamFinished(boolean noNewStreams, StreamCodec codec, long bytesRead, IOException e) {
            calls++;
            super.streamFinished(noNewStreams, codec, bytesRead, e);
        }
    }

    @Test
    public void countingSourceReportsFinishOnce() throws Exception {
        CountingAllocation clean = new CountingAllocation();
        ByteCountingSource source = new ByteCountingSource(new StreamCodec(clean),
                new BufferedByteSource(Okio.buffer((Source) new Buffer().writeUtf8("hello"))));
        Buffer sink = new Buffer();
        // Reads 3 bytes, then only the 2 that are left even though 10 were asked for, then -1 at
        // the end.
        assertEquals(3, source.read(sink, 3));
        assertEquals(2, source.read(sink, 10));
        assertEquals(-1, source.read(sink, 10));
        source.close();
        // Closing twice still gives a single report, carrying all 5 bytes and no error.
        source.close();
        assertEquals("hello", sink.readUtf8());
        assertEquals(1, clean.calls);
        assertEquals(5, clean.bytesRead);
        assertNull(clean.error);

        IOException boom = new IOException("boom");
        // Every read fails with the same exception instance, so the assertions can check it by
        // identity.
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw boom;
            }
        };
        CountingAllocation failed = new CountingAllocation();
        ByteCountingSource failingSource = new ByteCountingSource(new StreamCodec(failed),
                new BufferedByteSource(Okio.buffer(Okio.source(failing))));
        // Both reads throw the original exception, not a wrapped one.
        for (int i = 0; i < 2; i++) {
            try {
                failingSource.read(sink, 1);
                fail();
            } catch (IOException e) {
                assertSame(boom, e);
            }
        }
        failingSource.close();
        // Two failed reads and a close still give one report, and that report holds the exception.
        assertEquals(1, failed.calls);
        assertSame(boom, failed.error);
    }

    @Test
    public void socketTimeoutClosesSocketAndLogsFailedClose() throws Exception {
        // Port 0 picks a free port on loopback. The accepted socket stays open and sends nothing,
        // so the client's read blocks until the timeout closes it.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
             Socket ignored = server.accept()) {
            SocketTimeout timeout = new SocketTimeout(client);
            timeout.timeout(100, TimeUnit.MILLISECONDS);
            timeout.enter();
            assertThrows(SocketException.class, () -> client.getInputStream().read());
            // exit returns true because the 100 ms timeout fired while the read was blocked.
            assertTrue(timeout.exit());
            assertTrue(client.isClosed());
        }

        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { records.add(record); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        IoSupport.logger.addHandler(handler);
        // The records are captured, and parent handlers are switched off so nothing is printed;
        // the finally block restores both.
        IoSupport.logger.setUseParentHandlers(false);
        try {
            IOException refused = new IOException("refused");
            // A close that throws IOException is logged rather than rethrown.
            new SocketTimeout(new Socket() {
                @Override
                public synchronized void close() throws IOException {
                    throw refused;
                }
            }).timedOut();
            // An AssertionError with the message "getsockname failed" and an IOException cause is
            // also logged, as the second record.
            AssertionError android = new AssertionError("getsockname failed", new IOException());
            new SocketTimeout(new Socket() {
                @Override
                public synchronized void close() {
                    throw android;
                }
            }).timedOut();
            assertEquals(2, records.size());
            assertSame(refused, records.get(0).getThrown());
            assertSame(android, records.get(1).getThrown());
            assertTrue(records.get(0).getMessage().startsWith("Failed to close timed out socket"));

            AssertionError other = new AssertionError("other");
            SocketTimeout failing = new SocketTimeout(new Socket() {
                @Override
                public synchronized void close() {
                    throw other;
                }
            });
            // Any other AssertionError from close is rethrown, and no record is added.
            assertSame(other, assertThrows(AssertionError.class, failing::timedOut));
            assertEquals(2, records.size());
        } finally {
            IoSupport.logger.removeHandler(handler);
            IoSupport.logger.setUseParentHandlers(true);
        }
    }
}
