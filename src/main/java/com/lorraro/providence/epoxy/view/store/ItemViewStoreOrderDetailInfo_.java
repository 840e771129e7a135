/*
 * Wraps an order-detail item view model in a fluent builder that Epoxy controllers can add, bind
 * and diff. Every setter for model state calls onMutation before it writes, so a change made after
 * the model was added to a controller can be detected. Four optional listeners are held here and
 * called around the matching base-class callbacks. Equality and hash codes compare showUpdateBtn
 * and bean by value but compare listeners only by whether they are set, which keeps list diffing
 * stable when a new listener object is attached on each rebuild. reset returns the model to its
 * empty state so it can be reused.
 */
package com.lorraro.providence.epoxy.view.store;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.GoodsOrderDetailBean;

public class ItemViewStoreOrderDetailInfo_ extends ItemViewStoreOrderDetailInfo
    implements GeneratedModel<ItemViewStoreOrderDetailInfo.Holder>, ItemViewStoreOrderDetailInfoBuilder {
  /**
   * Each listener field is null until its onX setter is called; null means the callback is
   * skipped, and equals and hashCode look only at whether it is null.
   */
  private OnModelBoundListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class adds the model first, and then debug validation records its state as the
    // baseline that the later validateStateHasNotChangedSinceAdded checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ItemViewStoreOrderDetailInfo.Holder object, final int position) {
    // Runs before binding and reports the given message if the model's state differs from the
    // state recorded when it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ItemViewStoreOrderDetailInfo.Holder object, int position) {
    // The bound listener runs before the validation, so a listener that mutates the model during
    // binding is caught by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ onBind(
      OnModelBoundListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> listener) {
    // onMutation runs before the field is assigned, so changing a model that is already added is
    // flagged at the point of the change rather than at bind time.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ItemViewStoreOrderDetailInfo.Holder object) {
    // The base unbind runs first, so the listener sees the holder after the base class has
    // released it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ onUnbind(
      OnModelUnboundListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final ItemViewStoreOrderDetailInfo.Holder object) {
    // The user listener is notified before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final ItemViewStoreOrderDetailInfo.Holder object) {
    // The listener gets the same visible percentages and pixel sizes as the base method, in the
    // same order.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ItemViewStoreOrderDetailInfo_, ItemViewStoreOrderDetailInfo.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ showUpdateBtn(Boolean showUpdateBtn) {
    onMutation();
    super.setShowUpdateBtn(showUpdateBtn);
    return this;
  }

  /**
   * A no-argument overload reads back the value stored through the base getter.
   */
  public Boolean showUpdateBtn() {
    return super.getShowUpdateBtn();
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ bean(GoodsOrderDetailBean bean) {
    onMutation();
    super.setBean(bean);
    return this;
  }

  public GoodsOrderDetailBean bean() {
    return super.getBean();
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ show() {
    super.show();
    return this;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ItemViewStoreOrderDetailInfo.Holder createNewHolder(ViewParent parent) {
    // Each bind target gets a new empty holder; the parent view is not used.
    return new ItemViewStoreOrderDetailInfo.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used when layout() has not set another one.
    return com.lorraro.providence.R.layout.item_view_store_order_detail_info;
  }

  @Override
  public ItemViewStoreOrderDetailInfo_ reset() {
    // Listeners and both fields are cleared without calling onMutation, and then the base class
    // resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setShowUpdateBtn(null);
    super.setBean(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ItemViewStoreOrderDetailInfo_)) return false;
    if (!super.equals(o)) return false;
    ItemViewStoreOrderDetailInfo_ that = (ItemViewStoreOrderDetailInfo_) o;
    // Listeners match when both are null or both are set. For example, two models with different
    // bound listener instances but equal fields are still equal.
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
    // A null value equals only another null value, and a non-null value is compared with equals.
    if (getShowUpdateBtn() != null ? !getShowUpdateBtn().equals(that.getShowUpdateBtn()) : that.getShowUpdateBtn() != null) {
      return false;
    }
    if (getBean() != null ? !getBean().equals(that.getBean()) : that.getBean() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Listener presence contributes 1 or 0, matching equals. For example, with only the bound
    // listener set, the first step adds 1 and the other three add 0.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getShowUpdateBtn() != null ? getShowUpdateBtn().hashCode() : 0);
    _result = 31 * _result + (getBean() != null ? getBean().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists the two fields and then appends the base class's own string.
    return "ItemViewStoreOrderDetailInfo_{" +
        "showUpdateBtn=" + getShowUpdateBtn() +
        ", bean=" + getBean() +
        "}" + super.toString();
  }
}
