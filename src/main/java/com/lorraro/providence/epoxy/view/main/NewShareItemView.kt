/*
 * Fills one shared-review card in an Epoxy list from a MainBean.ShareBean. MyHolder looks up the
 * card's views once in bindView, and bind writes the bean's fields into them each time the card is
 * shown. Flags on the model (setMargin, itemEnd, needImg, needMasterLayout, scroll) pick layout
 * variants per bind, and MyConstants.NEED_AUDIT hides the type label, blocks image preview and
 * empties the bean's titles. Taps run through listeners set up once in the holder and reach the
 * click callback with one of the companion type codes. Those listeners read the bean from
 * itemView.tag or holder.sBean, so bind must set both.
 */
package com.lorraro.providence.epoxy.view.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.flexbox.FlexboxLayout
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getDp1
import com.lorraro.providence.ext.getDp3
import com.lorraro.providence.ext.getDp4
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.resetMarginTop
import com.lorraro.providence.ext.setDifText
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyRelativeLayout
import com.lorraro.providence.view.MyTextView

@SuppressLint("SetTextI18n")
abstract class NewShareItemView : EpoxyModelWithHolder<NewShareItemView.MyHolder>() {

    /**
     * Must be assigned before bind runs; reading it unset throws.
     */
    lateinit var sBean: MainBean.ShareBean
    /**
     * While true, bind leaves the rating bar unchanged.
     */
    var scroll = false
    var needMasterLayout = true
    var needImg = true
    var needHideCommentView = false
    var setMargin = true
    private val color = Color.parseColor("#535353")


    private fun createTv(tagLayout: FlexboxLayout, tag: String) {
        MyTextView(tagLayout.context).apply {
            setBackgroundResource(R.drawable.item_share_order_tag_bg)
            tagLayout.addView(this)
            setPadding(getDp4(), getDp3(), getDp4(), getDp3())
            text = tag
            setTextColor(color)
            textSize = 9f
        }
    }

    /**
     * Gets a companion type code, an id, and an optional second id; when null, taps do nothing.
     */
    var click: ((type: String, masterID: String, orderID: String?) -> Unit)? = null
    /**
     * Picks the rounded-bottom background; the else branch resets it to white because holders are
     * reused.
     */
    var itemEnd = false

    override fun unbind(holder: MyHolder) {
        super.unbind(holder)
    }

    override fun bind(holder: MyHolder) {
        super.bind(holder)
        if (setMargin) {
            // The cast assumes the parent gives MarginLayoutParams; any other type throws
            // ClassCastException.
            holder.itemView.layoutParams = (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = getDp(10)
                rightMargin = getDp(10)
            }
        }
        if (itemEnd)
            holder.itemView.setBackgroundResource(R.drawable.white_bg_round_bottom10)
        else
            holder.itemView.setBackgroundColor(Color.WHITE)
        // The hideEvaluation listener reads this copy instead of the view tag.
        holder.sBean = sBean

        holder.level?.text = sBean.RankName ?: ""
        // A null RankName is safe here and falls to the second drawable.
        holder.level?.setBackgroundResource(if (sBean.RankName.equals("资深", false))
            R.drawable.master_list_type
        else
            R.drawable.master_list_type_gj)

        // The item and master-area click listeners read the bean back from this tag.
        holder.itemView.tag = sBean
        holder.nickname.setDifText(sBean.NickName)
        // For example, Featured "A" and regular_num 3 give "A  |  3" followed by the fixed suffix.
        holder.tvInfo.setDifText("${sBean.Featured}  |  ${sBean.regular_num}回头客")
        holder.type.setDifText(sBean.DPName)
        if (MyConstants.NEED_AUDIT) {
            holder.type?.gone()
        }


        // The image row is hidden when the list is null or empty, or when needImg is false.
        if (sBean.ShareImg.isNullOrEmpty() || !needImg) {
            holder.img_layout.gone()
        } else {
            holder.img_layout.visible()
            // Clears tiles added by an earlier bind of this reused holder.
            holder.img_layout.removeAllViews()
        }
        // Adds one square tile per URL.
        sBean.ShareImg?.forEach { url ->
            MyImageView(ActivityUtils.getTopActivity()).apply {
                setBackgroundResource(R.drawable.shape_white_dc_stroke_r5)
                holder.img_layout.addView(this)
                loadNormal(url.fullImageUrl())
                // The cast works only because addView above has already given the view
                // FlexboxLayout.LayoutParams, so that call must come first.
                layoutParams = (layoutParams as FlexboxLayout.LayoutParams).apply {
                    // Three tiles share the width left after the fixed inset: with a screen width
                    // of 1080 and getDp(85) returning 255, each tile is (1080 - 255) / 3 = 275
                    // pixels on a side.
                    val w = ((this@NewShareItemView.getScreenWidth() - getDp(85)) / 3f).toInt()
                    width = w
                    topMargin = getDp1()
                    bottomMargin = getDp1()
                    height = w
                }
                val padding = getDp1()
                setPadding(padding, padding, padding, padding)

                setOnClickListener {
                    if (!MyConstants.NEED_AUDIT)
                        // Passes the whole list and the tapped URL; the cast requires the list to
                        // be an ArrayList.
                        this@NewShareItemView.startImageLookActivity(ActivityUtils.getTopActivity(), sBean.ShareImg as ArrayList<String>, url)
                }
            }
        }

        holder.content.setDifText(sBean.ShareContent?.trim())

        holder.masterName.setDifText(sBean.ByName)
        // A null MScore shows "5.00".
        holder.score.setDifText(sBean.MScore ?: "5.00")
        holder.createTime.setDifText(sBean.CreateTime)
        holder.orderNum.text = "${sBean.AgreeNum}人赞同"
        // The badge shows only when MemberType is 2.
        holder.isNumber.visibility = if (sBean.MemberType == 2)
            View.VISIBLE
        else
            View.GONE

        holder.avatar.loadRound(sBean.PhotoURL?.fullImageUrl())
        holder.masterAvatar.loadRound(sBean.MasterPhotoURL?.fullImageUrl(), getDp(100))

        // Assigns the rating only when it differs, which avoids redundant redraws.
        if (!scroll && holder.rating.rating != sBean.MScoreFloat)
            holder.rating.rating = sBean.MScoreFloat

        if (MyConstants.NEED_AUDIT) {
            // Replaces Title on the shared bean itself, not on a copy.
            sBean.Title = mutableListOf()
            holder.masterName.resetMarginTop(getDp(12))
            holder.score.resetMarginTop(getDp(20))
        }
        if (sBean.isLast)
            // inVisible hides the divider but keeps its space in the layout.
            holder.line.inVisible()
        else
            holder.line.visible()

        if (!needMasterLayout) {
            holder.masterLayout.gone()
        } else {
            holder.masterLayout.visible()
        }
    }

    /**
     * These codes are the first argument passed to click.
     */
    companion object {
        const val SHARE_VIEW = "0"
        const val MASTER_VIEW = "1"
        const val HIDE_COMMENT_VIEW = "2"
    }


    /**
     * Inner, so its listeners can reach the outer model's click.
     */
    inner class MyHolder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var avatar: MyImageView
        lateinit var isNumber: MyTextView
        lateinit var masterAvatar: MyImageView
        lateinit var nickname: MyTextView
        lateinit var orderNum: MyTextView
        lateinit var level: MyTextView
        lateinit var tvInfo: MyTextView
        lateinit var type: MyTextView
        lateinit var content: MyTextView
        lateinit var masterName: MyTextView
        lateinit var score: MyTextView
        lateinit var createTime: MyTextView
        lateinit var line: View
        lateinit var rating: BaseRatingBar
        lateinit var img_layout: FlexboxLayout
        lateinit var tagLayout: FlexboxLayout
        lateinit var hideEvaluation: TextView
        lateinit var masterLayout: MyRelativeLayout
        var sBean: MainBean.ShareBean? = null

        /**
         * Listeners set here stay on the view across rebinds, so they fetch the current bean when
         * tapped instead of holding one.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView
            avatar = itemView.findViewById(R.id.item_share_order_avatar)
            isNumber = itemView.findViewById(com.gaorenhui.vip.R.id.isNumber)
            masterAvatar = itemView.findViewById(R.id.item_share_order_avatar_master)
            nickname = itemView.findViewById(R.id.item_share_order_name)
            type = itemView.findViewById(R.id.item_share_order_type)
            orderNum = itemView.findViewById(com.gaorenhui.vip.R.id.orderNum)
            level = itemView.findViewById(com.gaorenhui.vip.R.id.level)
            tvInfo = itemView.findViewById(com.gaorenhui.vip.R.id.tvInfo)
            content = itemView.findViewById(R.id.item_share_order_content)
            masterName = itemView.findViewById(R.id.item_share_order_name_master)
            score = itemView.findViewById(R.id.item_share_order_score_master)
            createTime = itemView.findViewById(R.id.item_share_order_time)
            line = itemView.findViewById(com.gaorenhui.vip.R.id.line)
            rating = itemView.findViewById(com.gaorenhui.vip.R.id.rating)
            img_layout = itemView.findViewById(com.gaorenhui.vip.R.id.img_layout)
            tagLayout = itemView.findViewById(com.gaorenhui.vip.R.id.tag_layout)
            hideEvaluation = itemView.findViewById(com.gaorenhui.vip.R.id.hideEvaluation)
            masterLayout = itemView.findViewById(com.gaorenhui.vip.R.id.master_layout)

            itemView.singleClickListener {
                (it.tag as? MainBean.ShareBean)?.run {
                    // A null DOID skips the callback; DPID goes as the third argument.
                    click?.invoke(SHARE_VIEW, DOID ?: return@singleClickListener, DPID)
                }
            }
            hideEvaluation.singleClickListener {
                sBean?.run {
                    // Passes DOID as both the id and the third argument.
                    click?.invoke(HIDE_COMMENT_VIEW, DOID ?: return@singleClickListener, DOID)
                }
            }
            masterLayout.singleClickListener {
                //                点击匠人之后将曝光时间清空，并记录点击时间
                (itemView.tag as? MainBean.ShareBean)?.run {
                    // A null MUID returns before any preference is written.
                    val muid = MUID ?: return@singleClickListener
                    val time = System.currentTimeMillis() //点击的时间
                    // Two MUID-keyed entries are reset to -1 and the click time is stored under a
                    // third, before the callback runs.
                    SPUtils.getInstance().put("${MUID}_app-exposure", -1L)
                    SPUtils.getInstance().put("${MUID}_app-home-share-detail", -1L)
                    SPUtils.getInstance().put("${MUID}_app-home-share", time)
                    click?.invoke(MASTER_VIEW, muid, DPID)
                }
            }
        }
    }
}
