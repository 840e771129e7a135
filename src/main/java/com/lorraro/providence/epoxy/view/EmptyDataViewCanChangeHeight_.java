/*
 * Extends EmptyDataViewCanChangeHeight into a concrete Epoxy model that the controller builds,
 * diffs and binds. Builder setters call onMutation, store the value through the parent's setters
 * and return this, so calls chain; the four listener fields set here are invoked from the bind,
 * unbind and visibility callbacks. addTo registers the model with debug validation, and the pre-
 * and post-bind hooks then check that its state has not changed since it was added. equals,
 * hashCode and toString cover the five attributes, and equals and hashCode also cover whether each
 * listener is set.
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
import com.lorraro.providence.R;

public class EmptyDataViewCanChangeHeight_ extends EmptyDataViewCanChangeHeight
    implements GeneratedModel<EmptyDataViewCanChangeHeight.Holder>, EmptyDataViewCanChangeHeightBuilder {
  /**
   * Each listener field holds at most one listener, stays null until its setter runs, and is
   * cleared again by reset.
   */
  private OnModelBoundListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The parent's addTo runs first, then addWithDebugValidation records this model's state so the
   * later bind hooks can detect a change made after adding.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before binding: if any attribute was changed after addTo, the state no longer matches
   * what was recorded and the validation reports the given message.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final EmptyDataViewCanChangeHeight.Holder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * After binding, the bound listener, if set, gets this model, the holder and the position; the
   * check runs after it so that a listener or bind step that changes the model is caught.
   */
  @Override
  public void handlePostBind(final EmptyDataViewCanChangeHeight.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Calling onMutation before storing lets Epoxy flag a change made to a model that is already
   * added; the other three listener setters and the five attribute setters follow the same
   * pattern.
   */
  @Override
  public EmptyDataViewCanChangeHeight_ onBind(
      OnModelBoundListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The parent's unbind runs first, so the unbound listener is told only after the parent's own
   * unbind work is done.
   */
  @Override
  public void unbind(EmptyDataViewCanChangeHeight.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EmptyDataViewCanChangeHeight_ onUnbind(
      OnModelUnboundListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The order is the reverse of unbind: the listener is notified first and the parent's handling
   * runs after it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState,
      EmptyDataViewCanChangeHeight.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EmptyDataViewCanChangeHeight_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener gets the visible percentages and pixel sizes in the order they were passed, then
   * the parent's handling runs.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EmptyDataViewCanChangeHeight.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EmptyDataViewCanChangeHeight_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * contentStr may be null; equals and hashCode both treat a null value explicitly.
   */
  @Override
  public EmptyDataViewCanChangeHeight_ contentStr(String contentStr) {
    onMutation();
    super.setContentStr(contentStr);
    return this;
  }

  /**
   * These no-argument overloads read the value back through the parent's getter.
   */
  public String contentStr() {
    return super.getContentStr();
  }

  @Override
  public EmptyDataViewCanChangeHeight_ resId(int resId) {
    onMutation();
    super.setResId(resId);
    return this;
  }

  public int resId() {
    return super.getResId();
  }

  @Override
  public EmptyDataViewCanChangeHeight_ backgroundSource(int backgroundSource) {
    onMutation();
    super.setBackgroundSource(backgroundSource);
    return this;
  }

  public int backgroundSource() {
    return super.getBackgroundSource();
  }

  /**
   * paddingTop is passed unchanged to the parent, and zero is the value reset restores.
   */
  @Override
  public EmptyDataViewCanChangeHeight_ paddingTop(int paddingTop) {
    onMutation();
    super.setPaddingTop(paddingTop);
    return this;
  }

  public int paddingTop() {
    return super.getPaddingTop();
  }

  @Override
  public EmptyDataViewCanChangeHeight_ marginLeft(int marginLeft) {
    onMutation();
    super.setMarginLeft(marginLeft);
    return this;
  }

  public int marginLeft() {
    return super.getMarginLeft();
  }

  /**
   * The id overloads forward to EpoxyModel and only narrow the return type; unlike the attribute
   * setters, they do not call onMutation here.
   */
  @Override
  public EmptyDataViewCanChangeHeight_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EmptyDataViewCanChangeHeight_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EmptyDataViewCanChangeHeight_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EmptyDataViewCanChangeHeight_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyDataViewCanChangeHeight_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EmptyDataViewCanChangeHeight_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Sets this model's layout resource in place of the one getDefaultLayout supplies.
   */
  @Override
  public EmptyDataViewCanChangeHeight_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EmptyDataViewCanChangeHeight_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback override) {
    super.spanSizeOverride(override);
    return this;
  }

  /**
   * show and hide also only narrow the return type to this class.
   */
  @Override
  public EmptyDataViewCanChangeHeight_ show() {
    super.show();
    return this;
  }

  @Override
  public EmptyDataViewCanChangeHeight_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EmptyDataViewCanChangeHeight_ hide() {
    super.hide();
    return this;
  }

  /**
   * Supplies a fresh holder each time Epoxy needs one for a new view.
   */
  @Override
  protected EmptyDataViewCanChangeHeight.Holder createNewHolder(ViewParent parent) {
    return new EmptyDataViewCanChangeHeight.Holder();
  }

  /**
   * This layout is used when layout() has not been called.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.view_empty_data_change_height;
  }

  /**
   * Returns the model to its initial state: all four listeners null, contentStr null and the four
   * int attributes zero, after which the parent resets its own fields.
   */
  @Override
  public EmptyDataViewCanChangeHeight_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setContentStr(null);
    super.setResId(0);
    super.setBackgroundSource(0);
    super.setPaddingTop(0);
    super.setMarginLeft(0);
    super.reset();
    return this;
  }

  /**
   * Listeners are compared only by whether they are set, not by identity, so two models built with
   * different listener instances still count as equal and the diff does not see them as changed.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EmptyDataViewCanChangeHeight_)) return false;
    if (!super.equals(o)) return false;
    EmptyDataViewCanChangeHeight_ that = (EmptyDataViewCanChangeHeight_) o;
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
    // Null-safe string comparison: two nulls match, but a null against a non-null does not.
    if (getContentStr() != null ? !getContentStr().equals(that.getContentStr()) : that.getContentStr() != null) {
      return false;
    }
    if (getResId() != that.getResId()) {
      return false;
    }
    if (getBackgroundSource() != that.getBackgroundSource()) {
      return false;
    }
    if (getPaddingTop() != that.getPaddingTop()) {
      return false;
    }
    if (getMarginLeft() != that.getMarginLeft()) {
      return false;
    }
    return true;
  }

  /**
   * Folds in the same fields in the same order as equals, multiplying by 31 at each step, where a
   * set listener adds 1 and a null one adds 0. Example: two models that differ only in resId, 5
   * versus 6, get hashes that differ by 31 cubed, 29791, modulo int overflow, because three more
   * fields are folded in after resId.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getContentStr() != null ? getContentStr().hashCode() : 0);
    result = 31 * result + getResId();
    result = 31 * result + getBackgroundSource();
    result = 31 * result + getPaddingTop();
    result = 31 * result + getMarginLeft();
    return result;
  }

  /**
   * Lists the five attributes and then appends the parent's own string; listeners are left out.
   */
  @Override
  public String toString() {
    return "EmptyDataViewCanChangeHeight_{"
        + "contentStr=" + getContentStr()
        + ", resId=" + getResId()
        + ", backgroundSource=" + getBackgroundSource()
        + ", paddingTop=" + getPaddingTop()
        + ", marginLeft=" + getMarginLeft()
        + "}"
        + super.toString();
  }
}
