/*
 * Shows the user's merit balance with how it is earned, plus a paged list of items that can be
 * exchanged for merit. initViews requests the balance through masterMerit and the first list page
 * through refresh, and the observer handles whichever result field is present. changeSuccess
 * re-requests the balance, gdzChangeListBean fills the list, and meritListBean fills the header
 * and earning list. currentPage, gdzValue and changeGdzAdapter are shared between the loaders and
 * the observer. Until the balance arrives, gdzValue is 0, so any item whose amount is above 0
 * opens the insufficient-balance dialog.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.ChangeGdzAdapter
import com.lorraro.providence.adapter.GetGdzAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.LogViewDialog
import com.lorraro.providence.epoxy.controller.LogController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startLogActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import kotlinx.android.synthetic.main.activity_gdz.*

class GdzActivity : BaseVmActivity<MineViewModel>() {
    // Attached to recycler_view here, but page 1 later puts changeGdzAdapter on the same view; the
    // controller still drives the refresh layout through showNoMore.
    val controller by lazy { LogController() }

    // Stays null until a non-empty page 1 arrives, and is rebuilt on every refresh's page 1, so
    // earlier rows are dropped.
    var changeGdzAdapter: ChangeGdzAdapter? = null

    //当前页
    private var currentPage = 1

    // Copied from meritListBean.meritValue; every item's realAmount is compared against it before
    // an exchange is offered.
    var gdzValue: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_gdz
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun initViews() {
        commonTitle.text = "功德值"
        vm?.masterMerit()
        recycler_view.setControllerAndBuildModels(controller)
        controller.setRefreshLayout(smartRefreshLayout)
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }
        refresh()
    }

    fun refresh() {
        // Set to 0 so the increment in load yields page 1, which the observer treats as a fresh
        // list.
        currentPage = 0
        load()
    }

    fun load() {
        // Moves to the next page before the request, e.g. from 2 to 3.
        currentPage++
        val params = mutableMapOf<String, String>().apply {
            put("p", currentPage.toString())
        }
        vm?.masterMeritShop(params)
    }


    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            // After a successful exchange the balance is fetched again, so the header and gdzValue
            // update.
            it?.changeSuccess?.let {
                vm?.masterMerit()
                ToastUtils.showShort("兑换成功")
            }
            it?.gdzChangeListBean?.let {
                // Only page 1 creates the adapter and its click handling; later pages go straight
                // to addData.
                if (currentPage == 1) {
                    if (it.list!!.isEmpty()) {
                        // An empty first page shows the empty view and hides the list, and skips
                        // both addData and showNoMore.
                        empty.visible()
                        smartRefreshLayout.gone()
                        // Nothing to append on an empty first page
                        return@let
                    }
                    hideViewLoadSir()
                    changeGdzAdapter = ChangeGdzAdapter()
                    recycler_view.adapter = changeGdzAdapter
                    changeGdzAdapter?.onClick { bean ->
                        if (bean.realAmount.toInt() > gdzValue) {
                            CommonDialog.instance.apply {
                                this.showInActivity(this@GdzActivity)
                                titleTop("功德值余额不足")
                                title("请参考获取规则获得更多功德值哦～")
                                enterText("确定")
                                cancleGone()
                                // No action is given, so this dialog never sends a request.
                                setOnClick { }
                            }
                            return@onClick
                        }
                        CommonDialog.instance.apply {
                            this.showInActivity(this@GdzActivity)
                            title("您将使用${bean.realAmount}功德值兑换${bean.goodTitle.orEmpty()}，兑换成功后优惠券可在个人中心查看，可在官方商城购买商品时使用～")
                            enterText("确认兑换")
                            cancelText("取消")
                            setOnClick {
                                val param = mutableMapOf<String, String>().apply {
                                    put("id", bean.id)
                                }
                                // Only a callback value of 0 sends the exchange; any other value
                                // leaves the balance unchanged.
                                if (it == 0) {
                                    vm?.masterMeritExchange(param)
                                }
                            }
                        }
                    }
                }
                // If page 1 was empty, the adapter is still null and the safe call skips appending
                // later pages.
                changeGdzAdapter?.addData(it.list!!)
                controller.showNoMore(currentPage, it.pages
                )
            }
            it?.meritListBean?.let { data ->
                commonRightImageLayout.visible()
                commonRightImageChild?.loadNormal(R.mipmap.cw_yw)
                commonRightImageLayout.singleClickListener {
                    LogViewDialog().apply {
                        this.showInActivity(this@GdzActivity)
                        setContent(data.meritDescribe)
                    }
                }
                gdz.text = data.meritValue.toString()
                gdzValue = data.meritValue
                // A new adapter is made on each balance result, so after an exchange the list
                // returns to its collapsed size.
                val getGdzAdapter = GetGdzAdapter()
                recyGet.adapter = getGdzAdapter
                getGdzAdapter.addData(0, data.meritValueList!!)
                tvMore.singleClickListener {
                    // A moreSize of 3 marks the collapsed state. With 8 entries, a tap moves it
                    // from 3 to 8 and the next tap back to 3.
                    if (getGdzAdapter.moreSize == 3) {
                        getGdzAdapter.moreSize = data.meritValueList!!.size
                        getGdzAdapter.notifyDataSetChanged()
                        tvMore.text = "收起"
                    } else {
                        tvMore.text = "查看更多"
                        getGdzAdapter.moreSize = 3
                        getGdzAdapter.notifyDataSetChanged()
                    }
                }
                gdzDetail.singleClickListener {
                    startLogActivity(this@GdzActivity, data.meritValue.toString(), 2)
                }
            }
        }
    }

    // Loading starts in initViews instead.
    override fun fetchData() {}


}
