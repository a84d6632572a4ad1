// Stand-in for Firebase Realtime Database, written for this project (the real one isn't served here).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One in-memory tree for the whole process. A value is null, a String, Long, Double, Boolean or a
 * Map of child key to value; maps are never changed once built (a write copies the maps along its
 * path), so a snapshot can keep the value it was given. Writes apply at once; listeners hear of
 * them later, on the main thread.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String KEY_DIGITS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private Object root;
    private final List<Listener> listeners = new ArrayList<>();
    private long lastPush;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** A registered value or child listener with its query. */
    private static final class Listener {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        boolean removed;
        List<Map.Entry<String, Object>> shown = new ArrayList<>();

        Listener(Query query, ValueEventListener value, ChildEventListener child) {
            this.query = query;
            this.value = value;
            this.child = child;
        }
    }

    static void post(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    DataSnapshot snapshot(Query query) {
        return new DataSnapshot(query, query.filter(Values.get(root, query.path)));
    }

    void listen(Query query, ValueEventListener value, ChildEventListener child) {
        Listener listener = new Listener(query, value, child);
        listeners.add(listener);
        tell(listener);
    }

    void unlisten(Object callback, boolean child) {
        // Drops the callback from every query it was added to, whichever query removeEventListener
        // was called on; Firebase removes it only from the query it is called on.
        for (Listener listener : new ArrayList<>(listeners)) {
            if (child ? listener.child == callback : listener.value == callback) {
                listener.removed = true;
                listeners.remove(listener);
            }
        }
    }

    Task<Void> write(String path, Object value) {
        root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, Values.toTree(value));
        for (Listener listener : new ArrayList<>(listeners)) {
            if (related(path, listener.query.path)) {
                tell(listener);
            }
        }
        final TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        post(() -> done.setResult(null));
        return done.getTask();
    }

    String pushKey() {
        // Time-based and always rising; fixed-length digits in ASCII order sort like the numbers.
        lastPush = Math.max(lastPush + 1, System.currentTimeMillis() * 1000);
        // Eleven characters of time with no random part, unlike Firebase's 20-character push ids,
        // so keys rise only within this one process.
        char[] key = new char[11];
        long n = lastPush;
        for (int i = key.length - 1; i >= 0; i--) {
            key[i] = KEY_DIGITS.charAt((int) (n % 64));
            n /= 64;
        }
        return new String(key);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int at, Object value) {
        if (at == keys.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map
                ? new HashMap<>((Map<String, Object>) node) : new HashMap<String, Object>();
        Object child = put(map.get(keys[at]), keys, at + 1, value);
        if (child == null) {
            map.remove(keys[at]);
        } else {
            map.put(keys[at], child);
        }
        return map.isEmpty() ? null : map;
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b)
                || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    /**
     * Takes what listener is to hear about the tree as it is now, and posts it. Each child event
     * is worked out when it is delivered, from the children that listener was last shown, so it
     * fits what the receiver holds even when earlier posts were never run.
     */
    private void tell(final Listener listener) {
        if (listener.value != null) {
            // Value listeners here hear every write on, above or below their path, even one that
            // leaves their snapshot unchanged; Firebase raises a value event only when the data
            // changes.
            final DataSnapshot snapshot = snapshot(listener.query);
            post(() -> {
                if (!listener.removed) {
                    listener.value.onDataChange(snapshot);
                }
            });
            return;
        }
        final List<Map.Entry<String, Object>> now = listener.query.children(Values.get(root, listener.query.path));
        post(() -> show(listener, now));
    }

    /**
     * Walks listener from the children it was shown last to now, one step at a time, so that
     * each previous-sibling key names a child the receiver already holds.
     */
    private static void show(Listener listener, List<Map.Entry<String, Object>> now) {
        List<String> keys = new ArrayList<>();
        Map<String, Object> before = new HashMap<>();
        for (Map.Entry<String, Object> entry : listener.shown) {
            keys.add(entry.getKey());
            before.put(entry.getKey(), entry.getValue());
        }
        Map<String, Object> after = new HashMap<>();
        for (Map.Entry<String, Object> entry : now) {
            after.put(entry.getKey(), entry.getValue());
        }
        listener.shown = now;
        DatabaseReference ref = listener.query.getRef();
        for (Map.Entry<String, Object> entry : before.entrySet()) {
            if (!after.containsKey(entry.getKey()) && !listener.removed) {
                keys.remove(entry.getKey());
                listener.child.onChildRemoved(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
            }
        }
        for (int i = 0; i < now.size() && !listener.removed; i++) {
            String key = now.get(i).getKey();
            String previous = i == 0 ? null : now.get(i - 1).getKey();
            DataSnapshot snapshot = new DataSnapshot(ref.child(key), now.get(i).getValue());
            int was = keys.indexOf(key);
            if (was < 0) {
                keys.add(i, key);
                listener.child.onChildAdded(snapshot, previous);
                continue;
            }
            if (!now.get(i).getValue().equals(before.get(key))) {
                listener.child.onChildChanged(snapshot, previous);
            }
            if (was != i) {
                keys.remove(was);
                keys.add(i, key);
                listener.child.onChildMoved(snapshot, previous);
            }
        }
    }
}
