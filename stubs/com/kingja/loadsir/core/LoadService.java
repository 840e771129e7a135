// Stand-in for LoadSir's com.kingja.loadsir.core.LoadService: puts the target inside a LoadLayout (a frame) and
// swaps between the target (success) and callback pages.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService<T> {
    private final FrameLayout loadLayout;
    private final View successView;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private Class<? extends Callback> current;

    LoadService(Object target, Callback.OnReloadListener onReloadListener, LoadSir loadSir) {
        this.onReloadListener = onReloadListener;
        View content;
        if (target instanceof Activity) {
            ViewGroup parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
        } else {
            throw new IllegalArgumentException("The target must be within Activity, Fragment, View.");
        }
        Context context = content.getContext();
        successView = content;
        loadLayout = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            parent.removeView(content);
            parent.addView(loadLayout, index, lp);
        }
        loadLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (Class<? extends Callback> c : loadSir.callbacks) callback(c);
        if (loadSir.defaultCallback != null) showCallback(loadSir.defaultCallback);
    }

    private Callback callback(Class<? extends Callback> clazz) {
        Callback cb = callbacks.get(clazz);
        if (cb == null) {
            try {
                java.lang.reflect.Constructor<? extends Callback> c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                cb = c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Callback needs a no-argument constructor: " + clazz, e);
            }
            callbacks.put(clazz, cb);
        }
        return cb;
    }

    public void showSuccess() {
        show(null);
    }

    public void showCallback(Class<? extends Callback> callback) {
        if (callback == null) throw new IllegalArgumentException("The Callback must not be null");
        show(callback);
    }

    private void show(final Class<? extends Callback> clazz) {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            loadLayout.post(() -> show(clazz));
            return;
        }
        if (clazz == current) return;
        if (current != null) {
            Callback old = callbacks.get(current);
            loadLayout.removeView(old.getRootView(loadLayout.getContext(), onReloadListener));
            old.onDetach();
        }
        current = clazz;
        successView.setVisibility(clazz == null ? View.VISIBLE : View.INVISIBLE);
        if (clazz == null) return;
        // An unregistered callback class is built here by reflection; LoadSir instead throws
        // IllegalArgumentException when shown a callback that was never added.
        Callback cb = callback(clazz);
        View page = cb.getRootView(loadLayout.getContext(), onReloadListener);
        if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
        loadLayout.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cb.onAttach(loadLayout.getContext(), page);
    }

    /**
     * Gives null while the target is shown, where LoadSir reports SuccessCallback.class after
     * showSuccess.
     */
    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }
}
