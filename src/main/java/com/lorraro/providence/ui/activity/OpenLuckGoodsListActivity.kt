/*
 * Shows a paged goods list that the user narrows by tapping a category chip or typing a search
 * keyword, and returns the chosen goods to the screen that opened it. initViews reads display
 * flags from the Intent, hands them to the Epoxy controller and asks the view model for
 * categories. The observer then builds the chips, selects a default one and starts the first page,
 * while later pages are appended as the user scrolls. Tapping a goods item opens its detail screen
 * for a result, and a confirmed result is passed back to the caller before this screen closes.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.BannerAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.entity.StoreHomeBean
import com.lorraro.providence.epoxy.controller.EaseOpenLuckGoodsController
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.resetMarginTop
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startStoreGoodsDetailActivity
import com.lorraro.providence.ext.startStoreGoodsDetailActivityForResult
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_open_luck_goods_list.*
import java.io.Serializable

class OpenLuckGoodsListActivity : BaseVmActivity<MessageViewModel>() {
    override fun createVm(): MessageViewModel {
        return MessageViewModel()
    }
    /**
     * These flags come from the Intent in initViews and are forwarded to the controller through
     * z2fData.
     */
    var isZ2F = false
    var isMasterSay = false
    var zanAmount = 0.0
    var doidStr = ""
    /**
     * refresh sets this to 0 and load increments it before sending, so a refresh requests p=1,
     * then 2, 3 as more pages load. The observer appends only when the value is above 1.
     */
    var currentPage = 1
    /**
     * Updated on every text change, and sent as "keyword" only when non-empty.
     */
    private var keyword = ""
    var isFen = false
    /**
     * Set by the item and fen click handlers, and sent back under "KEY" when the detail screen
     * returns OK.
     */
    var sendGoods: EaseGoodsBean? = null
    private var isShowSendBtn = true
    /**
     * Added to every request map when not blank, and forwarded to each detail screen opened from
     * here.
     */
    private var browseSource = ""

    val controller: EaseOpenLuckGoodsController by lazy {
        EaseOpenLuckGoodsController()
    }
    private val bannerAdapter: BannerAdapter by lazy {
        BannerAdapter(this)
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }



    override fun initViews() {
        isZ2F = intent.getBooleanExtra("z2f", false)
        isMasterSay = intent.getBooleanExtra("isMasterSay", false)
        zanAmount = intent.getDoubleExtra("zanAmount", 0.0)
        doidStr = intent.getStringExtra("doidStr").orEmpty()
        isShowSendBtn = intent.getBooleanExtra("isShowSendBtn", true)
        browseSource = intent.getStringExtra("browseSource").orEmpty()
        cateId = ""
        controller.z2fData(isMasterSay, isZ2F, zanAmount, doidStr, isShowSendBtn)
        goodsBanner.setAdapter(bannerAdapter)
        // Only banner URLs containing the marker open a detail screen, with the gid being the URL
        // minus the marker, so "gid#123" gives gid "123".
        bannerAdapter.setOnBannerItemClickListener { _, bean ->
            bean?.let {
                it.Url?.let { url ->
                    if (url.contains("gid#")) {
                        startStoreGoodsDetailActivity(this@OpenLuckGoodsListActivity, gid = url.replace("gid#", ""),browseSource = browseSource)
                    }
                }
            }
        }
        // Swaps the title and category chips for the search bar and opens the keyboard on the
        // input.
        commonImgRight.singleClickListener {
            commonImgRight.gone()
            commonTitle.gone()
            flex_box_layout.gone()
            search_bg_top.visible()
            KeyboardUtils.showSoftInput()
            edit_text.requestFocus()
        }
        tvSearch?.singleClickListener {
            KeyboardUtils.hideSoftInput(this)
            // A non-empty keyword drops the category filter first, and the list reloads either
            // way.
            if (keyword != "") clearCategories()
            refresh()
        }

        // temp_view is shown while the keyboard height is above 0, and tapping it dismisses the
        // keyboard.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            if (it > 0) {
                temp_view.visible()
            } else {
                temp_view.gone()
            }
        }
        temp_view?.singleClickListener {
            KeyboardUtils.hideSoftInput(this)
        }
        commonBack.singleClickListener { ActivityUtils.finishActivity(this, true) }
        // The first goods page is not requested here but from the observer, once the categories
        // have arrived and a default chip is chosen.
        vm?.getCategoryList(shopBrowseSourceMap())
        //创建模型，传入数据
        recycler_view.setControllerAndBuildModels(controller)
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }
        controller.setRefreshLayout(smartRefreshLayout)
        // Item and fen clicks differ only in the isFen value written to both the bean and this
        // activity before the detail screen opens.
        controller.setOnItemClickListener {
            it.isFen = false
            isFen = false
            sendGoods = it
            startStoreGoodsDetailActivityForResult(this, gid = it.sid,sendGoods = "true",browseSource=browseSource)
        }
        controller.setOnFenClickListener {
            it.isFen = true
            isFen = true
            sendGoods = it
            startStoreGoodsDetailActivityForResult(this, gid = it.sid,sendGoods = "true",browseSource=browseSource)
        }
        showViewLoadSir(smartRefreshLayout)

        edit_text.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Returns true for the search action even when the keyword is empty, in which case
                // nothing reloads.
                if (keyword != "") {
                    clearCategories()
                    showLoading2()
                    refresh()
                }
                true
            } else {
                false
            }
        }

        edit_text.textChange {
            keyword = it
        }
        // The cursor is shown only while the keyboard is open.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            edit_text.setCursorVisible(it > 0)
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer { model ->
            model.goodsCategoryList?.run {
                // Clears the earlier chips so that a repeated category delivery does not duplicate
                // them.
                if (flex_box_layout.childCount > 0) {
                    flex_box_layout.removeAllViews()
                }
                category?.forEachIndexed { index, shopCategoryList ->
                    shopCategoryList?.let {
                        // In isMasterSay mode, the three listed category names are left out, while
                        // otherwise every non-null category gets a chip.
                        if (!isMasterSay || (isMasterSay
                                        && !(it.catname == "官方商品"
                                        || it.catname == "灵符"
                                        || it.catname == "供灯祈福"))) {
                            createTv(index, shopCategoryList)
                        }
                    }
                }
                // The default chip sets cateId before refresh, so the first page is already
                // filtered by that category.
                selectDefaultRecommendCategory()
                refresh()

                if (!banner.isNullOrEmpty()) {
                    goodsBanner.visible()
                    bannerAdapter.setData(banner!!)
                    goodsBanner.startTurning()
                } else {
                    goodsBanner.gone()
                }
            }
            model.openLuckGoodsBean?.run {
                hideViewLoadSir()
                controller.showNoMore(currentPage, pages)
                // Later pages are appended, while the first page replaces the list and scrolls to
                // the top, posted so that it runs after the new models are laid out.
                if (currentPage > 1) {
                    controller.addData(list)
                } else {
                    hideLoading2()
                    controller.setData(list)
                    recycler_view?.post {
                        recycler_view?.scrollToPosition(0)
                    }
                }
            }
        })
    }

    override fun fetchData() {
    }

    private fun createTv(index: Int, goodsCategoryBean: StoreHomeBean.CategoryClassBean) {
        val tv = MyTextView(this)
        tv.textSize = 12f
        tv.text = goodsCategoryBean.catname.toString()
        // The tag keeps the scid, or an empty string, so that selectDefaultRecommendCategory can
        // restore cateId from the chip itself.
        tv.tag = goodsCategoryBean.scid ?: ""
        tv.gravity = Gravity.CENTER
        tv.width = 65.dp
        selectTv(tv, false)
        flex_box_layout.addView(tv)
        tv.resetMarginTop(10.dp)
        tv.setPadding(6.dp, 6.dp, 6.dp, 6.dp)
        // Highlights only the tapped chip, and clears the keyword and input so that the request is
        // filtered by category alone.
        tv.singleClickListener { thisTv ->
            for (index in 0 until flex_box_layout.childCount) {
                val view = flex_box_layout.getChildAt(index)
                if (view is MyTextView)
                    selectTv(view, false)
            }
            selectTv(thisTv as MyTextView)
            cateId = goodsCategoryBean.scid ?: ""
            keyword = ""
            edit_text.setText("")
            showLoading2()
            refresh()
        }
    }

    /**
     * Prefers the chip whose text equals the fixed label, else the first child if it is a
     * MyTextView, with nothing selected when neither exists. It does not load data itself.
     */
    private fun selectDefaultRecommendCategory() {
        if (flex_box_layout.childCount <= 0) {
            return
        }

        var recommendTv: MyTextView? = null
        for (index in 0 until flex_box_layout.childCount) {
            val view = flex_box_layout.getChildAt(index)
            if (view is MyTextView) {
                selectTv(view, false)
                if (view.text?.toString() == "推荐") {
                    recommendTv = view
                }
            }
        }

        val targetTv = recommendTv
            ?: (flex_box_layout.getChildAt(0) as? MyTextView)
            ?: return

        selectTv(targetTv, true)
        cateId = targetTv.tag as? String ?: ""
    }

    private fun refresh() {
        currentPage = 0
        load()
    }

    /**
     * Each call requests the next page, so with keyword "tea", cateId "5" and currentPage 1 before
     * the call, the map becomes keyword=tea, cateid=5, p=2, plus browseSource when it is set.
     */
    private fun load() {
        KeyboardUtils.hideSoftInput(edit_text)
        currentPage++
        val map = shopBrowseSourceMap()
        if (keyword.length > 0) {
            map["keyword"] = keyword
        }
        if (cateId.length > 0) {
            map["cateid"] = cateId
        }
        map["p"] = currentPage.toString()
        vm?.getEaseGoodsList(map)
    }

    /**
     * A new map is built on each call, so parameters from an earlier request are never carried
     * over.
     */
    private fun shopBrowseSourceMap(): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            browseSource.takeIf { it.isNotBlank() }?.let {
                put("browseSource", it)
            }
        }
    }

    companion object {
        /**
         * Being in the companion object, this value is shared by all instances and outlives the
         * activity, which is why initViews resets it to "".
         */
        var cateId = ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_open_luck_goods_list
    }

    /** A keyword search leaves the category filter: no category is sent or shown selected. */
    private fun clearCategories() {
        cateId = ""
        for (index in 0 until flex_box_layout.childCount) {
            val view = flex_box_layout.getChildAt(index)
            if (view is MyTextView)
                selectTv(view, false)
        }
    }

    /**
     * isSelect defaults to true, and unselected chips get the plain text colour with no
     * background.
     */
    private fun selectTv(tv: MyTextView, isSelect: Boolean = true) {
        if (isSelect) {
            tv.setTextColor(ActivityCompat.getColor(this, R.color.colorPrimary))
            tv.setBackgroundResource(R.drawable.open_luck_goods_bg_red)
        } else {
            tv.setTextColor(ActivityCompat.getColor(this, R.color.black333))
            tv.setBackgroundResource(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 200 with RESULT_OK is handled. It returns sendGoods under "KEY" and
        // the detail screen's "goods" string under "mapData", then closes this screen.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                200 -> {
                    val goods = data?.getStringExtra("goods")
                    val goodss = Intent()
                    goodss.putExtra("KEY", sendGoods as Serializable?)
                    goodss.putExtra("mapData", goods)
                    setResult(Activity.RESULT_OK, goodss)
                    ActivityUtils.finishActivity(this, true)
                }
            }
        }
    }
}
