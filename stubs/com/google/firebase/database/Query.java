// Stand-in for Firebase Realtime Database, written for this project (the real one isn't served here).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The children of one location, ordered by key or by a child's value, bounded by startAt /
 * startAfter / endAt on that order and cut by limitToFirst / limitToLast. Each call returns a new
 * Query.
 */
public class Query {

    final String path;
    private String orderChild;
    private String start;
    private boolean startAfter;
    private String end;
    private int first;
    private int last;

    Query(String path) {
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(path);
        query.orderChild = orderChild;
        query.start = start;
        query.startAfter = startAfter;
        query.end = end;
        query.first = first;
        query.last = last;
        return query;
    }

    /**
     * A second orderBy call replaces the first here; Firebase throws when orderBy is called twice
     * on one query.
     */
    public Query orderByChild(String child) {
        Query query = copy();
        query.orderChild = child;
        return query;
    }

    public Query orderByKey() {
        Query query = copy();
        query.orderChild = null;
        return query;
    }

    /**
     * A second start bound overwrites the first here; Firebase throws when startAt or startAfter
     * is called twice.
     */
    public Query startAt(String value) {
        Query query = copy();
        query.start = value;
        query.startAfter = false;
        return query;
    }

    public Query startAfter(String value) {
        Query query = copy();
        query.start = value;
        query.startAfter = true;
        return query;
    }

    public Query endAt(String value) {
        Query query = copy();
        query.end = value;
        return query;
    }

    public Query limitToFirst(int limit) {
        Query query = copy();
        query.first = limit;
        return query;
    }

    public Query limitToLast(int limit) {
        Query query = copy();
        query.last = limit;
        return query;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, null);
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = FirebaseDatabase.getInstance().snapshot(this);
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, null, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().unlisten(listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().unlisten(listener, true);
    }

    /** The children of node this query selects, in its order; none when node has no children. */
    @SuppressWarnings("unchecked")
    List<Map.Entry<String, Object>> children(Object node) {
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        if (!(node instanceof Map)) {
            return list;
        }
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            if ((start == null || isAfter(entry, start, startAfter)) && (end == null || !isAfter(entry, end, true))) {
                list.add(entry);
            }
        }
        list.sort(new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                int byValue = orderChild == null ? 0
                        : Values.compareValues(Values.get(a.getValue(), orderChild), Values.get(b.getValue(), orderChild));
                return byValue != 0 ? byValue : Values.compareKeys(a.getKey(), b.getKey());
            }
        });
        // Both limits may be combined and zero or less means no limit here; Firebase throws for a
        // second limit or a limit below 1.
        if (first > 0 && list.size() > first) {
            list = new ArrayList<>(list.subList(0, first));
        }
        if (last > 0 && list.size() > last) {
            list = new ArrayList<>(list.subList(list.size() - last, list.size()));
        }
        return list;
    }

    /** What a snapshot of this query holds: the selected children, or node itself if it is a leaf. */
    Object filter(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : children(node)) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map.isEmpty() ? null : map;
    }

    /** Whether the child lies past bound in this query's order (or on it, unless strictly). */
    private boolean isAfter(Map.Entry<String, Object> child, String bound, boolean strictly) {
        int c = orderChild == null ? Values.compareKeys(child.getKey(), bound)
                : Values.compareValues(Values.get(child.getValue(), orderChild), bound);
        return strictly ? c > 0 : c >= 0;
    }
}
