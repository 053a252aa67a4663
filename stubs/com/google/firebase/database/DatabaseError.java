// Stand-in for Firebase Realtime Database's DatabaseError (not the real one): carries the failure message.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
