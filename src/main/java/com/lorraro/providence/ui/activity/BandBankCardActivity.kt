/*
 * Binds a bank card to quick pay through QuickPayViewModel. fetchData first asks whether the user
 * is already verified. Until they are, enter sends identity details through goAudit, and the audit
 * result then calls enter again to send the bind request. Every ViewModel reply arrives in one
 * LiveData observer, which opens the SMS code dialog, sends the code with the stored applyId and
 * closes the screen when binding succeeds.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.QuickBindCardTypeSelectDialog
import com.lorraro.providence.dialog.QuickBindCardVerifyCodeDialog
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.QuickPayViewModel
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_band_bank_card.*

class BandBankCardActivity : BaseVmActivity<QuickPayViewModel>() {
    // Kept so that an SMS resend repeats the exact bind request; it stays empty until the first
    // bind is sent.
    private var requestMap: Map<String, String> = mapOf()
    // Stays -1 until a type is picked, then takes the dialog position: 0 hides the credit card
    // fields and any other value shows them.
    private var cardType = -1
    // True while a resend is pending, so the next bind result does not open a second code dialog;
    // dismissing the dialog clears it.
    private var isReSendSms = false
    // Apply id of the latest bind result, used when the SMS code is confirmed.
    private var applyId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_band_bank_card
    }

    override fun initViews() {
        findViewById<MyTextView>(R.id.commonTitle).text = "我的银行卡"
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, which enter later rejects.
        val card = intent.getStringExtra("card") ?: ""
        inputCardNumber?.setText(card)
        initListener()
    }

    private fun initListener() {
        selectCardTypeLayout?.singleClickListener {
            val quickBindCardType = QuickBindCardTypeSelectDialog.getInstance(this)
            quickBindCardType.show()

            quickBindCardType.listener = { text, position ->
                cardType = position
                if (cardType == 0) {
                    selectCardType.text = "储蓄卡"
                    xycCreditCardLayout.gone()
                } else {
                    selectCardType.text = "信用卡"
                    xycCreditCardLayout.visible()
                }
            }
        }
        next?.singleClickListener {
            enter()
        }
    }

    private fun enter() {
        val cardNumber = inputCardNumber?.text.toString()
        if (cardNumber.isEmpty()) {
            showShortMsg("请填写银行卡号")
            return
        }
        if (cardType == -1) {
            showShortMsg("请选择卡类型")
            return
        }

        val phone = inputPhone?.text.toString()
        if (phone.isEmpty()) {
            showShortMsg("请填写银行预留手机号")
            return
        }

        val vipCode = ccv2.text.toString()
        val expiration = validityDate.text.toString()
        if (cardType == 1) {
            // Only credit cards (cardType 1) need these fields; the length check also rejects an
            // empty code.
            if (vipCode.isEmpty() || vipCode.length < 3) {
                showShortMsg("请填写正确的安全码后三位")
                return
            }
            if (expiration.isEmpty()) {
                showShortMsg("请填写卡有效期")
                return
            }
        }
        //身份信息，仅在未实名时需要填写
        val idCardNumber = idCardNumber.text.toString()
        val name = name.text.toString()
        // The identity fields are required only while baseInfoLayout is visible, since the
        // observer hides it for verified users.
        if (idCardNumber.isEmpty() && baseInfoLayout.visibility == View.VISIBLE) {
            showShortMsg("请填写您的身份证号码")
            return
        }
        if (name.isEmpty() && baseInfoLayout.visibility == View.VISIBLE) {
            showShortMsg("请填写您的真实姓名")
            return
        }

        // Two-phase submit: the audit reply hides baseInfoLayout and calls enter again, which then
        // takes the else branch.
        if (baseInfoLayout.visibility == View.VISIBLE) {
            vm?.goAudit(
                mapOf(
                    "tel_no" to phone,
                    "true_name" to name,
                    "cert_id" to idCardNumber
                )
            )
        } else {
            // For a savings card ("is_vip" = "0") vip_code and expiration are still sent, possibly
            // empty.
            requestMap = mapOf(
                "is_vip" to cardType.toString(),
                "card_id" to cardNumber,
                "tel_no" to phone,
                "vip_code" to vipCode,
                "expiration" to expiration
            )
            vm?.createBindQuickCard(requestMap)
        }

    }

    override fun fetchData() {
        // The loading indicator is hidden only when an isAudit value arrives.
        this@BandBankCardActivity.showLoading2()
        vm?.checkIsAudit()
    }

    override fun createVm(): QuickPayViewModel {
        return QuickPayViewModel()
    }

    override fun initObserver() {
        super.initObserver()
        // One emission may carry several non-null fields, and each is handled on its own in this
        // order.
        vm?.liveData?.observe(this@BandBankCardActivity, Observer {
            it.isAudit?.let { isAudit ->
                this@BandBankCardActivity.hideLoading2()
                // When isAudit is false the identity section stays visible, so enter keeps
                // requiring name and ID.
                if (isAudit) {
                    baseInfoLayout.gone()
                }
            }
            it.auditResult?.let {
                baseInfoLayout.gone()
                enter()
            }

            it.bindQuickCardResult?.let { result ->
                applyId = result.id ?: ""
                // On a resend the open dialog is reused, and only applyId changes.
                if (isReSendSms) return@let
                val quickBindCardVerifyCode =
                    QuickBindCardVerifyCodeDialog.getInstance(this, "", "")
                quickBindCardVerifyCode.show()
                quickBindCardVerifyCode.setOnDismissListener { isReSendSms = false }

                quickBindCardVerifyCode.listener = { code ->
                    vm?.enterBindQuickCard(
                        mapOf(
                            "apply_id" to applyId,
                            "sms_code" to code
                        )
                    )
                }

                // Resending reuses requestMap from the last enter, so the card details are not
                // read again.
                quickBindCardVerifyCode.reSendSmsListener = {
                    isReSendSms = true
                    vm?.createBindQuickCard(requestMap)
                }
            }

            it.bindCardResultEntity?.let { result ->
                if (result.status == "succeeded") {
                    showShortMsg("绑定成功")
                    finish()
                }
            }
        })
    }
}
