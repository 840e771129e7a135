/*
 * Describes a full-width menu row whose MainMenuView is built in code rather than inflated from a
 * layout resource. A caller must set menus before addTo; a BitSet records that, and reset clears
 * it. bind passes the menu list and click callback to the view. The diffing overload passes only
 * what changed since the previous model. After any bind, handlePostBind runs the bound listener,
 * checks for mutation and then calls setMenu on the view; unbind sets the view's click listener to
 * null.
 */
package com.lorraro.providence.epoxy.view.main;

import android.view.ViewGroup;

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

import java.util.BitSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Because the view is built in code, layout and getDefaultLayout throw and getViewType is fixed at
 * 0.
 */
public class MainMenuViewModel_ extends EpoxyModel<MainMenuView> implements GeneratedModel<MainMenuView>, MainMenuViewModelBuilder {
  private OnModelBoundListener<MainMenuViewModel_, MainMenuView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MainMenuViewModel_, MainMenuView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MainMenuViewModel_, MainMenuView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MainMenuViewModel_, MainMenuView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that menus was set; addTo reads it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private List<MainBean.ProductBean> menus_List;
  /**
   * Starts as null, so a model without a callback binds a null click listener to the view.
   */
  private Function1<? super MainBean.ProductBean, Unit> onClickListener_Function1 = (Function1<? super MainBean.ProductBean, Unit>) null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // This check runs after super.addTo and addWithDebugValidation. A model whose menus were never
    // set, or were cleared by reset, throws IllegalStateException at this point.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for menus");
    }
  }

  @Override
  public MainMenuView buildView(ViewGroup parent) {
    // The view gets the parent's context and full-width, wrap-content margin layout params.
    MainMenuView v  = new MainMenuView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MainMenuView object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Full bind: pushes both the menu list and the click callback, whether or not they are null.
   */
  @Override
  public void bind(MainMenuView view) {
    super.bind(view);
    view.setMenus(menus_List);
    view.onClickListener(onClickListener_Function1);
  }

  @Override
  public void bind(MainMenuView view, EpoxyModel previousModel) {
    // When the previous model is of another type, nothing can be diffed, so the full bind runs
    // instead.
    if (!(previousModel instanceof MainMenuViewModel_)) {
      bind(view);
      return;
    }
    MainMenuViewModel_ that = (MainMenuViewModel_) previousModel;
    super.bind(view);
    // Menus are pushed only when they differ by List.equals. For example, if the previous list was
    // [a, b] and the new list is an equal [a, b], setMenus is skipped.
    if ((menus_List != null ? !menus_List.equals(that.menus_List) : that.menus_List != null)) {
      view.setMenus(menus_List);
    }
    // The callback is re-sent only when it changes between null and non-null. A new non-null
    // lambda that replaces an old non-null one is not passed to the view.
    if ((onClickListener_Function1 == null) != (that.onClickListener_Function1 == null)) {
      view.onClickListener(onClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(final MainMenuView object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // setMenu runs last on every bind path, after the menus and listener were set by bind.
    object.setMenu();
  }

  @Override
  public MainMenuViewModel_ onBind(
      OnModelBoundListener<MainMenuViewModel_, MainMenuView> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MainMenuView view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
    // Runs after the unbind listener so that a recycled view starts with a null click listener.
    view.onClickListener(null);
  }

  @Override
  public MainMenuViewModel_ onUnbind(
      OnModelUnboundListener<MainMenuViewModel_, MainMenuView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MainMenuView object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MainMenuViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MainMenuViewModel_, MainMenuView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MainMenuView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MainMenuViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MainMenuViewModel_, MainMenuView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MainMenuViewModel_ menus(List<MainBean.ProductBean> menus) {
    // Null is rejected before any state changes. A valid list sets bit 0, which addTo requires.
    if (menus == null) {
      throw new IllegalArgumentException("menus cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.menus_List = menus;
    return this;
  }

  public List<MainBean.ProductBean> menus() {
    return menus_List;
  }

  @Override
  public MainMenuViewModel_ onClickListener(
      @Nullable Function1<? super MainBean.ProductBean, Unit> onClickListener) {
    // Null is accepted; equals and hashCode count only whether a callback is set.
    onMutation();
    this.onClickListener_Function1 = onClickListener;
    return this;
  }

  @Nullable
  public Function1<? super MainBean.ProductBean, Unit> onClickListener() {
    return onClickListener_Function1;
  }

  /**
   * The id overloads, spanSizeOverride and show/hide delegate to the base model and only narrow
   * the return type for chaining.
   */
  @Override
  public MainMenuViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MainMenuViewModel_ id(@Nullable Number... idPair) {
    super.id(idPair);
    return this;
  }

  @Override
  public MainMenuViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MainMenuViewModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MainMenuViewModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MainMenuViewModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MainMenuViewModel_ layout(@LayoutRes int layoutRes) {
    // Always throws, because the view comes from buildView rather than a layout resource.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MainMenuViewModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MainMenuViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MainMenuViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MainMenuViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Takes the whole row in a grid; for example, with 4 total spans it returns 4.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Programmatic views have no layout resource to derive a view type from.
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Clearing the BitSet means a reset model must be given menus again before addTo succeeds.
   */
  @Override
  public MainMenuViewModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.menus_List = null;
    this.onClickListener_Function1 = (Function1<? super MainBean.ProductBean, Unit>) null;
    super.reset();
    return this;
  }

  /**
   * Equal when the base properties match, the listeners match by whether each is null, the menus
   * are equal by List.equals, and the click callback matches by whether it is null.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MainMenuViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MainMenuViewModel_ that = (MainMenuViewModel_) o;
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
    if (menus_List != null ? !menus_List.equals(that.menus_List) : that.menus_List != null) {
      return false;
    }
    if ((onClickListener_Function1 == null) != (that.onClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each listener and the callback add 1 or 0, the menu list adds its hashCode,
   * and each step multiplies by 31.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (menus_List != null ? menus_List.hashCode() : 0);
    result = 31 * result + (onClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  /**
   * Only the menu list is printed, followed by the base text; listeners and the callback are left
   * out.
   */
  @Override
  public String toString() {
    return "MainMenuViewModel_{" +
        "menus_List=" + menus_List +
        "}" + super.toString();
  }
}
