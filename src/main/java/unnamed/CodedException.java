/*
 * Unchecked exception that carries an integer code with its message and optional cause; the
 * constructors that take no code argument set code to -1.
 */
package unnamed;

public final class CodedException extends RuntimeException {

    /**
     * Holds -1 when no code was given.
     */
    public final int code;

    public CodedException(String message) {
        super(message);
        code = -1;
    }

    public CodedException(String message, int code) {
        super(message);

        this.code = code;
    }

    public CodedException(String message, Exception inner) {
        super(message, inner);
        code = -1;
    }

    public CodedException(String message, Exception inner, int code) {
        super(message, inner);

        this.code = code;
    }

}
