/*
 * Epoxy model for a share item in the main list that keeps display flags, a click callback and a
 * share bean on its parent class, adding chained setters, lifecycle listeners and value equality.
 * Every setter that changes state calls onMutation() first so Epoxy can reject changes made after
 * the model has been added to a controller. When a controller takes the model, addTo records its
 * state; handlePreBind and handlePostBind then check that the state is unchanged. equals and
 * hashCode decide whether a diff rebinds the view, and reset restores every attribute to its
 * default.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Implements the builder interface, so each setter returns this concrete type and calls can be
 * chained.
 */
public class NewShareItemView_ extends NewShareItemView implements GeneratedModel<NewShareItemView.MyHolder>, NewShareItemViewBuilder {
  /**
   * The four optional listeners are null until set, are cleared by reset, and count only by
   * presence in equals and hashCode.
   */
  private OnModelBoundListener<NewShareItemView_, NewShareItemView.MyHolder> onModelBoundListener;
  private OnModelUnboundListener<NewShareItemView_, NewShareItemView.MyHolder> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<NewShareItemView_, NewShareItemView.MyHolder> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<NewShareItemView_, NewShareItemView.MyHolder> onModelVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // With debug validation on, this stores the model's hash so later bind steps can detect
    // mutations.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NewShareItemView.MyHolder object,
      final int position) {
    // Runs before binding and compares the current state with the state stored at add time, so a
    // change made between add and bind is reported with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final NewShareItemView.MyHolder object, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    // The check runs after the bound listener, so a listener that mutates the model is also
    // caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NewShareItemView_ onBind(
      OnModelBoundListener<NewShareItemView_, NewShareItemView.MyHolder> listener) {
    // Replacing a listener counts as a mutation, like any other attribute change.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(NewShareItemView.MyHolder object) {
    // The parent unbinds first; the listener sees the holder only after that.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public NewShareItemView_ onUnbind(
      OnModelUnboundListener<NewShareItemView_, NewShareItemView.MyHolder> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NewShareItemView.MyHolder object) {
    if (onModelVisibilityStateChangedListener != null) {
      // The listener hears the new state before the parent's own handling runs.
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NewShareItemView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewShareItemView_, NewShareItemView.MyHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NewShareItemView.MyHolder object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NewShareItemView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewShareItemView_, NewShareItemView.MyHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public NewShareItemView_ needMasterLayout(boolean needMasterLayout) {
    onMutation();
    // Each no-argument method below with the same name reads back the value the matching setter
    // stored.
    super.setNeedMasterLayout(needMasterLayout);
    return this;
  }

  public boolean needMasterLayout() {
    return super.getNeedMasterLayout();
  }

  @Override
  public NewShareItemView_ needImg(boolean needImg) {
    onMutation();
    super.setNeedImg(needImg);
    return this;
  }

  public boolean needImg() {
    return super.getNeedImg();
  }

  @Override
  public NewShareItemView_ setMargin(boolean setMargin) {
    onMutation();
    super.setSetMargin(setMargin);
    return this;
  }

  public boolean setMargin() {
    return super.getSetMargin();
  }

  @Override
  public NewShareItemView_ itemEnd(boolean itemEnd) {
    onMutation();
    super.setItemEnd(itemEnd);
    return this;
  }

  public boolean itemEnd() {
    return super.getItemEnd();
  }

  @Override
  public NewShareItemView_ click(
      Function3<? super String, ? super String, ? super String, Unit> click) {
    onMutation();
    super.setClick(click);
    return this;
  }

  public Function3<? super String, ? super String, ? super String, Unit> click() {
    return super.getClick();
  }

  @Override
  public NewShareItemView_ sBean(MainBean.ShareBean sBean) {
    onMutation();
    // Unlike the other attributes, the bean is written straight to the inherited field rather than
    // through a setter, and reset and equals also use the field.
    this.sBean = sBean;
    return this;
  }

  public MainBean.ShareBean sBean() {
    return this.sBean;
  }

  @Override
  public NewShareItemView_ scroll(boolean scroll) {
    onMutation();
    super.setScroll(scroll);
    return this;
  }

  public boolean scroll() {
    return super.getScroll();
  }

  @Override
  public NewShareItemView_ needHideCommentView(boolean needHideCommentView) {
    onMutation();
    super.setNeedHideCommentView(needHideCommentView);
    return this;
  }

  public boolean needHideCommentView() {
    return super.getNeedHideCommentView();
  }

  @Override
  public NewShareItemView_ id(long id) {
    // The id overloads only forward to EpoxyModel and return this; they do not call onMutation()
    // here.
    super.id(id);
    return this;
  }

  @Override
  public NewShareItemView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewShareItemView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NewShareItemView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewShareItemView_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public NewShareItemView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NewShareItemView_ layout(int arg) {
    // A layout set here replaces the default from getDefaultLayout.
    super.layout(arg);
    return this;
  }

  @Override
  public NewShareItemView_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NewShareItemView_ show() {
    super.show();
    return this;
  }

  @Override
  public NewShareItemView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewShareItemView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected NewShareItemView.MyHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; each call builds an empty holder.
    return new NewShareItemView.MyHolder();
  }

  @Override
  public NewShareItemView_ reset() {
    // Listeners, flags, the click callback and the bean all go back to null or false before the
    // parent resets its own state.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    super.setNeedMasterLayout(false);
    super.setNeedImg(false);
    super.setSetMargin(false);
    super.setItemEnd(false);
    super.setClick(null);
    this.sBean = null;
    super.setScroll(false);
    super.setNeedHideCommentView(false);
    super.reset();

    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NewShareItemView_)) return false;
    // The parent's comparison covers its own state, such as the id and layout, before the
    // attributes below are checked.
    if (!super.equals(o)) return false;
    NewShareItemView_ that = (NewShareItemView_) o;
    // Listeners are compared only by whether they are null, so swapping one non-null listener for
    // another keeps the models equal and causes no rebind.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if (getNeedMasterLayout() != that.getNeedMasterLayout()) {
      return false;
    }
    if (getNeedImg() != that.getNeedImg()) {
      return false;
    }
    if (getSetMargin() != that.getSetMargin()) {
      return false;
    }
    if (getItemEnd() != that.getItemEnd()) {
      return false;
    }
    // The click callback follows the same presence rule; a new function object alone does not make
    // the models unequal.
    if ((getClick() == null) != (that.getClick() == null)) {
      return false;
    }
    // The bean is the only attribute compared by value, so a changed bean makes the models unequal
    // and causes a rebind.
    if (sBean != null ? !sBean.equals(that.sBean) : that.sBean != null) {
      return false;
    }
    if (getScroll() != that.getScroll()) {
      return false;
    }
    if (getNeedHideCommentView() != that.getNeedHideCommentView()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds 1 or 0 for a flag or a non-null reference, and the
    // bean's own hash for the bean. With no listeners, no click, a null bean and all flags false,
    // the result is the parent hash times 31 twelve times.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getNeedMasterLayout() ? 1 : 0);
    result = 31 * result + (getNeedImg() ? 1 : 0);
    result = 31 * result + (getSetMargin() ? 1 : 0);
    result = 31 * result + (getItemEnd() ? 1 : 0);
    result = 31 * result + (getClick() != null ? 1 : 0);
    // A null bean adds 0, consistent with equals treating two null beans as equal.
    result = 31 * result + (sBean != null ? sBean.hashCode() : 0);
    result = 31 * result + (getScroll() ? 1 : 0);
    result = 31 * result + (getNeedHideCommentView() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners and the click callback are left out of the text; the parent's description follows
    // the closing brace.
    return "NewShareItemView_{"
        + "needMasterLayout=" + getNeedMasterLayout()
        + ", needImg=" + getNeedImg()
        + ", setMargin=" + getSetMargin()
        + ", itemEnd=" + getItemEnd()
        + ", sBean=" + sBean
        + ", scroll=" + getScroll()
        + ", needHideCommentView=" + getNeedHideCommentView()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // The layout inflated when no layout has been set through layout(int).
    return R.layout.new_item_share_order_temp;
  }
}
