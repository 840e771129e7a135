/*
 * An Epoxy model for a home-list row with two ranking labels, a "more" link and a list of masters
 * that scrolls by itself. Binding sets the labels from the first two bangdan entries, gives the
 * list a new adapter holding sBean, and starts a Handler loop that smooth-scrolls the list every 5
 * seconds. Unbinding stops that loop. The holder's scrollHandler is the state that bind and unbind
 * share. Taps on list items send the master's UID through click, and taps on the labels send the
 * ranking type through clickBang.
 */
package com.lorraro.providence.epoxy.view.main

import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.HomeMasterAdapter
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_main_list_adapter3_epoxy)
abstract class MainMasterView : EpoxyModelWithHolder<MainMasterView.MyHolder>() {
    companion object{
        const val SHARE_VIEW = "0"
        const val MASTER_VIEW = "1"
        const val HIDE_COMMENT_VIEW = "2"
    }
    @EpoxyAttribute
    var click: ((String) -> Unit)? = null
    @EpoxyAttribute
    var clickBang: ((Int?) -> Unit)? = null

    @EpoxyAttribute
    var needHideCommentView = false

    @EpoxyAttribute
    lateinit var sBean: List<MainBean.MasterBean>

    @EpoxyAttribute
    lateinit var bangdan: List<MainBean.BangdanBean?>

    @EpoxyAttribute
    var handler: Handler? = null

    inner class MyHolder : EpoxyHolder() {
        lateinit var itemView:View
        lateinit var llMore:MyTextView
        lateinit var tvFg:MyTextView
        lateinit var tvRq :MyTextView
        lateinit var recy:RecyclerView
        var scrollHandler: Handler? = null
        /**
         * The listeners are set once per holder and read clickBang and bangdan from the enclosing
         * model instance when a tap happens.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView
            llMore = itemView.findViewById(R.id.llMore)
            tvFg = itemView.findViewById(R.id.tvFg)
            tvRq = itemView.findViewById(R.id.tvRq)
            recy = itemView.findViewById(com.gaorenhui.vip.R.id.recy)
            llMore.singleClickListener {
                // Opens the master list from whichever activity is on top when the tap happens.
                startMasterListActivity(ActivityUtils.getTopActivity())
            }
            tvFg.singleClickListener {
                clickBang?.invoke(bangdan[0]?.type)
            }
            tvRq.singleClickListener {
                clickBang?.invoke(bangdan[1]?.type)
            }
        }
    }

    override fun bind(holder: MyHolder) {
        super.bind(holder)
        holder.itemView.tag = sBean
        holder.tvFg.text = bangdan[0]?.Subtitle
        holder.tvRq.text = bangdan[1]?.Subtitle
        val adapter = HomeMasterAdapter(holder.itemView.context)
        holder.recy.adapter = adapter
        adapter.setData(sBean.toMutableList())
        // Passes the tapped master's UID. A null bean or a null UID throws here because of the !!
        // operator.
        adapter.setOnBannerItemClickListener { _, masterBean ->
            click?.invoke(masterBean?.UID!!)
        }
        // auto-scroll the list by one page of four items every 5 seconds
        var nextPosition = 0
        // Cancels any loop left from an earlier bind of this holder, so only one scroll loop runs
        // per holder.
        holder.scrollHandler?.removeCallbacksAndMessages(null)
        holder.scrollHandler = Handler().apply {
            postDelayed(object :Runnable{
                override fun run() {
                    // With more than four items, the position goes 0 → 4, then (4+4) % 8 = 0, so
                    // it alternates between 4 and 0. With four or fewer items, (0+4) % 4 = 0, so
                    // it always scrolls to 0.
                    nextPosition = (nextPosition + 4) % if (sBean.size > 4) 8 else 4
                    holder.recy.smoothScrollToPosition(nextPosition)
                    // Reposts through the holder's current scrollHandler field, not necessarily the
                    // Handler it was first posted on.
                    holder.scrollHandler?.postDelayed(this, 5000)
                }
            }, 5000)
        }

    }

    override fun unbind(holder: MyHolder) {
        super.unbind(holder)
        // This clears pending posts. Nulling the field also stops a Runnable that is already
        // running from posting again, because it reposts through this field.
        holder.scrollHandler?.removeCallbacksAndMessages(null)
        holder.scrollHandler = null
    }

}
