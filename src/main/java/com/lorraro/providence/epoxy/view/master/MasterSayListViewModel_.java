/*
 * Epoxy model that holds one MasterSayBean, five boolean display flags and a click callback for a
 * single MasterSayListView row, builds that view in code, and pushes the stored values into it
 * when bound. Each setter calls onMutation before writing, and handlePreBind and handlePostBind
 * check that nothing changed after the model was added to a controller. The two-argument bind
 * compares against the previously bound model and re-applies only the values that differ. equals
 * and hashCode cover the same state, but the listeners and the click callback count only by
 * whether they are set. After every bind, handlePostBind calls setData on the view.
 */
package com.lorraro.providence.epoxy.view.master;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MasterSayBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MasterSayListViewModel_ extends EpoxyModel<MasterSayListView> implements GeneratedModel<MasterSayListView>, MasterSayListViewModelBuilder {
    /**
     * The four listener slots stay null until set through onBind, onUnbind or the two visibility
     * setters; reset clears them again.
     */
    private OnModelBoundListener<MasterSayListViewModel_, MasterSayListView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<MasterSayListViewModel_, MasterSayListView> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<MasterSayListViewModel_, MasterSayListView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<MasterSayListViewModel_, MasterSayListView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Flags default to false and the bean and callback to null, which are the same values reset
     * restores.
     */
    private boolean isAcDetail_Boolean = false;
    private boolean showLine_Boolean = false;
    private boolean needReset_Boolean = false;
    private MasterSayBean bean_MasterSayBean = null;
    private boolean showTag_Boolean = false;
    private Function1<? super MasterSayBean, Unit> onClick_Function1_MasterSayBean_kotlin_Unit = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after super.addTo so that the model is already attached to the controller when
        // Epoxy starts watching it for later changes, which onMutation and the validate calls rely
        // on.
        addWithDebugValidation(controller);
    }

    @Override
    public MasterSayListView buildView(ViewGroup parent) {
        // The row fills the parent's width and wraps its content height, which matches getSpanSize
        // always taking the whole span.
        MasterSayListView v = new MasterSayListView(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final MasterSayListView object, final int position) {
        // Fails at this position if any setter ran between addTo and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(MasterSayListView object) {
        super.bind(object);
        // A full bind pushes every value in this order whether or not it changed; setData is
        // deferred to handlePostBind so it runs only after all six values are in place.
        object.needReset(needReset_Boolean);
        object.showTag(showTag_Boolean);
        object.setBean(bean_MasterSayBean);
        object.showLine(showLine_Boolean);
        object.isAcDetail(isAcDetail_Boolean);
        object.setOnClick(onClick_Function1_MasterSayBean_kotlin_Unit);
    }

    @Override
    public void bind(final MasterSayListView object, EpoxyModel previousModel) {
        // A null previous model or one of another class gives no values to diff against, so it
        // falls back to the full bind.
        if (!(previousModel instanceof MasterSayListViewModel_)) {
            bind(object);
            return;
        }
        MasterSayListViewModel_ that = (MasterSayListViewModel_) previousModel;
        super.bind(object);
        if (needReset_Boolean != that.needReset_Boolean) {
            object.needReset(needReset_Boolean);
        }
        if (showTag_Boolean != that.showTag_Boolean) {
            object.showTag(showTag_Boolean);
        }
        // Null-safe comparison through MasterSayBean.equals: both beans null means no call, while
        // a non-null bean against a null previous one makes equals false and setBean runs.
        if (bean_MasterSayBean != null ? !bean_MasterSayBean.equals(that.bean_MasterSayBean) : that.bean_MasterSayBean != null) {
            object.setBean(bean_MasterSayBean);
        }
        if (showLine_Boolean != that.showLine_Boolean) {
            object.showLine(showLine_Boolean);
        }
        if (isAcDetail_Boolean != that.isAcDetail_Boolean) {
            object.isAcDetail(isAcDetail_Boolean);
        }
        // Only nullness is compared here, so replacing one non-null callback with another non-null
        // callback does not call setOnClick during this partial bind.
        if ((onClick_Function1_MasterSayBean_kotlin_Unit == null) != (that.onClick_Function1_MasterSayBean_kotlin_Unit == null)) {
            object.setOnClick(onClick_Function1_MasterSayBean_kotlin_Unit);
        }
    }

    @Override
    public void handlePostBind(final MasterSayListView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The bound listener sees the view before the post-bind check and before setData.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Called after both full and partial binds.
        object.setData();
    }

    @Override
    public MasterSayListViewModel_ onBind(OnModelBoundListener<MasterSayListViewModel_, MasterSayListView> listener    ) {
        // onMutation runs before the field is written, so a change made after the model was added
        // is caught before any state is altered.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(MasterSayListView object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // Clearing the callback keeps a recycled view from holding on to this model's click
        // handler.
        object.setOnClick((Function1<? super MasterSayBean, Unit>) null);
    }

    @Override
    public MasterSayListViewModel_ onUnbind(OnModelUnboundListener<MasterSayListViewModel_, MasterSayListView> listener    ) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, final MasterSayListView object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            // The caller's listener runs first, then the base class handling.
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public MasterSayListViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MasterSayListViewModel_, MasterSayListView> listener    ) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final MasterSayListView object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public MasterSayListViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<MasterSayListViewModel_, MasterSayListView> listener    ) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public MasterSayListViewModel_ isAcDetail(boolean isAcDetail) {
        // Same pattern for every value setter: check the mutation, store the value, then return
        // this so calls can be chained.
        onMutation();
        this.isAcDetail_Boolean = isAcDetail;
        return this;
    }

    /**
     * Plain getters return the stored value without touching the view.
     */
    public boolean isAcDetail() {
        return isAcDetail_Boolean;
    }

    @Override
    public MasterSayListViewModel_ showLine(boolean showLine) {
        onMutation();
        this.showLine_Boolean = showLine;
        return this;
    }

    public boolean showLine() {
        return showLine_Boolean;
    }

    @Override
    public MasterSayListViewModel_ needReset(boolean needReset) {
        onMutation();
        this.needReset_Boolean = needReset;
        return this;
    }

    public boolean needReset() {
        return needReset_Boolean;
    }

    @Override
    public MasterSayListViewModel_ bean(MasterSayBean bean) {
        onMutation();
        this.bean_MasterSayBean = bean;
        return this;
    }

    public MasterSayBean bean() {
        return bean_MasterSayBean;
    }

    @Override
    public MasterSayListViewModel_ showTag(boolean showTag) {
        onMutation();
        this.showTag_Boolean = showTag;
        return this;
    }

    public boolean showTag() {
        return showTag_Boolean;
    }

    @Override
    public MasterSayListViewModel_ onClick(Function1<?   super MasterSayBean, Unit> onClick){
        onMutation();
        this.onClick_Function1_MasterSayBean_kotlin_Unit = onClick;
        return this;
    }

    public Function1<? super MasterSayBean, Unit> onClick() {
        return onClick_Function1_MasterSayBean_kotlin_Unit;
    }

    @Override
    public MasterSayListViewModel_ id(long id) {
        // Each id overload delegates to EpoxyModel and returns this model so it keeps the concrete
        // type for chaining.
        super.id(id);
        return this;
    }

    @Override
    public MasterSayListViewModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public MasterSayListViewModel_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public MasterSayListViewModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MasterSayListViewModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public MasterSayListViewModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public MasterSayListViewModel_ layout(int layoutRes) {
        // Always throws, because the view is built in buildView rather than inflated from a layout
        // resource.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public MasterSayListViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public MasterSayListViewModel_ show() {
        super.show();
        return this;
    }

    @Override
    public MasterSayListViewModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public MasterSayListViewModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning totalSpanCount makes the row cover the full width in a grid, e.g. all 3 spans
        // of a 3-span grid.
        return totalSpanCount;
    }

    @Override
    public MasterSayListViewModel_ reset() {
        // Clears every listener, flag, bean and callback back to its field default before the base
        // class resets its own state.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        isAcDetail_Boolean = false;
        showLine_Boolean = false;
        needReset_Boolean = false;
        bean_MasterSayBean = null;
        showTag_Boolean = false;
        onClick_Function1_MasterSayBean_kotlin_Unit = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MasterSayListViewModel_)) return false;
        // The base class comparison runs before any field of this class is checked.
        if (!super.equals(o)) return false;
        MasterSayListViewModel_ that = (MasterSayListViewModel_) o;
        // Listeners count only by presence, so two models with different non-null listeners still
        // compare equal.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (isAcDetail_Boolean != that.isAcDetail_Boolean) {
            return false;
        }
        if (showLine_Boolean != that.showLine_Boolean) {
            return false;
        }
        if (needReset_Boolean != that.needReset_Boolean) {
            return false;
        }
        if (bean_MasterSayBean != null ? !bean_MasterSayBean.equals(that.bean_MasterSayBean) : that.bean_MasterSayBean != null) {
            return false;
        }
        if (showTag_Boolean != that.showTag_Boolean) {
            return false;
        }
        if ((onClick_Function1_MasterSayBean_kotlin_Unit == null) != (that.onClick_Function1_MasterSayBean_kotlin_Unit == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each field folds in as result = 31 * result + part; listeners, flags and the callback
        // add 1 or 0, and only the bean adds its own hashCode, so two models that differ only in
        // bean usually hash apart.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (isAcDetail_Boolean ? 1 : 0);
        result = 31 * result + (showLine_Boolean ? 1 : 0);
        result = 31 * result + (needReset_Boolean ? 1 : 0);
        result = 31 * result + (bean_MasterSayBean != null ? bean_MasterSayBean.hashCode() : 0);
        result = 31 * result + (showTag_Boolean ? 1 : 0);
        result = 31 * result + (onClick_Function1_MasterSayBean_kotlin_Unit != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text leaves out the listeners and the click callback.
        return "MasterSayListViewModel_{" +
                "isAcDetail_Boolean=" + isAcDetail_Boolean +
                ", showLine_Boolean=" + showLine_Boolean +
                ", needReset_Boolean=" + needReset_Boolean +
                ", bean_MasterSayBean=" + bean_MasterSayBean +
                ", showTag_Boolean=" + showTag_Boolean +
                "}" + super.toString();
    }

    // Programmatic views have no layout resource, so a fixed view type is used.
    @Override
    protected int getViewType() {
        return 0;
    }
}
