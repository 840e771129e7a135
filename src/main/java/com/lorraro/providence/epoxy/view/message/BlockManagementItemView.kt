/*
 * Builds an Epoxy list row for a blocked user that shows the avatar and nickname. It passes short
 * and long taps to myBlock, together with an event code. bind stores the bean in the row's tag,
 * and the listeners set when the holder is created read it back from there. This way a reused row
 * reports the bean it currently shows.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.LogUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.BlockManagementBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.layout_blocked_manage_item)
abstract class BlockManagementItemView : EpoxyModelWithHolder<BlockManagementItemView.Holder>() {

    private val TAG = "BlockManagementItemView"

    /**
     * Gets MyConstants.CLICK_SHORT_EVENT or CLICK_LONG_EVENT plus the bean; reading it before it
     * is set throws, hence the check in bindView.
     */
    @EpoxyAttribute
    lateinit var myBlock: ((Int, BlockManagementBean) -> Unit)

    @EpoxyAttribute
    lateinit var blockManagementBean: BlockManagementBean

    override fun bind(holder: Holder) {
        LogUtils.d(TAG,"bind() called with: holder = $holder")
        super.bind(holder)
        if (this::blockManagementBean.isInitialized) {
            holder.imageview.loadAvatar(blockManagementBean.photoURL?.let {it.fullImageUrl()})
            holder.textview.text = "${blockManagementBean.nickName}"
            holder.viewItem.tag = blockManagementBean //点击事件传值都是用
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var imageview: MyImageView
        lateinit var textview: MyTextView
        lateinit var viewItem: View

        override fun bindView(itemView: View) {
            imageview = itemView.findViewById(R.id.imageview_block)
            textview = itemView.findViewById(R.id.textview_block)
            viewItem = itemView
            // Listeners are attached only if myBlock is already set when the holder is built; a
            // holder built without it never gets them.
            if (this@BlockManagementItemView::myBlock.isInitialized) {
                // This reads the item view's tag that bind sets.
                textview.singleClickListener {
                    val b = viewItem.tag
                    if (b is BlockManagementBean) {
                        myBlock.invoke(MyConstants.CLICK_SHORT_EVENT, b)
                    }
                }
                itemView.setOnLongClickListener { v ->
                    val tag = v?.tag
                    if (tag is BlockManagementBean) {
                        myBlock.invoke(MyConstants.CLICK_LONG_EVENT, tag)
                    }
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    true
                }
            }
        }
    }
}
