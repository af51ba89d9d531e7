package app.smartspace;

import static org.junit.Assert.*;

import java.lang.annotation.Annotation;
import kotlin.Unit;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import org.junit.Test;

public class HttpConvertersTest {

    @JCVCJSkSi9KiFFkz5uhfSKCv
    @SkipExecutor
    private void annotated() {
    }

    private static HttpResponseBody body(String text) {
        return new HttpResponseBody(new BufferedByteSource(Okio.buffer((Source) new Buffer().writeUtf8(text))));
    }

    @Test
    public void factoryPicksConverterByTypeAndAnnotation() throws Exception {
        BodyConverterFactory factory = new BodyConverterFactory();
        Annotation[] streaming = getClass().getDeclaredMethod("annotated").getAnnotations();
        Annotation[] none = new Annotation[0];

        HttpResponseBody streamed = body("hello");
        assertSame(streamed, factory.ZvTv83As0tJnPwwg(HttpResponseBody.class, streaming, null).ZvTv83As0tJnPwwg(streamed));
        assertTrue(streamed.source.isOpen());

        HttpResponseBody original = body("hello");
        HttpResponseBody buffered = (HttpResponseBody) factory.ZvTv83As0tJnPwwg(HttpResponseBody.class, none, null).ZvTv83As0tJnPwwg(original);
        assertFalse(original.source.isOpen());
        assertEquals("hello", buffered.source.readUtf8());

        HttpResponseBody voidBody = body("x");
        assertNull(factory.ZvTv83As0tJnPwwg(Void.class, none, null).ZvTv83As0tJnPwwg(voidBody));
        assertFalse(voidBody.source.isOpen());
        HttpResponseBody unitBody = body("x");
        assertSame(Unit.INSTANCE, factory.ZvTv83As0tJnPwwg(Unit.class, none, null).ZvTv83As0tJnPwwg(unitBody));
        assertFalse(unitBody.source.isOpen());
        assertNull(factory.ZvTv83As0tJnPwwg(String.class, none, null));

        vL9NgKE0E03Y request = new vL9NgKE0E03Y() { };
        assertSame(ObjectCastConverter.INSTANCE, factory.ZvTv83As0tJnPwwg(request.getClass(), none, none, null));
        assertSame(request, ObjectCastConverter.INSTANCE.ZvTv83As0tJnPwwg(request));
        assertNull(factory.ZvTv83As0tJnPwwg(String.class, none, none, null));
    }

    @Test
    public void callIsAdaptedAndMarkedOnce() throws Exception {
        ServiceCall<String> call = new ServiceCall<String>() { };
        AdaptedCall<String, String> method = new AdaptedCall<>(new RequestFactory(), new HttpCallFactory(),
                null, c -> c == call ? "adapted" : "other");
        assertEquals("adapted", method.adapt(call, new Object[0]));

        Annotation[] annotated = getClass().getDeclaredMethod("annotated").getAnnotations();
        Annotation[] plain = {annotated[0]};
        Annotation[] marked = SkipExecutorMarker.withMarker(plain);
        assertArrayEquals(new Annotation[] {SkipExecutorMarker.INSTANCE, plain[0]}, marked);
        assertSame(marked, SkipExecutorMarker.withMarker(marked));
        assertSame(annotated, SkipExecutorMarker.withMarker(annotated));
    }
}
