/*
 * Shows the per-message search hits passed from the chat search screen under "KEY". The first bean
 * supplies the header's avatar, name and user id. The count is the list size. Tapping the header
 * opens the chat, and tapping a row opens the chat positioned at that message's id. Data is given
 * to the controller before the controller is attached to the list.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.AdminOnlySearchBean
import com.lorraro.providence.epoxy.controller.AdminOnlySearchChatDetailController
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startChatAndPositionActivity
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class AdminOnlySearchChatDetailActivity : BaseVmActivity<MineViewModel>() {

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun initViews() {
        sTitle("聊天记录")
        intent?.getSerializableExtra("KEY")?.also { data ->
            val list = data as ArrayList<AdminOnlySearchBean>
            if (list.size > 0) {
                val bean = list[0]
                findViewById<MyImageView>(R.id.user_head)?.loadAvatar(bean.avatar)
                findViewById<MyTextView>(R.id.nickname)?.apply {
                    // A null userName is shown as the text "null", because toString is called on
                    // the nullable value.
                    text = bean.userName.toString()
                }
                findViewById<MyTextView>(R.id.count)?.apply {
                    // The search screen builds one bean per matched message, so this is the number
                    // of matching messages.
                    val count = list.size
                    text = "${count}条相关聊天记录"
                }
                findViewById<ConstraintLayout>(R.id.temp1)?.singleClickListener {
                    startChatActivity(this@AdminOnlySearchChatDetailActivity, bean.userId)
                }
                // A null user or message id is passed as an empty string.
                controller.blockFun = {
                        startChatAndPositionActivity(this@AdminOnlySearchChatDetailActivity ,bean.userId ?: "", it.msgId ?: "")
                    }
            }
            // Runs even for an empty list. The header and click handlers are set only when there
            // is at least one bean.
            controller.setData(list)
        }
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)

    }

    override fun fetchData() {
    }

    override fun onCreateV(bundle: Bundle?) { }

    val controller: AdminOnlySearchChatDetailController by lazy {
        AdminOnlySearchChatDetailController()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_admin_only_search_chat_detail
    }

}
