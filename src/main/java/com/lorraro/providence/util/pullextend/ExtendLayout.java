package com.lorraro.providence.util.pullextend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of a part that PullExtendLayout pulls out: builds its view once, and turns each state into
 * onReset / onRefreshing / onArrivedListHeight.
 */
public abstract class ExtendLayout extends FrameLayout implements IExtendLayout {
    /** The view that onPull moves; set by bindView. */
    protected View childScrollView;
    /** Told of each state change when set. */
    public IExtendLayout.OnStateChangeListener stateLayout;
    private State state = State.RESET;

    public ExtendLayout(Context context) {
        this(context, null);
    }

    public ExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View container = createLoadingView(context, attrs);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindView(container);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case arrivedListHeight:
                onArrivedListHeight();
                break;
        }
    }

    /** Sets the height of the opened list; subclasses size their views to h. */
    public void restListSize(int h) {
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    protected abstract void bindView(View container);

    protected abstract void onReset();

    protected abstract void onRefreshing();

    protected abstract void onArrivedListHeight();
}
