/*
 * Extends MasterIntroduceView into an Epoxy model with fluent setters: each property and listener
 * setter calls onMutation before writing, then returns this so calls chain. Four optional listener
 * fields are kept here and fired from the bind, unbind and visibility hooks alongside the
 * superclass behaviour. addTo, handlePreBind and handlePostBind check that the model's state stays
 * unchanged from being added until after binding. equals and hashCode define the model's identity,
 * comparing listeners and the click function only by whether they are set.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MasterIntroduceView_ extends MasterIntroduceView
    implements GeneratedModel<Holder>, MasterIntroduceViewBuilder {
  /**
   * Optional callbacks where null means none, and reset() clears all four; they take part in
   * equals and hashCode only by null-ness.
   */
  private OnModelBoundListener<MasterIntroduceView_, Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<MasterIntroduceView_, Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<MasterIntroduceView_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<MasterIntroduceView_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * super.addTo registers the model with the controller, then addWithDebugValidation runs Epoxy's
   * debug checks for it, which the validateStateHasNotChangedSinceAdded calls below rely on.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before the holder is bound; the check fails with this message if the model's state
   * differs from when it was added.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyViewHolder, Holder holder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener fires first and the same check runs afterwards, so a listener that changes
   * the model during bind is caught with the second message.
   */
  @Override
  public void handlePostBind(Holder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * onMutation runs before the assignment, as in each listener and property setter here, so Epoxy
   * can flag a change to a model already added to a controller.
   */
  @Override
  public MasterIntroduceView_ onBind(
      OnModelBoundListener<MasterIntroduceView_, Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The superclass unbinds the holder before the listener is told, the reverse of the visibility
   * hooks, where the listener runs before super.
   */
  @Override
  public void unbind(Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public MasterIntroduceView_ onUnbind(
      OnModelUnboundListener<MasterIntroduceView_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public MasterIntroduceView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MasterIntroduceView_, Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Passes the percentages and pixel sizes unchanged to the listener, with the holder moved to the
   * second argument, then to the superclass.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public MasterIntroduceView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MasterIntroduceView_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Stored through the superclass setter, so superclass code reading getResume sees the same
   * value; idImg, vcrUrl and onPlayClick follow the same pattern.
   */
  @Override
  public MasterIntroduceView_ resume(String resume) {
    onMutation();
    super.setResume(resume);
    return this;
  }

  /**
   * Argument-free overload of the setter's name that only reads, so it skips onMutation.
   */
  public String resume() {
    return super.getResume();
  }

  @Override
  public MasterIntroduceView_ idImg(String idImg) {
    onMutation();
    super.setIdImg(idImg);
    return this;
  }

  public String idImg() {
    return super.getIdImg();
  }

  @Override
  public MasterIntroduceView_ vcrUrl(String vcrUrl) {
    onMutation();
    super.setVcrUrl(vcrUrl);
    return this;
  }

  public String vcrUrl() {
    return super.getVcrUrl();
  }

  @Override
  public MasterIntroduceView_ onPlayClick(Function0<Unit> onPlayClick) {
    onMutation();
    super.setOnPlayClick(onPlayClick);
    return this;
  }

  public Function0<Unit> onPlayClick() {
    return super.getOnPlayClick();
  }

  /**
   * The id, layout, spanSizeOverride, show and hide overrides only delegate to super and narrow
   * the return type, so a chain keeps the MasterIntroduceView_ type.
   */
  @Override
  public MasterIntroduceView_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MasterIntroduceView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MasterIntroduceView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MasterIntroduceView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MasterIntroduceView_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MasterIntroduceView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MasterIntroduceView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MasterIntroduceView_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MasterIntroduceView_ show() {
    super.show();
    return this;
  }

  @Override
  public MasterIntroduceView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MasterIntroduceView_ hide() {
    super.hide();
    return this;
  }

  /**
   * Each call builds a fresh Holder, independent of the parent view.
   */
  @Override
  protected Holder createNewHolder(ViewParent parent) {
    return new Holder();
  }

  /**
   * Layout used when layout() has not been given another resource.
   */
  @Override
  protected int getDefaultLayout() {
    return com.lorraro.providence.R.layout.item_master_introduce;
  }

  /**
   * Clears every listener and property to null, then lets the superclass reset its own state,
   * leaving the model as if newly built.
   */
  @Override
  public MasterIntroduceView_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setResume(null);
    super.setIdImg(null);
    super.setVcrUrl(null);
    super.setOnPlayClick(null);
    super.reset();
    return this;
  }

  /**
   * Strings compare by value, but listeners and onPlayClick only by whether they are set: two
   * models with resume "a" and different non-null click lambdas are equal, while one whose click
   * is null is not.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MasterIntroduceView_)) return false;
    if (!super.equals(o)) return false;
    MasterIntroduceView_ that = (MasterIntroduceView_) o;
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
    if (getResume() != null ? !getResume().equals(that.getResume()) : that.getResume() != null) {
      return false;
    }
    if (getIdImg() != null ? !getIdImg().equals(that.getIdImg()) : that.getIdImg() != null) {
      return false;
    }
    if (getVcrUrl() != null ? !getVcrUrl().equals(that.getVcrUrl()) : that.getVcrUrl() != null) {
      return false;
    }
    return (getOnPlayClick() == null) == (that.getOnPlayClick() == null);
  }

  /**
   * Mirrors equals, with each listener and onPlayClick adding 1 if set and 0 if not, so equal
   * models share a hash; with all eight fields null each step adds 0, leaving super.hashCode()
   * times 31^8 with int overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getResume() != null ? getResume().hashCode() : 0);
    result = 31 * result + (getIdImg() != null ? getIdImg().hashCode() : 0);
    result = 31 * result + (getVcrUrl() != null ? getVcrUrl().hashCode() : 0);
    result = 31 * result + (getOnPlayClick() != null ? 1 : 0);
    return result;
  }

  /**
   * Lists only the three strings, leaving out listeners and the click function, followed by the
   * superclass text.
   */
  @Override
  public String toString() {
    return "MasterIntroduceView_{"
        + "resume=" + getResume()
        + ", idImg=" + getIdImg()
        + ", vcrUrl=" + getVcrUrl()
        + "}"
        + super.toString();
  }
}
