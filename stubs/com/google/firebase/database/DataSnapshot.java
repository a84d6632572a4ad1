// Stand-in for Firebase Realtime Database, written for this project (the real one isn't served here).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The value of a location or query as it was when the snapshot was taken. */
public class DataSnapshot {

    private final Query query;
    private final Object value;

    DataSnapshot(Query query, Object value) {
        this.query = query;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return getRef().getKey();
    }

    public DatabaseReference getRef() {
        return query.getRef();
    }

    /** A String, Long, Double, Boolean, or a Map of child key to such values; null if missing. */
    public Object getValue() {
        // Children keyed 0, 1, 2 come back as a Map here, while Firebase returns such array-like
        // children as a List.
        return Values.copy(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Values.convert(value, valueType);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(getRef().child(path), Values.get(value, path));
    }

    /** The children in the order of the query that made this snapshot (key order otherwise). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        DatabaseReference ref = getRef();
        for (Map.Entry<String, Object> entry : query.children(value)) {
            children.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
        }
        return children;
    }
}
