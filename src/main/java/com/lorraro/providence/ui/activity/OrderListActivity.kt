/*
 * Shows the order list as tabs, with one OrderListFragment per order status, and switches between
 * them through tab clicks or the INDEX intent extra. arrayFragment and viewList are parallel
 * lists: the same position means the same tab. index and oldIndex track the wanted tab and the
 * shown tab, so createFragment must fill both lists before switchFragment reads them. For masters
 * the screen adds a filter dialog and a z2f mode, in which orders picked in tab 0 are totalled and
 * passed to a goods list. EventBus events and mainViewModel LiveData drive refreshes, deletions,
 * reward dialogs and appointment flows, and search text reaches only tab 0.
 */
package com.lorraro.providence.ui.activity

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.NewCommonDialog
import com.lorraro.providence.dialog.OrderFilterDialog
import com.lorraro.providence.entity.CommonBusBean
import com.lorraro.providence.entity.OrderFilterOptionGroup
import com.lorraro.providence.entity.OrderFilterState
import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.jumpToActivity
import com.lorraro.providence.ext.requestWidth
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startOpenLuckGoodsListActivityZ2F
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.ui.fragment.OrderListFragment
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @des 我的订单
 */
class OrderListActivity : BaseVmActivity<OrderViewModel>() {

    override fun fetchData() {

    }

    /**
     * Set by orderYuyue and read later in the observer, which uses its MUID and DOID to open the
     * chat.
     */
    var orderItemBean: OrderListBean.ListBean? = null


    /**
     * Position in arrayFragment and viewList of the wanted tab; 0 is the all-orders tab behind
     * tv4.
     */
    var index = 0
    /**
     * Kept up to date on each text change; searchMethod and applyOrderFilterRefresh pass it only
     * to the fragment at position 0.
     */
    private var currentInputContent = ""
    /**
     * lazy reads IS_MASTER once on first access and caches it, so isMaster() keeps that first
     * value; other code here reads IS_MASTER directly.
     */
    private val masterFlag by lazy { IS_MASTER }
    /**
     * Holds six fragments for masters and five otherwise, in the same order as viewList.
     */
    private val arrayFragment = ArrayList<OrderListFragment>()
    private val viewList = ArrayList<View>()
    /**
     * While true, onClickListener ignores tab clicks and tvZanReplaceDao does nothing.
     */
    var isZ2F = false
    /**
     * Keys are order ids that end up in the doids string; only entries whose value is true count,
     * and each price is looked up in z2fMapPrice by the same key, with a missing price counting as
     * 0.0.
     */
    var z2fMap = HashMap<String, Boolean>()
    var z2fMapPrice = HashMap<String, Double>()
    var orderFilterOptions: List<OrderFilterOptionGroup>? = null
    var orderFilterState = OrderFilterState()
    /**
     * A null or empty list is ignored, so the last non-empty options stay in use.
     */
    fun updateOrderFilterOptions(options: List<OrderFilterOptionGroup>?) {
        if (!options.isNullOrEmpty()) {
            orderFilterOptions = options
        }
    }

    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }

    fun isMaster(): Boolean {
        return masterFlag
    }

    /**
     * createFragment runs first because switchFragment indexes into the lists it fills.
     */
    override fun initViews() {
        sTitle("订单列表")
        createFragment()

        if (IS_MASTER) {
            findViewById<MyTextView>(R.id.tv1).text = "待回复"
            findViewById<MyTextView>(R.id.tv1).visible()
        } else {
            findViewById<MyTextView>(R.id.tv1).text = "待支付"
            findViewById<MyTextView>(R.id.tv1).gone()
        }
        findViewById<FrameLayout>(R.id.commonBack).singleClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.commonImgRight).singleClickListener {
            findViewById<ImageView>(R.id.commonImgRight).gone()
            findViewById<MyTextView>(R.id.commonTitle).gone()

            findViewById<MyLinearLayout>(R.id.search_bg_top).visible()
        }
        // An INDEX of 4 is sent to the all tab (0); any other value is used as a position as it
        // is.
        index = intent.getIntExtra("INDEX", 0)
        if (index == 4) {
            //去全部tab
            index = 0
        }
        // Indicator width is a fifth of (screen width − 70) px; for example 1080 px gives 202 px.
        findViewById<MyFrameLayout>(R.id.line).requestWidth((getScreenWidth() - 70) / 5)
        switchFragment()
        // Sets viewLoadSir, which isPageRefresh checks; hideRefresh later removes it and shows
        // top_menu.
        showViewLoadSir(findViewById<MyFrameLayout>(R.id.content_container))

        if (isMaster()) {
            findViewById<MyTextView>(R.id.tvSearch).gone()
            findViewById<TextView>(R.id.tvOrderFilter)?.visible()
            findViewById<TextView>(R.id.tvZanReplaceDao)?.visible()

            // The dialog opens with the current options and state; confirming replaces
            // orderFilterState and refreshes every loaded tab.
            findViewById<TextView>(R.id.tvOrderFilter)?.singleClickListener {
                OrderFilterDialog.getInstance(this@OrderListActivity)
                    .setFilterOptions(orderFilterOptions)
                    .setState(orderFilterState)
                    .setOnConfirm { state ->
                        orderFilterState = state
                        applyOrderFilterRefresh()
                    }
                    .show()
            }

            //赞賞替订单
            findViewById<TextView>(R.id.tvZanReplaceDao)?.singleClickListener {
                if (isZ2F) return@singleClickListener

                // The tab click has to happen while isZ2F is still false; onClickListener ignores
                // clicks once it is true, so the switch to tab 0 would be lost.
                findViewById<MyTextView>(R.id.tv4)?.performClick()

                isZ2F = true
                // Only the fragment at position 0 enters z2f mode.
                arrayFragment[0]?.z2f(true)
                findViewById<MyFrameLayout>(R.id.z2f_layout)?.visible()
                findViewById<MyFrameLayout>(R.id.top_menu)?.gone()
                // Clears any earlier selection so the shown total restarts at "0.00元".
                z2fMapPrice?.clear()
                z2fMap?.clear()
                refreshPrice()
            }

            // Leaves z2f mode in the reverse way: restores top_menu and clears the selection and
            // the total.
            findViewById<MyTextView>(R.id.z2f_cancel)?.singleClickListener {
                isZ2F = false
                arrayFragment[0]?.z2f(false)
                findViewById<MyFrameLayout>(R.id.z2f_layout)?.gone()
                findViewById<MyFrameLayout>(R.id.top_menu)?.visible()
                z2fMap.clear()
                z2fMapPrice?.clear()
                refreshPrice()
            }

            // Builds a comma-joined id list and a price sum from the true entries; for example
            // {a=true, b=false, c=true} with prices a=10.0 and c=5.5 gives doids "a,c" and total
            // 15.5.
            findViewById<MyTextView>(R.id.z2f_btn)?.singleClickListener {
                if (z2fMap.isEmpty()) {
                    showShortMsg("请选择赞赏订单")
                } else {
                    Log.e("doiddoiddoid", GsonUtils.toJson(z2fMap))
                    var doids = ""
                    var total = 0.0
                    for (i in z2fMap) {
                        if (i.value == true) {
                            doids += "${i.key},"
                            total += z2fMapPrice[i.key] ?: 0.0
                        }
                    }
                    Log.e("doid", doids)
                    // Removes the trailing comma; when no entry is true, doids stays "".
                    doids = doids.dropLast(1)
                    Log.e("doid", doids)
                    Log.e("doid total", total.toString())

                    CommonDialog.instance.apply {
                        showInActivity(this@OrderListActivity)
                        cancelText("取消")
                        enterText("选择商品")
                        title("已选择${z2fMap.size}个订单，总金额${total}元，请选择需要转的单个商品")
                            .setOnClick {
                                // Only result 0 opens the goods list, passing the summed total and
                                // the id list.
                                if (it == 0) {
                                    this@OrderListActivity.startOpenLuckGoodsListActivityZ2F(
                                        this@OrderListActivity, total, doids
                                    )
                                }
                            }
                    }

                }
            }

            // For masters the search bar is shown at once and the right icon that would reveal it
            // is hidden.
            findViewById<MyLinearLayout>(R.id.search_bg_top)?.visible()
            findViewById<ImageView>(R.id.commonImgRight).gone()
        } else {
            findViewById<MyTextView>(R.id.tvSearch).visible()
        }
        // The cursor stays hidden until the keyboard listener below finds the keyboard open with
        // this field focused.
        findViewById<MyEditText>(R.id.search_et).isCursorVisible = false
        // When the keyboard opens on the search field, temp_view is shown as an overlay whose tap
        // hides the keyboard; when it closes, the overlay and the cursor are hidden again.
        KeyboardUtils.registerSoftInputChangedListener(this@OrderListActivity) { height ->
            if (height > 0) {
                if (findViewById<MyEditText>(R.id.search_et).hasFocus()) {
                    findViewById<View>(R.id.temp_view).visible()
                    findViewById<MyEditText>(R.id.search_et).isCursorVisible = true
                }
            } else {
                findViewById<View>(R.id.temp_view).gone()
                findViewById<MyEditText>(R.id.search_et).isCursorVisible = false
            }
        }
        // Returning false lets the edit text still handle the touch, so it takes focus and opens
        // the keyboard after the tab switch.
        findViewById<MyEditText>(R.id.search_et).setOnTouchListener { _, event ->
            // 点击搜索框时切换到全部tab
            if (event.action == MotionEvent.ACTION_UP) {
                switchToAllTabIfNeeded()
            }
            return@setOnTouchListener false
        }
        findViewById<View>(R.id.temp_view)?.singleClickListener {
            KeyboardUtils.hideSoftInput(this@OrderListActivity)
        }
        // The search action is always consumed, but a search runs only when text has been entered.
        findViewById<MyEditText>(R.id.search_et)?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (currentInputContent != "") {
                    KeyboardUtils.hideSoftInput(this@OrderListActivity)
                    searchMethod()
                }
                true
            } else {
                false
            }
        }
        findViewById<MyEditText>(R.id.search_et)?.textChange {
            currentInputContent = it
        }
        findViewById<MyTextView>(R.id.tvSearch)?.singleClickListener {
            KeyboardUtils.hideSoftInput(this@OrderListActivity)
            // Searches only when temp_view exists and is not visible at this moment; an empty
            // query is still sent here.
            if (findViewById<View>(R.id.temp_view)?.let { it.visibility != View.VISIBLE } == true) {
                searchMethod()
            }
        }
    }

    /**
     * The same LiveData value carries three independent results, and each block acts only on its
     * own non-null field.
     */
    override fun initObserver() {
        super.initObserver()
        mainViewModel.liveData.observe(this@OrderListActivity, Observer {
            it.run {
                it?.apply {
                    this.userRewardLayerList?.apply {
                        // Each reward layer is shown as its own dialog, in list order.
                        layer.forEach {
                            showJLDialog(it)
                        }
                    }
                }
                it?.apply {
                    // After a coupon succeeds, type 0 makes dialogCenterClick jump using the bean
                    // stored when the dialog was clicked.
                    this.getCouponSuccess?.let { success ->
                        dialogCenterClick(clickDialogBean, 0)
                    }
                }
                //预约聊天
                it?.apply {
                    // Result of the appointment request from orderYuyue: masters get a toast and a
                    // refresh of loaded tabs, and users are sent to chat, after which this screen
                    // closes.
                    this.openAppointmentOrder?.let {
                        if (it) {
                            //成功---处理方式
                            if (IS_MASTER) {
                                ToastUtils.showShort("提醒成功")
                                // A tab counts as loaded only if a fragment with its index as tag
                                // exists; tabs never shown are not refreshed.
                                arrayFragment.forEachIndexed { index, item ->
                                    if (supportFragmentManager.findFragmentByTag(index.toString()) != null) {
                                        //该fragment已被加载
                                        if (item.isAdded) {
                                            item.refresh()
                                        }
                                    }
                                }
                            }

                            if (IS_USER) {
                                //跳转聊天
                                startChatActivity(
                                    ActivityUtils.getTopActivity(),
                                    orderItemBean?.MUID,
                                    doid = orderItemBean?.DOID
                                )
                                finish()
                            }

                        }
                    }

                }
            }
        })
    }

    /**
     * A negative answer (sure == false) goes to dialogCenterClick with its default type 1, which
     * requests the coupon.
     */
    private fun showJLDialog(data: UserRewardLayerBean?) {
        data?.apply {
            showDialog(this) { sure, bean ->
                if (!sure) {
                    dialogCenterClick(bean)
                }
            }
        }
    }

    //type 为1时领取优惠券，否则跳转
    private fun dialogCenterClick(bean: UserRewardLayerBean?, type: Int = 1) {
        // Stored so the coupon-success observer can later jump with the same bean.
        clickDialogBean = bean
        if (type == 1) {
            val stringHashMap = HashMap<String, String>()
            // A missing TID or ID is sent as an empty string.
            stringHashMap["tid"] = bean?.TID.orEmpty()
            stringHashMap["id"] = bean?.ID.orEmpty()
            mainViewModel.getUserRewardCoupons(stringHashMap)
        } else {
            jumpToActivity(bean)
        }
    }

    /**
     * Called from onCreateV; the layers come back through mainViewModel.liveData and are shown in
     * initObserver.
     */
    private fun getUserRewardLayer() {
        val stringHashMap = HashMap<String, String>()
        stringHashMap["pageSource"] = "4"
        mainViewModel.getUserRewardLayer(stringHashMap)
    }

    var clickDialogBean: UserRewardLayerBean? = null
    /**
     * A plain instance created on first use; initObserver and the request methods all share it.
     */
    val mainViewModel: MainViewModel by lazy {
        MainViewModel()
    }

    /**
     * Goes through onClickListener, which sets index 0 and switches tabs; this does nothing while
     * isZ2F is true.
     */
    private fun switchToAllTabIfNeeded() {
        if (index != 0) {
            findViewById<MyTextView>(R.id.tv4)?.performClick()
        }
    }

    /**
     * The empty case shows "0.00元", while a sum uses Double.toString, so 15.5 shows as "15.5元" and
     * all-false entries show "0.0元".
     */
    fun refreshPrice() {
        if (z2fMap.isEmpty()) {
            findViewById<MyTextView>(R.id.return_price).text = "0.00元"
        } else {
            var i = 0.0
            for (j in z2fMap) {
                if (j.value == true) {
                    i += z2fMapPrice[j.key] ?: 0.0
                }
            }
            findViewById<MyTextView>(R.id.return_price).text = (i.toString() + "元")
        }
    }

    /**
     * The search text refreshes only the fragment at position 0.
     */
    private fun searchMethod() {
        if (arrayFragment.isNotEmpty()) {
            arrayFragment[0]?.refresh(currentInputContent)
        }
    }

    /**
     * Tab 0 keeps the current search text, and the other loaded tabs refresh with null.
     */
    fun applyOrderFilterRefresh() {
        arrayFragment.forEachIndexed { index, item ->
            if (supportFragmentManager.findFragmentByTag(index.toString()) != null) {
                if (item.isAdded) {
                    item.refresh(if (index == 0) currentInputContent else null)
                }
            }
        }
    }

    override fun needUseSoftInput(): Boolean {
        return isMaster()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // 标记：页面是否需要首次刷新（根据是否存在 ViewLoadSir 判断）
    fun isPageRefresh(): Boolean = viewLoadSir != null

    /**
     * top_menu is made visible only inside the hideViewLoadSir callback.
     */
    fun hideRefresh() {
        hideViewLoadSir {
            // 显示 top_menu 布局
            findViewById<MyFrameLayout>(R.id.top_menu).visible()
        }
    }

    /**
     * 处理沉浸式布局insets，这里只处理导航栏
     */
    override fun onApplyEdgeToEdgeInsets(statusTop: Int, navBottom: Int) {
        // 设置导航栏颜色为白色，深色图标
        window.navigationBarColor = Color.WHITE
        // A light navigation bar means dark icons on the white bar.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = true
        
        // 设置z2f_layout的底部padding（导航栏高度 + 10dp）
        findViewById<MyFrameLayout>(R.id.z2f_layout)?.apply {
            // Bottom padding is the navigation bar height plus 10dp; for example 126 px plus 30 px
            // at density 3 gives 156 px. Padding is set only when it differs, so repeated inset
            // passes cause no new layout.
            val bottomPaddingPx = navBottom + 10.dp
            val currentBottom = paddingBottom
            if (currentBottom != bottomPaddingPx) {
                setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    bottomPaddingPx
                )
            }
        }
    }


    /**
     * Type codes by position: masters get "9","1","2","3","-2","-3" and others get
     * "9","2","3","-2","-3". viewList is filled in the same order (tv4, tv1 for masters, tv2, tv3,
     * tv5, tv6).
     */
    private fun createFragment() {
        LogUtils.eTag("-----")
        if (arrayFragment.size > 0) {
            arrayFragment.clear()
        }
        arrayFragment.add(OrderListFragment.getInstance("9"))
        if (isMaster()) {
            arrayFragment.add(
                OrderListFragment.getInstance(
                    if (IS_MASTER) {
                        "1"
                    } else {
                        "-1"
                    }
                )
            )
        }
        arrayFragment.add(OrderListFragment.getInstance("2"))
        arrayFragment.add(OrderListFragment.getInstance("3"))
        arrayFragment.add(OrderListFragment.getInstance("-2"))
        arrayFragment.add(OrderListFragment.getInstance("-3"))
        viewList.add(findViewById<MyTextView>(R.id.tv4))
        if (isMaster()) {
            viewList.add(findViewById<MyTextView>(R.id.tv1))
        }
        viewList.add(findViewById<MyTextView>(R.id.tv2))
        viewList.add(findViewById<MyTextView>(R.id.tv3))
        viewList.add(findViewById<MyTextView>(R.id.tv5))
        viewList.add(findViewById<MyTextView>(R.id.tv6))
        // tv1 gets the listener even for non-masters; there it is hidden, and a click would fall
        // into the else branch and leave index unchanged.
        findViewById<MyTextView>(R.id.tv1).setOnClickListener(onClickListener)
        findViewById<MyTextView>(R.id.tv2).setOnClickListener(onClickListener)
        findViewById<MyTextView>(R.id.tv3).setOnClickListener(onClickListener)
        findViewById<MyTextView>(R.id.tv4).setOnClickListener(onClickListener)
        findViewById<MyTextView>(R.id.tv5).setOnClickListener(onClickListener)
        findViewById<MyTextView>(R.id.tv6).setOnClickListener(onClickListener)
    }

    /**
     * Maps the clicked view to its viewList position, which shifts by one when tv1 is absent; for
     * example tv5 is 4 for masters and 3 otherwise.
     */
    val onClickListener = View.OnClickListener {
        if (isZ2F) return@OnClickListener
        if (isMaster()) {
            index = when (it) {
                findViewById<MyTextView>(R.id.tv1) -> {
                    1
                }

                findViewById<MyTextView>(R.id.tv2) -> {
                    2
                }

                findViewById<MyTextView>(R.id.tv3) -> {
                    3
                }

                findViewById<MyTextView>(R.id.tv5) -> {
                    4
                }

                findViewById<MyTextView>(R.id.tv6) -> {
                    5
                }

                findViewById<MyTextView>(R.id.tv4) -> {
                    0
                }

                else -> {
                    index
                }
            }
        } else {
            index = when (it) {
                findViewById<MyTextView>(R.id.tv2) -> {
                    1
                }

                findViewById<MyTextView>(R.id.tv3) -> {
                    2
                }

                findViewById<MyTextView>(R.id.tv5) -> {
                    3
                }

                findViewById<MyTextView>(R.id.tv6) -> {
                    4
                }

                findViewById<MyTextView>(R.id.tv4) -> {
                    0
                }

                else -> {
                    index
                }
            }
        }
        switchFragment()

    }

    /**
     * -1 means no tab has been shown yet, so there is nothing to hide or deselect.
     */
    private var oldIndex: Int = -1
    private fun switchFragment() {
        if (oldIndex == index) {
            return
        }
        if (index != oldIndex) {
            // A fragment is added only the first time, tagged with its index; that tag is what the
            // refresh and delete loops check. Later visits only hide the old tab and show the new
            // one.
            if (!arrayFragment[index].isAdded && supportFragmentManager.findFragmentByTag(index.toString()) == null) {
                if (oldIndex != -1) {
                    FragmentUtils.hide(arrayFragment[oldIndex])
                }
                FragmentUtils.add(
                    supportFragmentManager,
                    arrayFragment[index],
                    com.gaorenhui.vip.R.id.content_container,
                    index.toString()
                )
            } else {
                if (oldIndex != -1) {
                    FragmentUtils.hide(arrayFragment[oldIndex])
                }
                FragmentUtils.show(arrayFragment[index])
            }
            // Moves the selected state from the old tab view to the new one.
            viewList[index]?.isSelected = true
            if (oldIndex != -1) {
                viewList[oldIndex]?.isSelected = false
            }
            // Indicator target x: for masters width/6 × index − 10, so 1080 px at index 2 gives
            // 350; otherwise width/5 × index, so 432. The move is animated from the current
            // position over 100 ms.
            val toX = if (isMaster()) {
                getScreenWidth() / 6f * index - 10
            } else {
                getScreenWidth() / 5f * index
            }
            ObjectAnimator.ofFloat(
                findViewById<MyFrameLayout>(R.id.line),
                "translationX",
                findViewById<MyFrameLayout>(R.id.line).translationX,
                toX
            ).apply {
                duration = 100
            }.start()
        }
        oldIndex = index
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Requests the reward layers when the screen is created.
        getUserRewardLayer()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_list
    }

    override fun openEventBus(): Boolean {
        return true
    }

    /**
     * Masters send the reminder at once; users must first confirm in a dialog that cannot be
     * cancelled. Either request's result is handled in initObserver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderYuyue(commonBean: OrderListBean.ListBean) {
        orderItemBean = commonBean
        if (IS_MASTER) {
            val stringHashMap = HashMap<String, String>()

            stringHashMap["doid"] = commonBean.DOID.toString()
            mainViewModel.appointmentOrderReminder(stringHashMap)
        } else {
            NewCommonDialog.getInstance().apply {
                showInActivity(this@OrderListActivity)
                enterBackground(R.drawable.shape_login_btn_bg)
                titleTop("确认提醒")
                    .title("确认要开启预约咨询服务吗？")
                    .enterText("确认")
                    .cancelText("取消")
                    .cancelable(false)
                setOnClick { shouDialg ->
                    if (shouDialg == 0) {
                        val stringHashMap = HashMap<String, String>()
                        stringHashMap["doid"] = commonBean.DOID.toString()
                        this@OrderListActivity.mainViewModel.openAppointmentOrder(stringHashMap)
                    }
                }
            }
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun commonBeanGet(commonBean: CommonBusBean) {
        // Events that arrive after the activity is no longer alive are dropped.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (arrayFragment.size != 0) {
            //找到对应的fragment
            try {
                // Only the "ORDER_LIST_REFRESH" type refreshes the loaded tabs, and any exception
                // in the loop is swallowed.
                if (commonBean.type == "ORDER_LIST_REFRESH") {

                    arrayFragment.forEachIndexed { index, item ->
                        if (supportFragmentManager.findFragmentByTag(index.toString()) != null) {
                            //该fragment已被加载
                            if (item.isAdded) {
                                item.refresh()
                            }
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    //删除订单
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun deleteOrderItem(deleteBean: OrderViewModel.DeleteBean) {
        // Sticky, so a delete posted before registration is still delivered. Only the
        // "OrderDetail" type removes the order, and only from loaded tabs at positions 0 and 1; a
        // null doid is sent as "".
        try {
            if (deleteBean.type == "OrderDetail") {
                arrayFragment.forEachIndexed { index, item ->
                    if (supportFragmentManager.findFragmentByTag(index.toString()) != null) {
                        //该fragment已被加载
                        if (item.isAdded) {
                            if (index == 0 || index == 1) {
                                item.deleteOrder(deleteBean.doid ?: "")
                            }
                        }
                    }
                }
            }
        } catch (_: Exception) {
        }
    }
}
