/*
 * Supplies auth tokens from an AuthTokenSource that arrives later through a DeferredInstance. When
 * the source arrives, the constructor caches it in an AtomicReference. fetchToken reads that cache
 * and relays the token, or the error's message, to a TokenCallback. fetchTokenAsync attaches a
 * listener that runs on a given executor.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public class TokenProvider implements TokenFetcher {

    public final DeferredInstance<AuthTokenSource> provider;
    public final AtomicReference<AuthTokenSource> instance;

    public TokenProvider(DeferredInstance<AuthTokenSource> provider) {
        this.provider = provider;
        instance = new AtomicReference<>();
        provider.whenAvailable(next -> cacheInstance(next));
    }

    @SuppressLint("TaskMainThread")
    @Override
    public void fetchToken(boolean forceRefresh, final TokenCallback callback) {
        // If the source has not arrived yet, the callback gets onSuccess(null) at once instead of
        // an error, so callers must handle a null token.
        final AuthTokenSource tokenSource = instance.get();
        if (tokenSource != null) {
            tokenSource.getToken(forceRefresh)
                .addOnSuccessListener(result -> notifySuccess(callback, result))
                .addOnFailureListener(error -> notifyFailure(callback, error));
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public void fetchTokenAsync(final ExecutorService executor, final TokenListener listener) {
        // Each call adds a new executor-wrapped listener to the source once the deferred instance
        // delivers it.
        provider.whenAvailable(next -> runOnInstance(executor, listener, next));
    }

    public static void runOnInstance(final ExecutorService executor, final TokenListener listener, InstanceProvider next) {
        ((AuthTokenSource) next.get()).addTokenListener(new ExecutorTokenListener(executor, listener));
    }

    public static void notifySuccess(final TokenCallback callback, TokenResult result) {
        callback.onSuccess(result.getToken());
    }

    public static void notifyFailure(final TokenCallback callback, Exception error) {
        // Only the exception's message reaches the callback, so failures arrive as strings.
        callback.onFailure(error.getMessage());
    }

    private void cacheInstance(InstanceProvider next) {
        instance.set((AuthTokenSource) next.get());
    }
}
