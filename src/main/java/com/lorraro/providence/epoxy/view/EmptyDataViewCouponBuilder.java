package com.lorraro.providence.epoxy.view;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.CouponListBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builder for generating a brand new model for view classes
 */
public interface EmptyDataViewCouponBuilder {
    EmptyDataViewCouponBuilder id(long id);

    EmptyDataViewCouponBuilder id(Number... ids);

    EmptyDataViewCouponBuilder id(CharSequence key);

    EmptyDataViewCouponBuilder id(long id1, long id2);

    EmptyDataViewCouponBuilder id(CharSequence key, long id);

    EmptyDataViewCouponBuilder id(CharSequence key, CharSequence... otherKeys);

    /**
     * @param layoutRes layout resource to use
     */
    EmptyDataViewCouponBuilder layout(int layoutRes);

    /**
     * Every method returns the builder for chaining. The id overloads set the key Epoxy uses to
     * match this model across rebuilds.
     */
    EmptyDataViewCouponBuilder text(String text);

    /**
     * Coupon data shown with the empty state. It is typed as the nested bean of CouponListBean.
     */
    EmptyDataViewCouponBuilder couponInfo(CouponListBean.CouponInfoBean couponInfo);

    /**
     * A Kotlin no-argument lambda used as the tip click action.
     */
    EmptyDataViewCouponBuilder tipClick(Function0<Unit> tipClick);

    EmptyDataViewCouponBuilder onBind(OnModelBoundListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> listener);

    EmptyDataViewCouponBuilder onUnbind(OnModelUnboundListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> listener);

    EmptyDataViewCouponBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> listener);

    EmptyDataViewCouponBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EmptyDataViewCoupon_, EmptyDataViewCoupon.Holder> listener);

    /**
     * Set a callback to determine the span size of this model when it is bound to a view in a
     * grid layout.
     */
    EmptyDataViewCouponBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
