// Stand-in for logging.core.Logger (a logging helper of unknown origin, not served): writes to the
// Android log.
package logging.core;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(Throwable error, String tag, String message) {
        Log.e(tag, message, error);
    }
}
