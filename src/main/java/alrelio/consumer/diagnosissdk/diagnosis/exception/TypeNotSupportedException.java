package alrelio.consumer.diagnosissdk.diagnosis.exception;

/**
 * Thrown for a row view type the diagnosis list has no layout or holder for.
 */
public class TypeNotSupportedException extends RuntimeException {

    /**
     * Instances come only from create.
     */
    private TypeNotSupportedException(String message) {
        super(message);
    }

    /**
     * Returns the exception for the caller to throw; it doesn't throw it itself.
     */
    public static TypeNotSupportedException create(String message) {
        return new TypeNotSupportedException(message);
    }
}
