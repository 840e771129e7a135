// Stand-in for SmartShow's com.coder.zzq.toolkit.Utils: screen width and inflation with the application context.
package com.coder.zzq.toolkit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class Utils {
    private Utils() {
    }

    public static int screenWidth() {
        return com.blankj.utilcode.util.Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(com.blankj.utilcode.util.Utils.getApp()).inflate(layoutId, parent, parent != null);
    }
}
