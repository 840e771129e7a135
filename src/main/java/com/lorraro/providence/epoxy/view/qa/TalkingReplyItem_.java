/*
 * Implements TalkingReplyItemBuilder as a concrete Epoxy model over TalkingReplyItem. Each fluent
 * setter calls onMutation, then writes the matching property through the superclass setter, so the
 * properties live in TalkingReplyItem and are read back through its getters. Four optional
 * listeners are kept here and run from the bind, unbind and visibility hooks that Epoxy calls.
 * addTo records the model's state when it joins a controller, and the pre-bind and post-bind hooks
 * check that state again, so properties must be fully set before addTo and then left alone. equals
 * and hashCode drive Epoxy's diffing, which decides whether a row is rebound.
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
import com.lorraro.providence.entity.TalkingSpaceReplyBean;

import kotlin.jvm.functions.Function2;

public class TalkingReplyItem_ extends TalkingReplyItem implements GeneratedModel<TalkingReplyItem.Holder>, TalkingReplyItemBuilder {
  /**
   * Optional callback run after each bind; null means none. Like the other three listeners, it
   * counts toward equals and hashCode only by being null or not.
   */
  private OnModelBoundListener<TalkingReplyItem_, Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TalkingReplyItem_, Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TalkingReplyItem_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TalkingReplyItem_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public TalkingReplyItem_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model to the controller first; addWithDebugValidation then lets
    // Epoxy record the current hashCode when debug validation is on, which the later validation
    // calls compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object, final int position) {
    // Throws if the hashCode no longer matches the one recorded by addTo, meaning a property
    // changed after the model was added; the position only goes into the error.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   * <p>
   * Also see {@link #onUnbind(OnModelUnboundListener)}, {@link #onVisibilityStateChanged(OnModelVisibilityStateChangedListener)}, and {@link #onVisibilityChanged(OnModelVisibilityChangedListener)}
   */
  @Override
  public TalkingReplyItem_ onBind(
      OnModelBoundListener<TalkingReplyItem_, Holder> listener) {
    // onMutation lets Epoxy's debug validation reject the change if this model is already in a
    // controller, so listeners belong before addTo.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    // Runs after the holder has been bound, so the listener sees populated views; the check that
    // follows catches any property changed by the bind or by this listener.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(Holder object) {
    // Superclass cleanup happens before the unbound listener is notified.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   * <p>
   * Also see {@link #onBind(OnModelBoundListener)}, {@link #onVisibilityStateChanged(OnModelVisibilityStateChangedListener)}, and {@link #onVisibilityChanged(OnModelVisibilityChangedListener)}
   */
  @Override
  public TalkingReplyItem_ onUnbind(
      OnModelUnboundListener<TalkingReplyItem_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder object) {
    // Here the order is reversed: the listener hears of the new state before the superclass
    // handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when this model's visibility state changes.
   * <p>
   * Also see {@link #onBind(OnModelBoundListener)}, {@link #onUnbind(OnModelUnboundListener)}, and {@link #onVisibilityChanged(OnModelVisibilityChangedListener)}
   */
  @Override
  public TalkingReplyItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TalkingReplyItem_, Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder object) {
    // Same listener-then-superclass order; the percentages and pixel sizes are passed through
    // unchanged.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when this model's visibility changes.
   * <p>
   * Also see {@link #onBind(OnModelBoundListener)}, {@link #onUnbind(OnModelUnboundListener)}, and {@link #onVisibilityStateChanged(OnModelVisibilityStateChangedListener)}
   */
  @Override
  public TalkingReplyItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TalkingReplyItem_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TalkingReplyItem_ voiceTextHash(int voiceTextHash) {
    // Every property setter follows this pattern: guard the mutation, store through the
    // superclass, return this for chaining. The same-named no-argument method reads the value
    // back.
    onMutation();
    super.setVoiceTextHash(voiceTextHash);
    return this;
  }

  public int voiceTextHash() {
    return super.getVoiceTextHash();
  }

  @Override
  public TalkingReplyItem_ currentPlayUrl(String currentPlayUrl) {
    onMutation();
    super.setCurrentPlayUrl(currentPlayUrl);
    return this;
  }

  public String currentPlayUrl() {
    return super.getCurrentPlayUrl();
  }

  @Override
  public TalkingReplyItem_ lastItem(boolean lastItem) {
    onMutation();
    super.setLastItem(lastItem);
    return this;
  }

  public boolean lastItem() {
    return super.getLastItem();
  }

  @Override
  public TalkingReplyItem_ replyBean(TalkingSpaceReplyBean replyBean) {
    onMutation();
    super.setReplyBean(replyBean);
    return this;
  }

  public TalkingSpaceReplyBean replyBean() {
    return super.getReplyBean();
  }

  @Override
  public TalkingReplyItem_ block(Function2<? super Integer, Object, kotlin.Unit> block) {
    // The block is stored as given, but equals and hashCode look only at whether it is null, so
    // replacing one non-null block with another does not make Epoxy treat the model as changed.
    onMutation();
    super.setBlock(block);
    return this;
  }

  public Function2<? super Integer, Object, kotlin.Unit> block() {
    return super.getBlock();
  }

  @Override
  public TalkingReplyItem_ canReply(boolean canReply) {
    onMutation();
    super.setCanReply(canReply);
    return this;
  }

  public boolean canReply() {
    return super.getCanReply();
  }

  @Override
  public TalkingReplyItem_ showAccept(boolean showAccept) {
    onMutation();
    super.setShowAccept(showAccept);
    return this;
  }

  public boolean showAccept() {
    return super.getShowAccept();
  }

  @Override
  public TalkingReplyItem_ id(long id) {
    // The id, layout and spanSizeOverride overloads call no onMutation here; they delegate to
    // EpoxyModel and only narrow the return type to TalkingReplyItem_, so a chain keeps access to
    // this model's own setters.
    super.id(id);
    return this;
  }

  @Override
  public TalkingReplyItem_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TalkingReplyItem_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TalkingReplyItem_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TalkingReplyItem_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TalkingReplyItem_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TalkingReplyItem_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TalkingReplyItem_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public TalkingReplyItem_ show() {
    // show, show(boolean) and hide set visibility in the superclass and return this model for
    // chaining.
    super.show();
    return this;
  }

  @Override
  public TalkingReplyItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TalkingReplyItem_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // Returns a new empty Holder; the parent view is not used.
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used whenever layout was not called, so rows fall back to item_talking_reply.
    return com.lorraro.providence.R.layout.item_talking_reply;
  }

  @Override
  public TalkingReplyItem_ reset() {
    // Clears the four listeners and sets every property back to zero, null or false, then lets the
    // superclass reset its own state. The model is returned so it can be configured again.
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
    // Identity short-circuits; otherwise the type and the superclass state must match before any
    // field is compared.
    if (o == this) return true;
    if (!(o instanceof TalkingReplyItem_)) return false;
    if (!super.equals(o)) return false;
    TalkingReplyItem_ that = (TalkingReplyItem_) o;
    // Listeners are compared only by presence: two models each holding a different non-null bound
    // listener still count as equal.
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
    // Primitive fields compare with ==, while the URL and the reply bean use equals guarded for
    // null, so two null URLs match but null and any non-null URL do not.
    if (getVoiceTextHash() != that.getVoiceTextHash()) {
      return false;
    }
    if (getCurrentPlayUrl() != null ? !getCurrentPlayUrl().equals(that.getCurrentPlayUrl()) : that.getCurrentPlayUrl() != null) {
      return false;
    }
    if (getLastItem() != that.getLastItem()) {
      return false;
    }
    // Equality here is whatever TalkingSpaceReplyBean.equals defines; if that is plain Object
    // identity, a new bean with the same content counts as a change and forces a rebind.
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
    // Folds the fields in the order equals checks them, multiplying by 31 at each step, with
    // presence-only fields adding 1 or 0. Example: two models differing only in showAccept end one
    // apart, because the last step adds 1 for one and 0 for the other.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // voiceTextHash is added as it is; any int overflow in the running sum simply wraps.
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
    // Lists the plain properties followed by the superclass description; block and the listeners
    // are left out.
    return "TalkingReplyItem_{" +
        "voiceTextHash=" + getVoiceTextHash() +
        ", currentPlayUrl=" + getCurrentPlayUrl() +
        ", lastItem=" + getLastItem() +
        ", replyBean=" + getReplyBean() +
        ", canReply=" + getCanReply() +
        ", showAccept=" + getShowAccept() +
        "}" + super.toString();
  }
}
