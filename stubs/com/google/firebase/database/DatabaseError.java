// Stand-in for Firebase Realtime Database, written for this project (the real one isn't served here).
package com.google.firebase.database;

/**
 * The in-memory tree never refuses a read, so nothing here makes one; listeners still name the
 * type.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
