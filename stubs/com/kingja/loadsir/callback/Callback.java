// Stand-in for LoadSir's com.kingja.loadsir.callback.Callback: one state page (loading, empty, ...) shown over a target.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;

    protected abstract int onCreateView();

    protected View onBuildView(Context context) {
        return null;
    }

    /** Returns true when the callback handles the click itself and the reload listener is not called. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    protected void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    public final View getRootView(final Context context, final OnReloadListener listener) {
        if (rootView != null) return rootView;
        View v = onBuildView(context);
        rootView = v != null ? v : LayoutInflater.from(context).inflate(onCreateView(), null);
        rootView.setOnClickListener(view -> {
            if (onReloadEvent(context, rootView)) return;
            if (listener != null) listener.onReload(view);
        });
        onViewCreate(context, rootView);
        return rootView;
    }
}
