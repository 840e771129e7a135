/*
 * Binds one coupon row in an Epoxy list from a ConfirmOrderBean.CouponBean, choosing artwork,
 * button style, price format and labels by the coupon's status, type and the tab index. The model
 * owns a CountDownTimer held in start. bind may start it to refresh the holder's couponTime label
 * every second, and the two-argument bind and unbind cancel it so an old timer does not update a
 * recycled view. Holder caches the row's views and their original price colors, so a row greyed
 * out for one coupon can be restored when it is rebound to another.
 */
package com.lorraro.providence.epoxy.view.mine

import android.content.res.ColorStateList
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.RatioImageView

/**
 * Epoxy generates the concrete subclass from this abstract model and its annotated attributes.
 */
@EpoxyModelClass(layout = R.layout.user_coupon_item_view)
abstract class UserCouponItemView : EpoxyModelWithHolder<UserCouponItemView.Holder>() {
    @EpoxyAttribute
    lateinit var couponBean: ConfirmOrderBean.CouponBean

    /**
     * When it is 1, bind sets one title and button text, and any other value sets the other pair;
     * a tap opens the master list only when it is 0 and the status is "0".
     */
    @EpoxyAttribute
    var tabIndex: Int = 0
    /**
     * Not an EpoxyAttribute, so it takes no part in the model's equality; it only refers to a
     * timer started while this model instance was bound.
     */
    var start: CountDownTimer? = null

    /**
     * Replaces start with a newly started timer without cancelling the old one, so callers must
     * cancel start first, as bind does.
     */
    fun startCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        onTick: (millisUntilFinished: Long) -> Unit,
        onFinish: () -> Unit
    ) {
        start = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                onTick.invoke(millisUntilFinished)
            }

            override fun onFinish() {
                onFinish.invoke()
            }
        }.start()
    }

    /**
     * Splits the span with integer division. For example, 3,725,000 ms gives 3725 s, leaving 5 s,
     * and 62 minutes, leaving 2 minutes and 1 hour, so it formats as 01:02:05. Hours are not
     * wrapped at 24.
     */
    fun convertMillisecondsToTime(milliseconds: Long): String {
        val totalSeconds: Long = milliseconds / 1000
        val seconds: Long = totalSeconds % 60
        val totalMinutes: Long = totalSeconds / 60
        val minutes: Long = totalMinutes % 60
        val hours: Long = totalMinutes / 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Does nothing unless couponBean has been set, because reading an unset lateinit property
     * would throw.
     */
    override fun bind(holder: Holder) {
        super.bind(holder)
        if (this::couponBean.isInitialized) {
            if (couponBean.status == "0") {
                holder.top_img.setImageResource(R.mipmap.yhq_bg)
                if (tabIndex == 1) {
                    holder.tv_content.text = "可使用"
                    holder.tv_title.text = "商城优惠券"
                } else {
                    holder.tv_content.text = "去使用"
                    holder.tv_title.text = "咨询单优惠券"
                }
                holder.tv_content.setBackgroundResource(R.drawable.shape_login_btn_bg)
                holder.tv_content.setTextColor(ContextCompat.getColor(holder.item.context, R.color.white))
                // Restores the colors captured in Holder.bindView, undoing the grey the else
                // branch applies when the recycled view last showed a coupon whose status was not
                // "0".
                holder.price.setTextColor(holder.defaultPriceColors)
                holder.temp_price.setTextColor(holder.defaultTempPriceColors)

                // Every branch sets a click listener, which replaces whatever a previous binding
                // left on the recycled view.
                holder.item.singleClickListener {
                    if (tabIndex == 0) {
                        startMasterListActivity(ActivityUtils.getTopActivity())
                    }
                }
            } else {
                holder.price.setTextColor(
                    ContextCompat.getColor(
                        holder.item.context,
                        R.color.a4
                    )
                )

                holder.temp_price.setTextColor(
                    ContextCompat.getColor(
                        holder.item.context,
                        R.color.a4
                    )
                )
                holder.tv_content.setBackgroundResource(R.drawable.coupon_item_view_bg_gray)
                holder.tv_content.setTextColor(ContextCompat.getColor(holder.item.context, R.color.white))
                holder.top_img.setImageResource(R.mipmap.out_time_yhq_bg)
                // The empty listener clears any navigation that an earlier status "0" binding
                // installed.
                holder.item.singleClickListener { }
                // Any status other than "-1" or "1" keeps whatever tv_content text the view
                // already held.
                if (couponBean.status == "-1") {
                    holder.tv_content.text = "已过期"
                } else if (couponBean.status == "1") {
                    holder.tv_content.text = "已使用"
                }
            }
            // zw is shown when either use_muid or use_dp_info is non-empty, and hidden otherwise.
            if (!couponBean.use_muid.isNullOrEmpty()) {
                holder.zw.visible()
            } else if (!couponBean.use_dp_info.isNullOrEmpty()) {
                holder.zw.visible()
            } else {
                holder.zw.gone()
            }
            // The countdown is only shown for usable coupons expiring within a day
            val sheng_time = couponBean.sheng_time
            if (couponBean.status == "0" && sheng_time != null) {
                if (sheng_time.isNotEmpty() && sheng_time != "永久有效") {
                    // sheng_time is read as remaining seconds. A value containing a dash takes the
                    // hidden branch, and a value below 86,400 starts the timer; for example,
                    // "3600" runs for 3,600,000 ms.
                    if (sheng_time.indexOf("-") == -1 && sheng_time.toLong() < 24 * 60 * 60) {
                        // Cancels any timer this model is already running, since
                        // startCountDownTimer would otherwise leave it ticking alongside the new
                        // one.
                        start?.cancel()
                        holder.couponTime.visible()
                        startCountDownTimer(
                            millisInFuture = sheng_time.toLong() * 1000,
                            countDownInterval = 1000,
                            onTick = {
                                holder.couponTime.text = "${convertMillisecondsToTime(it)}后失效"
                            },
                            onFinish = {
                                holder.couponTime.gone()
                            }
                        )
                    } else {
                        // Every path that does not start a timer cancels any running one and hides
                        // the label, so no stale countdown remains on screen.
                        start?.cancel()
                        holder.couponTime.gone()
                    }
                } else {
                    start?.cancel()
                    holder.couponTime.gone()
                }
            } else {
                start?.cancel()
                holder.couponTime.gone()
            }

            // Type 20 shows sale as a discount figure with zhe_price visible; other types show
            // type_money with temp_price visible.
            if (couponBean.type == 20) {
                // Multiplying by 10 and taking the remainder tests for a tenths digit: 8.5 gives
                // 85 % 10 = 5 and prints "8.5", while 8.0 gives 0 and prints "8".
                if (couponBean.sale!! * 10 % 10 > 0) {
                    holder.price.text = String.format("%.1f", couponBean.sale)
                } else {
                    holder.price.text = couponBean.sale!!.toInt().toString()
                }
                holder.zhe_price.visible()
                holder.temp_price.gone()
            } else {
                holder.zhe_price.gone()
                holder.temp_price.visible()
                holder.price.text = couponBean.type_money
            }
            holder.use_scope.text = "满${couponBean.min_goods_amount}元可用"
            holder.use_time.text = "有效日期：${couponBean.use_last_date}"

        }
    }

    /**
     * Epoxy calls this when it rebinds a view to a changed model. The previous model's timer is
     * cancelled first because its callbacks write to this same holder.
     */
    override fun bind(holder: Holder, previouslyBoundModel: EpoxyModel<*>) {
        (previouslyBoundModel as? UserCouponItemView)?.start?.cancel()
        super.bind(holder, previouslyBoundModel)
    }

    /**
     * Stops the countdown when the view is unbound, so its callbacks no longer write to the
     * holder.
     */
    override fun unbind(holder: Holder) {
        super.unbind(holder)
        start?.cancel()
    }

    class Holder : EpoxyHolder() {
        lateinit var price: MyTextView
        lateinit var tv_title: MyTextView
        lateinit var use_scope: MyTextView
        lateinit var top_img: RatioImageView
        lateinit var use_time: MyTextView
        lateinit var item: View
        lateinit var zw: View
        lateinit var couponTime: MyTextView
        lateinit var tv_content: MyTextView
        lateinit var temp_price: MyTextView
        lateinit var zhe_price: MyTextView
        lateinit var defaultPriceColors: ColorStateList
        lateinit var defaultTempPriceColors: ColorStateList
        /**
         * Runs once for each created view, and the looked-up views are reused by every later bind.
         */
        override fun bindView(itemView: View) {
            price = itemView.findViewById(R.id.price)
            use_scope = itemView.findViewById(R.id.use_scope)
            use_time = itemView.findViewById(R.id.use_time)
            top_img = itemView.findViewById(R.id.top_img)
            tv_title = itemView.findViewById(R.id.tv_title)
            item = itemView
            zw = itemView.findViewById(R.id.zw)
            couponTime = itemView.findViewById(R.id.couponTime)
            tv_content = itemView.findViewById(R.id.tv_content)
            temp_price = itemView.findViewById(R.id.temp_price)
            zhe_price = itemView.findViewById(R.id.zhe_price)
            // Captured before any bind changes the colors, so these hold the layout's own
            // defaults.
            defaultPriceColors = price.textColors
            defaultTempPriceColors = temp_price.textColors

        }
    }
}
