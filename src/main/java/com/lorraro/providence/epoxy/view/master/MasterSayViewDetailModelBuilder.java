/*
 * Builder contract for MasterSayViewDetailModel_: every method returns the builder so calls can be
 * chained. It offers six id overloads for identity, six setters for the bean, the four display
 * flags and the click callback, four hooks for bind, unbind and visibility events, and a span size
 * override.
 */
package com.lorraro.providence.epoxy.view.master;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.MasterSayBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MasterSayViewDetailModelBuilder {
    MasterSayViewDetailModelBuilder id(long id);

    MasterSayViewDetailModelBuilder id(long key1, long key2);

    MasterSayViewDetailModelBuilder id(CharSequence key);

    MasterSayViewDetailModelBuilder id(CharSequence key1, CharSequence... keys);

    MasterSayViewDetailModelBuilder id(CharSequence key, long id);

    MasterSayViewDetailModelBuilder id(Number... ids);

    /**
     * The value setters take the same kinds of values as the list row's model: four booleans, one
     * MasterSayBean and one callback that receives a MasterSayBean.
     */
    MasterSayViewDetailModelBuilder isAcDetail(boolean isAcDetail);

    MasterSayViewDetailModelBuilder showLine(boolean showLine);

    MasterSayViewDetailModelBuilder needReset(boolean needReset);

    MasterSayViewDetailModelBuilder bean(MasterSayBean bean);

    MasterSayViewDetailModelBuilder showTag(boolean showTag);

    MasterSayViewDetailModelBuilder onClick(Function1<? super MasterSayBean, Unit> onClick);

    /**
     * Listeners are typed to the detail model and view, so a listener can read the model's values
     * and act on the bound view.
     */
    MasterSayViewDetailModelBuilder onBind(OnModelBoundListener<MasterSayViewDetailModel_, MasterSayViewDetail> listener);

    MasterSayViewDetailModelBuilder onUnbind(OnModelUnboundListener<MasterSayViewDetailModel_, MasterSayViewDetail> listener);

    MasterSayViewDetailModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MasterSayViewDetailModel_, MasterSayViewDetail> listener);

    MasterSayViewDetailModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MasterSayViewDetailModel_, MasterSayViewDetail> listener);

    MasterSayViewDetailModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
