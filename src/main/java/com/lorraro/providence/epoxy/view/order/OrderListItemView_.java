/*
 * Extends the order list item model with a chainable builder. Each setter calls onMutation, stores
 * its value either in an inherited field or through the parent's setter, and returns this so calls
 * can be chained. Four optional lifecycle listeners are kept here and called around the parent's
 * bind, unbind and visibility callbacks. addTo, handlePreBind and handlePostBind check that the
 * model's state has not changed since it was added, so every setter must run before addTo. equals
 * and hashCode cover the bean, every callback, both flags and gType, while listeners count only by
 * whether they are set; Epoxy compares models this way to decide which rows to rebind.
 */
package com.lorraro.providence.epoxy.view.order;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.OrderListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class OrderListItemView_ extends OrderListItemView implements GeneratedModel<OrderListItemView.Holder>, OrderListItemViewBuilder {
  /**
   * Called from handlePostBind after the view is bound; null means no callback.
   */
  private OnModelBoundListener<OrderListItemView_, OrderListItemView.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called from unbind after the parent's unbind has run; null means no callback.
   */
  private OnModelUnboundListener<OrderListItemView_, OrderListItemView.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Called from onVisibilityStateChanged before the parent's handler; null means no callback.
   */
  private OnModelVisibilityStateChangedListener<OrderListItemView_, OrderListItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Called from onVisibilityChanged before the parent's handler; null means no callback.
   */
  private OnModelVisibilityChangedListener<OrderListItemView_, OrderListItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state when it is added, so the validate calls in handlePreBind and
    // handlePostBind can compare against it later.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final OrderListItemView.Holder object,
      final int position) {
    // Compares the current state with the state recorded in addTo, so a setter called after adding
    // is caught before the view is filled.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OrderListItemView.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the second check, so a listener that changes this model causes
      // that check to fail.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   * <p>
   * Note: If you set a listener here it is your responsibility to call through to the super method
   * of any overridden view lifecycle callbacks like <b><i>handlePreBind, handlePostBind, etc.</i></b>
   */
  @Override
  public OrderListItemView_ onBind(
      OnModelBoundListener<OrderListItemView_, OrderListItemView.Holder> listener) {
    // onMutation runs before the write so that a change to a model already added to a controller
    // is detected; every other setter below follows the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(OrderListItemView.Holder object) {
    // The parent's unbind runs first and the listener second, which is the reverse of the order
    // used by both visibility callbacks.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   * <p>
   * Note: If you set a listener here it is your responsibility to call through to the super method
   * of any overridden view lifecycle callbacks like <b><i>unbind, etc.</i></b>
   */
  @Override
  public OrderListItemView_ onUnbind(
      OnModelUnboundListener<OrderListItemView_, OrderListItemView.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(final int visibilityState, final OrderListItemView.Holder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // Here the listener runs first, then the parent's handler, and the parent's handler runs
      // whether or not a listener is set.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    } super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * Register a listener that will be called when this model visibility state changes.
   * <p>
   * Note: If you set a listener here it is your responsibility to call through to the super method
   * of any overridden view lifecycle callbacks like <b><i>onVisibilityStateChanged(), etc.</i></b>
   */
  @Override
  public OrderListItemView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OrderListItemView_, OrderListItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(final float percentVisibleHeight, final float percentVisibleWidth,
      final int visibleHeight, final int visibleWidth, final OrderListItemView.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // As above, the listener sees the raw percentages and pixel sizes before the parent's
      // handler runs.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    } super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  /**
   * Register a listener that will be called when this model visibility changes.
   * <p>
   * Note: If you set a listener here it is your responsibility to call through to the super method
   * of any overridden view lifecycle callbacks like <b><i>onVisibilityChanged(), etc.</i></b>
   */
  @Override
  public OrderListItemView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OrderListItemView_, OrderListItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public OrderListItemView_ listBean(OrderListBean.ListBean listBean) {
    onMutation();
    // listBean, block, applyDelayChatBlock and liuYanBlock are written straight into inherited
    // fields, and the other properties go through the parent's setters.
    this.listBean = listBean;
    return this;
  }

  public OrderListBean.ListBean listBean() {
    // Returns null until listBean(...) is called and again after reset.
    return this.listBean;
  }

  @Override
  public OrderListItemView_ block(Function1<? super OrderListBean.ListBean,Unit> block) {
    onMutation();
    this.block = block;
    return this;
  }

  public Function1<? super OrderListBean.ListBean,Unit> block() {
    return this.block;
  }

  @Override
  public OrderListItemView_ applyDelayChatBlock(Function1<? super OrderListBean.ListBean,Unit> applyDelayChatBlock) {
    onMutation();
    this.applyDelayChatBlock = applyDelayChatBlock;
    return this;
  }

  public Function1<? super OrderListBean.ListBean,Unit> applyDelayChatBlock() {
    return this.applyDelayChatBlock;
  }

  @Override
  public OrderListItemView_ liuYanBlock(Function1<? super OrderListBean.ListBean,Unit> liuYanBlock) {
    onMutation();
    this.liuYanBlock = liuYanBlock;
    return this;
  }

  public Function1<? super OrderListBean.ListBean,Unit> liuYanBlock() {
    return this.liuYanBlock;
  }

  @Override
  public OrderListItemView_ deleteOrderBlock(Function1<? super OrderListBean.ListBean,Unit> deleteOrderBlock) {
    onMutation();
    // Stored through the parent's setter rather than a field; the getter below reads it back
    // through the parent.
    super.setDeleteOrderBlock(deleteOrderBlock);
    return this;
  }

  public Function1<? super OrderListBean.ListBean,Unit> deleteOrderBlock() {
    return super.getDeleteOrderBlock();
  }

  @Override
  public OrderListItemView_ oneMoreOrderBlock(Function1<? super OrderListBean.ListBean,Unit> oneMoreOrderBlock) {
    onMutation();
    super.setOneMoreOrderBlock(oneMoreOrderBlock);
    return this;
  }

  public Function1<? super OrderListBean.ListBean,Unit> oneMoreOrderBlock() {
    return super.getOneMoreOrderBlock();
  }

  @Override
  public OrderListItemView_ nowPayBlock(Function1<? super OrderListBean.ListBean,Unit> nowPayBlock) {
    onMutation();
    super.setNowPayBlock(nowPayBlock);
    return this;
  }

  public Function1<? super OrderListBean.ListBean,Unit> nowPayBlock() {
    return super.getNowPayBlock();
  }

  @Override
  public OrderListItemView_ z2fSelect(boolean z2fSelect) {
    onMutation();
    // Both flags default to false, which is also the value reset restores.
    super.setZ2fSelect(z2fSelect);
    return this;
  }

  public boolean z2fSelect() {
    return super.getZ2fSelect();
  }

  @Override
  public OrderListItemView_ z2fShow(boolean z2fShow) {
    onMutation();
    super.setZ2fShow(z2fShow);
    return this;
  }

  public boolean z2fShow() {
    return super.getZ2fShow();
  }

  @Override
  public OrderListItemView_ gType(String gType) {
    onMutation();
    // gType may be null; equals and hashCode treat null as its own value.
    super.setGType(gType);
    return this;
  }

  public String gType() {
    return super.getGType();
  }

  @Override
  public OrderListItemView_ id(long id) {
    // The id, layout, spanSizeOverride, show and hide overloads only delegate and narrow the
    // return type to this class, so chaining keeps the setters above available.
    super.id(id);
    return this;
  }

  @Override
  public OrderListItemView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OrderListItemView_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public OrderListItemView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OrderListItemView_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public OrderListItemView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public OrderListItemView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OrderListItemView_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public OrderListItemView_ show() {
    super.show();
    return this;
  }

  @Override
  public OrderListItemView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OrderListItemView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected OrderListItemView.Holder createNewHolder(ViewParent parent) {
    // A fresh holder is created for each new view; the parent argument is not used.
    return new OrderListItemView.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(...) was not called to set another layout.
    return com.lorraro.providence.R.layout.epoxy_order_item;
  }

  @Override
  public OrderListItemView_ reset() {
    // Every listener and property is returned to its default (null, or false for the two flags)
    // before the parent resets its own state, so a reset model compares equal to a new one.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.listBean = null;
    this.block = null;
    this.applyDelayChatBlock = null;
    this.liuYanBlock = null;
    super.setDeleteOrderBlock(null);
    super.setOneMoreOrderBlock(null);
    super.setNowPayBlock(null);
    super.setZ2fSelect(false);
    super.setZ2fShow(false);
    super.setGType(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof OrderListItemView_)) {
      return false;
    }
    // The parent's state is compared first, and a mismatch there skips all checks below.
    if (!super.equals(o)) return false;
    OrderListItemView_ that = (OrderListItemView_) o;
    // The four listeners are compared only by presence, so replacing one listener with another
    // does not make two models unequal.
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
    if (listBean != null ? !listBean.equals(that.listBean) : that.listBean != null) {
      return false;
    }
    // Callbacks are compared with equals, so unless a function's class overrides it, a new
    // function object on each build makes the models differ and the row is rebound.
    if (block != null ? !block.equals(that.block) : that.block != null) {
      return false;
    }
    if (applyDelayChatBlock != null ? !applyDelayChatBlock.equals(that.applyDelayChatBlock) : that.applyDelayChatBlock != null) {
      return false;
    }
    if (liuYanBlock != null ? !liuYanBlock.equals(that.liuYanBlock) : that.liuYanBlock != null) {
      return false;
    }
    if ((getDeleteOrderBlock() != null ? !getDeleteOrderBlock().equals(that.getDeleteOrderBlock()) : that.getDeleteOrderBlock() != null)) {
      return false;
    }
    if ((getOneMoreOrderBlock() != null ? !getOneMoreOrderBlock().equals(that.getOneMoreOrderBlock()) : that.getOneMoreOrderBlock() != null)) {
      return false;
    }
    if ((getNowPayBlock() != null ? !getNowPayBlock().equals(that.getNowPayBlock()) : that.getNowPayBlock() != null)) {
      return false;
    }
    // Booleans are compared by value; a mismatch in either flag makes the models differ.
    if ((getZ2fSelect() != that.getZ2fSelect())) {
      return false;
    }
    if ((getZ2fShow() != that.getZ2fShow())) {
      return false;
    }
    if ((getGType() != null ? !getGType().equals(that.getGType()) : that.getGType() != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from the parent's hash and folds in each field with the usual multiply-by-31 step, in
    // the same order as equals.
    int result = super.hashCode();
    // Listeners add 1 when set and 0 when not; with only the bound listener set and base h, the
    // four steps give 923521h + 29791, that is 31^4·h + 31^3.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Null references add 0, matching equals, where two nulls count as equal.
    result = 31 * result + (listBean != null ? listBean.hashCode() : 0);
    result = 31 * result + (block != null ? block.hashCode() : 0);
    result = 31 * result + (applyDelayChatBlock != null ? applyDelayChatBlock.hashCode() : 0);
    result = 31 * result + (liuYanBlock != null ? liuYanBlock.hashCode() : 0);
    result = 31 * result + (getDeleteOrderBlock() != null ? getDeleteOrderBlock().hashCode() : 0);
    result = 31 * result + (getOneMoreOrderBlock() != null ? getOneMoreOrderBlock().hashCode() : 0);
    result = 31 * result + (getNowPayBlock() != null ? getNowPayBlock().hashCode() : 0);
    // Booleans add 1 for true and 0 for false.
    result = 31 * result + (getZ2fSelect() ? 1 : 0);
    result = 31 * result + (getZ2fShow() ? 1 : 0);
    result = 31 * result + (getGType() != null ? getGType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the bean, both flags and gType are printed, followed by the parent's own string;
    // callbacks and listeners are left out.
    return "OrderListItemView_{" +
        "listBean=" + listBean +
        ", z2fSelect=" + getZ2fSelect() +
        ", z2fShow=" + getZ2fShow() +
        ", gType=" + getGType() +
        "}" + super.toString();
  }
}
