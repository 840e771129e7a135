/*
 * Shows the stored AdminRemarkRealm records, newest first, in a list whose rows are built by
 * AdminRemarkController. A short tap on a row opens a chat, and a long press offers a detail
 * dialog or batch deletion. The controller holds both the shown data and the checkbox selection
 * map. switchBatchDeletion turns the controller's checkbox mode and the bottom action bar on or
 * off together. refresh reloads from Realm on every onResume and after each deletion, and caps
 * storage at the newest 100 records.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.db.db.RealmConfigStore
import com.lorraro.providence.db.db.delete
import com.lorraro.providence.db.db.hasPrimaryKey
import com.lorraro.providence.db.db.initPk
import com.lorraro.providence.db.db.isAutoIncrementPK
import com.lorraro.providence.db.db.queryAllAsync
import com.lorraro.providence.db.db.realm
import com.lorraro.providence.db.db.transaction
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.epoxy.controller.AdminRemarkController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.AdminRemarkRealm
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_admin_remark.*

class AdminRemarkListActivity: BaseActivity() {


    // Created on first access, which is in initViews when it binds the recycler view.
    val controller by lazy {
        AdminRemarkController()
    }
    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        recycler_view.setControllerAndBuildModels(controller)

        controller.setBlock { cmd, data ->
            if(cmd == MyConstants.CLICK_SHORT_EVENT){
                // The chat target is the record's toid, not its uid.
                startChatActivity(this@AdminRemarkListActivity, data.toid)
            } else if (cmd == MyConstants.CLICK_LONG_EVENT) {
                // The second value of each ItemBean is its type, and the when branches below
                // switch on it.
                val items = arrayListOf(
                    ItemBean("详细内容", 0),
                    ItemBean("删除", 1)
                )
                val dialog = ItemSelectDialog.getInstance(this@AdminRemarkListActivity)
                dialog?.show()

                // The list is filled after show(); an item whose type is null is ignored.
                dialog?.setItems(items) { pos, itemBean ->
                    val type = itemBean.type ?: return@setItems
                    when (type) {
                        0 -> {
                            val builder = AlertDialog.Builder(this@AdminRemarkListActivity)
                            // A null content shows an empty message, and the button only closes
                            // the dialog.
                            builder.setMessage(data.content?:"")
                                .setPositiveButton("确定") { _, _ ->
                                }
                            builder.create().show()
                        }

                        1 -> {
                           // Nothing is deleted here: this opens checkbox mode so the user can
                           // pick rows and confirm.
                           switchBatchDeletion(true)
                        }
                    }
                }
            }
        }

        cancelBatchDeletion.singleClickListener {
            switchBatchDeletion(false)
        }

        confirmBatchDeletion.singleClickListener {
            //提前过滤出选中的项
            val checkBoxStatusMap = controller.checkBoxStatusMap.filterValues { it.second }
            checkBoxStatusMap.keys.forEach{ uid ->
                controller.checkBoxStatusMap[uid]?.let {
                    //删除数据库数据后更新controller.data
                    AdminRemarkRealm().delete {
                        // Matches records by uid, the key of the selection map.
                        equalTo("uid", uid)
                    }
                    // Runs once per selected uid, so three checked rows start three async reloads,
                    // and each one replaces the controller's data.
                    refresh()
                    //删除控制器中的现有数据
                    controller.deleteItem(it.first)
                }
            }
            //所有item都已经删除，退出批量删除
            if(controller.getData().isNullOrEmpty()){
                // Batch mode stays open while rows remain, so the user can keep deleting.
                switchBatchDeletion(false)
            }
        }
    }

    /**
     * 初始化/开启/关闭批量删除
     */
    private fun switchBatchDeletion(isOpen: Boolean) {
        controller.apply {
            isBatchDeletionMode = isOpen
            // A rebuild is needed so the row checkboxes appear or vanish.
            requestModelBuild()
        }
        if(isOpen){
             batchDeletionLayout.visible()
        }else{
            batchDeletionLayout.gone()
        }
    }

    override fun fetchData() {

    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("待办事项")
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up records stored while the screen was hidden.
        refresh()
    }

    private fun refresh() {
        queryAllAsync({ data->
            val remarks = data.sortedByDescending {
                // time is a string. A null or non-numeric value counts as 0 and sorts last.
                it.time?.toLongOrNull() ?: 0L
            }
            val adminRemarks = mutableListOf<AdminRemarkRealm>()
            if(remarks.isNotEmpty()) {
                // At 100 or more records only the newest 100 are shown; this branch also clears
                // every AdminRemarkRealm record and writes those 100 back.
                if(remarks.size >= 100){
                    // For example, 130 records keep the 100 newest. The 30 oldest are gone from
                    // Realm once the clear and rewrite below finish.
                    adminRemarks.addAll(remarks.subList(0,100))
                    //清除消息记录
                    val configurationSys =
                        RealmConfigStore.fetchConfiguration(AdminRemarkRealm::class.java)
                    // Uses the default Realm when no configuration is registered for this class.
                    val realmSys = configurationSys?.let { realm(it) }
                        ?: Realm.getDefaultInstance()
                    transaction(realmSys) {
                        with(it) {
                            where(AdminRemarkRealm::class.java)
                                .findAll()
                                .deleteAllFromRealm()
                        }
                    }
                    //保存数据
                    if(adminRemarks.size > 0){
                        val configuration = RealmConfigStore.fetchConfiguration(AdminRemarkRealm::class.java)
                        val realm = configuration?.let { realm(it) }?:Realm.getDefaultInstance()
                        transaction(realm){
                            // Only the first record is checked for an auto-increment key, and
                            // initPk is then applied to the whole list.
                            if(adminRemarks.first().isAutoIncrementPK()){
                                adminRemarks.initPk(it)
                            }
                            adminRemarks.forEach{remark:AdminRemarkRealm ->
                                if(remark.hasPrimaryKey(it)){
                                    it.copyToRealmOrUpdate(remark)
                                } else{
                                    it.copyToRealm(remark)
                                }
                            }
                        }
                    }
                }else{
                    adminRemarks.addAll(remarks)
                }
            }
            
            // With no stored records this sets an empty list.
            controller.setData(adminRemarks)
        }, AdminRemarkRealm::class.java)
        
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_admin_remark
    }

}
