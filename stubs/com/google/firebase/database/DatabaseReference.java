// Stand-in for Firebase Realtime Database, written for this project (the real one isn't served here).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

/** A location in the tree, named by its '/'-separated path from the root ("" for the root). */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(normalize(path));
    }

    private static String normalize(String path) {
        StringBuilder clean = new StringBuilder();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                clean.append(clean.length() == 0 ? "" : "/").append(key);
            }
        }
        return clean.toString();
    }

    public DatabaseReference child(String path) {
        // No key is checked here; Firebase throws for '.', '#', '$', '[' or ']' in a path.
        return new DatabaseReference(this.path + "/" + path);
    }

    /** A child with a new key that sorts after every key push made before. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.getInstance().pushKey());
    }

    /** The last part of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores value here (null removes); the task completes once listeners have been told. */
    public Task<Void> setValue(Object value) {
        return FirebaseDatabase.getInstance().write(path, value);
    }

    public Task<Void> removeValue() {
        return FirebaseDatabase.getInstance().write(path, null);
    }
}
