/*
 * Shows the payment-success screen for an order. The order number from the intent is sent to the
 * view model, and one LiveData observer fills a promotional banner and an auto-setting switch from
 * the reply. A user toggle of the switch sends a request, and a failed reply flips the switch
 * back. A flag keeps these code-driven switch changes from sending new requests.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.lorraro.providence.R
import com.lorraro.providence.adapter.BannerAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startOrderListActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.view.banner.Banner
import kotlinx.android.synthetic.main.activity_pay_result.*

/**
 * @describe 支付结果
 */
class PayResultActivity : BaseVmActivity<OrderViewModel>() {

    private val bannerAdapter: BannerAdapter by lazy {
        BannerAdapter(this)
    }

    // Suppresses the switch listener while the switch state is set from code
    private var isInitializingCouponSwitch = true

    override fun fetchData() {

    }

    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_pay_result
    }


    override fun initViews() {
        sTitle("支付成功")
        commonBack.gone()
        btn_ok.singleClickListener {
            startOrderListActivity(this)
        }
        btn_cancel.singleClickListener {
            finish();
        }
    }


    override fun onCreateV(savedInstanceState: Bundle?) {

        // A missing extra falls back to an empty string, so the pay-result request is still sent,
        // with an empty order_no.
        val orderNo = intent.getStringExtra("order_no") ?: ""

        // The flag starts as true, so any toggle made before the first pay-result reply arrives is
        // ignored and sends nothing.
        voiceSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isInitializingCouponSwitch) return@setOnCheckedChangeListener
            val param = HashMap<String, String>()
            // Sends "1" to turn the setting on and "0" to turn it off.
            param["act"] = if (isChecked) "1" else "0"
            vm?.juanzUserAuto(param)
        }
        val param = HashMap<String, String>()
        param["order_no"] = orderNo
        param["type"] = "DD"
        // The reply is not returned here; it arrives through liveData and is handled in
        // initObserver.
        vm?.getPayResult(param)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer { data ->
            data.payResultBannerEntity?.let { bannerEntity ->
                bannerEntity.banner?.let { bannerList ->
                    setBanner(bannerList)
                }
                tv_title.text = bannerEntity.juanz_auto?.Title
                tv_content.text = bannerEntity.juanz_auto?.Tips
                tv_content2.text = bannerEntity.juanz_auto?.SubTitle

                // Raising the flag around the assignment keeps the listener from treating the
                // server's state as a user toggle. Lowering it afterwards, the first time, is what
                // enables user changes.
                isInitializingCouponSwitch = true
                // The switch is checked only when JuanzAuto is exactly 1, so a missing juanz_auto
                // leaves it unchecked.
                voiceSwitch.isChecked = bannerEntity.juanz_auto?.JuanzAuto == 1
                isInitializingCouponSwitch = false
            }
            data.juanzUserAutoSuccess?.let {
                if (!it) {
                    // Revert the switch when the server rejected the change
                    isInitializingCouponSwitch = true
                    // This flips the switch instead of setting a value, so it relies on the switch
                    // still showing the state the rejected request asked for.
                    voiceSwitch.isChecked = !voiceSwitch.isChecked
                    isInitializingCouponSwitch = false
                }
            }
        })
    }


    private fun setBanner(bannerList: ArrayList<SystemInfoBean.BannerBean>) {
        banner.visible()
        // The banner is sized before the adapter and data are attached.
        resetBannerImageWh(banner)
        banner.setAdapter(bannerAdapter)
        bannerAdapter.setData(bannerList)
        bannerAdapter.setOnBannerItemClickListener { _, bannerBean ->
            bannerBean?.Url?.let {
                // Only items with a non-null Url navigate on click.
                goNextPage(it)
            }

        }
        banner.startTurning()
    }


    private fun resetBannerImageWh(banner: Banner) {
        val marginH = getDp(15)
        // The margin is taken off both sides, the rest is divided by 3.261 and truncated. For
        // example, a 1080 px screen with 45 px margins gives 990 / 3.261 ≈ 303.6, so 303 px.
        val h = ((getScreenWidth() - marginH * 2) / 3.261).toInt()
        val aLp = banner.layoutParams
        aLp.width = ViewGroup.LayoutParams.MATCH_PARENT
        aLp.height = h
        banner.layoutParams = aLp
        banner.pageMargin = marginH
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the banner's turning started in setBanner once the activity is destroyed.
        banner.stopTurning()
    }
}
