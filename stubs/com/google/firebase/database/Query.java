// Stands in for Firebase Realtime Database's com.google.firebase.database.Query (see
// FirebaseDatabase): the ordering and limits the chat code asks for, and listening.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each call builds a new query, and the store does the filtering. Unlike the library,
 * addValueEventListener and addChildEventListener return nothing instead of the listener, and a
 * second orderBy or limit call replaces the first instead of throwing.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    /** Null: by key; otherwise the child whose value orders the children. */
    private final String orderChild;
    private final boolean ordered;
    private final Double endAt;
    private final Integer limitToLast;

    Query(FirebaseDatabase database, List<String> path, String orderChild, boolean ordered,
          Double endAt, Integer limitToLast) {
        this.database = database;
        this.path = path;
        this.orderChild = orderChild;
        this.ordered = ordered;
        this.endAt = endAt;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, true, endAt, limitToLast);
    }

    public Query orderByKey() {
        return new Query(database, path, null, true, endAt, limitToLast);
    }

    /** Keeps the children whose ordering value is at most the given number. */
    public Query endAt(double value) {
        return new Query(database, path, orderChild, ordered, value, limitToLast);
    }

    /**
     * Accepts any limit, without the library's check that it is positive.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, orderChild, ordered, endAt, limit);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, null, false);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, null, true);
    }

    public void addChildEventListener(ChildEventListener listener) {
        database.addListener(this, null, listener, false);
    }

    /**
     * Removes the listener from every query it was added to, not only this location.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(listener);
    }

    boolean isFiltered() {
        return ordered || endAt != null || limitToLast != null;
    }

    /** The children of node that this query keeps, in its order (copies). */
    @SuppressWarnings("unchecked")
    Map<String, Object> select(Object node) {
        Map<String, Object> selected = new LinkedHashMap<>();
        if (!(node instanceof Map)) return selected;
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        Comparator<Map.Entry<String, Object>> byKey = (a, b) -> Values.KEY_ORDER.compare(a.getKey(), b.getKey());
        if (orderChild != null) {
            children.sort((a, b) -> {
                int c = Values.compare(orderValue(a), orderValue(b));
                return c != 0 ? c : byKey.compare(a, b);
            });
        }
        if (endAt != null) {
            children.removeIf(child -> Values.compare(orderChild != null ? orderValue(child) : child.getKey(), endAt) > 0);
        }
        if (limitToLast != null && children.size() > limitToLast) {
            children = children.subList(children.size() - limitToLast, children.size());
        }
        for (Map.Entry<String, Object> child : children) {
            selected.put(child.getKey(), Values.copy(child.getValue()));
        }
        return selected;
    }

    @SuppressWarnings("unchecked")
    private Object orderValue(Map.Entry<String, Object> child) {
        Object value = child.getValue();
        return value instanceof Map ? ((Map<String, Object>) value).get(orderChild) : null;
    }
}
