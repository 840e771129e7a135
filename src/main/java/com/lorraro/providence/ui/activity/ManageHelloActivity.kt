/*
 * Shows up to five HelloBean entries in a recycler and keeps them in step with the server through
 * MessageViewModel. initViews wires the list callbacks and requests page "1" with wmsg, and
 * initObserver refills the adapter whenever liveData carries a wmsgListBean. Toggling an entry
 * calls wmsgSave and deleting calls wmsgDel, while adding or editing goes through AddHelloActivity
 * for a result and reloads page "1" on RESULT_OK. updateHelloListUi keeps the title count and the
 * add button in step with the adapter size.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.HelloAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.HelloBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import kotlinx.android.synthetic.main.activity_manage_reply.*

class ManageHelloActivity : BaseVmActivity<MessageViewModel>() {
    override fun createVm(): MessageViewModel = MessageViewModel()
    override fun onCreateV(savedInstanceState: Bundle?) {}

    // Built on first access in initViews, before any data is loaded.
    val adapter by lazy { HelloAdapter() }
    // Holds the last loaded or post-delete entries; it is null until the first load, so the title
    // count starts at 0.
    var list: ArrayList<HelloBean>? = null
    override fun initViews() {

        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        enter.text = "添加欢迎语"
        sTitle("管理欢迎语(${list?.size ?: 0}/5)")
        enter?.singleClickListener {
            // Request code 1 adds and 0 edits, but onActivityResult ignores the code and simply
            // reloads on RESULT_OK.
            ActivityUtils.startActivityForResult(this, Intent(this, AddHelloActivity::class.java), 1)
        }

        adapter.onItemClick {
            val intent = Intent(this, AddHelloActivity::class.java)
            intent.putExtra("KEY", it)
            ActivityUtils.startActivityForResult(this, intent, 0)
        }
        adapter.onClick { posi, isChecked ->
            if (posi in 0 until adapter.data.size) {
                val bean = adapter.data[posi]
                // All values are sent as strings, so a checked switch sends is_use "1" and an
                // unchecked one sends "0".
                val params = hashMapOf(
                    "id" to "${bean.id}",
                    "msg" to "${bean.msg}",
                    "is_use" to "${if (isChecked) 1 else 0}"
                )
                vm?.wmsgSave(params)
            }
        }
        adapter.onDeleteClick { pos, bean ->
            val id = bean.id ?: return@onDeleteClick
            if (pos in 0 until adapter.data.size) {
                adapter.removeAt(pos)
            }
            // The row is removed and the title refreshed before the server answers, so the screen
            // does not wait on wmsgDel.
            list = ArrayList(adapter.data)
            updateHelloListUi()
            vm?.wmsgDel(hashMapOf("id" to id))
        }
        vm?.wmsg(hashMapOf("p" to "1"))
    }

    private fun updateHelloListUi() {
        val n = adapter.data.size
        sTitle("管理欢迎语($n/5)")
        // For example, five entries hide the add button and four show it again.
        if (n >= 5) {
            enter.gone()
        } else {
            enter.visible()
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            if (it?.deleteStatus == true) {
                showShortMsg("删除成功！")
            }
            // Any non-null editStatus triggers a fresh load of page "1", which then reaches the
            // wmsgListBean branch below.
            if (it != null && it.editStatus != null) {
                vm?.wmsg(hashMapOf("p" to "1"))
            }
            it?.wmsgListBean?.let { wmsgListBean ->
                list = wmsgListBean.list
                // Replaces the adapter's data with the loaded list, and the title and button are
                // then recomputed from it.
                adapter.setNewInstance(list)
                updateHelloListUi()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_manage_reply

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            vm?.wmsg(hashMapOf("p" to "1"))
        }
    }

    override fun fetchData() {}

}
