// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth): the user a test signed in.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;

    FirebaseUser(String uid, String displayName, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always null here; the SDK gives a photo URL when one is set.
     */
    public Uri getPhotoUrl() {
        return null;
    }

    public String getEmail() {
        return email;
    }
}
