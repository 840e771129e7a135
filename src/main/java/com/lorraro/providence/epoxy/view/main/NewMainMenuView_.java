/*
 * Describes one main-menu block in an Epoxy list and adds chainable setters, lifecycle listener
 * hooks and value equality on top of NewMainMenuView. Every data setter calls onMutation before
 * storing, and the controller records the model's state in addTo. handlePreBind and handlePostBind
 * then check that state, so changing a model after it is added or while it binds is reported. Four
 * listener fields are invoked on bind, unbind and the two visibility callbacks. equals and
 * hashCode compare listeners and click callbacks only by presence and compare sBean, sMenus and
 * needHideCommentView by value, so they decide whether the controller treats two models as the
 * same content. reset returns every property to null or false.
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

public class NewMainMenuView_ extends NewMainMenuView implements GeneratedModel<NewMainMenuView.MyHolder>, NewMainMenuViewBuilder {
  /**
   * The four listeners below are null when unset; equals and hashCode only check whether each is
   * null, never which listener it is.
   */
  private OnModelBoundListener<NewMainMenuView_, MyHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NewMainMenuView_, MyHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NewMainMenuView_, MyHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NewMainMenuView_, MyHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the controller can record this model's state, which the later
    // validate calls compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MyHolder object, final int position) {
    // Fails the bind if any property changed after addTo, for example a setter called on a model
    // the controller already holds.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MyHolder object, int position) {
    // The listener runs after the view is bound and receives this model, the holder and the
    // adapter position.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // A second check catches changes made by the bind itself or by the bound listener.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NewMainMenuView_ onBind(
      OnModelBoundListener<NewMainMenuView_, MyHolder> listener) {
    // onMutation runs before the field changes so that editing a model already added to a
    // controller is reported.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MyHolder object) {
    // The superclass unbind runs first, and the unbound listener sees the holder after that
    // cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public NewMainMenuView_ onUnbind(
      OnModelUnboundListener<NewMainMenuView_, MyHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MyHolder object) {
    // Here the listener runs before the superclass handler, the opposite order from unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NewMainMenuView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewMainMenuView_, MyHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MyHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NewMainMenuView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewMainMenuView_, MyHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }


  @org.jetbrains.annotations.Nullable
  public Function0<Unit> click() {
    // Reads the property held by the superclass; a null result means no click callback is set.
    return super.getClick();
  }

  @Override
  public NewMainMenuView_ click(@org.jetbrains.annotations.Nullable Function0<Unit> click) {
    onMutation();
    super.setClick(click);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public Function1<? super MainBean.ProductBean, Unit> clickBanner() {
    return super.getClickBanner();
  }

  @Override
  public NewMainMenuView_ clickBanner(
      @org.jetbrains.annotations.Nullable Function1<? super MainBean.ProductBean, Unit> clickBanner) {
    onMutation();
    super.setClickBanner(clickBanner);
    return this;
  }

  public MainBean.UserDailyLuck sBean() {
    return sBean;
  }

  @Override
  public NewMainMenuView_ sBean(MainBean.UserDailyLuck sBean) {
    onMutation();
    // sBean is a field inherited from the superclass and is set directly rather than through a
    // setter.
    this.sBean = sBean;
    return this;
  }


  public List<MainBean.ProductBean> sMenus() {
    return sMenus;
  }

  @Override
  public NewMainMenuView_ sMenus(List<MainBean.ProductBean> sMenus) {
    onMutation();
    // The list is stored as passed; equals later compares it element by element through
    // List.equals.
    this.sMenus = sMenus;
    return this;
  }


  public boolean needHideCommentView() {
    return super.getNeedHideCommentView();
  }

  @Override
  public NewMainMenuView_ needHideCommentView(boolean needHideCommentView) {
    onMutation();
    super.setNeedHideCommentView(needHideCommentView);
    return this;
  }

  @Override
  public NewMainMenuView_ id(long id) {
    // These id, layout, spanSizeOverride, show and hide overloads forward to the superclass and
    // only narrow the return type so chained calls keep this class's setters.
    super.id(id);
    return this;
  }

  @Override
  public NewMainMenuView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewMainMenuView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NewMainMenuView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewMainMenuView_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public NewMainMenuView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NewMainMenuView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NewMainMenuView_ spanSizeOverride(
      @org.jetbrains.annotations.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public NewMainMenuView_ show() {
    super.show();
    return this;
  }

  @Override
  public NewMainMenuView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewMainMenuView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Layout that is inflated when no layout was set through layout(int).
    return com.lorraro.providence.R.layout.new_main_menu_view;
  }

  @Override
  protected MyHolder createNewHolder(ViewParent parent) {
    // The parent is not used, and each call yields a fresh holder.
    return new MyHolder();
  }

  @Override
  public NewMainMenuView_ reset() {
    // Clears all hooks and data back to their starting values so a reset model compares equal to a
    // newly built one with the same id and layout.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setClick(null);
    super.setClickBanner(null);
    sBean = null;
    sMenus = null;
    // false is this property's reset value, matching a model on which needHideCommentView was
    // never set.
    super.setNeedHideCommentView(false);
    // Called last so the superclass can reset its own state, such as id and layout, after this
    // class's fields.
    super.reset();
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NewMainMenuView_)) return false;
    if (!super.equals(o)) return false;
    NewMainMenuView_ that = (NewMainMenuView_) o;
    // Listeners and click callbacks match if both are set or both are null, so two models that
    // differ only in the lambda they hold count as equal.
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
    if ((getClickBanner() == null) != (that.getClickBanner() == null)) {
      return false;
    }
    // Null-safe value comparison: both null matches, and otherwise the equals of the field type
    // decides.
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
    int result = super.hashCode();
    // Mirrors equals: each listener or callback adds 1 if present and 0 if absent, so equal models
    // always hash alike; with only onBind set, that step adds 1 and every other presence step adds
    // 0.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getClick() != null ? 1 : 0);
    result = 31 * result + (getClickBanner() != null ? 1 : 0);
    result = 31 * result + (sBean != null ? sBean.hashCode() : 0);
    result = 31 * result + (sMenus != null ? sMenus.hashCode() : 0);
    result = 31 * result + (getNeedHideCommentView() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only the data fields and then appends the superclass description.
    return "NewMainMenuView_{"
        + "sBean=" + sBean
        + ", sMenus=" + sMenus
        + ", needHideCommentView=" + getNeedHideCommentView()
        + "}"
        + super.toString();
  }
}
