// Stand-in for the PickerView fork's com.bigkoo.pickerview.builder.TimeUtils.
package com.bigkoo.pickerview.builder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TimeUtils {
    private static final ThreadLocal<Map<String, SimpleDateFormat>> FORMATS = ThreadLocal.withInitial(HashMap::new);

    private TimeUtils() {
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        Map<String, SimpleDateFormat> map = FORMATS.get();
        SimpleDateFormat f = map.get(pattern);
        if (f == null) map.put(pattern, f = new SimpleDateFormat(pattern, Locale.getDefault()));
        return f;
    }
}
