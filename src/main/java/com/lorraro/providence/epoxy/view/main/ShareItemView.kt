/*
 * Epoxy model that renders one shared review entry. Each bind copies the ShareBean and click
 * callback onto the holder, then fills in text, avatars, the rating and a grid of thumbnails.
 * Sections are shown or hidden by the needImg, needMasterLayout and scroll flags and by
 * MyConstants.NEED_AUDIT. The holder looks up its views and attaches listeners once, in bindView,
 * so those listeners read the current bean from itemView.tag or the holder's sBean field, which
 * bind refreshes every time. Most taps are reported through the click lambda, but the master
 * section records timestamps in SPUtils and opens the master screen itself.
 */
package com.lorraro.providence.epoxy.view.main

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.flexbox.FlexboxLayout
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean.ShareBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getDp1
import com.lorraro.providence.ext.getDp3
import com.lorraro.providence.ext.getDp4
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.resetMarginTop
import com.lorraro.providence.ext.setDifText
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.screenWidth
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyRelativeLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.share_item_view)
abstract class ShareItemView : EpoxyModelWithHolder<ShareItemView.MyHolder>() {

    /**
     * Text colour given to every tag label built by createTv.
     */
    private val color = Color.parseColor("#535353")

    /**
     * Must be set before bind runs, because it is lateinit and read throughout bind.
     */
    @EpoxyAttribute
    lateinit var sBean: ShareBean
    /**
     * Receives a type code from the companion object, an id and an optional extra id.
     */
    @EpoxyAttribute
    var click: ((String, String, String?) -> Unit)? = null
    @EpoxyAttribute
    var needHideCommentView = false
    /**
     * When true, bind leaves the rating bar untouched, so it keeps whatever value it last showed.
     */
    @EpoxyAttribute
    var scroll = false
    @EpoxyAttribute
    var needMasterLayout = true
    @EpoxyAttribute
    var needImg = true

    override fun unbind(holder: MyHolder) {
        super.unbind(holder)
    }

    override fun bind(holder: MyHolder) {
        super.bind(holder)
        // Copied on every bind because the listeners from bindView are created once per holder and
        // must see the bean and callback of the entry shown now.
        holder.sBean = sBean
        holder.click = click
        holder.level?.run { text = sBean.RankName ?: "" }
        holder.level?.run {
            // One drawable is used when RankName equals the fixed rank text, and the other for any
            // other name, including null.
            setBackgroundResource(if ("资深" == sBean.RankName) R.drawable.master_list_type else R.drawable.master_list_type_gj)
        }
        // The item and master-section listeners read the bean back from this tag, so it must be
        // set before the user can tap.
        holder.itemView.tag = sBean
        holder.nickname.setDifText(sBean.NickName)
        holder.tvInfo.setDifText(sBean.Featured + "  |  " + sBean.regular_num + "回头客")
        holder.type.setDifText(sBean.DPName)
        if (MyConstants.NEED_AUDIT)
            holder.type?.gone()
        // Hidden when the list is null or empty or needImg is false. Otherwise thumbnails left in
        // a recycled view are cleared before new ones are added.
        if (sBean.ShareImg == null || sBean.ShareImg?.isEmpty() == true || !needImg) {
            holder.img_layout.gone()
        } else {
            holder.img_layout.visible()
            holder.img_layout.removeAllViews()
        }
        //添加图片
        sBean.ShareImg?.let { imgList ->
            for (s in imgList) {
                // One view per URL, each with its own listener that opens the image viewer at that
                // URL.
                val imageView = MyImageView(ActivityUtils.getTopActivity())
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                holder.img_layout.addView(imageView)
                imageView.loadNormal(s.fullImageUrl())
                // addView must come first, because before it layoutParams is null and this cast
                // would throw.
                val params = imageView.layoutParams as FlexboxLayout.LayoutParams
                // Three squares share the width left after subtracting getDp(125). For example,
                // screenWidth 1080 with getDp(125) at 375 gives (1080 - 375) / 3 = 235 px per
                // side, truncated by toInt.
                val value = ((screenWidth - getDp(125)) / 3f).toInt()
                params.width = value
                params.topMargin = getDp(1)
                params.bottomMargin = getDp(1)
                params.height = value
                imageView.layoutParams = params
                val padding = getDp1()
                imageView.setPadding(padding, padding, padding, padding)
                imageView.setOnClickListener {
                    // In audit mode, taps on thumbnails do nothing.
                    if (MyConstants.NEED_AUDIT) return@setOnClickListener
                    startImageLookActivity(ActivityUtils.getTopActivity(),
                            sBean.ShareImg as ArrayList<String>, s)
                }
            }
        }
        holder.content.setDifText(sBean.ShareContent?.trim())
        holder.masterName.setDifText(sBean.ByName)
        // Falls back to "5.00" when MScore is null.
        holder.score.setDifText(sBean.MScore ?: "5.00")
        holder.createTime.setDifText(sBean.CreateTime)
        holder.orderNum.text = "${sBean.AgreeNum}人赞同"
        // Visible only when MemberType equals 2; a null MemberType gives GONE.
        holder.isNumber.visibility = if (sBean.MemberType?.equals(2) == true) View.VISIBLE else View.GONE
        holder.avatar.loadRound(sBean.PhotoURL)
        holder.masterAvatar.loadRound(sBean.MasterPhotoURL,getDp( 100))
        // Assigned only when not scrolling and only if the value differs from what the bar already
        // shows.
        if (!scroll && holder.rating.rating != sBean.MScoreFloat) holder.rating.rating = sBean.MScoreFloat
        // In audit mode, the bean's Title list is replaced by an empty one, and the master name
        // and score are moved down through new top margins.
        if (MyConstants.NEED_AUDIT) {
            sBean.Title = arrayListOf()
            holder.masterName.resetMarginTop(getDp(12))
            holder.score.resetMarginTop(getDp(20))
        }
        // For the last entry the divider keeps its space but is not drawn.
        if (sBean.isLast) holder.line.inVisible() else holder.line.visible()
        if (!needMasterLayout) holder.masterLayout.gone() else holder.masterLayout.visible()
    }

    /**
     * Adds one small, padded label showing tag to tagLayout, styled after it is attached.
     */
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
     * Its view fields are filled once by bindView and reused across every later bind of the same
     * view.
     */
    inner class MyHolder : EpoxyHolder() {
        var sBean: ShareBean? = null
        var click: ((String, String, String?) -> Unit)? = null

        lateinit var avatar: MyImageView
        lateinit var masterAvatar: MyImageView
        lateinit var nickname: MyTextView
        lateinit var isNumber: MyTextView
        lateinit var type: MyTextView
        lateinit var orderNum: MyTextView
        lateinit var level: MyTextView
        lateinit var tvInfo: MyTextView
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
        lateinit var itemView: View

        /**
         * Runs once per created view, so listeners here read bean data at tap time instead of
         * capturing it.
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
                // Fires only when the tag holds a ShareBean with a non-null DOID, and passes DPID,
                // which may be null, as the extra id.
                it.tag?.let { it as? ShareBean }?.apply { DOID?.run { this@MyHolder.click?.invoke(SHARE_VIEW, this, DPID) } }
            }
            hideEvaluation.singleClickListener {
                // Uses the holder's sBean rather than the tag, and does nothing while DOID is
                // null.
                sBean?.apply { DOID?.run { this@MyHolder.click?.invoke(HIDE_COMMENT_VIEW, DOID ?: "", DOID ?: "") } }
            }
            masterLayout.singleClickListener {
                itemView.tag?.let { it as? ShareBean }?.apply {
                    // Skipped when MUID is null. Otherwise two per-MUID entries are reset to -1
                    // and a third stores the tap time before the master screen opens.
                    if (MUID != null) {
                        val nowTimeMillis = System.currentTimeMillis()
                        SPUtils.getInstance().put("${MUID}_app-exposure", -1L)
                        SPUtils.getInstance().put("${MUID}_app-home-share-detail", -1L)
                        SPUtils.getInstance().put("${MUID}_app-home-share", nowTimeMillis)
                        this@MyHolder.startMasterActivity(ActivityUtils.getTopActivity(), MUID!!, DPID!!)
                    }
                }

            }
        }
    }

    /**
     * Type codes passed as the first argument of click.
     */
    companion object {
        const val SHARE_VIEW = "0"
        const val MASTER_VIEW = "1"
        const val HIDE_COMMENT_VIEW = "2"
    }
}
