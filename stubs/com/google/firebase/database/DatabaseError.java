// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database); the in-memory
// tree never produces one.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
