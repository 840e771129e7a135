/*
 * Renders one post card: a title, a summary that may start with a clickable topic and badge
 * images, a grid of thumbnails, counters, a bonus link and divider lines. Callers set the flags
 * and the bean through isAcDetail, showLine, needReset, showTag and setBean, then call setData,
 * which reads them all at once, so later changes show only after setData runs again. The init
 * block inflates the layout and builds the thumbnail grid from the screen width, and resetMargin
 * can rebuild that grid with narrower side margins. Tapping the topic reads and may write the
 * shared MyConstants.MY_NTID.
 */
package com.lorraro.providence.epoxy.view.master

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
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

/**
 * With every setter left at its default, setData shows list mode: the summary text, no badges, the
 * divider line shown and the margins unchanged.
 */
class MasterSayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MyLinearLayout(context, attrs, defStyleAttr) {

    var clicks: ((String) -> Unit)? = null
    private var isDetail = false
    internal var masterSayBean: MasterSayBean? = null
    private var needResetMargin = false
    private var tagShow = false
    /**
     * Marker text that setData puts in front of the summary and then covers with an image span, so
     * the badge drawable is drawn in place of these characters. Only the first occurrence of each
     * marker gets a span.
     */
    val rmIcon = "//_RRMM_ICON_//"
    val jhIcon = "//_JJHH_ICON_//"
    private var showLineBool = true

    private val imageViews
            by lazy { findViewById<MyFrameLayout>(R.id.image_view_s) }
    private val line1
            by lazy { findViewById<View>(R.id.line1) }
    private val title
            by lazy { findViewById<MyTextView>(R.id.title) }
    private val summary
            by lazy { findViewById<MyTextView>(R.id.summary) }
    private val llGoods
            by lazy { findViewById<ConstraintLayout>(R.id.llGoods) }
    private val goods_img
            by lazy { findViewById<MyImageView>(R.id.goods_img) }
    private val goods_name
            by lazy { findViewById<MyTextView>(R.id.goods_name) }
    private val tv_price
            by lazy { findViewById<MyTextView>(R.id.tv_price) }
    private val ck
            by lazy { findViewById<MyTextView>(R.id.ck) }
    private val dz
            by lazy { findViewById<MyTextView>(R.id.dz) }
    private val mtBonus
            by lazy { findViewById<MyTextView>(R.id.mtBonus) }
    private val pl
            by lazy { findViewById<MyTextView>(R.id.pl) }


    /**
     * Inflation has to come first, because setImageWidthAndHeight looks up image_view_s inside the
     * inflated layout. With a 1080px screen and getDp(1) = 3, each cell is (1080 - 180 - 75) / 3 =
     * 275px.
     */
    init {
        orientation = VERTICAL
        val color = Color.WHITE
        setBackgroundColor(color)
        View.inflate(context, R.layout.master_say_epoxy, this)
        setPadding(0, getDp(13), 0, 0)
        setImageWidthAndHeight((getScreenWidth() - getDp(60) - getDp(25)) / 3)
    }

    // Looked up right after the layout is inflated above
    private val line: View = findViewById(R.id.line)
    private val bottomLayout
            by lazy { findViewById<View>(R.id.bottom_layout) }

    fun isAcDetail(isDetail: Boolean = false) {
        this.isDetail = isDetail
    }

    fun showLine(showLineBool: Boolean = true) {
        this.showLineBool = showLineBool
    }

    fun needReset(needResetMargin: Boolean = false) {
        this.needResetMargin = needResetMargin
    }

    /**
     * Only stores the bean; nothing on screen changes until setData runs.
     */
    fun setBean(masterSayBean: MasterSayBean? = null) {
        this.masterSayBean = masterSayBean
    }

    fun showTag(show: Boolean = false) {
        this.tagShow = show
    }

    fun setData() {

        // Detail mode shows the full Content, and list mode shows the Summary.
        var content = if (isDetail) masterSayBean?.Content else masterSayBean?.Summary
        var topic = ""
        // The topic is built and placed in front only when NTName is non-empty. A null or empty
        // NTName leaves topic empty, so the content is not cut short and no clickable span is
        // added.
        if (masterSayBean?.NTName != null) {
            if (masterSayBean?.NTName != "") {
                topic = "#${masterSayBean?.NTName}#"
                // Content must be non-null here, or the !! throws. A 100-character text keeps its
                // first 75 characters plus "...", which makes 78 characters before the topic is
                // added in front.
                if (content!!.length >= 75) {
                    content = content.substring(0, 75) + "..."
                }
                content = "$topic$content"
                topic = "#${masterSayBean?.NTName}#"
            } else {
                topic = ""
            }
        }

        // IsTui is checked after IsHot and also adds to the front, so a post with both flags reads
        // jhIcon, rmIcon, then the topic and the text.
        if (tagShow) {
            if (masterSayBean?.IsHot == "1") {
                content = "$rmIcon $content"
            }
            if (masterSayBean?.IsTui == "1") {
                content = "$jhIcon $content"
            }
        }


        // Null or empty content becomes an empty string. Then every indexOf returns -1 and no span
        // is set.
        val text = if (TextUtils.isEmpty(content)) "" else content!!
        val ss = SpannableString(text)
        // indexOf finds the first match. The topic sits right after any badge markers, so the
        // match is the prefix added above.
        if (!TextUtils.isEmpty(topic) && text.indexOf(topic) != -1) {
            val start = text.indexOf(topic)
            val end = start + topic.length
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // When MY_NTID is empty, the tap stores this post's NTID (an empty string if
                    // that is null) and opens the list for it. When MY_NTID already holds a value,
                    // the tap becomes a click on the whole card instead.
                    if (TextUtils.isEmpty(MyConstants.MY_NTID)) {
                        MyConstants.MY_NTID = masterSayBean?.NTID ?: ""
                        startAllMasterSayWithNTID(summary?.context, masterSayBean?.NTID)
                    } else {
                        performClick()
                    }
                }

                // Draws the topic in a fixed blue with no underline, in place of the default link
                // look.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#538EFD")
                    ds.isUnderlineText = false
                    ds.bgColor = 0
                    ds.linkColor = 0
                }


            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (text.indexOf(rmIcon) != -1) {
            val start = text.indexOf(rmIcon)
            val end = start + rmIcon.length
            val drawable = createDrawable(R.mipmap.dss_rm)
            ss.setSpan(CenteredImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text.indexOf(jhIcon) != -1) {
            val start = text.indexOf(jhIcon)
            val end = start + jhIcon.length
            val drawable = createDrawable(R.mipmap.dss_jh)
            ss.setSpan(CenteredImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.text = masterSayBean?.Title
        summary.text = ss
        // The two flags below are set after the movement method, because assigning a movement
        // method turns a TextView clickable. This order keeps them false.
        summary.movementMethod = ClickableMovementMethod.getInstance()
        summary.isClickable = false
        summary.isLongClickable = false

        ck.text = masterSayBean?.ViewNum
        dz.text = masterSayBean?.CollectNum
        pl.text = masterSayBean?.ReplyNum
        // The bonus view shows only when MasterBonus has text. Its listener is set in either case
        // and opens WelfareBagActivity with MasterBonus as "ids" and an empty "oldids".
        mtBonus.visibility = if (TextUtils.isEmpty(masterSayBean?.MasterBonus)) View.GONE else View.VISIBLE

        mtBonus.setOnClickListener {
            val activity = context
            activity ?: return@setOnClickListener
            activity.startActivity(Intent(context, WelfareBagActivity::class.java)
                .putExtra("ids", masterSayBean?.MasterBonus)
                .putExtra("oldids", ""))
        }

        if (showLineBool) {
            line.visible()
        } else {
            line.gone()
        }
        //图片数量
        for (j in 0 until imageViews.childCount) {
            // Children past the image count are made invisible, not gone, so the shown ones keep
            // their grid cells. With two URLs, children 0 and 1 load and 2 and 3 are hidden.
            if (j < (masterSayBean?.ImageURL?.size ?: 0)) {
                (imageViews.getChildAt(j) as MyImageView).visible()
                (imageViews.getChildAt(j) as MyImageView).loadNormal(masterSayBean?.ImageURL?.get(j)?.fullImageUrl())
            } else {
                (imageViews.getChildAt(j) as MyImageView).inVisible()
            }
        }

        // The whole grid is hidden when ImageURL is null or empty.
        if ((masterSayBean?.ImageURL ?: null) != null
            && (masterSayBean?.ImageURL?.size == 0).not()
        ) {
            imageViews.visible()
        } else {
            imageViews.gone()
        }

        if (needResetMargin) {
            resetMargin()
        }
        // This runs last, so detail mode hides the grid and bottom bar even if the steps above
        // showed them.
        if (isDetail) {
            line1.gone()
            bottomLayout.gone()
            imageViews.gone()
        }
    }

    /**
     * Adds four square cells, three per row. The row is i / 3, so i = 3 sits one cell plus 12.5dp
     * lower. Reading the layout params after addView depends on the frame giving its children
     * FrameLayout.LayoutParams.
     */
    private fun setImageWidthAndHeight(imageViewWidth: Int) {
        imageViews.setPadding(getDp(30), 0, 0, 0)
        for (i in 0 until 4) {
            val view = MyImageView(context)
            imageViews.addView(view)
            view.setBackgroundResource(R.drawable.share_detail_img_bg)
            view.scaleType = ImageView.ScaleType.CENTER_INSIDE
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = imageViewWidth
            layoutParams.height = imageViewWidth
            layoutParams.topMargin = getDp(1) + (i / 3) * (imageViewWidth + getDp(12.5))
            layoutParams.bottomMargin = getDp(1)
            val pad1 = getDp1()
            view.setPadding(pad1, pad1, pad1, pad1)
            // Children are placed by left margin inside a FrameLayout, so i % 3 picks the column.
            // The fourth view (i = 3) goes back to column 0 on the next row. At 275px, i = 2 sits
            // at 550px plus two 12.5dp gaps.
            layoutParams.leftMargin = (i % 3) * imageViewWidth + getDp(12.5) * (i % 3)
            view.layoutParams = layoutParams
        }
    }

    /**
     * Bounds must be set for the drawable to take up space inside an image span, and 34 by 14 sets
     * the badge size. The !! throws if the resource cannot be loaded.
     */
    private fun createDrawable(res: Int): Drawable {
        val drawable = ResourceUtils.getDrawable(res)!!
        drawable.setBounds(0, 0, getDp(34), getDp(14))
        return drawable
    }

    /**
     * The 15dp padding set at the end is what the guard checks, so a second call returns at once.
     * Cells widen to (screen - 30dp - 25dp) / 3, for example (1080 - 90 - 75) / 3 = 305px at 3px
     * per dp. They are placed with the same row and column rules as in init.
     */
    fun resetMargin() {
        if (imageViews.paddingLeft == getDp(15))
            return
        val imageViewWidth = (getScreenWidth() - getDp(30) - getDp(25)) / 3
        for (i in 0 until findViewById<MyFrameLayout>(R.id.image_view_s).childCount) {
            val view = findViewById<MyFrameLayout>(R.id.image_view_s).getChildAt(i)
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = imageViewWidth
            layoutParams.height = imageViewWidth
            layoutParams.topMargin = getDp(1) + (i / 3) * (imageViewWidth + getDp(12.5))
            layoutParams.leftMargin = (i % 3) * imageViewWidth + getDp(12.5) * (i % 3)
            view.layoutParams = layoutParams
        }
        title?.resetMarginLeftAndRight(getDp(15))
        summary?.resetMarginLeftAndRight(getDp(15))
        imageViews?.setPadding(getDp(15), 0, 0, 0)
        line1?.resetMarginLeftAndRight(getDp(15))
        bottomLayout.resetMarginLeftAndRight(getDp(17))
    }

    /**
     * A tap passes the bean held at tap time, not the one held when the listener was set. With no
     * bean or a null block, a tap does nothing.
     */
    fun setOnClick(block: ((MasterSayBean) -> Unit)? = null) {
        this.singleClickListener {
            masterSayBean?.let {
                block?.invoke(it)
            }
        }
    }


}
