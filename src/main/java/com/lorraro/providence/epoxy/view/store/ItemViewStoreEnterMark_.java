/*
 * Defines a list-item model for a row that holds a markContent string and one String-taking
 * callback, for an Epoxy controller to add, bind and recycle. Setters chain, and each data and
 * listener setter calls onMutation before storing, so Epoxy's debug validation can catch edits
 * made after addTo. The bind hooks compare hashCode with the value recorded when the model was
 * added, which is why equals and hashCode cover both data fields and the presence of each
 * listener. Four optional listeners are called around the base class bind, unbind and visibility
 * callbacks, and reset returns every field to null.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ItemViewStoreEnterMark_ extends ItemViewStoreEnterMark implements GeneratedModel<ItemViewStoreEnterMark.Holder>, ItemViewStoreEnterMarkBuilder {
  /**
   * Called after each bind, before the post-bind validation.
   */
  private OnModelBoundListener<ItemViewStoreEnterMark_, ItemViewStoreEnterMark.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ItemViewStoreEnterMark_, ItemViewStoreEnterMark.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ItemViewStoreEnterMark_, ItemViewStoreEnterMark.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ItemViewStoreEnterMark_, ItemViewStoreEnterMark.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This records the model's state after it joins the controller, as the baseline for the
    // bind-time checks.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ItemViewStoreEnterMark.Holder object,
      final int position) {
    // Throws if a setter changed the model between addTo and this bind, detected by a changed
    // hashCode.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ItemViewStoreEnterMark.Holder object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // Because validation follows this call, any change the listener makes to the model is
      // reported as a change during bind.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public ItemViewStoreEnterMark_ onBind(
      OnModelBoundListener<ItemViewStoreEnterMark_, ItemViewStoreEnterMark.Holder> listener) {
    // The mutation check comes before the assignment, so an illegal late change fails before any
    // state is altered.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ItemViewStoreEnterMark.Holder object) {
    // The base class releases the holder first, and then the listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public ItemViewStoreEnterMark_ onUnbind(
      OnModelUnboundListener<ItemViewStoreEnterMark_, ItemViewStoreEnterMark.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewStoreEnterMark.Holder object) {
    // The listener sees the new state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public ItemViewStoreEnterMark_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ItemViewStoreEnterMark_, ItemViewStoreEnterMark.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int xVisibleOffset,
      int yVisibleOffset, ItemViewStoreEnterMark.Holder object) {
    // All four visibility values are passed through unchanged, both to the listener and to the
    // base class.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, xVisibleOffset, yVisibleOffset);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, xVisibleOffset, yVisibleOffset, object);
  }

  public ItemViewStoreEnterMark_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ItemViewStoreEnterMark_, ItemViewStoreEnterMark.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * onMutation, then the base setter, then return this for chaining. A null value is accepted and
   * is what reset stores.
   */
  public ItemViewStoreEnterMark_ markContent(String markContent) {
    onMutation();
    super.setMarkContent(markContent);
    return this;
  }

  public String markContent() {
    return super.getMarkContent();
  }

  /**
   * Replaces the callback. Because equals compares callbacks with equals, a new lambda instance
   * makes this model unequal to the previous one.
   */
  public ItemViewStoreEnterMark_ block(Function1<? super String, Unit> block) {
    onMutation();
    super.setBlock(block);
    return this;
  }

  public Function1<? super String, Unit> block() {
    return super.getBlock();
  }

  @Override
  public ItemViewStoreEnterMark_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ItemViewStoreEnterMark_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ItemViewStoreEnterMark_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ItemViewStoreEnterMark_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ItemViewStoreEnterMark_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public ItemViewStoreEnterMark_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ItemViewStoreEnterMark_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ItemViewStoreEnterMark_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ItemViewStoreEnterMark_ show() {
    super.show();
    return this;
  }

  @Override
  public ItemViewStoreEnterMark_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ItemViewStoreEnterMark_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ItemViewStoreEnterMark.Holder createNewHolder(ViewParent parent) {
    // Builds an empty holder without using parent.
    return new ItemViewStoreEnterMark.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // The layout used when layout(...) was never called.
    return R.layout.item_store_enter_mark_layout;
  }

  @Override
  public ItemViewStoreEnterMark_ reset() {
    // Listeners and data are cleared before the base reset, so no callback from an earlier use
    // survives on a recycled model.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setMarkContent(null);
    super.setBlock(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ItemViewStoreEnterMark_)) return false;
    // The base fields are checked first. The order matters only for speed, because every check
    // must pass for the models to be equal.
    if (!super.equals(o)) return false;
    ItemViewStoreEnterMark_ that = (ItemViewStoreEnterMark_) o;
    // Only null versus non-null is compared for listeners, so two different non-null listeners
    // count as equal.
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
    // markContent is compared by String.equals, so equal text from different strings still
    // matches.
    if (getMarkContent() != null ? !getMarkContent().equals(that.getMarkContent()) : that.getMarkContent() != null) {
      return false;
    }
    if (getBlock() != null ? !getBlock().equals(that.getBlock()) : that.getBlock() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each listener contributes only a 1 or 0 flag. Example: with base hash h and nothing else
    // set, the result is h*31^6, with int overflow wrapping.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getMarkContent() != null ? getMarkContent().hashCode() : 0);
    _result = 31 * _result + (getBlock() != null ? getBlock().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Only markContent appears after the model's own name. The base toString supplies the rest.
    return "ItemViewStoreEnterMark_{" +
        "markContent=" + getMarkContent() +
        "}" + super.toString();
  }
}
