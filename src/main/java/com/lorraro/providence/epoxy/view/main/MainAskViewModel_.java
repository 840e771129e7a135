/*
 * Model for MainAskView that builds its view in code instead of inflating a layout. It carries one
 * optional click callback and four lifecycle listeners. The callback is pushed onto the view in
 * bind and cleared in unbind, so a recycled view keeps no callback from this model. Setters call
 * onMutation, while addTo, handlePreBind and handlePostBind check that the hash stays the same
 * from adding through binding. equals and hashCode depend only on which callbacks are set.
 */
package com.lorraro.providence.epoxy.view.main;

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

public class MainAskViewModel_ extends EpoxyModel<MainAskView>
    implements GeneratedModel<MainAskView>, MainAskViewModelBuilder {
  private OnModelBoundListener<MainAskViewModel_, MainAskView> onBoundListener_Epoxy_GeneratedModel;

  private OnModelUnboundListener<MainAskViewModel_, MainAskView> onUnboundListener_Epoxy_GeneratedModel;

  private OnModelVisibilityStateChangedListener<MainAskViewModel_, MainAskView> onVisibilityStateChangedListener_Epoxy_GeneratedModel;

  private OnModelVisibilityChangedListener<MainAskViewModel_, MainAskView> onVisibilityChangedListener_Epoxy_GeneratedModel;

  /**
   * Passed to MainAskView.onClickListener during bind. It is null on a fresh or reset model.
   */
  private Function0<Unit> onClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public MainAskView buildView(ViewGroup parent) {
    // Creates the view from the parent's context with margin-capable layout params: the width
    // fills the parent and the height wraps the content.
    MainAskView v = new MainAskView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MainAskView object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(MainAskView object) {
    super.bind(object);
    // Hands the current callback to the view, null included, so a view reused from another model
    // receives this model's value.
    object.onClickListener(onClickListener);
  }

  @Override
  public void bind(MainAskView object, EpoxyModel previousModel) {
    // When the previous model is of a different class, nothing can be assumed about the view's
    // current state, so a full bind runs instead.
    if (!(previousModel instanceof MainAskViewModel_)) {
      bind(object);
      return;
    }
    MainAskViewModel_ that = (MainAskViewModel_) previousModel;
    super.bind(object);
    // The callback is re-applied only when it switches between set and unset. Old null and new set
    // triggers the call, whereas old set and new set does not, so the view keeps the callback
    // applied earlier.
    if ((onClickListener == null) != (that.onClickListener == null)) {
      object.onClickListener(onClickListener);
    }
  }

  @Override
  public void handlePostBind(final MainAskView object, final int position) {
    // The bound listener runs before the check, so any change it makes to the model during binding
    // is also caught.
    if (onBoundListener_Epoxy_GeneratedModel != null) {
      onBoundListener_Epoxy_GeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MainAskViewModel_ onBind(
      OnModelBoundListener<MainAskViewModel_, MainAskView> listener) {
    onMutation();
    this.onBoundListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MainAskView object) {
    super.unbind(object);
    if (onUnboundListener_Epoxy_GeneratedModel != null) {
      onUnboundListener_Epoxy_GeneratedModel.onModelUnbound(this, object);
    }
    // Detaches the callback after the unbind listener has run, so a recycled view no longer calls
    // back into this model.
    object.onClickListener(null);
  }

  @Override
  public MainAskViewModel_ onUnbind(
      OnModelUnboundListener<MainAskViewModel_, MainAskView> listener) {
    onMutation();
    this.onUnboundListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final MainAskView object) {
    if (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null) {
      onVisibilityStateChangedListener_Epoxy_GeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MainAskViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainAskViewModel_, MainAskView> listener) {
    onMutation();
    this.onVisibilityStateChangedListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final MainAskView object) {
    if (onVisibilityChangedListener_Epoxy_GeneratedModel != null) {
      onVisibilityChangedListener_Epoxy_GeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MainAskViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MainAskViewModel_, MainAskView> listener) {
    onMutation();
    this.onVisibilityChangedListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public MainAskViewModel_ onClickListener(Function0<Unit> onClickListener) {
    // onMutation rejects the change once the model has been added to a controller.
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public Function0<Unit> onClickListener() {
    return onClickListener;
  }

  @Override
  public MainAskViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MainAskViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MainAskViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MainAskViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MainAskViewModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MainAskViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MainAskViewModel_ layout(int layoutRes) {
    // Always throws: the view is produced by buildView, so a layout resource cannot be applied.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MainAskViewModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MainAskViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MainAskViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MainAskViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Takes every span. In a grid of 3 spans it returns 3, so the model fills a whole row.
    return  totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // A constant view type is used because no layout resource id exists to serve as one.
    return  0;
  }

  @Override
  public boolean shouldSaveViewState() {
    // Tells Epoxy to save this view's state when it is recycled and to restore it on the next
    // bind.
    return true;
  }

  @Override
  protected int getDefaultLayout() {
    // Throws for the same reason as layout(int). The view never comes from a layout.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public MainAskViewModel_ reset() {
    // Clears all listeners and the click callback before the parent resets its own state.
    onBoundListener_Epoxy_GeneratedModel = null;
    onUnboundListener_Epoxy_GeneratedModel = null;
    onVisibilityStateChangedListener_Epoxy_GeneratedModel = null;
    onVisibilityChangedListener_Epoxy_GeneratedModel = null;
    onClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MainAskViewModel_)) return false;
    if (!super.equals(o)) return false;
    MainAskViewModel_ that = (MainAskViewModel_) o;
    // Listeners are compared by presence only, so distinct non-null listeners do not make two
    // models unequal.
    if ((onBoundListener_Epoxy_GeneratedModel == null) != (that.onBoundListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onUnboundListener_Epoxy_GeneratedModel == null) != (that.onUnboundListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityStateChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    // The click callback is also compared only by presence, which matches the partial rebind in
    // bind(object, previousModel).
    if ((onClickListener == null) != (that.onClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each set callback contributes 1 at its position and each unset one contributes 0. For
    // example, with only onClickListener set, the result is the parent hash times 28629151 (31 to
    // the fifth power) plus 1, with int wraparound.
    int result = super.hashCode();
    result = 31 * result + (onBoundListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnboundListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // No fields are printed, so only the parent's text follows the braces.
    return "MainAskViewModel_{" +
        "}" + super.toString();
  }
}
