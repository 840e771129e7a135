// Stand-in for the PickerView fork's OnTimeSelectChangeListener: the date the wheels show after each change.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date, Date date2);
}
