/*
 * Thin static wrappers over android.util.Log: each method passes its tag and message straight
 * through at one level, with no formatting or filtering of its own.
 */
package myutils;

import android.util.Log;

/**
 * Log lines of every part, written to android.util.Log at info, warning and error level.
 */
public class Logger
{
	public static void I(String tag, String message)
	{
		Log.i(tag, message);
	}

	public static void W(String tag, String message)
	{
		Log.w(tag, message);
	}

	public static void E(String tag, String message)
	{
		Log.e(tag, message);
	}

	/**
	 * Logs a caught exception as an error, with its stack trace.
	 */
	public static void OnCatchException(String tag, Exception e)
	{
		// The fixed text is the log message; the exception's own message appears only in the
		// attached trace.
		Log.e(tag, "exception caught", e);
	}
}
