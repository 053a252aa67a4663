// Stand-in for Firebase Realtime Database's DataSnapshot (not the real one): the node's JSON, mapped onto a class with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {

    private final String json;

    DataSnapshot(String json) {
        this.json = json;
    }

    // A missing node is JSON null and gives null.
    public <T> T getValue(Class<T> valueType) {
        return new Gson().fromJson(json, valueType);
    }
}
