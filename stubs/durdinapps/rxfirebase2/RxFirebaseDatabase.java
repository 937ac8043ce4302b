// Stands in for RxFirebase's durdinapps.rxfirebase2.RxFirebaseDatabase (RxJava 2 bindings for
// Firebase Realtime Database; not served here): the listeners and writes of the database
// stand-in as Flowable, Maybe and Completable. Disposing a stream removes its listener.
package durdinapps.rxfirebase2;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

public final class RxFirebaseDatabase {

    private RxFirebaseDatabase() {
    }

    public static Flowable<RxFirebaseChildEvent<DataSnapshot>> observeChildEvent(Query query, BackpressureStrategy strategy) {
        return Observable.<RxFirebaseChildEvent<DataSnapshot>>create(emitter -> {
            // Unlike RxFirebase, this listener gives no moved-child events, and a database
            // cancellation never ends the stream with an error.
            ChildEventListener listener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot snapshot) {
                    emitter.onNext(new RxFirebaseChildEvent<>(snapshot.getKey(), snapshot, RxFirebaseChildEvent.EventType.ADDED));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot) {
                    emitter.onNext(new RxFirebaseChildEvent<>(snapshot.getKey(), snapshot, RxFirebaseChildEvent.EventType.CHANGED));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot) {
                    emitter.onNext(new RxFirebaseChildEvent<>(snapshot.getKey(), snapshot, RxFirebaseChildEvent.EventType.REMOVED));
                }
            };
            emitter.setCancellable(() -> query.removeEventListener(listener));
            query.addChildEventListener(listener);
        }).toFlowable(strategy);
    }

    public static Flowable<DataSnapshot> observeValueEvent(Query query, BackpressureStrategy strategy) {
        return Observable.<DataSnapshot>create(emitter -> {
            // Only snapshots are emitted; RxFirebase also fails the stream when the database
            // cancels the listener, which this stub never does.
            ValueEventListener listener = emitter::onNext;
            emitter.setCancellable(() -> query.removeEventListener(listener));
            query.addValueEventListener(listener);
        }).toFlowable(strategy);
    }

    /** Emits the value once, or completes empty where there is none. */
    public static Maybe<DataSnapshot> observeSingleValueEvent(Query query) {
        // Unlike RxFirebase, whose Maybe errors when the read is cancelled, this stub has no
        // cancellation path.
        return Maybe.create(emitter -> query.addListenerForSingleValueEvent(snapshot -> {
            if (snapshot.exists()) {
                emitter.onSuccess(snapshot);
            } else {
                emitter.onComplete();
            }
        }));
    }

    public static Completable setValue(DatabaseReference ref, Object value) {
        return Completable.create(emitter -> complete(ref.setValue(value), emitter));
    }

    public static Completable updateChildren(DatabaseReference ref, Map<String, Object> update) {
        return Completable.create(emitter -> complete(ref.updateChildren(update), emitter));
    }

    private static void complete(Task<Void> task, CompletableEmitter emitter) {
        task.addOnSuccessListener(result -> emitter.onComplete())
                .addOnFailureListener(exception -> {
                    if (!emitter.isDisposed()) emitter.onError(exception);
                });
    }
}
