/*
 * Holds the values for one full-width MasterTopView row in an Epoxy list and pushes them onto the
 * view. Setters store values after calling onMutation, addTo rejects the model unless follow was
 * set, buildView creates the view in code, and bind copies the values across, or only the changed
 * ones when it is given the previous model. equals and hashCode cover the value fields but only
 * whether each listener or callback is present. Optional bound, unbound and visibility listeners
 * are invoked from the matching lifecycle hooks.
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
import com.lorraro.providence.entity.MasterInfoBean;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MasterTopViewModel_
    extends EpoxyModel<MasterTopView> implements GeneratedModel<MasterTopView>, MasterTopViewModelBuilder {
  private OnModelBoundListener<MasterTopViewModel_, MasterTopView> onModelBoundListener;
  private OnModelUnboundListener<MasterTopViewModel_, MasterTopView> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<MasterTopViewModel_, MasterTopView> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<MasterTopViewModel_, MasterTopView> onModelVisibilityChangedListener;
  /**
   * Records which attributes were set; only bit 2, for follow, is ever set or checked here, and
   * reset clears it.
   */
  private final BitSet assignedAttributes = new BitSet(5);
  private boolean voicePlaying = false;
  private String voiceDuration = (String) null;
  /**
   * Required value with no default: it must be set through follow(String) before addTo, which
   * throws otherwise.
   */
  private String follow;
  private MasterInfoBean data = (MasterInfoBean) null;
  private Function1<? super Integer, Unit> onClickListener = (Function1<? super Integer, Unit>) null;

  public MasterTopViewModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The follow check runs after super.addTo and the debug validation, so a missing follow
    // surfaces as an IllegalStateException while the controller is building its models.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(2)) {
      throw new IllegalStateException("A value is required for setFollow");
    }
  }

  @Override
  public MasterTopView buildView(ViewGroup parent) {
    MasterTopView v = new MasterTopView(parent.getContext());
    // Full width with wrap-content height; there is no layout resource, which is why layout() and
    // getDefaultLayout() both throw.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MasterTopView object,
      final int position) {
    // Fails if any setter ran after the model was added, since every setter calls onMutation
    // before storing its value.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(MasterTopView object) {
    // Pushes every value, nulls included, in a fixed order: duration, data, follow, click
    // callback, then playing state.
    super.bind(object);
    object.setVoiceDuration(voiceDuration);
    object.setData(data);
    object.setFollow(follow);
    object.onClickListener(onClickListener);
    object.setVoicePlaying(voicePlaying);
  }

  @Override
  public void bind(MasterTopView object, EpoxyModel previousModel) {
    // A previous model of another type gives nothing to compare against, so every value is
    // applied.
    if (!(previousModel instanceof MasterTopViewModel_)) {
      bind(object);
      return;
    }
    MasterTopViewModel_ that = (MasterTopViewModel_) previousModel;
    super.bind(object);
    // Null-safe inequality: an old null and a new "3s" calls setVoiceDuration, while two nulls or
    // two equal strings skip it.
    if ((voiceDuration != null ? !voiceDuration.equals(that.voiceDuration) : that.voiceDuration != null)) {
      object.setVoiceDuration(voiceDuration);
    }
    if ((data != null ? !data.equals(that.data) : that.data != null)) {
      object.setData(data);
    }
    if ((follow != null ? !follow.equals(that.follow) : that.follow != null)) {
      object.setFollow(follow);
    }
    // Only a change between null and non-null reapplies the callback; a different non-null lambda
    // is not pushed, in line with equals comparing only presence.
    if ((onClickListener == null) != (that.onClickListener == null)) {
      object.onClickListener(onClickListener);
    }
    if (voicePlaying != that.voicePlaying) {
      object.setVoicePlaying(voicePlaying);
    }
  }

  @Override
  public void handlePostBind(final MasterTopView object, final int position) {
    // The bound listener sees the view after bind has run, and the check that follows also catches
    // changes made by that listener.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MasterTopViewModel_ onBind(
      OnModelBoundListener<MasterTopViewModel_, MasterTopView> listener) {
    // Each setter calls onMutation before changing a field, so the base class is told of every
    // change.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(MasterTopView object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // The view's click callback is cleared on unbind so a recycled view does not keep this model's
    // lambda.
    object.onClickListener((Function1<? super Integer, Unit>) null);
  }

  @Override
  public MasterTopViewModel_ onUnbind(
      OnModelUnboundListener<MasterTopViewModel_, MasterTopView> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final MasterTopView object) {
    if (onModelVisibilityStateChangedListener != null) {
      // The listener runs before the base class handles the new visibility state.
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MasterTopViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MasterTopViewModel_, MasterTopView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth,
      final MasterTopView object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MasterTopViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MasterTopViewModel_, MasterTopView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public MasterTopViewModel_ voicePlaying(boolean voicePlaying) {
    onMutation();
    this.voicePlaying = voicePlaying;
    return this;
  }

  public boolean voicePlaying() {
    return voicePlaying;
  }

  @Override
  public MasterTopViewModel_ voiceDuration(String voiceDuration) {
    onMutation();
    this.voiceDuration = voiceDuration;
    return this;
  }

  public String voiceDuration() {
    return voiceDuration;
  }

  @Override
  public MasterTopViewModel_ follow(String follow) {
    // Null is rejected before the bit is set, so a failed call leaves the model unchanged.
    if (follow == null) {
      throw new IllegalArgumentException("follow cannot be null");
    }
    assignedAttributes.set(2);
    onMutation();
    this.follow = follow;
    return this;
  }

  public String follow() {
    return follow;
  }

  @Override
  public MasterTopViewModel_ data(MasterInfoBean data) {
    onMutation();
    this.data = data;
    return this;
  }

  public MasterInfoBean data() {
    return data;
  }

  @Override
  public MasterTopViewModel_ onClickListener(Function1<? super Integer, Unit> onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public Function1<? super Integer, Unit> onClickListener() {
    return onClickListener;
  }

  @Override
  public MasterTopViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MasterTopViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MasterTopViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MasterTopViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MasterTopViewModel_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public MasterTopViewModel_ id(CharSequence key, long id2) {
    super.id(key, id2);
    return this;
  }

  @Override
  public MasterTopViewModel_ layout(int layoutRes) {
    // Views are created in code by buildView, so a layout resource cannot be used.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MasterTopViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MasterTopViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MasterTopViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MasterTopViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public MasterTopViewModel_ reset() {
    // Returns every field to its default and clears the follow bit, so addTo throws again until
    // follow is set once more.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    voicePlaying = false;
    voiceDuration = (String) null;
    follow = null;
    data = (MasterInfoBean) null;
    onClickListener = (Function1<? super Integer, Unit>) null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MasterTopViewModel_)) return false;
    if (!super.equals(o)) return false;
    MasterTopViewModel_ that = (MasterTopViewModel_) o;
    // Listeners and the click callback count only by presence, so two models that differ only in
    // their non-null lambdas compare equal.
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
    if (voicePlaying != that.voicePlaying) {
      return false;
    }
    if ((voiceDuration != null ? !voiceDuration.equals(that.voiceDuration) : that.voiceDuration != null)) {
      return false;
    }
    if ((follow != null ? !follow.equals(that.follow) : that.follow != null)) {
      return false;
    }
    if ((data != null ? !data.equals(that.data) : that.data != null)) {
      return false;
    }
    if ((onClickListener == null) != (that.onClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 or 0 and each value field adds its hash. For example,
    // with a base hash h and only the bound listener set, this step gives 31*h + 1.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (voicePlaying ? 1 : 0);
    result = 31 * result + (voiceDuration != null ? voiceDuration.hashCode() : 0);
    result = 31 * result + (follow != null ? follow.hashCode() : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the four value fields are printed; listeners and the click callback are left out.
    return "MasterTopViewModel_{"
        + "voicePlaying_Boolean=" + voicePlaying
        + ", voiceDuration_String=" + voiceDuration
        + ", follow_String=" + follow
        + ", data_MasterInfoBean=" + data
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning totalSpanCount makes the row fill a whole grid row, for example all 4 spans of a
    // 4-span layout.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public boolean shouldSaveViewState() {
    // Has Epoxy save and restore this view's state when it is recycled.
    return true;
  }
}
