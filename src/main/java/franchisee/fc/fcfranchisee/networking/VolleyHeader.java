package franchisee.fc.fcfranchisee.networking;

import java.util.HashMap;

/**
 * Request headers.
 */
public class VolleyHeader {

    /**
     * A new mutable map on every call, since callers add to it.
     */
    public static HashMap<String, String> getAppJsonHeader() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }
}
