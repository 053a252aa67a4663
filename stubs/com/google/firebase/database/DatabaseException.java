// Stand-in for Firebase Realtime Database's DatabaseException (not the real one).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }
}
