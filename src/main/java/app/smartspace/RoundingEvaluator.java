package app.smartspace;

public class RoundingEvaluator implements ScaledEvaluator {
    public static final RoundingEvaluator instance = new RoundingEvaluator();

    @Override // app.smartspace.ScaledEvaluator
    public Object evaluate(ValueReader reader, float fraction) throws ReadException {
        // Scales the number that was read and rounds to the nearest integer, e.g. 7 at fraction
        // 0.5 gives 4.
        return Math.round(ReaderUtils.readNumber(reader) * fraction);
    }
}
