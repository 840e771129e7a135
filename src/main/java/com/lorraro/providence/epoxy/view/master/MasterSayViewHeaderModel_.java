/*
 * An Epoxy model that creates a MasterSayViewHeader in code and binds a bean, a follow-visibility
 * flag and three click callbacks onto it. Every setter calls onMutation before storing its value,
 * and handlePreBind and handlePostBind check that nothing changed after the model was added to a
 * controller. The two-argument bind compares against the previous model and pushes only differing
 * values. Callbacks are compared only by whether they are null, the same rule equals and hashCode
 * follow. unbind detaches the callbacks, and view.setData runs at the end of each bind.
 */
package com.lorraro.providence.epoxy.view.master;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MasterSayBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MasterSayViewHeaderModel_ extends EpoxyModel<MasterSayViewHeader> implements GeneratedModel<MasterSayViewHeader>, MasterSayViewHeaderModelBuilder {
  private OnModelBoundListener<MasterSayViewHeaderModel_, MasterSayViewHeader> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MasterSayViewHeaderModel_, MasterSayViewHeader> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MasterSayViewHeaderModel_, MasterSayViewHeader> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MasterSayViewHeaderModel_, MasterSayViewHeader> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Compared with equals in the diffing bind, in equals and in hashCode, so the bean's own equals
   * decides whether the view gets a fresh setBean call; left null, the view receives null.
   */
  private MasterSayBean bean_MasterSayBean = null;

  /**
   * Defaults to false, so the view is told to hide the follow control unless showFollow(true) is
   * called.
   */
  private boolean showFollow_Boolean = false;

  /**
   * Each callback takes the bean; null means no handler, and unbind passes null to the view for
   * all three.
   */
  private Function1<? super MasterSayBean, Unit> onClick_Function1 = null;

  private Function1<? super MasterSayBean, Unit> onFollowClick_Function1 = null;

  private Function1<? super MasterSayBean, Unit> onMasterHeadClick_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the state recorded here is what
    // validateStateHasNotChangedSinceAdded later checks against.
    addWithDebugValidation(controller);
  }

  @Override
  public MasterSayViewHeader buildView(ViewGroup parent) {
    MasterSayViewHeader view = new MasterSayViewHeader(parent.getContext());
    // Full width and content height; with getSpanSize returning the whole span count, the header
    // occupies an entire row even in a grid.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final MasterSayViewHeader viewToBind, final int position) {
    // Fails if a setter ran between adding the model and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(MasterSayViewHeader view) {
    // Full bind pushes every field, including nulls, so a recycled view never keeps values from
    // another model.
    super.bind(view);
    view.setOnFollowClick(onFollowClick_Function1);
    view.setBean(bean_MasterSayBean);
    view.showFollow(showFollow_Boolean);
    view.setOnClick(onClick_Function1);
    view.setOnMasterHeadClick(onMasterHeadClick_Function1);
  }

  @Override
  public void bind(MasterSayViewHeader view, EpoxyModel previousModel) {
    // A previous model of another type gives nothing to diff against, so the full bind runs
    // instead.
    if (!(previousModel instanceof MasterSayViewHeaderModel_)) {
      bind(view);
      return;
    }
    MasterSayViewHeaderModel_ that = (MasterSayViewHeaderModel_) previousModel;
    super.bind(view);
    // Only nullness is compared: going from one non-null callback to a different non-null one
    // leaves the view's existing callback in place; going from null to non-null, or back, re-sets
    // it.
    if ((onFollowClick_Function1 == null) != (that.onFollowClick_Function1 == null)) {
      view.setOnFollowClick(onFollowClick_Function1);
    }
    // Null-safe comparison: both null skips the call; current bean set and previous null makes
    // equals(null) false and calls setBean; current null and previous set also calls setBean with
    // null.
    if (bean_MasterSayBean != null ? !bean_MasterSayBean.equals(that.bean_MasterSayBean) : that.bean_MasterSayBean != null) {
      view.setBean(bean_MasterSayBean);
    }
    if (showFollow_Boolean != that.showFollow_Boolean) {
      view.showFollow(showFollow_Boolean);
    }
    if ((onClick_Function1 == null) != (that.onClick_Function1 == null)) {
      view.setOnClick(onClick_Function1);
    }
    if ((onMasterHeadClick_Function1 == null) != (that.onMasterHeadClick_Function1 == null)) {
      view.setOnMasterHeadClick(onMasterHeadClick_Function1);
    }
  }

  @Override
  public void handlePostBind(MasterSayViewHeader view, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs after the view has all values but before the mutation check, so a
      // listener that changes this model makes the following validation fail.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // setData runs last, after every setter from bind, so the view sees the bean, flag and
    // callbacks together.
    view.setData();
  }

  @Override
  public MasterSayViewHeaderModel_ onBind(
      OnModelBoundListener<MasterSayViewHeaderModel_, MasterSayViewHeader> listener) {
    // onMutation comes first so a model already added to a controller is rejected before the
    // listener is stored.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MasterSayViewHeader view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
    // Only the callbacks are cleared; the bean and follow flag stay on the view until the next
    // bind overwrites them.
    view.setOnClick(null);
    view.setOnFollowClick(null);
    view.setOnMasterHeadClick(null);
  }

  @Override
  public MasterSayViewHeaderModel_ onUnbind(
      OnModelUnboundListener<MasterSayViewHeaderModel_, MasterSayViewHeader> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MasterSayViewHeader view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener sees the new state before the base class handles it.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public MasterSayViewHeaderModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MasterSayViewHeaderModel_, MasterSayViewHeader> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MasterSayViewHeader view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Receives the same four measurements the base class gets, before the base class handles
      // them.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public MasterSayViewHeaderModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MasterSayViewHeaderModel_, MasterSayViewHeader> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MasterSayViewHeaderModel_ bean(MasterSayBean bean) {
    // The setters return this so calls can be chained while building the model.
    onMutation();
    this.bean_MasterSayBean = bean;
    return this;
  }

  public MasterSayBean bean() {
    return bean_MasterSayBean;
  }

  @Override
  public MasterSayViewHeaderModel_ showFollow(boolean showFollow) {
    onMutation();
    this.showFollow_Boolean = showFollow;
    return this;
  }

  public boolean showFollow() {
    return showFollow_Boolean;
  }

  @Override
  public MasterSayViewHeaderModel_ onClick(
      Function1<? super MasterSayBean, Unit> onClick) {
    onMutation();
    this.onClick_Function1 = onClick;
    return this;
  }

  public Function1<? super MasterSayBean, Unit> onClick() {
    return onClick_Function1;
  }

  @Override
  public MasterSayViewHeaderModel_ onFollowClick(
      Function1<? super MasterSayBean, Unit> onFollowClick) {
    onMutation();
    this.onFollowClick_Function1 = onFollowClick;
    return this;
  }

  public Function1<? super MasterSayBean, Unit> onFollowClick() {
    return onFollowClick_Function1;
  }

  @Override
  public MasterSayViewHeaderModel_ onMasterHeadClick(
      Function1<? super MasterSayBean, Unit> onMasterHeadClick) {
    onMutation();
    this.onMasterHeadClick_Function1 = onMasterHeadClick;
    return this;
  }

  public Function1<? super MasterSayBean, Unit> onMasterHeadClick() {
    return onMasterHeadClick_Function1;
  }

  @Override
  public MasterSayViewHeaderModel_ id(long id) {
    // The id overloads forward to EpoxyModel and return this only to keep chaining on this type.
    super.id(id);
    return this;
  }

  @Override
  public MasterSayViewHeaderModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MasterSayViewHeaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MasterSayViewHeaderModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MasterSayViewHeaderModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public MasterSayViewHeaderModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MasterSayViewHeaderModel_ layout(int layoutRes) {
    // The view is built by buildView, so any layout resource is refused with an exception.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MasterSayViewHeaderModel_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MasterSayViewHeaderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MasterSayViewHeaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MasterSayViewHeaderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Same rule as layout(int): no layout resource exists for this model.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public MasterSayViewHeaderModel_ reset() {
    // Restores each field to its declared default, including the four listeners, before the base
    // class resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    bean_MasterSayBean = null;
    showFollow_Boolean = false;
    onClick_Function1 = null;
    onFollowClick_Function1 = null;
    onMasterHeadClick_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof MasterSayViewHeaderModel_)) return false;
    if (!super.equals(o)) return false;
    MasterSayViewHeaderModel_ that = (MasterSayViewHeaderModel_) o;
    // Listeners count only by presence: two models that both have a bound listener are equal here
    // even if the listeners differ.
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
    // Same null-safe bean check as in the diffing bind, so equality and rebinding agree on when
    // the bean changed.
    if (bean_MasterSayBean != null ? !bean_MasterSayBean.equals(that.bean_MasterSayBean) : that.bean_MasterSayBean != null) {
      return false;
    }
    if (showFollow_Boolean != that.showFollow_Boolean) {
      return false;
    }
    if ((onClick_Function1 == null) != (that.onClick_Function1 == null)) {
      return false;
    }
    if ((onFollowClick_Function1 == null) != (that.onFollowClick_Function1 == null)) {
      return false;
    }
    if ((onMasterHeadClick_Function1 == null) != (that.onMasterHeadClick_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener or callback adds 1 if set and 0 if not, mirroring equals; with super.hashCode
    // h and only onClick set among the nullable fields, the final steps are 31 times the running
    // value plus 1 for onClick, then plus 0 for each unset callback after it.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null bean adds 0, so a model with no bean hashes like one whose bean hashes to 0.
    result = 31 * result + (bean_MasterSayBean != null ? bean_MasterSayBean.hashCode() : 0);
    result = 31 * result + (showFollow_Boolean ? 1 : 0);
    result = 31 * result + (onClick_Function1 != null ? 1 : 0);
    result = 31 * result + (onFollowClick_Function1 != null ? 1 : 0);
    result = 31 * result + (onMasterHeadClick_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the bean and the follow flag are printed, followed by the base class's own description.
    return "MasterSayViewHeaderModel_{" +
        "bean_MasterSayBean=" + bean_MasterSayBean +
        ", showFollow_Boolean=" + showFollow_Boolean +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always the total span count: in a grid of 3 columns this returns 3, so the header fills the
    // row.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Every instance reports view type 0, which RecyclerView uses to decide which recycled views
    // can hold this model.
    return 0;
  }
}
