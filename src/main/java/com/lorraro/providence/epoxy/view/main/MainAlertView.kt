/*
 * Shows a ticker of entries from list, one page per entry, in a ViewFlipper. On each bind it
 * rebuilds the flipper's children from list through getFlipperView, sets their timing and
 * animations, and starts flipping. The go button looks up the entry at the flipper's displayed
 * index. Tapping a page passes its entry to click. Holder caches the views that bind reads.
 */
package com.lorraro.providence.epoxy.view.main

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.ScrollListEntity
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.view.MyTextView
import de.hdodenhof.circleimageview.CircleImageView

@EpoxyModelClass(layout = R.layout.epoxy_alert)
abstract class MainAlertView : EpoxyModelWithHolder<MainAlertView.Holder>() {

    @EpoxyAttribute
    var list: List<ScrollListEntity>? = null

    @EpoxyAttribute
    var click: ((ScrollListEntity) -> Unit)? = null


    override fun bind(holder: Holder) {
        holder.alertFlipper?.apply {
            // Clearing the old pages first stops a rebind from adding duplicates and keeps child
            // index equal to list index, which the go button relies on.
            if (childCount!=0){
                removeAllViews()
            }
            list?.forEach {
                if(holder.itemView?.context!=null){
                    addView(getFlipperView(holder.itemView?.context!!,it))
                }
            }

            // Interval is in milliseconds, so each entry stays visible for 3000 ms before the next
            // slides in.
            flipInterval = 3000
            inAnimation =  AnimationUtils.loadAnimation(holder.itemView?.context,R.anim.anim_in)
            outAnimation =  AnimationUtils.loadAnimation(holder.itemView?.context,R.anim.anim_out)

            startFlipping()
        }
        holder.alertGo?.singleClickListener {
            //获取到第几个
            holder.alertFlipper?.apply {
                // displayedChild is the index of the visible page; because pages were added in
                // list order, it picks the matching entry, and getOrNull gives null when the index
                // is outside the list.
                val item:ScrollListEntity? = list?.getOrNull(displayedChild)
                item?.apply {
                    if(muid!=null){
                        // This writes a shared global value, and only when the visible entry has a
                        // muid.
                        MyConstants.PAY_CHANNEL=AnalyticsEvent.HOME_SCROLL
                        holder.itemView?.apply {
                        }

                    }
                }

            }

        }

    }
    /**
     * Builds one flipper page for an entry and sets its texts, colors and click handler.
     */
    private fun  getFlipperView(context:Context,bean:ScrollListEntity?):View{

        val v = View.inflate(context,R.layout.item_main_alert,null)
        var avatar = v.findViewById<CircleImageView>(R.id.iv_avatar)
        var content = v.findViewById<MyTextView>(R.id.content)
        var tvName = v.findViewById<MyTextView>(R.id.tvName)
        var tvMasterName = v.findViewById<MyTextView>(R.id.tvMasterName)
        var tvTemp = v.findViewById<MyTextView>(R.id.tvTemp)
        var tvDpName = v.findViewById<MyTextView>(R.id.tvDpName)
        var tv_alert_go = v.findViewById<MyTextView>(R.id.tv_alert_go)

        avatar?.apply {
            loadAvatar(bean?.m_photo?.fullImageUrl())

            }
        // content is a comma-separated list; each part fills the matching text view in order
        bean?.content?.apply {
           // For "A,B,C" this sets tvName to A, content to B and tvMasterName to C, leaving tvTemp
           // and tvDpName as inflated; parts after the fifth are ignored.
           this.split(",").forEachIndexed { index, s ->
                when(index){
                    0->{
                        tvName?.setText(s)
                    }
                    1->{
                        content?.setText(s)
                    }
                    2->{
                        tvMasterName?.setText(s)
                    }
                    3->{
                        tvTemp?.setText(s)
                    }
                    4->{
                        tvDpName?.setText(s)
                    }
                }
            }
        }
        // One color string tints both name views and the button background.
        tvName.setTextColor(Color.parseColor(bean?.color))
        tvMasterName.setTextColor(Color.parseColor(bean?.color))
        tv_alert_go.setText(bean?.buttonText)
        tv_alert_go.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bean?.color)))
        // The whole page is tappable, but click fires only for entries with a muid.
        v.singleClickListener{
            if(bean?.muid!=null){
                click?.invoke(bean)
            }
        }
        return v
    }
    /**
     * The fields stay null until bindView has run.
     */
    class Holder : EpoxyHolder() {
        var alertGo: MyTextView? = null
        var alertFlipper: ViewFlipper? = null
        var itemView: View? = null
        override fun bindView(itemView: View) {
            this.alertGo = itemView.findViewById(R.id.tv_alert_go)
            this.alertFlipper = itemView.findViewById(R.id.alertFlipper)
            this.itemView = itemView
        }

    }
}
