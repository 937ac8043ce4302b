// Stands in for Firebase Authentication's com.google.firebase.auth.FirebaseAuth (not served here;
// the sign-in service is not rebuilt): signs the user in with the custom token the app's server
// hands out and keeps that user until sign-out.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private volatile FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Null while no one is signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The user's id is the token's "uid" claim when the token is a JSON web token, as custom
     * tokens are; a token of another form is taken as the id itself.
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
        FirebaseUser user = new FirebaseUser(uidOf(token));
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        currentUser = null;
    }

    private static String uidOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] claims = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                String uid = new JSONObject(new String(claims, "UTF-8")).optString("uid");
                if (!uid.isEmpty()) return uid;
            } catch (Exception notAWebToken) {
                // falls through to the token itself
            }
        }
        return token;
    }
}
