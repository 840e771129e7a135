/*
 * Epoxy list model for a banner image item, built on BannerImgView. Each chainable property or
 * listener setter calls onMutation before it changes state, so Epoxy can report a model that
 * changes after it was added to a controller. Listener fields are kept here and called around
 * bind, unbind and visibility callbacks. equals and hashCode compare the bean, flag and index by
 * value but compare callbacks only by whether they are set, which drives Epoxy's diffing. The
 * expected order is to configure the model, add it with addTo, and leave it unchanged through
 * binding.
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
import com.lorraro.providence.entity.UserRewardLayerBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Generated {@link com.airbnb.epoxy.EpoxyModel}
 * for {@link com.lorraro.providence.epoxy.view.qa.BannerImgView}.
 */
public class BannerImgView_ extends BannerImgView implements GeneratedModel<BannerImgView.Holder>, BannerImgViewBuilder {
  /**
   * Optional bind listener; null means none. Replaced wholesale by onBind, cleared by reset, and
   * in equals counted only as present or absent.
   */
  private OnModelBoundListener<BannerImgView_, BannerImgView.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BannerImgView_, BannerImgView.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BannerImgView_, BannerImgView.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BannerImgView_, BannerImgView.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add runs first, and then the debug-validation add. That lets the later
    // validateStateHasNotChangedSinceAdded calls compare against the state as it was when added.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final BannerImgView.Holder object, final int position) {
    // Runs before the view is bound, so a change made between adding and binding is reported here,
    // before it can reach the screen.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final BannerImgView.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bind listener receives the holder after it is bound. The check that follows runs after
      // the listener, so a model change made inside bind or by this listener is also caught.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public BannerImgView_ onBind(
      OnModelBoundListener<BannerImgView_, BannerImgView.Holder> listener) {
    // onMutation comes before the assignment, so setting a listener on a model that is already
    // added is reported instead of changing state unnoticed.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public  void unbind(BannerImgView.Holder holder) {
    // Base unbind runs before the listener. Visibility handlers below use the opposite order.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public BannerImgView_ onUnbind(
      OnModelUnboundListener<BannerImgView_, BannerImgView.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      BannerImgView.Holder holder) {
    // Listener first, then the inherited handler, so the listener sees the state from before the
    // base class reacts.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public BannerImgView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BannerImgView_, BannerImgView.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BannerImgView.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public BannerImgView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BannerImgView_, BannerImgView.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BannerImgView_)) {
      return false;
    }
    // Inherited equality must hold before any field here is compared.
    if (!super.equals(o)) {
      return false;
    }
    BannerImgView_ that = (BannerImgView_) o;
    // Listeners are compared only by whether they are null. Swapping one non-null listener for
    // another therefore leaves two models equal, and no rebind is triggered by that alone.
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
    // Null-safe bean comparison: two nulls are equal, and one null against a value is not.
    if (getBannerBean() != null ? !getBannerBean().equals(that.getBannerBean()) : that.getBannerBean() != null) {
      return false;
    }
    if (getNotShowLine() != that.getNotShowLine()) {
      return false;
    }
    if (getListIndex() != that.getListIndex()) {
      return false;
    }
    // block is read directly from the inherited field rather than through a getter, and like the
    // listeners it counts only as set or unset.
    if ((block == null) != (that.block == null)) {
      return false;
    }
    if ((getOnExpose() == null) != (that.getOnExpose() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field, so equal models hash alike. Callbacks add 1 or 0. listIndex
    // is added as is and multiplied by 31 in each of the two later steps, so index 3 and index 4
    // differ by 961 when everything else matches.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getBannerBean() != null ? getBannerBean().hashCode() : 0);
    _result = 31 * _result + (getNotShowLine() ? 1 : 0);
    _result = 31 * _result + getListIndex();
    _result = 31 * _result + (block != null ? 1 : 0);
    _result = 31 * _result + (getOnExpose() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Only the data properties are printed; listeners and callbacks are left out.
    return "BannerImgView_{"
        + "bannerBean=" + getBannerBean()
        + ", notShowLine=" + getNotShowLine()
        + ", listIndex=" + getListIndex()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used unless layout(int) sets another.
    return R.layout.ac_banner_img;
  }

  @Override
  public BannerImgView_ bannerBean(UserRewardLayerBean bannerBean) {
    // Same pattern as the listener setters: flag the mutation, then store the value through the
    // inherited setter.
    onMutation();
    super.setBannerBean(bannerBean);
    return this;
  }

  /**
   * No-argument overload that reads the property and performs no mutation check.
   */
  public UserRewardLayerBean bannerBean() {
    return super.getBannerBean();
  }

  @Override
  public BannerImgView_ notShowLine(boolean notShowLine) {
    onMutation();
    super.setNotShowLine(notShowLine);
    return this;
  }

  public boolean notShowLine() {
    return super.getNotShowLine();
  }

  @Override
  public BannerImgView_ listIndex(int listIndex) {
    onMutation();
    super.setListIndex(listIndex);
    return this;
  }

  public int listIndex() {
    return super.getListIndex();
  }

  @Override
  public BannerImgView_ block(Function1<? super UserRewardLayerBean, Unit> block) {
    onMutation();
    // Written straight to the inherited field, with no setter in between.
    super.block = block;
    return this;
  }

  public Function1<? super UserRewardLayerBean, Unit> block() {
    return super.block;
  }

  @Override
  public BannerImgView_ onExpose(
      Function2<? super UserRewardLayerBean, ? super Integer, Unit> onExpose) {
    onMutation();
    super.setOnExpose(onExpose);
    return this;
  }

  public Function2<? super UserRewardLayerBean, ? super Integer, Unit> onExpose() {
    return super.getOnExpose();
  }

  /**
   * The id, layout and span overrides delegate to the inherited method and return this typed as
   * BannerImgView_, so a builder chain keeps the subclass type.
   */
  @Override
  public BannerImgView_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BannerImgView_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BannerImgView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BannerImgView_ id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public BannerImgView_ id(CharSequence id1, CharSequence... idN) {
    super.id(id1, idN);
    return this;
  }

  @Override
  public BannerImgView_ id(CharSequence id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BannerImgView_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BannerImgView_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Narrows only the return type; visibility handling stays in the inherited method.
   */
  @Override
  public BannerImgView_ show() {
    super.show();
    return this;
  }

  @Override
  public BannerImgView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BannerImgView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected BannerImgView.Holder createNewHolder(ViewParent parent) {
    // A new, empty holder is made for each view; the parent argument is not used.
    return new BannerImgView.Holder();
  }

  @Override
  public BannerImgView_ reset() {
    // Clears all four listeners and resets each property to null, false or 0. The inherited reset
    // runs last, after this class's state is cleared.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setBannerBean(null);
    super.setNotShowLine(false);
    super.setListIndex(0);
    super.block = null;
    super.setOnExpose(null);
    super.reset();
    return this;
  }
}
