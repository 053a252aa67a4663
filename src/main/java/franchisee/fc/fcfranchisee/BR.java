/*
 * Holds a single integer constant, _all, set to zero.
 */
package franchisee.fc.fcfranchisee;

public class BR {
    public static final int _all = 0;
}
