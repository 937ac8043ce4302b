// Stands in for Firebase Realtime Database's OnDisconnect (see FirebaseDatabase): writes meant for
// when the client loses its connection. The in-memory store lives in the app's process and never
// loses it, so such a write never falls due: both calls complete at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {

    OnDisconnect() {
    }

    public Task<Void> setValue(Object value) {
        return Tasks.forResult(null);
    }

    public Task<Void> cancel() {
        return Tasks.forResult(null);
    }
}
