/*
 * Binds one coupon row in an Epoxy list. It colours the row by coupon status, formats the amount
 * as a discount or as cash, and sets up tap navigation. For short-lived coupons it runs a
 * per-second countdown. The Holder caches the row's views and their original text colours. bind()
 * fills those views from the model's attributes and starts the timer held in start. The bind
 * overload and unbind() cancel that timer, so a recycled row is never written to by an older
 * timer. When the row's position equals currentIndex, bind() also expands a list of applicable
 * masters and shops.
 */
package com.lorraro.providence.epoxy.view.mine

import android.content.res.ColorStateList
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.exoplayer2.util.Log
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.resetMarginLeft
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.RatioImageView

@EpoxyModelClass(layout = R.layout.epoxy_user_coupon_item_view_only)
abstract class SpecialCouponItemView : EpoxyModelWithHolder<SpecialCouponItemView.Holder>() {
    /**
     * The coupon shown by this row; bind() does nothing while it is uninitialised.
     */
    @EpoxyAttribute
    lateinit var couponBean: ConfirmOrderBean.CouponBean

    /**
     * Selects the title and button text. Tap navigation to the master list only happens when this
     * is 0.
     */
    @EpoxyAttribute
    var tabIndex = 0
    @EpoxyAttribute
    var position = 0

    /**
     * Called with this row's position when look_use is tapped; the parent uses it to choose which
     * row is expanded.
     */
    @EpoxyAttribute
    var lookUseClickListener: ((position: Int) -> Unit)? = null
    /**
     * Receives the tapped master from the expanded list built by createMasterItem.
     */
    @EpoxyAttribute
    var click: ((useMuid: ConfirmOrderBean.CouponBean.UseMuid) -> Unit)? = null
    /**
     * The expanded row's position; the default -1 matches no non-negative position, so nothing is
     * expanded.
     */
    @EpoxyAttribute
    var currentIndex = -1;
    /**
     * Reassigned on every item creation from the target layout's context.
     */
    lateinit var inf: LayoutInflater
    /**
     * The countdown currently owned by this model, or null if none has started.
     */
    var start: CountDownTimer? = null

    /**
     * Looks up each row view once per inflated layout so that rebinding avoids repeated
     * findViewById calls.
     */
    inner class Holder : EpoxyHolder() {
        lateinit var root: MyLinearLayout
        lateinit var price: MyTextView
        lateinit var zhe_price: MyTextView
        lateinit var ivArrow: MyImageView
        lateinit var use_scope: MyTextView
        lateinit var use_time: MyTextView
        lateinit var top_img: RatioImageView
        lateinit var zw: MyTextView
        lateinit var couponTimes: MyTextView

        lateinit var master_layout_bottom: View
        lateinit var dpid_layout_bottom: View
        lateinit var look_use: View
        lateinit var tv_content: MyTextView
        lateinit var tv_title: MyTextView
        lateinit var temp_price: MyTextView

        lateinit var master_ll_layout: MyLinearLayout
        lateinit var dpid_ll_layout: MyLinearLayout

        lateinit var item: View
        /**
         * The text colours the layout defines, captured before any bind recolours the views, so a
         * status-"0" bind can restore them on a recycled row that was greyed out.
         */
        lateinit var priceColors: ColorStateList
        lateinit var tempPriceColors: ColorStateList

        override fun bindView(itemView: View) {
            price = itemView.findViewById(R.id.price)
            ivArrow = itemView.findViewById(R.id.ivArrow)
            use_scope = itemView.findViewById(R.id.use_scope)
            use_time = itemView.findViewById(R.id.use_time)
            top_img = itemView.findViewById(R.id.top_img)
            zw = itemView.findViewById(R.id.zw)
            tv_title = itemView.findViewById(R.id.tv_title)
            zhe_price = itemView.findViewById(R.id.zhe_price)
            look_use = itemView.findViewById(R.id.look_use)
            couponTimes = itemView.findViewById(R.id.couponTimes)
            temp_price = itemView.findViewById(R.id.temp_price)
            master_layout_bottom = itemView.findViewById(R.id.master_layout_bottom)
            dpid_layout_bottom = itemView.findViewById(R.id.dpid_layout_bottom)
            temp_price = itemView.findViewById(R.id.temp_price)
            tv_content = itemView.findViewById(R.id.tv_content)
            root = itemView.findViewById(R.id.root)
            item = itemView
            priceColors = price.textColors
            tempPriceColors = temp_price.textColors
            master_ll_layout = itemView.findViewById(R.id.master_ll_layout)
            dpid_ll_layout = itemView.findViewById(R.id.dpid_ll_layout)
        }

    }

    /**
     * Replaces start with a newly started timer that forwards each tick to onTick. The onFinish
     * argument is not passed to the timer.
     */
    fun startCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        onTick: (Long) -> Unit, // 自定义的onTick函数
        onFinish: () -> Unit  // 自定义的onFinish函数
    ) {
        start = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                onTick(millisUntilFinished) // 调用自定义的onTick函数
            }

            override fun onFinish() {
            }
        }.start()
    }
    /**
     * Splits a millisecond count into hours, minutes and seconds. Hours are not wrapped, so
     * 3,725,000 ms gives 3725 s and returns "01:02:05".
     */
    fun convertMillisecondsToTime(milliseconds: Long): String {
        val seconds = milliseconds / 1000
        val secs = seconds % 60
        val mins = (seconds / 60) % 60
        val hrs = seconds / 60 / 60

        return String.format("%02d:%02d:%02d", hrs, mins, secs)
    }


    override fun bind(holder: Holder) {
        super.bind(holder)
        if (this::couponBean.isInitialized) {
            // Status "0" is the usable state. Any other status switches the row to grey colours
            // and the expired background.
            if (couponBean.status.equals("0")) {
                holder.top_img.setImageResource(R.mipmap.yhq_bg)
                holder.price.setTextColor(holder.priceColors)
                holder.temp_price.setTextColor(holder.tempPriceColors)
                // Tab 1 labels the coupon as a mall coupon; other tabs label it as a consultation
                // coupon.
                if (tabIndex == 1) {
                    holder.tv_content.text = "可使用"
                    holder.tv_title.text = "商城优惠券"

                } else {
                    holder.tv_title.text = "咨询单优惠券"
                    holder.tv_content.text = "去使用"
                }
                holder.tv_content.setBackgroundResource(R.drawable.shape_login_btn_bg)
                holder.zw.setBackgroundResource(R.mipmap.yhq_zs)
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
                holder.tv_content.setTextColor(
                    ContextCompat.getColor(
                        holder.item.context,
                        R.color.white
                    )
                )
                holder.zw.setBackgroundResource(R.mipmap.yhq_zs_out_time)
                holder.top_img.setImageResource(R.mipmap.out_time_yhq_bg)
                // Only "-1" and "1" set a label here; any other non-zero status leaves
                // tv_content's text as it was.
                if (couponBean.status.equals("-1")) {
                    holder.tv_content.text = "已过期"
                } else if (couponBean.status.equals("1")) {
                    holder.tv_content.text = "已使用"

                }

            }


            // This is a default that the type check below always overwrites.
            holder.price.text = couponBean.type_money
            holder.use_scope.text = "满" + couponBean.min_goods_amount + "元可用";
            holder.use_time.text = "有效日期：" + couponBean.use_last_date
            holder.look_use.setOnClickListener {
                lookUseClickListener?.invoke(position)
            }
            // Type 20 is a discount whose sale is scaled by 10 to test for a fractional part. For
            // example, 8.5 gives 85 with remainder 5 and shows "8.5", while 8.0 gives 80 with
            // remainder 0 and shows "8".
            if (couponBean.type != null && couponBean.type == 20) { //折扣券
                val x = couponBean.sale!! * 10
                if (x % 10 > 0) {//是否有小数
                    holder.price.text = String.format("%.1f", couponBean.sale)
                } else {//没有小数
                    holder.price.text = couponBean.sale!!.toInt().toString()
                }
                holder.zhe_price.visible()
                holder.temp_price.gone()
            } else {//现金券
                holder.zhe_price.gone()
                holder.temp_price.visible()
                holder.price.text = couponBean.type_money
            }
            // Taps do nothing unless the coupon is usable. Otherwise a tap opens the first
            // applicable master, or else the first shop's master list on tab 0, or else the
            // unfiltered master list on tab 0.
            holder.item.singleClickListener {
                if (couponBean.status != "0") return@singleClickListener
                val couponBean = couponBean
                if (couponBean.use_muid != null && couponBean.use_muid!!.isNotEmpty()) {
                    // The channel is set before navigation so the opened screen can read it as a
                    // global.
                    MyConstants.PAY_CHANNEL = AnalyticsEvent.ME_COUPON_MASTER
                    startMasterActivity(ActivityUtils.getTopActivity(), couponBean.use_muid!![0].UID!!)
                } else {
                    couponBean.use_dp_info?.let {
                        if (it.isNotEmpty()) {
                            if (tabIndex == 0) {
                                startMasterListActivity(
                                    ActivityUtils.getTopActivity(),
                                    couponBean.use_dp_info!![0].DPID!!
                                )
                            }
                            // Returning here means that a coupon with shop info never falls
                            // through to the unfiltered list, even on tabs where nothing opens.
                            return@singleClickListener
                        }
                    }
                    if (tabIndex == 0) {
                        startMasterListActivity(ActivityUtils.getTopActivity())
                    }

                }
            }
            // sheng_time is used as a remaining-seconds count only for a usable coupon. Empty
            // values, the permanent-validity text and any value containing a dash are ruled out
            // before the toLong parse below.
            if (couponBean.status == "0" && couponBean.sheng_time != null && couponBean.sheng_time!!.isNotEmpty() && !couponBean.sheng_time.equals("永久有效") && (couponBean.sheng_time!!.indexOf("-") == -1)) {//判断有效
                // A countdown is shown only when less than one day (86,400 s) remains. For
                // example, "3600" runs a 3,600,000 ms timer that ticks every second.
                if (couponBean.sheng_time!!.toLong() < 1 * 24 * 60 * 60) {
                    // This cancels any earlier timer of this model first; otherwise two timers
                    // would write into the same couponTimes view.
                    start?.cancel();
                    holder.couponTimes.visible()
                    startCountDownTimer(couponBean.sheng_time!!.toLong() * 1000, 1000,
                        {
                            holder.couponTimes.text = convertMillisecondsToTime(it) + "后失效";
                            Log.e("11111111111111111111111111111112", convertMillisecondsToTime(it))

                        },
                        { holder.couponTimes.gone() })
                } else {
                    holder.couponTimes.gone()
                    start?.onFinish();
                }
            } else {
                holder.couponTimes.gone()
                start?.onFinish();
            }
            // Only the expanded row rebuilds its bottom lists. It clears the old children first so
            // that repeated binds do not stack duplicate items.
            if (currentIndex == position) {
                if (couponBean.use_muid != null && couponBean.use_muid!!.isNotEmpty()) {
                    holder.master_layout_bottom.visible()
                    // The arrow points sideways at 90° when expanded and resets to 0° when
                    // collapsed.
                    holder.ivArrow.rotation = 90f
                    if (holder.master_ll_layout.childCount > 0) {
                        holder.master_ll_layout.removeAllViews()
                    }
                    couponBean.use_muid?.forEachIndexed { index, map ->
                        createMasterItem(index, map, holder.master_ll_layout)
                    }

                }
                if (couponBean.use_dp_info != null && couponBean.use_dp_info!!.isNotEmpty()) {
                    holder.dpid_layout_bottom.visible()
                    if (holder.dpid_ll_layout.childCount > 0) {
                        holder.dpid_ll_layout.removeAllViews()
                    }
                    couponBean.use_dp_info?.forEachIndexed { index, map ->
                        createDpidItem(index, map, holder.dpid_ll_layout)
                    }

                }
            } else {
                holder.ivArrow.rotation = 0f
                holder.master_layout_bottom.gone()
                holder.dpid_layout_bottom.gone()
            }

        }


    }

    /**
     * On a diff rebind the holder is reused, so the previous model's timer is cancelled before it
     * can keep updating this holder's couponTimes.
     */
    override fun bind(holder: Holder, previouslyBoundModel: EpoxyModel<*>) {
        (previouslyBoundModel as? SpecialCouponItemView)?.start?.cancel()
        super.bind(holder, previouslyBoundModel)
    }

    /**
     * This stops the countdown when the row leaves the screen, so it does not update a holder
     * rebound to another coupon.
     */
    override fun unbind(holder: Holder) {
        super.unbind(holder)
        start?.cancel()
    }

    /**
     * The item is inflated without a parent, so addView gives it LinearLayout default params. That
     * is what makes the cast to LinearLayout.LayoutParams valid before the width and margin are
     * set.
     */
    private fun createMasterItem(index: Int, userBean: ConfirmOrderBean.CouponBean.UseMuid, llLayout: MyLinearLayout) {
        inf = LayoutInflater.from(llLayout.context)
        val item = inf.inflate(R.layout.item_coupon_recommend, null)
        llLayout.addView(item)
        var lp = item.layoutParams as LinearLayout.LayoutParams
        lp.apply {
            width = getDp(53)
            leftMargin = getDp(12)
        }
        item.layoutParams = lp
        item.findViewById<ImageView>(R.id.img)
            .loadRound(userBean.PhotoURL?.fullImageUrl())
        item.findViewById<MyTextView>(R.id.name).text = userBean.ByName
        item.singleClickListener{
            if (click != null) {
                click?.invoke(userBean)
            }
        }
    }
    /**
     * Each shop becomes a text chip that opens the master list filtered by its DPID.
     */
    private fun createDpidItem(index: Int, userBean: ConfirmOrderBean.CouponBean.DpInfo, llLayout: MyLinearLayout) {
        inf = LayoutInflater.from(llLayout.context)
        val item = inf.inflate(R.layout.item_tv_search, null) as MyTextView
        llLayout.addView(item)
        item.text = userBean.DPName
        item.resetMarginLeft(12)
        item.singleClickListener{
            startMasterListActivity(ActivityUtils.getTopActivity(), userBean.DPID!!)
        }
    }
}
