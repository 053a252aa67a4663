// Stand-in for Firebase JobDispatcher's Lifetime (not the real one): jobs live as long as the process.
package com.firebase.jobdispatcher;

public final class Lifetime {

    public static final int FOREVER = 2;
}
