/*
 * Lists the cancellation reasons fetched through OrderViewModel and submits an after-sale request
 * with the reason the user picked. initViews reads the order id, message id and origin from the
 * intent; onCreateV shows a loading view and requests the reasons; initObserver builds one row per
 * reason and handles the submit result. isAdmin splits two flows: admins also choose a refund type
 * and may add a remark, confirmed in a dialog, while other users submit type "2" at once. The
 * click handlers write selectId, oldIndex and adminType, and the submit button reads them.
 */
package com.lorraro.providence.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.ext.IS_ADMIN
import com.lorraro.providence.ext.code200Pure
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startUpdateMasterActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

class CancelOrderCauseActivity : BaseVmActivity<OrderViewModel>() {

    /**
     * Passed unchanged to startUpdateMasterActivity after a successful non-admin submit.
     */
    private var from: String? = null
    /**
     * Id of the tapped reason; it stays null until a row is clicked, and both submit paths return
     * early while it is null.
     */
    var selectId: String? = null
    /**
     * Position in view_group of the currently marked row; -1 means no row has been marked yet.
     */
    var oldIndex = -1
    /**
     * Lazy and based on messageId, so it must first be read after initViews has set messageId; an
     * earlier read would cache a result computed with an empty messageId.
     */
    val isAdmin by lazy { this.IS_ADMIN() && messageId != "UPDATE_MASTER" }//是否管理员
    private var doid = ""
    private var messageId = ""
    /**
     * "1" or "3", set by the two refund buttons; while empty, admin submit does nothing.
     */
    private var adminType: String = ""

    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }

    val inf by lazy { LayoutInflater.from(this) }

    override fun initViews() {
        doid = intent.getStringExtra("DOID") ?: ""
        messageId = intent.getStringExtra("MSG_ID") ?: ""
        from = intent.getStringExtra("FROM")
    }


    /**
     * Colors the right toolbar text primary only when both a reason and a refund type are chosen,
     * otherwise black; it does nothing for non-admins.
     */
    fun styleChangeForAdmin() {
        if (isAdmin) {
            if (!TextUtils.isEmpty(selectId) && !TextUtils.isEmpty(adminType)) {
                findViewById<MyTextView>(R.id.commonRightTv)?.setTextColor(
                    ActivityCompat.getColor(this, R.color.colorPrimary)
                )
            } else findViewById<MyTextView>(R.id.commonRightTv)?.setTextColor(
                ActivityCompat.getColor(this, R.color.black333)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception here is swallowed so teardown continues.
        try {
            if (isAdmin) {
                // Only admins register the keyboard listener in initToolbar, so only they
                // unregister it.
                KeyboardUtils.unregisterSoftInputChangedListener(window)
            }
        } catch (e: Exception) {
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initToolbar() {
        super.initToolbar()
        if (isAdmin) {
            sTitle("退款方式")
            findViewById<MyLinearLayout>(R.id.admin_only)?.visible()
            findViewById<MyLinearLayout>(R.id.return_balance_btn)?.setOnClickListener {
                // The two refund options behave like radio buttons: the chosen one gets the
                // selected icon and the other gets the unselected icon.
                findViewById<MyImageView>(R.id.return_balance_img).setImageResource(R.mipmap.ds_xq_xz)
                findViewById<MyImageView>(R.id.return_from_img).setImageResource(R.mipmap.ds_xq_wx)
                adminType = "1"
                styleChangeForAdmin()
            }
            findViewById<MyLinearLayout>(R.id.return_from_btn)?.setOnClickListener {
                findViewById<MyImageView>(R.id.return_from_img).setImageResource(R.mipmap.ds_xq_xz)
                findViewById<MyImageView>(R.id.return_balance_img).setImageResource(R.mipmap.ds_xq_wx)
                adminType = "3"
                styleChangeForAdmin()
            }
            //编辑框的光标管理
            KeyboardUtils.registerSoftInputChangedListener(window) { height: Int ->
                findViewById<MyEditText>(R.id.tv_remark).setCursorVisible(height > 0)
            }
        } else {
            sTitle("退换原因")
            findViewById<MyLinearLayout>(R.id.admin_only)?.gone()
        }
        findViewById<ConstraintLayout>(R.id.toolbar)?.setBackgroundResource(R.color.f0f0f0)
        findViewById<Button>(R.id.btn_submit)?.singleClickListener {
            if (isAdmin) {
                if (selectId == null) {
                    return@singleClickListener
                } else if (TextUtils.isEmpty(adminType)) {
                    return@singleClickListener
                } else {
                    CommonDialog.instance.apply {
                        showInActivity(this@CancelOrderCauseActivity)
                        // This label is shown in the dialog title only; the request sends
                        // adminType itself.
                        val msg = if (adminType == "1") "退回余额" else "原路返回"
                        title(
                            SpannableStringBuilder("确定将金额" + msg + "吗？").apply {
                                // The span starts at 5, the length of the prefix "确定将金额", and
                                // spans msg.length characters, so only the refund label is
                                // highlighted; for "退回余额" it covers 5 to 9.
                                setSpan(
                                    ForegroundColorSpan(
                                        ActivityCompat.getColor(this@CancelOrderCauseActivity, R.color.colorPrimary)
                                    ),
                                    5,
                                    (5 + msg.length),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        )
                        enterText("确定")
                        cancelText("取消")
                        setOnClick {
                            // The request is built and posted only when the callback value is 0.
                            if (it == 0) {
                                val map = HashMap<String, String>()
                                map["doid"] = doid
                                map["act"] = "0"
                                map["type"] = adminType  //退款类型 1 退回余额  3 退回原卡
                                map["reason"] = selectId.toString()
                                //注意：填写备注信息，有：remark，无：此参数
                                val remarkStr = this@CancelOrderCauseActivity.findViewById<MyEditText>(R.id.tv_remark)?.text?.toString() ?: ""
                                // A blank or whitespace-only remark is left out, but a non-blank
                                // remark is sent untrimmed.
                                if (remarkStr.trim() != "")
                                    map["remark"] = remarkStr
                                vm?.postOrderAftersale(map)
                            }
                        }
                    }
                }
            } else {
                if (selectId == null) return@singleClickListener
                val map = HashMap<String, String>()
                map["doid"] = doid
                map["act"] = "0"
                // Non-admins always send type "2" and send no remark.
                map["type"] = "2"
                map["reason"] = selectId.toString()
                // msgid is sent only when the intent carried a non-empty message id.
                if (messageId != "")
                    map["msgid"] = messageId
                vm?.postOrderAftersale(map)
            }
        }
    }

    /**
     * Soft input handling is requested only for the admin layout, which has the remark field.
     */
    override fun needUseSoftInput(): Boolean = isAdmin

    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            // Any emission that carries a reason list removes the loading view and adds its rows
            // to view_group.
            it?.cancelCauseList?.let { list ->
                hideViewLoadSir()
                // The click handler uses the list index as the row's child position in view_group.
                list.forEachIndexed { index, it ->
                    it?.let { bean ->
                        val v = inf.inflate(R.layout.item_cancel_cause, null)
                        findViewById<MyLinearLayout>(R.id.view_group).addView(v)
                        val tvContent = v.findViewById<MyTextView>(R.id.tv_cause)
                        val lineIv = v.findViewById<View>(com.gaorenhui.vip.R.id.line)
                        // The last row hides its divider.
                        if (index == list.lastIndex)
                            lineIv.inVisible()
                        tvContent.text = "${index + 1}、${bean.title}"
                        // Clears the mark on the previously marked row, marks this one and stores
                        // its id, so at most one row is marked at a time.
                        v.setOnClickListener {
                            if (oldIndex != -1) {
                                findViewById<MyLinearLayout>(R.id.view_group).getChildAt(oldIndex)
                                    .findViewById<MyImageView>(R.id.product_icon)
                                    .setImageResource(R.mipmap.ds_xq_wx)//未选中状态
                            }
                            oldIndex = index
                            // The right text turns primary for every user; for admins,
                            // styleChangeForAdmin may then switch it back to black if no refund
                            // type is chosen.
                            findViewById<MyTextView>(R.id.commonRightTv)?.setTextColor(
                                ActivityCompat.getColor(this@CancelOrderCauseActivity, R.color.colorPrimary)
                            )
                            findViewById<MyLinearLayout>(R.id.view_group).getChildAt(oldIndex)
                                .findViewById<MyImageView>(R.id.product_icon)
                                .setImageResource(R.mipmap.ds_xq_xz)//选中状态
                            selectId = bean.id
                            styleChangeForAdmin()
                        }
                    }
                }
            }
            it?.postOrderAftersaleStatus?.let {
                // Responses without a success code are ignored, and the screen stays open.
                if (it.code200Pure()) {
                    if (isAdmin) {
                        showShortMsg("退款操作成功！")
                        // Admins get a toast and are returned through the activity stack to
                        // ChatActivity.
                        ActivityUtils.finishToActivity(ChatActivity::class.java, false, true)
                    } else {
                        // Non-admins go on to the update-master screen with the same order,
                        // message and origin, and this activity is closed.
                        startUpdateMasterActivity(this@CancelOrderCauseActivity, doid, messageId, from)
                        ActivityUtils.finishActivity(this@CancelOrderCauseActivity, false)
                    }
                }
            }
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // The loading view covers the refresh layout until the reason list arrives in
        // initObserver.
        showViewLoadSir(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        // The reason list is requested with an empty parameter map.
        vm?.getOrderAftersale(mutableMapOf())
    }

    /**
     * Empty because the first load is started in onCreateV.
     */
    override fun fetchData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_cancel_order_cause
}
