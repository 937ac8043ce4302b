package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Pending result whose status is delivered to a registered callback.
 */
public abstract class PendingApiResult<R extends ApiResult> {

    /**
     * Callback that receives the status.
     */
    public interface StatusCallback {

        /**
         * @param status the status of the result.
         */
        void onStatus(Status status);
    }


    /**
     * Registers the callback to be given the status.
     *
     * @param callback the callback to register
     */
    public abstract void addStatusCallback(StatusCallback callback);
}
