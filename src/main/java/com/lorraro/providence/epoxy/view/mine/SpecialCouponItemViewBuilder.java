/*
 * Declares the chained setter contract for an Epoxy coupon row model: callers set an id, optional
 * layout and span rule, the coupon data and indices, two Kotlin callbacks, and lifecycle
 * listeners. Each method returns the builder, so settings chain in one expression.
 */
package com.lorraro.providence.epoxy.view.mine;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.ConfirmOrderBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SpecialCouponItemViewBuilder {

    /**
     * Epoxy hashes the key into the model's long id, which must stay stable and distinct within a
     * list so diffing can match rows across rebuilds.
     */
    SpecialCouponItemViewBuilder id(CharSequence key);

    SpecialCouponItemViewBuilder id(CharSequence key, long id);

    SpecialCouponItemViewBuilder id(CharSequence key, CharSequence... others);

    SpecialCouponItemViewBuilder id(long id);

    SpecialCouponItemViewBuilder id(long id1, long id2);

    SpecialCouponItemViewBuilder id(Number... ids);

    SpecialCouponItemViewBuilder layout(int layoutRes);

    /**
     * Lets a grid layout ask the model how many spans it takes, given total span count and
     * position.
     */
    SpecialCouponItemViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    SpecialCouponItemViewBuilder tabIndex(int tabIndex);

    SpecialCouponItemViewBuilder couponBean(ConfirmOrderBean.CouponBean couponBean);

    SpecialCouponItemViewBuilder currentIndex(int currentIndex);

    SpecialCouponItemViewBuilder position(int position);

    /**
     * Kotlin lambda handed a coupon's UseMuid; the wildcard also accepts lambdas typed for a
     * supertype.
     */
    SpecialCouponItemViewBuilder click(Function1<? super ConfirmOrderBean.CouponBean.UseMuid, Unit> click);

    SpecialCouponItemViewBuilder lookUseClickListener(Function1<? super Integer, Unit> lookUseClickListener);

    SpecialCouponItemViewBuilder onBind(OnModelBoundListener<SpecialCouponItemView_, SpecialCouponItemView.Holder> listener);

    SpecialCouponItemViewBuilder onUnbind(OnModelUnboundListener<SpecialCouponItemView_, SpecialCouponItemView.Holder> listener);

    SpecialCouponItemViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SpecialCouponItemView_, SpecialCouponItemView.Holder> listener);

    SpecialCouponItemViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SpecialCouponItemView_, SpecialCouponItemView.Holder> listener);

}
