/*
 * When run, reports the stored code to the listener's onError with a fixed second argument of 5,
 * then returns null.
 */
package unnamed;

public final class ErrorCallbackTask implements Runnable2 {
    public final ResultCallback listener;
    public final int code;

    public ErrorCallbackTask(ResultCallback resultCallback, int i, int unused) {
        this.listener = resultCallback;
        this.code = i;
    }

    @Override
    public final Object run() {
        this.listener.onError(this.code, 5);
        return null;
    }
}
