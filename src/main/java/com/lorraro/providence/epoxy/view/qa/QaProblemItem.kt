/*
 * Binds one question entry from QaDetailBean.TieListBean into an Epoxy list row. The row shows the
 * avatar, a shortened nickname, a status badge coloured by status code, counters, remaining reply
 * slots and the content text. When an industry name is present, it waits for layout, trims the
 * content to fit within three lines and appends a coloured "@industry" tag. Holder looks up the
 * views once in bindView and wires the container click. That click reads the bean back from the
 * container tag, which bind sets. With fromMine the author block is hidden and the time moves to
 * time_for_my.
 */
package com.lorraro.providence.epoxy.view.qa

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * 咨询--问题item
 **/
@EpoxyModelClass(layout = R.layout.qa_problem_item)
abstract class QaProblemItem : EpoxyModelWithHolder<QaProblemItem.Holder>() {
    //信息类
    @EpoxyAttribute
    lateinit var tieBean: QaDetailBean.TieListBean
    //是否是个人中心咨询
    @EpoxyAttribute
    var fromMine = false
    //点击事件
    @EpoxyAttribute
    var onClick: ((QaDetailBean.TieListBean) -> Unit)? = null
    /*删除*/
    @EpoxyAttribute
    var onDelClick: ((QaDetailBean.TieListBean) -> Unit)? = null
    /**
     * Each colour and background pair belongs to one status code ("1" to "3"); bind applies both
     * members of a pair together, and lazy resolves them once per model instance.
     */
    private val statusColor1 by lazy { Color.parseColor("#3BB475") }
    private val statusBg1 by lazy { R.drawable.ba_status_1 }
    private val statusColor2 by lazy { Color.parseColor("#4A8EFC") }
    private val statusBg2 by lazy { R.drawable.ba_status_2 }
    private val statusColor3 by lazy { Color.parseColor("#5B5B5B") }
    private val statusBg3 by lazy { R.drawable.ba_status_3 }
    override fun bind(holder: Holder) {
        super.bind(holder)
        with(holder) {
            avatar.loadRound(tieBean.PhotoURL?.fullImageUrl())
            // Nicknames longer than seven characters are cut to seven plus "..."; for example, a
            // 10-character name shows its first 7 characters followed by "...". A null name counts
            // as length 0, so the text is set to null.
            name.text = if ((tieBean.NickName?.length ?: 0) > 7) tieBean.NickName!!.substring(0, 7) + "..." else tieBean.NickName
            time.text = tieBean.CreateTime
            status.text = tieBean.statusText
            // The member badge is visible only when MemberType is exactly 2.
            isNumber.isVisible = tieBean.MemberType == 2
            // The listener is set again on every bind, so it invokes onDelClick with the bean
            // bound now.
            tv_delete.singleClickListener {
                onDelClick?.invoke(tieBean)
            }
            // Any status other than "1", "2" or "3" leaves the badge's text colour and background
            // as they were.
            when (tieBean.Status) {
                "1" -> {
                    status.setTextColor(statusColor1)
                    status.setBackgroundResource(statusBg1)
                }
                "2" -> {
                    status.setTextColor(statusColor2)
                    status.setBackgroundResource(statusBg2)
                }
                "3" -> {
                    status.setTextColor(statusColor3)
                    status.setBackgroundResource(statusBg3)
                }
                else -> {
                }
            }

            type.text = tieBean.DPName
            watchNum.text = "${tieBean.ReadCount}人围观"
            replyNum.text = "${tieBean.ReplyNum}条回复"
            use_credit.text = "${tieBean.Credit}太极铢"
            // The remaining-slots label appears only when SurplusReplyNumber is non-null,
            // non-empty and not "0", and IsAppoint is not 1. In every other case the label is
            // removed from the layout.
            if (tieBean.SurplusReplyNumber != null && tieBean.SurplusReplyNumber != "0" && tieBean.SurplusReplyNumber != "" && tieBean.IsAppoint != 1) {
                surplusReplyNumberTv.visible()
                surplusReplyNumberTv.text = "剩${tieBean.SurplusReplyNumber}名额"
            } else surplusReplyNumberTv.gone()
            // fullContent stays empty when IndustryName is null or empty, and then the content is
            // shown as is.
            var fullContent = ""
            if (tieBean.IndustryName != null && tieBean.IndustryName != "") {
                fullContent = "@${tieBean.IndustryName}"
            }
            if (fullContent.isEmpty()) {
                content.text = tieBean.Content
            } else {
                content.text = tieBean.Content
                //判断3行 显示@${tieBean.industryName}
                content.post {
                    val layout = content.layout
                    var endIndexLine3 = 0
                    if (layout != null && layout.lineCount >= 3) {
                        // getLineEnd(2) is the character offset where the third line ends. Offsets
                        // above 75 are capped at 74; for example, 90 becomes 74, while 60 stays
                        // 60.
                        val len: Int = layout.getLineEnd(2)
                         endIndexLine3= if (len > 75) 74 else len

                        val maxContent = endIndexLine3 - fullContent.length - 3  //允许展示的最大内容长度
                        val startIndex = 0
                        val endIndex = Math.max(startIndex, maxContent)

                        // Trimming happens only when endIndex fits within the content. Content
                        // with fewer than three lines is never trimmed and gets the tag appended
                        // directly.
                        if (endIndex <= tieBean.Content!!.length) {
                            content.text=tieBean.Content!!.substring(startIndex, endIndex) + "..."
                        }
                    }

                    // The span covers the whole tag, from 0 to its length.
                    val spanStr = SpannableString(fullContent)
                    spanStr.setSpan(
                        object : ClickableSpan() {
                            // The tag is drawn in a fixed blue with no underline, and both
                            // background and link colour are transparent.
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = Color.parseColor("#758FFF") //前景色
                                ds.isUnderlineText = false //下划线
                                ds.bgColor = Color.TRANSPARENT //背景色
                                ds.linkColor = Color.TRANSPARENT //点击后的颜色
                            }

                            // The click handler is empty, so tapping the tag does nothing itself.
                            override fun onClick(widget: View) {
                            }
                        }, 0, spanStr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // append keeps whichever text was set, trimmed or whole, and adds the tag
                    // after it.
                    content.append(spanStr);
                }
            }
            // The container click listener in Holder reads this tag to find the bean to pass to
            // onClick.
            container.tag = tieBean
            // inVisible hides the author views but keeps their space in the ConstraintLayout,
            // whereas only_master is removed entirely. The time moves to time_for_my.
            if (fromMine) {
                only_master.gone()
                avatar.inVisible()
                name.inVisible()
                time.inVisible()
                use_credit.inVisible()
                time_for_my.text = time.text
                time_for_my.visible()
                status.gravity = Gravity.LEFT
                // The avatar's layout params are replaced with a zero top margin.
                avatar.layoutParams = (avatar.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = 0
                }
            }
        }
    }
    /**
     * Holder is inner so its click listener can reach the model's onClick.
     */
    inner class Holder : EpoxyHolder() {
        lateinit var tv_delete : TextView
        lateinit var surplusReplyNumberTv:MyTextView
        lateinit var avatar: MyImageView
        lateinit var isNumber: MyImageView
        lateinit var name: MyTextView
        lateinit var time: MyTextView
        lateinit var status: MyTextView
        lateinit var content: TextView
        lateinit var type: MyTextView
        lateinit var watchNum: MyTextView
        lateinit var replyNum: MyTextView
        lateinit var use_credit: MyTextView
        lateinit var container: ConstraintLayout
        lateinit var only_master: MyTextView
        lateinit var time_for_my: MyTextView
        lateinit var item: View

        override fun bindView(itemView: View) {
            avatar = itemView.findViewById(R.id.avatar)
            container = itemView.findViewById(R.id.container)
            tv_delete = itemView.findViewById(R.id.tv_delete)
            isNumber = itemView.findViewById(R.id.isNumber)
            only_master = itemView.findViewById(R.id.only_master)
            name = itemView.findViewById(R.id.name)
            time = itemView.findViewById(R.id.time)
            surplusReplyNumberTv=itemView.findViewById(R.id.surplusReplyNumberTv)
            time_for_my = itemView.findViewById(R.id.time_for_my)
            status = itemView.findViewById(R.id.status)
            content = itemView.findViewById(R.id.content)
            type = itemView.findViewById(R.id.type)
            watchNum = itemView.findViewById(R.id.watch_num)
            replyNum = itemView.findViewById(R.id.reply_num)
            use_credit = itemView.findViewById(R.id.use_credit)
            item = itemView

            // The listener is attached once per view. It passes on the container's tag only when
            // that tag is a TieListBean, so the bean comes from the latest bind.
            container.singleClickListener {
                it.tag?.let {
                    if (it is QaDetailBean.TieListBean)
                        onClick?.invoke(it)
                }
            }
        }

    }
}
