// Stand-in for Firebase Messaging (not served here): topic subscriptions succeed at once, no push service behind them.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** The topics subscribed to so far in this process. */
    public final java.util.Set<String> topics = new java.util.LinkedHashSet<>();

    /**
     * Any topic name is accepted here; Firebase rejects malformed names.
     */
    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
