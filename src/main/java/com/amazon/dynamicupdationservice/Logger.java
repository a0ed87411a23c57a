/*
 * Thin static wrappers over android.util.Log at info, debug and error level, package-private so
 * only this package calls them. The Throwable overload passes the exception on so its stack trace
 * is logged.
 */
package com.amazon.dynamicupdationservice;

import android.util.Log;

/**
 * The app's logger. Every message goes to android.util.Log under the caller's tag.
 */
public class Logger {

    static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
