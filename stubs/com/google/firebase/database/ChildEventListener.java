// Stands in for Firebase Realtime Database's ChildEventListener (see FirebaseDatabase): told of
// each child that a query comes to hold, that changes, or that it no longer holds.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot);

    void onChildChanged(DataSnapshot snapshot);

    void onChildRemoved(DataSnapshot snapshot);
}
