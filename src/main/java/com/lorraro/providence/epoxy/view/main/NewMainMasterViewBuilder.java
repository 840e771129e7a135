/*
 * Declares the chained setters for configuring a NewMainMasterView_ model: id overloads for
 * identity, layout and span size, a list of MainBean.MasterBean items, a boolean
 * needHideCommentView flag, a click callback taking a String, and listeners for bind, unbind and
 * visibility. Every method returns the builder so that calls can be chained.
 */
package com.lorraro.providence.epoxy.view.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MainBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for generating view models
 */
public interface NewMainMasterViewBuilder {

    NewMainMasterViewBuilder id(long id);

    NewMainMasterViewBuilder id(long id1, long id2);

    NewMainMasterViewBuilder id(CharSequence key);

    /**
     * Combines one or more character keys into a single id.
     */
    NewMainMasterViewBuilder id(CharSequence key1, CharSequence... key2);

    NewMainMasterViewBuilder id(CharSequence key, long id);

    NewMainMasterViewBuilder id(Number ... keys);

    NewMainMasterViewBuilder layout(int layoutRes);

    NewMainMasterViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    NewMainMasterViewBuilder sBean(List<MainBean.MasterBean> sBean);

    NewMainMasterViewBuilder needHideCommentView(boolean needHideCommentView);

    /**
     * The callback takes a String and returns Unit, so Kotlin lambdas can be passed directly.
     */
    NewMainMasterViewBuilder click(Function1<? super String, Unit> click);

    NewMainMasterViewBuilder onBind(OnModelBoundListener<NewMainMasterView_, NewMainMasterView.MyHolder> listener);

    NewMainMasterViewBuilder onUnbind(OnModelUnboundListener<NewMainMasterView_, NewMainMasterView.MyHolder> listener);

    NewMainMasterViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NewMainMasterView_, NewMainMasterView.MyHolder> listener);

    NewMainMasterViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NewMainMasterView_, NewMainMasterView.MyHolder> listener);

}
