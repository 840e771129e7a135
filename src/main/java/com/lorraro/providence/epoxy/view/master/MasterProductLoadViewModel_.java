/*
 * Describes one full-width list item backed by a MasterProductLoadView that is built in code
 * rather than from a layout resource. The model holds four view properties and four optional
 * lifecycle listeners, each set through a chained setter that calls onMutation first. On bind it
 * pushes the properties into the view, either all at once or, when given a previous model of this
 * class, only those that differ. The checks in handlePreBind and handlePostBind throw if a setter
 * runs after the model is added to a controller.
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
import kotlin.jvm.functions.Function0;

/**
 * Generated file. Do not modify! 
 */
public class MasterProductLoadViewModel_ extends EpoxyModel<MasterProductLoadView> implements GeneratedModel<MasterProductLoadView>, MasterProductLoadViewModelBuilder {
  /**
   * Only whether each of the four listener fields is null counts in equals and hashCode; which
   * listener object it is does not.
   */
  private OnModelBoundListener<MasterProductLoadViewModel_, MasterProductLoadView> onModelBoundListener;

  private OnModelUnboundListener<MasterProductLoadViewModel_, MasterProductLoadView> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<MasterProductLoadViewModel_, MasterProductLoadView> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<MasterProductLoadViewModel_, MasterProductLoadView> onModelVisibilityChangedListener;

  /**
   * The four view properties start at false, false, null and null, and reset restores exactly
   * these values.
   */
  private boolean listOpenAll = false;

  private boolean styleNormall = false;

  private String styleNormallText = null;

  private Function0<Unit> onClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The super call adds the model to the controller first; addWithDebugValidation then records
    // the state that the later "has not changed since added" checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public MasterProductLoadView buildView(ViewGroup parent) {
    MasterProductLoadView v = new MasterProductLoadView(parent.getContext());
    // Width fills the parent and height wraps the content, because layout and getDefaultLayout
    // both throw and no layout resource can supply params.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MasterProductLoadView object,
      final int position) {
    // Throws with this message if any setter mutated the model after addTo, before the view is
    // bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    
  }

  @Override
  public void bind(MasterProductLoadView object) {
    super.bind(object);
    // Full bind: every property is pushed, null text and null click listener included, in the
    // order text, style flag, click listener, then listOpenAll.
    object.styleNormallText(styleNormallText);
    object.styleNormall(styleNormall);
    object.onClickListener(onClickListener);
    object.setListOpenAll(listOpenAll);
  }

  @Override
  public void bind(MasterProductLoadView object, EpoxyModel previousModel) {
    // A null previous model, or one of another class, gets the full bind because there is nothing
    // comparable to diff against.
    if (!(previousModel instanceof MasterProductLoadViewModel_)) {
      bind(object);
      return;
    }
    MasterProductLoadViewModel_ that = (MasterProductLoadViewModel_) previousModel;
    super.bind(object);
    // Null-safe text comparison: null against "a" or "a" against "b" pushes the new text, while
    // "a" against "a" or null against null skips the call.
    if ((styleNormallText == null) != (that.styleNormallText == null) || (styleNormallText != null && !styleNormallText.equals(that.styleNormallText))) {
      object.styleNormallText(styleNormallText);
    }
    if (styleNormall != that.styleNormall) {
      object.styleNormall(styleNormall);
    }
    // Only the presence of a click listener is compared, so replacing one non-null listener with
    // another does not call the view here.
    if ((onClickListener == null) != (that.onClickListener == null)) {
      object.onClickListener(onClickListener);
    }
    if (listOpenAll != that.listOpenAll) {
      object.setListOpenAll(listOpenAll);
    }
  }

  @Override
  public void handlePostBind(MasterProductLoadView object, int position) {
    if (onModelBoundListener != null) {
      // The user's bound callback runs before the post-bind check, so a callback that changes this
      // model makes that check throw.
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // resetStyle is called after every bind, whether full or partial, once the listener and the
    // check have run.
    object.resetStyle();
  }

  @Override
  public MasterProductLoadViewModel_ onBind(
      OnModelBoundListener<MasterProductLoadViewModel_, MasterProductLoadView> listener) {
    // onMutation must come before the assignment so the debug check can flag changes made after
    // the model was added.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(MasterProductLoadView object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Clearing the view's click listener on unbind stops a recycled view from still invoking this
    // model's callback.
    object.onClickListener(null);
  }

  @Override
  public MasterProductLoadViewModel_ onUnbind(
      OnModelUnboundListener<MasterProductLoadViewModel_, MasterProductLoadView> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MasterProductLoadView object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MasterProductLoadViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MasterProductLoadViewModel_, MasterProductLoadView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MasterProductLoadView object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MasterProductLoadViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MasterProductLoadViewModel_, MasterProductLoadView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  /**
   * 是否展开全部
   */
  @Override
  public MasterProductLoadViewModel_ listOpenAll(boolean listOpenAll) {
    // Same pattern as every property setter: onMutation, then assign, then return this so calls
    // can be chained.
    onMutation();
    this.listOpenAll = listOpenAll;
    return this;
  }

  /**
   * Plain getters return the stored value and, unlike the setters, do not call onMutation.
   */
  public boolean listOpenAll() {
    return listOpenAll;
  }

  /**
   * 设置样式
   */
  @Override
  public MasterProductLoadViewModel_ styleNormall(boolean styleNormall) {
    onMutation();
    this.styleNormall = styleNormall;
    return this;
  }

  public boolean styleNormall() {
    return styleNormall;
  }

  /**
   * 设置样式文字
   */
  @Override
  public MasterProductLoadViewModel_ styleNormallText(String styleNormallText) {
    onMutation();
    this.styleNormallText = styleNormallText;
    return this;
  }

  public String styleNormallText() {
    return styleNormallText;
  }

  /**
   * 点击事件设置
   */
  @Override
  public MasterProductLoadViewModel_ onClickListener(Function0<Unit> onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public Function0<Unit> onClickListener() {
    return onClickListener;
  }

  @Override
  public MasterProductLoadViewModel_ id(long id) {
    // All id overloads defer to EpoxyModel and only narrow the return type to allow chaining.
    super.id(id);
    return this;
  }

  @Override
  public MasterProductLoadViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MasterProductLoadViewModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public MasterProductLoadViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MasterProductLoadViewModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public MasterProductLoadViewModel_ id(CharSequence key, long key2) {
    super.id(key, key2);
    return this;
  }

  @Override
  public MasterProductLoadViewModel_ layout(int layoutRes) {
    // Rejected outright: this view is created in buildView, so a layout resource id has no meaning
    // here.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MasterProductLoadViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MasterProductLoadViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MasterProductLoadViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MasterProductLoadViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always returns the total span count, so in a grid the item fills a whole row, for example
    // all 3 spans of a 3-column grid.
    return totalSpanCount;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public MasterProductLoadViewModel_ reset() {
    // Listeners and properties are cleared before super.reset so the model returns to the same
    // state as a newly built one.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    listOpenAll = false;
    styleNormall = false;
    styleNormallText = null;
    onClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof MasterProductLoadViewModel_)) {
      return false;
    }

    if (!super.equals(o)) {
      return false;
    }

    MasterProductLoadViewModel_ that = (MasterProductLoadViewModel_) o;

    // Each listener is compared only by null-ness, matching hashCode; two models with different
    // non-null listeners can still be equal.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if (listOpenAll != that.listOpenAll) {
      return false;
    }
    if (styleNormall != that.styleNormall) {
      return false;
    }
    // Null-safe text equality: both null is equal, and one null with the other non-null is not.
    if ((styleNormallText != null ? !styleNormallText.equals(that.styleNormallText) : that.styleNormallText != null)) {
      return false;
    }
    if ((onClickListener == null) != (that.onClickListener == null)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Each field folds in as result times 31 plus its part; booleans and listener presence add 1
    // or 0, so turning only styleNormall on shifts the hash by 31 squared times 1 relative to off.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (listOpenAll ? 1 : 0);
    result = 31 * result + (styleNormall ? 1 : 0);
    result = 31 * result + (styleNormallText != null ? styleNormallText.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out; only the three non-callback properties are printed, followed by the
    // base model's string.
    return "MasterProductLoadViewModel_{" +
        "listOpenAll_Boolean=" + listOpenAll +
        ", styleNormall_Boolean=" + styleNormall +
        ", styleNormallText_String=" + styleNormallText +
        "}" + super.toString();
  }

  @Override
  protected int getViewType() {
    // Returns a fixed view type of 0 rather than a layout-based one, since there is no layout
    // resource to derive it from.
    return 0;
  }
}
