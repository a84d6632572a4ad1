// Stand-in for Firebase Realtime Database, written for this project (the real one isn't served here).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
