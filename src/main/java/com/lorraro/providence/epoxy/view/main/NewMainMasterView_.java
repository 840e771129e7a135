/*
 * Wraps the NewMainMasterView Epoxy model in a chainable builder API. Each setter calls onMutation
 * before storing its value and returns this, so a controller can configure and add the model in
 * one expression. Epoxy drives the lifecycle: addTo registers the model, handlePreBind and
 * handlePostBind check that its state has not changed since it was added, and the bind, unbind and
 * visibility hooks forward to optional listeners. equals and hashCode decide when Epoxy rebinds
 * the view, and reset returns every field to its default so the instance can be reused.
 */
package com.lorraro.providence.epoxy.view.main;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MainBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NewMainMasterView_ extends NewMainMasterView implements GeneratedModel<NewMainMasterView.MyHolder>, NewMainMasterViewBuilder {

    /**
     * Optional callbacks set through the matching builder methods; each stays null until set, and
     * only whether it is null takes part in equals and hashCode.
     */
    private OnModelBoundListener<NewMainMasterView_, NewMainMasterView.MyHolder> onBindListener;
    private OnModelUnboundListener<NewMainMasterView_, NewMainMasterView.MyHolder> onUnbindListener;
    private OnModelVisibilityStateChangedListener<NewMainMasterView_, NewMainMasterView.MyHolder> onVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<NewMainMasterView_, NewMainMasterView.MyHolder> onVisibilityChangedListener;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after the parent registration so Epoxy can record the model's state at add time;
        // the later validation checks compare against that record.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, MyHolder object, final int position) {
        // Checked before binding, so a change made after addTo, which the diff would not see,
        // fails with this message instead of showing stale data.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(MyHolder object, int position) {
        // The listener runs before the check below, so any change the listener makes to the model
        // is also caught.
        if (onBindListener != null) {
            onBindListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Registers a listener that is called after this model has been bound.
     */
    public NewMainMasterView_ onBind(OnModelBoundListener<NewMainMasterView_, NewMainMasterView.MyHolder> listener) {
        // Reports the change so Epoxy can reject it if the model was already added to a
        // controller; every setter below takes the same step before writing its field.
        onMutation();
        this.onBindListener = listener;
        return this;
    }

    @Override
    public void unbind(MyHolder object) {
        // The parent cleanup runs first, so the listener sees the holder after it has been
        // unbound.
        super.unbind(object);
        if (onUnbindListener != null) {
            onUnbindListener.onModelUnbound(this, object);
        }
    }

    /**
     * Registers a listener that is called after this model has been unbound.
     */
    public NewMainMasterView_ onUnbind(OnModelUnboundListener<NewMainMasterView_, NewMainMasterView.MyHolder> listener) {
        onMutation();
        this.onUnbindListener = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, MyHolder object) {
        // The listener hears of the new state before the parent handles it; onVisibilityChanged
        // below uses the same order.
        if (onVisibilityStateChangedListener != null) {
            onVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * Registers a listener that is called when this model's visibility state changes.
     */
    public NewMainMasterView_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<NewMainMasterView_, NewMainMasterView.MyHolder> listener) {
        onMutation();
        this.onVisibilityStateChangedListener = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
            int visibleWidth, MyHolder object) {
        if (onVisibilityChangedListener != null) {
            onVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth,
                    visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    /**
     * Registers a listener that is called when this model's visibility changes.
     */
    public NewMainMasterView_ onVisibilityChanged(
            OnModelVisibilityChangedListener<NewMainMasterView_, NewMainMasterView.MyHolder> listener) {
        onMutation();
        this.onVisibilityChangedListener = listener;
        return this;
    }

    @Override
    public NewMainMasterView_ click(
            Function1<? super String, Unit> click) {
        onMutation();
        // The click function is stored by the parent through its setter, while sBean is written
        // directly into the inherited field.
        super.setClick(click);
        return this;
    }

    public Function1<? super String, Unit> click() {
        return super.getClick();
    }

    @Override
    public NewMainMasterView_ sBean(List<MainBean.MasterBean> sBean) {
        onMutation();
        this.sBean = sBean;
        return this;
    }

    public List<MainBean.MasterBean> sBean() {
        return this.sBean;
    }

    @Override
    public NewMainMasterView_ needHideCommentView(
            boolean needHideCommentView) {
        onMutation();
        super.setNeedHideCommentView(needHideCommentView);
        return this;
    }

    public boolean needHideCommentView() {
        return super.getNeedHideCommentView();
    }

    @Override
    public NewMainMasterView_ id(long id) {
        // Each id overload only narrows the return type to this class so chaining can continue;
        // the id itself is computed by the parent.
        super.id(id);
        return this;
    }

    @Override
    public NewMainMasterView_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public NewMainMasterView_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public NewMainMasterView_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public NewMainMasterView_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public NewMainMasterView_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public NewMainMasterView_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public NewMainMasterView_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public NewMainMasterView_ show() {
        super.show();
        return this;
    }

    @Override
    public NewMainMasterView_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public NewMainMasterView_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected MyHolder createNewHolder(ViewParent parent) {
        // Creates one new holder for each created view; its layout comes from getDefaultLayout
        // unless layout(int) was called.
        return new MyHolder();
    }

    @Override
    public NewMainMasterView_ reset() {
        // Every field goes back to its default: the listeners, click and sBean to null, and
        // needHideCommentView to false. The parent reset then clears id, layout and the other base
        // settings.
        onBindListener = null;
        onUnbindListener = null;
        onVisibilityStateChangedListener = null;
        onVisibilityChangedListener = null;
        super.setClick(null);
        this.sBean = null;
        super.setNeedHideCommentView(false);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NewMainMasterView_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NewMainMasterView_ that = (NewMainMasterView_) o;
        // Listeners count only by whether they are set, so replacing one non-null listener with
        // another keeps the models equal. A new lambda alone therefore does not make Epoxy rebind
        // the view.
        if ((onBindListener == null) != (that.onBindListener == null)) {
            return false;
        }
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
        }
        if ((onVisibilityStateChangedListener == null)
                != (that.onVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
        }
        if ((getClick() == null) != (that.getClick() == null)) {
            return false;
        }
        // sBean is compared by list content, so a new list with equal elements keeps the models
        // equal; two null lists are also equal.
        if (sBean != null ? !sBean.equals(that.sBean) : that.sBean != null) {
            return false;
        }
        return getNeedHideCommentView() == that.getNeedHideCommentView();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, adding 1 or 0 for each listener and for click depending
        // on whether it is set. For example, with only onBind set, the first step gives 31 * base
        // + 1.
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (getClick() != null ? 1 : 0);
        result = 31 * result + (sBean != null ? sBean.hashCode() : 0);
        result = 31 * result + (getNeedHideCommentView() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The listeners and click are left out, because only their presence is tracked.
        return "NewMainMasterView_{"
                + "sBean=" + sBean
                + ", needHideCommentView=" + getNeedHideCommentView()
                + "}" + super.toString();
    }

    @Override
    protected int getDefaultLayout() {
        // Used as the layout whenever layout(int) is never called.
        return com.lorraro.providence.R.layout.new_main_master_view;
    }
}
