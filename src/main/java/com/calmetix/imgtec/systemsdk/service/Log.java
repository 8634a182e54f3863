/*
 * Wraps android.util.Log behind one static threshold. Each method logs only when level is at or
 * below its own priority. The tag is either an explicit string or the caller's simple class name,
 * with TAG_VERSION appended.
 */
package com.calmetix.imgtec.systemsdk.service;

/**
*  This class provides methods used to send log messages.
*/
public class Log {
	
	/**
	 * VERBOSE through ASSERT equal android.util.Log's priority values 2 to 7, so they are passed
	 * straight to println. ALL (1) passes every check and NONE (8) passes none.
	 */
	public static final int 
		ALL = 1,
		VERBOSE = 2,
		DEBUG = 3,
		INFO = 4,
		WARN = 5,
		ERROR = 6,
		ASSERT = 7,
		NONE = 8;

	
	/**
	 * Appended to every tag. While it is unset it is null, and string concatenation then appends
	 * the text "null".
	 */
	public static String TAG_VERSION;
	
	/**
	 * Defaults to NONE, so nothing is logged until it is lowered. With level set to INFO (4), d()
	 * tests 4 <= 3 and stays silent, while w() tests 4 <= 5 and logs.
	 */
	public static int level = NONE;
	
	/**
	 * The Object overloads read object.getClass() only after the level check passes. A null object
	 * therefore throws NullPointerException only when the message would have been logged.
	 */
	public static void v(Object object, String message) {
		if(level<=VERBOSE) {
			android.util.Log.println(VERBOSE,
				object.getClass().getSimpleName()+TAG_VERSION, message);
		}
	}

	public static void v(String tag, String message) {
		if(level<=VERBOSE) {
			android.util.Log.println(VERBOSE, tag+TAG_VERSION, message);
		}
	}


	public static void d(Object object, String message) {
		if(level<=DEBUG) {
			android.util.Log.println(DEBUG,
					object.getClass().getSimpleName()+TAG_VERSION, message);
		}
	}

	public static void d(String tag, String message) {
		if(level<=DEBUG) {
			android.util.Log.println(DEBUG, tag+TAG_VERSION, message);
		}
	}

	
	public static void i(Object object, String message) {
		if(level<=INFO) {
			android.util.Log.println(INFO,
					object.getClass().getSimpleName()+TAG_VERSION, message);
		}
	}
	public static void i(String tag, String message) {
		if(level<=INFO) {
			android.util.Log.println(INFO, tag+TAG_VERSION, message);
		}
	}

	
	public static void w(Object object, String message) {
		if(level<=WARN) {
			android.util.Log.println(WARN,
					object.getClass().getSimpleName()+TAG_VERSION, message);
		}
	}

	public static void w(String tag, String message) {
		if(level<=WARN) {
			android.util.Log.println(WARN, tag+TAG_VERSION, message);
		}
	}
	
	
	public static void e(Object object, String message) {
		if(level<=ERROR) {
			android.util.Log.println(ERROR,
					object.getClass().getSimpleName()+TAG_VERSION, message);
		}
	}

	public static void e(String tag, String message) {
		if(level<=ERROR) {
			android.util.Log.println(ERROR, tag+TAG_VERSION, message);
		}
	}

	
	public static void a(Object object, String message) {
		if(level<=ASSERT) {
			android.util.Log.println(ASSERT,
				object.getClass().getSimpleName()+TAG_VERSION, message);
		}
	}
	
	public static void a(String tag, String message) {
		if(level<=ASSERT) {
			android.util.Log.println(ASSERT, tag+TAG_VERSION, message);
		}
	}

}
