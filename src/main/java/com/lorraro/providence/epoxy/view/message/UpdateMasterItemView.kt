/*
 * Renders one UpdateMasterBean as a row in an Epoxy-driven list. Epoxy inflates the layout and
 * calls Holder.bindView once to cache every child view, then calls bind each time the model is
 * shown. bind rewrites text, colors and visibility from the bean, rebuilds the tag chips through
 * createTv and wires two click callbacks. Because holders are recycled between rows, bind resets
 * each view it fills so a previous row's values do not carry over.
 */
package com.lorraro.providence.epoxy.view.message

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.UpdateMasterBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.setRank
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.update_master_item_view)
abstract class UpdateMasterItemView : EpoxyModelWithHolder<UpdateMasterItemView.Holder>() {
    /**
     * Must be set before the model is bound; bind returns at once without touching any view if it
     * was never assigned.
     */
    @EpoxyAttribute
    lateinit var updateMasterBean: UpdateMasterBean

    /**
     * Hashed attribute, so changing it makes Epoxy treat the model as changed and rebind it; it
     * only toggles c_line.
     */
    @EpoxyAttribute
    var showLine = true

    /**
     * DoNotHash keeps the lambda out of equals and hashCode, so passing a new lambda instance does
     * not force a rebind. Fired by taps on now_update.
     */
    @EpoxyAttribute(DoNotHash)
    lateinit var myBlock: ((bean: UpdateMasterBean) -> Unit)

    /**
     * Same hashing rule as myBlock; fired by taps anywhere on the row.
     */
    @EpoxyAttribute(DoNotHash)
    lateinit var myBlocks: ((bean: UpdateMasterBean) -> Unit)

    inner class Holder : EpoxyHolder() {
        lateinit var viewItem: View
        lateinit var zxCount: MyTextView
        lateinit var zxPeople: TextView
        lateinit var zxDay: TextView
        lateinit var score: MyTextView
        lateinit var avatar: MyImageView
        lateinit var isHot: MyImageView
        lateinit var name: MyTextView
        lateinit var flex_box_layout: FlexboxLayout
        lateinit var content: MyTextView
        lateinit var order_num: MyTextView
        lateinit var fans_num: MyTextView
        lateinit var now_update: MyTextView
        lateinit var level: MyTextView
        lateinit var add_price: MyTextView
        lateinit var c_line: View
        lateinit var buzzing: MyTextView
        lateinit var position_str: MyTextView

        // Runs once per inflated view; bind then reads only these cached references and never
        // calls findViewById.
        override fun bindView(itemView: View) {
            viewItem = itemView
            zxCount = itemView.findViewById(R.id.zxCount)
            zxPeople = itemView.findViewById(R.id.zxPeople)
            zxDay = itemView.findViewById(R.id.zxDay)
            score = itemView.findViewById(R.id.score)
            avatar = itemView.findViewById(R.id.avatar)
            isHot = itemView.findViewById(R.id.isHot)
            name = itemView.findViewById(R.id.name)
            flex_box_layout = itemView.findViewById(R.id.flex_box_layout)
            content = itemView.findViewById(R.id.content)
            order_num = itemView.findViewById(R.id.order_num)
            fans_num = itemView.findViewById(R.id.fans_num)
            now_update = itemView.findViewById(R.id.now_update)
            level = itemView.findViewById(R.id.level)
            add_price = itemView.findViewById(R.id.add_price)
            c_line = itemView.findViewById(R.id.c_line)
            buzzing = itemView.findViewById(R.id.buzzing)
            position_str = itemView.findViewById(R.id.position_str)
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (!this::updateMasterBean.isInitialized) return
        // Listeners are reattached on every bind so a recycled view calls back with this model's
        // bean; an unset callback makes the tap do nothing.
        holder.viewItem.singleClickListener {
            if (this@UpdateMasterItemView::myBlocks.isInitialized) myBlocks.invoke(updateMasterBean)
        }
        holder.now_update.singleClickListener {
            if (this@UpdateMasterItemView::myBlock.isInitialized) myBlock.invoke(updateMasterBean)
        }
        // fullImageUrl is applied only when PhotoURL is non-null; a null URL reaches loadAvatar as
        // null.
        holder.avatar.loadAvatar(updateMasterBean.PhotoURL?.fullImageUrl())
        holder.name.text = "${updateMasterBean.ByName}"
        holder.content.text = "${updateMasterBean.Resume}"
        // A fixed suffix follows the count; the value goes through a string template, so a null
        // count appears as the text null.
        holder.order_num.text = "${updateMasterBean.Torder}" + "单"
        holder.fans_num.text = "${updateMasterBean.FansNum}" + "粉丝"
        holder.score.text = "${updateMasterBean.ApplauseRate}"
        // Up to three comma-separated parts fill zxDay, zxCount and zxPeople in that order; parts
        // past the third are ignored. With fewer than three parts, the remaining views are left
        // empty.
        holder.zxDay?.text = ""
        // Clearing first matters because the split below may set fewer than three views, or none
        // when HiredateStr is null.
        holder.zxCount?.text = ""
        holder.zxPeople?.text = ""
        updateMasterBean.HiredateStr?.split(",")?.forEachIndexed { index, s ->
            when (index) {
                0 -> {
                    holder.zxDay?.text = s
                }
                1 -> {
                    holder.zxCount?.text = s
                }
                2 -> {
                    holder.zxPeople?.text = s
                }
                else -> {
                }
            }
        }
        // Area and City are joined by one space; for example, values a and b give "a b".
        holder.position_str.text = "${updateMasterBean.Area} ${updateMasterBean.City}"
        // Visible only for those two exact DPID strings; any other value, including null, hides
        // it.
        holder.buzzing.visibility =
            if (updateMasterBean.DPID.equals("28") || updateMasterBean.DPID.equals("38")) View.VISIBLE else View.GONE
        holder.add_price.text = "${updateMasterBean.PriceDiff}"
        // Exact match against the literal picks #333333; every other text, null included, gets
        // #FE5586.
        if (updateMasterBean.PriceDiff == "无差价") holder.add_price.setTextColor(Color.parseColor("#333333"))
        else holder.add_price.setTextColor(Color.parseColor("#FE5586"))
        // Hidden when RankName is null or empty; setRank runs only when Rank is also non-null.
        if (TextUtils.isEmpty(updateMasterBean.RankName)) {
            holder.level.gone()
        } else {
            holder.level.visible()
            updateMasterBean.Rank?.run { holder.level?.setRank(this) }
            holder.level.text = "${updateMasterBean.RankName}"
        }
        if (showLine) holder.c_line.visible() else holder.c_line.gone()
        val masterTag = updateMasterBean.MasterTag
        if (masterTag.isNullOrEmpty()) {
            // The old tag views stay attached here, because removal happens only in the else
            // branch.
            holder.flex_box_layout.inVisible()
        } else {
            holder.flex_box_layout.visible()
            // Removing old chips first keeps tags from a recycled row from piling up with this
            // row's tags.
            if (holder.flex_box_layout.childCount > 0) holder.flex_box_layout.removeAllViews()

            // show at most three tags
            for (i in 0 until Math.min(3, masterTag.size)) {
                val tag = masterTag[i]
                // Empty entries inside the first three are skipped and not replaced by later ones;
                // for example, ["a","","b","c"] shows only a and b.
                if (!TextUtils.isEmpty(tag)) {
                    holder.flex_box_layout.createTv(tag)
                }
            }
        }
    }

    /**
     * Builds one tag chip and appends it as the last child. setTextSize with a float uses sp, and
     * the padding goes through getDp.
     */
    private fun FlexboxLayout.createTv(s: String) {
        val textView = MyTextView(context)
        this.addView(textView)
        textView.text = "${s}"
        textView.gravity = Gravity.CENTER
        textView.textSize = 10f
        textView.setTextColor(ActivityCompat.getColor(context, R.color.c999))
        textView.setPadding(7.getDp(), 3.getDp(), 7.getDp(), 3.getDp())
        textView.setBackgroundResource(R.drawable.item_update_tv_bg)
    }
}
