// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database): reads and
// writes the in-memory tree; value listeners hear the current value at once and after every write at,
// above or below their path (on the main looper).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ExclusionStrategy;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Only public fields are stored or read here; the SDK also maps public getters and
            // setters, which Gson ignores.
            return !f.hasModifier(Modifier.PUBLIC) || f.getAnnotation(Exclude.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();
    private static final List<DatabaseReference> listening = new ArrayList<>();

    private final FirebaseDatabase database;
    private final String path;
    private ValueEventListener listener;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public Task<Void> setValue(Object value) {
        JsonElement element = value == null ? null : GSON.toJsonTree(value);
        synchronized (database.root) {
            String[] keys = path.split("/");
            JsonObject node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = node.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    if (element == null) {
                        return notifyWrite();
                    }
                    next = new JsonObject();
                    node.add(keys[i], next);
                }
                node = next.getAsJsonObject();
            }
            if (element == null || element.isJsonNull()) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.add(keys[keys.length - 1], element);
            }
        }
        return notifyWrite();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DatabaseReference registration = new DatabaseReference(database, path);
        registration.listener = listener;
        synchronized (listening) {
            listening.add(registration);
        }
        registration.answer(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (listening) {
            // Removes this listener at every path, not just at this reference's path.
            listening.removeIf(registration -> registration.listener == listener);
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        answer(listener);
    }

    private void answer(ValueEventListener listener) {
        JsonElement value;
        synchronized (database.root) {
            JsonElement node = database.root;
            for (String key : path.split("/")) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            }
            value = node == null ? null : node.deepCopy();
        }
        DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private Task<Void> notifyWrite() {
        List<DatabaseReference> registrations;
        synchronized (listening) {
            registrations = new ArrayList<>(listening);
        }
        for (DatabaseReference registration : registrations) {
            // A matching listener is called again even when its value did not change, whereas the
            // SDK fires only on a change.
            if ((registration.path + "/").startsWith(path + "/") || (path + "/").startsWith(registration.path + "/")) {
                registration.answer(registration.listener);
            }
        }
        // The task is already complete; the SDK's task completes only once the server confirms the
        // write.
        return Tasks.forResult(null);
    }
}
