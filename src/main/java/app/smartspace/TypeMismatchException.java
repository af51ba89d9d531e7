/*
 * A ClassCastException subtype that only passes a detail message to its parent.
 */
package app.smartspace;

public class TypeMismatchException extends ClassCastException {

    public TypeMismatchException(String detailMessage) {
        super(detailMessage);
    }
}
