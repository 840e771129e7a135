/*
 * Wraps a list-item model for the Epoxy RecyclerView library, with chainable setters for an item
 * bean, a click callback, a voice-intro flag, the uid of the playing intro and a voice-intro click
 * callback, plus optional bind, unbind and visibility listeners. Every setter calls onMutation
 * before writing, so Epoxy can reject edits to a model that has already been added to a
 * controller. addTo records the model's state, and handlePreBind and handlePostBind compare
 * against that record, so equals and hashCode must cover every field. reset returns all fields to
 * their defaults so the instance can be reused.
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

public class NewMasterTopListItemView_ extends NewMasterTopListItemView
    implements GeneratedModel<NewMasterTopListItemView.Holder>, NewMasterTopListItemViewBuilder {
  /**
   * Optional listener that runs after each bind in handlePostBind; set through onBind and cleared
   * by reset.
   */
  private OnModelBoundListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Optional listener that runs after the parent unbind has finished; set through onUnbind.
   */
  private OnModelUnboundListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public NewMasterTopListItemView_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added to the controller first, and then its current state is recorded so that
    // later binds can detect changes made after this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NewMasterTopListItemView.Holder viewHolder, final int position) {
    // Epoxy throws here if the state hash differs from the one captured in addTo, which catches
    // setters called after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final NewMasterTopListItemView.Holder holder, int position) {
    // The bound listener runs before the check below, so a listener that changes the model fails
    // validation for this position.
    if(onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NewMasterTopListItemView_ onBind(
      OnModelBoundListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> onModelBoundListener_epoxyGeneratedModel) {
    // Replacing the listener counts as a mutation because equals and hashCode test whether it is
    // null.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(NewMasterTopListItemView.Holder holder) {
    // The parent unbind runs before the listener, so the listener sees the holder after the model
    // has released it.
    super.unbind(holder);
    if(onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public NewMasterTopListItemView_ onUnbind(
      OnModelUnboundListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NewMasterTopListItemView.Holder holder) {
    // The listener is told about the new state before the parent handles it.
    if(onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public NewMasterTopListItemView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, NewMasterTopListItemView.Holder holder) {
    if(onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public NewMasterTopListItemView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewMasterTopListItemView_, NewMasterTopListItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public NewMasterTopListItemView_ itemBean(MasterListBean.ListBean itemBean) {
    // The value goes through the parent setter, and the getter below reads the same backing value.
    onMutation();
    super.setItemBean(itemBean);
    return this;
  }

  public MasterListBean.ListBean itemBean() {
    return super.getItemBean();
  }

  @Override
  public NewMasterTopListItemView_ click(Function1<? super String, Unit> click) {
    // Only whether a click callback is set affects equals and hashCode, so swapping one non-null
    // lambda for another does not change the model for diffing.
    onMutation();
    super.setClick(click);
    return this;
  }

  public Function1<? super String, Unit> click() {
    return super.getClick();
  }

  @Override
  public NewMasterTopListItemView_ showVoiceIntro(boolean showVoiceIntro) {
    onMutation();
    super.setShowVoiceIntro(showVoiceIntro);
    return this;
  }

  public boolean showVoiceIntro() {
    return super.getShowVoiceIntro();
  }

  @Override
  public NewMasterTopListItemView_ voiceIntroPlayingUid(String voiceIntroPlayingUid) {
    // A null uid is allowed. equals compares the uid by value, so changing it from one uid to
    // another marks the model as changed.
    onMutation();
    super.setVoiceIntroPlayingUid(voiceIntroPlayingUid);
    return this;
  }

  public String voiceIntroPlayingUid() {
    return super.getVoiceIntroPlayingUid();
  }

  @Override
  public NewMasterTopListItemView_ onVoiceIntroClick(
      Function1<? super MasterListBean.ListBean, Unit> onVoiceIntroClick) {
    onMutation();
    super.setOnVoiceIntroClick(onVoiceIntroClick);
    return this;
  }

  public Function1<? super MasterListBean.ListBean, Unit> onVoiceIntroClick() {
    return super.getOnVoiceIntroClick();
  }

  @Override
  public NewMasterTopListItemView_ id(long id) {
    // Each id overload delegates to the parent and returns this, typed as the subclass, so calls
    // can keep chaining.
    super.id(id);
    return this;
  }

  @Override
  public NewMasterTopListItemView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewMasterTopListItemView_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public NewMasterTopListItemView_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewMasterTopListItemView_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public NewMasterTopListItemView_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NewMasterTopListItemView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NewMasterTopListItemView_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public NewMasterTopListItemView_ show() {
    super.show();
    return this;
  }

  @Override
  public NewMasterTopListItemView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewMasterTopListItemView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected NewMasterTopListItemView.Holder createNewHolder(ViewParent parent) {
    return new NewMasterTopListItemView.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used unless layout() has set a different resource.
    return R.layout.item_master_list_top;
  }

  @Override
  public NewMasterTopListItemView_ reset() {
    // Listeners and properties go back to their defaults (null, and false for showVoiceIntro)
    // before the parent clears its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setItemBean(null);
    super.setClick(null);
    super.setShowVoiceIntro(false);
    super.setVoiceIntroPlayingUid(null);
    super.setOnVoiceIntroClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NewMasterTopListItemView_)) return false;
    if (!super.equals(o)) return false;
    NewMasterTopListItemView_ that = (NewMasterTopListItemView_) o;
    // Listeners and callbacks are compared only by whether they are null, because lambdas have no
    // useful equality. itemBean and the uid use equals, and two nulls count as equal.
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
    if (getShowVoiceIntro() != that.getShowVoiceIntro()) {
      return false;
    }
    if (getVoiceIntroPlayingUid() != null ? !getVoiceIntroPlayingUid().equals(that.getVoiceIntroPlayingUid()) : that.getVoiceIntroPlayingUid() != null) {
      return false;
    }
    if ((getOnVoiceIntroClick() == null) != (that.getOnVoiceIntroClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // This mirrors equals field by field so that equal models hash alike. A callback adds 1 when
    // set and 0 when null. For example, if showVoiceIntro is the only difference, the two results
    // differ by 961, because two more steps each multiply by 31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getItemBean() != null ? getItemBean().hashCode() : 0);
    result = 31 * result + (getClick() != null ? 1 : 0);
    result = 31 * result + (getShowVoiceIntro() ? 1 : 0);
    result = 31 * result + (getVoiceIntroPlayingUid() != null ? getVoiceIntroPlayingUid().hashCode() : 0);
    result = 31 * result + (getOnVoiceIntroClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Callbacks and listeners are left out; only the data fields and the parent's description are
    // printed.
    return "NewMasterTopListItemView_{" +
        "itemBean=" + getItemBean() +
        ", showVoiceIntro=" + getShowVoiceIntro() +
        ", voiceIntroPlayingUid=" + getVoiceIntroPlayingUid() +
        "}" + super.toString();
  }
}
