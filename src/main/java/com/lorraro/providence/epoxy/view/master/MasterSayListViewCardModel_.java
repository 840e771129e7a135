/*
 * Describes one MasterSayListViewCard row in an Epoxy list. A controller sets its flags, bean and
 * click callbacks through chainable setters, then adds it with addTo; Epoxy builds the card in
 * code, pushes the stored values onto it, and calls setData once they are all in place. Every
 * setter calls onMutation first, and the pre- and post-bind checks compare state against what was
 * recorded at addTo, so configuration must be finished before the model is added. equals and
 * hashCode decide whether a row changed between builds; callbacks and listeners count only by
 * whether they are set, not by identity.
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

public class MasterSayListViewCardModel_ extends EpoxyModel<MasterSayListViewCard>
    implements GeneratedModel<MasterSayListViewCard>, MasterSayListViewCardModelBuilder {
  /**
   * Optional lifecycle listeners; each is invoked only when non-null and is cleared by reset.
   */
  private OnModelBoundListener<MasterSayListViewCardModel_, MasterSayListViewCard> onModelBoundListener;
  private OnModelUnboundListener<MasterSayListViewCardModel_, MasterSayListViewCard> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<MasterSayListViewCardModel_, MasterSayListViewCard> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<MasterSayListViewCardModel_, MasterSayListViewCard> onModelVisibilityChangedListener;
  /**
   * Display flags all default to false, and reset restores that default.
   */
  private boolean showFollow_Boolean = false;
  private boolean isAcDetail_Boolean = false;
  private boolean showLine_Boolean = false;
  private boolean needReset_Boolean = false;
  private MasterSayBean bean_MasterSayBean = null;
  private boolean showTag_Boolean = false;
  /**
   * Click callbacks receive a MasterSayBean; null means none is set, and unbind passes null to the
   * view.
   */
  private Function1<? super MasterSayBean, Unit> onMasterHeadClick_Function1 = null;
  private Function1<? super MasterSayBean, Unit> onClick_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at the moment it is added, which the later
    // validateStateHasNotChangedSinceAdded calls compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public MasterSayListViewCard buildView(ViewGroup parent) {
    // The card is created in code from the parent's context; there is no layout resource to
    // inflate.
    MasterSayListViewCard v = new MasterSayListViewCard(parent.getContext());
    // Full parent width and content height, so each card spans the row and grows with its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
  public void handlePreBind(final EpoxyViewHolder holder, final MasterSayListViewCard object,
      final int position) {
    // Runs before bind and fails if any setter changed the model after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(MasterSayListViewCard object) {
    super.bind(object);
    // Full bind pushes every property, even false or null values, in this fixed order: needReset
    // and showTag go to the view before the bean.
    object.needReset(needReset_Boolean);
    object.showTag(showTag_Boolean);
    object.setBean(bean_MasterSayBean);
    object.showFollow(showFollow_Boolean);
    object.showLine(showLine_Boolean);
    object.isAcDetail(isAcDetail_Boolean);
    object.setOnClick(onClick_Function1);
    object.setOnMasterHeadClick(onMasterHeadClick_Function1);
  }

  @Override
  @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
  public void bind(MasterSayListViewCard object, EpoxyModel previousModel) {
    // With no earlier model of this class to diff against, fall back to the full bind.
    if (!(previousModel instanceof MasterSayListViewCardModel_)) {
      bind(object);
      return;
    }
    MasterSayListViewCardModel_ that = (MasterSayListViewCardModel_) previousModel;
    super.bind(object);
    // Only values that differ from the previous model are pushed, so an unchanged row makes no
    // setter calls here.
    if (needReset_Boolean != that.needReset_Boolean) {
      object.needReset(needReset_Boolean);
    }
    if (showTag_Boolean != that.showTag_Boolean) {
      object.showTag(showTag_Boolean);
    }
    // Null-safe comparison: previous bean non-null and new null calls setBean(null); both null
    // skips the call; otherwise equals decides.
    if (bean_MasterSayBean != null ? !bean_MasterSayBean.equals(that.bean_MasterSayBean) : that.bean_MasterSayBean != null) {
      object.setBean(bean_MasterSayBean);
    }
    if (showFollow_Boolean != that.showFollow_Boolean) {
      object.showFollow(showFollow_Boolean);
    }
    if (showLine_Boolean != that.showLine_Boolean) {
      object.showLine(showLine_Boolean);
    }
    if (isAcDetail_Boolean != that.isAcDetail_Boolean) {
      object.isAcDetail(isAcDetail_Boolean);
    }
    // Callbacks are compared only by nullness, so swapping one non-null function for another
    // non-null function does not call setOnClick here.
    if ((onClick_Function1 == null) != (that.onClick_Function1 == null)) {
      object.setOnClick(onClick_Function1);
    }
    if ((onMasterHeadClick_Function1 == null) != (that.onMasterHeadClick_Function1 == null)) {
      object.setOnMasterHeadClick(onMasterHeadClick_Function1);
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
  public void handlePostBind(final MasterSayListViewCard object, int position) {
    // The bound listener sees the card after all setters have run.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // setData runs once per bind, after both the full and the diffing bind paths, even when the
    // diff pushed nothing.
    object.setData();
  }

  @Override
  public MasterSayListViewCardModel_ onBind(
      OnModelBoundListener<MasterSayListViewCardModel_, MasterSayListViewCard> listener) {
    // onMutation lets Epoxy detect changes made after the model has been added.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
  public void unbind(MasterSayListViewCard object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Clears both callbacks so a recycled card keeps no callback from this model.
    object.setOnMasterHeadClick(null);
    object.setOnClick(null);
  }

  @Override
  public MasterSayListViewCardModel_ onUnbind(
      OnModelUnboundListener<MasterSayListViewCardModel_, MasterSayListViewCard> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final MasterSayListViewCard object) {
    // The custom listener is notified before the base class handles the visibility state.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MasterSayListViewCardModel_ onVisibilityStateChanged(
          OnModelVisibilityStateChangedListener<MasterSayListViewCardModel_, MasterSayListViewCard> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final MasterSayListViewCard object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MasterSayListViewCardModel_ onVisibilityChanged(
          OnModelVisibilityChangedListener<MasterSayListViewCardModel_, MasterSayListViewCard> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public MasterSayListViewCardModel_ showFollow(boolean showFollow) {
    // Each property setter below follows one pattern: call onMutation, store the value, return
    // this so calls chain; the matching no-argument method reads the value back.
    onMutation();
    this.showFollow_Boolean = showFollow;
    return this;
  }

  public boolean showFollow() {
    return showFollow_Boolean;
  }

  @Override
  public MasterSayListViewCardModel_ isAcDetail(boolean isAcDetail) {
    onMutation();
    this.isAcDetail_Boolean = isAcDetail;
    return this;
  }

  public boolean isAcDetail() {
    return isAcDetail_Boolean;
  }

  @Override
  public MasterSayListViewCardModel_ showLine(boolean showLine) {
    onMutation();
    this.showLine_Boolean = showLine;
    return this;
  }

  public boolean showLine() {
    return showLine_Boolean;
  }

  @Override
  public MasterSayListViewCardModel_ needReset(boolean needReset) {
    onMutation();
    this.needReset_Boolean = needReset;
    return this;
  }

  public boolean needReset() {
    return needReset_Boolean;
  }

  @Override
  public MasterSayListViewCardModel_ bean(MasterSayBean bean) {
    onMutation();
    this.bean_MasterSayBean = bean;
    return this;
  }

  public MasterSayBean bean() {
    return bean_MasterSayBean;
  }

  @Override
  public MasterSayListViewCardModel_ showTag(boolean showTag) {
    onMutation();
    this.showTag_Boolean = showTag;
    return this;
  }

  public boolean showTag() {
    return showTag_Boolean;
  }

  @Override
  public MasterSayListViewCardModel_ onMasterHeadClick(Function1<? super MasterSayBean, Unit> onMasterHeadClick) {
    onMutation();
    this.onMasterHeadClick_Function1 = onMasterHeadClick;
    return this;
  }

  public Function1<? super MasterSayBean, Unit> onMasterHeadClick() {
    return onMasterHeadClick_Function1;
  }

  @Override
  public MasterSayListViewCardModel_ onClick(Function1<? super MasterSayBean, Unit> onClick) {
    onMutation();
    this.onClick_Function1 = onClick;
    return this;
  }

  public Function1<? super MasterSayBean, Unit> onClick() {
    return onClick_Function1;
  }

  @Override
  public MasterSayListViewCardModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MasterSayListViewCardModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MasterSayListViewCardModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MasterSayListViewCardModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MasterSayListViewCardModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MasterSayListViewCardModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MasterSayListViewCardModel_ layout(int arg0) {
    // Views are built in buildView, so any attempt to set a layout resource throws.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MasterSayListViewCardModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride
      ) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MasterSayListViewCardModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MasterSayListViewCardModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MasterSayListViewCardModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // No default layout exists, so this also throws.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public MasterSayListViewCardModel_ reset() {
    // Returns every field to its declared default before the base class resets its own state,
    // letting the model be configured again from scratch.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    showFollow_Boolean = false;
    isAcDetail_Boolean = false;
    showLine_Boolean = false;
    needReset_Boolean = false;
    bean_MasterSayBean = null;
    showTag_Boolean = false;
    onMasterHeadClick_Function1 = null;
    onClick_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MasterSayListViewCardModel_)) {
      return false;
    }
    // Base-class state is compared first, then each property of this model.
    if (!super.equals(o)) {
      return false;
    }
    MasterSayListViewCardModel_ that = (MasterSayListViewCardModel_) o;
    // Listeners count only by whether they are set, matching the nullness checks in the diffing
    // bind.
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
    if (showFollow_Boolean != that.showFollow_Boolean) {
      return false;
    }
    if (isAcDetail_Boolean != that.isAcDetail_Boolean) {
      return false;
    }
    if (showLine_Boolean != that.showLine_Boolean) {
      return false;
    }
    if (needReset_Boolean != that.needReset_Boolean) {
      return false;
    }
    if (bean_MasterSayBean != null ? !bean_MasterSayBean.equals(that.bean_MasterSayBean) : that.bean_MasterSayBean != null) {
      return false;
    }
    if (showTag_Boolean != that.showTag_Boolean) {
      return false;
    }
    if ((onMasterHeadClick_Function1 == null) != (that.onMasterHeadClick_Function1 == null)) {
      return false;
    }
    if ((onClick_Function1 == null) != (that.onClick_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Standard 31-multiplier fold: with the base hash h and every listener, flag, bean and
    // callback unset, each step multiplies by 31 and adds 0, giving h times 31 to the twelfth
    // power, wrapping on int overflow.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (showFollow_Boolean ? 1 : 0);
    result = 31 * result + (isAcDetail_Boolean ? 1 : 0);
    result = 31 * result + (showLine_Boolean ? 1 : 0);
    result = 31 * result + (needReset_Boolean ? 1 : 0);
    result = 31 * result + (bean_MasterSayBean != null ? bean_MasterSayBean.hashCode() : 0);
    result = 31 * result + (showTag_Boolean ? 1 : 0);
    result = 31 * result + (onMasterHeadClick_Function1 != null ? 1 : 0);
    result = 31 * result + (onClick_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listener and callback fields are left out; only flags and the bean are printed.
    return "MasterSayListViewCardModel_{"
        + "showFollow_Boolean=" + showFollow_Boolean
        + ", isAcDetail_Boolean=" + isAcDetail_Boolean
        + ", showLine_Boolean=" + showLine_Boolean
        + ", needReset_Boolean=" + needReset_Boolean
        + ", bean_MasterSayBean=" + bean_MasterSayBean
        + ", showTag_Boolean=" + showTag_Boolean
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes every span, so the card fills a whole grid row: with 3 total spans it returns
    // 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns 0 rather than a layout id, since this model has no layout resource.
    return 0;
  }
}
