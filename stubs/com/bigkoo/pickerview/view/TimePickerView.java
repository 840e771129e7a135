// Stand-in for the PickerView fork's com.bigkoo.pickerview.view.TimePickerView: year..second wheels (as setType
// shows them) in the solar or the lunar calendar, a solar/lunar switch and a "forgot the hour" box unless
// pureTimeSelect(true); the picked date is always reported as a solar Date.
package com.bigkoo.pickerview.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.utils.LunarCalendar;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start, end, date;
    private final LinearLayout modeRow;
    private final TextView solarTab, lunarTab;
    private final CheckBox forgetBox;
    private boolean lunar;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : at(1900, 1, 1, 0, 0, 0);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : at(2100, 12, 31, 23, 59, 59);
        date = Calendar.getInstance();
        if (options.yearsAgo20) date.add(Calendar.YEAR, -20);
        modeRow = new LinearLayout(context);
        modeRow.setPadding(dp(8), 0, dp(8), 0);
        solarTab = text("阳历", Color.BLACK);
        lunarTab = text("农历", Color.BLACK);
        forgetBox = new CheckBox(context);
        forgetBox.setText("忘记时辰");
        modeRow.addView(solarTab);
        modeRow.addView(lunarTab);
        modeRow.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        modeRow.addView(forgetBox);
        root.addView(modeRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        solarTab.setOnClickListener(v -> setLunar(false));
        lunarTab.setOnClickListener(v -> setLunar(true));
        forgetBox.setOnCheckedChangeListener((b, checked) -> refresh());
        for (int i = 0; i < 6; i++) {
            wheels[i] = wheel("", false);
            wheels[i].setOnItemSelectedListener(index -> onWheelChanged());
        }
        finishLayout();
        setLunar(false);
    }

    private static Calendar at(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min, s);
        return c;
    }

    private void setLunar(boolean lunar) {
        this.lunar = lunar;
        solarTab.setTextColor(lunar ? Color.GRAY : options.submitColor);
        lunarTab.setTextColor(lunar ? options.submitColor : Color.GRAY);
        clampAndRefresh();
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(String.valueOf(i));
        return list;
    }

    private static String lunarDay(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return DAY_TENS[day / 10] + DIGITS[day % 10];
    }

    private void fill(int index, List<String> items, int selected, String label) {
        wheels[index].setLabel(label);
        wheels[index].setAdapter(new ArrayWheelAdapter<>(items));
        wheels[index].setCurrentItem(selected);
    }

    /** Shows date on the wheels of the current calendar. */
    private void refresh() {
        boolean forget = forgetBox.isChecked();
        for (int i = 0; i < 6; i++)
            wheels[i].setVisibility(options.type[i] && !(forget && i >= 3) ? View.VISIBLE : View.GONE);
        String[] l = options.labels;
        if (lunar) {
            int[] ld = LunarCalendar.solarToLunar(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
            int first = LunarCalendar.solarToLunar(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH))[0];
            int last = LunarCalendar.solarToLunar(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH))[0];
            fill(0, numbers(first, last), ld[0] - first, l[0]);
            List<String> months = new ArrayList<>();
            int selectedMonth = 0, days = 30;
            List<int[]> ms = LunarCalendar.months(ld[0]);
            for (int i = 0; i < ms.size(); i++) {
                int[] m = ms.get(i);
                months.add((m[1] == 1 ? "闰" : "") + MONTHS[m[0] - 1]);
                if (m[0] == ld[1] && m[1] == ld[3]) {
                    selectedMonth = i;
                    days = m[2];
                }
            }
            fill(1, months, selectedMonth, "");
            List<String> dayNames = new ArrayList<>();
            for (int d = 1; d <= days; d++) dayNames.add(lunarDay(d));
            fill(2, dayNames, ld[2] - 1, "");
        } else {
            fill(0, numbers(start.get(Calendar.YEAR), end.get(Calendar.YEAR)), date.get(Calendar.YEAR) - start.get(Calendar.YEAR), l[0]);
            fill(1, numbers(1, 12), date.get(Calendar.MONTH), l[1]);
            fill(2, numbers(1, date.getActualMaximum(Calendar.DAY_OF_MONTH)), date.get(Calendar.DAY_OF_MONTH) - 1, l[2]);
        }
        fill(3, numbers(0, 23), date.get(Calendar.HOUR_OF_DAY), l[3]);
        fill(4, numbers(0, 59), date.get(Calendar.MINUTE), l[4]);
        fill(5, numbers(0, 59), date.get(Calendar.SECOND), l[5]);
    }

    private int item(int index) {
        return Integer.parseInt((String) wheels[index].getAdapter().getItem(wheels[index].getCurrentItem()));
    }

    private void onWheelChanged() {
        int y, m, d;
        if (lunar) {
            int ly = item(0);
            List<int[]> ms = LunarCalendar.months(ly);
            int[] month = ms.get(Math.min(wheels[1].getCurrentItem(), ms.size() - 1));
            int[] solar = LunarCalendar.lunarToSolar(ly, month[0], Math.min(wheels[2].getCurrentItem() + 1, month[2]), month[1] == 1);
            y = solar[0];
            m = solar[1];
            d = solar[2];
        } else {
            y = item(0);
            m = item(1);
            d = Math.min(item(2), at(y, m, 1, 0, 0, 0).getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        date.setTimeInMillis(at(y, m, d, item(3), item(4), item(5)).getTimeInMillis());
        clampAndRefresh();
        if (options.timeSelectChangeListener != null) options.timeSelectChangeListener.onTimeSelectChanged(date.getTime(), null);
    }

    private void clampAndRefresh() {
        if (date.before(start)) date.setTimeInMillis(start.getTimeInMillis());
        if (date.after(end)) date.setTimeInMillis(end.getTimeInMillis());
        refresh();
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis((calendar != null ? calendar : Calendar.getInstance()).getTimeInMillis());
        clampAndRefresh();
    }

    public boolean isLunarCalendar() {
        return lunar;
    }

    public boolean forgetHour() {
        return forgetBox.isChecked();
    }

    /** true keeps to plain solar date and time: no calendar switch and no "forgot the hour" box. */
    public void pureTimeSelect(boolean pure) {
        modeRow.setVisibility(pure ? View.GONE : View.VISIBLE);
        if (pure) {
            forgetBox.setChecked(false);
            if (lunar) setLunar(false);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (options.timeSelectListener != null)
            options.timeSelectListener.onTimeSelect(date.getTime(), null, v, lunar ? "农历" : "阳历");
    }
}
