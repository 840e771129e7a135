/*
 * Lets the user pick a cancel or refund cause from a server-loaded list and submit it, in one of
 * two modes. Admin mode applies when IS_ADMIN() is true and the MSG_ID extra is not
 * "UPDATE_MASTER". In admin mode the user also picks a refund type and confirms in a dialog before
 * postOrderAftersale is called. Otherwise the chosen cause title is posted as a
 * MasterOnlyUpdateReason event and the screen closes. Row taps, the refund buttons and the submit
 * handler share the selection fields, and one liveData observer handles both the cause list and
 * the submit result.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.entity.MasterOnlyUpdateReason
import com.lorraro.providence.ext.IS_ADMIN
import com.lorraro.providence.ext.code200Pure
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startUpdateMasterActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_cancel_order_cause.*
import org.greenrobot.eventbus.EventBus

/**
 * 退款退单原因
 */
class MasterOnlyCancelOrderCauseActivity : BaseVmActivity<OrderViewModel>() {
    override fun createVm(): OrderViewModel = OrderViewModel()
    /**
     * Set together with selectId on a row tap; the non-admin submit sends this title, while the
     * admin submit sends selectId as the reason.
     */
    var selectContent: String? = null
    var selectId: String? = null
    /**
     * Position in view_group of the currently checked row, or -1 before the first tap; the next
     * tap uses it to reset that row's icon.
     */
    var oldIndex: Int = -1
    private var from: String? = null
    /**
     * Fixed after the first isAdmin call, so it depends on initViews having already set messageId.
     */
    private val adminCheck: Boolean by lazy {
        IS_ADMIN() && messageId != "UPDATE_MASTER"
    }

    fun isAdmin(): Boolean {
        return adminCheck
    }

    var doid: String = ""
    private var messageId: String = ""
    /**
     * Refund type in admin mode: "1" from return_balance_btn, "3" from return_from_btn, and empty
     * until one is tapped.
     */
    var adminType: String = ""

    /**
     * Missing DOID and MSG_ID become empty strings and FROM stays null; all three are later passed
     * unchanged to startUpdateMasterActivity.
     */
    override fun initViews() {
        doid = intent.getStringExtra("DOID") ?: ""
        messageId = intent.getStringExtra("MSG_ID") ?: ""
        from = intent.getStringExtra("FROM")
    }

    /**
     * Only in admin mode: submit turns colorPrimary once both a cause and a refund type are set,
     * and black333 while either is missing.
     */
    fun styleChangeForAdmin() {
        if (isAdmin()) {
            if (selectId.isNullOrEmpty() || adminType.isNullOrEmpty()) {
                commonRightTv?.setTextColor(ActivityCompat.getColor(this, R.color.black333))
            } else {
                commonRightTv?.setTextColor(ActivityCompat.getColor(this, R.color.colorPrimary))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the listener registration that initToolbar makes only in admin mode; any
        // exception is swallowed so destruction continues.
        try {
            if (isAdmin()) {
                KeyboardUtils.unregisterSoftInputChangedListener(window)
            }
        } catch (e: Exception) {
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        if (isAdmin()) {
            sTitle("退款方式")
            admin_only?.visible()
            // The two refund options act as a radio pair: each shows its own image as ds_xq_xz and
            // the other as ds_xq_wx, then rechecks the submit colour.
            return_balance_btn?.setOnClickListener {
                return_balance_img.setImageResource(R.mipmap.ds_xq_xz)
                return_from_img.setImageResource(R.mipmap.ds_xq_wx)
                adminType = "1"
                styleChangeForAdmin()
            }
            return_from_btn?.setOnClickListener {
                return_from_img.setImageResource(R.mipmap.ds_xq_xz)
                return_balance_img.setImageResource(R.mipmap.ds_xq_wx)
                adminType = "3"
                styleChangeForAdmin()
            }
            // Shows the remark cursor only while the soft keyboard reports a positive height.
            KeyboardUtils.registerSoftInputChangedListener(window) { height: Int ->
                if (height > 0) {
                    tv_remark.setCursorVisible(true)
                } else {
                    tv_remark.setCursorVisible(false)
                }
            }
        } else {
            sTitle("退换原因")
            admin_only?.gone()
        }
        toolbar?.setBackgroundResource(R.color.f0f0f0)
        commonRightTv?.visible()
        commonRightTv?.text = "提交"
        commonRightTv?.setTextColor(ActivityCompat.getColor(this, R.color.black333))
        // Submit does nothing until a cause is chosen; admin mode also needs a refund type before
        // the confirmation dialog opens.
        commonRightTv?.singleClickListener {
            if (isAdmin()) {
                selectId ?: return@singleClickListener
                if (adminType.isNullOrEmpty()) return@singleClickListener
                val commonDialog = CommonDialog.instance
                commonDialog.showInActivity(this@MasterOnlyCancelOrderCauseActivity)

                // Example: with adminType "1" the label has four characters and the text before it
                // has five, so the span covers indices 5 to 9 and colours only the label.
                val adminTypeSpan = if (adminType == "1") "退回余额" else "原路返回";
                val ssb = SpannableStringBuilder("确定将金额${adminTypeSpan}吗？")
                ssb.setSpan(
                    ForegroundColorSpan(
                        ActivityCompat.getColor(
                            this,
                            R.color.colorPrimary
                        )
                    ),
                    5,
                    5 + adminTypeSpan.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                commonDialog.title(ssb)
                commonDialog.enterText("确定")
                commonDialog.cancelText("取消")

                // Only type 0 (confirm) sends the request; other values do nothing here.
                commonDialog.setOnClick { type ->
                    when (type) {
                        // 0: confirm button
                        0 -> {
                            // act is "0", type is the refund type and reason is the cause id;
                            // remark is added only when its trimmed text is non-empty, but it is
                            // sent untrimmed.
                            val params = HashMap<String, String>()
                            params["doid"] = doid
                            params["act"] = "0"
                            params["type"] = "${adminType}"
                            params["reason"] = "${selectId}"
                            val addRemarkStr = tv_remark?.text?.toString() ?: ""
                            if (addRemarkStr?.trim()?.toString() != "") {
                                params["remark"] = addRemarkStr
                            }
                            vm?.postOrderAftersale(params)
                        }
                        else -> {
                        }
                    }
                }
            } else {
                //发送event
                selectId ?: return@singleClickListener
                // No request is made in this mode; EventBus subscribers get the title and the
                // screen finishes.
                val reason = MasterOnlyUpdateReason()
                reason.reason = selectContent
                EventBus.getDefault().post(reason)
                ActivityUtils.finishActivity(this@MasterOnlyCancelOrderCauseActivity)
            }
        }
        // The bottom button reuses the toolbar handler, so both apply the same checks.
        btn_submit.singleClickListener {
            commonRightTv?.performClick()
        }
    }

    /**
     * Soft-input handling is requested only in admin mode, where the remark field is shown.
     */
    override fun needUseSoftInput(): Boolean = isAdmin()

    val inf by lazy { LayoutInflater.from(this) }

    /**
     * One observer serves both responses; each block runs only when its field in the model is
     * non-null.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer { model ->
            model?.cancelCauseList?.apply {
                hideViewLoadSir()
                // Each non-null entry becomes one inflated row appended to view_group, labelled
                // from 1, so index 0 shows as "1、".
                forEachIndexed { index, cancelCauseBean ->
                    cancelCauseBean ?: return@forEachIndexed
                    val item = inf.inflate(R.layout.item_cancel_cause, null)
                    this@MasterOnlyCancelOrderCauseActivity.view_group.addView(item)
                    item.apply {
                        val content = this.findViewById<MyTextView>(R.id.tv_cause)
                        val line = this.findViewById<View>(com.gaorenhui.vip.R.id.line)
                        // Hides the final row's divider while keeping its space.
                        if (index == lastIndex) {
                            line.inVisible()
                        }
                        content.text = "${index + 1}、${cancelCauseBean.title}"
                        // Unchecks the previous row through oldIndex, checks this one, stores its
                        // id and title and sets submit to colorPrimary; in admin mode
                        // styleChangeForAdmin then reverts it to black333 if no refund type is
                        // picked.
                        this.setOnClickListener {
                            if (oldIndex != -1) {
                                this@MasterOnlyCancelOrderCauseActivity.view_group.getChildAt(oldIndex).findViewById<MyImageView>(R.id.product_icon).setImageResource(R.mipmap.ds_xq_wx)
                            }
                            oldIndex = index
                            this@MasterOnlyCancelOrderCauseActivity.commonRightTv?.setTextColor(ActivityCompat.getColor(this@MasterOnlyCancelOrderCauseActivity, R.color.colorPrimary))
                            this@MasterOnlyCancelOrderCauseActivity.view_group.getChildAt(oldIndex).findViewById<MyImageView>(R.id.product_icon).setImageResource(R.mipmap.ds_xq_xz)
                            selectId = cancelCauseBean.id
                            selectContent = cancelCauseBean.title
                            styleChangeForAdmin()
                        }
                    }
                }
            }

            // On a code200Pure result, admin mode shows a message and finishes activities back to
            // ChatActivity; otherwise it opens the update-master screen with doid, messageId and
            // from, then finishes this one.
            model?.postOrderAftersaleStatus?.apply {
                if (this.code200Pure()) {
                    if (isAdmin()) {
                        showShortMsg("退款操作成功！")
                        ActivityUtils.finishToActivity(ChatActivity::class.java, false, true)
                    } else {
                        this@MasterOnlyCancelOrderCauseActivity.startUpdateMasterActivity(
                            this@MasterOnlyCancelOrderCauseActivity,
                            doid,
                            messageId,
                            from
                        )
                        ActivityUtils.finishActivity(this@MasterOnlyCancelOrderCauseActivity, false)
                    }
                }

            }
        })
    }

    /**
     * Shows the loading state over smartRefreshLayout and requests the cause list with act
     * "master"; hideViewLoadSir in the observer clears it when the list arrives.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        showViewLoadSir(smartRefreshLayout)
        val params = HashMap<String, String>()
        params["act"] = "master"
        vm?.getOrderAftersale(params)
    }

    override fun fetchData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_cancel_order_cause
}
