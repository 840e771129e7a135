/*
 * Extends TieItem so that each display attribute and each of the four lifecycle listeners is set
 * through a chaining method that returns this same model, ready to add to an EpoxyController.
 * Every such setter calls onMutation() before writing. addTo() records the model's state with
 * addWithDebugValidation(), and the pre-bind and post-bind hooks check the current state against
 * that record, so equals and hashCode decide which changes count. Bind, unbind and visibility
 * events reach the stored listeners in a fixed order relative to TieItem's own handling, and
 * reset() returns every attribute and listener to null, 0 or false.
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
import com.lorraro.providence.entity.TieDetailBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Model that binds a TieDetailBean.ReplyListBean and its display flags to R.layout.item_tie
 * through TieItem.Holder. Each attribute and listener setter calls onMutation() before writing, so
 * a change made after the model was added to a controller is caught.
 */
public class TieItem_ extends TieItem implements GeneratedModel<TieItem.Holder>, TieItemBuilder {
  /**
   * Invoked from handlePostBind with the adapter position after each bind; like the other three
   * listener fields it stays null until its setter runs and is cleared again by reset().
   */
  private OnModelBoundListener<TieItem_, TieItem.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TieItem_, TieItem.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TieItem_, TieItem.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TieItem_, TieItem.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public TieItem_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the state stored for validation is the state at the moment of
    // adding; both bind hooks compare against this snapshot.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object, final int position) {
    // Runs before TieItem binds its views: if any attribute that feeds hashCode changed after
    // addTo, the debug validation reports it with this message and the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    // The listener runs before the post-bind check, so a listener that changes an attribute of
    // this model is caught by the check below rather than passing unnoticed.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TieItem_ onBind(
      OnModelBoundListener<TieItem_, TieItem.Holder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation() comes before the write so that a model already added to a controller is flagged
    // before its state changes; every attribute and listener setter here keeps this order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(Holder holder) {
    // TieItem's unbind runs first, so the listener sees the holder after the base handling has
    // finished.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public TieItem_ onUnbind(
      OnModelUnboundListener<TieItem_, TieItem.Holder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder holder) {
    // The listener is told before TieItem's own handling runs; onVisibilityChanged below keeps the
    // same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public TieItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TieItem_, TieItem.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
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
  public TieItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TieItem_, TieItem.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TieItem_ voiceTextHash(int voiceTextHash) {
    // voiceTextHash is compared as a plain int in equals and hashCode, so any new value, including
    // the reset default 0, makes the model differ from its earlier state.
    onMutation();
    super.setVoiceTextHash(voiceTextHash);
    return this;
  }

  public int voiceTextHash() {
    return super.getVoiceTextHash();
  }

  @Override
  public TieItem_ currentPlayUrl(String currentPlayUrl) {
    onMutation();
    super.setCurrentPlayUrl(currentPlayUrl);
    return this;
  }

  public String currentPlayUrl() {
    return super.getCurrentPlayUrl();
  }

  @Override
  public TieItem_ lastItem(boolean lastItem) {
    onMutation();
    super.setLastItem(lastItem);
    return this;
  }

  public boolean lastItem() {
    return super.getLastItem();
  }

  @Override
  public TieItem_ replyBean(TieDetailBean.ReplyListBean replyBean) {
    // The bean enters equals and hashCode through its own equals and hashCode, so whether edits to
    // its fields after addTo count as a change depends on ReplyListBean's implementations.
    onMutation();
    super.setReplyBean(replyBean);
    return this;
  }

  public TieDetailBean.ReplyListBean replyBean() {
    return super.getReplyBean();
  }

  @Override
  public TieItem_ block(Function2<? super Integer, Object, Unit> block) {
    // Only null versus non-null of the callback counts in equals and hashCode: passing a new
    // lambda in place of an old one leaves the model equal, so diffing sees no change from that
    // alone.
    onMutation();
    super.setBlock(block);
    return this;
  }

  public Function2<? super Integer, Object, Unit> block() {
    return super.getBlock();
  }

  @Override
  public TieItem_ canReply(boolean canReply) {
    onMutation();
    super.setCanReply(canReply);
    return this;
  }

  public boolean canReply() {
    return super.getCanReply();
  }

  @Override
  public TieItem_ showAccept(boolean showAccept) {
    onMutation();
    super.setShowAccept(showAccept);
    return this;
  }

  public boolean showAccept() {
    return super.getShowAccept();
  }

  @Override
  public TieItem_ id(long id) {
    // This and the other base-model overloads below only narrow the return type to TieItem_ and
    // add no onMutation() call of their own.
    super.id(id);
    return this;
  }

  @Override
  public TieItem_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TieItem_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TieItem_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TieItem_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TieItem_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TieItem_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TieItem_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TieItem_ show() {
    super.show();
    return this;
  }

  @Override
  public TieItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TieItem_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // The parent is not used; each call yields a fresh Holder.
    return new Holder();
  }

  @Override
  public TieItem_ reset() {
    // Listeners and attributes go back to null, 0 or false before super.reset() restores the base
    // model's own settings.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setVoiceTextHash(0);
    super.setCurrentPlayUrl(null);
    super.setLastItem(false);
    super.setReplyBean(null);
    super.setBlock(null);
    super.setCanReply(false);
    super.setShowAccept(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TieItem_)) return false;
    if (!super.equals(o)) return false;
    TieItem_ that = (TieItem_) o;
    // Listeners count only by presence: two models that each have a bound listener are equal even
    // if the listeners are different objects.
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
    if (getVoiceTextHash() != that.getVoiceTextHash()) {
      return false;
    }
    // Null-safe comparison: two null URLs are equal, a null and a non-null one are not.
    if (getCurrentPlayUrl() != null ? !getCurrentPlayUrl().equals(that.getCurrentPlayUrl()) : that.getCurrentPlayUrl() != null) {
      return false;
    }
    if (getLastItem() != that.getLastItem()) {
      return false;
    }
    if (getReplyBean() != null ? !getReplyBean().equals(that.getReplyBean()) : that.getReplyBean() != null) {
      return false;
    }
    if ((getBlock() == null) != (that.getBlock() == null)) {
      return false;
    }
    if (getCanReply() != that.getCanReply()) {
      return false;
    }
    if (getShowAccept() != that.getShowAccept()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds the next field, in the same order and with the same
    // presence-only handling as equals, so equal models hash alike; e.g. super.hashCode() = 1 with
    // only the bound listener set gives 31*1+1 = 32, then 31*32+0 = 992.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getVoiceTextHash();
    result = 31 * result + (getCurrentPlayUrl() != null ? getCurrentPlayUrl().hashCode() : 0);
    result = 31 * result + (getLastItem() ? 1 : 0);
    result = 31 * result + (getReplyBean() != null ? getReplyBean().hashCode() : 0);
    result = 31 * result + (getBlock() != null ? 1 : 0);
    result = 31 * result + (getCanReply() ? 1 : 0);
    result = 31 * result + (getShowAccept() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // block and the four listeners are left out of the text; the base model's own description
    // follows the closing brace.
    return "TieItem_{" +
        "voiceTextHash=" + getVoiceTextHash() +
        ", currentPlayUrl=" + getCurrentPlayUrl() +
        ", lastItem=" + getLastItem() +
        ", replyBean=" + getReplyBean() +
        ", canReply=" + getCanReply() +
        ", showAccept=" + getShowAccept() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used as the layout unless layout(int) sets another resource.
    return R.layout.item_tie;
  }
}
