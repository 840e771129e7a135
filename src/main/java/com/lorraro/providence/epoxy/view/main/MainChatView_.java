/*
 * Describes one chat row for an Epoxy list by adding listener slots, chainable setters and value
 * equality on top of MainChatView. A controller calls addTo; binding later runs handlePreBind and
 * then handlePostBind, and both check that the model has not changed since it was added. Every
 * setter calls onMutation before it writes a field, so Epoxy can refuse changes to a model it
 * already holds. The row data (sBean, sMaster, needHideCommentView) is compared by value, while
 * the listeners and click are compared only by whether they are set. reset returns all of this to
 * its defaults.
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
import com.lorraro.providence.R;
import com.lorraro.providence.entity.MainBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MainChatView_ extends MainChatView implements GeneratedModel<MainChatView.MyHolder>, MainChatViewBuilder {
  /**
   * Called from handlePostBind with the model, holder and position; it stays null until onBind
   * sets it. The three fields below work the same way for unbind and visibility events.
   */
  private OnModelBoundListener<MainChatView_, MainChatView.MyHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MainChatView_, MainChatView.MyHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MainChatView_, MainChatView.MyHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MainChatView_, MainChatView.MyHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public MainChatView_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    // Registers the model first, then records its state so that the later
    // validateStateHasNotChangedSinceAdded calls can detect mutation.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_epoxyGeneratedModel,
      final MyHolder object_epoxyGeneratedModel, final int position) {
    // Runs before the view is bound, so any setter call made between adding and binding fails here
    // with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MyHolder object,
      int position) {
    // The listener runs before the check below, so if the listener changes the model, the check
    // that follows fails.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MainChatView_ onBind(
      OnModelBoundListener<MainChatView_, MainChatView.MyHolder> listener) {
    // Must come before the assignment so that changing a model already added to a controller is
    // caught, and not silently applied.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MainChatView.MyHolder object) {
    // Base unbinding happens first, so the unbound listener sees a holder that has already been
    // released.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public MainChatView_ onUnbind(
      OnModelUnboundListener<MainChatView_, MainChatView.MyHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final MainChatView.MyHolder object) {
    // The listener is notified before the base class handles the new state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MainChatView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainChatView_, MainChatView.MyHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final MainChatView.MyHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MainChatView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MainChatView_, MainChatView.MyHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MainChatView_ click(Function1<? super Integer, Unit> click) {
    // The callback is stored by the superclass setter, so click() reads it back through getClick
    // rather than through a field in this class.
    onMutation();
    super.setClick(click);
    return this;
  }

  public Function1<? super Integer, Unit> click() {
    return super.getClick();
  }

  @Override
  public MainChatView_ sBean(List<MainBean.DivineCardBean> sBean) {
    onMutation();
    // Keeps the caller's list reference, so changing that list after addTo changes this model's
    // state and can trip the validation in handlePostBind.
    this.sBean = sBean;
    return this;
  }

  public List<MainBean.DivineCardBean> sBean() {
    return this.sBean;
  }

  @Override
  public MainChatView_ sMaster(List<MainBean.MasterBean> sMaster) {
    onMutation();
    this.sMaster = sMaster;
    return this;
  }

  public List<MainBean.MasterBean> sMaster() {
    return this.sMaster;
  }

  @Override
  public MainChatView_ needHideCommentView(boolean needHideCommentView) {
    onMutation();
    super.setNeedHideCommentView(needHideCommentView);
    return this;
  }

  public boolean needHideCommentView() {
    return super.getNeedHideCommentView();
  }

  @Override
  public MainChatView_ id(long id) {
    // Each id overload only forwards to EpoxyModel and narrows the return type so calls can be
    // chained.
    super.id(id);
    return this;
  }

  @Override
  public MainChatView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MainChatView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MainChatView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MainChatView_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public MainChatView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MainChatView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MainChatView_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MainChatView_ show() {
    super.show();
    return this;
  }

  @Override
  public MainChatView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MainChatView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected MainChatView.MyHolder createNewHolder(ViewParent parent) {
    // Creates a fresh holder for each view the adapter inflates from the layout below.
    return new MyHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // The layout that this model's holder is bound to.
    return R.layout.main_chat_view;
  }

  @Override
  public MainChatView_ reset() {
    // Drops all four listeners so that a reused model fires none of the previous callbacks.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setClick(null);
    this.sBean = null;
    this.sMaster = null;
    // False is the same value that equals and hashCode treat as the unset default.
    super.setNeedHideCommentView(false);
    // Base state is reset only after this class's fields are cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Any other model type is unequal, even one built on the same layout.
    if (!(o instanceof MainChatView_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MainChatView_ that = (MainChatView_) o;
    // Listeners have no useful equality, so only their presence counts: a model with a bound
    // listener never equals one without.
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
    // Two models with different non-null click callbacks therefore compare equal, and so do two
    // models with no callback.
    if ((getClick() == null) != (that.getClick() == null)) {
      return false;
    }
    // List.equals compares element by element, so a new list with equal beans still counts as
    // unchanged.
    if (sBean != null ? !sBean.equals(that.sBean) : that.sBean != null) {
      return false;
    }
    if (sMaster != null ? !sMaster.equals(that.sMaster) : that.sMaster != null) {
      return false;
    }
    // Compared through the superclass getter, because this class does not declare the flag itself.
    if (getNeedHideCommentView() != that.getNeedHideCommentView()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals term for term: each step is 31 * result plus the term. For example, with base
    // hash h and only the bound listener set, the first two steps give 31h + 1 and then 961h + 31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getClick() != null ? 1 : 0);
    result = 31 * result + (sBean != null ? sBean.hashCode() : 0);
    result = 31 * result + (sMaster != null ? sMaster.hashCode() : 0);
    result = 31 * result + (getNeedHideCommentView() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the data fields only, and omits the listeners and click.
    return "MainChatView_{" +
        "sBean=" + sBean +
        ", sMaster=" + sMaster +
        ", needHideCommentView=" + getNeedHideCommentView() +
        "}" + super.toString();
  }
}
