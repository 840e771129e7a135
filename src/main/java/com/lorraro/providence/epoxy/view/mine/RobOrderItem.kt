/*
 * Binds one RobOrderBean to a row view through Epoxy. The holder looks up the row's child views
 * once, and each bind fills them from the bean and wires the now_rob view to pass that bean to
 * myBlock. Both fields are Epoxy attributes set before binding, and the bean may be null, in which
 * case the row still binds.
 */
package com.lorraro.providence.epoxy.view.mine

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.RobOrderBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_fragment_robodrder_manager)
abstract class RobOrderItem : EpoxyModelWithHolder<RobOrderItem.Holder>() {
    @EpoxyAttribute
    var robOrderBean: RobOrderBean? = null

    /**
     * Receives the current robOrderBean, possibly null, when now_rob is clicked.
     */
    @EpoxyAttribute
    var myBlock: ((RobOrderBean?) -> Unit)? = null
    class Holder : EpoxyHolder() {
        lateinit var viewItem: View
        lateinit var now_rob: View
        lateinit var robCount: MyTextView
        lateinit var avatar: MyImageView
        lateinit var nickname: MyTextView
        lateinit var tv1: MyTextView
        lateinit var tv2: MyTextView
        /**
         * Epoxy calls this once per created holder, so bind only has to assign values to views
         * already found here.
         */
        override fun bindView(itemView: View) {
            viewItem = itemView
            now_rob = itemView.findViewById(R.id.now_rob)
            avatar = itemView.findViewById(com.gaorenhui.vip.R.id.avatar)
            nickname = itemView.findViewById(com.gaorenhui.vip.R.id.nickname)
            tv1 = itemView.findViewById(com.gaorenhui.vip.R.id.tv1)
            tv2 = itemView.findViewById(com.gaorenhui.vip.R.id.tv2)
            robCount = itemView.findViewById(R.id.rob_count)
        }

    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.avatar?.loadRound(robOrderBean?.photoURL?.fullImageUrl())
        holder.nickname?.text = robOrderBean?.nickName.toString()
        // A null loginNum falls back to the character '0', so the text reads 登录0次.
        holder.tv1?.text = "登录${robOrderBean?.loginNum ?: '0'}次"
        holder.tv2?.text = robOrderBean?.lastTime.toString()
        holder.robCount?.text = "被抢${robOrderBean?.grabNum}次"
        holder.now_rob?.singleClickListener {
            myBlock?.invoke(robOrderBean)
        }
    }
}
