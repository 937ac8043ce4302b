// Stands in for Firebase Authentication's com.google.firebase.auth.FirebaseUser (see
// FirebaseAuth): the signed-in user, known by its id.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
