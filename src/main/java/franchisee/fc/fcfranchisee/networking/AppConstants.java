/*
 * Holds shared constants: a retry count, a timeout value and a key string.
 */
package franchisee.fc.fcfranchisee.networking;

/**
 * Constants
 */

public class AppConstants {

    public static final int MAX_RETRIRES = 1;
    public static final int TIMEOUT = 30000;
    public static final String IS_FROM_LOGIN = "is_from_login";
}
