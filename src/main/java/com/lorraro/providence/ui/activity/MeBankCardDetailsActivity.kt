/*
 * Shows one bound card, with its logo, bank name and number, and lets the user unbind it by its
 * token. startBankCardDetailPage packs three strings into a bundle, and initViews reads them back
 * under the same keys. Tapping enter sends unBindBankCard with token_no. The observer hides the
 * loading indicator on every emission, and when unBindCardSuccess is true it shows a toast and
 * finishes.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.QuickPayViewModel
import com.lorraro.providence.view.MyTextView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 我的银行卡详情
 */
class MeBankCardDetailsActivity : BaseVmActivity<QuickPayViewModel>() {

    override fun getLayoutId() = R.layout.activity_bank_card_detail

    /**
     * Set from the "tokenNo" extra in initViews and sent as token_no when the user unbinds.
     */
    private var tokenNo = ""

    override fun initViews() {
        findViewById<MyTextView>(R.id.commonTitle).text = "我的银行卡"

        tokenNo = intent.getStringExtra("tokenNo").toString()

        val cardName = intent.getStringExtra("cardName")
        val cardNum = intent.getStringExtra("cardNo")

        // The header is filled only when cardName is present. getQuickBindCardChannel returns a
        // pair: the first value is used as the logo resource and the second as the background
        // colour.
        cardName?.let {
            val result = MyConstants.getQuickBindCardChannel(it)
            findViewById<CircleImageView>(R.id.logo)?.setImageResource(result.first)
            findViewById<TextView>(R.id.name)?.text = it
            findViewById<TextView>(R.id.cardNum)?.text = cardNum
            findViewById<ConstraintLayout>(R.id.bgRoot).setBackgroundColor(result.second)
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.enter)?.singleClickListener {
            vm?.unBindBankCard(
                mapOf(
                    "token_no" to tokenNo
                )
            )
        }
    }

    override fun fetchData() {
        vm?.getBoundQuickCardList(emptyMap())
    }

    override fun createVm() = QuickPayViewModel()

    override fun initObserver() {
        super.initObserver()

        // hideLoading2 runs for every emission, whichever field it carries.
        vm?.liveData?.observe(this, Observer { model ->

            hideLoading2()

            model.unBindCardSuccess?.let {
                // A false or null result leaves the page open and shows no message.
                if (it) {
                    showShortMsg("解绑成功")
                    finish()
                }
            }
        })
    }

    companion object {
        /**
         * These keys must match the ones initViews reads, or the page shows nothing.
         */
        fun startBankCardDetailPage(tokenNo: String, cardName: String, cardNo: String) {
            val bundle = Bundle()
            bundle.putString("tokenNo", tokenNo)
            bundle.putString("cardName", cardName)
            bundle.putString("cardNo", cardNo)
            ActivityUtils.startActivity(bundle, MeBankCardDetailsActivity::class.java)
        }
    }
}
