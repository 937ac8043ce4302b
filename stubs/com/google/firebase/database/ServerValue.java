// Stands in for Firebase Realtime Database's ServerValue (see FirebaseDatabase): values that the
// store replaces with the time of the write, or with the stored number changed by a step.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public final class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }

    /** The stored number plus delta (delta alone where no number is stored). */
    public static Object increment(long delta) {
        return Collections.singletonMap(".sv", Collections.singletonMap("increment", delta));
    }

    /** The step of a value that increment made, else null. */
    static Long incrementOf(Object value) {
        if (!(value instanceof Map) || ((Map<?, ?>) value).size() != 1) return null;
        Object sv = ((Map<?, ?>) value).get(".sv");
        Object delta = sv instanceof Map ? ((Map<?, ?>) sv).get("increment") : null;
        return delta instanceof Number ? ((Number) delta).longValue() : null;
    }
}
