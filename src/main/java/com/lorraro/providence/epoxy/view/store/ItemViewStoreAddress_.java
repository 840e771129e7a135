/*
 * Defines a list-item model for a store address row, which an Epoxy controller adds, binds and
 * recycles. Callers chain the data, callback and id setters before addTo. Each data and listener
 * setter calls onMutation first, so Epoxy's debug checks can reject a change made after the model
 * was added. The pre- and post-bind hooks compare the model's current hashCode with the value
 * recorded at addTo, so equals and hashCode must cover every field a setter can change. Optional
 * bound, unbound and visibility listeners are stored here and called around the base class
 * callbacks, and reset clears all of them along with the data fields.
 */
package com.lorraro.providence.epoxy.view.store;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.R;
import com.lorraro.providence.entity.StoreAddressListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class ItemViewStoreAddress_ extends ItemViewStoreAddress implements GeneratedModel<ItemViewStoreAddress.Holder>, ItemViewStoreAddressBuilder {
  /**
   * Called after each bind. equals and hashCode only check whether it is set, not which listener
   * it is.
   */
  private OnModelBoundListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called after the base class has unbound the holder.
   */
  private OnModelUnboundListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model registers with the controller first. Then addWithDebugValidation records its
    // state, so later binds can detect edits made after adding.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ItemViewStoreAddress.Holder object,
      final int position) {
    // Fails through Epoxy's validation if hashCode no longer matches the value recorded in addTo,
    // which means a setter ran after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ItemViewStoreAddress.Holder object, final int position) {
    // The listener runs before the check, so a listener that changes the model during bind is also
    // caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public ItemViewStoreAddress_ onBind(
      OnModelBoundListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> listener) {
    // onMutation runs before the field is stored, so Epoxy can flag a listener swap on a model
    // already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ItemViewStoreAddress.Holder object) {
    // The base unbind runs first, so the listener receives a holder that has already been unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public ItemViewStoreAddress_ onUnbind(
      OnModelUnboundListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewStoreAddress.Holder object) {
    // The listener is called before the base handler here, which is the reverse of the order in
    // unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public ItemViewStoreAddress_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int xVisibleOffset,
      int yVisibleOffset, ItemViewStoreAddress.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, xVisibleOffset, yVisibleOffset);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, xVisibleOffset, yVisibleOffset, object);
  }

  public ItemViewStoreAddress_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ItemViewStoreAddress_, ItemViewStoreAddress.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Every data setter follows this order: onMutation, then the base property setter, then return
   * this so calls can be chained.
   */
  public ItemViewStoreAddress_ itemBean(StoreAddressListBean.StoreAddressItemBean itemBean) {
    onMutation();
    super.setItemBean(itemBean);
    return this;
  }

  public StoreAddressListBean.StoreAddressItemBean itemBean() {
    return super.getItemBean();
  }

  public ItemViewStoreAddress_ block(Function1<? super String, Unit> block) {
    onMutation();
    super.setBlock(block);
    return this;
  }

  /**
   * Returns the stored callback unchanged. It may be null after reset or if it was never set.
   */
  public Function1<? super String, Unit> block() {
    return super.getBlock();
  }

  public ItemViewStoreAddress_ selectBlock(Function1<? super StoreAddressListBean.StoreAddressItemBean, Unit> selectBlock) {
    onMutation();
    super.setSelectBlock(selectBlock);
    return this;
  }

  public Function1<? super StoreAddressListBean.StoreAddressItemBean, Unit> selectBlock() {
    return super.getSelectBlock();
  }

  public ItemViewStoreAddress_ deleteOrDefaultBlock(
      Function2<? super String, ? super Integer, Unit> deleteOrDefaultBlock) {
    onMutation();
    super.setDeleteOrDefaultBlock(deleteOrDefaultBlock);
    return this;
  }

  public Function2<? super String, ? super Integer, Unit> deleteOrDefaultBlock() {
    return super.getDeleteOrDefaultBlock();
  }

  @Override
  public ItemViewStoreAddress_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ItemViewStoreAddress_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ItemViewStoreAddress_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ItemViewStoreAddress_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ItemViewStoreAddress_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public ItemViewStoreAddress_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ItemViewStoreAddress_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ItemViewStoreAddress_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ItemViewStoreAddress_ show() {
    super.show();
    return this;
  }

  @Override
  public ItemViewStoreAddress_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ItemViewStoreAddress_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ItemViewStoreAddress.Holder createNewHolder(ViewParent parent) {
    // parent is not used. A fresh holder is made for each view the adapter creates.
    return new ItemViewStoreAddress.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when no layout(...) call has set another layout.
    return R.layout.item_store_address_layout;
  }

  @Override
  public ItemViewStoreAddress_ reset() {
    // Clears every listener and data field before the base reset. Otherwise, values left on a
    // reused model would still count in equals and hashCode.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setItemBean(null);
    super.setBlock(null);
    super.setSelectBlock(null);
    super.setDeleteOrDefaultBlock(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ItemViewStoreAddress_)) return false;
    // Base equals runs first, and then this model's own fields are checked.
    if (!super.equals(o)) return false;
    ItemViewStoreAddress_ that = (ItemViewStoreAddress_) o;
    // Listeners are compared only by presence. Two models with different non-null bound listeners
    // are still equal, so replacing one listener with another does not by itself cause a rebind.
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
    // Data and callbacks are compared with equals. A function object that does not override equals
    // compares by identity, so passing a new lambda on each build makes the models differ and the
    // row rebinds.
    if (getItemBean() != null ? !getItemBean().equals(that.getItemBean()) : that.getItemBean() != null) {
      return false;
    }
    if (getBlock() != null ? !getBlock().equals(that.getBlock()) : that.getBlock() != null) {
      return false;
    }
    if (getSelectBlock() != null ? !getSelectBlock().equals(that.getSelectBlock()) : that.getSelectBlock() != null) {
      return false;
    }
    if (getDeleteOrDefaultBlock() != null ? !getDeleteOrDefaultBlock().equals(that.getDeleteOrDefaultBlock()) : that.getDeleteOrDefaultBlock() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each listener adds 1 or 0 to match equals. Example: with base hash h, only the bound
    // listener set and every other field null, the result is (31h+1)*31^7, with int overflow
    // wrapping.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getItemBean() != null ? getItemBean().hashCode() : 0);
    _result = 31 * _result + (getBlock() != null ? getBlock().hashCode() : 0);
    _result = 31 * _result + (getSelectBlock() != null ? getSelectBlock().hashCode() : 0);
    _result = 31 * _result + (getDeleteOrDefaultBlock() != null ? getDeleteOrDefaultBlock().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Only itemBean is printed. The callbacks and listeners are left out.
    return "ItemViewStoreAddress_{" +
        "itemBean=" + getItemBean() +
        "}" + super.toString();
  }
}
