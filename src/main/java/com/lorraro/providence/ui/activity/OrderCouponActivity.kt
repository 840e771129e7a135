/*
 * Lets the user pick one coupon from a list passed in the launching intent and returns it as the
 * activity result. initViews reformats each end date, then hands the list to an Epoxy controller.
 * setD refreshes the discount summary for the preselected coupon and after each tap. A coupon that
 * arrives later over EventBus is appended to the same list and the rows are rebuilt.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.EventCouponBean
import com.lorraro.providence.epoxy.controller.OrderCouponController
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startExchangeCouponActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 优惠券页面activity
 */

class OrderCouponActivity : BaseVmActivity<OrderViewModel>() {

    private var couponBean: ConfirmOrderBean.CouponBean?=null

    var list: ArrayList<ConfirmOrderBean.CouponBean>? = null

    override fun bottomSpace(): Int {
        return 90.dp
    }

    override fun createVm() = OrderViewModel()

    override fun getLayoutId(): Int = R.layout.activity_order_coupon_activity

    override fun openEventBus() = true

    override fun fetchData() {

    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }


    override fun initViews() {
        sTitle("优惠券")

        // The cast is unchecked, and a missing extra gives null, which check turns into the empty
        // view.
        list = intent.getSerializableExtra("KEY") as ArrayList<ConfirmOrderBean.CouponBean>?
        var sid=intent.getStringExtra("ID")?:""
        check()

        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        list?.forEachIndexed { i, bean ->
            bean?.let {
                // use_end_date is treated as seconds in text form, so three appended zeros make
                // milliseconds (e.g. "1234" becomes 1234000). A value that fails to parse falls
                // back to 0, and the field is overwritten in place with a yyyy.MM.dd string.
                val dateData = TimeUtils.millis2Date((it.use_end_date+"000").toLongOrNull()?:0L)
                dateData?.let { date->
                    it.use_end_date = TimeUtils.date2String(date, TimeUtils.getSafeDateFormat("yyyy.MM.dd"))
                }
                list?.set(i, it)
            }
            // The coupon whose sbmid equals the passed ID becomes the starting selection.
            if (sid==bean?.sbmid) {
                couponBean=bean
                setD()
            }
        }

        // This runs after the loop so the rows show the reformatted dates.
        controller.setData(list,sid)
        controller.onItemClick { bean ->
            this.couponBean = bean  // 保存最新选择
            setD()
        }

        findViewById<MyTextView>(R.id.commonRightTv)?.visible()
        findViewById<MyTextView>(R.id.commonRightTv)?.text="兑换"
        findViewById<MyTextView>(R.id.commonRightTv)?.singleClickListener {
            val muid = intent.getStringExtra("MUID") ?: ""
            val amount = intent.getStringExtra("AMOUNT") ?: ""
            startExchangeCouponActivity(this, muid, amount)
        }

        findViewById<TextView?>(R.id.enter)?.singleClickListener {
            if (this.couponBean==null) {
                showShortMsg("请选择优惠券")
            } else {
                couponBean?.let {
                    // The caller receives result code 111 with the chosen bean under KEY, and
                    // nothing is returned until a coupon is chosen.
                    setResult(111, Intent().also { intent ->
                        intent.putExtra("KEY", it )
                    })
                    ActivityUtils.finishActivity(this, true)
                }
            }
        }

    }

    private fun setD() {
        // For type 20 the rate keeps one decimal only when it has one: sale 8.5 gives 85 % 10 = 5
        // and shows 8.5, while 8.0 gives 0 and shows 8. sale is force-unwrapped, so it must not be
        // null for this type.
        if (this.couponBean?.type==20) {
            if (this.couponBean?.sale!! * 10 % 10 > 0) {
                findViewById<MyTextView>(R.id.tv_left).setText("优惠${String.format("%.1f",this.couponBean?.sale)}折")
            }else{
                findViewById<MyTextView>(R.id.tv_left).setText("优惠${this.couponBean?.sale!!.toInt()}折")
            }
        }else{
            findViewById<MyTextView>(R.id.tv_left).setText("优惠￥${this.couponBean?.type_money}")
        }
    }

    private fun check() {
        if (list==null||list?.size==0) {
            findViewById<View>(R.id.empty).visible()
        }else{
            findViewById<View>(R.id.empty).gone()
        }
    }

    val controller: OrderCouponController by lazy { OrderCouponController() }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun couponGet(e: EventCouponBean?) {
        // Events after the activity has died are dropped, and so are events when no list came with
        // the intent.
        if (!ActivityUtils.isActivityAlive(this)) return
        try {//添加
            val bean = e?.bean
            if (list==null||bean==null) return
            list?.apply {
                add(bean)
            }
            // The rows refresh only on requestModelBuild, after which check hides the empty view.
            controller.list = list
            controller.requestModelBuild()
            check()
        } catch (e: Exception) {
        }
    }

}
