// Stand-in for the PickerView fork's OnTimeSelectListener: confirmed date (second date unused, null), the confirm
// view, and the calendar it was picked in ("阳历" solar or "农历" lunar).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, Date date2, View v, String calendarType);
}
