/*
 * Wraps a VIP list-item model for the Epoxy RecyclerView library, with chainable setters for an
 * item bean, two click callbacks, a prompt string, and optional bind, unbind and visibility
 * listeners. Each setter calls onMutation before it writes, so Epoxy can refuse changes once the
 * model belongs to a controller. The state captured in addTo is checked again at pre-bind and
 * post-bind through the hash, which ties equals and hashCode to every field listed here. reset
 * clears everything so the instance can be reused.
 */
package com.lorraro.providence.epoxy.view.master;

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
import com.lorraro.providence.entity.MasterListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class VipMasterListItemView_ extends VipMasterListItemView
    implements GeneratedModel<VipMasterListItemView.Holder>, VipMasterListItemViewBuilder {
  /**
   * Optional listener that handlePostBind calls after each bind; onBind sets it and reset clears
   * it.
   */
  private OnModelBoundListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Optional listener called once the parent unbind has finished; onUnbind sets it.
   */
  private OnModelUnboundListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public VipMasterListItemView_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The state is recorded only after the model joins the controller, and it is the baseline for
    // both bind-time checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final VipMasterListItemView.Holder viewHolder, final int position) {
    // The check fails if any setter ran between addTo and this bind, because the recomputed hash
    // no longer matches.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final VipMasterListItemView.Holder holder, int position) {
    // Because the check comes after this call, a bound listener that changes the model makes
    // validation fail.
    if(onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public VipMasterListItemView_ onBind(
      OnModelBoundListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelBoundListener_epoxyGeneratedModel) {
    // Setting a listener counts as a change, since whether it is null takes part in equals and
    // hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(VipMasterListItemView.Holder holder) {
    // The listener is called after the parent has unbound the holder.
    super.unbind(holder);
    if(onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public VipMasterListItemView_ onUnbind(
      OnModelUnboundListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, VipMasterListItemView.Holder holder) {
    // The listener is notified first, then the parent handles the state change.
    if(onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public VipMasterListItemView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, VipMasterListItemView.Holder holder) {
    if(onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public VipMasterListItemView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<VipMasterListItemView_, VipMasterListItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public VipMasterListItemView_ itemBean(MasterListBean.ListBean itemBean) {
    // The bean is stored through the parent setter and read back through its getter.
    onMutation();
    super.setItemBean(itemBean);
    return this;
  }

  public MasterListBean.ListBean itemBean() {
    return super.getItemBean();
  }

  @Override
  public VipMasterListItemView_ click(Function1<? super String, Unit> click) {
    // For click and clicks, only whether each is null affects equality, so giving a different
    // non-null lambda does not mark the model as changed.
    onMutation();
    super.setClick(click);
    return this;
  }

  public Function1<? super String, Unit> click() {
    return super.getClick();
  }

  @Override
  public VipMasterListItemView_ clicks(Function1<? super String, Unit> clicks) {
    onMutation();
    super.setClicks(clicks);
    return this;
  }

  public Function1<? super String, Unit> clicks() {
    return super.getClicks();
  }

  @Override
  public VipMasterListItemView_ DisabilityPrompt(String DisabilityPrompt) {
    // Null is accepted. The prompt is compared by value in equals, so a different text makes the
    // model unequal and triggers a rebind.
    onMutation();
    super.setDisabilityPrompt(DisabilityPrompt);
    return this;
  }

  public String DisabilityPrompt() {
    return super.getDisabilityPrompt();
  }

  @Override
  public VipMasterListItemView_ id(long id) {
    // The id overloads pass their keys to the parent and return this so chained calls keep the
    // subclass type.
    super.id(id);
    return this;
  }

  @Override
  public VipMasterListItemView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public VipMasterListItemView_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public VipMasterListItemView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public VipMasterListItemView_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public VipMasterListItemView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public VipMasterListItemView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public VipMasterListItemView_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public VipMasterListItemView_ show() {
    super.show();
    return this;
  }

  @Override
  public VipMasterListItemView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public VipMasterListItemView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected VipMasterListItemView.Holder createNewHolder(ViewParent parent) {
    // A fresh holder is created for each view, without using parent.
    return new VipMasterListItemView.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This is the default layout, which layout() can replace.
    return R.layout.item_vip_master_list;
  }

  @Override
  public VipMasterListItemView_ reset() {
    // All listeners, beans, callbacks and the prompt are set to null before the parent resets its
    // own fields.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setItemBean(null);
    super.setClick(null);
    super.setClicks(null);
    super.setDisabilityPrompt(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof VipMasterListItemView_)) return false;
    if (!super.equals(o)) return false;
    VipMasterListItemView_ that = (VipMasterListItemView_) o;
    // A listener or callback matches only on null-ness, while itemBean and DisabilityPrompt use
    // equals, with null matching only null.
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
    if (getItemBean() != null ? !getItemBean().equals(that.getItemBean()) : that.getItemBean() != null) {
      return false;
    }
    if ((getClick() == null) != (that.getClick() == null)) {
      return false;
    }
    if ((getClicks() == null) != (that.getClicks() == null)) {
      return false;
    }
    if (getDisabilityPrompt() != null ? !getDisabilityPrompt().equals(that.getDisabilityPrompt()) : that.getDisabilityPrompt() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds that field's part, following the same rules as equals.
    // Because DisabilityPrompt is added last, two models that differ only there have hashes that
    // differ by exactly the difference of their prompt hashes, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getItemBean() != null ? getItemBean().hashCode() : 0);
    result = 31 * result + (getClick() != null ? 1 : 0);
    result = 31 * result + (getClicks() != null ? 1 : 0);
    result = 31 * result + (getDisabilityPrompt() != null ? getDisabilityPrompt().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The click callbacks and listeners are not printed, only itemBean, the prompt and the
    // parent's text.
    return "VipMasterListItemView_{" +
        "itemBean=" + getItemBean() +
        ", DisabilityPrompt=" + getDisabilityPrompt() +
        "}" + super.toString();
  }
}
