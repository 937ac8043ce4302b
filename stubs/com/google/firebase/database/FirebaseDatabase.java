// Stands in for Firebase Realtime Database's com.google.firebase.database.FirebaseDatabase (not
// served here): a small in-memory tree that keeps what is written and tells the registered
// listeners about each change, on the main thread as the real one does. The chat code reaches it
// through getInstance(), getReference() and getReferenceFromUrl().
package com.google.firebase.database;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The whole tree: nested maps whose leaves are Boolean, Long, Double or String. */
    private final Map<String, Object> root = new TreeMap<>(Values.KEY_ORDER);
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
        // The store lives in this process, so the client is always connected.
        Map<String, Object> info = new TreeMap<>(Values.KEY_ORDER);
        info.put("connected", true);
        root.put(".info", info);
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Only the path of the URL counts: every database URL leads into this one store. */
    public DatabaseReference getReferenceFromUrl(String url) {
        String path = Uri.parse(url).getPath();
        return path == null ? getReference() : getReference(path);
    }

    /**
     * The value at the place in the tree that url names, now: maps of children, Boolean, Long,
     * Double or String; null where nothing is stored. Not part of the client's API: the server
     * stand-in (the chat's backend) reads the store with it.
     */
    public Object readNow(String url) {
        return read(getReferenceFromUrl(url).path);
    }

    // ---- store, used by the references and queries ----

    synchronized Object read(List<String> path) {
        return Values.copy(Values.at(root, path));
    }

    /** Writes each relative path of the updates under base in one step, then notifies. */
    void write(List<String> base, Map<String, Object> updates) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            List<List<String>> written = new ArrayList<>();
            for (Map.Entry<String, Object> update : updates.entrySet()) {
                List<String> path = new ArrayList<>(base);
                path.addAll(Values.segments(update.getKey()));
                Long step = ServerValue.incrementOf(update.getValue());
                Object current = Values.at(root, path);
                Values.put(root, path, step == null ? Values.normalize(update.getValue())
                        : current instanceof Number ? (Object) (((Number) current).longValue() + step) : step);
                written.add(path);
            }
            for (Registration registration : registrations) {
                for (List<String> path : written) {
                    if (Values.related(registration.query.path, path)) {
                        registration.collect(events);
                        break;
                    }
                }
            }
        }
        deliver(events);
    }

    void addListener(Query query, ValueEventListener valueListener, ChildEventListener childListener,
                     boolean once) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            Registration registration = new Registration(query, valueListener, childListener);
            if (!once) {
                registrations.add(registration);
            }
            registration.collect(events);
        }
        deliver(events);
    }

    synchronized void removeListener(Object listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.valueListener == listener || registration.childListener == listener) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    private void deliver(List<Runnable> events) {
        for (Runnable event : events) {
            mainThread.post(event);
        }
    }

    /** A listener on a query, with what it was last told, so that only changes reach it again. */
    private final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        volatile boolean active = true;
        boolean delivered;
        Object lastValue;
        Map<String, Object> lastChildren = new LinkedHashMap<>();

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        void collect(List<Runnable> events) {
            Object node = Values.at(root, query.path);
            if (valueListener != null) {
                Map<String, Object> children = query.isFiltered() ? query.select(node) : null;
                Object value = query.isFiltered() ? (children.isEmpty() ? null : children)
                        : Values.copy(node);
                if (!delivered || !Objects.equals(value, lastValue)) {
                    delivered = true;
                    lastValue = value;
                    DataSnapshot snapshot = new DataSnapshot(query.getRef(), value);
                    events.add(() -> {
                        if (active) valueListener.onDataChange(snapshot);
                    });
                }
                return;
            }
            Map<String, Object> children = query.select(node);
            DatabaseReference ref = query.getRef();
            for (Map.Entry<String, Object> old : lastChildren.entrySet()) {
                if (!children.containsKey(old.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(ref.child(old.getKey()), old.getValue());
                    events.add(() -> {
                        if (active) childListener.onChildRemoved(snapshot);
                    });
                }
            }
            for (Map.Entry<String, Object> now : children.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(ref.child(now.getKey()), now.getValue());
                if (!lastChildren.containsKey(now.getKey())) {
                    events.add(() -> {
                        if (active) childListener.onChildAdded(snapshot);
                    });
                } else if (!Objects.equals(lastChildren.get(now.getKey()), now.getValue())) {
                    events.add(() -> {
                        if (active) childListener.onChildChanged(snapshot);
                    });
                }
            }
            lastChildren = children;
        }
    }
}
