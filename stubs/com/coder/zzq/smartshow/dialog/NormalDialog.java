// Stand-in for SmartShow's com.coder.zzq.smartshow.dialog.NormalDialog: an AppCompatDialog built lazily in the
// activity it is shown in, from the subclass's content layout, width and settings.
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import com.coder.zzq.toolkit.Utils;

public abstract class NormalDialog<D extends NormalDialog> {
    protected AppCompatDialog mNestedDialog;
    protected View mContentView;
    private int windowBackground;
    private boolean cancelable = true;
    private boolean cancelableOnTouchOutside = true;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;

    protected abstract int provideContentLayout();

    protected int provideDialogWidth() {
        return Utils.screenWidth() * 4 / 5;
    }

    protected int provideDialogStyle() {
        return 0;
    }

    protected void initView(AppCompatDialog dialog, View contentView) {
    }

    protected AppCompatDialog createDialog(Activity activity) {
        AppCompatDialog dialog = new AppCompatDialog(activity, provideDialogStyle());
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = LayoutInflater.from(dialog.getContext()).inflate(provideContentLayout(), null);
        initView(dialog, mContentView);
        applySetting(dialog);
        dialog.setContentView(mContentView);
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(provideDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    protected void applySetting(AppCompatDialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            if (windowBackground != 0) {
                window.setBackgroundDrawableResource(windowBackground);
            } else {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.WHITE);
                bg.setCornerRadius(8 * dialog.getContext().getResources().getDisplayMetrics().density);
                window.setBackgroundDrawable(bg);
            }
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && cancelableOnTouchOutside);
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnShowListener(showListener);
    }

    @SuppressWarnings("unchecked")
    private D self() {
        if (mNestedDialog != null) applySetting(mNestedDialog);
        return (D) this;
    }

    public D windowBackground(int drawableRes) {
        windowBackground = drawableRes;
        return self();
    }

    public D cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public D cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return self();
    }

    public D dialogDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return self();
    }

    public D dialogShowListener(DialogInterface.OnShowListener listener) {
        showListener = listener;
        return self();
    }

    public boolean showInActivity(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        if (mNestedDialog == null || mNestedDialog.getOwnerActivity() != activity) {
            AppCompatDialog dialog = createDialog(activity);
            dialog.setOwnerActivity(activity);
            mNestedDialog = dialog;
        }
        if (!mNestedDialog.isShowing()) mNestedDialog.show();
        return true;
    }

    public boolean showInFragment(Fragment fragment) {
        return fragment != null && fragment.isAdded() && showInActivity(fragment.getActivity());
    }

    public boolean dismiss() {
        if (mNestedDialog == null || !mNestedDialog.isShowing()) return false;
        mNestedDialog.dismiss();
        return true;
    }

    public boolean isShowing() {
        return mNestedDialog != null && mNestedDialog.isShowing();
    }
}
