/*
 * Wraps the AskAnyThingItemView Epoxy model with chainable setters, optional bind, unbind and
 * visibility listeners, and value-based equality, so an EpoxyController can diff rows built from
 * QaDetailBean.TieListBean items. Each setter calls onMutation before it stores a value.
 * handlePreBind and handlePostBind check that the model's state still matches what it was when
 * added to the controller. Listeners set here run alongside the parent's own unbind and visibility
 * hooks, and reset returns every field to null.
 */
package com.lorraro.providence.epoxy.view.eclass;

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
import com.lorraro.providence.entity.QaDetailBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class AskAnyThingItemView_ extends AskAnyThingItemView
    implements GeneratedModel<AskAnyThingItemView.Holder>,
    AskAnyThingItemViewBuilder {
  /**
   * Set through onBind; equals and hashCode look only at whether it is null, so replacing one
   * listener with another does not count as a model change.
   */
  private OnModelBoundListener<AskAnyThingItemView_, AskAnyThingItemView.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<AskAnyThingItemView_, AskAnyThingItemView.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<AskAnyThingItemView_, AskAnyThingItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<AskAnyThingItemView_, AskAnyThingItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public AskAnyThingItemView_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After super.addTo, addWithDebugValidation lets Epoxy capture the state that later
    // validateStateHasNotChangedSinceAdded checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final AskAnyThingItemView.Holder object, final int position) {
    // Runs before the row is bound; the position is passed so a failed check can name the row
    // whose model was altered after being added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AskAnyThingItemView.Holder object, int position) {
    // The bound listener fires first and the state is checked afterwards, so a listener or bind
    // step that mutates the model is also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public AskAnyThingItemView_ onBind(
      OnModelBoundListener<AskAnyThingItemView_, AskAnyThingItemView.Holder> onModelBoundListener) {
    // Every setter calls onMutation before storing its value, so a change to a model that is
    // already added is reported before it takes effect.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(AskAnyThingItemView.Holder object) {
    // The parent unbinds first; the listener sees the holder only after that.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public AskAnyThingItemView_ onUnbind(
      OnModelUnboundListener<AskAnyThingItemView_, AskAnyThingItemView.Holder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      AskAnyThingItemView.Holder object) {
    // Unlike unbind, here the listener runs before the parent's handler.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public AskAnyThingItemView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AskAnyThingItemView_, AskAnyThingItemView.Holder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AskAnyThingItemView.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  public AskAnyThingItemView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AskAnyThingItemView_, AskAnyThingItemView.Holder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public AskAnyThingItemView_ tieBean(QaDetailBean.TieListBean tieBean) {
    // tieBean is written straight to the inherited field, while itemPosition, onClick and
    // onDelClick go through the parent's setters.
    onMutation();
    this.tieBean = tieBean;
    return this;
  }

  public QaDetailBean.TieListBean tieBean() {
    return this.tieBean;
  }

  @Override
  public AskAnyThingItemView_ itemPosition(Integer itemPosition) {
    onMutation();
    // Takes a boxed Integer, so null is accepted and is what reset stores.
    super.setItemPosition(itemPosition);
    return this;
  }

  public Integer itemPosition() {
    return super.getItemPosition();
  }

  @Override
  public AskAnyThingItemView_ onClick(
      Function2<? super QaDetailBean.TieListBean, ? super Integer, Unit> onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  public Function2<? super QaDetailBean.TieListBean, ? super Integer, Unit> onClick() {
    return super.getOnClick();
  }

  @Override
  public AskAnyThingItemView_ onDelClick(Function1<? super QaDetailBean.TieListBean, Unit> onDelClick) {
    onMutation();
    super.setOnDelClick(onDelClick);
    return this;
  }

  public Function1<? super QaDetailBean.TieListBean, Unit> onDelClick() {
    return super.getOnDelClick();
  }

  @Override
  public AskAnyThingItemView_ id(long id) {
    // These overrides change only the return type, so chained calls keep this model's type and can
    // still reach tieBean or onClick.
    super.id(id);
    return this;
  }

  @Override
  public AskAnyThingItemView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AskAnyThingItemView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AskAnyThingItemView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AskAnyThingItemView_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AskAnyThingItemView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AskAnyThingItemView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AskAnyThingItemView_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AskAnyThingItemView_ show() {
    super.show();
    return this;
  }

  @Override
  public AskAnyThingItemView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AskAnyThingItemView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AskAnyThingItemView.Holder createNewHolder(ViewParent parent) {
    // A fresh, empty holder is created for each new view; Epoxy fills it when the view is bound.
    return new AskAnyThingItemView.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used only when layout() has not set a different resource.
    return R.layout.view_item_ask_anything;
  }

  @Override
  public AskAnyThingItemView_ reset() {
    // Every listener and inherited value is cleared before super.reset, so a reused model keeps no
    // callbacks from its previous row.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.tieBean = null;
    super.setItemPosition(null);
    super.setOnClick(null);
    super.setOnDelClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AskAnyThingItemView_)) return false;
    if (!super.equals(o)) return false;
    AskAnyThingItemView_ that = (AskAnyThingItemView_) o;
    // Listeners and the two click callbacks are compared only by null-ness, while tieBean and
    // itemPosition are compared by value. For example, two models with equal tieBean and
    // itemPosition 3, each with a different non-null onClick lambda, are equal, so a new lambda
    // alone does not make Epoxy rebind the row.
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
    if (tieBean != null ? !tieBean.equals(that.tieBean) : that.tieBean != null) {
      return false;
    }
    if (getItemPosition() != null ? !getItemPosition().equals(that.getItemPosition()) : that.getItemPosition() != null) {
      return false;
    }
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    if ((getOnDelClick() == null) != (that.getOnDelClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener or callback adds 1 if set and 0 if null, never its own hash.
    // For example, with only onClick and onDelClick set, the last two steps turn r into
    // 31*(31*r+1)+1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (tieBean != null ? tieBean.hashCode() : 0);
    result = 31 * result + (getItemPosition() != null ? getItemPosition().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    result = 31 * result + (getOnDelClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only tieBean and itemPosition are printed; callbacks and listeners are left out.
    return "AskAnyThingItemView_{" +
        "tieBean=" + tieBean +
        ", itemPosition=" + getItemPosition() +
        "}" + super.toString();
  }
}
