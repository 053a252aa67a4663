/*
 * Single-method callback for a refresh click, taking no arguments and returning nothing.
 */
package franchisee.fc.fcfranchisee.Interface;

public interface BaseActivityCallback {
    void onRefreshClick();
}
