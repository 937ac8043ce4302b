package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A Subscription implementation that holds a constant value and emits it only when requested.
 *
 * @param <T> the value type
 */
public final class ScalarSubscription<T> extends AtomicInteger implements FusedQueueSubscription<T> {

    /**
     * Set once at construction; onNext and onComplete are only ever sent to this subscriber.
     */
    public final FlowSubscriber<? super T> subscriber;
    public final T value;

    /**
     * Indicate no request to produce value yet.
     */
    static final int NO_REQUEST_NO_VALUE = 0;
    /** Indicate the value was emitted or consumed. */
    static final int HAS_REQUEST_HAS_VALUE = 1;
    /** Indicate a cancellation. */
    static final int CANCELLED = 2;

    public ScalarSubscription(FlowSubscriber<? super T> subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public void request(long n) {
        if (!SubscriptionValidator.validate(n)) {
            return;
        }
        // The compare-and-set lets only one request call emit, so the value is delivered at most
        // once even under concurrent requests. Invalid amounts are ignored.
        if (compareAndSet(NO_REQUEST_NO_VALUE, HAS_REQUEST_HAS_VALUE)) {
            FlowSubscriber<? super T> downstream = subscriber;
            downstream.onNext(value);
            // A cancel issued from inside onNext suppresses the completion signal.
            if (get() != CANCELLED) {
                downstream.onComplete();
            }
        }
    }
    @Override
    public void cancel() {
        lazySet(CANCELLED);
    }
    @Override
    public boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
    @Override
    public boolean isEmpty() {
        // Empty once the value has been polled, cleared, requested or cancelled.
        return get() != NO_REQUEST_NO_VALUE;
    }
    @Override
    public T poll() {
        // Fused path: returns the value on the first poll and null after that.
        if (get() == NO_REQUEST_NO_VALUE) {
            lazySet(HAS_REQUEST_HAS_VALUE);
            return value;
        }
        return null;
    }
    @Override
    public void clear() {
        lazySet(HAS_REQUEST_HAS_VALUE);
    }
    @Override
    public int requestFusion(int mode) {
        // Only the lowest fusion mode bit is granted.
        return mode & 1;
    }
}
