/*
 * Tests how BodyConverterFactory picks a converter from the target type and the method's
 * annotations. It also tests that AdaptedCall hands the call to its adapter function, and how
 * SkipExecutorMarker.withMarker adds its marker only when one is not already there.
 */
package app.smartspace;

import static org.junit.Assert.*;

import java.lang.annotation.Annotation;
import kotlin.Unit;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import org.junit.Test;
import retrofit2.http.Streaming;

public class HttpConvertersTest {

    /**
     * Has no body; reflection reads its two annotations from it.
     */
    @Streaming
    @SkipExecutor
    private void annotated() {
    }

    /**
     * Builds a response body from an in-memory buffer holding the given text.
     */
    private static HttpResponseBody body(String text) {
        return new HttpResponseBody(new BufferedByteSource(Okio.buffer((Source) new Buffer().writeUtf8(text))));
    }

    @Test
    public void factoryPicksConverterByTypeAndAnnotation() throws Exception {
        BodyConverterFactory factory = new BodyConverterFactory();
        Annotation[] streaming = getClass().getDeclaredMethod("annotated").getAnnotations();
        Annotation[] none = new Annotation[0];

        HttpResponseBody streamed = body("hello");
        // With @Streaming, the same body comes back and its source stays open.
        assertSame(streamed, factory.responseBodyConverter(HttpResponseBody.class, streaming, null).convert(streamed));
        assertTrue(streamed.source.isOpen());

        HttpResponseBody original = body("hello");
        // Without @Streaming, the body is read into a new buffered body, the original source is
        // closed, and the text is kept.
        HttpResponseBody buffered = (HttpResponseBody) factory.responseBodyConverter(HttpResponseBody.class, none, null).convert(original);
        assertFalse(original.source.isOpen());
        assertEquals("hello", buffered.source.readUtf8());

        HttpResponseBody voidBody = body("x");
        // Void becomes null and Unit becomes Unit.INSTANCE, and both close the body. String has no
        // converter, so the factory returns null.
        assertNull(factory.responseBodyConverter(Void.class, none, null).convert(voidBody));
        assertFalse(voidBody.source.isOpen());
        HttpResponseBody unitBody = body("x");
        assertSame(Unit.INSTANCE, factory.responseBodyConverter(Unit.class, none, null).convert(unitBody));
        assertFalse(unitBody.source.isOpen());
        assertNull(factory.responseBodyConverter(String.class, none, null));

        RequestBody request = RequestBody.create(new byte[0]);
        // A RequestBody subclass gets the shared cast converter, which returns its input
        // unchanged.
        assertSame(ObjectCastConverter.INSTANCE, factory.requestBodyConverter(request.getClass(), none, none, null));
        assertSame(request, ObjectCastConverter.INSTANCE.convert(request));
        assertNull(factory.requestBodyConverter(String.class, none, none, null));
    }

    @Test
    public void callIsAdaptedAndMarkedOnce() throws Exception {
        ServiceCall<String> call = new ServiceCall<String>() { };
        AdaptedCall<String, String> method = new AdaptedCall<>(new RequestFactory(), new HttpCallFactory(),
                null, c -> c == call ? "adapted" : "other");
        assertEquals("adapted", method.adapt(call, new Object[0]));

        Annotation[] annotated = getClass().getDeclaredMethod("annotated").getAnnotations();
        // Keeps only the first annotation, so this array has no marker yet.
        Annotation[] plain = {annotated[0]};
        Annotation[] marked = SkipExecutorMarker.withMarker(plain);
        // The marker is added at the front, and an array that already has it comes back as the
        // same array.
        assertArrayEquals(new Annotation[] {SkipExecutorMarker.INSTANCE, plain[0]}, marked);
        assertSame(marked, SkipExecutorMarker.withMarker(marked));
        // The method's own @SkipExecutor annotation also counts as a marker, so that array is
        // returned unchanged.
        assertSame(annotated, SkipExecutorMarker.withMarker(annotated));
    }
}
