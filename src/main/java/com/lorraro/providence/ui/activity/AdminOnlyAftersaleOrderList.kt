/*
 * Shows an admin's after-sale order list for one peer, in either a history mode or a
 * rights-protection mode chosen by an intent flag. Each order action the list reports is routed to
 * another screen, a confirm dialog or a view-model request. initViews reads the extras, wires the
 * OrderListController admin callback and binds the controller to the recycler view. onResume then
 * requests the list, so it reloads whenever the screen returns to the front. initObserver watches
 * one LiveData and reacts to three result fields: list data, delay results and notice results.
 */
package com.lorraro.providence.ui.activity

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.epoxy.controller.OrderListController
import com.lorraro.providence.ext.code200Pure
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startCancelORUpdateCauseActivity
import com.lorraro.providence.ext.startChatHistoryActivity
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.view.MyEditText
import kotlinx.android.synthetic.main.admin_order_list.*

class AdminOnlyAftersaleOrderList : BaseVmActivity<OrderViewModel>() {


    // Created lazily on first use in initViews; the same instance later receives list data in the
    // observer.
    private val orderListController by lazy { OrderListController() }

    // Defaults to true unless the "BOOL" extra says otherwise; it selects both the title and the
    // act value ("1" or "2") sent in onResume.
    var isHistory = true
    // Sent as "uid" in the list request; it is an empty string when the "ID" extra is absent.
    var peerId = ""
    var doid = ""
    // Passed as the third argument to startCancelORUpdateCauseActivity for refunds, where
    // replacement passes "UPDATE_MASTER" in that slot.
    var msgId = ""

    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        // Missing string extras fall back to empty strings, so the request maps built later never
        // receive a null value from these fields.
        isHistory = intent.getBooleanExtra("BOOL", true)
        peerId = intent.getStringExtra("ID") ?: ""
        doid = intent.getStringExtra("DOID") ?: ""
        msgId = intent.getStringExtra("MSG_ID") ?: ""

        // The loading state stays on the refresh layout until the observer calls hideViewLoadSir
        // when a list result arrives.
        showViewLoadSir(smartRefreshLayout)
        orderListController.apply {
            setRefreshLayout(smartRefreshLayout)

            // The type codes map to actions: 0 is a refund carrying msgId, 1 is a teacher
            // replacement carrying "UPDATE_MASTER", 2 is a delay confirmation, and 99 opens a menu
            // built from the order's own OperateMenu; any other code does nothing.
            setAdminCallBack { type, bean ->
                when (type) {
                    0 -> startCancelORUpdateCauseActivity(
                        this@AdminOnlyAftersaleOrderList, bean.DOID ?: "", msgId
                    )

                    1 -> startCancelORUpdateCauseActivity(
                        this@AdminOnlyAftersaleOrderList, bean.DOID ?: "", "UPDATE_MASTER"
                    )

                    //延时
                    2 -> {
                        // Only a click index of 0 (the confirm button) sends the delay request;
                        // the act, type and reason fields are fixed at "0", "4" and "0".
                        CommonDialog().apply {
                            showInActivity(this@AdminOnlyAftersaleOrderList)
                            title("是否延时该订单？")
                            enterText("确定")
                            cancelText("取消")

                            setOnClick { i ->
                                if (i == 0) {
                                    val map = HashMap<String, String>().apply {
                                        put("doid", bean.DOID.toString())
                                        put("act", "0")
                                        put("type", "4")
                                        put("reason", "0")
                                    }
                                    // The result comes back as postOrderAftersaleStatus in
                                    // initObserver, which finishes this screen on success.
                                    vm?.postOrderAftersale(map)
                                }
                            }
                        }
                    }

                    99 -> {
                        // Each menu entry becomes an ItemBean with -1 as its second argument and
                        // the entry's MenuAction as its action; null names and actions become
                        // empty strings, and a null OperateMenu leaves the list empty.
                        val list = ArrayList<ItemBean>()
                        bean.OperateMenu?.forEach {
                            list.add(ItemBean(it.MenuName ?: "", -1).apply {
                                action = it.MenuAction ?: ""
                            })
                        }

                        ItemSelectDialog.getInstance(this@AdminOnlyAftersaleOrderList)?.apply {
                            show()

                            // The dispatch uses the action string rather than the item position,
                            // so the server-supplied menu order does not matter; an unknown action
                            // falls into the empty else branch.
                            setItems(list) { _, itemBean ->
                                when (itemBean.action ?: "") {
                                    //退单
                                    "refund" -> {
                                        // This is the same call as type code 0, reached through
                                        // the menu instead.
                                        startCancelORUpdateCauseActivity(
                                            this@AdminOnlyAftersaleOrderList,
                                            bean.DOID ?: "",
                                            msgId
                                        )
                                    }

                                    //换老师
                                    "replace" -> {
                                        startCancelORUpdateCauseActivity(
                                            this@AdminOnlyAftersaleOrderList,
                                            bean.DOID ?: "",
                                            "UPDATE_MASTER"
                                        )
                                    }

                                    //延时
                                    "delayed" -> {
                                        // This is the same confirmation and request as type code
                                        // 2, with identical fixed fields.
                                        CommonDialog().apply {
                                            showInActivity(this@AdminOnlyAftersaleOrderList)
                                            title("是否延时该订单？")
                                            enterText("确定")
                                            cancelText("取消")

                                            setOnClick { i ->
                                                if (i == 0) {
                                                    val map = HashMap<String, String>().apply {
                                                        put("doid", bean.DOID.toString())
                                                        put("act", "0")
                                                        put("type", "4")
                                                        put("reason", "0")
                                                    }
                                                    vm?.postOrderAftersale(map)
                                                }
                                            }
                                        }
                                    }

                                    //催单
                                    "urge" -> {
                                        // The input field is built in code; its padding is 20dp on
                                        // the left, top and right, and 0 at the bottom.
                                        val editText = MyEditText(this@AdminOnlyAftersaleOrderList)
                                        editText.setHint("填写信息")
                                        editText.textSize = 13F
                                        editText.setTextColor(Color.parseColor("#333333"))
                                        editText.setPadding(20.getDp(), 20.getDp(), 20.getDp(), 0)

                                        val builder = AlertDialog.Builder(this@AdminOnlyAftersaleOrderList)
                                        val dialog: AlertDialog = builder
                                            .setView(editText).setPositiveButton("确定") { dialog, _ ->
                                                // 点击"确定"按钮之后的逻辑代码
                                                KeyboardUtils.hideSoftInput(editText)
                                                val text = editText.text?.toString() ?: ""
                                                // The check runs on trimmed text, so "   " is
                                                // rejected with a toast, while text that passes is
                                                // sent untrimmed in "remark".
                                                if (TextUtils.isEmpty(text.trim().toString())) {
                                                    showShortMsg("请输入信息")
                                                    return@setPositiveButton
                                                }

                                                val map = HashMap<String, String>()
                                                    .apply {
                                                        put("doid", bean.DOID ?: "")
                                                        put("remark", text)
                                                    }
                                                // Urging with a remark and voice urging (act "1")
                                                // share this endpoint; either result shows the same
                                                // success toast through serviceNoticeOnLineBean.
                                                vm?.serviceNoticeOnline(map)
                                            }.setNegativeButton("取消") { dialog, which ->
                                                // 取消按钮的点击事件处理
                                                KeyboardUtils.hideSoftInput(editText)
                                                dialog.dismiss()
                                            }.create()
                                        // Together with the next line, this means back presses and
                                        // outside taps cannot close the dialog; only its two
                                        // buttons can.
                                        dialog.setCancelable(false)
                                        dialog.setCanceledOnTouchOutside(false)
                                        dialog.setOnShowListener {
                                            val window = dialog.window
                                            // Clearing FLAG_NOT_FOCUSABLE and
                                            // FLAG_ALT_FOCUSABLE_IM lets the EditText inside the
                                            // dialog window take focus and receive the soft
                                            // keyboard.
                                            window?.clearFlags(
                                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                                        or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                            )
                                            dialog.window?.setSoftInputMode(
                                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                                        or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                            )
                                            // getButton returns the button only after the dialog
                                            // has been created and shown, which is why the
                                            // recolouring happens inside the show listener.
                                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"))
                                        }
                                        dialog.show()

                                        // The keyboard is requested right after show so the user
                                        // can type the urge message without tapping the field.
                                        KeyboardUtils.showSoftInput(editText)
                                    }

                                    //语音催单
                                    "voiceUrge" -> {
                                        // This branch reuses CommonDialog.instance, whereas the
                                        // delay confirmations each create a new CommonDialog.
                                        val dialog = CommonDialog.instance
                                        dialog.showInActivity(this@AdminOnlyAftersaleOrderList)
                                        dialog.title("是否对老师语音催单？")
                                        dialog.enterText("确定")
                                        dialog.cancelText("取消")

                                        dialog.setOnClick { i ->
                                            if (i == 0) {
                                                val map = HashMap<String, String>().apply {
                                                    put("doid", bean.DOID ?: "")
                                                    put("act", "1")
                                                }
                                                vm?.serviceNoticeOnline(map)
                                            }
                                        }
                                    }

                                    //聊天记录
                                    "chatRecord" -> {
                                        // Opens the chat history for this order's DOID, or for an
                                        // empty string when DOID is null.
                                        this@AdminOnlyAftersaleOrderList.startChatHistoryActivity(
                                            this@AdminOnlyAftersaleOrderList, bean.DOID ?: ""
                                        )
                                    }

                                    else -> {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The controller is bound only after its callback and refresh layout are set, so the
        // models it builds already carry the admin callback.
        recycler_view.setControllerAndBuildModels(orderListController)

        if (isHistory) sTitle("历史订单")
        else sTitle("维权记录")

        orderListController.isAdminAftersale()
    }

    override fun onResume() {
        super.onResume()

        // The map is filled and sent inside apply; for example, BOOL=false sends act "2". Running
        // in onResume means the list reloads after returning from the cause or chat screens.
        HashMap<String, String>().apply {
            put("uid", peerId)
            put("act", if (isHistory) "1" else "2")
            vm?.getAftersaleOrderList(this)
        }
    }

    override fun initObserver() {
        super.initObserver()

        vm?.apply {
            // A single observer serves three results; each field is null-checked on its own, so an
            // emission carrying only one of them runs only that branch.
            liveData?.observe(this@AdminOnlyAftersaleOrderList) {
                it.adminAftersaleOrderList?.apply {
                    // The loading state is hidden whether or not the response code is 200; the
                    // list data is only set on success.
                    hideViewLoadSir()

                    if (code200Pure()) {
                        // The parsed list may be null and is passed to setData unchanged.
                        val bean = convertBean<OrderListBean>()
                        val list = bean?.list
                        orderListController.setData(list)
                    }
                }

                it.postOrderAftersaleStatus?.apply {
                    if (code200Pure()) {
                        showShortMsg("订单延时成功！")
                        // A successful delay closes this screen (with the exit animation flag set
                        // to true), so the list is not refreshed in place.
                        ActivityUtils.finishActivity(this@AdminOnlyAftersaleOrderList, true)
                    }
                }

                it.serviceNoticeOnLineBean?.apply {
                    if (code200Pure()) {
                        showShortMsg("操作成功！")
                    }
                }
            }
        }
    }

    override fun fetchData() {

    }

    override fun getLayoutId(): Int = R.layout.admin_order_list
}
