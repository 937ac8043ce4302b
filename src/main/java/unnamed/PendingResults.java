/*
 * Collects one result per call and completes completionSource when remaining reaches zero: with an
 * AggregateException over all results if any result failed, otherwise with the descriptions map.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Set;

public final class PendingResults {
    public int remaining;
    public boolean failed;
    public TaskCompletionSource completionSource;
    public ResultMap results;
    public ResultMap descriptions;

    public final Set getKeys() {
        return results.keySet();
    }

    public final void recordResult(ResultKey key, ApiResult result, String description) {
        results.put(key, result);
        descriptions.put(key, description);
        // remaining must start at the expected count; every call decrements it once, including
        // calls with a repeated key.
        remaining--;

        if(!result.isSuccess()) {
            failed = true;
        }

        if(remaining == 0) {
            if(failed) {
                AggregateException exception = new AggregateException(results);
                completionSource.setException(exception);
            } else {
                completionSource.setResult(descriptions);
            }
        }
    }
}
