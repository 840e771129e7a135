/*
 * Epoxy model for one programmatically built MasterSayViewDetail row: it stores a MasterSayBean,
 * four boolean flags and a click callback, and each setter first calls onMutation. buildView
 * creates the view. bind pushes the stored values onto it, either all of them or, when a previous
 * model of this class is given, only those that differ. handlePostBind then runs the bound
 * listener, validates the state and calls setData, and unbind detaches the click callback. equals
 * and hashCode cover every property, and Epoxy relies on them both for diffing and for the hash
 * check that detects changes after the model is added.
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

public class MasterSayViewDetailModel_ extends EpoxyModel<MasterSayViewDetail>
    implements GeneratedModel<MasterSayViewDetail>, MasterSayViewDetailModelBuilder {
  /**
   * Optional lifecycle listeners set through onBind, onUnbind and the two visibility setters;
   * equals and hashCode look only at whether each one is null, not at which listener it is.
   */
  private OnModelBoundListener<MasterSayViewDetailModel_, MasterSayViewDetail> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MasterSayViewDetailModel_, MasterSayViewDetail> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MasterSayViewDetailModel_, MasterSayViewDetail> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MasterSayViewDetailModel_, MasterSayViewDetail> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Click callback handed to the view in bind; it stays null until onClick is called, and reset
   * sets it back to null.
   */
  private Function1<? super MasterSayBean, Unit> onClick_Function1 = null;
  /**
   * Every flag defaults to false and the bean to null, which are exactly the values reset
   * restores.
   */
  private boolean isAcDetail_Boolean = false;
  // @fieldName: 显示线
  private boolean showLine_Boolean = false;
  // @fieldName: 需要重置
  private boolean needReset_Boolean = false;
  // @fieldName: 数据
  private MasterSayBean bean_MasterSayBean = null;
  // @fieldName: 是否显示标签
  private boolean showTag_Boolean = false;

  /**
   * 添加到控制器
   */
   @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at add time, so the later validateStateHasNotChangedSinceAdded
    // calls have a baseline hashCode to compare against.
    addWithDebugValidation(controller);
  }

  /**
   * 布局
   */
  @Override
  public MasterSayViewDetail buildView(ViewGroup parent) {
    MasterSayViewDetail v = new MasterSayViewDetail(parent.getContext());
    // Width fills the parent and height wraps the content, so each row spans the list
    // horizontally.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * 绑定前校验状态
   */
   @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MasterSayViewDetail object, final int position) {
    // Runs before bind and fails if any setter changed the model after addTo, which shows up as a
    // hashCode different from the one recorded when it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * 绑定数据 <br/>
   * 设置数据,设置点击事件
   */
   @Override
  public void bind(MasterSayViewDetail object) {
    // Every stored value is applied unconditionally, including a null bean or callback, so a new
    // or recycled view receives the complete state; setData is not called here but in
    // handlePostBind.
    super.bind(object);
    object.needReset(needReset_Boolean);
    object.showTag(showTag_Boolean);
    object.setBean(bean_MasterSayBean);
    object.showLine(showLine_Boolean);
    object.isAcDetail(isAcDetail_Boolean);
    object.setOnClick(onClick_Function1);
  }

  @SuppressWarnings({"unchecked", "EqualsReplaceableByObjectsCall"})
  @Override
  public void bind(MasterSayViewDetail object, EpoxyModel previousModel) {
    // With no previous model of this class there is nothing to diff against, so the full bind is
    // used instead.
    if (!(previousModel instanceof MasterSayViewDetailModel_)) {
      bind(object);
      return;
    }
    MasterSayViewDetailModel_ that = (MasterSayViewDetailModel_) previousModel;
    super.bind(object);
    if (needReset_Boolean != that.needReset_Boolean) {
      object.needReset(needReset_Boolean);
    }
    if (showTag_Boolean != that.showTag_Boolean) {
      object.showTag(showTag_Boolean);
    }
    // Null-safe bean comparison: null against null skips the call, while null against non-null or
    // two unequal beans pushes the new value to the view.
    if (bean_MasterSayBean != null ? !bean_MasterSayBean.equals(that.bean_MasterSayBean) : that.bean_MasterSayBean != null) {
      object.setBean(bean_MasterSayBean);
    }
    if (showLine_Boolean != that.showLine_Boolean) {
      object.showLine(showLine_Boolean);
    }
    if (isAcDetail_Boolean != that.isAcDetail_Boolean) {
      object.isAcDetail(isAcDetail_Boolean);
    }
    // The callback is compared only by nullness, the same rule equals uses, so replacing one
    // non-null callback with another non-null one does not call setOnClick on this path.
    if ((onClick_Function1 == null) != (that.onClick_Function1 == null)) {
      object.setOnClick(onClick_Function1);
    }
  }

  /**
   * onBindListener <br/>
   * afterBind
   */
   @Override
  public void handlePostBind(MasterSayViewDetail object, int position) {
    // The bound listener runs before the validation below, so a listener that changes this model
    // is caught by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // This second check catches setters called during bind or from the bound listener, comparing
    // against the hash recorded in addTo.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // setData runs last, after every property setter from bind has been applied, so the view works
    // with the final bean and flags.
    object.setData();
  }
  @Override
  public MasterSayViewDetailModel_ onBind(OnModelBoundListener<MasterSayViewDetailModel_, MasterSayViewDetail> listener) {
    // Listener setters also go through onMutation, because listener nullness is part of equals and
    // hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * onUnBindListener
   */
   @Override
  public void unbind(MasterSayViewDetail object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
     // Detaches the view's callback on unbind so a recycled view stops calling this model's
     // callback before its next bind.
     object.setOnClick(null);
  }
  @Override
  public MasterSayViewDetailModel_ onUnbind(OnModelUnboundListener<MasterSayViewDetailModel_, MasterSayViewDetail> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }
  @Override
  public void onVisibilityStateChanged(int state, MasterSayViewDetail object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, state);
    }
    // The custom listener fires before the base class handles the state change; the same order
    // holds in onVisibilityChanged below.
    super.onVisibilityStateChanged(state, object);
  }
  @Override
  public MasterSayViewDetailModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MasterSayViewDetailModel_, MasterSayViewDetail> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, MasterSayViewDetail object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }
  @Override
  public MasterSayViewDetailModel_ onVisibilityChanged(OnModelVisibilityChangedListener<MasterSayViewDetailModel_, MasterSayViewDetail> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MasterSayViewDetailModel_ isAcDetail(boolean isAcDetail) {
    // Property setters call onMutation before writing and return this for chaining; the written
    // value only reaches the view on the next bind.
    onMutation();
    this.isAcDetail_Boolean = isAcDetail;
    return this;
  }

  /**
   * Getters only read the stored field, without onMutation, since reading leaves the state and its
   * hash unchanged.
   */
  public boolean isAcDetail() {
    return isAcDetail_Boolean;
  }

  @Override
  public MasterSayViewDetailModel_ showLine(boolean showLine) {
    onMutation();
    this.showLine_Boolean = showLine;
    return this;
  }

  public boolean showLine() {
    return showLine_Boolean;
  }

  @Override
  public MasterSayViewDetailModel_ needReset(boolean needReset) {
    onMutation();
    this.needReset_Boolean = needReset;
    return this;
  }

  public boolean needReset() {
    return needReset_Boolean;
  }

  @Override
  public MasterSayViewDetailModel_ bean(MasterSayBean bean) {
    onMutation();
    this.bean_MasterSayBean = bean;
    return this;
  }

  public MasterSayBean bean() {
    return bean_MasterSayBean;
  }

  @Override
  public MasterSayViewDetailModel_ showTag(boolean showTag) {
    onMutation();
    this.showTag_Boolean = showTag;
    return this;
  }

  public boolean showTag() {
    return showTag_Boolean;
  }

  @Override
  public MasterSayViewDetailModel_ onClick(Function1<? super MasterSayBean, Unit> onClick) {
    onMutation();
    this.onClick_Function1 = onClick;
    return this;
  }

  public Function1<? super MasterSayBean, Unit> onClick() {
    return onClick_Function1;
  }

  @Override
  public MasterSayViewDetailModel_ id(long id) {
    // The id overloads delegate to EpoxyModel and only narrow the return type to this class for
    // chaining.
    super.id(id);
    return this;
  }

  @Override
  public MasterSayViewDetailModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MasterSayViewDetailModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MasterSayViewDetailModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MasterSayViewDetailModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public MasterSayViewDetailModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MasterSayViewDetailModel_ layout(int layoutRes) {
    // The view is built in code by buildView, so a layout resource cannot apply; this call throws
    // every time.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MasterSayViewDetailModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MasterSayViewDetailModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MasterSayViewDetailModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MasterSayViewDetailModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Throws for the same reason as layout: this model has no layout resource.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    // Returns 0 instead of a layout id, since getDefaultLayout has none to give.
    return 0;
  }

  @Override
  public MasterSayViewDetailModel_ reset() {
    // Listeners and properties go back to their field defaults before super.reset clears the base
    // model's own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    onClick_Function1 = null;
    isAcDetail_Boolean = false;
    showLine_Boolean = false;
    needReset_Boolean = false;
    bean_MasterSayBean = null;
    showTag_Boolean = false;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MasterSayViewDetailModel_)) {
      return false;
    }
    // Base model fields are checked first, so models that differ there are unequal before any
    // property is compared.
    if (!super.equals(o)) {
      return false;
    }
    MasterSayViewDetailModel_ that = (MasterSayViewDetailModel_) o;
    // Listeners count only by nullness, so two models holding different non-null listeners still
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
    // Each term is folded in as result = 31 * result + term, so a flag's weight depends on how
    // many lines follow it. Flipping only showTag from false to true adds 1 before the final
    // multiply and raises the hash by 31; flipping isAcDetail gets five more multiplications and
    // shifts it by 31^5 in int arithmetic.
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
    // Listeners and the click callback are left out; only the four flags, the bean and the base
    // model's string appear.
    return "MasterSayViewDetailModel_{" +
        "isAcDetail_Boolean=" + isAcDetail_Boolean +
        ", showLine_Boolean=" + showLine_Boolean +
        ", needReset_Boolean=" + needReset_Boolean +
        ", bean_MasterSayBean=" + bean_MasterSayBean +
        ", showTag_Boolean=" + showTag_Boolean +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // The row always takes the full span: with spanCount 3 it covers all 3 columns whatever its
    // position or the item count.
    return spanCount;
  }

}
