// Stand-in for the Easemob (Hyphenate) IM SDK 4.x log helper com.hyphenate.util.EMLog.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
