/*
 * Manages up to fifteen ReplyBean quick replies that arrive in the "KEY" intent extra rather than
 * from a server load. Rows can be dragged to reorder, which sends the full ID order with act
 * "sort", or swiped away, which sends masterFastreply with act "del". Adding and editing go
 * through AddReplyActivity for a result, and onActivityResult applies the returned bean to
 * adapter.data locally. After each count change the title shows n/15 and the add button hides at
 * fifteen.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.VibrateUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import com.lorraro.providence.R
import com.lorraro.providence.adapter.ManageReplyAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import kotlinx.android.synthetic.main.activity_manage_reply.*

class ManageReplyActivity : BaseVmActivity<MessageViewModel>() {
    override fun createVm(): MessageViewModel = MessageViewModel()
    override fun onCreateV(savedInstanceState: Bundle?) {}

    private var builder: ItemTouchHelper? = null
    val adapter by lazy { ManageReplyAdapter() }
    var list: ArrayList<CheckChatBean.ReplyBean>? = null
    override fun initViews() {

        // A missing extra becomes an empty list, so the later size checks never see null.
        list = (intent.getSerializableExtra("KEY"))as ArrayList<CheckChatBean.ReplyBean>? ?: ArrayList()
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        if (list?.size!! >= 15) {
            enter.gone()
        }
        adapter.setNewInstance(list)
        // For example, fifteen replies hide the add button and fourteen show it.
        if (list?.size!! >= 15) {
            enter.gone()
        } else {
            enter.visible()
        }
        sTitle("管理常用语(${list?.size ?: 0}/15)")
        enter?.singleClickListener {
            ActivityUtils.startActivityForResult(this, Intent(this, AddReplyActivity::class.java), 1)
        }
        adapter.draggableModule.isDragEnabled = true
        adapter.draggableModule.isSwipeEnabled = true
        // Drag and swipe share one draggable module, which is attached to recycler_view here.
        adapter.draggableModule.attachToRecyclerView(recycler_view)
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, AddReplyActivity::class.java)
            intent.putExtra("KEY", adapter.data[position] as CheckChatBean.ReplyBean)
            // Request code 0 marks an edit, and onActivityResult uses it to replace or remove the
            // matching reply.
            ActivityUtils.startActivityForResult(this, intent, 0)
        }
        adapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                try {

                    // A vibration failure is swallowed so the drag still proceeds.
                    VibrateUtils.vibrate(300)
                } catch (e: Exception) {
                }
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // Sends the whole current order, not just the moved row; for example, rows a, b, c
                // become the JSON array ["a","b","c"], and a null ID is sent as "" so positions
                // stay aligned.
                val array = arrayListOf<String>()
                adapter.data.forEach {
                    array.add(it.ID ?: "")
                }
                val param = hashMapOf("content" to GsonUtils.toJson(array), "act" to "sort")
                vm?.dragSortReply(param)
            }

        })
        adapter.draggableModule.setOnItemSwipeListener(object : OnItemSwipeListener {
            // Holds the ID of the row whose swipe last started, so it is still available when the
            // swipe completes.
            var id: String = ""
            override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // A null ID becomes "", and that value is still sent with act "del".
                id = adapter.data[pos]?.ID ?: ""
            }

            override fun clearView(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            }

            override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                if (id != null) {
                    val list = adapter.data

                    // The count and title are read from adapter.data at the moment the swipe
                    // finishes.
                    if (list.size >= 15) {
                        enter.gone()
                    } else {
                        enter.visible()
                    }
                    sTitle("管理常用语(${list?.size ?: 0}/15)")
                }
                vm?.masterFastreply(hashMapOf("id" to (id ?: ""), "act" to "del"))
            }

            override fun onItemSwipeMoving(
                canvas: Canvas?,
                viewHolder: RecyclerView.ViewHolder?,
                dX: Float,
                dY: Float,
                isCurrentlyActive: Boolean
            ) {
            }

        })

    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            // Only shows a message; the list is not reloaded, so it stays as edited locally.
            if (it?.deleteStatus == true) {
                showShortMsg("删除成功！")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_manage_reply

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) return
            // A missing Intent, or a "KEY" that is not a ReplyBean, leaves the list unchanged.
            val bean = data.getSerializableExtra("KEY")
            if (bean != null && bean is CheckChatBean.ReplyBean) {
                when (requestCode) {
                    0 -> {
                        // Set by the edit screen when the reply was deleted there; the first row
                        // with the same ID is removed and the method returns before the update
                        // path.
                        val deleted = data.getBooleanExtra("deleted", false)
                        if (deleted) {
                            val list = adapter.data
                            var index = list.indexOfFirst {
                                it.ID == bean.ID
                            }
                            if (index != -1) {
                                val remove = list.removeAt(index)
                            }
                            // adapter.data itself is passed back after being changed in place.
                            adapter.setList(list)

                            if (list.size >= 15) {
                                enter.gone()
                            } else {
                                enter.visible()
                            }
                            sTitle("管理常用语(${list?.size ?: 0}/15)")
                            return
                        }
                        val list = adapter.data
                        // If several rows share the ID, the last one wins; the size does not
                        // change, so the title and button are left as they were.
                        var index = -1
                        list.forEachIndexed { idx, item ->
                            if (item != null && item.ID == bean.ID) {
                                index = idx
                            }
                        }
                        if (index != -1) {
                            list[index] = bean
                        }
                        adapter.setList(list)

                    }
                    1 -> {
                        val list = adapter.data
                        // A new reply is appended at the end and keeps that position until it is
                        // dragged.
                        list.add(bean)
                        adapter.setList(list)
                        if (list.size >= 15) {
                            enter.gone()
                        } else {
                            enter.visible()
                        }
                        sTitle("管理常用语(${list?.size ?: 0}/15)")
                    }
                }
            }
        }
    }

    // Nothing is fetched here, because the list comes only from the intent.
    override fun fetchData() {

    }

}
