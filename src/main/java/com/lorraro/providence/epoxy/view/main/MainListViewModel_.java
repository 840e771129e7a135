/*
 * Describes a MainListView row for an Epoxy list that is built in code rather than from a layout
 * resource. buildView creates the view, bind passes the stored click callback to it, and unbind
 * clears the callback again. The two-argument bind compares against the previous model so that it
 * touches the view only when the callback's presence changes. Each listener setter calls
 * onMutation before writing, and equals and hashCode depend only on whether the listeners and
 * callback are set. Every row spans the full grid width, and asking for a layout resource throws.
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
import kotlin.jvm.functions.Function1;

public class MainListViewModel_ extends EpoxyModel<MainListView> implements GeneratedModel<MainListView>, MainListViewModelBuilder {
  /**
   * Called from handlePostBind after binding; it stays null until onBind sets it. The next three
   * fields serve unbind and the two visibility events.
   */
  private OnModelBoundListener<MainListViewModel_, MainListView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MainListViewModel_, MainListView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MainListViewModel_, MainListView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MainListViewModel_, MainListView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Passed to the view on bind and replaced with null on unbind, so the view holds it only while
   * it is bound.
   */
  private Function1<? super Integer, Unit> onClickListener_Function1 = null;

  public MainListViewModel_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state after registering, so that both validation calls can later detect
    // changes.
    addWithDebugValidation(controller);
  }

  @Override
  public MainListView buildView(ViewGroup parent) {
    MainListView v = new MainListView(parent.getContext());
    // MarginLayoutParams with full width and wrapped height, so the view fills its row but sizes
    // its height to its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_epoxyGeneratedModel,
      final MainListView object_epoxyGeneratedModel, final int position) {
    // Fails with this message if a setter was called after addTo but before binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(final MainListView object) {
    super.bind(object);
    // Always applied, even when null, so a recycled view does not keep the previous row's
    // callback.
    object.onClickListener(onClickListener_Function1);
  }

  @Override
  public void bind(final MainListView object, EpoxyModel previousModel) {
    // A previous model of another type gives no basis for comparison, so the view gets a full
    // bind.
    if (!(previousModel instanceof MainListViewModel_)) {
      bind(object);
      return;
    }
    MainListViewModel_ that = (MainListViewModel_) previousModel;
    super.bind(object);
    // True only when exactly one of the two callbacks is null. For example, if the previous model
    // had a callback and this one has none, the view receives null. If both are non-null, nothing
    // is passed here.
    if ((onClickListener_Function1 == null) != (that.onClickListener_Function1 == null)) {
      object.onClickListener(onClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(final MainListView object,
      int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    // Runs after the bound listener, so a listener that mutates the model causes this check to
    // fail.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MainListViewModel_ onBind(
      OnModelBoundListener<MainListViewModel_, MainListView> listener) {
    // Placed before the write so that changing a model that was already added is detected.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MainListView object) {
    // Base unbinding runs first, then the listener, and then the click callback is cleared.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Releases the callback so the recycled view cannot call back into data that is no longer
    // shown.
    object.onClickListener(null);
  }

  @Override
  public MainListViewModel_ onUnbind(
      OnModelUnboundListener<MainListViewModel_, MainListView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final MainListView object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MainListViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainListViewModel_, MainListView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final MainListView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MainListViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MainListViewModel_, MainListView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MainListViewModel_ onClickListener(Function1<? super Integer, Unit> onClickListener) {
    // Stored here and applied to the view only during bind.
    onMutation();
    this.onClickListener_Function1 = onClickListener;
    return this;
  }

  public Function1<? super Integer, Unit> onClickListener() {
    return this.onClickListener_Function1;
  }

  @Override
  public MainListViewModel_ id(long id) {
    // Each id overload forwards to EpoxyModel and returns this model for chaining.
    super.id(id);
    return this;
  }

  @Override
  public MainListViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MainListViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MainListViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MainListViewModel_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public MainListViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MainListViewModel_ layout(int layoutRes) {
    // This model has no layout resource because buildView creates the view.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MainListViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MainListViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MainListViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MainListViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Takes the whole row: with a 3-span grid it returns 3, wherever the item sits.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Fixed at 0, because there is no layout id to use as the view type.
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    // Throws for the same reason as layout(int), since buildView supplies the view.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public MainListViewModel_ reset() {
    // Clears every listener and the callback before the base reset, leaving the model as if newly
    // constructed.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.onClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MainListViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MainListViewModel_ that = (MainListViewModel_) o;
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
    // Only the callback's presence counts, so two different non-null callbacks compare equal.
    if ((onClickListener_Function1 == null) != (that.onClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals term by term, so equal models get equal hashes. Each presence flag adds 1 or
    // 0 after multiplying by 31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The model has no data fields, so only the base description follows the braces.
    return "MainListViewModel_{" +
        "}" + super.toString();
  }
}
