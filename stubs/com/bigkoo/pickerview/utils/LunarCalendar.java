// Stand-in for Android-PickerView's com.bigkoo.pickerview.utils.LunarCalendar, computed with android.icu's
// ChineseCalendar. A lunar year is numbered by the solar year in which it starts.
package com.bigkoo.pickerview.utils;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class LunarCalendar {
    private LunarCalendar() {
    }

    private static long noon(int year, int month, int day) {
        Calendar g = Calendar.getInstance();
        g.clear();
        g.set(year, month - 1, day, 12, 0);
        return g.getTimeInMillis();
    }

    /** First day of the given month of lunar year (1 June always lies in the lunar year of the same number). */
    private static ChineseCalendar lunar(int year, int month, boolean isLeap, int day) {
        ChineseCalendar c = new ChineseCalendar();
        c.setTimeInMillis(noon(year, 6, 1));
        c.set(ChineseCalendar.MONTH, month - 1);
        c.set(ChineseCalendar.IS_LEAP_MONTH, isLeap ? 1 : 0);
        c.set(ChineseCalendar.DAY_OF_MONTH, day);
        return c;
    }

    /** Returns {lunarYear, lunarMonth (1-12), lunarDay, 1 if leap month else 0}. */
    public static int[] solarToLunar(int year, int month, int day) {
        ChineseCalendar c = new ChineseCalendar();
        c.setTimeInMillis(noon(year, month, day));
        int lunarMonth = c.get(ChineseCalendar.MONTH) + 1;
        return new int[]{lunarMonth > month ? year - 1 : year, lunarMonth, c.get(ChineseCalendar.DAY_OF_MONTH),
                c.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    /** Returns {year, month (1-12), day} of the solar date. */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        Calendar g = Calendar.getInstance();
        g.setTimeInMillis(lunar(year, month, isLeap, day).getTimeInMillis());
        return new int[]{g.get(Calendar.YEAR), g.get(Calendar.MONTH) + 1, g.get(Calendar.DAY_OF_MONTH)};
    }

    /** The months of a lunar year in order, each {month (1-12), 1 if leap else 0, number of days}. */
    public static List<int[]> months(int year) {
        List<int[]> months = new ArrayList<>();
        ChineseCalendar c = lunar(year, 1, false, 1);
        int ext = c.get(ChineseCalendar.EXTENDED_YEAR);
        while (c.get(ChineseCalendar.EXTENDED_YEAR) == ext) {
            months.add(new int[]{c.get(ChineseCalendar.MONTH) + 1, c.get(ChineseCalendar.IS_LEAP_MONTH),
                    c.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)});
            c.add(ChineseCalendar.MONTH, 1);
        }
        return months;
    }
}
