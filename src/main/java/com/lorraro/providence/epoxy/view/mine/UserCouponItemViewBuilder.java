/*
 * Declares the chained setter contract for an Epoxy coupon row model that takes only an id,
 * layout, span rule, tab index, coupon data and lifecycle listeners, without the index fields and
 * click callbacks of the special-coupon builder. Each method returns the builder so settings
 * chain.
 */
package com.lorraro.providence.epoxy.view.mine;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lorraro.providence.entity.ConfirmOrderBean;

public interface UserCouponItemViewBuilder {

    UserCouponItemViewBuilder id(CharSequence key);

    UserCouponItemViewBuilder id(CharSequence key, long id);

    UserCouponItemViewBuilder id(CharSequence key, CharSequence... others);

    UserCouponItemViewBuilder id(long id);

    UserCouponItemViewBuilder id(long id1, long id2);

    UserCouponItemViewBuilder id(Number... ids);

    UserCouponItemViewBuilder layout(int layoutRes);

    UserCouponItemViewBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    UserCouponItemViewBuilder tabIndex(int tabIndex);

    UserCouponItemViewBuilder couponBean(ConfirmOrderBean.CouponBean couponBean);

    /**
     * The listener receives the UserCouponItemView_ model and its Holder after Epoxy binds the
     * view, so the row's views can be adjusted there.
     */
    UserCouponItemViewBuilder onBind(OnModelBoundListener<UserCouponItemView_, UserCouponItemView.Holder> listener);

    UserCouponItemViewBuilder onUnbind(OnModelUnboundListener<UserCouponItemView_, UserCouponItemView.Holder> listener);

    UserCouponItemViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<UserCouponItemView_, UserCouponItemView.Holder> listener);

    UserCouponItemViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<UserCouponItemView_, UserCouponItemView.Holder> listener);

}
