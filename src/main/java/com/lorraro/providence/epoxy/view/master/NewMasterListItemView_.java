/*
 * Epoxy model for one row of the master list, layered over NewMasterListItemView. Each fluent
 * setter records a change through onMutation, stores the value through the parent's setter and
 * returns this, so calls chain in a controller's build step. Four optional listeners for bind,
 * unbind and visibility are held in fields and fired around the parent's own callbacks. equals and
 * hashCode compare the data attributes by value but every callback and listener only by whether it
 * is set, and Epoxy's diffing relies on that to decide whether a row is rebound. reset returns
 * every attribute to null or false so the instance can be reused.
 */
package com.lorraro.providence.epoxy.view.master;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MasterListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated Epoxy model for {@link NewMasterListItemView}.
 */
public class NewMasterListItemView_ extends NewMasterListItemView
    implements GeneratedModel<NewMasterListItemView.Holder>, NewMasterListItemViewBuilder {
  /**
   * Optional lifecycle listeners set through onBind, onUnbind, onVisibilityStateChanged and
   * onVisibilityChanged. Each may stay null, so every use checks for null first, and reset clears
   * all four.
   */
  private OnModelBoundListener<NewMasterListItemView_, NewMasterListItemView.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NewMasterListItemView_, NewMasterListItemView.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NewMasterListItemView_, NewMasterListItemView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NewMasterListItemView_, NewMasterListItemView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The parent adds the model first, then Epoxy's debug validation hook runs for that controller,
   * so the pre-bind and post-bind checks have an added state to compare against.
   */
  @Override
  public void addTo(@NonNull EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NewMasterListItemView.Holder object,
      final int position) {
    // Fails if the model's attributes differ from their state when it was added, which catches
    // setters called after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final NewMasterListItemView.Holder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model's
    // attributes is reported as a change during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public NewMasterListItemView_ onBind(
      @Nullable OnModelBoundListener<NewMasterListItemView_, NewMasterListItemView.Holder> listener) {
    // Registering a listener counts as a mutation. Because equals looks at whether each listener
    // is null, setting or clearing one can change the model's equality.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(@NonNull NewMasterListItemView.Holder holder) {
    // The parent's unbind runs first, so the listener sees the holder after the parent has
    // finished with it.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public NewMasterListItemView_ onUnbind(
      OnModelUnboundListener<NewMasterListItemView_, NewMasterListItemView.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onVisibilityStateChanged(int visibilityState, @NonNull NewMasterListItemView.Holder object) {
    // The listener is notified before the parent's handling, and it receives the model first, with
    // the state after the holder.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  public NewMasterListItemView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewMasterListItemView_, NewMasterListItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, @NonNull NewMasterListItemView.Holder object) {
    // The percentages and pixel sizes go unchanged to the listener first, then to the parent.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  public NewMasterListItemView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewMasterListItemView_, NewMasterListItemView.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ itemBean(MasterListBean.ListBean itemBean) {
    // onMutation comes before the store, so Epoxy can flag edits made to a model that has already
    // been added.
    onMutation();
    super.setItemBean(itemBean);
    return this;
  }

  /**
   * Each no-argument overload reads the value back through the parent's getter without calling
   * onMutation, so reading never counts as a change.
   */
  public MasterListBean.ListBean itemBean() {
    return super.getItemBean();
  }

  /**
   * click and clicks take the same String callback type but are stored separately. equals tracks
   * only whether each one is set, so swapping one lambda for another does not make two models
   * unequal.
   */
  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ click(@Nullable Function1<? super String, Unit> click) {
    onMutation();
    super.setClick(click);
    return this;
  }

  @Nullable
  public Function1<? super String, Unit> click() {
    return super.getClick();
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ clicks(@Nullable Function1<? super String, Unit> clicks) {
    onMutation();
    super.setClicks(clicks);
    return this;
  }

  @Nullable
  public Function1<? super String, Unit> clicks() {
    return super.getClicks();
  }

  /**
   * The capitalised name is kept as it is. The value is compared with String equality in equals
   * and hashed in hashCode.
   */
  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ DisabilityPrompt(@Nullable String DisabilityPrompt) {
    onMutation();
    super.setDisabilityPrompt(DisabilityPrompt);
    return this;
  }

  @Nullable
  public String DisabilityPrompt() {
    return super.getDisabilityPrompt();
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ showCollectZhuli(boolean showCollectZhuli) {
    // Both boolean flags return to false after reset.
    onMutation();
    super.setShowCollectZhuli(showCollectZhuli);
    return this;
  }

  public boolean showCollectZhuli() {
    return super.getShowCollectZhuli();
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ showVoiceIntro(boolean showVoiceIntro) {
    onMutation();
    super.setShowVoiceIntro(showVoiceIntro);
    return this;
  }

  public boolean showVoiceIntro() {
    return super.getShowVoiceIntro();
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ voiceIntroPlayingUid(@Nullable String voiceIntroPlayingUid) {
    // Compared by value, so changing the playing uid makes the model unequal to its previous
    // version, and diffing then rebinds the row.
    onMutation();
    super.setVoiceIntroPlayingUid(voiceIntroPlayingUid);
    return this;
  }

  @Nullable
  public String voiceIntroPlayingUid() {
    return super.getVoiceIntroPlayingUid();
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ onFreeZhuliClick(
      @Nullable Function1<? super MasterListBean.ListBean, Unit> onFreeZhuliClick) {
    // This is one of three ListBean callbacks. Like the other lambdas, they affect equality only
    // by being null or not, so a new lambda with the same nullness leaves diffing unchanged.
    onMutation();
    super.setOnFreeZhuliClick(onFreeZhuliClick);
    return this;
  }

  @Nullable
  public Function1<? super MasterListBean.ListBean, Unit> onFreeZhuliClick() {
    return super.getOnFreeZhuliClick();
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ onZhuliNumberClick(
      @Nullable Function1<? super MasterListBean.ListBean, Unit> onZhuliNumberClick) {
    onMutation();
    super.setOnZhuliNumberClick(onZhuliNumberClick);
    return this;
  }

  @Nullable
  public Function1<? super MasterListBean.ListBean, Unit> onZhuliNumberClick() {
    return super.getOnZhuliNumberClick();
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ onVoiceIntroClick(
      @Nullable Function1<? super MasterListBean.ListBean, Unit> onVoiceIntroClick) {
    onMutation();
    super.setOnVoiceIntroClick(onVoiceIntroClick);
    return this;
  }

  @Nullable
  public Function1<? super MasterListBean.ListBean, Unit> onVoiceIntroClick() {
    return super.getOnVoiceIntroClick();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless a layout call replaces it.
    return com.lorraro.providence.R.layout.item_new_master_list;
  }

  /**
   * The id overloads only delegate and narrow the return type. Unlike the attribute setters, they
   * do not call onMutation here.
   */
  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ id(@Nullable CharSequence key1, @Nullable CharSequence... other) {
    super.id(key1, other);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Replaces the resource returned by getDefaultLayout.
   */
  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * show, show(boolean) and hide only delegate to the parent's visibility handling and return this
   * model for chaining.
   */
  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ show() {
    super.show();
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public NewMasterListItemView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected NewMasterListItemView.Holder createNewHolder(ViewParent parent) {
    // The parent view is not used; a fresh, empty Holder is made for each created view.
    return new NewMasterListItemView.Holder();
  }

  @Override
  public NewMasterListItemView_ reset() {
    // Every listener and attribute goes back to null or false before the parent's reset, so a
    // reused instance carries none of the previous row's data or callbacks.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setItemBean(null);
    super.setClick(null);
    super.setClicks(null);
    super.setDisabilityPrompt(null);
    super.setShowCollectZhuli(false);
    super.setShowVoiceIntro(false);
    super.setVoiceIntroPlayingUid(null);
    super.setOnFreeZhuliClick(null);
    super.setOnZhuliNumberClick(null);
    super.setOnVoiceIntroClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The instanceof test admits subclass instances. super.equals then compares the parent's own
    // state before any field here is checked.
    if (!(o instanceof NewMasterListItemView_)) return false;
    if (!super.equals(o)) return false;
    NewMasterListItemView_ that = (NewMasterListItemView_) o;
    // Listeners and callbacks are compared only by null-ness, so a model holding listener A equals
    // one holding listener B.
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
    // A null-safe value comparison: two null beans are equal, null against non-null is not, and
    // otherwise ListBean.equals decides.
    if (getItemBean() != null ? !getItemBean().equals(that.getItemBean()) : that.getItemBean() != null) {
      return false;
    }
    // A change to the click lambda alone leaves equals true, so diffing will not rebind the row
    // for it.
    if ((getClick() == null) != (that.getClick() == null)) {
      return false;
    }
    if ((getClicks() == null) != (that.getClicks() == null)) {
      return false;
    }
    if (getDisabilityPrompt() != null ? !getDisabilityPrompt().equals(that.getDisabilityPrompt()) : that.getDisabilityPrompt() != null) {
      return false;
    }
    if (getShowCollectZhuli() != that.getShowCollectZhuli()) {
      return false;
    }
    if (getShowVoiceIntro() != that.getShowVoiceIntro()) {
      return false;
    }
    if (getVoiceIntroPlayingUid() != null ? !getVoiceIntroPlayingUid().equals(that.getVoiceIntroPlayingUid()) : that.getVoiceIntroPlayingUid() != null) {
      return false;
    }
    if ((getOnFreeZhuliClick() == null) != (that.getOnFreeZhuliClick() == null)) {
      return false;
    }
    if ((getOnZhuliNumberClick() == null) != (that.getOnZhuliNumberClick() == null)) {
      return false;
    }
    if ((getOnVoiceIntroClick() == null) != (that.getOnVoiceIntroClick() == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals field by field, in the same order. Callbacks contribute 1 or 0 and data fields
   * contribute their own hash, so models that are equal also hash alike.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getItemBean() != null ? getItemBean().hashCode() : 0);
    result = 31 * result + (getClick() != null ? 1 : 0);
    result = 31 * result + (getClicks() != null ? 1 : 0);
    result = 31 * result + (getDisabilityPrompt() != null ? getDisabilityPrompt().hashCode() : 0);
    // Booleans add 1 or 0. Four more steps follow showVoiceIntro, so flipping it from false to
    // true changes the final hash by 31^4 = 923521.
    result = 31 * result + (getShowCollectZhuli() ? 1 : 0);
    result = 31 * result + (getShowVoiceIntro() ? 1 : 0);
    result = 31 * result + (getVoiceIntroPlayingUid() != null ? getVoiceIntroPlayingUid().hashCode() : 0);
    result = 31 * result + (getOnFreeZhuliClick() != null ? 1 : 0);
    result = 31 * result + (getOnZhuliNumberClick() != null ? 1 : 0);
    result = 31 * result + (getOnVoiceIntroClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only the data attributes, leaving out every callback and listener, then appends the
    // parent's own string.
    return "NewMasterListItemView_{" +
        "itemBean=" + getItemBean() +
        ", DisabilityPrompt=" + getDisabilityPrompt() +
        ", showCollectZhuli=" + getShowCollectZhuli() +
        ", showVoiceIntro=" + getShowVoiceIntro() +
        ", voiceIntroPlayingUid=" + getVoiceIntroPlayingUid() +
        "}" + super.toString();
  }
}
