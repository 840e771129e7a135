/*
 * Holds the settings for one MasterTabLayoutView row in an Epoxy list: a reset status number, four
 * hide flags and a click callback that takes an Integer. Each chained setter calls onMutation and
 * then stores its value. bind pushes the values onto the view, either all at once or, when the
 * previous model is of this class, only the ones that differ. Lifecycle hooks run the optional
 * bound, unbound and visibility listeners. equals and hashCode compare values but check only
 * whether each listener is present, and Epoxy uses them to decide whether a row needs rebinding.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The row always spans the full grid width and builds its view in code, so every layout-resource
 * path throws.
 */
public class MasterTabLayoutViewModel_ extends EpoxyModel<MasterTabLayoutView> implements GeneratedModel<MasterTabLayoutView>, MasterTabLayoutViewModelBuilder {
    /**
     * These four listeners count only by whether they are null in equals and hashCode, so swapping
     * one non-null listener for another does not make the model look changed.
     */
    private OnModelBoundListener<MasterTabLayoutViewModel_, MasterTabLayoutView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<MasterTabLayoutViewModel_, MasterTabLayoutView> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<MasterTabLayoutViewModel_, MasterTabLayoutView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<MasterTabLayoutViewModel_, MasterTabLayoutView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * These defaults are the same values that reset restores, so a reset model is equal to a
     * freshly built one.
     */
    private int resetStatus_Int = 0;
    private boolean hideQa_Boolean = false;
    private boolean hideMasterButton_Boolean = false;
    private boolean hideClassButton_Boolean = false;
    private boolean hideQualification_Boolean = false;
    /**
     * Only whether this is null counts in equals, hashCode and the partial bind, so replacing one
     * non-null lambda with another is not pushed to the view by that path.
     */
    private Function1<? super Integer, Unit> onClickListener_Function1 = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Adds the model to the controller and, when debug validation is on, records its state so
        // the checks in handlePreBind and handlePostBind can detect later changes.
        addWithDebugValidation(controller);
    }

    @Override
    public boolean shouldSaveViewState() {
        // Asks Epoxy to save and restore this row's view state, which Epoxy keys by the model id,
        // so the id should stay stable between builds.
        return true;
    }

    @Override
    public MasterTabLayoutView buildView(ViewGroup parent) {
        MasterTabLayoutView view = new MasterTabLayoutView(parent.getContext());
        // No layout resource supplies params, so they are set here: full parent width and content
        // height.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams.MATCH_PARENT), ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final MasterTabLayoutView view, final int position) {
        // Calling a setter after addTo but before binding changes the state recorded at add time,
        // and this check reports the change along with the position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(MasterTabLayoutView view) {
        super.bind(view);
        // A full bind applies every property, so a recycled view keeps nothing from the model it
        // showed before.
        view.hideClassButton(hideClassButton_Boolean);
        view.hideQualification(hideQualification_Boolean);
        view.setResetStatus(resetStatus_Int);
        view.hideMasterButton(hideMasterButton_Boolean);
        view.hideQa(hideQa_Boolean);
        view.onClickListener(onClickListener_Function1);
    }

    @Override
    public void bind(MasterTabLayoutView view, EpoxyModel previousModel) {
        // A null previous model, or one of another class, gives no baseline to diff against, so
        // every property is applied.
        if (!(previousModel instanceof MasterTabLayoutViewModel_)) {
            bind(view);
            return;
        }
        MasterTabLayoutViewModel_ that = (MasterTabLayoutViewModel_) previousModel;
        // Calls super.bind instead of bind(view) so that only the properties that differ below are
        // pushed to the view.
        super.bind(view);
        if (hideClassButton_Boolean != that.hideClassButton_Boolean) {
            view.hideClassButton(hideClassButton_Boolean);
        }
        if (hideQualification_Boolean != that.hideQualification_Boolean) {
            view.hideQualification(hideQualification_Boolean);
        }
        if (resetStatus_Int != that.resetStatus_Int) {
            view.setResetStatus(resetStatus_Int);
        }
        if (hideMasterButton_Boolean != that.hideMasterButton_Boolean) {
            view.hideMasterButton(hideMasterButton_Boolean);
        }
        if (hideQa_Boolean != that.hideQa_Boolean) {
            view.hideQa(hideQa_Boolean);
        }
        // Compares only null-ness: old null and new lambda pushes the lambda, but old lambda A and
        // new lambda B are both non-null, so the view keeps A.
        if ((onClickListener_Function1 == null) != (that.onClickListener_Function1 == null)) {
            view.onClickListener(onClickListener_Function1);
        }
    }

    @Override
    public void handlePostBind(final MasterTabLayoutView object, int position) {
        // The bound listener runs before the second check, so a listener that mutates this model
        // makes that check fail.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public MasterTabLayoutViewModel_ onBind(OnModelBoundListener<MasterTabLayoutViewModel_, MasterTabLayoutView> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(MasterTabLayoutView view) {
        super.unbind(view);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
        }
        // Clears the click callback so a recycled view does not keep calling back into this
        // model's lambda.
        view.onClickListener(null);
    }

    @Override
    public MasterTabLayoutViewModel_ onUnbind(OnModelUnboundListener<MasterTabLayoutViewModel_, MasterTabLayoutView> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, MasterTabLayoutView view) {
        // Both visibility hooks notify the listener first and then hand the call to the base
        // class.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    public MasterTabLayoutViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MasterTabLayoutViewModel_, MasterTabLayoutView> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleWidth, int visibleHeight, MasterTabLayoutView view) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight, view);
    }

    @Override
    public MasterTabLayoutViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<MasterTabLayoutViewModel_, MasterTabLayoutView> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always takes the whole row, for example 3 of 3 spans, unless a spanSizeOverride callback
        // is set.
        return totalSpanCount;
    }

    @Override
    public MasterTabLayoutViewModel_ resetStatus(int resetStatus) {
        // onMutation runs before the store in every setter, so Epoxy can reject the change when
        // the model is already added and validation is on.
        onMutation();
        this.resetStatus_Int = resetStatus;
        return this;
    }

    public int resetStatus() {
        return resetStatus_Int;
    }

    @Override
    public MasterTabLayoutViewModel_ hideQa(boolean hideQa) {
        onMutation();
        this.hideQa_Boolean = hideQa;
        return this;
    }

    public boolean hideQa() {
        return hideQa_Boolean;
    }

    @Override
    public MasterTabLayoutViewModel_ hideMasterButton(boolean hideMasterButton) {
        onMutation();
        this.hideMasterButton_Boolean = hideMasterButton;
        return this;
    }

    public boolean hideMasterButton() {
        return hideMasterButton_Boolean;
    }

    @Override
    public MasterTabLayoutViewModel_ hideClassButton(boolean hideClassButton) {
        onMutation();
        this.hideClassButton_Boolean = hideClassButton;
        return this;
    }

    public boolean hideClassButton() {
        return hideClassButton_Boolean;
    }

    @Override
    public MasterTabLayoutViewModel_ hideQualification(boolean hideQualification) {
        onMutation();
        this.hideQualification_Boolean = hideQualification;
        return this;
    }

    public boolean hideQualification() {
        return hideQualification_Boolean;
    }

    @Override
    public MasterTabLayoutViewModel_ onClickListener(Function1<? super Integer, Unit> onClickListener) {
        onMutation();
        this.onClickListener_Function1 = onClickListener;
        return this;
    }

    public Function1<? super Integer, Unit> onClickListener() {
        return onClickListener_Function1;
    }

    @Override
    protected int getViewType() {
        // Overridden because the default view type comes from getLayout, which would end in
        // getDefaultLayout and throw for this programmatic view.
        return 0;
    }

    @Override
    public MasterTabLayoutViewModel_ id(long id) {
        // Each id overload only narrows the return type to this class so calls can be chained.
        super.id(id);
        return this;
    }

    @Override
    public MasterTabLayoutViewModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public MasterTabLayoutViewModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public MasterTabLayoutViewModel_ id(CharSequence key1) {
        super.id(key1);
        return this;
    }

    @Override
    public MasterTabLayoutViewModel_ id(CharSequence key1, CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public MasterTabLayoutViewModel_ id(CharSequence key1, long id1) {
        super.id(key1, id1);
        return this;
    }

    @Override
    public MasterTabLayoutViewModel_ layout(int res) {
        // Programmatic view: buildView creates it, so a layout resource can never be used.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public MasterTabLayoutViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    @Override
    public MasterTabLayoutViewModel_ show() {
        super.show();
        return this;
    }

    @Override
    public MasterTabLayoutViewModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public MasterTabLayoutViewModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public MasterTabLayoutViewModel_ reset() {
        // Clears listeners and values back to their field defaults before the base reset clears
        // the shared model state.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        resetStatus_Int = 0;
        hideQa_Boolean = false;
        hideMasterButton_Boolean = false;
        hideClassButton_Boolean = false;
        hideQualification_Boolean = false;
        onClickListener_Function1 = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Values are compared field by field and listeners only by presence; for example, models
        // with resetStatus 1 and 2 are unequal, so Epoxy rebinds the row.
        if (o == this) return true;
        if (!(o instanceof MasterTabLayoutViewModel_)) return false;
        if (!super.equals(o)) return false;
        MasterTabLayoutViewModel_ that = (MasterTabLayoutViewModel_) o;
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
        if (resetStatus_Int != that.resetStatus_Int) {
            return false;
        }
        if (hideQa_Boolean != that.hideQa_Boolean) {
            return false;
        }
        if (hideMasterButton_Boolean != that.hideMasterButton_Boolean) {
            return false;
        }
        if (hideClassButton_Boolean != that.hideClassButton_Boolean) {
            return false;
        }
        if (hideQualification_Boolean != that.hideQualification_Boolean) {
            return false;
        }
        if ((onClickListener_Function1 == null) != (that.onClickListener_Function1 == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mirrors equals: each listener adds 1 when present, and each step multiplies by 31, so
        // equal models always produce the same hash.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + resetStatus_Int;
        result = 31 * result + (hideQa_Boolean ? 1 : 0);
        result = 31 * result + (hideMasterButton_Boolean ? 1 : 0);
        result = 31 * result + (hideClassButton_Boolean ? 1 : 0);
        result = 31 * result + (hideQualification_Boolean ? 1 : 0);
        result = 31 * result + (onClickListener_Function1 != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists only the value fields; the listeners and click callback are left out.
        return "MasterTabLayoutViewModel_{" +
                "resetStatus_Int=" + resetStatus_Int +
                ", hideQa_Boolean=" + hideQa_Boolean +
                ", hideMasterButton_Boolean=" + hideMasterButton_Boolean +
                ", hideClassButton_Boolean=" + hideClassButton_Boolean +
                ", hideQualification_Boolean=" + hideQualification_Boolean +
                "}" + super.toString();
    }
}
