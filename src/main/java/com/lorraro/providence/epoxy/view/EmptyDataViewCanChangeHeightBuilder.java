/*
 * Declares a chainable setter API for an empty-data Epoxy model whose height can vary, where every
 * method returns the builder so calls can be strung together before the model is added to a
 * controller. EmptyDataViewCanChangeHeight_ implements it, narrowing each return type to itself,
 * and its attribute and listener setters record a mutation before storing the value.
 */
package com.lorraro.providence.epoxy.view;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder for generating a brand new model for view classes
 */
public interface EmptyDataViewCanChangeHeightBuilder {
    /**
     * The six id overloads give the model its identity within the Epoxy controller; the
     * implementation forwards each one to the matching EpoxyModel id method and returns the same
     * instance.
     */
    EmptyDataViewCanChangeHeightBuilder id(long id);

    EmptyDataViewCanChangeHeightBuilder id(Number... ids);

    EmptyDataViewCanChangeHeightBuilder id(CharSequence key);

    EmptyDataViewCanChangeHeightBuilder id(long id1, long id2);

    EmptyDataViewCanChangeHeightBuilder id(CharSequence key, long id);

    EmptyDataViewCanChangeHeightBuilder id(CharSequence key, CharSequence... otherKeys);

    /**
     * @param layoutRes layout resource to use
     */
    EmptyDataViewCanChangeHeightBuilder layout(int layoutRes);

    EmptyDataViewCanChangeHeightBuilder contentStr(String contentStr);

    EmptyDataViewCanChangeHeightBuilder resId(int resId);

    EmptyDataViewCanChangeHeightBuilder backgroundSource(int backgroundSource);

    EmptyDataViewCanChangeHeightBuilder paddingTop(int paddingTop);

    EmptyDataViewCanChangeHeightBuilder marginLeft(int marginLeft);

    /**
     * Each listener setter stores a single listener, so a second call replaces the first, and
     * reset in the implementation clears it back to null.
     */
    EmptyDataViewCanChangeHeightBuilder onBind(OnModelBoundListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> listener);

    EmptyDataViewCanChangeHeightBuilder onUnbind(OnModelUnboundListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> listener);

    EmptyDataViewCanChangeHeightBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> listener);

    EmptyDataViewCanChangeHeightBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EmptyDataViewCanChangeHeight_, EmptyDataViewCanChangeHeight.Holder> listener);

    /**
     * Set a callback to determine the span size of this model when it is bound to a view in a
     * grid layout.
     */
    EmptyDataViewCanChangeHeightBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
