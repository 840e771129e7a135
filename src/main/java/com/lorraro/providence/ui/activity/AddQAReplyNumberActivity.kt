/*
 * Lets the user pick a reply-count package for a bid and pay for it. initViews requests the
 * options with the intent's bid, and the observer stores them in bean and lays them out as a
 * three-column grid. Tapping a cell calls selectItem, and enter posts the bid with the chosen
 * option's credit. currentSelect indexes both bean.list and the flex_box_layout children, so cells
 * must be added in list order. A success result closes the screen, and errcode 40511 opens the
 * top-up screen.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer

import com.google.android.flexbox.FlexboxLayout
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.AddQAReplyBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.screenWidth
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startTopUpActivity
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_add_qa_reply_number.*

import java.util.HashMap

class AddQAReplyNumberActivity : BaseVmActivity<MainViewModel>(){

    var bid: String = ""
    var bean : AddQAReplyBean? = null
    /**
     * Index of the highlighted option. It starts at 0, so the first selectItem call harmlessly
     * deselects cell 0 before selecting it.
     */
    var currentSelect : Int = 0

    override fun createVm(): MainViewModel = MainViewModel()

    override fun getLayoutId(): Int = R.layout.activity_add_qa_reply_number

    override fun fetchData() {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("增加回复次数")
    }

    override fun initViews() {
        showViewLoadSir(smartRefreshLayout)
        // A missing extra yields an empty bid, which is still sent in both requests.
        bid = intent.getStringExtra("KEY") ?: ""
        HashMap<String, String>().apply {
            put("bid",bid)
        }.also {
            vm?.getTieRenew(it)
        }
        enter?.singleClickListener {
            // getOrNull avoids a crash before options load, but then credit is sent as the string
            // "null".
            val selectData = bean?.list?.getOrNull(currentSelect)
            HashMap<String, String>().apply {
                put("bid",bid)
                put("credit",selectData?.credit.toString())
            }.also {
                vm?.postTieRenew(it)
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        // One emission can carry options, a post result and an error code at once, so each is
        // checked on its own.
        vm?.liveData?.observe(this, Observer {

            it.getTieRenewBean?.let { data ->
                hideViewLoadSir()
                bean = data
                fillFlexData(data.list)
            }

            // Comparing against true handles a nullable Boolean, treating null as not successful.
            if (true == it.postTieRenewSuccess){
                showShortMsg("充值成功！", this@AddQAReplyNumberActivity){
                    ActivityUtils.finishActivity(this@AddQAReplyNumberActivity,true)
                }
            }

            if("40511" == it.errcode){
                startTopUpActivity(this@AddQAReplyNumberActivity,1,true)
            }
        })
    }

    fun fillFlexData(list: ArrayList<AddQAReplyBean.DataBean>? = null) {
        // Integer division sets the cell width. For example, with screenWidth 1080 and 60.getDp()
        // 180, w is (1080 - 180 - 1) / 3 = 299.
        val w = (screenWidth - 60.getDp() - 1) / 3
        val h = 54.getDp()
        val layoutInflater: LayoutInflater = LayoutInflater.from(this)
        list?.forEachIndexed { index, dataBean ->
            val inflate: View = layoutInflater.inflate(R.layout.qa_add_reply_item_bg, null)
            flex_box_layout.addView(inflate)
            //获取刚添加的view的LayoutParams
            val layoutParams = inflate.layoutParams as FlexboxLayout.LayoutParams
            layoutParams.width = w
            layoutParams.height = h
            // Only cells after the first in each row get a left gap, and only rows after the first
            // get a top gap.
            if(index % 3 != 0){
                layoutParams.leftMargin = 15.getDp()
            }
            if(index > 2){
                layoutParams.topMargin = 15.getDp()
            }
            inflate.layoutParams = layoutParams
            val tv1 = inflate.findViewById<MyTextView>(com.gaorenhui.vip.R.id.tv1)
            val tv2 = inflate.findViewById<MyTextView>(com.gaorenhui.vip.R.id.tv2)
            tv1.text = "${dataBean.credit}太极铢"
            tv2.text = "${dataBean.number}次"
            tv1.paint.isFakeBoldText = true
            inflate.setOnClickListener {
                selectItem(index)
            }
        }
        // Auto-selects the first option so that number and the enter request have a value.
        if (!list.isNullOrEmpty()) selectItem(0)
    }

    fun selectItem(index: Int) {
        // The old cell is cleared before the new one is set, so reselecting the same index still
        // leaves it selected.
        updateItemState(currentSelect,false)
        updateItemState(index,true)
        currentSelect = index
        val selectData = bean?.list?.get(currentSelect)
        number?.text = selectData?.number.toString()
    }

    fun updateItemState(index: Int, select: Boolean) {
        // This cast requires the item layout's root to be a MyLinearLayout.
        val layout = flex_box_layout.getChildAt(index) as MyLinearLayout
        layout.isSelected = select
        (0 until layout.childCount).forEach {
            val childAt = layout.getChildAt(it)
            childAt.isSelected = select
            // The bold flag is inverted, so the selected cell's tv1 loses the fake bold that
            // fillFlexData set.
            if(childAt.id == com.gaorenhui.vip.R.id.tv1){
                (childAt as MyTextView).paint.isFakeBoldText = !select
            }
        }
    }


}
