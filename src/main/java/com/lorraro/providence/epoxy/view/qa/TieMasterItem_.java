/*
 * Extends TieMasterItem so that its CheckChatBean.UinfoBean, its block callback and four lifecycle
 * listeners are set through chaining methods that match TieMasterItemBuilder and return this
 * model. Each of those setters calls onMutation() before writing. addTo() stores the state with
 * addWithDebugValidation(), and the pre-bind and post-bind hooks check the current equals/hashCode
 * state against it. Bind, unbind and visibility events reach the listeners that are set, in a
 * fixed order relative to TieMasterItem's own handling, and reset() clears both attributes and all
 * listeners.
 */
package com.lorraro.providence.epoxy.view.qa;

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
import com.lorraro.providence.entity.CheckChatBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Only replyBean and block are attributes here, so equals, hashCode and toString cover far fewer
 * fields than in TieItem_.
 */
public class TieMasterItem_ extends TieMasterItem implements GeneratedModel<TieMasterItem.Holder>, TieMasterItemBuilder {
  /**
   * Called from handlePostBind with the position after each bind; the other three listener fields
   * are likewise null until their setters run and after reset().
   */
  private OnModelBoundListener<TieMasterItem_, TieMasterItem.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TieMasterItem_, TieMasterItem.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TieMasterItem_, TieMasterItem.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TieMasterItem_, TieMasterItem.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public TieMasterItem_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // super.addTo runs first, then the current state is stored so that binding can detect changes
    // made later.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object, final int position) {
    // Fails under debug validation when replyBean, block presence or a listener's presence changed
    // after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    // The listener runs before validation, so any attribute change it makes is reported by the
    // check below as a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TieMasterItem_ onBind(
      OnModelBoundListener<TieMasterItem_, TieMasterItem.Holder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation() precedes the write so that a model already added is flagged before its state
    // changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(Holder holder) {
    // TieMasterItem's unbind runs first; the listener is told afterwards.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public TieMasterItem_ onUnbind(
      OnModelUnboundListener<TieMasterItem_, TieMasterItem.Holder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder holder) {
    // The listener is notified before TieMasterItem's own handling; onVisibilityChanged below
    // keeps the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public TieMasterItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TieMasterItem_, TieMasterItem.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public TieMasterItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TieMasterItem_, TieMasterItem.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TieMasterItem_ replyBean(CheckChatBean.UinfoBean replyBean) {
    // The UinfoBean enters equals and hashCode through its own methods, so whether in-place edits
    // to it count as a change depends on UinfoBean's equals and hashCode.
    onMutation();
    super.setReplyBean(replyBean);
    return this;
  }

  public CheckChatBean.UinfoBean replyBean() {
    return super.getReplyBean();
  }

  @Override
  public TieMasterItem_ block(
      Function2<? super Integer, Object, Unit> block) {
    // Only whether block is null matters to equals and hashCode, so swapping one non-null callback
    // for another is not seen as a change.
    onMutation();
    super.setBlock(block);
    return this;
  }

  public Function2<? super Integer, Object, Unit> block() {
    return super.getBlock();
  }

  @Override
  public TieMasterItem_ id(long id) {
    // These overloads only narrow the return type to TieMasterItem_ and add no onMutation() call
    // of their own.
    super.id(id);
    return this;
  }

  @Override
  public TieMasterItem_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TieMasterItem_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TieMasterItem_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TieMasterItem_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TieMasterItem_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TieMasterItem_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TieMasterItem_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TieMasterItem_ show() {
    super.show();
    return this;
  }

  @Override
  public TieMasterItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TieMasterItem_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // The parent is not used; each call yields a fresh Holder.
    return new Holder();
  }

  @Override
  public TieMasterItem_ reset() {
    // All four listeners and both attributes are nulled before super.reset() clears the base
    // model's settings.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setReplyBean(null);
    super.setBlock(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TieMasterItem_)) return false;
    if (!super.equals(o)) return false;
    TieMasterItem_ that = (TieMasterItem_) o;
    // Listeners count only by presence, matching the 1/0 terms in hashCode.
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
    // Null-safe: two null beans are equal, a null and a non-null one are not.
    if (getReplyBean() != null ? !getReplyBean().equals(that.getReplyBean()) : that.getReplyBean() != null) {
      return false;
    }
    if ((getBlock() == null) != (that.getBlock() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // With super.hashCode() = 1, no listeners, a null replyBean and a non-null block: 31, 961,
    // 29791, 923521 after the listener steps, then 28629151, then 31*28629151+1 = 887503682.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getReplyBean() != null ? getReplyBean().hashCode() : 0);
    result = 31 * result + (getBlock() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // block and the listeners are left out; the base model's description is appended after the
    // brace.
    return "TieMasterItem_{" +
        "replyBean=" + getReplyBean() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Default layout, used unless layout(int) sets another resource.
    return R.layout.tie_master_item;
  }
}
