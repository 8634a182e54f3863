package com.calmetix.imgtec.core;

/**
 * Logging Utility Class :
 * 
 * Wraps the Android Log. All logs can be switched on or off from one point
 * by setting the level in this class.
 */
public class Log {

	/** Logcat filter level constants */
	public static final int ALL = 1;
	/**
	 * A message is printed when the current level is at or below its own level. With level INFO
	 * (4), i, w, e and a print, but v and d do not.
	 */
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;
	public static final int ASSERT = 7;
	public static final int NONE = 8;

	/** Logcat filter level */
	public static int level = NONE;

	/**
	 * Set Log enable or disable
	 * 
	 * @param isEnabled
	 */
	public static void setLogEnabledDisabled(boolean isEnabled) {
		// Only ALL or NONE can be chosen here; the intermediate levels need a direct assignment to
		// level.
		if (isEnabled)
			level = ALL;
		else
			level = NONE;
	}

	/** Suffix appended to every tag */
	public static String TAG_VERSION;

	/**
	 * Logs a verbose message
	 * 
	 * @param obj
	 *            Object responsible for the message
	 * @param message
	 *            message to log
	 */
	public static void v(Object obj, String message) {
		// The tag is the runtime class's simple name. An anonymous class has an empty simple name,
		// leaving only TAG_VERSION as the tag, and a null obj throws.
		if (level <= VERBOSE) {
			android.util.Log.println(android.util.Log.VERBOSE,
					obj.getClass().getSimpleName() + TAG_VERSION + "", message);
		}
	}

	/**
	 * Logs a verbose message
	 * 
	 * @param tag
	 *            Tag
	 * @param message
	 *            message to log
	 */
	public static void v(String tag, String message) {
		if (level <= VERBOSE) {
			android.util.Log.println(android.util.Log.VERBOSE, tag
					+ TAG_VERSION + "", message);
		}
	}

	/**
	 * Logs a debug message
	 * 
	 * @param obj
	 *            Object responsible for the message
	 * @param message
	 *            message to log
	 */
	public static void d(Object obj, String message) {
		if (level <= DEBUG) {
			android.util.Log.println(android.util.Log.DEBUG,
					obj.getClass().getSimpleName() + TAG_VERSION + "", message);
		}
	}

	/**
	 * Logs a debug message
	 * 
	 * @param tag
	 *            Tag
	 * @param message
	 *            message to log
	 */
	public static void d(String tag, String message) {
		if (level <= DEBUG) {
			android.util.Log.println(android.util.Log.DEBUG, tag + TAG_VERSION
					+ "", message);
		}
	}

	/**
	 * Logs a info message
	 * 
	 * @param obj
	 *             Object responsible for the message
	 * @param message
	 *            message to log
	 */
	public static void i(Object obj, String message) {
		if (level <= INFO) {
			android.util.Log.println(android.util.Log.INFO,
					obj.getClass().getSimpleName() + TAG_VERSION + "", message);
		}
	}

	/**
	 * Logs a info message
	 * 
	 * @param tag
	 *            Tag
	 * @param message
	 *            message to log
	 */
	public static void i(String tag, String message) {
		if (level <= INFO) {
			android.util.Log.println(android.util.Log.INFO, tag + TAG_VERSION
					+ "", message);
		}
	}

	/**
	 * Logs a warning message
	 * 
	 * @param obj
	 *             Object responsible for the message
	 * @param message
	 *            message to log
	 */
	public static void w(Object obj, String message) {
		if (level <= WARN) {
			android.util.Log.println(android.util.Log.WARN,
					obj.getClass().getSimpleName() + TAG_VERSION + "", message);
		}
	}

	/**
	 * Logs a warning message
	 * 
	 * @param tag
	 *            Tag
	 * @param message
	 *            message to log
	 */
	public static void w(String tag, String message) {
		if (level <= WARN) {
			android.util.Log.println(android.util.Log.WARN, tag + TAG_VERSION
					+ "", message);
		}
	}

	/**
	 * Logs an error message
	 * 
	 * @param obj
	 *             Object responsible for the message
	 * @param message
	 *            message to log
	 */
	public static void e(Object obj, String message) {
		if (level <= ERROR) {
			android.util.Log.println(android.util.Log.ERROR,
					obj.getClass().getSimpleName() + TAG_VERSION + "", message);
		}
	}

	/**
	 * Logs an error message
	 * 
	 * @param tag
	 *            Tag
	 * @param message
	 *            message to log
	 */
	public static void e(String tag, String message) {
		if (level <= ERROR) {
			android.util.Log.println(android.util.Log.ERROR, tag + TAG_VERSION
					+ "", message);
		}
	}

	/**
	 * Logs an assert-level message
	 * 
	 * @param obj
	 *             Object responsible for the message
	 * @param message
	 *            message to log
	 */
	public static void a(Object obj, String message) {
		if (level <= ASSERT) {
			android.util.Log.println(android.util.Log.ASSERT,
					obj.getClass().getSimpleName() + TAG_VERSION + "", message);
		}
	}

	/**
	 * Logs an assert-level message
	 * 
	 * @param tag
	 *            Tag
	 * @param message
	 *            message to log
	 */
	public static void a(String tag, String message) {
		if (level <= ASSERT) {
			android.util.Log.println(android.util.Log.ASSERT, tag
					+ TAG_VERSION + "", message);
		}
	}

}
