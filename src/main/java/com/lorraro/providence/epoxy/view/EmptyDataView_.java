/*
 * Builds the general empty-state item for an Epoxy list. Chainable setters store the message, two
 * int resources, the left margin, button visibility, button callback and item height in the base
 * class, and four optional listeners follow bind, unbind and visibility events. Every setter calls
 * onMutation() first, and addTo records the model's state so that handlePreBind and handlePostBind
 * can throw if that state changed after adding. equals and hashCode compare all seven properties
 * by value, including btnCallback, but compare the listeners only by presence. reset clears the
 * listeners to null and the properties to null, 0 or false before the base reset runs.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EmptyDataView_ extends EmptyDataView
    implements GeneratedModel<EmptyDataView.Holder>, EmptyDataViewBuilder {
  /**
   * Called from handlePostBind after the view is bound. Only whether it is set counts toward
   * equality.
   */
  private OnModelBoundListener<EmptyDataView_, EmptyDataView.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EmptyDataView_, EmptyDataView.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EmptyDataView_, EmptyDataView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EmptyDataView_, EmptyDataView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Recording the hash here gives the two bind-time checks their reference value.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, final EmptyDataView.Holder holder,
      final int position) {
    // Throws before binding if the hashCode no longer matches the value stored by addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EmptyDataView.Holder holder, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // Checked again after the listener, so a change made during the bind or inside the listener is
    // reported with this second message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EmptyDataView_ onBind(
      OnModelBoundListener<EmptyDataView_, EmptyDataView.Holder> listener) {
    // Setting a listener after the model was added counts as a mutation and is rejected the same
    // way as a property change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EmptyDataView.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public EmptyDataView_ onUnbind(
      OnModelUnboundListener<EmptyDataView_, EmptyDataView.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int newState, EmptyDataView.Holder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener takes (model, holder, state) and runs before the base class sees the change.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, newState);
    }
    super.onVisibilityStateChanged(newState, holder);
  }

  @Override
  public EmptyDataView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyDataView_, EmptyDataView.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EmptyDataView.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public EmptyDataView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyDataView_, EmptyDataView.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyDataView_ contentStr(String contentStr) {
    onMutation();
    // All seven properties live in the base class and are written through its setters. onMutation
    // runs first, so an illegal change is reported before the old value is overwritten.
    super.setContentStr(contentStr);
    return this;
  }

  public String contentStr() {
    return super.getContentStr();
  }

  @Override
  public EmptyDataView_ resId(int resId) {
    onMutation();
    // resId, backgroundSource, marginLeft and itemHeight are plain ints; reset puts them back to
    // 0.
    super.setResId(resId);
    return this;
  }

  public int resId() {
    return super.getResId();
  }

  @Override
  public EmptyDataView_ backgroundSource(int backgroundSource) {
    onMutation();
    super.setBackgroundSource(backgroundSource);
    return this;
  }

  public int backgroundSource() {
    return super.getBackgroundSource();
  }

  @Override
  public EmptyDataView_ marginLeft(int marginLeft) {
    onMutation();
    super.setMarginLeft(marginLeft);
    return this;
  }

  public int marginLeft() {
    return super.getMarginLeft();
  }

  @Override
  public EmptyDataView_ showEmptyBtn(boolean showEmptyBtn) {
    onMutation();
    // reset puts this back to false, so a reused model hides the button unless it is set again.
    super.setShowEmptyBtn(showEmptyBtn);
    return this;
  }

  public boolean showEmptyBtn() {
    return super.getShowEmptyBtn();
  }

  @Override
  public EmptyDataView_ btnCallback(Function0<Unit> btnCallback) {
    onMutation();
    // Unlike the listeners, btnCallback is compared with equals and included in the hash. A new
    // callback object that is not equal to the old one therefore makes the model count as changed.
    super.setBtnCallback(btnCallback);
    return this;
  }

  public Function0<Unit> btnCallback() {
    return super.getBtnCallback();
  }

  @Override
  public EmptyDataView_ itemHeight(int itemHeight) {
    onMutation();
    super.setItemHeight(itemHeight);
    return this;
  }

  public int itemHeight() {
    return super.getItemHeight();
  }

  @Override
  public EmptyDataView_ id(long id) {
    // These overrides only pass through to the base model and return this class so calls can
    // chain.
    super.id(id);
    return this;
  }

  @Override
  public EmptyDataView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EmptyDataView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EmptyDataView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyDataView_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public EmptyDataView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EmptyDataView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EmptyDataView_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EmptyDataView_ show() {
    super.show();
    return this;
  }

  @Override
  public EmptyDataView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EmptyDataView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EmptyDataView.Holder createNewHolder(ViewParent parent) {
    // parent is ignored; a fresh holder is returned on every call.
    return new EmptyDataView.Holder();
  }

  @Override
  public EmptyDataView_ reset() {
    // Listeners are cleared first, then each property goes to its default (null, 0 or false), then
    // the base reset runs.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setContentStr(null);
    super.setResId(0);
    super.setBackgroundSource(0);
    super.setMarginLeft(0);
    super.setShowEmptyBtn(false);
    super.setBtnCallback(null);
    super.setItemHeight(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof EmptyDataView_)) return false;
    // Base fields are checked before any property here, and the instanceof test above keeps other
    // model classes unequal even if they share an id.
    if (!super.equals(o)) return false;
    EmptyDataView_ that = (EmptyDataView_) o;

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
    // contentStr being null on both sides counts as equal; null on only one side does not.
    if (getContentStr() != null ? !getContentStr().equals(that.getContentStr()) : that.getContentStr() != null) {
      return false;
    }
    // The int properties and the boolean are compared directly with !=.
    if (getResId() != that.getResId()) {
      return false;
    }
    if (getBackgroundSource() != that.getBackgroundSource()) {
      return false;
    }
    if (getMarginLeft() != that.getMarginLeft()) {
      return false;
    }
    if (getShowEmptyBtn() != that.getShowEmptyBtn()) {
      return false;
    }
    if (getBtnCallback() != null ? !getBtnCallback().equals(that.getBtnCallback()) : that.getBtnCallback() != null) {
      return false;
    }
    if (getItemHeight() != that.getItemHeight()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with base hash h and every listener null, the four listener steps give h*31^4. A
    // null contentStr multiplies by 31 again, and resId 5 then gives 31^6*h+5. Overflow wraps, as
    // int arithmetic does.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getContentStr() != null ? getContentStr().hashCode() : 0);
    _result = 31 * _result + getResId();
    _result = 31 * _result + getBackgroundSource();
    _result = 31 * _result + getMarginLeft();
    // true hashes as 1 and false as 0, which keeps the hash consistent with the boolean check in
    // equals.
    _result = 31 * _result + (getShowEmptyBtn() ? 1 : 0);
    _result = 31 * _result + (getBtnCallback() != null ? getBtnCallback().hashCode() : 0);
    _result = 31 * _result + getItemHeight();
    return _result;
  }

  @Override
  public String toString() {
    // btnCallback and the listeners are left out of the description.
    return "EmptyDataView_{"
        + "contentStr=" + getContentStr()
        + ", resId=" + getResId()
        + ", backgroundSource=" + getBackgroundSource()
        + ", marginLeft=" + getMarginLeft()
        + ", showEmptyBtn=" + getShowEmptyBtn()
        + ", itemHeight=" + getItemHeight()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used when no layout(...) was set on this model.
    return com.lorraro.providence.R.layout.view_empty_data;
  }
}
