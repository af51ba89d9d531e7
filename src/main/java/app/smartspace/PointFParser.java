/*
 * Reads a JSON point in either array or object form and multiplies both coordinates by the scale.
 */
package app.smartspace;

import android.graphics.PointF;

public final class PointFParser {

    /**
     * Reads an [x, y] array (further values skipped) or an {"x": .., "y": ..} object, scaled.
     */
    public static PointF parse(JsonTokenReader reader, float scale) throws JsonReadException {
        // An object that lacks x or y leaves that coordinate at 0.
        float x = 0;
        float y = 0;
        if (reader.peek() == JsonTokenReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            x = (float) reader.nextDouble();
            // An array needs at least two numbers, or Gson's nextDouble throws.
            y = (float) reader.nextDouble();
            while (reader.hasNext()) reader.skipValue();
            reader.endArray();
        } else {
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                if ("x".equals(name)) {
                    x = (float) reader.nextDouble();
                } else if ("y".equals(name)) {
                    y = (float) reader.nextDouble();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        // For example, [2, 3, 9] with scale 1.5 gives (3.0, 4.5), and the 9 is skipped.
        return new PointF(x * scale, y * scale);
    }
}
