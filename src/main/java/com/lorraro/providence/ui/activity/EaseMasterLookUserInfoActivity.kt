/*
 * Shows a master's view of the user behind the order id passed in the "DOID" intent extra, and
 * lets the master add or edit an order remark and a display remark name. initViews reads the id,
 * finishes early when IS_USER is true, requests the details through MessageViewModel and wires the
 * buttons. initObserver fills the screen whenever lookUserInfoBean arrives, and rebuilds the tag
 * chips and history rows. A successful remark post through OrderViewModel requests the same
 * details again, so the screen redraws from fresh data. The latest bean is kept in allBean for the
 * click handlers, and map holds each history row's expanded state.
 */
package com.lorraro.providence.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.MasterChangeUserRemarkNameDialog
import com.lorraro.providence.entity.LookUserInfoBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.startChatHistoryActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

class EaseMasterLookUserInfoActivity : BaseVmActivity<MessageViewModel>() {
    override fun createVm(): MessageViewModel = MessageViewModel()
    override fun getLayoutId(): Int = R.layout.activity_ease_master_look_userinfo
    /**
     * Set in initViews and used only by createHistoryList, which does nothing until allBean has
     * been filled by the observer.
     */
    private lateinit var inf: LayoutInflater
    /**
     * Stays null until the first details response arrives, and the button handlers return early
     * while it is null.
     */
    private var allBean: LookUserInfoBean? = null
    /**
     * Maps a history row's index to whether that row is expanded; every rebuild resets each
     * current index to false.
     */
    private val map = HashMap<Int, Boolean>()
    /**
     * Falls back to an empty string when the extra is missing, and is sent with every details and
     * remark request.
     */
    private var doid = ""
    /**
     * Separate from vm and used only for posting remarks; the observer in initObserver is the
     * first thing to access it.
     */
    private val orderViewModel: OrderViewModel by lazy { OrderViewModel() }
    override fun initViews() {
        inf = LayoutInflater.from(this@EaseMasterLookUserInfoActivity)
        doid = intent.getStringExtra("DOID") ?: ""
        // Returning here skips the details request and all listener setup, because the activity is
        // already finishing.
        if (IS_USER) {
            ActivityUtils.finishActivity(this, true)
            return
        }
        // The safe call means no request is made if vm is null, and the loading view shown below
        // would then stay up.
        vm?.masterLookUserInfo(HashMap<String, String>().apply {
            put("doid", doid)
        })
        sTitle("用户详情")
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // The loading state is cleared in the liveData observer through hideViewLoadSir, once a
        // bean arrives.
        showViewLoadSir(refreshLayout)
        findViewById<MyTextView>(R.id.btn_enter).singleClickListener {
            ActivityUtils.finishActivity(this, true)
        }
        // Does nothing until a bean with a non-empty UID has loaded.
        findViewById<MyTextView>(R.id.btn_history).singleClickListener {
            val uid = allBean?.UID
            if (uid.isNullOrEmpty()) {
                return@singleClickListener
            }
            startChatHistoryActivity(this, "", "allChat", uid)
        }
        // Opens only the first paipan entry's url; a missing bean or an empty list makes the tap a
        // no-op.
        findViewById<MyTextView>(R.id.btn_deduce).singleClickListener {
            allBean ?: return@singleClickListener
            val paipan = allBean?.paipan ?: listOf()
            if (paipan.isEmpty()) {
                return@singleClickListener
            }
            startWebViewActivity(this, paipan[0].url)
        }
        // Switches the remark area into edit mode and prefills the editor with the remark text
        // currently shown.
        findViewById<TextView>(R.id.btnChangeRemark).setOnClickListener {
            findViewById<TextView>(R.id.btnChangeRemark).gone()
            findViewById<MyLinearLayout>(R.id.remarkHistoryLayout).gone()
            findViewById<MyLinearLayout>(R.id.addOrEditRemarkLayout).visible()
            findViewById<MyEditText>(R.id.edRemarkContent).setText(findViewById<TextView>(R.id.remarkHistoryContent).text)
        }
        // Reverses the edit-mode switch without clearing what was typed into the editor.
        findViewById<TextView>(R.id.cancelChangeRemark).setOnClickListener {
            findViewById<TextView>(R.id.btnChangeRemark).visible()
            findViewById<MyLinearLayout>(R.id.remarkHistoryLayout).visible()
            findViewById<MyLinearLayout>(R.id.addOrEditRemarkLayout).gone()
        }

        // The emptiness check trims the input, but the text that is posted is the untrimmed editor
        // content.
        findViewById<TextView>(R.id.confirmRemark).setOnClickListener {
            val remarkContentLength =
                findViewById<MyEditText>(R.id.edRemarkContent).text.toString().trim().length
            if (remarkContentLength == 0) {
                ToastUtils.showLong("请输入您想备注的内容")
                return@setOnClickListener
            }
            orderViewModel.postOrderReport(HashMap<String, String>().apply {
                put("doid", doid)
                put("content", findViewById<MyEditText>(R.id.edRemarkContent).text.toString())
                // rid is added only when the loaded report already has one; the result toast uses
                // the same RID test to choose between its add and edit wording.
                if (!allBean?.orderReport?.RID.isNullOrEmpty()) {
                    put("rid", allBean?.orderReport?.RID ?: "")
                }
            })
        }

        // The dialog is seeded with the name shown in nickName, which is the remark name when one
        // exists, and its callback posts the new name with the same doid and rid rules as the
        // remark.
        findViewById<TextView>(R.id.changeRemarkName).singleClickListener {
            MasterChangeUserRemarkNameDialog.getInstance(
                this@EaseMasterLookUserInfoActivity, findViewById<MyTextView>(R.id.nickName).text.toString()
            ) {
                orderViewModel.postOrderReport(HashMap<String, String>().apply {
                    put("doid", doid)
                    put("remarkName", it)
                    if (!allBean?.orderReport?.RID.isNullOrEmpty()) {
                        put("rid", allBean?.orderReport?.RID ?: "")
                    }
                })
            }.show()
        }

    }

    /**
     * Safe to call this early, because createHistoryList returns at once while allBean is null.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        createHistoryList()
    }

    override fun fetchData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        super.initObserver()

        vm?.liveData?.observe(this) {
            it.lookUserInfoBean?.let { bean ->
                allBean = bean
                // The bottom action bar is shown only after the loading view is dismissed.
                hideViewLoadSir {
                    findViewById<MyFrameLayout>(R.id.bottom_layout).visible()
                }
                createHistoryList()
                // With no remark name, nickName shows the nickname and nickName2 is hidden;
                // otherwise the remark name is shown first, the nickname below it, and the button
                // label changes to the edit wording.
                if (bean.remarkName.isNullOrEmpty()) {
                    findViewById<MyTextView>(R.id.nickName).text = "${bean.nickName}"
                    findViewById<MyTextView>(R.id.nickName2).gone()
                    findViewById<TextView>(R.id.changeRemarkName).text = "备注"
                } else {
                    findViewById<MyTextView>(R.id.nickName2).text = "${bean.nickName}"
                    findViewById<MyTextView>(R.id.nickName2).visible()
                    findViewById<MyTextView>(R.id.nickName).text = bean.remarkName
                    findViewById<TextView>(R.id.changeRemarkName).text = "修改"
                }
                // String templates render a null field as the text "null".
                findViewById<MyTextView>(R.id.zxdd).text = "${bean.zxOrderNumber}"
                findViewById<MyTextView>(R.id.zscs).text = "${bean.zsOrderNumber}"
                findViewById<MyTextView>(R.id.spdl).text = "${bean.spOrderNumber}"
                findViewById<MyTextView>(R.id.typeName).text = "${bean.userRankName}"
                findViewById<MyTextView>(R.id.tv_sex).text = "${bean.sex}"
                findViewById<MyTextView>(R.id.tv_address).text = "${bean.birth_Address}"
                findViewById<MyTextView>(R.id.tv_birthday).text =
                    "${bean.birthday} ${bean.lunarBirthday}"
                findViewById<MyTextView>(R.id.dpName).text = "服务项目：${bean.productName}"
                findViewById<MyTextView>(R.id.top_content).text = "${bean.content}"
                findViewById<MyImageView>(R.id.user_photo).loadAvatar(bean.photoURL?.fullImageUrl())
                // A missing report gives no tags and empty content, which selects the add-remark
                // layout below.
                val tags = bean.orderReport?.tags ?: listOf()
                val content = bean.orderReport?.content ?: ""
                // With no saved content the editor is shown directly and cancel is hidden, since
                // there is no saved remark to go back to.
                if (content == "") {
                    findViewById<MyLinearLayout>(R.id.addOrEditRemarkLayout).visible()
                    findViewById<TextView>(R.id.cancelChangeRemark).gone()
                    findViewById<MyLinearLayout>(R.id.remarkHistoryLayout).gone()
                    findViewById<TextView>(R.id.btnChangeRemark).gone()
                } else {
                    findViewById<MyLinearLayout>(R.id.addOrEditRemarkLayout).gone()
                    findViewById<MyLinearLayout>(R.id.remarkHistoryLayout).visible()
                    findViewById<TextView>(R.id.btnChangeRemark).visible()
                    findViewById<TextView>(R.id.cancelChangeRemark).visible()
                    findViewById<TextView>(R.id.remarkHistoryContent).text = content
                    // Tags are shown or rebuilt only when saved content exists.
                    if (tags.isEmpty()) {
                        findViewById<FlexboxLayout>(R.id.flex_box_layout).gone()
                    } else {
                        findViewById<FlexboxLayout>(R.id.flex_box_layout).visible()
                        createTag(tags)
                    }

                }
            }
        }
        // On success this reloads the details, which re-runs the observer above. Because the toast
        // checks RID on the bean loaded before the post, the first save of a new remark shows the
        // add wording.
        orderViewModel.liveData.observe(this) {
            it.orderReportSuccess?.let { isAddOrEditOrderReport ->
                if (isAddOrEditOrderReport) {
                    ToastUtils.showLong(if (allBean?.orderReport?.RID.isNullOrEmpty()) "添加成功" else "修改成功")
                    vm?.masterLookUserInfo(HashMap<String, String>().apply {
                        put("doid", doid)
                    })
                } else {
                    ToastUtils.showLong(if (allBean?.orderReport?.RID.isNullOrEmpty()) "添加失败" else "修改失败")
                }
            }
        }

    }

    /**
     * Rebuilds the chip row from scratch, one MyTextView per tag; for example, three tags give
     * exactly three chips, even when chips were already showing.
     */
    private fun createTag(orderReportTags: List<String>) {
        if (findViewById<FlexboxLayout>(R.id.flex_box_layout).childCount > 0) {
            findViewById<FlexboxLayout>(R.id.flex_box_layout).removeAllViews()
        }
        for (tagContent in orderReportTags) {
            val textView = MyTextView(this).apply {
                // The chip is added to the layout first, and its text and style are set inside the
                // same apply block.
                this@EaseMasterLookUserInfoActivity.findViewById<FlexboxLayout>(R.id.flex_box_layout).addView(this)
                text = "$tagContent"
                textSize = 12f
                setTextColor(ActivityCompat.getColor(this@EaseMasterLookUserInfoActivity, R.color.black333))
                setPadding(5.dp, 2.dp, 5.dp, 2.dp)
                setBackgroundResource(R.drawable.round_white)
            }
        }


    }

    /**
     * Rebuilds the history rows from allBean: one inflated item per entry, each with a toggle that
     * shows or hides its evaluation details.
     */
    private fun createHistoryList() {
        allBean ?: return
        // Clearing first stops repeated loads, such as the reload after saving a remark, from
        // stacking duplicate rows.
        if (findViewById<MyLinearLayout>(R.id.history_order_layout).childCount > 0) {
            findViewById<MyLinearLayout>(R.id.history_order_layout).removeAllViews()
        }
        //历史记录
        val historyList = allBean?.historyList ?: listOf()
        if (historyList.isEmpty()) {
            findViewById<MyFrameLayout>(R.id.history_order_title).gone()
            findViewById<MyLinearLayout>(R.id.history_order_layout).gone()
        } else {
            findViewById<MyFrameLayout>(R.id.history_order_title).visible()
            findViewById<MyLinearLayout>(R.id.history_order_layout).visible()
            for (i in historyList.indices) {
                // Inflated with no parent, so after addView the row carries the LinearLayout
                // params the parent creates, which makes the cast below valid.
                val itemView =
                    inf.inflate(R.layout.item_master_look_userinfo, null)
                findViewById<MyLinearLayout>(R.id.history_order_layout).addView(itemView)
                // Every row but the first gets a 15dp top margin; three rows get 0, 15 and 15.
                if (i > 0) {
                    val layoutParams = itemView.layoutParams
                    (layoutParams as LinearLayout.LayoutParams).topMargin = 15.dp
                    itemView.layoutParams = layoutParams
                }
                val lineCutView = itemView.findViewById<View>(R.id.line_cut)
                val userEvaluationLayout = itemView.findViewById<View>(R.id.user_evaluation_layout)
                val masterEvaluationLayout =
                    itemView.findViewById<View>(R.id.master_evaluation_layout)
                val mainLayout = itemView.findViewById<View>(R.id.main_layout)
                val lookMoreIcon = itemView.findViewById<MyImageView>(R.id.look_more_icon)
                val lookMoreLayout = itemView.findViewById<View>(R.id.look_more_layout)

                //用户评估
                val userEvaluationContent = historyList[i].reviewsContent ?: ""
                // An evaluation counts as present only when its text is non-null and non-empty.
                val userEvaluationTf = userEvaluationContent != ""

                //大师评估
                val masterEvaluationContent = historyList[i].reviewsReply ?: ""
                val masterEvaluationTf = masterEvaluationContent != ""

                itemView.findViewById<MyTextView>(com.gaorenhui.vip.R.id.order_num).text =
                    "订单编号：${historyList[i].DOID}"
                itemView.findViewById<MyTextView>(R.id.order_type).text =
                    "${historyList[i].DPName}"
                itemView.findViewById<MyTextView>(R.id.order_createtime).text =
                    "${historyList[i].createTime}"
                itemView.findViewById<MyTextView>(R.id.user_evaluation).text =
                    "${historyList[i].reviewsContent}"
                itemView.findViewById<MyTextView>(R.id.master_evaluation).text =
                    "${historyList[i].reviewsReply}"
                val orderStatus = itemView.findViewById<MyTextView>(R.id.order_status)
                // Statuses "1" and "2" share the same label. Any other non-null value makes the
                // label visible without setting its text here.
                if (historyList[i].status != null) {
                    orderStatus.visible()
                    when (historyList[i].status) {
                        "1" -> {
                            orderStatus.text = "进行中"
                        }
                        "2" -> {
                            orderStatus.text = "进行中"
                        }
                        "3" -> {
                            orderStatus.text = "已完成"
                        }
                    }
                } else {
                    orderStatus.inVisible()
                }
                // The more indicator depends only on the user evaluation, yet a row with only a
                // master reply still expands when tapped.
                if (userEvaluationTf) lookMoreLayout.visible() else lookMoreLayout.inVisible()
                // Each listener captures its own index i and the flags for that row.
                map[i] = false
                // The first tap shows the divider and whichever evaluations have text, and swaps
                // the icon; the next tap hides all three and restores the icon. When both
                // evaluations are empty, a tap still flips the flag and the icon.
                mainLayout.setOnClickListener {
                    if (map[i] == false) {
                        if (userEvaluationTf || masterEvaluationTf) {
                            lineCutView.visible()
                            if (userEvaluationTf) userEvaluationLayout.visible()
                            if (masterEvaluationTf) masterEvaluationLayout.visible()
                        }
                        map[i] = true
                        lookMoreIcon.setImageResource(R.mipmap.lt_yhxq_gd2)
                    } else {
                        lineCutView.gone()

                        userEvaluationLayout.gone()
                        masterEvaluationLayout.gone()
                        map[i] = false
                        lookMoreIcon.setImageResource(R.mipmap.lt_yhxq_gd1)
                    }
                }
            }
        }
    }
}
