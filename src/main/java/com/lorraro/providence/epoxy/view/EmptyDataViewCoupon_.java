/*
 * Wraps the empty-coupon item of an Epoxy list in a model with chainable setters, four optional
 * lifecycle listeners and the equality rules that Epoxy's diffing relies on. Each setter calls
 * onMutation() before it writes, so Epoxy's debug validation catches a change made after the model
 * was added to a controller. addTo records the model's state, and handlePreBind and handlePostBind
 * check that its hashCode still matches. equals and hashCode compare text and couponInfo by value,
 * but compare the listeners and tipClick only by whether they are null. reset returns every
 * property to null before the base reset runs.
 */
package com.lorraro.providence.epoxy.view;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.CouponListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EmptyDataViewCoupon_ extends EmptyDataViewCoupon
    implements GeneratedModel<EmptyDataViewCoupon.Holder>, EmptyDataViewCouponBuilder {
  /**
   * Runs after each bind and is cleared by reset(). Only whether it is set counts in equals and
   * hashCode, so swapping one listener for another leaves the model equal.
   */
  private OnModelBoundListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add comes first; then the model's hash is recorded so that later binds can detect a
    // mutation.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder,
      final EmptyDataViewCoupon.Holder holder, final int position) {
    // Runs before the view is bound. If the hashCode differs from the one recorded by addTo, Epoxy
    // throws with this message, because the diff was computed from the state at add time.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EmptyDataViewCoupon.Holder holder, final int position) {
    // The bound listener runs before the second check, so a listener that changes text or
    // couponInfo makes this validation fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EmptyDataViewCoupon_ onBind(
      OnModelBoundListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> listener) {
    // onMutation comes before the write, so the guard fires while the model still holds the state
    // it had when it was added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EmptyDataViewCoupon.Holder holder) {
    // Base unbind runs first and the listener second, the reverse of the order used for the
    // visibility callbacks below.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public EmptyDataViewCoupon_ onUnbind(
      OnModelUnboundListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int newState, EmptyDataViewCoupon.Holder holder) {
    // The listener is told before the base class handles the new state, and it takes its arguments
    // as (model, holder, state), which differs from this method's parameter order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, newState);
    }
    super.onVisibilityStateChanged(newState, holder);
  }

  @Override
  public EmptyDataViewCoupon_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EmptyDataViewCoupon.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Arguments are passed in the listener's order, with the model and holder first and then the
      // four measurements.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public EmptyDataViewCoupon_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyDataViewCoupon_ text(String text) {
    onMutation();
    // text is written straight to the field, while couponInfo and tipClick go through the base
    // setters.
    this.text = text;
    return this;
  }

  public String text() {
    return text;
  }

  @Override
  public EmptyDataViewCoupon_ couponInfo(CouponListBean.CouponInfoBean couponInfo) {
    onMutation();
    super.setCouponInfo(couponInfo);
    return this;
  }

  public CouponListBean.CouponInfoBean couponInfo() {
    return super.getCouponInfo();
  }

  @Override
  public EmptyDataViewCoupon_ tipClick(Function0<Unit> tipClick) {
    onMutation();
    super.setTipClick(tipClick);
    return this;
  }

  public Function0<Unit> tipClick() {
    return super.getTipClick();
  }

  @Override
  public EmptyDataViewCoupon_ id(long id) {
    // The id, layout, span and show/hide overrides only delegate and narrow the return type to
    // this class so calls can chain. They add no onMutation call of their own.
    super.id(id);
    return this;
  }

  @Override
  public EmptyDataViewCoupon_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EmptyDataViewCoupon_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EmptyDataViewCoupon_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyDataViewCoupon_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public EmptyDataViewCoupon_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EmptyDataViewCoupon_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EmptyDataViewCoupon_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EmptyDataViewCoupon_ show() {
    super.show();
    return this;
  }

  @Override
  public EmptyDataViewCoupon_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EmptyDataViewCoupon_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EmptyDataViewCoupon.Holder createNewHolder(ViewParent parent) {
    // parent is not used; a fresh holder is returned each time.
    return new EmptyDataViewCoupon.Holder();
  }

  @Override
  public EmptyDataViewCoupon_ reset() {
    // Listeners and properties go back to null before the base reset clears the shared model
    // state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    text = null;
    super.setCouponInfo(null);
    super.setTipClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The instanceof test keeps models of other classes unequal even when the base comparison,
    // which runs next, would match.
    if (!(o instanceof EmptyDataViewCoupon_)) return false;
    if (!super.equals(o)) return false;
    EmptyDataViewCoupon_ that = (EmptyDataViewCoupon_) o;

    // Comparing null-ness only means two models with different listener objects still count as
    // equal.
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
    if (text != null ? !text.equals(that.text) : that.text != null) {
      return false;
    }
    // The bean's own equals decides whether a coupon change counts as a model change; null on both
    // sides counts as equal.
    if (getCouponInfo() != null ? !getCouponInfo().equals(that.getCouponInfo()) : that.getCouponInfo() != null) {
      return false;
    }
    // tipClick counts only by presence, so passing a new lambda on each build keeps the model
    // equal and does not change its hash.
    if ((getTipClick() == null) != (that.getTipClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals with the usual 31 multiplier, and presence-only fields add 1
    // or 0. Example: with base hash h, only a bound listener set and the rest null, the first step
    // gives 31*h+1. Each later null field then multiplies the result by 31 and adds 0.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (text != null ? text.hashCode() : 0);
    _result = 31 * _result + (getCouponInfo() != null ? getCouponInfo().hashCode() : 0);
    _result = 31 * _result + (getTipClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The listeners and tipClick are left out, and the base description is appended after the
    // closing brace.
    return "EmptyDataViewCoupon_{"
        + "text=" + text
        + ", couponInfo=" + getCouponInfo()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used when no layout(...) was set on this model.
    return com.lorraro.providence.R.layout.empty_data_view_coupon;
  }
}
