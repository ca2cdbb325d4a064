/*
 * Writes SDK messages to the Android log at error or info level, all under one tag.
 */
package com.obmenia.sdk.log;

public class Log {
    private static final String TAG = "obmenia";

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
