// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.BasePickerView: a dialog with cancel, title and
// confirm above a row of wheels, built in code.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    protected final PickerOptions options;
    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout root;
    protected final LinearLayout wheelsRow;
    protected final TextView tvTitle, btnSubmit, btnCancel;

    BasePickerView(PickerOptions options) {
        this.options = options;
        context = options.context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        btnCancel = text(options.cancelText, 0xFF057DFF);
        tvTitle = text(options.titleText, Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        btnSubmit = text(options.submitText, options.submitColor);
        bar.addView(btnCancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(btnSubmit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        wheelsRow = new LinearLayout(context);
        wheelsRow.setBackgroundColor(options.bgColor);
        wheelsRow.setPadding(dp(8), dp(8), dp(8), dp(8));
        // Unlike the library, this stub always shows the picker in a Dialog. The library uses a
        // dialog only when isDialog is set; otherwise it adds the picker to the activity's decor
        // view and slides it in and out with animations.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
    }

    /** Adds the wheel row last and puts everything in the dialog window. */
    protected void finishLayout() {
        root.addView(wheelsRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected void onSubmit(View v) {
    }

    protected int dp(float v) {
        return Math.round(v * context.getResources().getDisplayMetrics().density);
    }

    protected TextView text(String s, int color) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(16);
        t.setPadding(dp(16), dp(8), dp(16), dp(8));
        return t;
    }

    protected WheelView wheel(String label, boolean cyclic) {
        WheelView w = new WheelView(context);
        w.setLabel(label);
        w.setCyclic(cyclic);
        w.setTextSize(options.textSizeContent);
        wheelsRow.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return w;
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
