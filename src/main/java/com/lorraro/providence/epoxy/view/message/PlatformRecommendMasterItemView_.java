/*
 * An Epoxy list model for one recommended-master row, extending PlatformRecommendMasterItemView.
 * Each fluent setter first calls onMutation() and then stores a value through the parent's
 * setters. The model then goes to a controller via addTo. Later binds, unbinds and visibility
 * changes reach the parent and any single registered listener. The checks in addTo, handlePreBind
 * and handlePostBind depend on hashCode. That means every value hashCode reads must be set before
 * the model is added and must not change afterwards.
 */
package com.lorraro.providence.epoxy.view.message;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MineBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Generic parameters fix every listener to this class and its Holder, so callbacks receive the
 * exact model type without casts.
 */
public class PlatformRecommendMasterItemView_ extends PlatformRecommendMasterItemView implements GeneratedModel<PlatformRecommendMasterItemView.Holder>, PlatformRecommendMasterItemViewBuilder {
  /**
   * At most one listener is held per slot; registering again replaces the previous one, and
   * reset() clears it to null.
   */
  private OnModelBoundListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent's addTo runs first so the model is registered with the controller before its
    // state is recorded for the later validation checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final PlatformRecommendMasterItemView.Holder object, final int position) {
    // Compares the model's current state against what was recorded in addTo. A setter called
    // between adding and binding changes hashCode and makes this check fail.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PlatformRecommendMasterItemView.Holder object, int position) {
    // The listener runs before the second validation, so a listener that changes the model during
    // bind is caught by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.<br>
   * <br>
   * <b>Note:</b> Avoid unnecessary allocations in this method, or you will have allocations every
   * time the view is bound. For example, create click listeners in your controller rather than in
   * this bind method.
   * <p>
   * <b>If this is called multiple times only the latest listener will be used.</b>
   */
  @Override
  public PlatformRecommendMasterItemView_ onBind(
      OnModelBoundListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> listener) {
    // onMutation() comes before the assignment so the Epoxy base model can reject the change when
    // the model may no longer be modified. Changing a listener's nullness alters hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PlatformRecommendMasterItemView.Holder object) {
    // The parent's unbind releases the view first; the unbound listener is told afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.<br>
   * <br>
   * <b>Note:</b> Avoid unnecessary allocations in this method, or you will have allocations every
   * time the view is bound. For example, create click listeners in your controller rather than in
   * this unbind method.
   * <p>
   * <b>If this is called multiple times only the latest listener will be used.</b>
   */
  @Override
  public PlatformRecommendMasterItemView_ onUnbind(
      OnModelUnboundListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      PlatformRecommendMasterItemView.Holder object) {
    // Here the listener is notified before the parent handles the new state, the reverse of the
    // order in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when this model visibility state has changed.
   * <p>
   * <b>If this is called multiple times only the latest listener will be used.</b>
   *
   * @see OnModelVisibilityStateChangedListener#onVisibilityStateChanged(EpoxyModel, Object, int)
   */
  @Override
  public PlatformRecommendMasterItemView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PlatformRecommendMasterItemView.Holder object) {
    // The percentages and pixel sizes are passed straight through unchanged, and the parent's
    // handling still runs when no listener is set.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when this model visibility has changed.
   * <p>
   * <b>If this is called multiple times only the latest listener will be used.</b>
   *
   * @see OnModelVisibilityChangedListener#onVisibilityChanged(EpoxyModel, Object, float, float,
   *      int, int)
   */
  @Override
  public PlatformRecommendMasterItemView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PlatformRecommendMasterItemView_, PlatformRecommendMasterItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PlatformRecommendMasterItemView_ itemBean(MineBean.TuiMasterListBean itemBean) {
    // itemBean takes part in equals and hashCode, so setting it after the model is added would
    // fail the bind-time validation.
    onMutation();
    super.setItemBean(itemBean);
    return this;
  }

  /**
   * Plain getter that reads through the parent without calling onMutation(), so it can be used at
   * any time.
   */
  public MineBean.TuiMasterListBean itemBean() {
    return super.getItemBean();
  }

  @Override
  public PlatformRecommendMasterItemView_ reportExpose(boolean reportExpose) {
    // reportExpose is part of equality, so toggling it marks the model as changed even when
    // itemBean is the same.
    onMutation();
    super.setReportExpose(reportExpose);
    return this;
  }

  public boolean reportExpose() {
    return super.getReportExpose();
  }

  @Override
  public PlatformRecommendMasterItemView_ click(Function1<? super MineBean.TuiMasterListBean, Unit> click) {
    // Only the null or non-null state of click affects equality, so swapping one lambda for
    // another leaves the model equal.
    onMutation();
    super.setClick(click);
    return this;
  }

  public Function1<? super MineBean.TuiMasterListBean, Unit> click() {
    return super.getClick();
  }

  @Override
  public PlatformRecommendMasterItemView_ onExpose(Function0<Unit> onExpose) {
    // Like click, only the presence of onExpose counts in equals and hashCode.
    onMutation();
    super.setOnExpose(onExpose);
    return this;
  }

  public Function0<Unit> onExpose() {
    return super.getOnExpose();
  }

  @Override
  public PlatformRecommendMasterItemView_ id(long id) {
    // The id overloads only forward to the parent and return this for chaining; none of them calls
    // onMutation() in this class.
    super.id(id);
    return this;
  }

  @Override
  public PlatformRecommendMasterItemView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PlatformRecommendMasterItemView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PlatformRecommendMasterItemView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PlatformRecommendMasterItemView_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public PlatformRecommendMasterItemView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PlatformRecommendMasterItemView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PlatformRecommendMasterItemView_ spanSizeOverride(
      SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public PlatformRecommendMasterItemView_ show() {
    super.show();
    return this;
  }

  @Override
  public PlatformRecommendMasterItemView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PlatformRecommendMasterItemView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected PlatformRecommendMasterItemView.Holder createNewHolder(ViewParent parent) {
    // Creates a new, empty Holder for each call. Filling the holder's views is left to the parent
    // class.
    return new PlatformRecommendMasterItemView.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // The layout used when layout(int) was not called with another resource.
    return com.lorraro.providence.R.layout.epoxy_item_view_platform_recommend_master;
  }

  @Override
  public PlatformRecommendMasterItemView_ reset() {
    // Listeners and properties are returned to their empty values before the parent reset runs, so
    // a reused model carries no earlier row data or callbacks.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setItemBean(null);
    // false matches the default that equals and hashCode treat as "no exposure reporting".
    super.setReportExpose(false);
    super.setClick(null);
    super.setOnExpose(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PlatformRecommendMasterItemView_)) return false;
    // The parent comparison runs first, so models that differ in fields held by the base class are
    // unequal before this class's own fields are checked.
    if (!super.equals(o)) return false;
    PlatformRecommendMasterItemView_ that = (PlatformRecommendMasterItemView_) o;
    // Listeners are compared only by whether they are set. For example, two models that both have
    // a bound listener are equal here even if the listeners differ.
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
    // itemBean is the only property compared by value. Two null beans count as equal, and a null
    // bean never equals a non-null one.
    if (getItemBean() != null ? !getItemBean().equals(that.getItemBean()) : that.getItemBean() != null) {
      return false;
    }
    if (getReportExpose() != that.getReportExpose()) {
      return false;
    }
    if ((getClick() == null) != (that.getClick() == null)) {
      return false;
    }
    if ((getOnExpose() == null) != (that.getOnExpose() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field, so equal models give equal hashes. Each step multiplies by 31
    // and adds a term. With a base hash of 7 and only a bound listener set, the first step gives
    // 31*7+1=218, and each later zero term just multiplies by 31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The only term that depends on content rather than presence, so changing itemBean after the
    // model is added is what the validation checks usually catch.
    result = 31 * result + (getItemBean() != null ? getItemBean().hashCode() : 0);
    result = 31 * result + (getReportExpose() ? 1 : 0);
    result = 31 * result + (getClick() != null ? 1 : 0);
    result = 31 * result + (getOnExpose() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only itemBean and reportExpose, followed by the parent's text; listeners and lambdas
    // are left out.
    return "PlatformRecommendMasterItemView_{"
        + "itemBean=" + getItemBean()
        + ", reportExpose=" + getReportExpose()
        + "}"
        + super.toString();
  }
}
