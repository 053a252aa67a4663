package franchisee.fc.fcfranchisee.networking;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import franchisee.fc.fcfranchisee.AppController;

/**
 * Holds the app's one Volley request queue, built on AppController's application context.
 * AppController.onCreate must have run before the first getRequestQueue call.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private RequestQueue mRequestQueue;

    private VolleySingleton() {
    }

    public static synchronized VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(AppController.getInstance().getApplicationContext());
        }
        return mRequestQueue;
    }
}
