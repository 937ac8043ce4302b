/*
 * Implements a map operator for RxJava Flowables. subscribeActual wraps the downstream subscriber
 * in one of two subscriber classes that apply mapper to each upstream item, then subscribes that
 * wrapper to source. Items either arrive pushed through onNext or, when queue fusion is agreed
 * through requestFusion, are pulled through poll, where the mapper runs inside the consumer's poll
 * call. ObjectHelper.requireNonNull turns a null mapper result into a NullPointerException.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableSubscriber;
import org.reactivestreams.Subscriber;

/**
 * Applies mapper to each item. A null result or a thrown exception is handed to fail instead of being
 * passed on.
 */
public final class MapOperator<T, U> extends Flowable<U> {

    public final Flowable<T> source;
    public final Function<? super T, ? extends U> mapper;

    public MapOperator(Flowable<T> source, Function<? super T, ? extends U> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber<? super U> subscriber) {
        // Conditional subscribers get a wrapper that keeps the tryOnNext path.
        if (subscriber instanceof ConditionalSubscriber) {
            source.subscribe(new ConditionalMapSubscriber<T, U>((ConditionalSubscriber<? super U>) subscriber, mapper));
        } else {
            source.subscribe(new MapSubscriber<T, U>(subscriber, mapper));
        }
    }

    public static final class MapSubscriber<T, U> extends BasicFuseableSubscriber<T, U> {
        public final Function<? super T, ? extends U> mapper;

        public MapSubscriber(Subscriber<? super U> subscriber, Function<? super T, ? extends U> mapper) {
            super(subscriber);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            // When done is set, the item is dropped without calling mapper.
            if (done) {
                return;
            }

            // When sourceMode is not NONE, null is forwarded and mapper is not applied here.
            if (sourceMode != NONE) {
                // In fused mode, upstream onNext only signals that items are waiting; downstream
                // then pulls them through poll, which applies mapper.
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                // fail cancels upstream and sends the error downstream, which ends the sequence,
                // so nothing more is emitted for this item.
                fail(ex);
                return;
            }

            downstream.onNext(v);
        }

        @Override
        public U poll() throws Exception {
            T t = qs.poll();
            // A null from qs yields null. Exceptions thrown by mapper are not caught here and reach
            // the caller of poll.
            return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            // Returns NONE when the requested mode includes BOUNDARY, since poll would then run
            // mapper on the consumer's thread; otherwise it forwards the request upstream and
            // records the granted mode in sourceMode.
            return transitiveBoundaryFusion(mode);
        }
    }

    public static final class ConditionalMapSubscriber<T, U> extends BasicFuseableConditionalSubscriber<T, U> {
        public final Function<? super T, ? extends U> mapper;

        public ConditionalMapSubscriber(ConditionalSubscriber<? super U> source, Function<? super T, ? extends U> mapper) {
            super(source);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            if (sourceMode != NONE) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(v);
        }

        @Override
        public boolean tryOnNext(T t) {
            if (done) {
                // Returning false after done tells upstream that this item was not consumed.
                return false;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                // Returns true after fail so that upstream does not treat the item as dropped and
                // send a replacement into a sequence that has ended.
                return true;
            }

            // Passes on downstream's own answer, so an item that downstream rejects also counts as
            // dropped here.
            return downstream.tryOnNext(v);
        }

        @Override
        public U poll() throws Exception {
            T t = qs.poll();
            // Uses the same pull path as MapSubscriber.poll; a null from qs means the queue is
            // empty for now.
            return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }
    }
}
