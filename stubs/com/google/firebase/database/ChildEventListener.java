// Stand-in for Firebase Realtime Database, written for this project (the real one isn't served here).
package com.google.firebase.database;

/**
 * Told of each child a query gains, changes, moves or loses; previousChildName is the key of the
 * child before it in the query's order, or null when it comes first.
 */
public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
