/*
 * Writes image-loader messages to Android's Log under ImageLoader.TAG. Every public method
 * forwards to println with a priority, an optional Throwable and a format string with its
 * arguments.
 */
package unnamed;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loader logger.
 *
 */
public final class Logger {

	public static void info(String msg, Object... args) {
		println(Log.INFO, null, msg, args);
	}
	
	public static void debug(String msg, Object... args) {
        println(Log.DEBUG, null, msg, args);
    }
	
	public static void warn(String msg, Object... args) {
        println(Log.WARN, null, msg, args);
    }
	
	public static void logError(Throwable e) {
		println(Log.ERROR, e, null);
	}
	
	public static void error(String msg, Object... args) {
        println(Log.ERROR, null, msg, args);
    }

    public static void logError(Throwable e, String msg, Object... args) {
        println(Log.ERROR, e, msg, args);
    }
	
    private static void println(int priority,  Throwable error, String msg, Object... args) {
        // msg goes through String.format only when arguments are given, so a message passed
        // without arguments is logged exactly as written, even if it contains "%".
        String message = args.length > 0 ? String.format(msg, args) : msg;
        if (error != null) {
            // With no message, as from logError(Throwable), the Throwable's own message is used.
            // The stack trace is then appended on a new line, giving "message\ntrace".
            if (message == null) {
                message = error.getMessage();
            }
            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(error));
        }
        Log.println(priority, ImageLoader.TAG, message);
    }
}
