// Stand-in for Fabric's Kit (not the real one): the type that Fabric.with accepts.
package io.fabric.sdk.android;

public abstract class Kit {
}
