/*
 * Shows the welfare records loaded through WelfareRecordModel and lets the user withdraw an entry
 * or edit its conditions. initViews binds the adapter and requests the list, and fetchData
 * observes liveData. When Welfarebean arrives the adapter contents are replaced, and once
 * BonusResult is true the list is requested again. DailogShow builds a fresh bottom dialog for
 * each tap and fills a WelfareDialogAdapter with that row's Requirement list. On confirm it sends
 * the chosen requirement IDs, joined by commas, through masterBonusRequirement.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.WelfareDialogAdapter
import com.lorraro.providence.adapter.WelfareRecordAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.mvvm.vm.WelfareRecordModel
import com.lorraro.providence.util.ButtomDialog

class WelfareRecordActivity : BaseVmActivity<WelfareRecordModel>() {

    var mAdapter= WelfareRecordAdapter()
    var requirement : String= ""

    override fun createVm(): WelfareRecordModel {
       return WelfareRecordModel()
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_welfare_record
    }

    override fun initViews() {
       findViewById<RecyclerView>(R.id.recyclerView).adapter=mAdapter
        vm?.getmasterBonusList()
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = mAdapter.getItem(i)
            // The position i is passed on so the dialog reads the Requirement list from this same
            // row.
            if(view.id == R.id.tvTerm){//福利条件
                Log.e("okhttp.OkHttpClient","ID: "+item!!.ID)
                DailogShow(item.ID,i)
            }else if(view.id == com.gaorenhui.vip.R.id.tvCancel){//取消福利
                vm?.cancelMasterBonus(mutableMapOf("id" to item!!.ID))
                mAdapter.remove(item)
            }else if(view.id == R.id.tvOut){
                vm?.cancelMasterBonus(mutableMapOf("id" to item!!.ID))
                mAdapter.remove(item)
            }
        }
    }

    override fun fetchData() {
     vm?.liveData?.observe(this, Observer {
         it.Welfarebean?.let {
             Log.e("小明小明","fetchData: "+it.list.size)
             // Clearing with null before addData replaces the whole list instead of appending to
             // what was shown before.
             mAdapter.setNewInstance(null)
             mAdapter.addData(it.list)
         }
         // A true BonusResult shows the success toast and fetches the list again, so rows and
         // their Requirement data reflect the change.
         if(it.BonusResult==true){
          ToastUtils.showShort("条件修改成功")
             vm?.getmasterBonusList()
         }
     })
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        sTitle("福利发放记录")
        findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(0x00000000)
    }

    /**
     * These hold the most recently opened dialog and its inflated view, and are overwritten each
     * time DailogShow runs.
     */
    private var dialogView: ButtomDialog?=null
    private var buttomView: View?=null

    fun getDialogView():ButtomDialog?{
        return dialogView
    }

    fun setDialogView(dialogView: ButtomDialog?){
        this.dialogView=dialogView
    }

    fun setButtomView(buttomView: View?){
        this.buttomView=buttomView
    }

    fun getButtomView(): View?{
        return buttomView
    }
    private fun DailogShow(s:String,poin:Int) {
        //福利条件
        val mbadapter= WelfareDialogAdapter()
        // A new view and ButtomDialog are built on every tap, so no selection state is kept
        // between dialogs.
        buttomView = LayoutInflater.from(this).inflate(R.layout.dialog_masterbonus,null)
        dialogView=ButtomDialog(this,buttomView!!,true,true)
        buttomView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter=mbadapter
        mbadapter.setNewInstance(null)
        val item = mAdapter.getItem(poin)
        val requirementList = item!!.Requirement
        Log.e("okhttp.OkHttpClient","@@@@@: "+requirementList)
        mbadapter.addData(requirementList)
        // A tapped row is recorded as poin1 and only that row is redrawn.
        mbadapter.setOnItemClickListener { adapter, view, i ->
            mbadapter.setPoin1(i)
          mbadapter.notifyItemChanged(i)
        }
        dialogView!!.show()
                buttomView!!.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // The string is reset on each confirm so IDs from an earlier submission are not
            // carried over.
            requirement =""
        val size = mbadapter.data.size
        for (i in 0 until size) {
            // Selection is read from each row's tvSelecters view state when the row is laid out,
            // else from the state the adapter would draw for it.
            val viewByPosition = mbadapter.getViewByPosition(i, R.id.tvSelecters) as? ImageView
            // In the fallback, a row with IsComplete 1 that is also poin counts as unselected,
            // while IsComplete 0 on poin counts as selected.
            if(viewByPosition?.isSelected ?: ((mbadapter.data.get(i)!!.IsComplete == 1) != (mbadapter.poin == i))){
                // The comma is added only after the first match, so rows with IDs 4 and 9 give
                // "4,9".
                requirement =(if(TextUtils.isEmpty(requirement)) "" else requirement+",")+mbadapter.data.get(i)!!.ID

            }
            // The request is sent once, after the last row is checked; with an empty Requirement
            // list nothing is sent, but the dialog still closes.
            if(i==mbadapter.data.size-1){
                Log.e("okhttp.OkHttpClient",s+"DailogShow: "+requirement)
                 vm?.masterBonusRequirement(mutableMapOf("id" to s,
                 "requirement" to requirement
                 ))
            }
        }
          dialogView!!.dismiss()
    }
    }
}
