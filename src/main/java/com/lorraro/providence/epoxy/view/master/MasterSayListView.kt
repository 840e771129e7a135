/*
 * A vertical list row that renders one MasterSayBean. It shows a title, a summary with a clickable
 * "#NTName#" topic prefix and optional hot or recommended icon spans, view, like and reply counts,
 * a bonus entry and a grid of up to four thumbnails. The configuration methods only store flags or
 * the bean, and setData then reads all of them in one pass, so they must be called before setData.
 * The thumbnail views are created once in init, and resetMargin only resizes them afterwards.
 */
package com.lorraro.providence.epoxy.view.master

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ResourceUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getDp1
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.resetMarginLeftAndRight
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startAllMasterSayWithNTID
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ui.activity.WelfareBagActivity
import com.lorraro.providence.ui.fragment.TodayStoryVideoDetailFragment.CenteredImageSpan
import com.lorraro.providence.view.ClickableMovementMethod
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

class MasterSayListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MyLinearLayout(context, attrs, defStyleAttr) {
    // Placeholders in the text that are replaced by the tag icons
    val rmIcon = "//_RRMM_ICON_//"
    /**
     * Each marker is prepended in setData and found with indexOf, so only its first occurrence in
     * the text is replaced by an icon.
     */
    val jhIcon = "//_JJHH_ICON_//"

    private var showLineBool = true
    private val imageViews by lazy { findViewById<MyFrameLayout>(R.id.image_view_s) }
    private val line by lazy { findViewById<View>(R.id.line1) }
    private val title by lazy { findViewById<MyTextView>(R.id.title) }
    private val summary by lazy { findViewById<MyTextView>(R.id.summary) }
    private val llGoods by lazy { findViewById<ConstraintLayout>(R.id.llGoods) }
    private val goods_img by lazy { findViewById<MyImageView>(R.id.goods_img) }
    private val goods_name by lazy { findViewById<MyTextView>(R.id.goods_name) }
    private val tv_price by lazy { findViewById<MyTextView>(R.id.tv_price) }
    private val ck by lazy { findViewById<MyTextView>(R.id.ck) }
    private val dz by lazy { findViewById<MyTextView>(R.id.dz) }
    private val mtBonus by lazy { findViewById<MyTextView>(R.id.mtBonus) }
    private val pl by lazy { findViewById<MyTextView>(R.id.pl) }
    private val bottomLayout by lazy { findViewById<View>(R.id.bottom_layout) }
    private var needResetMargin = false
    private var tagShow = false
    private var isDetail = false

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        // The layout must be inflated before setImageWidthAndHeight runs, because the lazy
        // findViewById lookups resolve on first access and would find nothing earlier.
        inflate(context, R.layout.master_say_list_epoxy, this)
        setPadding(0, getDp(13), 0, 0)
        // Example: with a screen width of 1080, getDp(60)=180 and getDp(25)=75, each thumbnail
        // side is (1080-180-75)/3 = 275.
        setImageWidthAndHeight((getScreenWidth() - getDp(60) - getDp(25)) / 3)
    }

    @JvmOverloads
    fun isAcDetail(isDetail: Boolean = false) {
        this.isDetail = isDetail
    }

    @JvmOverloads
    fun showLine(isShow: Boolean = true) {
        showLineBool = isShow
    }


    @JvmOverloads
    fun needReset(needResetMargin: Boolean = false) {
        this.needResetMargin = needResetMargin
    }

    private var masterSayBean: MasterSayBean? = null

    @JvmOverloads
    fun setBean(masterSayBean: MasterSayBean? = null) {
        this.masterSayBean = masterSayBean
    }


    @JvmOverloads
    fun showTag(show: Boolean = false) {
        this.tagShow = show
    }

    /**
     * Builds the summary text from the stored bean and flags, attaches spans to it, then fills the
     * counters, the bonus entry and the thumbnails, and finally applies the margin and detail-mode
     * overrides.
     */
    fun setData() {
        // Detail mode shows the full Content and list mode the Summary, with &quot; turned back
        // into a quote mark in both.
        var text = if (isDetail) {
            masterSayBean?.Content
        } else {
            masterSayBean?.Summary
        }?.replace("&quot;", "\"")
        // mStr becomes the clickable topic marker only when NTName is non-empty. In that case the
        // body is cut to 58 characters plus "..." in both modes, so a 100-character summary with
        // NTName "abc" becomes "#abc#" followed by its first 58 characters and "...".
        val mStr = if (masterSayBean?.NTName != null) {
            if (masterSayBean?.NTName != "") {
                text = "#${masterSayBean?.NTName}#${
                    if (text != null && text.length >= 58) text.substring(0, 58) + "..." else text ?: ""
                }"
                "#${masterSayBean?.NTName}#"
            } else {
                ""
            }
        } else {
            ""
        }
        // The hot marker is prepended first and the recommended marker second, so when both flags
        // are "1" the text starts with jhIcon, then rmIcon, then the topic.
        if (tagShow) {
            if (masterSayBean?.IsHot == "1") {
                text = "${rmIcon} $text"
            }
            if (masterSayBean?.IsTui == "1") {
                text = "${jhIcon} $text"
            }
        }
        // A null or empty text becomes "", so the span lookups below simply find nothing.
        val info: String = if (TextUtils.isEmpty(text)) "" else text!!

        //设置部分文字点击事件
        val spanableInfo: Spannable = SpannableString(info)
        // The topic is searched for after any icon markers have been prepended, so indexOf still
        // finds it, and only its first occurrence is made clickable.
        if (!TextUtils.isEmpty(mStr) && info.indexOf(mStr) != -1) {
            val start: Int = info.indexOf(mStr)
            val end: Int = start + mStr.length
            spanableInfo.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#538EFD")
                    ds.isUnderlineText = false
                    ds.bgColor = 0
                    ds.linkColor = 0
                }

                override fun onClick(widget: View) {
                    // The first tap stores this bean's NTID (or "") in the shared MY_NTID and
                    // opens the topic list unless needAudit() is true. While MY_NTID is already
                    // set, the tap is forwarded to the row's own click handler instead.
                    if (TextUtils.isEmpty(MyConstants.MY_NTID)) {
                        MyConstants.MY_NTID = masterSayBean?.NTID ?: ""
                        if (!needAudit()) {
                            startAllMasterSayWithNTID(summary?.context, masterSayBean?.NTID)
                        }
                    } else {
                        performClick()
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The image span covers exactly the marker's characters, so the marker text is drawn as a
        // 34x14 icon.
        if (info.indexOf(rmIcon) != -1) {
            spanableInfo.setSpan(
                CenteredImageSpan(createDrawable(R.mipmap.dss_rm)),
                info.indexOf(rmIcon),
                info.indexOf(rmIcon) + rmIcon.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (info.indexOf(jhIcon) != -1) {
            spanableInfo.setSpan(
                CenteredImageSpan(createDrawable(R.mipmap.dss_jh)),
                info.indexOf(jhIcon),
                info.indexOf(jhIcon) + jhIcon.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        title.text = masterSayBean?.Title
        summary.text = spanableInfo
        // The movement method is what dispatches taps to the ClickableSpan.
        summary.movementMethod = ClickableMovementMethod.getInstance()

        // Setting a movement method can make the TextView clickable, so this is reset afterwards,
        // presumably to let taps outside the span reach the row.
        summary.isClickable = false
        summary.isLongClickable = false

        // A null count is rendered as the text "null".
        ck.text = "${masterSayBean?.ViewNum}人浏览"
        dz.text = "${masterSayBean?.CollectNum}次点赞"
        pl.text = "${masterSayBean?.ReplyNum}条评论"
        // The bonus entry shows only for a non-empty MasterBonus. Tapping it opens
        // WelfareBagActivity with that value as "ids" and an empty "oldids".
        mtBonus.visibility = if (TextUtils.isEmpty(masterSayBean?.MasterBonus)) View.GONE else View.VISIBLE
        mtBonus.setOnClickListener {
            context?.apply {
                startActivity(
                    Intent(
                        this@MasterSayListView.context,
                        WelfareBagActivity::class.java
                    ).putExtra(
                        "ids", masterSayBean?.MasterBonus
                    ).putExtra("oldids", "")
                )
            }
        }
        (0 until imageViews.childCount).forEach {
            // Unused slots are made invisible rather than gone so the grid keeps its positions.
            // With two URLs, children 0 and 1 load images and children 2 and 3 are hidden.
            if (it < (masterSayBean?.ImageURL?.size ?: 0)) {
                (imageViews.getChildAt(it) as MyImageView).visible()
                (imageViews.getChildAt(it) as MyImageView).loadNormal(masterSayBean?.ImageURL?.get(it)?.fullImageUrl())
            } else {
                (imageViews.getChildAt(it) as MyImageView).inVisible()
            }
        }
        // A null or empty image list collapses the whole grid.
        if (masterSayBean?.ImageURL?.size == 0 || masterSayBean?.ImageURL == null) {
            imageViews.gone()
        } else {
            imageViews.visible()
        }
        if (needResetMargin) {
            resetMargin()
        }

        // Detail mode runs last, so it overrides the grid visibility set above.
        if (isDetail) {
            line.gone()
            bottomLayout.gone()
            imageViews.gone()
        }

    }

    /**
     * Lays out four square thumbnails on a three-column grid, where count/3 is the row and count%3
     * is the column. With side w, child 3 sits at left 0 and top getDp(1)+w+getDp(12.5), and child
     * 2 sits at left 2*w+2*getDp(12.5).
     */
    private fun setImageWidthAndHeight(width: Int) {
        imageViews.setPadding(getDp(30), 0, 0, 0)
        repeat(4) { count ->
            val img = MyImageView(context)
            // The view is added before its layoutParams are cast, because it only gets
            // FrameLayout.LayoutParams from its parent once added.
            imageViews.addView(img)
            img.setBackgroundResource(R.drawable.share_detail_img_bg)
            img.scaleType = ImageView.ScaleType.CENTER_INSIDE
            (img.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = width
                this.height = width
                topMargin = getDp(1) + count / 3 * (width + getDp(12.5))
                bottomMargin = getDp(1)
                img.setPadding(getDp1(), getDp1(), getDp1(), getDp1())
                leftMargin = count % 3 * width + count % 3 * getDp(12.5)
                img.layoutParams = this
            }
        }
    }

    private fun createDrawable(res: Int): Drawable {
        val dm = ResourceUtils.getDrawable(res)
        // Fixed bounds are needed because the image span sizes itself from the drawable's bounds.
        dm.setBounds(0, 0, getDp(34), getDp(14));
        return dm
    }

    /**
     * Widens the thumbnails by using a 30 instead of an 85 horizontal inset, so with 1080 and the
     * same getDp values each side is (1080-90-75)/3 = 305. It returns early if the padding already
     * equals getDp(15), so repeated calls do nothing.
     */
    fun resetMargin() {
        if (imageViews.paddingLeft == getDp(15)) {
            return
        }
        val width = (getScreenWidth() - getDp(30) - getDp(25)) / 3
        (0 until findViewById<MyFrameLayout>(R.id.image_view_s).childCount).forEach { count ->
            findViewById<MyFrameLayout>(R.id.image_view_s).getChildAt(count).apply {
                (layoutParams as FrameLayout.LayoutParams).apply {
                    this.width = width
                    this.height = width
                    leftMargin = count % 3 * width + count % 3 * getDp(12.5)
                    topMargin = getDp(1) + count / 3 * (width + getDp(12.5))
                    layoutParams = this
                }
            }
        }
        imageViews?.setPadding(getDp(15), 0, 0, 0)
        line?.resetMarginLeftAndRight(getDp(15))
        bottomLayout.resetMarginLeftAndRight(getDp(17))
    }

    /**
     * The bean is read when the click happens, not when this is registered, so a later setBean is
     * honoured, and nothing is invoked while the bean is null.
     */
    @JvmOverloads
    fun setOnClick(block: ((MasterSayBean) -> Unit)? = null) {
        this.singleClickListener {
            this@MasterSayListView.masterSayBean?.apply {
                block?.invoke(this)
            }
        }
    }

    var clicks: ((String) -> Unit)? = null
}
