/*
 * Adapts a Reactive Streams Publisher into an RxJava Observable. Each subscription wraps the
 * Observer in a SubscriberAdapter, which forwards items, errors and completion, requests
 * everything up front and serves as the Observer's Disposable.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public final class PublisherAdapter<T> extends Observable<T> {
  public final Publisher<? extends T> source;

  public PublisherAdapter(Publisher<? extends T> source) {
    this.source = source;
  }

  @Override
  public void subscribeActual(Observer<? super T> s) {
    source.subscribe(new SubscriberAdapter<>(s));
  }

  public static final class SubscriberAdapter<T> implements FlowableSubscriber<T>, Disposable {
    public final Observer<? super T> downstream;

    public Subscription subscription;

    public SubscriberAdapter(Observer<? super T> downstream) {
      this.downstream = downstream;
    }

    @Override
    public void onComplete() {
      downstream.onComplete();
    }

    @Override
    public void onSubscribe(Subscription subscription) {
      // validate accepts the incoming subscription only while none is held, so a second
      // onSubscribe is rejected.
      if (SubscriptionHelper.validate(this.subscription, subscription)) {
        this.subscription = subscription;
        // Downstream gets this adapter as its Disposable before the request, so it can dispose
        // before any item flows.
        downstream.onSubscribe(this);
        // Requests without limit, because Observable has no backpressure to pass upstream.
        subscription.request(Long.MAX_VALUE);
      }
    }

    @Override
    public void onNext(T t) {
      downstream.onNext(t);
    }

    @Override
    public void dispose() {
      subscription.cancel();
      // CANCELLED marks disposal so that isDisposed can test for it by identity.
      subscription = SubscriptionHelper.CANCELLED;
    }

    @Override
    public boolean isDisposed() {
      return subscription == SubscriptionHelper.CANCELLED;
    }

    @Override
    public void onError(Throwable t) {
      downstream.onError(t);
    }
  }
}
