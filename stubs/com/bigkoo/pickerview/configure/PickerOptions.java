// Stand-in for Android-PickerView's com.bigkoo.pickerview.configure.PickerOptions: what the builders collect.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnOptionsSelectListener optionsSelectListener;
    public boolean[] type = {true, true, true, true, true, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar startDate, endDate;
    public boolean yearsAgo20 = true;
    public String titleText = "", submitText = "确定", cancelText = "取消";
    public int submitColor = 0xFF057DFF, bgColor = 0xFFFFFFFF, textSizeContent = 18;
    public boolean[] cyclic = new boolean[3];
    public int[] selectOptions = new int[3];
    public boolean outSideCancelable = true, isDialog;
}
