/*
 * Builds the action row at the bottom of an order detail screen as an Epoxy model. The Holder
 * looks up four text buttons, and bind then wires each one. The admin button opens a chat with
 * MyConstants.ADMIN, logistics opens a web page for the order, and the video-feedback and evaluate
 * buttons hand the bean to the caller's callbacks. bind also shows or hides the logistics and
 * video buttons based on the bean's fields. Holder.bindView must run before bind, or the lateinit
 * views are not yet set.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.GoodsOrderDetailBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_view_store_order_detail_call_admin)
abstract class ItemViewStoreOrderDetailCallAdmin :
    EpoxyModelWithHolder<ItemViewStoreOrderDetailCallAdmin.Holder>() {

    @EpoxyAttribute
    var bean: GoodsOrderDetailBean? = null
    @EpoxyAttribute
    var blockHopeInfo: ((GoodsOrderDetailBean?) -> Unit)? = null

    /**
     * Called with the current bean when the video feedback button is tapped.
     */
    @EpoxyAttribute
    var block: ((GoodsOrderDetailBean?) -> Unit)? = null
    /**
     * Called with the current bean when the evaluate button is tapped.
     */
    @EpoxyAttribute
    var evaluateBlock: ((GoodsOrderDetailBean?) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        holder.call_admin.singleClickListener {
            startChatActivity(holder.call_admin.context, MyConstants.ADMIN)
        }

        holder.view_video_feedback.singleClickListener {
            block?.invoke(bean)
        }

        holder.evaluate.singleClickListener {
            evaluateBlock?.invoke(bean)
        }

        // delivery is parsed from a string, so null, non-numeric text and "0" all count as 0 and
        // hide the button, while "3" shows it.
        if ((bean?.delivery?.toIntOrNull() ?: 0) > 0) {
            holder.view_logistics?.apply { visible() }
            // The listener is only attached in this branch, and the page address is built from
            // bean's oid when the tap happens, not at bind time.
            holder.view_logistics?.singleClickListener {
                startWebViewActivity(
                    holder.view_logistics.context,
                    "https://www.store.example/Shop/Member/logisticsInfo/oid/${bean?.oid}.html"
                )
            }
        } else {
            holder.view_logistics?.apply { gone() }
        }

        // A null bean also counts as empty here, so the button is hidden.
        if (bean?.video_path.isNullOrEmpty()) {
            holder.view_video_feedback.gone()
        } else {
            holder.view_video_feedback.visible()
        }
    }

    class Holder : EpoxyHolder() {

        lateinit var call_admin: MyTextView
        lateinit var view_logistics: MyTextView
        lateinit var view_video_feedback: MyTextView
        lateinit var evaluate: MyTextView

        override fun bindView(itemView: View) {
            call_admin = itemView.findViewById(R.id.call_admin)
            view_logistics = itemView.findViewById(R.id.view_logistics)
            view_video_feedback = itemView.findViewById(R.id.view_video_feedback)
            evaluate = itemView.findViewById(R.id.evaluate)
        }
    }
}
