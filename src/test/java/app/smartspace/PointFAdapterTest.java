/*
 * Checks that PointFAdapter reads a point from a JSON array, from an object with x and y keys, or
 * from two bare numbers inside an array the caller has opened, multiplying each coordinate by the
 * scale. It also checks that a string token or truncated input is refused.
 */
package app.smartspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.PointF;

import com.google.gson.stream.JsonReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class PointFAdapterTest {

    /**
     * Wraps a string in a JsonTokenReader; RoundingEvaluatorTest reuses it.
     */
    static JsonTokenReader reader(String json) {
        return new JsonTokenReader(new JsonReader(new StringReader(json)));
    }

    /**
     * Inputs 2 and 3 at scale 1.5 give exactly (3, 4.5), so an exact tolerance of 0 is used.
     */
    private static void assertPoint(Object point) {
        assertEquals(3f, ((PointF) point).x, 0f);
        assertEquals(4.5f, ((PointF) point).y, 0f);
    }

    @Test
    public void readsArrayObjectAndBareNumbersScaledAndRefusesOtherTokens() throws Exception {
        // Only the first two numbers are used, so the 9 has no effect; in the object the key order
        // doesn't matter and the unknown key z, with its array value, is skipped.
        assertPoint(PointFAdapter.instance.read(reader("[2, 3, 9]"), 1.5f));
        assertPoint(PointFAdapter.instance.read(reader("{\"y\": 3, \"z\": [1], \"x\": 2}"), 1.5f));
        // The caller opens and closes the array, and the adapter must leave the reader where
        // endArray can close it.
        final JsonTokenReader bare = reader("[2, 3, 9]");
        bare.beginArray();
        assertPoint(PointFAdapter.instance.read(bare, 1.5f));
        bare.endArray();
        // A string token fails with IllegalArgumentException, while an array cut off before its
        // second number fails with JsonReadException.
        assertThrows(IllegalArgumentException.class, () -> PointFAdapter.instance.read(reader("\"2\""), 1f));
        assertThrows(JsonReadException.class, () -> PointFAdapter.instance.read(reader("[2"), 1f));
    }
}
