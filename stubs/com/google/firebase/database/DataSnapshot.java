// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database): a copy of the
// value at a path when it was read.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : DatabaseReference.GSON.fromJson(value, valueType);
    }
}
