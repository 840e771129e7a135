/*
 * Wraps the goods-collect list item as a chainable Epoxy model holding a goods bean, an item-click
 * callback, a cancel-collect callback, optional lifecycle listeners, and id, layout and visibility
 * options, with each setter returning this. Setters that change bound state call onMutation before
 * writing, so Epoxy can flag changes made after the model was added to a controller. addTo records
 * the model's state, and handlePreBind and handlePostBind check that this state still matches
 * around binding. equals and hashCode feed Epoxy's diffing: they compare the bean by value, but
 * the callbacks and listeners only by whether each is set.
 */
package com.lorraro.providence.epoxy.view.mine;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.EaseGoodsBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GoodsCollectItemView_ extends GoodsCollectItemView implements GeneratedModel<GoodsCollectItemView.Holder>, GoodsCollectItemViewBuilder {
  /**
   * Optional lifecycle listeners, null until set. Each one is invoked only when it is non-null,
   * and equals and hashCode look only at whether it is set, never at which listener it is.
   */
  private OnModelBoundListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public GoodsCollectItemView_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo registers the model first. addWithDebugValidation then records the state that
    // both validate calls compare against, so the model must be fully configured before this
    // point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, GoodsCollectItemView.Holder dataBindingHolder,
      final int position) {
    // Compares the current state with the record made in addTo. If a setter was called after the
    // model was added, it is reported here with this message and the adapter position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final GoodsCollectItemView.Holder object, final int position) {
    // The bound listener runs after the item has been bound, and the check comes after it. A
    // listener that changes the model is therefore caught by this second validation.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GoodsCollectItemView_ onBind(
      OnModelBoundListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> listener) {
    // onMutation runs before the field is written, so a change to a model that has already been
    // added is flagged before it takes effect.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(GoodsCollectItemView.Holder holder) {
    // The order is the reverse of binding: the base unbind finishes first, and only then does the
    // listener receive the holder.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public GoodsCollectItemView_ onUnbind(
      OnModelUnboundListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, GoodsCollectItemView.Holder holder) {
    // The listener hears about the state change before the base class handles it.
    // onVisibilityChanged below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public GoodsCollectItemView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GoodsCollectItemView.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public GoodsCollectItemView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GoodsCollectItemView_, GoodsCollectItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public GoodsCollectItemView_ goodsBean(EaseGoodsBean goodsBean) {
    // The bean is stored as given. It is the only property compared by value in equals, so
    // replacing it with an unequal bean makes the model count as changed.
    onMutation();
    this.goodsBean = goodsBean;
    return this;
  }

  public EaseGoodsBean goodsBean() {
    return goodsBean;
  }

  @Override
  public GoodsCollectItemView_ onItemClick(Function1<? super EaseGoodsBean, Unit> onItemClick) {
    onMutation();
    // The callback is stored in the superclass through its setter. Only whether a callback is set
    // affects equals, so swapping one lambda for another is not seen as a change when lists are
    // diffed.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super EaseGoodsBean, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public GoodsCollectItemView_ onCancelCollectClick(
      Function1<? super EaseGoodsBean, Unit> onCancelCollectClick) {
    onMutation();
    super.setOnCancelCollectClick(onCancelCollectClick);
    return this;
  }

  public Function1<? super EaseGoodsBean, Unit> onCancelCollectClick() {
    return super.getOnCancelCollectClick();
  }

  @Override
  public GoodsCollectItemView_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GoodsCollectItemView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GoodsCollectItemView_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public GoodsCollectItemView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GoodsCollectItemView_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public GoodsCollectItemView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public GoodsCollectItemView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public GoodsCollectItemView_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public GoodsCollectItemView_ show() {
    super.show();
    return this;
  }

  @Override
  public GoodsCollectItemView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GoodsCollectItemView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected GoodsCollectItemView.Holder createNewHolder(ViewParent parent) {
    // Each call returns a new, empty holder, and the parent argument is not used.
    return new GoodsCollectItemView.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used unless layout() sets a different resource.
    return com.lorraro.providence.R.layout.item_goods_collect_layout;
  }

  @Override
  public GoodsCollectItemView_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    goodsBean = null;
    super.setOnItemClick(null);
    super.setOnCancelCollectClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GoodsCollectItemView_)) {
      return false;
    }
    // The base model state must match first. For example, two models with equal beans, each
    // holding some item-click callback, are equal even when the callbacks are different lambdas.
    if (!super.equals(o)) {
      return false;
    }
    GoodsCollectItemView_ that = (GoodsCollectItemView_) o;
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
    if (goodsBean != null ? !goodsBean.equals(that.goodsBean) : that.goodsBean != null) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getOnCancelCollectClick() == null) != (that.getOnCancelCollectClick() == null)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener or callback adds 1 if set and 0 if not, and the bean adds its
    // own hash. With base hash h, no listeners, a null bean and both callbacks set, the steps give
    // 31^7·h + 31 + 1, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (goodsBean != null ? goodsBean.hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getOnCancelCollectClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the bean is printed. Callbacks and listeners are left out, and the base description
    // follows.
    return "GoodsCollectItemView_{" +
        "goodsBean=" + goodsBean +
        "}" + super.toString();
  }
}
