// Stand-in for Firebase Realtime Database (not the real one): reads nodes over HTTP as `<database url>/<path>.json`.
package com.google.firebase.database;

import franchisee.fc.fcfranchisee.AppController;
import franchisee.fc.fcfranchisee.R;

public class FirebaseDatabase {

    private final String databaseUrl;

    private FirebaseDatabase(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    // The database URL is the string resource firebase_database_url, as google-services would give it.
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(AppController.getInstance().getString(R.string.firebase_database_url));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(databaseUrl, path);
    }
}
