package franchisee.fc.fcfranchisee.Utils;

import android.util.Log;

/**
 * App-wide logging over android.util.Log. Callable from any thread; a null tag or message is
 * logged as "null" and nothing here ever throws.
 */
public class Logger {
    private static volatile Logger instance;

    private Logger() {
    }

    public static Logger getInstanceLogger() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void printDebugger(String tag, String msg) {
        try {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        } catch (Throwable ignored) {
        }
    }

    public void printError(String tag, String msg) {
        try {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        } catch (Throwable ignored) {
        }
    }

    public void printVerbose(String tag, String msg) {
        try {
            Log.v(String.valueOf(tag), String.valueOf(msg));
        } catch (Throwable ignored) {
        }
    }
}
