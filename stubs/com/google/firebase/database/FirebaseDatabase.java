// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database): one small
// in-memory tree per process on this machine; no server.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final JsonObject root = new JsonObject();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
