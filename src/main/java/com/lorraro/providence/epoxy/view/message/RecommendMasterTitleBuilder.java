package com.lorraro.providence.epoxy.view.message;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for a RecommendMasterTitle_ model. Each returns the builder, so calls can be
 * strung together in a controller. Whichever id overload is used should give an ID that stays the
 * same across builds and is unique among the controller's models. Epoxy's diff relies on that to
 * match this row from one build to the next.
 */
public interface RecommendMasterTitleBuilder {
  RecommendMasterTitleBuilder msgText(String msgText);

  RecommendMasterTitleBuilder hidLeftAndRightLine(boolean hidLeftAndRightLine);

  /**
   * Takes a boxed Integer, so callers may pass null as well as a number.
   */
  RecommendMasterTitleBuilder chatListSize(Integer chatListSize);

  /**
   * Set this ID on the model.
   */
  RecommendMasterTitleBuilder id(long id);

  /**
   * Set this ID on the model.
   */
  RecommendMasterTitleBuilder id(CharSequence key);

  /**
   * Set this ID on the model.
   */
  RecommendMasterTitleBuilder id(long id1, long id2);

  /**
   * Set this ID on the model.
   */
  RecommendMasterTitleBuilder id(CharSequence key1, CharSequence... keys);

  /**
   * Set this ID on the model.
   */
  RecommendMasterTitleBuilder id(CharSequence key, long id);

  /**
   * Set this ID on the model.
   */
  RecommendMasterTitleBuilder id(Number... ids);

  /**
   * Set the layout resource used by this model.
   */
  RecommendMasterTitleBuilder layout(int layoutRes);

  /**
   * Register a listener that will be called when this model is bound to a view.<br>
   * <br>
   * <b>Note:</b> Avoid unnecessary allocations in this method, or you will have allocations every
   * time the view is bound. For example, create click listeners in your controller rather than in
   * this bind method.
   * <p>
   * <b>If this is called multiple times only the latest listener will be used.</b>
   */
  RecommendMasterTitleBuilder onBind(
      OnModelBoundListener<RecommendMasterTitle_, RecommendMasterTitle.Holder> listener);

  /**
   * Register a listener that will be called when this model is unbound from a view.<br>
   * <br>
   * <b>Note:</b> Avoid unnecessary allocations in this method, or you will have allocations every
   * time the view is bound. For example, create click listeners in your controller rather than in
   * this unbind method.
   * <p>
   * <b>If this is called multiple times only the latest listener will be used.</b>
   */
  RecommendMasterTitleBuilder onUnbind(
      OnModelUnboundListener<RecommendMasterTitle_, RecommendMasterTitle.Holder> listener);

  /**
   * Register a listener that will be called when this model visibility state has changed.
   * <p>
   * <b>If this is called multiple times only the latest listener will be used.</b>
   *
   * @see OnModelVisibilityStateChangedListener#onVisibilityStateChanged(EpoxyModel, Object, int)
   */
  RecommendMasterTitleBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RecommendMasterTitle_, RecommendMasterTitle.Holder> listener);

  /**
   * Register a listener that will be called when this model visibility has changed.
   * <p>
   * <b>If this is called multiple times only the latest listener will be used.</b>
   *
   * @see OnModelVisibilityChangedListener#onVisibilityChanged(EpoxyModel, Object, float, float,
   *      int, int)
   */
  RecommendMasterTitleBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<RecommendMasterTitle_, RecommendMasterTitle.Holder> listener);

  /**
   * Set a SpanSizeOverrideCallback to override how many spans this model will take up.
   */
  RecommendMasterTitleBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback callback);
}
