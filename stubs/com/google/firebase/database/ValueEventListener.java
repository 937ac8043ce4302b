// Stands in for Firebase Realtime Database's ValueEventListener (see FirebaseDatabase): told the
// whole value of a place in the tree, at once and after each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);
}
