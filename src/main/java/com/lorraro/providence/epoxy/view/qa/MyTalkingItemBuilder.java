package com.lorraro.providence.epoxy.view.qa;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.TalkingSpaceBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder interface for the generated {@link MyTalkingItem_} model, with the setters for its properties.
 */
public interface MyTalkingItemBuilder {
  /**
   * Sets the id of this model.
   */
  MyTalkingItemBuilder id(long id);

  /**
   * Sets the id of this model.
   */
  MyTalkingItemBuilder id(long id1, long id2);

  /**
   * Sets the id of this model.
   */
  MyTalkingItemBuilder id(CharSequence id);

  /**
   * Sets the id of this model.
   */
  MyTalkingItemBuilder id(CharSequence id1, long id2);

  /**
   * Sets the id of this model.
   */
  MyTalkingItemBuilder id(CharSequence id1, CharSequence... idN);

  /**
   * Sets the id of this model.
   */
  MyTalkingItemBuilder id(Number... ids);

  /**
   * Set the layout for this model
   */
  MyTalkingItemBuilder layout(int layoutRes);

  /**
   * Set a listener that will be called when this model is bound to a view.<br>
   * This listener replaces any other "bind" listener that was set on this model.
   *
   * @see EpoxyModel#bind(Object)
   * @see #onUnbind(OnModelUnboundListener)
   */
  MyTalkingItemBuilder onBind(
      OnModelBoundListener<MyTalkingItem_, MyTalkingItem.Holder> listener);

  /**
   * Set a listener that will be called when this model is unbound from its view.<br>
   * This listener replaces any other "unbind" listener that was set on this model.
   *
   * @see EpoxyModel#unbind(Object)
   * @see #onBind(OnModelBoundListener)
   */
  MyTalkingItemBuilder onUnbind(
      OnModelUnboundListener<MyTalkingItem_, MyTalkingItem.Holder> listener);

  /**
   * Set a listener that will be called when the visibility of this model changes.<br>
   * This listener replaces any other "visibility changed" listener that was set on this model.
   *
   * @see EpoxyModel#onVisibilityChanged(float, float, int, int, Object)
   */
  MyTalkingItemBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MyTalkingItem_, MyTalkingItem.Holder> listener);

  /**
   * Set a listener that will be called when the visibility state of this model changes.<br>
   * This listener replaces any other "visibility state changed" listener that was set on this model.
   *
   * @see EpoxyModel#onVisibilityStateChanged(int, Object)
   */
  MyTalkingItemBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MyTalkingItem_, MyTalkingItem.Holder> listener);

  /**
   * Set a callback to override how many spans this model takes up when displayed in an Epoxy Grid.
   */
  MyTalkingItemBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Takes a callback that receives a TalkingSpaceBean. Like every setter here, it returns the
   * builder so calls can be chained.
   */
  MyTalkingItemBuilder onClick(Function1<? super TalkingSpaceBean, Unit> onClick);

  /**
   * Has exactly the same signature as onClick, so passing a callback to the wrong one still
   * compiles. Check which setter is meant.
   */
  MyTalkingItemBuilder onDelClick(Function1<? super TalkingSpaceBean, Unit> onDelClick);

  /**
   * Sets the TalkingSpaceBean for this model. The two callbacks take the same bean type.
   */
  MyTalkingItemBuilder tieBean(TalkingSpaceBean tieBean);
}
