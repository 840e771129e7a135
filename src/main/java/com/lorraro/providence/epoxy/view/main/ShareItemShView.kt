/*
 * Binds one share entry (MainBean.ShareBean) into the item_share_order_sh layout as an Epoxy
 * model. The bind method fills the text fields and rebuilds the image grid. It also shows one set
 * of the four action buttons tv1–tv4 according to `type`, and wires each button to `click`. Tag
 * views are synced with the bean's Title list, reusing views when the count matches. MyHolder
 * resolves the views once per item view. When MyConstants.NEED_AUDIT is on, the type label is
 * hidden, image preview is off and tags are emptied.
 */
package com.lorraro.providence.epoxy.view.main

import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.flexbox.FlexboxLayout
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.ext.*
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_share_order_sh)
abstract class ShareItemShView : EpoxyModelWithHolder<ShareItemShView.MyHolder>() {

    /**
     * Must be assigned before bind runs; if it is not, bind returns without touching any view.
     */
    @EpoxyAttribute
    lateinit var sBean: MainBean.ShareBean

    /**
     * Receives (action code VIEW1–VIEW4, DOID, DPID); a button tap calls it only when DOID is
     * non-null, and DPID may be null.
     */
    @EpoxyAttribute
    var click: ((String, String, String?) -> Unit)? = null

    @EpoxyAttribute
    var hindEvaluationBlock: ((MasterInfoBean.ReviewsBean) -> Unit)? = null

    @EpoxyAttribute
    lateinit var masterId: String
    private val blackSpan: ForegroundColorSpan by lazy {
        getForegroundColorSpan(3355443)
    }

    // rgb is given without alpha (3355443 = #333333): the span's color is made opaque.
    private fun getForegroundColorSpan(rgb: Int) = ForegroundColorSpan(rgb or -0x1000000)

    @EpoxyAttribute
    var flag = "3"

    /**
     * Picks the button set in bind: "2" to "5" match the constants below and "6" depends on
     * IsChoice. Any other value, such as the default "1", leaves tv1–tv4 visibility as the layout
     * or a previous bind left it.
     */
    @EpoxyAttribute
    var type = "1"

    /**
     * These values are matched against `type` and are also passed to `click` as the action code.
     * tv1 always reports VIEW1, whatever label it shows.
     */
    companion object {
        const val SHARE_VIEW = "0"
        const val VIEW1 = "2"
        const val VIEW2 = "3"
        const val VIEW3 = "4"
        const val VIEW4 = "5"
    }

    /**
     * Padding values for the tag views built in createTv; dp2 holds getDp(0.5).
     */
    private  val dp7 = getDp(7)
    private val dp10 = getDp(10)
    private val dp2 = getDp(0.5)
    override fun bind(holder: MyHolder) {
        super.bind(holder)
        if (!this::sBean.isInitialized)
            return
        // Setting the bean as the view tag lets code that holds only the item view reach the bound
        // entry.
        holder.itemView.tag = sBean
        holder.nickname.setDifText(sBean.NickName)
        holder.type.setDifText(sBean.DPName)

        if (MyConstants.NEED_AUDIT) {
            holder.type.gone()
        }

        val sharecont = sBean.ShareContent?.trim()

        holder.content.setDifText(sharecont)
        val s = sBean.MScore
        // A null MScore is shown as "5.00".
        holder.score.setDifText(s ?: "5.00")
        holder.createTime.setDifText(sBean.CreateTime)
        // Holders are recycled, so a non-empty list first clears images from an earlier bind. A
        // null or empty list only hides the container.
        if (sBean.ShareImg == null || sBean.ShareImg?.isEmpty() == true) {
            holder.img_layout.gone()
        } else {
            holder.img_layout.visible()
            holder.img_layout.removeAllViews()
        }
        sBean.ShareImg?.forEach { img ->
            val iv = MyImageView(ActivityUtils.getTopActivity())
            iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            holder.img_layout.addView(iv)
            iv.loadNormal(img.fullImageUrl())
            val layoutParams = iv.layoutParams as FlexboxLayout.LayoutParams
            // Three square cells per row. For example, on a 1080px screen at density 3, 54dp is
            // 162px, so each side is (1080 − 162) / 3 = 306px.
            val width = ((getScreenWidth() - getDp(54)) / 3f).toInt()
            layoutParams.width = width
            layoutParams.topMargin = getDp(1)
            layoutParams.bottomMargin = getDp(1)
            layoutParams.height = width
            iv.layoutParams = layoutParams
            val padding = getDp1()
            iv.setPadding(padding, padding, padding, padding)
            // Opens the viewer with the whole image list and the tapped URL; taps do nothing in
            // audit mode.
            iv.setOnClickListener {
                if (MyConstants.NEED_AUDIT) {
                    return@setOnClickListener
                }
                startImageLookActivity(
                    ActivityUtils.getTopActivity(),
                    sBean.ShareImg as ArrayList<String>?,
                    img
                )
            }
        }
        holder.avatar.loadRound(sBean.PhotoURL?.fullImageUrl())

        // Each branch sets all four buttons' visibility and, where needed, reuses tv1 or tv3 with
        // a different label.
        when (type) {
            VIEW1 -> {
                holder.tv1.text = "通 过"
                holder.tv1.visible()
                holder.tv2.visible()
                holder.tv3.gone()
                holder.tv4.gone()
            }
            VIEW2 -> {
                holder.tv1.gone()
                holder.tv2.gone()
                holder.tv3.visible()
                holder.tv4.gone()
                holder.tv3.text = "改为不通过"
            }
            VIEW3 -> {
                holder.tv1.gone()
                holder.tv2.gone()
                holder.tv3.gone()
                holder.tv4.visible()
            }
            VIEW4 -> {
                holder.tv1.gone()
                holder.tv2.gone()
                holder.tv3.visible()
                holder.tv4.gone()
                holder.tv3.text = "取消精选"
            }
            "6" -> {
                if (sBean.IsChoice == 0) {
                    holder.tv1.text = "精 选"
                    holder.tv1.visible()
                    holder.tv2.gone()
                    holder.tv3.gone()
                    holder.tv4.gone()
                } else {
                    holder.tv1.gone()
                    holder.tv2.gone()
                    holder.tv3.visible()
                    holder.tv4.gone()
                    holder.tv3.text = "取消精选"
                }
            }
        }

        // Listeners are reset on every bind, so each closure reads the sBean of the current
        // binding.
        holder.tv1.singleClickListener {
            sBean.DOID?.let { it1 -> click?.invoke(VIEW1, it1, sBean.DPID) }
        }
        holder.tv2.singleClickListener {
            sBean.DOID?.let { it1 -> click?.invoke(VIEW2, it1, sBean.DPID) }
        }
        holder.tv3.singleClickListener {
            sBean.DOID?.let { it1 -> click?.invoke(VIEW3, it1, sBean.DPID) }
        }
        holder.tv4.singleClickListener {
            sBean.DOID?.let { it1 -> click?.invoke(VIEW4, it1, sBean.DPID) }
        }
        // Audit mode overwrites the bean's Title with an empty list, so the tag block below always
        // takes its clearing branch.
        if (MyConstants.NEED_AUDIT) {
            sBean.Title = arrayListOf()
            holder.score.resetMarginTop(getDp(20))
        }

        // Three cases: no tags clears the layout, a matching count rewrites the existing views,
        // and any other count rebuilds them.
        if (sBean.Title == null || sBean.Title?.isEmpty() == true) {
            // 无 的情况
            holder.tagLayout.removeAllViews()
        } else if (sBean.Title?.size == holder.tagLayout.childCount) {
            // Same number of tags: reuse the existing views
            sBean.Title?.indices?.let {
                // Each child is cast to MyTextView, which holds because createTv is the only thing
                // that adds children here.
                for (index in it) {
                    (holder.tagLayout.getChildAt(index) as MyTextView).setDifText(sBean.Title?.get(index))
                }
            }
        } else {
            // 有 但是有问题
            holder.tagLayout.removeAllViews()
            // Views are appended in Title order, so later reuse by index lines up with the list.
            sBean.Title?.forEach {
                createTv(holder.tagLayout, it)
            }
        }
    }

    /**
     * Holds direct references to the item's views so bind avoids repeated lookups.
     */
    class MyHolder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var line: View
        lateinit var img_layout: FlexboxLayout
        lateinit var avatar: MyImageView
        lateinit var nickname: MyTextView
        lateinit var type: MyTextView
        lateinit var content: MyTextView
        lateinit var score: MyTextView
        lateinit var createTime: MyTextView
        lateinit var rating: BaseRatingBar
        lateinit var tagLayout: FlexboxLayout
        lateinit var tv1: TextView
        lateinit var tv2: TextView
        lateinit var tv3: TextView
        lateinit var tv4: TextView

        /**
         * Called once per inflated item view; every lateinit field is set here before bind reads
         * it.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView
            avatar = itemView.findViewById(R.id.item_share_order_avatar) as MyImageView
            nickname = itemView.findViewById(R.id.item_share_order_name) as MyTextView
            type = itemView.findViewById(R.id.item_share_order_type) as MyTextView
            content = itemView.findViewById(R.id.item_share_order_content) as MyTextView
            score = itemView.findViewById(R.id.item_share_order_score_master) as MyTextView
            createTime = itemView.findViewById(R.id.item_share_order_time) as MyTextView
            line = itemView.findViewById(com.gaorenhui.vip.R.id.line)
            rating = itemView.findViewById(com.gaorenhui.vip.R.id.rating)
            tagLayout = itemView.findViewById(com.gaorenhui.vip.R.id.tag_layout)
            img_layout = itemView.findViewById(com.gaorenhui.vip.R.id.img_layout)
            tv1 = itemView.findViewById(com.gaorenhui.vip.R.id.tv1)
            tv2 = itemView.findViewById(com.gaorenhui.vip.R.id.tv2)
            tv3 = itemView.findViewById(com.gaorenhui.vip.R.id.tv3)
            tv4 = itemView.findViewById(com.gaorenhui.vip.R.id.tv4)
        }
    }

    /**
     * Appends one grey, centered 10sp tag with the tag background. Its padding is dp10 on the
     * left, dp7 on the right and dp2 on top and bottom.
     */
    fun createTv(tagLayout: FlexboxLayout, text: String?) {
        MyTextView(tagLayout.context).run {
            this.text = text
            tagLayout.addView(this)
            setBackgroundResource(R.mipmap.ds_pj_bq1)
            gravity = Gravity.CENTER
            setPadding(dp10, dp2, dp7, dp2)
            textSize = 10f
            // The ARGB literal is a Long in Kotlin, so it is converted to Int with full alpha
            // kept.
            setTextColor(0xFFBBBBBB.toInt())
        }
    }
}
