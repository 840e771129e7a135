/*
 * Builds one list or detail row for a MasterSayBean: it shows a title, a clickable "#NTName#"
 * topic link, and body text that can start with inline badge images. It also fills the counters, a
 * bonus button and a grid of up to four thumbnails. The init block inflates the layout and builds
 * the grid once. Callers then set the flags (isAcDetail, showLine, needReset, showTag) and the
 * bean, and call setData last, because setData only reads what those setters stored. setOnClick
 * and the topic link both read masterSayBean when the tap happens, not when they are set up.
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

class MasterSayViewDetail
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        MyLinearLayout(context, attrs, defStyleAttr) {

        //是否获取详情
        private var isDetail: Boolean = false
        private var showLineBool: Boolean = true
        private var tagShow: Boolean = false
        private var needResetMargin: Boolean = false
        var clicks: ((String) -> Unit)? = null
        private var masterSayBean: MasterSayBean? = null
        // Placeholder markers put into the body text so that setData can later cover each one with
        // an image span.
        val rmIcon = "//_RRMM_ICON_//"
        val jhIcon = "//_JJHH_ICON_//"
        // Lazy lookups resolve on first access, which happens after init has inflated the layout;
        // a lookup made before the inflate would find no view.
        private val imageViews: MyFrameLayout by lazy { findViewById<MyFrameLayout>(R.id.image_view_s) }
        private val line1: View by lazy { findViewById<View>(R.id.line1) }
        private val title: MyTextView by lazy { findViewById<MyTextView>(R.id.title) }
        private val summary: MyTextView by lazy { findViewById<MyTextView>(R.id.summary) }
        private val ntName: MyTextView by lazy { findViewById<MyTextView>(R.id.ntName) }
        private val llGoods: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.llGoods) }
        private val goods_img: MyImageView by lazy { findViewById<MyImageView>(R.id.goods_img) }
        private val goods_name: MyTextView by lazy { findViewById<MyTextView>(R.id.goods_name) }
        private val tv_price: MyTextView by lazy { findViewById<MyTextView>(R.id.tv_price) }
        private val ck: MyTextView by lazy {
                findViewById<MyTextView>(R.id.ck)
        }
        private val dz: MyTextView by lazy {
                findViewById<MyTextView>(R.id.dz)
        }
        private val mtBonus: MyTextView by lazy { findViewById<MyTextView>(R.id.mtBonus) }
        private val pl: MyTextView by lazy { findViewById<MyTextView>(R.id.pl) }
        private val tvTime: MyTextView by lazy { findViewById<MyTextView>(R.id.tvTime) }
        // Not lazy, so it must be assigned inside init, after the inflate.
        private val line: View

        init {
                orientation = VERTICAL
                setBackgroundColor(Color.WHITE)
                // The inflate has to come before the next two calls, because
                // setImageWidthAndHeight reaches imageViews through its lazy lookup.
                inflate(context, R.layout.master_say_epoxy_detail, this@MasterSayViewDetail)
                setPadding(0, getDp(13), 0, 0)
                // Three thumbnails share the screen width minus side space. For example, if
                // getDp(60) and getDp(25) return 180 and 75 on a 1080-wide screen, each cell is
                // (1080 - 180 - 75) / 3 = 275.
                setImageWidthAndHeight((this.getScreenWidth() - getDp(60) - getDp(25)) / 3)
                line = findViewById<View>(R.id.line)
        }

        private val bottomLayout: View by lazy { findViewById<View>(R.id.bottom_layout) }

        fun isAcDetail(isDetail: Boolean = false) {
                this.isDetail = isDetail
        }

        fun showLine(showLineBool: Boolean = true) {
                this.showLineBool = showLineBool
        }

        fun needReset(needResetMargin: Boolean = false) {
                this.needResetMargin = needResetMargin
        }

        // Only stores the reference; no view changes until setData runs.
        fun setBean(masterSayBean: MasterSayBean? = null) {
                this.masterSayBean = masterSayBean
        }


        fun showTag(show: Boolean = false) {
                tagShow = show
        }

        fun setData() {
                tvTime.text = masterSayBean?.CreateTime
                // Detail mode shows the full Content; otherwise it shows the Summary.
                var content = if (isDetail) {
                        masterSayBean?.Content
                } else {
                        masterSayBean?.Summary
                }

                // A null or empty NTName gives an empty link text, and then no span is attached.
                val contentP = if (masterSayBean?.NTName != null && masterSayBean?.NTName != "") {
                        "#${masterSayBean?.NTName}#"
                } else {
                        ""
                }
                // Each prefix is added in front of what is already there. So if both flags are
                // "1", the text reads "jhIcon rmIcon body", with the JH badge first.
                if (tagShow) {
                        if (masterSayBean?.IsHot == "1") {
                                content = "${rmIcon} $content"
                        }

                        if (masterSayBean?.IsTui == "1") {
                                content = "${jhIcon} $content"
                        }
                }

                // TextUtils.isEmpty treats null as empty, so null content becomes "".
                val contentText = if (!TextUtils.isEmpty(content)) {
                        content
                } else {
                        ""
                }
                val str2 = SpannableString(contentP)
                if (!TextUtils.isEmpty(contentP) && contentP.indexOf(contentP) != -1) {
                        str2.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                        // On the first tap, while MY_NTID is empty, it stores this
                                        // bean's NTID (or "") and opens the list for that topic.
                                        // After that, taps fall through to the row's own click.
                                        if (TextUtils.isEmpty(MyConstants.MY_NTID)) {
                                                MyConstants.MY_NTID = masterSayBean?.NTID ?: ""
                                                startAllMasterSayWithNTID(summary.context, masterSayBean?.NTID)
                                        } else {
                                                // ClickableSpan has no performClick, so this calls
                                                // the enclosing view's method, which runs the
                                                // listener set by setOnClick.
                                                performClick()
                                        }
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.color = Color.parseColor("#538EFD")
                                        ds.isUnderlineText = false         //去掉下划线
                                        ds.bgColor = Color.TRANSPARENT
                                        ds.linkColor = Color.TRANSPARENT
                                }
                        }, 0, contentP.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val str3 = SpannableString(contentText ?: "")
                // indexOf finds only the first match, so each marker gets at most one image span.
                // The span replaces the marker's characters in the drawn text.
                if (str3.indexOf(rmIcon) != -1) {
                        val startIndex: Int = str3.indexOf(rmIcon)
                        val endIndex: Int = startIndex + rmIcon.length
                        str3.setSpan(CenteredImageSpan(createDrawable(R.mipmap.dss_rm)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                if (str3.indexOf(jhIcon) != -1) {
                        val startIndex: Int = str3.indexOf(jhIcon)
                        val endIndex: Int = startIndex + jhIcon.length
                        str3.setSpan(CenteredImageSpan(createDrawable(R.mipmap.dss_jh)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }


                title.text = masterSayBean?.Title
                ntName.text = str2
                summary.text = str3
                //设置链接可点击
                summary.movementMethod = ClickableMovementMethod.getInstance()
                // Setting a movement method on a TextView makes it clickable and long-clickable,
                // so both are turned off again here.
                summary.isClickable = false
                summary.isLongClickable = false

                ck.text = masterSayBean?.ViewNum
                dz.text = masterSayBean?.CollectNum

                pl.text = masterSayBean?.ReplyNum

                // The bonus button shows only when MasterBonus is non-empty. Its tap passes that
                // value as "ids" to WelfareBagActivity.
                mtBonus.visibility=if(TextUtils.isEmpty(masterSayBean?.MasterBonus)){
                        View.GONE
                }else{
                        View.VISIBLE
                }
                mtBonus.setOnClickListener { view ->
                        context?.let {
                                it.startActivity(Intent(context, WelfareBagActivity::class.java)
                                        .putExtra("ids", masterSayBean?.MasterBonus)
                                        .putExtra("oldids", ""))
                        }
                }

                if (showLineBool) {
                        line.visible()
                } else {
                        line.gone()
                }


                // Cells with an index below the image count load their URL. The rest are set
                // invisible rather than gone, so they keep their space.
                for (i in 0 until imageViews.childCount) {
                        if (i < (masterSayBean?.ImageURL?.size ?: 0)) {
                                val imageViewChild = imageViews.getChildAt(i) as MyImageView
                                imageViewChild.visible()
                                (imageViews.getChildAt(i) as MyImageView).loadNormal(masterSayBean?.ImageURL?.get(i)?.fullImageUrl())
                        } else {
                                (imageViews.getChildAt(i) as MyImageView).inVisible()
                        }
                }
                // With no images at all, the whole grid is removed from the layout.
                if (masterSayBean?.ImageURL == null ||
                        masterSayBean?.ImageURL == null ||
                        masterSayBean?.ImageURL?.size == 0
                ) {
                        imageViews.gone()
                } else {
                        imageViews.visible()
                }
                if (needResetMargin) {
                        resetMargin()
                }

                // This runs last so it overrides the visibility set above: detail mode always
                // hides the divider, the bottom bar and the grid.
                if (isDetail) {
                        line1.gone()
                        bottomLayout.gone()
                        imageViews.gone()
                }
        }

        // Creates the four cells once. They are placed by margins inside a FrameLayout, three per
        // row.
        private fun setImageWidthAndHeight(imageViewWidth: Int) {
                imageViews.setPadding(getDp(30), 0, 0, 0)
                for (i in 0 until 4) {
                        val imageView = MyImageView(context)
                        imageViews.addView(imageView)
                        imageView.setBackgroundResource(R.drawable.share_detail_img_bg)
                        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        val params = imageView.layoutParams as FrameLayout.LayoutParams
                        params.width = imageViewWidth
                        params.height = imageViewWidth
                        params.topMargin = getDp(1)
                        params.bottomMargin = getDp(1)
                        imageView.setPadding(getDp1(), getDp1(), getDp1(), getDp1())

                        // Column is i % 3 and row is i / 3. For i = 3, the column is 0 and the row
                        // is 1, so the left margin is 0 and the top margin moves down by one cell
                        // plus getDp(12.5). For i = 1, the left margin is one cell width plus the
                        // gap.
                        val lPosition = i % 3
                        params.leftMargin = (imageViewWidth * lPosition + getDp(12.5) * lPosition).toInt()
                        params.topMargin = (getDp(1) + (imageViewWidth + getDp(12.5)) * (i / 3)).toInt()
                        imageView.layoutParams = params
                }
        }

        // Fixed bounds of 34×14 dp give the image span its drawn size.
        private fun createDrawable(res: Int): Drawable {
                val drawable = ResourceUtils.getDrawable(res)
                drawable.setBounds(0, 0, getDp(34), getDp(14))
                return drawable
        }

        fun resetMargin() {
                // Once the method has run, the grid padding is getDp(15) (set below). That value
                // stops a second run on a reused view.
                if (imageViews.paddingLeft == getDp(15)) {
                        return
                }
                // A smaller side deduction than in init (30 dp instead of 60 dp), so each cell
                // comes out wider.
                val imageViewWidth = (this.getScreenWidth() - getDp(30) - getDp(25)) / 3
                for (i in 0 until findViewById<MyFrameLayout>(R.id.image_view_s).childCount) {
                        val imageView = findViewById<MyFrameLayout>(R.id.image_view_s).getChildAt(i)
                        val params = imageView.layoutParams as FrameLayout.LayoutParams
                        params.width = imageViewWidth
                        params.height = imageViewWidth
                        val lPosition = i % 3
                        params.leftMargin = (imageViewWidth * lPosition + getDp(12.5) * lPosition).toInt()
                        params.topMargin = (getDp(1) + (imageViewWidth + getDp(12.5)) * (i / 3)).toInt()
                        imageView.layoutParams = params
                }
                title?.resetMarginLeftAndRight(getDp(15))
                ntName?.resetMarginLeftAndRight(getDp(15))
                summary?.resetMarginLeftAndRight(getDp(15))
                imageViews?.setPadding(getDp(15), 0, 0, 0)
                line1?.resetMarginLeftAndRight(getDp(15))
                bottomLayout.resetMarginLeftAndRight(getDp(17))
        }

        // The block gets the bean held at tap time. If no bean has been set, the tap does nothing.
        fun setOnClick(block: ((MasterSayBean) -> Unit)? = null) {
                this.singleClickListener {
                        if (block != null && masterSayBean != null) {
                                block(masterSayBean!!)
                        }
                }
        }
}
