/*
 * Holds the configuration for one today-story row in an Epoxy list and hands it to
 * TodayStoryItemView for binding through a TodayStoryItemView.Holder. Chained setters write the
 * story bean, the cancel-collect flag and two callbacks into the parent, plus four lifecycle
 * listeners kept here, each setter calling onMutation first. Bind, unbind and visibility events
 * are forwarded to the optional listeners around the parent's own handling. Equality and hash take
 * in the bean and flag by value but callbacks and listeners only by whether they are set, which is
 * what Epoxy's diffing sees.
 */
package com.lorraro.providence.epoxy.view.main;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.TodayStoryBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Epoxy model whose view part is TodayStoryItemView, bound to a TodayStoryItemView.Holder.
 */
public class TodayStoryItemView_ extends TodayStoryItemView implements GeneratedModel<TodayStoryItemView.Holder>, TodayStoryItemViewBuilder {
  /**
   * Optional listeners, null until set through the matching chained setter and cleared again by
   * reset; each is only called when non-null.
   */
  private OnModelBoundListener<TodayStoryItemView_, TodayStoryItemView.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TodayStoryItemView_, TodayStoryItemView.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TodayStoryItemView_, TodayStoryItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TodayStoryItemView_, TodayStoryItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent's add runs first, then the debug-validation add, so the state that validation
    // later compares against is taken once the model is in the controller.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_epoxyGeneratedModel,
      final TodayStoryItemView.Holder object, final int position) {
    // Runs before the view is bound and fails if any setter changed the model after addTo;
    // position is passed in for the error report.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TodayStoryItemView.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener sees the model only after the view has been bound.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // The same state check runs again after the listener, so a listener or bind code that changes
    // the model is reported.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TodayStoryItemView_ onBind(
      OnModelBoundListener<TodayStoryItemView_, TodayStoryItemView.Holder> listener) {
    // Every chained setter calls onMutation before writing, so changes made after the model was
    // added can be caught.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TodayStoryItemView.Holder object) {
    // The parent releases the holder before the unbound listener runs.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TodayStoryItemView_ onUnbind(
      OnModelUnboundListener<TodayStoryItemView_, TodayStoryItemView.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TodayStoryItemView.Holder object) {
    // For both visibility events the listener is told before the parent's handler runs, the
    // reverse of the order used on unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TodayStoryItemView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TodayStoryItemView_, TodayStoryItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TodayStoryItemView.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TodayStoryItemView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TodayStoryItemView_, TodayStoryItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TodayStoryItemView_ todayStoryBean(
      com.lorraro.providence.entity.TodayStoryBean todayStoryBean) {
    onMutation();
    // Writes through the parent's property; the no-argument overload below reads it back, so the
    // model holds no copy of its own.
    super.setTodayStoryBean(todayStoryBean);
    return this;
  }

  public com.lorraro.providence.entity.TodayStoryBean todayStoryBean() {
    return super.getTodayStoryBean();
  }

  @Override
  public TodayStoryItemView_ showCancelCollect(boolean showCancelCollect) {
    onMutation();
    super.setShowCancelCollect(showCancelCollect);
    return this;
  }

  public boolean showCancelCollect() {
    return super.getShowCancelCollect();
  }

  @Override
  public TodayStoryItemView_ click(
      Function1<? super com.lorraro.providence.entity.TodayStoryBean, Unit> click) {
    onMutation();
    super.setClick(click);
    return this;
  }

  public Function1<? super com.lorraro.providence.entity.TodayStoryBean, Unit> click() {
    return super.getClick();
  }

  @Override
  public TodayStoryItemView_ onCancelCollectClick(
      Function1<? super com.lorraro.providence.entity.TodayStoryBean, Unit> onCancelCollectClick) {
    onMutation();
    super.setOnCancelCollectClick(onCancelCollectClick);
    return this;
  }

  public Function1<? super com.lorraro.providence.entity.TodayStoryBean, Unit> onCancelCollectClick() {
    return super.getOnCancelCollectClick();
  }

  @Override
  public TodayStoryItemView_ id(long id) {
    // The id, layout, span-size and show/hide overrides only pass through to the parent and return
    // this typed as TodayStoryItemView_, so a chain stays on this model type.
    super.id(id);
    return this;
  }

  @Override
  public TodayStoryItemView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TodayStoryItemView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TodayStoryItemView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TodayStoryItemView_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public TodayStoryItemView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TodayStoryItemView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TodayStoryItemView_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TodayStoryItemView_ show() {
    super.show();
    return this;
  }

  @Override
  public TodayStoryItemView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TodayStoryItemView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TodayStoryItemView.Holder createNewHolder(ViewParent parent) {
    // The parent ViewParent is ignored; each holder starts empty and gets its views when Epoxy
    // binds it to the inflated layout.
    return new TodayStoryItemView.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout inflated for this row whenever layout(int) has not set another one.
    return com.lorraro.providence.R.layout.item_today_story_layout;
  }

  @Override
  public TodayStoryItemView_ reset() {
    // Restores every field to its default, leaving no listener, bean or callback and a false flag,
    // and only then calls the parent reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTodayStoryBean(null);
    super.setShowCancelCollect(false);
    super.setClick(null);
    super.setOnCancelCollectClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TodayStoryItemView_)) {
      return false;
    }
    // The parent comparison runs before any field here is checked.
    if (!super.equals(o)) {
      return false;
    }
    TodayStoryItemView_ that = (TodayStoryItemView_) o;
    // Listeners are compared only by whether they are set, so two models holding different
    // non-null listeners are still equal.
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
    // The bean is the one field compared with equals; two null beans match, and a null against a
    // non-null bean does not.
    if (getTodayStoryBean() != null ? !getTodayStoryBean().equals(that.getTodayStoryBean()) : that.getTodayStoryBean() != null) {
      return false;
    }
    if (getShowCancelCollect() != that.getShowCancelCollect()) {
      return false;
    }
    // Like the listeners, the click lambdas count only as set or unset, so replacing one non-null
    // lambda with another leaves the model equal.
    if ((getClick() == null) != (that.getClick() == null)) {
      return false;
    }
    if ((getOnCancelCollectClick() == null) != (that.getOnCancelCollectClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener or callback adds 1 if set and 0 if not. With every listener
    // unset, a bean with hash h, a true flag and both callbacks set, the steps after the listeners
    // give 31·(31·(31·(31·r+h)+1)+1)+1, where r is the result so far.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTodayStoryBean() != null ? getTodayStoryBean().hashCode() : 0);
    result = 31 * result + (getShowCancelCollect() ? 1 : 0);
    result = 31 * result + (getClick() != null ? 1 : 0);
    result = 31 * result + (getOnCancelCollectClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the bean and flag are printed, followed by the parent's text; listeners and callbacks
    // are left out.
    return "TodayStoryItemView_{" +
        "todayStoryBean=" + getTodayStoryBean() +
        ", showCancelCollect=" + getShowCancelCollect() +
        "}" + super.toString();
  }
}
