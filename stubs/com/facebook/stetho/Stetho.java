// Stand-in for Stetho (not the real one): installs no debug bridge.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
