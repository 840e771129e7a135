package com.lorraro.providence.epoxy.view.qa;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.UserRewardLayerBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Builder interface for the generated {@link BannerImgView_} model, with the setters for its properties.
 */
public interface BannerImgViewBuilder {
  /**
   * Sets the id of this model.
   */
  BannerImgViewBuilder id(long id);

  /**
   * Sets the id of this model.
   */
  BannerImgViewBuilder id(long id1, long id2);

  /**
   * Sets the id of this model.
   */
  BannerImgViewBuilder id(CharSequence id);

  /**
   * Sets the id of this model.
   */
  BannerImgViewBuilder id(CharSequence id1, long id2);

  /**
   * Sets the id of this model.
   */
  BannerImgViewBuilder id(CharSequence id1, CharSequence... idN);

  /**
   * Sets the id of this model.
   */
  BannerImgViewBuilder id(Number... ids);

  /**
   * Set the layout for this model
   */
  BannerImgViewBuilder layout(int layoutRes);

  /**
   * Set a listener that will be called when this model is bound to a view.<br>
   * This listener replaces any other "bind" listener that was set on this model.
   *
   * @see EpoxyModel#bind(Object)
   * @see #onUnbind(OnModelUnboundListener)
   */
  BannerImgViewBuilder onBind(
      OnModelBoundListener<BannerImgView_, BannerImgView.Holder> listener);

  /**
   * Set a listener that will be called when this model is unbound from its view.<br>
   * This listener replaces any other "unbind" listener that was set on this model.
   *
   * @see EpoxyModel#unbind(Object)
   * @see #onBind(OnModelBoundListener)
   */
  BannerImgViewBuilder onUnbind(
      OnModelUnboundListener<BannerImgView_, BannerImgView.Holder> listener);

  /**
   * Set a listener that will be called when the visibility of this model changes.<br>
   * This listener replaces any other "visibility changed" listener that was set on this model.
   *
   * @see EpoxyModel#onVisibilityChanged(float, float, int, int, Object)
   */
  BannerImgViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BannerImgView_, BannerImgView.Holder> listener);

  /**
   * Set a listener that will be called when the visibility state of this model changes.<br>
   * This listener replaces any other "visibility state changed" listener that was set on this model.
   *
   * @see EpoxyModel#onVisibilityStateChanged(int, Object)
   */
  BannerImgViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BannerImgView_, BannerImgView.Holder> listener);

  /**
   * Set a callback to override how many spans this model takes up when displayed in an Epoxy Grid.
   */
  BannerImgViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Sets the banner bean. The model compares it with equals and hashes it, so a different bean
   * counts as a changed model.
   */
  BannerImgViewBuilder bannerBean(UserRewardLayerBean bannerBean);

  /**
   * Part of equals and hashCode, and reset returns it to false.
   */
  BannerImgViewBuilder notShowLine(boolean notShowLine);

  /**
   * Part of equals and hashCode, so the same bean at another index is a different model. Reset
   * returns it to 0.
   */
  BannerImgViewBuilder listIndex(int listIndex);

  /**
   * Only whether block is null counts in equals and hashCode. Replacing one non-null callback with
   * another does not mark the model as changed.
   */
  BannerImgViewBuilder block(Function1<? super UserRewardLayerBean, Unit> block);

  /**
   * Receives the bean and an Integer. As with block, only null versus non-null affects equality,
   * and reset clears it.
   */
  BannerImgViewBuilder onExpose(Function2<? super UserRewardLayerBean, ? super Integer, Unit> onExpose);
}
