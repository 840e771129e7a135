/*
 * Lets a master reorder, enable and disable their products, and switch online ordering, new
 * clients and busy status, all through MineViewModel. initViews wires the product adapter and
 * three switches, each of which posts its change to the view model, and ends by requesting the
 * current settings; fetchData requests the product list. A single liveData observer applies
 * whatever each response carries: settings set the switches and labels, a product list replaces
 * the adapter data, and a status or sort result calls fetchData again. needChange is set when a
 * drag starts and read when it ends, so those two callbacks work as a pair.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.VibrateUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.lorraro.providence.R
import com.lorraro.providence.adapter.ManageProductAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.MastersProductItemBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.G_IS_ORDER
import com.lorraro.providence.ext.showLongMsg
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_product_manager.*

class ProductManagerActivity : BaseVmActivity<MineViewModel>() {
    override fun getLayoutId(): Int=R.layout.activity_product_manager

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    // Created on first use in initViews, so the adapter that gets the callbacks set there is the
    // same one that later receives lists from the observer.
    val adapter by lazy { ManageProductAdapter() }

    override fun initViews() {
        sTitle("产品管理")

        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        adapter.draggableModule.isDragEnabled = true
        adapter.draggableModule.isSwipeEnabled = true
        // Called by the adapter with a product and a flag: the flag becomes act 1 or 0, and the
        // product's DPID, or an empty string when it is null, is sent as dpid. The reply comes
        // back as setProductStatus, which reloads the list.
        adapter.block = { t, bol ->
            val map=HashMap<String,String>()
            map.put("dpid", t.DPID ?: "")
            if(bol){
                map.put("act","1")
            }else{
                map.put("act","0")
            }
            vm?.postMastersProduct(map)
        }
        adapter.draggableModule.attachToRecyclerView(recycler_view)
        adapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // An exception here, such as a position outside the current data, is swallowed and
                // leaves needChange at its previous value.
                try{
                    val bean=adapter.data[pos]
                    // This decides at drag start whether the drop will be saved; a sortable item
                    // is confirmed with a 300 ms vibration.
                    if(bean.PMID==null||bean.PMID==""){
                        // products that are not enabled have no PMID and cannot be sorted
                        needChange=false
                        showShortMsg("未开启的产品无法排序")
                    }else{
                        VibrateUtils.vibrate(300)
                        needChange =true
                    }
                }catch (e:Exception){

                }
            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // Sends the whole order, not just the moved item: each item's PMID in its current
                // adapter position, with null written as an empty string. For PMIDs p1, null, p2
                // the content is the JSON array ["p1","","p2"].
                val list=ArrayList<String>()
                if(needChange){
                    adapter.data.forEach {
                        var pmid=it.PMID
                        if(pmid==null){
                            pmid=""
                        }
                        list.add(pmid)
                    }
                    val map=HashMap<String,String>()
                    val str=GsonUtils.toJson(list)
                    map.put("content",str)
                    // The reply comes back as sortProductStatus, which reloads the list from the
                    // server.
                    vm?.sortMastersProduct(map)

                }else{
                    // reload to restore the original order
                    fetchData()
                }
            }
        })
        val mActivity=this
        switch_online_ask.setOnCheckedChangeListener { _, isChecked ->
            tvStatusChange(on_line_status_test,isChecked)
            val map=HashMap<String,String>()
            map.put("act","IsOrder")
            map.put("status",if(isChecked) "1" else "0")
            vm?.postMasterSet(map)
            // Stores the same 1 or 0 in G_IS_ORDER alongside the server update.
            mActivity.G_IS_ORDER = if(isChecked) "1" else "0"

            if(!isChecked){
                showShortMsg("您已关闭线上咨询，用户将不能下单。")
            }
        }
        switch_new_client.setOnCheckedChangeListener { _, isChecked ->
            tvStatusChange(status_new_client,isChecked)
            val map=HashMap<String,String>()
            map.put("act","IsXinke")
            map.put("status",if(isChecked) "1" else "0")
            vm?.postMasterSet(map)
            if(isChecked){
                mActivity.showLongMsg("您已开启新客。")
            }
        }
        // When needAudit is true the new-client row is hidden both here and in the observer,
        // whatever IsXinke says.
        if(mActivity.needAudit()){
            master_new_client_layout?.gone()
        }
        switch_yy_ask.setOnCheckedChangeListener { _, isChecked ->
            tvStatusChange(yy_status_text,!isChecked)
            val map=HashMap<String,String>()
            map.put("act","IsBusy")
            map.put("status",if(isChecked) "1" else "0")
            vm?.postMasterSet(map)
            if(isChecked){
                mActivity.showLongMsg("您已开启忙碌状态，列表展示排名将靠后。")
            }
        }
        // Loads the settings that the observer uses to set the switches; the product list comes
        // from fetchData instead.
        vm?.getMasterSet()
    }

    // Shared by all three switches: true shows one label in colorPrimary and false shows the other
    // in the aeaeae colour, whichever setting the view describes.
    private fun tvStatusChange(tv:MyTextView,isOpen:Boolean){
        if(isOpen){
            tv.text="空闲中"
            tv.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
        }else{
            tv.text="忙碌中"
            tv.setTextColor(ContextCompat.getColor(this,R.color.aeaeae))
        }
    }

    override fun fetchData() {
        vm?.getMastersProduct()
    }
    var arrayList:ArrayList<MastersProductItemBean>?=null
    override fun initObserver() {
        super.initObserver()
        // One observer handles every kind of response, and each non-null field is handled on its
        // own, so one update can refresh several parts of the screen.
        vm?.liveData?.observe(this, Observer {
            it?.let {
                it.masterSetBean?.let {
                    master_need_layout.visible()
                    if(it.IsOrder=="1"){
                        // The NoEvent setter shows the loaded state; the listeners set in
                        // initViews are what post changes to the server.
                        switch_online_ask.setCheckedImmediatelyNoEvent(true)
                        tvStatusChange(on_line_status_test,true)
                    }else{
                        tvStatusChange(on_line_status_test,false)
                        switch_online_ask.setCheckedImmediatelyNoEvent(false)
                    }
                    // IsBusy is shown inverted, matching the busy listener: a value of 1 gives the
                    // busy text with the switch on.
                    if(it.IsBusy=="1"){
                        tvStatusChange(yy_status_text,false)
                        switch_yy_ask.setCheckedImmediatelyNoEvent(true)
                    }else{
                        tvStatusChange(yy_status_text,true)
                        switch_yy_ask.setCheckedImmediatelyNoEvent(false)
                    }
                    // A null IsXinke hides the row completely instead of showing it as off.
                    if(it.IsXinke==null||needAudit()){
                        master_new_client_layout?.gone()
                    }else{
                        master_new_client_layout?.visible()
                        if(it.IsXinke=="1"){
                            tvStatusChange(status_new_client,true)
                            switch_new_client.setCheckedImmediatelyNoEvent(true)
                        }else{
                            tvStatusChange(status_new_client,false)
                            switch_new_client.setCheckedImmediatelyNoEvent(false)
                        }
                    }
                }
                it.updateSuccess?.let {
                    if (it) {
                    }
                }
                it.mineBean?.let {
                    // For a ReRankPrice of 5 the label reads (5元/次).
                    refreshRankingPrice.text="("+it.ReRankPrice+"元/次"+")"
                }
                it.productArrayList?.let {
                    arrayList=it
                    adapter.setList(it)
                }
                // Both outcomes reload the list so the rows match the server; only success shows a
                // message.
                it.setProductStatus?.let {
                    it.apply {
                        if(it){
                            this@ProductManagerActivity.showShortMsg("设置成功")
                            fetchData()
                        }else{
                            fetchData()
                        }
                    }
                }
                it.sortProductStatus?.let {
                    fetchData()
                }
            }
        })
    }


    // Starts as true and is only reassigned when a drag starts.
    var needChange = true
}
