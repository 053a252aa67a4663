// Stand-in for Firebase Realtime Database's DatabaseReference (not the real one): one node, read once per listener.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DatabaseReference {

    private final String databaseUrl;
    private final String path;

    DatabaseReference(String databaseUrl, String path) {
        this.databaseUrl = databaseUrl;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(databaseUrl, path + "/" + pathString);
    }

    /**
     * GETs the node off the main thread and calls the listener on the main thread: onDataChange
     * with the node's JSON, or onCancelled with the failure. The node is read once; later changes
     * on the server are not pushed.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final String url = databaseUrl.replaceAll("/+$", "") + "/" + path + ".json";
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String json = get(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(new DataSnapshot(json));
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError(e.toString()));
                        }
                    });
                }
            }
        }).start();
        return listener;
    }

    /** Reads the node once, as addValueEventListener does in this stand-in. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(listener);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
