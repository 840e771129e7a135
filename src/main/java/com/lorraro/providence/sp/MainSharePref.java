/*
 * Keeps small app flags in one private SharedPreferences file named main_pref, reached through
 * static methods. The file is opened lazily from the application context and cached. It stores
 * arbitrary strings, two dialog timestamps that default to 0, and two once-per-day markers. The
 * markers hold today's local date as yyyy-MM-dd and are checked by comparing that text with the
 * current date. Every write uses commit, which writes synchronously.
 */
package com.lorraro.providence.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainSharePref {
    /**
     * Created on the first call to getSharedPreferences and reused after that.
     */
    private static SharedPreferences mSharedPreferences;

    private static final  String SETTING_PREF_NAME = "main_pref";
    private static final String KEY_BIRTHDAY_DIALOG_SHOW_TIME = "birthday_dialog_show_time";
    private static final String KEY_YEARLY_DIALOG_SHOW_TIME = "yearly_dialog_show_time";
    private static final String KEY_FIND_MASTER_MODAL_SHOW_DAY = "find_master_modal_show_day";
    private static final String KEY_SYSTEM_CONFIG_REFRESH_DAY = "system_config_refresh_day";

    private static SharedPreferences getSharedPreferences() {
        if (mSharedPreferences == null) {
            mSharedPreferences = Utils.getApp().getSharedPreferences(SETTING_PREF_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    public static String getString(String key) {
        // An empty or null key returns null without a lookup, and a key that was never stored also
        // returns null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String value = getSharedPreferences().getString(key, null);
        return value;
    }

    public static void putString(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        // A non-empty value is round-tripped through UTF-8 bytes, while a null or empty value is
        // stored as given. Putting null removes the key.
        if (!TextUtils.isEmpty(value)) {
            value = new String(value.getBytes(Charset.forName("UTF-8")), Charset.forName("UTF-8"));
        }
        // commit returns whether the write succeeded, and that result is ignored here.
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * 生日弹窗显示时间
     */
    public static long getLastBirthDayDialogShowTime() {
        // Returns 0 when no time has been saved yet.
        long l = getSharedPreferences().getLong(KEY_BIRTHDAY_DIALOG_SHOW_TIME, 0);
        return l;
    }

    public static void setLastBirthDayDialogShowTime(long time) {
        getSharedPreferences().edit().putLong(KEY_BIRTHDAY_DIALOG_SHOW_TIME, time).commit();
    }

    /**
     * 年度弹窗显示时间
     */
    public static long getLastYearlyDialogShowTime() {
        return getSharedPreferences().getLong(KEY_YEARLY_DIALOG_SHOW_TIME, 0);
    }

    public static void setLastYearlyDialogShowTime(long time) {
        getSharedPreferences().edit().putLong(KEY_YEARLY_DIALOG_SHOW_TIME, time).commit();
    }

    /**
     * 找大师弹窗当日是否显示
     */
    public static boolean hasShownFindMasterModalToday() {
        String todayDate = getSharedPreferences().getString(
                KEY_FIND_MASTER_MODAL_SHOW_DAY,
                ""
        );
        // The default "" never matches a formatted date, so this returns false before the first
        // mark. Once the local date changes, it returns false again.
        return getTodayDateString().equals(todayDate);
    }

    /**
     * 记录找大师弹窗当日已显示
     */
    public static void markFindMasterModalShownToday() {
        // Overwrites any earlier date, so only the most recent day is kept.
        getSharedPreferences().edit().putString(
                KEY_FIND_MASTER_MODAL_SHOW_DAY,
                getTodayDateString()
        ).commit();
    }

    /**
     * 系统配置当日是否已刷新
     */
    public static boolean hasSystemConfigRefreshedToday() {
        String todayDate = getSharedPreferences().getString(
                KEY_SYSTEM_CONFIG_REFRESH_DAY,
                ""
        );
        return getTodayDateString().equals(todayDate);
    }

    /**
     * 系统配置刷新后记录当天日期
     */
    public static void markSystemConfigRefreshedToday() {
        getSharedPreferences().edit().putString(
                KEY_SYSTEM_CONFIG_REFRESH_DAY,
                getTodayDateString()
        ).commit();
    }

    private static String getTodayDateString() {
        // The date uses the device's default time zone and locale, so a new day starts at local
        // midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date());
    }
}
