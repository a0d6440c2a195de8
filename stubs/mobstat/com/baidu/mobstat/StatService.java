// Stand-in for com.baidu.mobstat.StatService (Baidu mobile statistics SDK): sends nothing; it only
// records which screens were resumed and paused, in order.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    /** The last events in order, e.g. "onResume:MultiKActivity". */
    static final List<String> events = new ArrayList<>();

    public static void onResume(Context context) {
        record("onResume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause:" + context.getClass().getSimpleName());
    }

    private static synchronized void record(String event) {
        if (events.size() >= 100) events.remove(0);
        events.add(event);
    }
}
