// Stand-in for Google Analytics' Tracker (not the real one): accepts hits and reports nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void set(String key, String value) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
