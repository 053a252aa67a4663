// Stand-in for Fabric (not the real one): starts no kits and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
