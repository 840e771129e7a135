/*
 * Shows a paged list of goods orders through an Epoxy controller and loads each page from
 * MineViewModel with a parameter map. refresh sets currentPage to 0 and calls load, which
 * increments it, so every reload starts at page 1, while load-more requests the next page. Results
 * arrive through one observed liveData whose fields are each checked on every emission: they fill
 * the list, fall back to recommendations on an empty page, roll back the page after an error, or
 * reload after a delete. When IS_USER holds, rows can be swiped left and deleted after a confirm
 * dialog.
 */
package com.lorraro.providence.ui.fragment

import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.airbnb.epoxy.EpoxyTouchHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.OrderDetailDialog
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.DecorationsGoodsItemBean
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.epoxy.controller.DecorationsGoodsListController
import com.lorraro.providence.epoxy.view.mine.DecorationsGoodsOrderItemView
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_NOT_USER
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startGoodsOrderDetailActivity
import com.lorraro.providence.ext.startStoreGoodsDetailActivity
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.ui.activity.GoodsOrderActivity
import com.lorraro.providence.ui.activity.MyUrlPlayerActivity
import com.blankj.utilcode.util.ClipboardUtils
import com.lorraro.providence.view.MyEpoxyRecyclerView
import kotlin.math.abs

class GoodsOrderListFragment : BaseVmFragment<MineViewModel>() {
    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    /**
     * 是否非普通用户
     */
    private val isMaster = IS_NOT_USER


    /**
     * Holds the helper returned by initSwiping so onSwipeCompleted can detach it and attach it
     * again.
     */
    private var builder: ItemTouchHelper? = null
    /**
     * Reloads from page 1 on every resume, including a return from the order detail screens opened
     * below.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    private var isMeBuy = false

    /**
     * Stores the keyword and restarts from page 1. load sends the keyword only on the isMaster
     * path.
     */
    fun searchRefresh(content: String?) {
        searchContent = content
        refresh()
    }

    /**
     * load omits the keyword only when this is exactly "". A null value passes its check and is
     * sent as an empty keyword.
     */
    var searchContent: String? = null

    override fun onShow(show: Boolean) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_order_list
    }

    /**
     * Comes from the "KEY" argument, or "" when it is absent, and is passed to the view model as
     * the "act" parameter.
     */
    private var act: String = ""
    override fun initViews() {

        // Every liveData emission calls hideViewLoadSir at its end, whichever fields it carries.
        showViewLoadSir(requireView().findViewById(R.id.smartRefreshLayout))
        act = arguments?.getString("KEY", "").orEmpty()
        isMeBuy = arguments?.getBoolean("isMeBuy")?: false
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            refresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            load()
        }
        // The item and go-pay listeners are set here only when both IS_MASTER and isMeBuy hold.
        // Otherwise they are set only in the !IS_NOT_USER block.
        if (IS_MASTER) {
            if (isMeBuy) {
                controller.setOnItemClickListener {
                    startGoodsOrderDetailActivity(mActivity, it.soid)
                }
                controller.setOnItemGoPayClickListener {
                    startGoodsOrderDetailActivity(mActivity, it.soid, true)
                }
            }
        }

        if (!IS_NOT_USER) {

            // Builds one dialog entry per video, labelled with the text after its last "/". For
            // example, "a/b/c.mp4" at index 0 becomes ItemBean("c.mp4", 0).
            controller.setOnItemClickPlayListener {   _detailBean->
                val list = _detailBean.video_path?.mapIndexed { index, s ->
                    if (s.contains("/")) {
                        return@mapIndexed ItemBean(s.split("/").last(), index)
                    }
                    return@mapIndexed   ItemBean(s, index)
                }.orEmpty()
                OrderDetailDialog.getInstance(requireActivity())?.apply {
                    show()
                    setItems(list) { i, _ ->
                        when {
                            // The dialog reports copy actions as index plus 100, so 102 copies
                            // video_path[2]. Values below 100 open that video in
                            // MyUrlPlayerActivity.
                            i >= 100 -> {
                                ClipboardUtils.copyText(_detailBean.video_path!![i - 100])
                                this@GoodsOrderListFragment.showShortMsg("复制成功")
                            }
                            else -> {
                                startActivity(Intent(requireActivity(),
                                    MyUrlPlayerActivity::class.java).apply {
                                    putExtra(
                                        "KEY",
                                        _detailBean.video_path!![i]
                                    )
                                })
                            }
                        }
                    }
                }
            }

            controller.setOnItemClickListener {
                startGoodsOrderDetailActivity(mActivity, it.soid)
            }
            controller.setOnItemGoPayClickListener {
                startGoodsOrderDetailActivity(mActivity, it.soid, true)
            }
        }
        // The controller is attached before the swipe helper below, which targets this same
        // recycler view.
        requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        controller.setRefreshLayout(requireView().findViewById(R.id.smartRefreshLayout))
        controller.isMeBuy = isMeBuy
        if (IS_USER) {
            // Only left swipes on DecorationsGoodsOrderItemView models are tracked.
            builder = EpoxyTouchHelper.initSwiping(requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycler_view))
                .left()
                .withTarget(DecorationsGoodsOrderItemView::class.java)
                .andCallbacks(object : EpoxyTouchHelper.SwipeCallbacks<DecorationsGoodsOrderItemView>() {
                    // 只有特定订单状态才允许滑动删除
                    override fun isSwipeEnabledForModel(model: DecorationsGoodsOrderItemView?): Boolean {
                        model?.decorationsGoodsItemBean.let {
                            // && binds tighter than ||, so a swipe is allowed for delivery "0"
                            // with payment "0", or for delivery "2" with payment "1" and status
                            // "2". With a null model every comparison is false, so no swipe is
                            // allowed.
                            return it?.delivery == "0" && it?.payment == "0" || it?.delivery == "2" && it?.payment == "1" && it?.status == "2"
                        }
                    }

                    override fun onSwipeReleased(
                        model: DecorationsGoodsOrderItemView?,
                        itemView: View?
                    ) {
                        super.onSwipeReleased(model, itemView)
                    }


                    override fun onSwipeStarted(
                        model: DecorationsGoodsOrderItemView?,
                        itemView: View?,
                        adapterPosition: Int
                    ) {
                        super.onSwipeStarted(model, itemView, adapterPosition)
                    }

                    override fun onSwipeCompleted(
                        model: DecorationsGoodsOrderItemView?,
                        itemView: View?,
                        position: Int,
                        direction: Int
                    ) {
                        // 滑动完成，解绑后重新绑定，并还原视图
                        builder?.attachToRecyclerView(null)
                        builder?.attachToRecyclerView(requireView().findViewById(R.id.recycler_view))
                        // Undoes the fade and shrink applied in onSwipeProgressChanged, so the row
                        // shows normally again if the delete is cancelled.
                        itemView?.apply {
                            translationX = 0F
                            scrollX = 0
                            alpha = 1f
                            scaleY = 1f
                            scaleX = 1f
                        }
                        // Button 0 sends the delete request. Button 1 asks for a model rebuild
                        // after 22 ms so the swiped row is drawn again in place.
                        CommonDialog.instance.apply {
                            showInFragment(this@GoodsOrderListFragment)
                            title("确定删除订单吗？")
                                .setOnClick {
                                    if (it == 0) {
                                        // 删除
                                        val map = HashMap<String, String>()
                                        // If the model or its bean is null, the request carries an
                                        // empty oid.
                                        map["oid"] = model?.decorationsGoodsItemBean?.soid.orEmpty()
                                        map["act"] = "3"
                                        // A successful delete sets deleteOrderInfo, and the
                                        // observer then reloads from page 1.
                                        vm?.deleteOrderInfo(map)
                                    }else if (it == 1) {
                                        controller.requestDelayedModelBuild(22)
                                    }
                                }
                        }
                    }

                    // Restores the same view properties as onSwipeCompleted, so a swipe that is
                    // dropped early leaves the row unchanged.
                    override fun clearView(model: DecorationsGoodsOrderItemView?, itemView: View?) {


                        itemView?.apply {
                            translationX = 0F
                            scrollX = 0
                            alpha = 1f
                            scaleY = 1f
                            scaleX = 1f
                        }
                    }


                    override fun onSwipeProgressChanged(
                        model: DecorationsGoodsOrderItemView?, itemView: View?,
                        swipeProgress: Float, canvas: Canvas?
                    ) {
                        // abs makes the result the same for either sign of progress. Progress -0.4
                        // gives alpha 0.6 and scale 0.6. Values above 1 skip the update, so the
                        // last values stay.
                        val alphaValue = abs(swipeProgress)
                        if (alphaValue in 0.0..1.0) {
                            itemView?.let {
                                itemView.alpha = 1f - alphaValue
                                itemView.scaleY = 1f - alphaValue
                                itemView.scaleX = 1f - alphaValue
                            }
                        }
                    }
                })
        }


    }

    /**
     * Nothing loads here; the first page is requested from onResume.
     */
    override fun fetchData() {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        controller.setStartDetailBlock {
            startStoreGoodsDetailActivity(
                mActivity,
                it.sid
            )
        }
    }

    /**
     * Holds the last page requested, counting from 1. refresh sets it to 0 just before load
     * increments it.
     */
    var currentPage = 1

    val controller: DecorationsGoodsListController by lazy { DecorationsGoodsListController() }

    //刷新页面
    private fun refresh() {
        currentPage =  0
        load()
    }

    private fun load() {
        // Incremented before the request so the map carries the page being asked for. The error
        // branch in the observer undoes this.
        currentPage++
        val map = HashMap<String, String>()
        map["p"] = currentPage.toString()
        // Uses the isMaster value captured when the fragment was built. Here isMeBuy chooses
        // between the own-order list, which sends act, and the recommended order list, which does
        // not.
        if (isMaster) {
            if (searchContent != "") {
                map["keyword"] = searchContent ?: ""
            }

            if (isMeBuy) {
                map["act"] = act
                vm?.getShopOrderList(map)
            } else {
                vm?.getRecommendShopOrderList(map)
            }
        } else {
            map["act"] = act
            vm?.getShopOrderList(map)
        }


    }

    override fun initObserver() {
        super.initObserver()
        // A single emission may carry several fields at once, and each one is handled in turn.
        vm?.liveData?.observe(this) {
            if (it.decorationsListBean != null) {
                // The badge count is updated only from the first page, so later pages do not
                // change it.
                if (currentPage <= 1) {
                    (activity as? GoodsOrderActivity)?.let { it0 ->
                        it0.updateShopCollectBadge(it.decorationsListBean!!.ShopCollectNum)
                    }
                }
                // An empty page asks for recommendations instead of calling handlerData. The list
                // and the no-more state stay as they were until goodsRecommendList arrives.
                if (it.decorationsListBean!!.list.isNullOrEmpty()) {
                    vm?.getGoodsRecommendList()
                } else {
                    handlerData(it.decorationsListBean!!)
                }
            }

            if (it.goodsRecommendList != null) {
                controller.setRecommendData(it.goodsRecommendList!!.toMutableList())
            }

            if (it.masterDecorationsListBean != null) {
                if (currentPage <= 1) {
                    (activity as? GoodsOrderActivity)?.let { it0 ->
                        it0.updateShopCollectBadge(it.masterDecorationsListBean!!.ShopCollectNum)
                    }
                }
                handlerData(it.masterDecorationsListBean!!)
            }

            // Going back one page makes the next load ask for the failed page again. For example,
            // page 3 fails, currentPage becomes 2, and the next load asks for 3. Page 1 is never
            // reduced to 0.
            if (it.masterDecorationsListError == true) {
                if (currentPage > 1) {
                    --currentPage
                }
            }

            if (it.deleteOrderInfo == true) {
                refresh()
            }
            hideViewLoadSir()
        }
    }

    private fun handlerData(listBean: BaseListBean<DecorationsGoodsItemBean>) {
        // Compares the current page with the total page count so the controller can stop further
        // loading.
        controller.showNoMore(currentPage, listBean.pages)
        // Page 1 replaces the list, and later pages are appended.
        if (currentPage > 1) {
            controller.addData(listBean.list)
        } else {
            controller.setData(listBean.list)
        }
    }

    companion object {
        /**
         * The "KEY" and "isMeBuy" keys must match what initViews reads back from the arguments.
         */
        fun createInstance(act: String, isMeBuy : Boolean): GoodsOrderListFragment {
            val instance = GoodsOrderListFragment()
            val args = Bundle()
            args.putString("KEY", act)
            args.putBoolean("isMeBuy", isMeBuy)
            instance.arguments = args
            return instance
        }
    }
}
