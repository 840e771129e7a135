/*
 * Turns DecorationsGoodsOrderItemView into a concrete Epoxy model. Each setter first calls
 * onMutation(), so Epoxy can refuse changes made after the model is handed to a controller, and
 * then stores the bean, one of three callbacks or one of four lifecycle listeners in a field. When
 * Epoxy binds, handlePreBind and handlePostBind check that the state hashCode sees has not changed
 * since addTo, and the bound listener runs between those two checks. equals and hashCode compare
 * the bean by value but callbacks and listeners only by whether they are set, and Epoxy's diffing
 * uses that pair to decide whether a row must be rebound.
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
import com.lorraro.providence.entity.DecorationsGoodsItemBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DecorationsGoodsOrderItemView_ extends DecorationsGoodsOrderItemView
    implements GeneratedModel<DecorationsGoodsOrderItemView.Holder>, DecorationsGoodsOrderItemViewBuilder {
  /**
   * Each listener stays null until its setter is called, and every dispatch below checks for null
   * first, so an unset listener is simply skipped.
   */
  private OnModelBoundListener<DecorationsGoodsOrderItemView_, Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DecorationsGoodsOrderItemView_, Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DecorationsGoodsOrderItemView_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DecorationsGoodsOrderItemView_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;


  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The validate calls at bind time compare the model against its state from this point, so
    // super.addTo must have run first.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder dataBindingHolder,
      final int position) {
    // Runs before the view is bound, so a setter called between addTo and binding is caught here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final Holder dataBindingHolder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the second check, so a listener that changes the model also trips
      // the validation below.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, dataBindingHolder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DecorationsGoodsOrderItemView_ onBind(
      OnModelBoundListener<DecorationsGoodsOrderItemView_, Holder> listener) {
    // onMutation() must run before the field is written, so a model already added to a controller
    // is rejected before any of its state changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Holder dataBindingHolder) {
    // The parent's unbind runs first, so the listener sees the holder after the parent has
    // released it.
    super.unbind(dataBindingHolder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, dataBindingHolder);
    }
  }

  @Override
  public DecorationsGoodsOrderItemView_ onUnbind(
      OnModelUnboundListener<DecorationsGoodsOrderItemView_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder dataBindingHolder) {

    // The listener is told before the parent's handler, which is the reverse of the order unbind
    // uses.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, dataBindingHolder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, dataBindingHolder);
  }

  @Override
  public DecorationsGoodsOrderItemView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DecorationsGoodsOrderItemView_, Holder> listener
      ) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder dataBindingHolder) {

    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, dataBindingHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // The four measurements are passed to the listener and the parent unchanged: two visible
    // percentages, then two visible pixel sizes.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, dataBindingHolder);
  }

  @Override
  public DecorationsGoodsOrderItemView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DecorationsGoodsOrderItemView_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DecorationsGoodsOrderItemView_ block(
      Function1<? super DecorationsGoodsItemBean, Unit> block) {
    // The callback field is inherited from DecorationsGoodsOrderItemView; this setter only records
    // it, and onMutation() guards it like every other setter.
    onMutation();
    this.block = block;
    return this;
  }

  /**
   * The getter has the same name as the setter and differs only in having no argument.
   */
  public Function1<? super DecorationsGoodsItemBean, Unit> block() {
    return block;
  }

  @Override
  public DecorationsGoodsOrderItemView_ goPayBlock(
      Function1<? super DecorationsGoodsItemBean, Unit> goPayBlock) {
    onMutation();
    this.goPayBlock = goPayBlock;
    return this;
  }

  public Function1<? super DecorationsGoodsItemBean, Unit> goPayBlock() {
    return goPayBlock;
  }

  @Override
  public DecorationsGoodsOrderItemView_ playBlock(
      Function1<? super DecorationsGoodsItemBean, Unit> playBlock) {
    onMutation();
    this.playBlock = playBlock;
    return this;
  }

  public Function1<? super DecorationsGoodsItemBean, Unit> playBlock() {
    return playBlock;
  }

  @Override
  public DecorationsGoodsOrderItemView_ decorationsGoodsItemBean(
      DecorationsGoodsItemBean decorationsGoodsItemBean) {
    // The bean is the only field that equals, hashCode and toString compare by value, so a bean
    // with different contents makes Epoxy rebind the row.
    onMutation();
    this.decorationsGoodsItemBean = decorationsGoodsItemBean;
    return this;
  }

  public DecorationsGoodsItemBean decorationsGoodsItemBean() {
    return decorationsGoodsItemBean;
  }

  @Override
  public DecorationsGoodsOrderItemView_ id(long id) {
    // Each id and layout override delegates to EpoxyModel and only narrows the return type so
    // chaining keeps this class.
    super.id(id);
    return this;
  }

  @Override
  public DecorationsGoodsOrderItemView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DecorationsGoodsOrderItemView_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DecorationsGoodsOrderItemView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DecorationsGoodsOrderItemView_ id(CharSequence key1, CharSequence... others) {
    super.id(key1, others);
    return this;
  }

  @Override
  public DecorationsGoodsOrderItemView_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DecorationsGoodsOrderItemView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DecorationsGoodsOrderItemView_ spanSizeOverride(
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DecorationsGoodsOrderItemView_ show() {
    // show(), show(boolean) and hide() keep Epoxy's visibility handling and just return this model
    // for chaining.
    super.show();
    return this;
  }

  @Override
  public DecorationsGoodsOrderItemView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DecorationsGoodsOrderItemView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Epoxy inflates this layout unless layout(int) has set another one.
    return com.lorraro.providence.R.layout.item_user_goods_order;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // The parent is not used; each call builds an empty Holder, and Epoxy fills in its views.
    return new Holder();
  }

  @Override
  public DecorationsGoodsOrderItemView_ reset() {
    // Clears the listeners, the three callbacks and the bean before super.reset(), so a reset
    // model compares equal to a new one with the same parent state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.block = null;
    this.goPayBlock = null;
    this.playBlock = null;
    this.decorationsGoodsItemBean = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DecorationsGoodsOrderItemView_)) return false;
    // The parent's fields, such as the id, must match before this class's own fields are compared.
    if (!super.equals(o)) return false;
    DecorationsGoodsOrderItemView_ that = (DecorationsGoodsOrderItemView_) o;
    // For each listener and callback, only whether it is set matters here. Two different non-null
    // lambdas count as equal, but set against unset counts as a change.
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
    if ((block == null) != (that.block == null)) {
      return false;
    }
    if ((goPayBlock == null) != (that.goPayBlock == null)) {
      return false;
    }
    if ((playBlock == null) != (that.playBlock == null)) {
      return false;
    }
    // If both beans are null they match; otherwise the bean's own equals decides.
    if (decorationsGoodsItemBean != null ? !decorationsGoodsItemBean.equals(that.decorationsGoodsItemBean) : that.decorationsGoodsItemBean != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies by 31 and adds 1 or 0 for a set listener or callback. block is the
    // fifth of eight terms, so setting it changes the result by 31^3 = 29791, with int wraparound.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (block != null ? 1 : 0);
    result = 31 * result + (goPayBlock != null ? 1 : 0);
    result = 31 * result + (playBlock != null ? 1 : 0);
    // Uses the bean's own hashCode, which keeps it consistent with the equals comparison above.
    result = 31 * result + (decorationsGoodsItemBean != null ? decorationsGoodsItemBean.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("DecorationsGoodsOrderItemView_{");
    sb.append("decorationsGoodsItemBean=");
    sb.append(decorationsGoodsItemBean);
    sb.append("}");
    // Only the bean is printed, followed by the parent's text; callbacks and listeners do not
    // appear.
    sb.append(super.toString());
    return sb.toString();
  }
}
