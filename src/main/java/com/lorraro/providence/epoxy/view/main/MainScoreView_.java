/*
 * Wraps MainScoreView as an Epoxy list model. It stores four optional listeners, offers fluent
 * setters and getters for the click callbacks and the shown data, and passes Epoxy's bind, unbind
 * and visibility callbacks on to those listeners. Each data or listener setter calls onMutation
 * first, so Epoxy can catch a change made after the model was added to a controller, and the bind
 * hooks check the model's state against what was recorded when it was added. equals and hashCode
 * count the data in full but count only whether each listener and callback is present, and Epoxy's
 * diffing relies on them.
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
import com.lorraro.providence.entity.MainBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Generated Epoxy model for {@link MainScoreView}.
 */
public class MainScoreView_ extends MainScoreView
    implements GeneratedModel<MainScoreView.MyHolder>, MainScoreViewBuilder {
  /**
   * Each of the four listeners stays null until it is set and goes back to null in reset, and
   * every callback below checks for null before it calls its listener.
   */
  private OnModelBoundListener<MainScoreView_, MainScoreView.MyHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MainScoreView_, MainScoreView.MyHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MainScoreView_, MainScoreView.MyHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MainScoreView_, MainScoreView.MyHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state as it is added, which gives the later
    // validateStateHasNotChangedSinceAdded calls their baseline.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MainScoreView.MyHolder object,
      final int position) {
    // Runs before binding and fails if a field that feeds hashCode changed after the model was
    // added, because the diff was worked out from the earlier state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MainScoreView.MyHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // This check runs after the bound listener, so a listener that changes the model during the
    // bind is also caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MainScoreView_ onBind(
      OnModelBoundListener<MainScoreView_, MainScoreView.MyHolder> listener) {
    // onMutation runs before the assignment, so a model that is already added is rejected before
    // its state changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MainScoreView.MyHolder holder) {
    // The parent's unbind runs first, so the listener is told only after MainScoreView's own
    // unbind work is done.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public MainScoreView_ onUnbind(
      OnModelUnboundListener<MainScoreView_, MainScoreView.MyHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int newState, MainScoreView.MyHolder viewHolder) {
    // The listener hears of the new state before MainScoreView handles it, and it receives the
    // arguments in a different order: model, holder, state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, viewHolder, newState);
    }
    super.onVisibilityStateChanged(newState, viewHolder);
  }

  @Override
  public MainScoreView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainScoreView_, MainScoreView.MyHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, MainScoreView.MyHolder viewHolder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, viewHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, viewHolder);
  }

  @Override
  public MainScoreView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MainScoreView_, MainScoreView.MyHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MainScoreView_ click(Function0<Unit> click) {
    onMutation();
    // click, clickBanner and needHideCommentView are kept by MainScoreView behind its setters,
    // while sBean and sMenus are fields assigned directly here.
    super.setClick(click);
    return this;
  }

  /**
   * The no-argument overloads only read values back and don't call onMutation.
   */
  public Function0<Unit> click() {
    return super.getClick();
  }

  @Override
  public MainScoreView_ clickBanner(
      Function1<? super MainBean.ProductBean, Unit> clickBanner) {
    onMutation();
    super.setClickBanner(clickBanner);
    return this;
  }

  public Function1<? super MainBean.ProductBean, Unit> clickBanner() {
    return super.getClickBanner();
  }

  @Override
  public MainScoreView_ sBean(MainBean.UserDailyLuck sBean) {
    onMutation();
    this.sBean = sBean;
    return this;
  }

  public MainBean.UserDailyLuck sBean() {
    return this.sBean;
  }

  @Override
  public MainScoreView_ sMenus(List<MainBean.ProductBean> sMenus) {
    onMutation();
    // The list is stored by reference and not copied, and its contents count toward equals and
    // hashCode.
    this.sMenus = sMenus;
    return this;
  }

  public List<MainBean.ProductBean> sMenus() {
    return this.sMenus;
  }

  @Override
  public MainScoreView_ needHideCommentView(boolean needHideCommentView) {
    onMutation();
    super.setNeedHideCommentView(needHideCommentView);
    return this;
  }

  public boolean needHideCommentView() {
    return super.getNeedHideCommentView();
  }

  @Override
  public MainScoreView_ id(long id) {
    // The id, layout, span and visibility overloads only delegate and return this as
    // MainScoreView_, so a chain keeps the full builder type.
    super.id(id);
    return this;
  }

  @Override
  public MainScoreView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MainScoreView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MainScoreView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MainScoreView_ id(CharSequence key1, CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public MainScoreView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MainScoreView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MainScoreView_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MainScoreView_ show() {
    super.show();
    return this;
  }

  @Override
  public MainScoreView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MainScoreView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected MainScoreView.MyHolder createNewHolder(ViewParent parent) {
    // The parent view is not passed to the holder.
    return new MainScoreView.MyHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used as the layout whenever no layout(int) call has set a different one.
    return com.lorraro.providence.R.layout.mian_score;
  }

  @Override
  public MainScoreView_ reset() {
    // Puts every field here back to its default (listeners, callbacks and data to null, the flag
    // to false) before the parent's reset runs.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setClick(null);
    super.setClickBanner(null);
    this.sBean = null;
    this.sMenus = null;
    super.setNeedHideCommentView(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MainScoreView_)) return false;
    if (!super.equals(o)) return false;
    MainScoreView_ that = (MainScoreView_) o;
    // Listeners are compared only by whether each is set, so swapping one listener for another
    // leaves two models equal, while null on one side and a value on the other makes them unequal.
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
    // The two click callbacks follow the same presence-only rule.
    if ((getClick() == null) != (that.getClick() == null)) {
      return false;
    }
    if ((getClickBanner() == null) != (that.getClickBanner() == null)) {
      return false;
    }
    // Data fields use full equals, and two nulls count as equal.
    if (sBean != null ? !sBean.equals(that.sBean) : that.sBean != null) {
      return false;
    }
    if (sMenus != null ? !sMenus.equals(that.sMenus) : that.sMenus != null) {
      return false;
    }
    if (getNeedHideCommentView() != that.getNeedHideCommentView()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from the parent's hash and mixes in each field with a multiplier of 31, adding 1 or 0
    // for whether each listener and callback is present so it matches equals. For example, if
    // super.hashCode() is 0, nothing is set and needHideCommentView is true, every step gives 0
    // until the last one, so the result is 1.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getClick() != null ? 1 : 0);
    _result = 31 * _result + (getClickBanner() != null ? 1 : 0);
    _result = 31 * _result + (sBean != null ? sBean.hashCode() : 0);
    _result = 31 * _result + (sMenus != null ? sMenus.hashCode() : 0);
    _result = 31 * _result + (getNeedHideCommentView() ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints only the two data fields and the flag, then appends the parent's own string, and
    // leaves out the listeners and callbacks.
    return "MainScoreView_{" +
        "sBean=" + sBean +
        ", sMenus=" + sMenus +
        ", needHideCommentView=" + getNeedHideCommentView() +
        "}" + super.toString();
  }
}
