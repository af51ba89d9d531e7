/*
 * Checks that RoundingEvaluator reads a number, multiplies it by the scale and rounds the result
 * to a whole number.
 */
package app.smartspace;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RoundingEvaluatorTest {

    @Test
    public void readsScalesAndRoundsANumber() throws Exception {
        // 7 × 0.5 = 3.5 rounds to 4, and 7 × 0.4 = 2.8 rounds to 3.
        assertEquals(4, RoundingEvaluator.instance.read(PointFAdapterTest.reader("7"), 0.5f));
        assertEquals(3, RoundingEvaluator.instance.read(PointFAdapterTest.reader("7"), 0.4f));
    }
}
