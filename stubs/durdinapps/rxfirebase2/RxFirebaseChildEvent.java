// Stands in for RxFirebase's durdinapps.rxfirebase2.RxFirebaseChildEvent (see
// RxFirebaseDatabase): one child event of a query, with its kind.
package durdinapps.rxfirebase2;

/**
 * Unlike RxFirebase's class, this stub keeps no previous child name and has no MOVED kind.
 */
public class RxFirebaseChildEvent<T> {

    public enum EventType {
        ADDED,
        CHANGED,
        REMOVED
    }

    private final String key;
    private final T value;
    private final EventType eventType;

    public RxFirebaseChildEvent(String key, T value, EventType eventType) {
        this.key = key;
        this.value = value;
        this.eventType = eventType;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return "RxFirebaseChildEvent { " + eventType + " " + key + " = " + value + " }";
    }
}
