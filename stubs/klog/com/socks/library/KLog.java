// Stand-in for com.socks.library.KLog (KLog library): hands log lines on to android.util.Log.
package com.socks.library;

import android.util.Log;

public class KLog {

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
