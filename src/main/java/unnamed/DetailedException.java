/*
 * Holds an error code and message, both passed to the superclass, together with a retry count, a
 * delay in milliseconds and source and target strings kept as public final fields.
 */
package unnamed;

public final class DetailedException extends CodedMessage {

    public final int retryCount;
    public final long delayMillis;
    public final String source;
    public final String target;
    public DetailedException(int errorCode, String message, int retryCount,
                                    long delayMillis, String source, String target, long bytesTransferred) {
        super(errorCode, message);
        this.retryCount = retryCount;
        this.delayMillis = delayMillis;
        this.source = source;
        this.target = target;
    }
}
