/*
 * Describes one list item that builds a MasterSayView in code and pushes six attributes onto it: a
 * MasterSayBean, four boolean flags and a click callback. Each fluent setter calls onMutation
 * before storing its value, so Epoxy can detect edits made after the model was added to a
 * controller. Binding runs handlePreBind, then one bind overload, then handlePostBind, which fires
 * the bound listener, checks state again and calls setData on the view last. equals and hashCode
 * cover the same attributes as the diffing bind, except that listeners and the click callback are
 * compared only by whether they are null.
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

public class MasterSayViewModel_ extends EpoxyModel<MasterSayView> implements GeneratedModel<MasterSayView>, MasterSayViewModelBuilder {
  private OnModelBoundListener<MasterSayViewModel_, MasterSayView> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<MasterSayViewModel_, MasterSayView> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<MasterSayViewModel_, MasterSayView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<MasterSayViewModel_, MasterSayView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * All flags start false and the bean starts null, and reset returns every attribute to these
   * defaults.
   */
  private boolean isAcDetail_Boolean = false;

  private boolean showLine_Boolean = false;

  private boolean needReset_Boolean = false;

  private MasterSayBean bean_MasterSayBean = null;

  private boolean showTag_Boolean = false;

  /**
   * Compared only by null-ness in equals, hashCode and the diffing bind, so swapping one non-null
   * lambda for another does not count as a change.
   */
  private Function1<? super MasterSayBean, Unit> onClick_Function1 = null;

  public MasterSayViewModel_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    // Registers the model with the controller, then adds it with debug validation so later checks
    // can compare against the state it had at this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public MasterSayView buildView(ViewGroup parent) {
    MasterSayView v = new MasterSayView(parent.getContext());
    // The row always spans the full parent width, and its height follows the view's own content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MasterSayView viewToBind, final int position) {
    // Throws with this message if any attribute changed after the model was added, so setters must
    // not be called once the model is in a controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(MasterSayView view) {
    // Pushes every attribute in a fixed order, bean after needReset and showTag; setData is left
    // to handlePostBind so it runs only after all six values are on the view.
    super.bind(view);
    view.needReset(needReset_Boolean);
    view.showTag(showTag_Boolean);
    view.setBean(bean_MasterSayBean);
    view.showLine(showLine_Boolean);
    view.isAcDetail(isAcDetail_Boolean);
    view.setOnClick(onClick_Function1);
  }

  @Override
  @SuppressWarnings({"unchecked", "EqualsReplaceableByObjectsCall"})
  public void bind(MasterSayView view, EpoxyModel previousModel) {
    // A missing or different kind of previous model carries no comparable state, so the full bind
    // runs instead of the diff.
    if (!(previousModel instanceof MasterSayViewModel_)) {
      bind(view);
      return;
    }
    MasterSayViewModel_ that = (MasterSayViewModel_) previousModel;
    super.bind(view);
    if (needReset_Boolean != that.needReset_Boolean) {
      view.needReset(needReset_Boolean);
    }
    if (showTag_Boolean != that.showTag_Boolean) {
      view.showTag(showTag_Boolean);
    }
    // Null-safe comparison: both null skips the call, and a bean that goes from non-null to null
    // is still pushed.
    if (bean_MasterSayBean != null ? !bean_MasterSayBean.equals(that.bean_MasterSayBean) : that.bean_MasterSayBean != null) {
      view.setBean(bean_MasterSayBean);
    }
    if (showLine_Boolean != that.showLine_Boolean) {
      view.showLine(showLine_Boolean);
    }
    if (isAcDetail_Boolean != that.isAcDetail_Boolean) {
      view.isAcDetail(isAcDetail_Boolean);
    }
    // Only a change between null and non-null reaches the view, so a different non-null callback
    // on an otherwise equal model is not pushed by this path.
    if ((onClick_Function1 == null) != (that.onClick_Function1 == null)) {
      view.setOnClick(onClick_Function1);
    }
  }

  @Override
  public void handlePostBind(MasterSayView object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Runs after the bound listener, so an attribute changed inside that listener is also caught
    // here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Called on every bind, full or diffed, after all attributes have been applied.
    object.setData();
  }

  @Override
  public MasterSayViewModel_ onBind(OnModelBoundListener<MasterSayViewModel_, MasterSayView> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MasterSayView view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
    // Detaches the click callback so the recycled view keeps no reference to this model's lambda
    // while it is unbound.
    view.setOnClick(null);
  }

  @Override
  public MasterSayViewModel_ onUnbind(OnModelUnboundListener<MasterSayViewModel_, MasterSayView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MasterSayView view) {
    // The user listener sees the new visibility state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public MasterSayViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MasterSayViewModel_, MasterSayView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MasterSayView view) {
    // Percentages and pixel sizes are handed to the listener unchanged, then to the base class.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public MasterSayViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<MasterSayViewModel_, MasterSayView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MasterSayViewModel_ isAcDetail(boolean isAcDetail) {
    // onMutation comes before the assignment so the edit can be checked while the value still
    // holds its old state.
    onMutation();
    this.isAcDetail_Boolean = isAcDetail;
    return this;
  }

  /**
   * Plain getter with no onMutation call, so reading never counts as a change.
   */
  public boolean isAcDetail() {
    return isAcDetail_Boolean;
  }

  @Override
  public MasterSayViewModel_ showLine(boolean showLine) {
    onMutation();
    this.showLine_Boolean = showLine;
    return this;
  }

  public boolean showLine() {
    return showLine_Boolean;
  }

  @Override
  public MasterSayViewModel_ needReset(boolean needReset) {
    onMutation();
    this.needReset_Boolean = needReset;
    return this;
  }

  public boolean needReset() {
    return needReset_Boolean;
  }

  @Override
  public MasterSayViewModel_ bean(MasterSayBean bean) {
    onMutation();
    this.bean_MasterSayBean = bean;
    return this;
  }

  public MasterSayBean bean() {
    return bean_MasterSayBean;
  }

  @Override
  public MasterSayViewModel_ showTag(boolean showTag) {
    onMutation();
    this.showTag_Boolean = showTag;
    return this;
  }

  public boolean showTag() {
    return showTag_Boolean;
  }

  @Override
  public MasterSayViewModel_ onClick(Function1<? super MasterSayBean, Unit> onClick) {
    onMutation();
    this.onClick_Function1 = onClick;
    return this;
  }

  public Function1<? super MasterSayBean, Unit> onClick() {
    return onClick_Function1;
  }

  @Override
  public MasterSayViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MasterSayViewModel_ id(Number... idPart) {
    super.id(idPart);
    return this;
  }

  @Override
  public MasterSayViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MasterSayViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MasterSayViewModel_ id(CharSequence key1, CharSequence... other) {
    super.id(key1, other);
    return this;
  }

  @Override
  public MasterSayViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MasterSayViewModel_ layout(int layoutRes) {
    // Views here are built in code by buildView, so any layout resource is rejected.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MasterSayViewModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the whole row, for example all 3 spans in a 3-column grid at any position.
    return totalSpanCount;
  }

  @Override
  public MasterSayViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MasterSayViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MasterSayViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    // Like layout, fails because no layout resource backs this view.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public MasterSayViewModel_ reset() {
    // Clears listeners and attributes before the base reset, so a reused model starts from the
    // same defaults as a new one.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    isAcDetail_Boolean = false;
    showLine_Boolean = false;
    needReset_Boolean = false;
    bean_MasterSayBean = null;
    showTag_Boolean = false;
    onClick_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MasterSayViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MasterSayViewModel_ that = (MasterSayViewModel_) o;
    // Listeners count only by presence, so two models with different non-null listeners still
    // compare equal.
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
    if (isAcDetail_Boolean != that.isAcDetail_Boolean) {
      return false;
    }
    if (showLine_Boolean != that.showLine_Boolean) {
      return false;
    }
    if (needReset_Boolean != that.needReset_Boolean) {
      return false;
    }
    // Bean equality is delegated to MasterSayBean.equals, with two null beans treated as equal.
    if (bean_MasterSayBean != null ? !bean_MasterSayBean.equals(that.bean_MasterSayBean) : that.bean_MasterSayBean != null) {
      return false;
    }
    if (showTag_Boolean != that.showTag_Boolean) {
      return false;
    }
    if ((onClick_Function1 == null) != (that.onClick_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals term by term, each term being 0 or 1 except the bean's hash; with only
    // showTag true, its 1 is multiplied by 31 once more by the onClick step and adds 31 to the
    // result, wrapping on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (isAcDetail_Boolean ? 1 : 0);
    result = 31 * result + (showLine_Boolean ? 1 : 0);
    result = 31 * result + (needReset_Boolean ? 1 : 0);
    result = 31 * result + (bean_MasterSayBean != null ? bean_MasterSayBean.hashCode() : 0);
    result = 31 * result + (showTag_Boolean ? 1 : 0);
    result = 31 * result + (onClick_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the bean and the four flags but leaves out the listeners and the click callback, then
    // appends the base model's text.
    return "MasterSayViewModel_{"
        + "isAcDetail_Boolean=" + isAcDetail_Boolean
        + ", showLine_Boolean=" + showLine_Boolean
        + ", needReset_Boolean=" + needReset_Boolean
        + ", bean_MasterSayBean=" + bean_MasterSayBean
        + ", showTag_Boolean=" + showTag_Boolean
        + "}"
        + super.toString();
  }
}
