/*
 * Describes one list row that carries two data lists (sBean and bangdan), two click callbacks and
 * a flag for hiding the comment view, plus optional bound, unbound and visibility listeners. The
 * controller calls addTo, which registers the model and arms Epoxy's debug check. After that,
 * handlePreBind and handlePostBind each confirm that no onMutation-guarded setter changed the
 * model: the first check runs before binding, the second runs after the bound listener. Each view
 * gets a fresh MyHolder on the item_main_list_adapter3_epoxy layout. equals and hashCode compare
 * the lists by value but compare listeners and callbacks only by whether they are null, and
 * diffing relies on that.
 */
package com.lorraro.providence.epoxy.view.main;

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
import com.lorraro.providence.entity.MainBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Model for the item_main_list_adapter3_epoxy layout. Every fluent setter calls onMutation before
 * it stores a value, so a change made after the model is added to a controller is caught rather
 * than silently shown.
 */
public class MainMasterView_ extends MainMasterView implements GeneratedModel<MainMasterView.MyHolder>, MainMasterViewBuilder {
  /**
   * An optional callback that handlePostBind runs after binding. This field and the three listener
   * fields below count only by whether they are null in equals and hashCode, so swapping one
   * non-null listener for another leaves two models equal.
   */
  private OnModelBoundListener<MainMasterView_, MainMasterView.MyHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MainMasterView_, MainMasterView.MyHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MainMasterView_, MainMasterView.MyHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MainMasterView_, MainMasterView.MyHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public MainMasterView_() {
  }

  /**
   * super.addTo registers the model with the controller; addWithDebugValidation then lets Epoxy
   * later detect changes made to this model after it was added.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MainMasterView.MyHolder object,
      final int position) {
    // Fails with the given message if any onMutation-guarded setter changed this model between
    // addTo and this bind at the given position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener fires before the second state check, so a listener or bind step that
   * mutates the model is reported with the "during the bind call" message.
   */
  @Override
  public void handlePostBind(final MainMasterView.MyHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MainMasterView_ onBind(
      OnModelBoundListener<MainMasterView_, MainMasterView.MyHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The base unbind runs first; the optional unbind listener then receives this model and the
   * holder.
   */
  @Override
  public void unbind(MainMasterView.MyHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public MainMasterView_ onUnbind(
      OnModelUnboundListener<MainMasterView_, MainMasterView.MyHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Notifies the listener before delegating to the superclass, the reverse of unbind's order.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, MainMasterView.MyHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MainMasterView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainMasterView_, MainMasterView.MyHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * As with the visibility state, the listener gets the percentages and pixel sizes before the
   * superclass does.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MainMasterView.MyHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MainMasterView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MainMasterView_, MainMasterView.MyHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Stores the callback through the inherited setter. Only whether it is null affects equals and
   * hashCode, so replacing one lambda with another does not count as a model change when diffing.
   */
  @Override
  public MainMasterView_ click(@Nullable Function1<? super String, Unit> click) {
    onMutation();
    super.setClick(click);
    return this;
  }

  @Nullable
  public Function1<? super String, Unit> click() {
    return super.getClick();
  }

  @Override
  public MainMasterView_ clickBang(@Nullable Function1<? super Integer, Unit> clickBang) {
    onMutation();
    super.setClickBang(clickBang);
    return this;
  }

  @Nullable
  public Function1<? super Integer, Unit> clickBang() {
    return super.getClickBang();
  }

  /**
   * Assigns the inherited field directly. The list is compared with List.equals, so a new list
   * with equal elements leaves the model equal.
   */
  @Override
  public MainMasterView_ sBean(List<MainBean.MasterBean> sBean) {
    onMutation();
    this.sBean = sBean;
    return this;
  }

  public List<MainBean.MasterBean> sBean() {
    return sBean;
  }

  /**
   * Like sBean, bangdan is compared by value in equals and hashCode.
   */
  @Override
  public MainMasterView_ bangdan(List<MainBean.BangdanBean> bangdan) {
    onMutation();
    this.bangdan = bangdan;
    return this;
  }

  public List<MainBean.BangdanBean> bangdan() {
    return bangdan;
  }

  /**
   * false is also the value that reset restores.
   */
  @Override
  public MainMasterView_ needHideCommentView(boolean needHideCommentView) {
    onMutation();
    super.setNeedHideCommentView(needHideCommentView);
    return this;
  }

  public boolean needHideCommentView() {
    return super.getNeedHideCommentView();
  }

  /**
   * These id overloads, layout, spanSizeOverride and show/hide delegate to the base model and only
   * narrow the return type, so chained calls keep this class.
   */
  @Override
  public MainMasterView_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MainMasterView_ id(@Nullable Number... idPair) {
    super.id(idPair);
    return this;
  }

  @Override
  public MainMasterView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MainMasterView_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MainMasterView_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MainMasterView_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MainMasterView_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MainMasterView_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MainMasterView_ show() {
    super.show();
    return this;
  }

  @Override
  public MainMasterView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MainMasterView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected MainMasterView.MyHolder createNewHolder(ViewParent parent) {
    return new MainMasterView.MyHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return com.lorraro.providence.R.layout.item_main_list_adapter3_epoxy;
  }

  /**
   * Sets every listener, both callbacks, both lists and the flag back to null or false before the
   * base reset, so a reused model carries nothing from its previous setup.
   */
  @Override
  public MainMasterView_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setClick(null);
    super.setClickBang(null);
    this.sBean = null;
    this.bangdan = null;
    super.setNeedHideCommentView(false);
    super.reset();
    return this;
  }

  /**
   * Two models are equal only when: the base properties match, the same listeners and callbacks
   * are present or absent, both lists are equal (or both null), and the flags match. For example,
   * two models with equal sBean lists and different non-null click lambdas compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MainMasterView_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MainMasterView_ that = (MainMasterView_) o;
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
    if ((getClick() == null) != (that.getClick() == null)) {
      return false;
    }
    if ((getClickBang() == null) != (that.getClickBang() == null)) {
      return false;
    }
    if (sBean != null ? !sBean.equals(that.sBean) : that.sBean != null) {
      return false;
    }
    if (bangdan != null ? !bangdan.equals(that.bangdan) : that.bangdan != null) {
      return false;
    }
    if (getNeedHideCommentView() != that.getNeedHideCommentView()) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals so that equal models hash the same. Each listener or callback adds 1 or 0, each
   * list adds its own hashCode, and every step multiplies by 31. For example, from a base hash h
   * with only the bound listener set, the first step gives 31*h+1.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getClick() != null ? 1 : 0);
    result = 31 * result + (getClickBang() != null ? 1 : 0);
    result = 31 * result + (sBean != null ? sBean.hashCode() : 0);
    result = 31 * result + (bangdan != null ? bangdan.hashCode() : 0);
    result = 31 * result + (getNeedHideCommentView() ? 1 : 0);
    return result;
  }

  /**
   * Listeners and callbacks are left out; only the two lists and the flag are printed, followed by
   * the base text.
   */
  @Override
  public String toString() {
    return "MainMasterView_{" +
        "sBean=" + sBean +
        ", bangdan=" + bangdan +
        ", needHideCommentView=" + getNeedHideCommentView() +
        "}" + super.toString();
  }
}
