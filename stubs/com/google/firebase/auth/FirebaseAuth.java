// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth): nobody is signed in unless a
// test's own call to signInForTest signs one in.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The listener hears the current state once, then every sign-in and sign-out (main looper). */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public void signOut() {
        setUser(null);
    }

    /** Test hook: signs this user in (no photo) and tells every auth listener. */
    public void signInForTest(String uid, String displayName, String email) {
        setUser(new FirebaseUser(uid, displayName, email));
    }

    private void setUser(FirebaseUser user) {
        currentUser = user;
        Handler handler = new Handler(Looper.getMainLooper());
        for (AuthStateListener listener : listeners) {
            handler.post(() -> listener.onAuthStateChanged(this));
        }
    }
}
