/*
 * Renders one admin remark (AdminRemarkRealm) as an Epoxy list row with avatar, name, time,
 * content and an optional checkbox. bind writes the bean into the root view's tag and copies the
 * batch-deletion flag and checked state into the Holder. The click listeners are installed once in
 * Holder.bindView and read only that tag and those Holder fields. In batch-deletion mode a tap
 * toggles the checkbox and reports through checkedBoxListener; otherwise taps and long presses go
 * to myBlock with an event code.
 */
package com.lorraro.providence.epoxy.view.message

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.hyphenate.util.DateUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.AdminRemarkRealm
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.util.Date

@EpoxyModelClass(layout = R.layout.admin_remark_item_view)
abstract class AdminRemarkItemView : EpoxyModelWithHolder<AdminRemarkItemView.Holder>() {
    @EpoxyAttribute
    lateinit var bean: AdminRemarkRealm
    /**
     * Receives MyConstants.CLICK_SHORT_EVENT or CLICK_LONG_EVENT with the tapped bean; it is
     * called only outside batch-deletion mode.
     */
    @EpoxyAttribute
    lateinit var myBlock:(Int, AdminRemarkRealm) -> Unit
    /**
     * Receives the new checked state after a tap in batch-deletion mode, together with the bean.
     */
    @EpoxyAttribute
    lateinit var checkedBoxListener: (Boolean,AdminRemarkRealm) -> Unit
    @EpoxyAttribute
    var batchDeletionMode: Boolean = false//批量删除模式
    /**
     * Copied into Holder.mChecked on every bind, so rebinding resets any toggling done by earlier
     * taps.
     */
    @EpoxyAttribute
    var checked: Boolean = false

    override fun bind(holder: Holder) {
        super.bind(holder)

        if (this::bean.isInitialized) {
            // The listeners find the bean only through this tag, so a reused view reports
            // whichever bean was bound last.
            holder.rootView.tag = bean

            // A null or non-numeric time becomes 0L. For example, "abc" gives 0, which formats as
            // the epoch instant instead of throwing.
            var time = bean.time?.toLongOrNull()?:0L
            holder.last_time.text = DateUtils.getTimestampString(Date(time))

            /**
             * 如果没有内容显示（空）
             * */
            if (TextUtils.isEmpty(bean.content)) {
                holder.content.text = "（空）"
            } else {
                holder.content.text = bean.content ?: ""
            }

            // The click listeners read these Holder copies, which are refreshed each time the view
            // is rebound.
            holder.mBatchDeletionMode = batchDeletionMode
            holder.mChecked = checked
            if (holder.mBatchDeletionMode){
                holder.checkBox.visible()
                holder.checkBox.isChecked = checked
            }else{
                holder.checkBox.gone()
            }

            holder.nickname.text = bean.name ?: "（未知）"
            holder.user_head.loadAvatar(bean.photourl?.fullImageUrl())
        }
    }

    /**
     * Holder is an inner class, so its listeners call the callbacks of the model instance that
     * created this holder.
     */
    inner class Holder : EpoxyHolder() {
        lateinit var user_head: MyImageView
        lateinit var market: View
        lateinit var nickname: MyTextView
        lateinit var last_time: MyTextView
        lateinit var content: MyTextView
        lateinit var checkBox: CheckBox
        lateinit var rootView: View
        var mBatchDeletionMode: Boolean = false//批量删除模式
        var mChecked:Boolean = false


        override fun bindView(itemView: View) {

            user_head = itemView.findViewById(R.id.user_head) as MyImageView
            market = itemView.findViewById(R.id.market) as View
            nickname = itemView.findViewById(R.id.nickname) as MyTextView
            last_time = itemView.findViewById(R.id.last_time) as MyTextView
            content = itemView.findViewById(R.id.content) as MyTextView
            checkBox = itemView.findViewById(R.id.checkbox) as CheckBox
            rootView = itemView

            // If either callback is unset when the holder is created, this view gets no click or
            // long-click listener for its lifetime.
            if (!this@AdminRemarkItemView::myBlock.isInitialized || !this@AdminRemarkItemView::checkedBoxListener.isInitialized){
                return
            }
            itemView.singleClickListener { view ->

                var tag = view.tag;
                if (mBatchDeletionMode) {//批量模式
                    if (tag != null && tag is AdminRemarkRealm) {
                        // The toggle starts from the Holder copy. For example, if the row was
                        // bound with checked=false, the first tap sends true and the second sends
                        // false.
                        mChecked = !mChecked
                        checkBox.isChecked = mChecked
                        checkedBoxListener.invoke(mChecked,tag)
                    }
                }else{//普通模式
                    if (tag != null && tag is AdminRemarkRealm) {
                        myBlock.invoke(MyConstants.CLICK_SHORT_EVENT,tag)
                    }
                }
            }

            itemView.setOnLongClickListener { view ->
                if (mBatchDeletionMode) {//批量模式
                    // Returning false leaves the long press unconsumed in batch mode, and myBlock
                    // is not called.
                    return@setOnLongClickListener false;
                }
                val tag = view?.tag
                if (tag != null && tag is AdminRemarkRealm) {
                    myBlock.invoke(MyConstants.CLICK_LONG_EVENT, tag)
                }
                return@setOnLongClickListener true
            }
        }
    }
}
