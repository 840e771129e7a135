/*
 * Shows one store goods item and lets the user pick its specs and quantity, then buy it, add it to
 * the cart, collect it, share it or convert existing orders into it. initViews reads the intent
 * extras, wires the buttons and calls getData. The view model then pushes results into the single
 * liveData observer, which fills the list controller, the cart badge, the notice flipper and the
 * spec panel. Spec cells are single-select per row, and each click runs checkCanSubmit. That
 * method rebuilds specificationArrayList, goodsAmount, the price text and canSubmit. The buy,
 * add-cart and collect handlers all read those four values.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ViewFlipper

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.flexbox.FlexboxLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.entity.StoreGoodsDetailBean
import com.lorraro.providence.epoxy.controller.StoreGoodsController
import com.lorraro.providence.ext.finish2MainActivity
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.goLogin
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startGoodsAllEvaluateActivity
import com.lorraro.providence.ext.startStoreCartActivity
import com.lorraro.providence.ext.startStoreEnterOrderActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import com.lorraro.providence.util.UMEngBurialPoint
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

import java.util.ArrayList
import java.util.HashMap

import kotlin.math.max

/**
 * Keeps the selection state in fields, not in a view model: storeGoodsDetailBean stays null until
 * the first detail response, and canSubmit and the spec lists are only valid after checkCanSubmit
 * has run.
 */
class StoreGoodsDetailActivity : BaseVmActivity<GoodsViewModel>() {

    /**
     * Starts as the "ID" extra and is replaced by goods.sid when a response carries one; every
     * request sends it as "gid", or as an empty string when it is null.
     */
    var gid: String? = null
    /**
     * Written only by checkCanSubmit; it is true when the number of selected cells equals the
     * number of spec rows, and a goods item with no spec rows therefore counts as submittable.
     */
    var canSubmit: Boolean = false
    lateinit var inf: LayoutInflater
    /**
     * Null until the detail response arrives, and notData() makes every button handler return
     * early while it is null.
     */
    private var storeGoodsDetailBean: StoreGoodsDetailBean? = null
    /**
     * Read from the "z2f" extra; when true, the add-cart and cart entries are hidden and the buy
     * button runs the order-conversion branch instead of opening an order.
     */
    var isZ2F = false
    /**
     * Compared against unit price × quantity to decide whether the conversion can go ahead.
     */
    var zanAmount = 0.0
    /**
     * Comma-separated ids, split and sent as a JSON array under "doid" in the conversion request.
     */
    var doidStr = ""
    var isFen = ""
    /** 偏好属性 paid（可能有多个） */
    private var preferAttrPaids: Set<String> = emptySet()
    /** 偏好属性值文案（兜底匹配） */
    private var preferAttrValues: Set<String> = emptySet()
    /**
     * Passed both to the detail request, and only when it is not blank, and to the order screen.
     */
    private var browseSource = ""

    val shareDialog by lazy {
        ShareDialog.getInstance(this)
    }

    override fun createVm(): GoodsViewModel = GoodsViewModel()

    override fun getLayoutId() = R.layout.activity_store_goods_detail

    override fun initViews() {
        // All extras are read before gid and the listeners are set up; missing strings become ""
        // so the later splits and comparisons never see null.
        isZ2F = intent.getBooleanExtra("z2f", false)
        zanAmount = intent.getDoubleExtra("zanAmount", 0.0)
        doidStr = intent.getStringExtra("doidStr") ?: ""
        isFen = intent.getStringExtra("isFen") ?: ""
        browseSource = intent.getStringExtra("browseSource") ?: ""
        // For example, " 12, ,34" gives {"12","34"}: each piece is trimmed and blank pieces are
        // dropped.
        preferAttrPaids = intent.getStringExtra("attrExtra").orEmpty()
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toSet()
        // Splits on the full-width semicolon, the ASCII semicolon and the comma, so "红；L" gives
        // {"红","L"}; these values are matched against attr_value when a paid does not match.
        preferAttrValues = intent.getStringExtra("attrStr").orEmpty()
            .split("；", ";", ",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toSet()
        if (isZ2F) {
            findViewById<MyTextView>(R.id.shopping_add_cart)?.gone()
            findViewById<MyFrameLayout>(R.id.shopping_cart_layout)?.gone()
        }
        gid = intent.getStringExtra("ID")
        // The lists are per-instance lazies, so they are normally empty here; clearing keeps stale
        // entries out of the first checkCanSubmit count.
        if (specificationArrayList.size > 0) {
            specificationArrayList.clear()
            specificationMsgArrayList.clear()
        }
        findViewById<FrameLayout>(R.id.commonRightImage)?.visible()
        findViewById<FrameLayout>(R.id.commonRightCollectImage)?.visible()
        // Runs before any data exists, so the bean is null and the uncollected icon is shown until
        // the response calls bindCollectIcon again.
        bindCollectIcon()
        findViewById<FrameLayout>(R.id.commonRightCollectImage)?.singleClickListener { toggleCollect() }
        findViewById<FrameLayout>(R.id.commonRightImage)?.singleClickListener {
            if (notData()) return@singleClickListener
            shareDialog.show()
            shareDialog.setShareData(
                storeGoodsDetailBean?.ShareTitle,
                storeGoodsDetailBean?.ShareDesc,
                null,
                storeGoodsDetailBean?.ShareURL,
                storeGoodsDetailBean?.ShareIMG
            )
        }
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        showViewLoadSir(refreshLayout)
        inf = LayoutInflater.from(this)

        // Must come after gid has been read from the intent, because getData puts gid into the
        // request.
        getData()

        // The controller reports 0 to open the spec panel and 1 to open the full evaluation list;
        // any other value is ignored.
        controller.setBlockTop {
            when (it) {
                0 -> {
                    showGoodsDetailDialog()
                }
                1 -> {
                    startGoodsAllEvaluateActivity(this, gid)
                }
            }
        }

        findViewById<MyFrameLayout>(R.id.shopping_cart_layout)?.singleClickListener {
            if (notData()) return@singleClickListener
            startStoreCartActivity(this)
        }

        findViewById<MyTextView>(R.id.shopping_cart_now_pay)?.singleClickListener {
            //立即购买 或者 发送给用户
            if (notData()) return@singleClickListener
            if (isZ2F) {
                if (canSubmit) {
                    // Joins the non-empty selected paids with commas, and dropLast removes the
                    // trailing comma; with no usable paids, str stays "" and dropLast leaves it
                    // empty.
                    var gid = gid
                    var number = goodsAmount
                    var str = ""
                    var list = specificationArrayList
                    list.forEachIndexed { index, s ->
                        if (s.isNotEmpty()) {
                            str += s
                            str += ","
                        }
                    }
                    str = str.dropLast(1)
                    // The unit price is parsed back out of the panel text "价格：￥X" written by
                    // fillSpeContent and checkCanSubmit; when the text does not split into exactly
                    // two parts, the spec panel is opened instead.
                    var price = findViewById<MyTextView>(R.id.goods_dialog_price)?.text?.toString()?.split("￥")
                    if (price != null && price.size == 2) {
                        var singlePrice = price[1].toDoubleOrNull() ?: 0.0
                        // A non-numeric quantity counts as 1. Example: unit price 19.9 and
                        // quantity "3" give 59.7; with zanAmount 60 the confirm dialog shows, and
                        // with 50 the info dialog lists both totals.
                        var allMoney = singlePrice * (number.toDoubleOrNull() ?: 1.0)
                        if (zanAmount >= allMoney) {
                            CommonDialog.instance.apply {
                                showInActivity(this@StoreGoodsDetailActivity)
                                cancelText("取消")
                                enterText("确定")
                                title("转成功后，将原订单分成自动扣除并生成饰品订单，仅抵扣饰品金额，若有剩余金额依然按原订单分成（原订单会取消，原评价也会消失）")
                            }.setOnClick {
                                // Only a click result of 0 sends the request, and the outcome
                                // comes back through z2fStatus in initObserver.
                                if (it == 0) {
                                    val map = hashMapOf<String, String>()
                                    var jsonStr = GsonUtils.toJson(doidStr.split(","))
                                    map["doid"] = jsonStr
                                    map["goodId"] = gid ?: ""
                                    map["attrId"] = str
                                    map["numbers"] = number
                                    vm?.z2fPost(map)
                                }
                            }
                        }else{
                            // cancleGone leaves a single acknowledge button, and its click handler
                            // does nothing beyond closing the dialog.
                            CommonDialog.instance.apply {
                                showInActivity(this@StoreGoodsDetailActivity)
                                cancelText("取消")
                                cancleGone()
                                enterText("知道了")
                                title("选择的订单总金额小于当前饰品价格 \n选中订单总额：$zanAmount" + "元 \n当前饰品价格：" + "$singlePrice"+"元 数量(${number}) \n总价：${allMoney}元")
                            }.setOnClick {
                            }
                        }
                    }else{
                        showGoodsDetailDialog()
                    }
                }else{
                    showGoodsDetailDialog()
                }
            } else {
                if (canSubmit) {
                    hideGoodsDetailDialog()
                    // The extra is compared as the string "true"; in that mode the goods JSON goes
                    // back to the calling screen as the activity result, and no order screen
                    // opens.
                    val sendGoods = intent.getStringExtra("sendGoods") ?: "false"
                    val map = createParamsEnterOrderMap()
                    if (sendGoods == "true") {
                        val intent = Intent()
                        intent.putExtra("goods", map["goods"])
                        setResult(Activity.RESULT_OK, intent)
                        ActivityUtils.finishActivity(this, true)
                    } else{
                        startStoreEnterOrderActivity(this, map, isFen, browseSource)
                    }
                } else {
                    showGoodsDetailDialog()
                }
            }
        }

        findViewById<MyTextView>(R.id.shopping_add_cart)?.singleClickListener {
            //加入购物车
            if (notData()) return@singleClickListener
            // Adding to the cart needs every spec row chosen; otherwise the click only opens the
            // spec panel.
            if (canSubmit) {
                hideGoodsDetailDialog()
                val map = createParamsAddCartMap()
                vm?.addGoods2Cart(map)
            } else {
                showGoodsDetailDialog()
            }
        }

        findViewById<MyFrameLayout>(R.id.dialog_root)?.singleClickListener {
            //点击蒙版
            hideGoodsDetailDialog()
        }

        findViewById<MyImageView>(R.id.dialog_close)?.singleClickListener {
            //点击关闭
            hideGoodsDetailDialog()
        }

        // Reads the count from the label, not from goodsAmount; unreadable text counts as 0 and
        // becomes 1.
        findViewById<MyImageView>(R.id.btn_add)?.singleClickListener(100) {
            //商品选择器添加
            var goodsAmount =
                findViewById<MyTextView>(R.id.btn_num)?.text?.toString()?.toIntOrNull() ?: 0
            goodsAmount += 1
            findViewById<MyTextView>(R.id.btn_num)?.text = "$goodsAmount"
            // goodsAmount is copied from the label only when every spec is selected, so the stored
            // quantity can lag behind the label until the selection is complete.
            checkCanSubmit()
        }

        findViewById<MyTextView>(R.id.btn_num)?.singleClickListener {
            val dialogEdit = MyEditText(this)
            dialogEdit.hint = "请输入购买数量"
            dialogEdit.textSize = 13f
            dialogEdit.inputType = EditorInfo.TYPE_CLASS_NUMBER
            dialogEdit.setTextColor(Color.parseColor("#333333"))
            dialogEdit.setPadding(getDp(20), getDp(20), getDp(20), 0)
            AlertDialog.Builder(this).setView(dialogEdit)
                .setPositiveButton("确定") { dialogInterface: DialogInterface, _: Int ->
                    var goodsAmount = dialogEdit.text?.toString()?.toIntOrNull() ?: 0
                    if (goodsAmount == 0) {
                        showShortMsg("请输入正确的数量")
                        return@setPositiveButton
                    }
                    findViewById<MyTextView>(R.id.btn_num)?.text = "$goodsAmount"
                    checkCanSubmit()
                    KeyboardUtils.hideSoftInput(dialogEdit)
                }.setNegativeButton("取消") { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                }.create().apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    setOnShowListener {
                        // These flags are cleared after the dialog shows so that its EditText can
                        // take focus and receive the soft keyboard.
                        window?.clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        )
                        window?.setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        )
                        getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"))
                    }
                    show()
                }
            // The keyboard is requested 500 ms later, once the dialog window exists and can take
            // input.
            ThreadUtils.runOnUiThreadDelayed({
                KeyboardUtils.showSoftInput(dialogEdit)
            }, 500)
        }

        findViewById<MyImageView>(R.id.btn_sub)?.singleClickListener(100) {
            //商品选择器减少
            var goodsAmount =
                findViewById<MyTextView>(R.id.btn_num)?.text?.toString()?.toIntOrNull() ?: 0
            goodsAmount -= 1
            // Keeps the quantity at least 1; for example, "1" or unreadable text both end up as 1.
            if (goodsAmount <= 0) goodsAmount = 1
            findViewById<MyTextView>(R.id.btn_num)?.text = "$goodsAmount"
            checkCanSubmit()
        }

        findViewById<MyImageView>(R.id.close_alert)?.singleClickListener {
            //关闭公告
            findViewById<MyFrameLayout>(R.id.alert_layout)?.gone()
        }
    }

    /** 成功立即购买参数 */
    var goodsAmount = "1"

    /** 成功立即购买参数 */
    val specificationArrayList: ArrayList<String> by lazy { arrayListOf<String>() }

    /** 规格信息 */
    val specificationMsgArrayList: ArrayList<String> by lazy { arrayListOf<String>() }

    val controller by lazy { StoreGoodsController() }

    /**
     * attrs is a JSON array of paids such as ["12","34"], and number and gid are plain strings.
     */
    private fun createParamsAddCartMap(): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        map["attrs"] = GsonUtils.toJson(specificationArrayList)
        map["number"] = goodsAmount
        map["gid"] = gid ?: ""
        return map
    }

    /**
     * Wraps a single goods entry in a list and serializes it, so "goods" carries JSON like
     * [{"attrs":["12"],"attrsMsg":["红"],"number":"2","gid":"88","type":"1"}], with key order not
     * fixed.
     */
    private fun createParamsEnterOrderMap(): HashMap<String, String> {
        val map1 = hashMapOf<String, Any>()
        map1["attrs"] = specificationArrayList
        map1["attrsMsg"] = specificationMsgArrayList
        map1["number"] = goodsAmount
        map1["gid"] = gid ?: ""
        map1["type"] = "1"
        val list = arrayListOf<HashMap<String, Any>>()
        list.add(map1)
        val map4 = hashMapOf<String, String>()
        val goods = GsonUtils.toJson(list)
        map4["goods"] = goods
        return map4
    }

    /**
     * The spec panel is an overlay inside the layout, not a dialog; its visibility is the only
     * open/closed state, and goodsDialogIsShowing reads it back.
     */
    private fun showGoodsDetailDialog() {
        findViewById<MyFrameLayout>(R.id.dialog_root)?.visible()
    }

    private fun hideGoodsDetailDialog() {
        findViewById<MyFrameLayout>(R.id.dialog_root)?.gone()
    }

    private fun goodsDialogIsShowing() = findViewById<MyFrameLayout>(R.id.dialog_root)?.isVisible == true

    override fun initObserver() {
        super.initObserver()
        // Each field of the emitted object is checked on its own, so one emission can trigger
        // several of the branches below.
        vm?.liveData?.observe(this) {
            it.orderSend?.let { _ ->
                showShortMsg("发送成功！")
                finish2MainActivity()
            }
            it.z2fStatus?.let { bean ->
                if (bean.popup_msg == 1) {
                    CommonDialog.instance.apply {
                        showInActivity(this@StoreGoodsDetailActivity)
                        titleTop("是否给用户发送")
                        title(bean.popup_msg_warn!!)
                        enterText("确认发送")
                        cancelText("暂不发送")
                    }.setOnClick {
                        if (it == 0) {
                            val map = hashMapOf<String, String>()
                            map["type"] = "${bean.popup_msg_type}"
                            map["to_uid"] = "${bean.popup_msg_uid}"
                            vm?.orderSend(map)
                        }
                    }
                } else {
                    showShortMsg("转换成功！")
                    finish2MainActivity()
                }
            }
            it.storeGoodsDetailBean?.also { bean ->
                storeGoodsDetailBean = bean
                bean.goods?.let { goods ->
                    gid = goods.sid ?: gid
                }
                hideViewLoadSir()
                controller.setData(bean)
                setCartNum(bean.cartnumber)
                // Builds the spec rows only on the first response, because fillSpeContent skips
                // building when the row container already has children.
                fillSpeContent(bean)
                bindCollectIcon()
                // Notices are shown only while the user has not closed the alert bar and the
                // response has a notice list.
                if (findViewById<MyFrameLayout>(R.id.alert_layout).isVisible &&
                    bean.notice != null
                ) {
                    // Children in the flipper mean an earlier response already filled it;
                    // return@observe leaves the whole lambda, so goodsCartNumBean is not handled
                    // in that same emission.
                    if (findViewById<ViewFlipper>(R.id.alert_view_flipper).childCount > 0){
                        return@observe
                    }
                    if (bean.notice?.size == 0) {
                        findViewById<MyFrameLayout>(R.id.alert_layout)?.gone()
                    } else {
                        bean.notice?.forEach { bean ->

                            bean?.let {
                                // Each non-null notice becomes a single-line, ellipsized text row,
                                // and tapping it opens its Url, or "" when that is null.
                                val cTextView = MyTextView(this)
                                cTextView.text = bean.Title
                                findViewById<ViewFlipper>(R.id.alert_view_flipper).addView(cTextView)
                                cTextView.layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )
                                cTextView.gravity = Gravity.CENTER_VERTICAL
                                cTextView.textSize = 12f
                                cTextView.setTextColor(Color.parseColor("#538EFD"))
                                cTextView.isSingleLine = true
                                cTextView.setLines(1)
                                cTextView.ellipsize = TextUtils.TruncateAt.END
                                cTextView.singleClickListener {
                                    startWebViewActivity(this, bean.Url ?: "")
                                }
                            }
                        }

                        // Null entries can leave the flipper empty, in which case the bar is
                        // hidden; with two or more rows it flips every 3000 ms, and a single row
                        // stays still.
                        if ((findViewById<ViewFlipper>(R.id.alert_view_flipper)?.childCount ?: 0) == 0) {
                            findViewById<MyFrameLayout>(R.id.alert_layout)?.gone()
                        } else if (findViewById<ViewFlipper>(R.id.alert_view_flipper).childCount > 1) {
                            if (!findViewById<ViewFlipper>(R.id.alert_view_flipper).isFlipping) {
                                findViewById<ViewFlipper>(R.id.alert_view_flipper).flipInterval = 3000
                                findViewById<ViewFlipper>(R.id.alert_view_flipper).startFlipping()
                            }
                        }
                    }
                } else {
                    findViewById<MyFrameLayout>(R.id.alert_layout)?.gone()
                }
            }
            it.goodsCartNumBean?.let { bean ->
                showShortMsg("加入购物车成功！")
                setCartNum(bean.cartnumber)
            }
        }
    }

    /**
     * Loads the goods thumbnail, sets the base price only while the price text is still empty so
     * that a computed spec price is not overwritten, and resets the attribute prompt on every
     * call.
     */
    private fun fillSpeContent(goodsBean: StoreGoodsDetailBean?) {
        goodsBean?.apply {
            findViewById<MyImageView>(R.id.thumb_img)?.loadNormal(goods?.thumb?.fullImageUrl())
            val oldPrice = findViewById<MyTextView>(R.id.goods_dialog_price)?.text?.toString()
            if (oldPrice == "") {
                findViewById<MyTextView>(R.id.goods_dialog_price)?.text = "价格：￥${goods?.price}"
            }
            findViewById<MyTextView>(R.id.goods_dialog_attr)?.text = "请选择商品属性"
            // Rows are built only into an empty container, which keeps repeated detail responses
            // from duplicating the spec cells.
            if (findViewById<MyLinearLayout>(R.id.dialog_spe_root_view) != null &&
                findViewById<MyLinearLayout>(R.id.dialog_spe_root_view).childCount == 0
            ) {
                //创建属性集合
                multiple_attr?.forEach { bean1 ->
                    //创建模板
                    val view = inf.inflate(
                        R.layout.item_goods_spe_root_cell,
                        findViewById<MyLinearLayout>(R.id.dialog_spe_root_view),
                        false
                    )
                    findViewById<MyLinearLayout>(R.id.dialog_spe_root_view).addView(view)
                    var speNameTv = view?.findViewById<MyTextView>(R.id.spe_name)
                    var speFlexBox = view?.findViewById<FlexboxLayout>(R.id.spe_flex_box)
                    speNameTv?.text = bean1.attr_name.toString()
                    //创建集合
                    bean1.data?.forEach { bean2 ->
                        val cellView =
                            inf.inflate(R.layout.item_goods_spe_cell, speFlexBox, false)
                        // A cell layout that is not a MyTextView is never added, so it can never
                        // be selected and is never counted.
                        val cellTv = cellView as? MyTextView
                        if (cellTv != null && speFlexBox != null) {
                            speFlexBox.addView(cellTv)
                        }
                        cellTv?.text = bean2.attr_value.toString()
                        // The data bean is stored in the tag; checkCanSubmit and
                        // applyPreferSpecSelection read paid, attr_value and attr_price from it.
                        cellTv?.tag = bean2
                        cellTv?.singleClickListener {
                            // Deselects every cell in the same row first, which keeps the
                            // selection at one cell per row.
                            speFlexBox?.let {
                                val count = speFlexBox.childCount
                                if (count > 0) {
                                    for (index in 0 until count) {
                                        speFlexBox.getChildAt(index).isSelected = false
                                    }
                                }
                            }
                            cellTv.isSelected = true
                            // Switches the thumbnail to the spec's own image when it has one, and
                            // otherwise back to the goods thumbnail.
                            if (TextUtils.isEmpty(bean2.attr_img)) {
                                findViewById<MyImageView>(R.id.thumb_img)?.loadNormal(goods?.thumb?.fullImageUrl())
                            } else {
                                findViewById<MyImageView>(R.id.thumb_img)?.loadNormal(bean2.attr_img?.fullImageUrl())
                            }
                            checkCanSubmit()
                        }
                    }
                }
                // 若有偏好属性，自动选中
                applyPreferSpecSelection()
                // Runs even when nothing was clicked, so canSubmit and the prompt reflect the
                // result; for example, a goods item with no spec rows becomes submittable at once.
                checkCanSubmit()
            }
        }
    }

    /**
     * 根据 intent 传入的偏好属性，默认选中商品详情里的对应规格。
     * 找不到对应规格则保持默认行为（不选中），由用户手动选择。
     */
    private fun applyPreferSpecSelection() {
        // A cell matches when its paid or its attr_value appears in either preference set; when
        // several cells in a row match, the last one wins, because the loop keeps scanning.
        val root = findViewById<MyLinearLayout>(R.id.dialog_spe_root_view) ?: return
        val prefer = preferAttrPaids + preferAttrValues
        for (i in 0 until root.childCount) {
            val oneLine = root.getChildAt(i)
            val specFlexBox = oneLine.findViewById<FlexboxLayout>(R.id.spe_flex_box) ?: continue
            var hit: View? = null
            for (j in 0 until specFlexBox.childCount) {
                val attrView = specFlexBox.getChildAt(j)
                val tagData = attrView.tag as? StoreGoodsDetailBean.GoodsDataBean ?: continue
                // performClick runs the cell's own listener, so the row is made single-select, the
                // image is switched and checkCanSubmit runs just as for a user tap.
                if (prefer.contains(tagData.paid) || prefer.contains(tagData.attr_value)) {
                    hit = attrView
                }
            }
            if (hit != null) {
                // 走 performClick，触发正常选中逻辑（含规格图切换）
                hit.performClick()
            } else if (preferAttrPaids.isEmpty() && preferAttrValues.isEmpty() && specFlexBox.childCount == 1) {
                // 无偏好且该维度只有一个选项时默认选中
                specFlexBox.getChildAt(0)?.performClick()
            }
        }
    }

    /**
     * Rebuilds the selection from the view tree, not from stored state. The price is the base
     * price plus every selected attr_price, with unparsable values counting as 0. Example: base
     * "100" with attr_price "20" and "5" shows "价格：￥125.0". canSubmit becomes true only when the
     * selected count matches the row count.
     */
    internal fun checkCanSubmit() {
        specificationArrayList.clear()
        specificationMsgArrayList.clear()
        val specCount = findViewById<MyLinearLayout>(R.id.dialog_spe_root_view)?.childCount ?: 0
        var price = storeGoodsDetailBean?.goods?.price?.toDoubleOrNull() ?: 0.0
        var priceString = ""
        var speSelectString = ""
        var cutPrice = -100000000.0
        findViewById<MyLinearLayout>(R.id.dialog_spe_root_view)?.let { ttt ->
            val count = ttt.childCount
            if (count > 0) {
                for (index in 0 until count) {
                    val lineView = ttt.getChildAt(index)
                    val speFlexBox = lineView.findViewById<FlexboxLayout>(R.id.spe_flex_box)
                    speFlexBox?.let { ffff ->
                        val cCount = ffff.childCount
                        if (cCount > 0) {
                            for (cIndex in 0 until cCount) {
                                val tView = ffff.getChildAt(cIndex)
                                if (tView.isSelected) {
                                    val bean = (tView.tag as? StoreGoodsDetailBean.GoodsDataBean)
                                    bean?.apply {
                                        specificationArrayList.add(paid ?: "")
                                        specificationMsgArrayList.add(attr_value ?: "")
                                        val value = attr_price?.toDoubleOrNull() ?: 0.0
                                        LogUtils.e("value:", value.toString())
                                        if (value != 0.0) {
                                            cutPrice = max(cutPrice, value)
                                        }
                                        price += value
                                    }
                                    if (tView is MyTextView) {
                                        // Collects the labels of the selected cells, each followed
                                        // by ";", for the "已选择" summary line.
                                        speSelectString += tView.text?.toString() + ";"
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (specificationArrayList.size == specCount) {
            canSubmit = true
            findViewById<MyTextView>(R.id.shopping_add_cart)?.alpha = 1f
            findViewById<MyTextView>(R.id.shopping_cart_now_pay)?.alpha = 1f
            // Only here is the quantity label copied into goodsAmount, and it falls back to "1"
            // when the label is missing.
            goodsAmount = findViewById<MyTextView>(R.id.btn_num)?.text?.toString() ?: "1"
            priceString = "已选择：$speSelectString" + "x" + "$goodsAmount"
            findViewById<MyTextView>(R.id.goods_dialog_attr)?.text = priceString
            findViewById<MyTextView>(R.id.goods_dialog_price)?.text = "价格：￥" + price
            // The summary is also pushed to the controller, so the list can show the current
            // selection.
            controller.setSpeStr(priceString)
        } else {
            // The buttons stay clickable at 0.8 alpha, and their handlers open the spec panel
            // while canSubmit is false.
            canSubmit = false
            findViewById<MyTextView>(R.id.shopping_add_cart)?.alpha = .8f
            findViewById<MyTextView>(R.id.shopping_cart_now_pay)?.alpha = .8f
        }


    }

    private fun notData(): Boolean {
        return storeGoodsDetailBean == null
    }

    /**
     * browseSource is added only when it is not blank, and the response comes back through
     * storeGoodsDetailBean in initObserver.
     */
    private fun getData() {
        val parameter = hashMapOf<String, String>()
        parameter["gid"] = gid ?: ""
        // browseSource 非空时透传给后端
        browseSource.takeIf { it.isNotBlank() }?.let { parameter["browseSource"] = it }
        vm?.getStoreGoodsDetail(parameter)
    }

    /**
     * Left empty, because initViews starts the load through getData.
     */
    override fun fetchData() {
    }

    override fun needUseSoftInput(): Boolean = true

    override fun onCreateV(savedInstanceState: Bundle?) {
        // In send-goods mode the buy button is relabelled, and the buy handler returns the goods
        // JSON to the caller.
        val sendGoods = intent.getStringExtra("sendGoods") ?: "false"
        if (sendGoods == "true") {
            findViewById<MyTextView>(R.id.shopping_cart_now_pay).text = "确认发送"
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("商品详情")
    }

    private fun bindCollectIcon() {
        // IsCollected == 1 selects the filled icon; any other value, or a missing bean, selects
        // the empty one.
        val collected = storeGoodsDetailBean?.IsCollected == 1
        findViewById<MyImageView>(R.id.common_collect_image)?.setImageResource(
            if (collected) R.mipmap.sy_gs_sc2 else R.mipmap.sy_gs_sc1
        )
    }

    /** 本商品是否存在可选规格（有多规格属性则属于此逻辑分支） */
    private fun hasGoodsAttr(): Boolean {
        val bean = storeGoodsDetailBean ?: return false
        // True only when multiple_attr has at least one group.
        return !bean.multiple_attr.isNullOrEmpty()
    }

    /**
     * Checks run in order: no data, then not logged in (go to login), then collecting without a
     * complete spec selection. That last case shows a hint if the panel is open and opens the
     * panel otherwise. Removing a collect is never blocked by the spec selection.
     */
    private fun toggleCollect() {
        if (notData()) return
        if (!isLogin()) {
            goLogin(this)
            return
        }
        val bean = storeGoodsDetailBean ?: return
        val current = bean.IsCollected == 1
        if (!current && hasGoodsAttr() && !canSubmit) {
            if (goodsDialogIsShowing()) {
                showShortMsg("请选择商品规格")
            } else {
                showGoodsDetailDialog()
            }
            return
        }
        val next = !current
        // The flag and icon are flipped before the request is sent, and nothing shown here resets
        // them if the request fails.
        bean.IsCollected = if (next) 1 else 0
        bindCollectIcon()
        val params = hashMapOf(
            "act" to if (current) "1" else "0",
            "type" to "7",
            "did" to (gid ?: bean.goods?.sid.orEmpty())
        )
        if (next) {
            // Only a new collect sends extra: the non-empty selected paids joined by commas, such
            // as "12,34".
            val attrExtra = specificationArrayList.filter { it.isNotEmpty() }.joinToString(",")
            params["extra"] = attrExtra
        }
        vm?.postUserCollect(params)
        showShortMsg(if (next) "收藏成功" else "已取消收藏")
        if (next && goodsDialogIsShowing()) {
            hideGoodsDetailDialog()
        }
    }

    private fun setCartNum(cartNum: String? = null) {
        // The badge is hidden for a null count, an empty count or "0"; any other text is shown as
        // given.
        if (!cartNum.isNullOrEmpty() && cartNum != "0") {
            findViewById<MyTextView>(R.id.shopping_cart_tv)?.visible()
            findViewById<MyTextView>(R.id.shopping_cart_tv)?.text = cartNum ?: "0"
        } else {
            findViewById<MyTextView>(R.id.shopping_cart_tv)?.gone()
        }
    }

    override fun onDestroy() {
        // 页面销毁时清空支付来源渠道
        MyConstants.GOODS_PAY_SOURCE_CHANNEL = ""
        UMEngBurialPoint.track(this, "饰品详情页", "Um_Event_PageView")
        super.onDestroy()
    }
}
