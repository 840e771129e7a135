/*
 * Builds and configures an Epoxy row model on top of TieDetailTopView, with chainable setters for
 * `data`, `block`, `replyCount` and four optional lifecycle listeners (bound, unbound, visibility
 * state, visibility). Each of these setters calls `onMutation` before storing its value, so a
 * model already handed to a controller is checked before it changes. `handlePreBind` and
 * `handlePostBind` then confirm the state did not change between adding and binding. The bind,
 * unbind and visibility callbacks forward to whichever listener is set. `equals` and `hashCode`
 * compare listeners and `block` only by whether they are present.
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
import com.lorraro.providence.entity.TieDetailBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class TieDetailTopView_ extends TieDetailTopView
    implements GeneratedModel<TieDetailTopView.Holder>, TieDetailTopViewBuilder {
  /**
   * Each listener stays null until its matching `onX` builder method sets it, and every callback
   * skips a null listener.
   */
  private OnModelBoundListener<TieDetailTopView_, TieDetailTopView.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TieDetailTopView_, TieDetailTopView.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TieDetailTopView_, TieDetailTopView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TieDetailTopView_, TieDetailTopView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added to the controller first, then `addWithDebugValidation` records the state
    // that the later `validateStateHasNotChangedSinceAdded` calls compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, TieDetailTopView.Holder holder,
      final int position) {
    // This runs before binding, so it catches any setter call made after the model was added; the
    // position goes into the reported error.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TieDetailTopView.Holder holder, int position) {
    // The bound listener runs after the view is bound, and the check after it also catches a
    // listener that mutates this model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TieDetailTopView_ onBind(
      OnModelBoundListener<TieDetailTopView_, TieDetailTopView.Holder> listener) {
    // `onMutation` comes before the assignment so that an already-added model is checked before
    // the field changes; the same order holds in every property and listener setter below.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TieDetailTopView.Holder holder) {
    // The base unbind runs first, so the unbound listener is notified only after the base class
    // has finished with the holder.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public TieDetailTopView_ onUnbind(
      OnModelUnboundListener<TieDetailTopView_, TieDetailTopView.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final TieDetailTopView.Holder holder) {
    // Here the listener is told before the base class handles the new visibility state, the
    // reverse of the order in `unbind`.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public TieDetailTopView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TieDetailTopView_, TieDetailTopView.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final TieDetailTopView.Holder holder) {
    // The listener receives the raw values unchanged, both as percentages of height and width and
    // as visible pixel sizes.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public TieDetailTopView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TieDetailTopView_, TieDetailTopView.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TieDetailTopView_ data(TieDetailBean data) {
    onMutation();
    // The value is stored through the parent's setter, so the parent's view code reads the same
    // field that `data()` returns.
    super.setData(data);
    return this;
  }

  public TieDetailBean data() {
    return super.getData();
  }

  @Override
  public TieDetailTopView_ block(Function0<Unit> block) {
    onMutation();
    super.setBlock(block);
    return this;
  }

  public Function0<Unit> block() {
    return super.getBlock();
  }

  @Override
  public TieDetailTopView_ replyCount(int replyCount) {
    onMutation();
    super.setReplyCount(replyCount);
    return this;
  }

  public int replyCount() {
    return super.getReplyCount();
  }

  /**
   * These `id`, `layout`, `spanSizeOverride`, `show` and `hide` overloads only delegate to the
   * base model and narrow the return type, so a call chain keeps the `TieDetailTopView_` type.
   */
  @Override
  public TieDetailTopView_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TieDetailTopView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TieDetailTopView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TieDetailTopView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TieDetailTopView_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public TieDetailTopView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TieDetailTopView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TieDetailTopView_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public TieDetailTopView_ show() {
    super.show();
    return this;
  }

  @Override
  public TieDetailTopView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TieDetailTopView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TieDetailTopView.Holder createNewHolder(ViewParent parent) {
    // A fresh empty Holder is returned for each created view, and the parent is not consulted.
    return new TieDetailTopView.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used when `layout()` was never called on the model.
    return com.lorraro.providence.R.layout.item_tie_topview;
  }

  @Override
  public TieDetailTopView_ reset() {
    // All four listeners, `data`, `block` and `replyCount` return to null or 0 before
    // `super.reset` clears the base model's own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setData(null);
    super.setBlock(null);
    super.setReplyCount(0);

    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TieDetailTopView_)) return false;
    if (!super.equals(o)) return false;
    TieDetailTopView_ that = (TieDetailTopView_) o;
    // Listeners are compared only by whether they are null, so two models holding different
    // non-null listeners still count as equal.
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
    // `data` is the only field compared by value, through a null-safe `equals`.
    if (getData() != null ? !getData().equals(that.getData()) : that.getData() != null) {
      return false;
    }
    // `block` is compared by presence alone, so replacing one lambda with another does not make
    // the models differ.
    if ((getBlock() == null) != (that.getBlock() == null)) {
      return false;
    }
    if (getReplyCount() != that.getReplyCount()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // The hash follows the same rules as `equals`. For example, with no listeners, null `data`, no
    // `block` and `replyCount` 3, starting from base hash h the steps give h·31⁷ + 3.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getData() != null ? getData().hashCode() : 0);
    result = 31 * result + (getBlock() != null ? 1 : 0);
    result = 31 * result + getReplyCount();
    return result;
  }

  @Override
  public String toString() {
    // Only `data` and `replyCount` are printed; `block` and the listeners are left out.
    return "TieDetailTopView_{" +
        "data=" + getData() +
        ", replyCount=" + getReplyCount() +
        "}" + super.toString();
  }
}
