package app.smartspace;

public class RoundingEvaluator implements TypeReader {
    public static final RoundingEvaluator instance = new RoundingEvaluator();

    @Override // app.smartspace.TypeReader
    public Object read(JsonTokenReader reader, float scale) throws JsonReadException {
        // Scales the number that was read and rounds to the nearest integer, e.g. 7 at scale 0.5
        // gives 4.
        return Math.round(ReaderUtils.readNumber(reader) * scale);
    }
}
