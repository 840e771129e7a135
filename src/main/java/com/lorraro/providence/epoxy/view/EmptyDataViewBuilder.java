package com.lorraro.providence.epoxy.view;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builder for generating a brand new model for view classes
 */
public interface EmptyDataViewBuilder {
    /**
     * Every method returns the builder, so calls can be chained. The id overloads set the key
     * Epoxy uses to match this model across rebuilds.
     */
    EmptyDataViewBuilder id(long id);

    /**
     * Several numbers together form one id.
     */
    EmptyDataViewBuilder id(Number... ids);

    EmptyDataViewBuilder id(CharSequence key);

    EmptyDataViewBuilder id(long id1, long id2);

    EmptyDataViewBuilder id(CharSequence key, long id);

    EmptyDataViewBuilder id(CharSequence key, CharSequence... otherKeys);

    /**
     * @param layoutRes layout resource to use
     */
    EmptyDataViewBuilder layout(int layoutRes);

    EmptyDataViewBuilder contentStr(String contentStr);

    EmptyDataViewBuilder resId(int resId);

    EmptyDataViewBuilder backgroundSource(int backgroundSource);

    EmptyDataViewBuilder marginLeft(int marginLeft);

    EmptyDataViewBuilder itemHeight(int itemHeight);

    /**
     * Flag for showing the empty-state button; btnCallback is the action for that button.
     */
    EmptyDataViewBuilder showEmptyBtn(boolean showEmptyBtn);

    /**
     * A Kotlin no-argument lambda; Unit is its return type.
     */
    EmptyDataViewBuilder btnCallback(Function0<Unit> btnCallback);

    EmptyDataViewBuilder onBind(OnModelBoundListener<EmptyDataView_, EmptyDataView.Holder> listener);

    EmptyDataViewBuilder onUnbind(OnModelUnboundListener<EmptyDataView_, EmptyDataView.Holder> listener);

    EmptyDataViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EmptyDataView_, EmptyDataView.Holder> listener);

    EmptyDataViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EmptyDataView_, EmptyDataView.Holder> listener);

    /**
     * Set a callback to determine the span size of this model when it is bound to a view in a
     * grid layout.
     */
    EmptyDataViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
