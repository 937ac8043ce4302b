// Stands in for Firebase Realtime Database's com.google.firebase.database.DatabaseReference (see
// FirebaseDatabase): a path in the in-memory tree that can be read, written and listened to.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference extends Query {

    private static final AtomicLong pushCounter = new AtomicLong();

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, Collections.unmodifiableList(new ArrayList<>(path)), null, false, null, null);
    }

    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(Values.segments(path));
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new key; keys made later sort after keys made earlier. */
    public DatabaseReference push() {
        String key = String.format("-%013d%06d", System.currentTimeMillis(), pushCounter.incrementAndGet() % 1_000_000);
        return child(key);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, Collections.singletonMap("", value));
        return Tasks.forResult(null);
    }

    /** The priority is not kept: nothing here orders by priority. */
    public Task<Void> setValue(Object value, Object priority) {
        return setValue(value);
    }

    /** Each key is a path relative to this reference; all are written in one step. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        database.write(path, update);
        return Tasks.forResult(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    /** Null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Null for the root. */
    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(database, path.subList(0, path.size() - 1));
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
