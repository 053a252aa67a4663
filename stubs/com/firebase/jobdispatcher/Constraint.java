// Stand-in for Firebase JobDispatcher's Constraint (not the real one): constraints are accepted but not checked.
package com.firebase.jobdispatcher;

public final class Constraint {

    public static final int ON_ANY_NETWORK = 2;
}
