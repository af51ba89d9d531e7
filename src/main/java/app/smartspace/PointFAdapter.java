/*
 * Converts the next JSON value into a PointF. Arrays and objects are handed to PointFParser, a
 * bare number starts an x, y pair that is read inline, and any other token ends in an
 * IllegalArgumentException.
 */
package app.smartspace;

import android.graphics.PointF;

/**
 * Reads a PointF from JSON and scales both coordinates by scale.
 */
public class PointFAdapter implements TypeReader {

    public static final PointFAdapter instance = new PointFAdapter();

    @Override
    public Object read(JsonTokenReader reader, float scale) throws JsonReadException {
        final PointF point;
        final JsonTokenReader.Token nextToken = reader.peek();
        if (nextToken == JsonTokenReader.Token.BEGIN_ARRAY
                || nextToken == JsonTokenReader.Token.BEGIN_OBJECT) {
            point = PointFParser.parse(reader, scale);
        } else if (nextToken == JsonTokenReader.Token.NUMBER) {
            // Values 2 and 3 with scale 1.5 give (3.0, 4.5).
            final float x = (float) reader.nextDouble() * scale;
            final float y = (float) reader.nextDouble() * scale;
            point = new PointF(x, y);
            while (reader.hasNext()) reader.skipValue();
        } else {
            throw new IllegalArgumentException(
                    "Cannot convert json to point. Next token is " + nextToken);
        }
        return point;
    }

}
