/*
 * Shows the user's block list and sends requests to lift a block. fetchData posts the blackList
 * query, and the observer swaps the adapter's rows for the returned list. A successful blackStore
 * reply shows a toast and calls fetchData again, so the list is rebuilt from the server after each
 * change. Tapping a row with a non-null blackUid sends blackStore at once, while startCommonDialog
 * asks first and also drops the row locally. Every request shares the m, c and base keys, and a
 * names the action.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.lorraro.providence.R
import com.lorraro.providence.adapter.BlockManagementListAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.entity.BlockManagementBean
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.isLinearLayoutManager
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.mvvm.vm.LoginViewModel
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.view.MyRecycleView
import java.util.HashMap

class BlockManagementActivity : BaseVmActivity<LoginViewModel>() {

    override fun createVm(): LoginViewModel {
        return LoginViewModel()
    }

    private var adapter: BlockManagementListAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_block_management
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("拉黑管理")
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {

    }

    val messageViewModel: MessageViewModel by lazy { MessageViewModel() }
    override fun initViews() {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        adapter = BlockManagementListAdapter()
        findViewById<MyRecycleView>(R.id.recycler_view_block).isLinearLayoutManager(this)
        findViewById<MyRecycleView>(R.id.recycler_view_block).adapter = adapter
        // The request is sent on tap with no confirmation; rows that are not a BlockManagementBean
        // or have no blackUid are ignored.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val any = adapter.data[position]
            if (any is BlockManagementBean && any?.blackUid != null) {
                val map: MutableMap<String, String> = HashMap()
                map["m"] = "Huihui"
                map["c"] = "Users"
                map["a"] = "blackStore"
                map["base"] = "1"
                // Both branches send type 2 and the blackUid; only when IS_MASTER is false is
                // fromSource 2 added.
                if (!IS_MASTER) {
                    map["type"] = "2"
                    map["fromSource"] = "2"
                    map["blackUid"] = any?.blackUid.toString()
                } else {
                    map["type"] = "2"
                    map["blackUid"] = any?.blackUid.toString()
                }
                vm?.blackStore( map)
            }
        }
    }

    /**
     * Confirmation path: on choice 0 it sends blackStore with fromSource 2 or 1 depending on
     * IS_MASTER, and with doid set to the same blackUid value.
     */
    private fun startCommonDialog(doid: BlockManagementBean?,position:Int) {
        val dialog: CommonDialog = CommonDialog.instance
        dialog.showInActivity(this)
        dialog.titleTop("取消拉黑")
        dialog.title("拉黑消耗的100元不予退回")
        dialog.enterText("确定")
        dialog.cancelText("取消")
        dialog.setOnClick {
            if (it == 0) {
                val map: MutableMap<String, String> = HashMap()
                map["m"] = "Huihui"
                map["c"] = "Users"
                map["a"] = "blackStore"
                map["base"] = "1"
                map["type"] = "2"
                if (!IS_MASTER){
                    map["fromSource"] = "2"
                }else{
                    map["fromSource"] = "1"
                }
                map["blackUid"] = doid?.blackUid.toString()
                map["doid"] = doid?.blackUid.toString()
                vm?.blackStore( map)
                // Removes the row at the tapped index at once; position must still lie inside the
                // adapter data, or removeAt throws. fetchData then reloads the list.
                adapter?.data?.removeAt(position)
                fetchData()


            }
        }
    }

    /**
     * Asks for the whole list in one call, since no page key is sent.
     */
    override fun fetchData() {
        val map = HashMap<String, String>()
        map["m"] = "Huihui"
        map["c"] = "Users"
        map["a"] = "blackList"
        map["base"] = "1"
        vm?.blackList(map)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            it?.let {
                if (it.blockManagement == true) {
                    // Old rows are cleared before new ones are added, so each reply replaces the
                    // list instead of appending to it.
                    adapter?.data?.clear()
                    val blockManagementListBean = it?.blockManagementListBean
                    blockManagementListBean?.let {
                        val result = it?.list
                        result?.let {
                            adapter?.addData(it)
                        }
                    }
                    // Loading is marked as ended because the whole list arrives in one reply and
                    // no further page is requested.
                    adapter?.loadMoreModule?.loadMoreEnd()
                    adapter?.notifyDataSetChanged()
                }
            }
            // This is checked on the same emission as the block above, so one state can carry both
            // flags; the refetch's reply then refills the list through the first branch.
            it?.let {
                if (it.blackStoreStatus == true) {
                    showShortMsg("移除成功")
                    fetchData()
                }
            }

        }
    }

}
