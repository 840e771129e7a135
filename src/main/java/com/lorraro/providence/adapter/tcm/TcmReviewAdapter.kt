/*
 * Fills one review row of a list from a StoreReviewBean. convert sets the avatar, nickname and
 * content, then passes each optional section to a bind helper. Each helper shows its section or
 * hides it when the data is blank. Because holders are recycled, every helper resets visibility,
 * listeners and child views on each bind. The photo and tag rows are rebuilt as new child views
 * each time. The companion formatter can be called statically to shorten date strings.
 */
package com.lorraro.providence.adapter.tcm

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.dialog.NewCommonDialog
import com.lorraro.providence.entity.StoreReviewBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView

class TcmReviewAdapter : BaseQuickAdapter<StoreReviewBean, BaseViewHolder>(R.layout.item_tcm_review) {

    override fun convert(holder: BaseViewHolder, item: StoreReviewBean) {
        holder.getView<ImageView>(com.gaorenhui.vip.R.id.ivAvatar).loadAvatar(item.Avatar?.fullImageUrl())
        // A null nickname falls back through the elvis operator and a blank one through ifBlank,
        // so both show the same default label.
        holder.setText(R.id.tvNickname, item.Nickname?.ifBlank { "用户" } ?: "用户")
        holder.setText(com.gaorenhui.vip.R.id.tvContent, item.Content.orEmpty())
        // The text is set even when it is blank, so a recycled row never keeps the previous item's
        // content.
        holder.setGone(com.gaorenhui.vip.R.id.tvContent, item.Content.isNullOrBlank())

        bindReward(holder, item.RewardInfo)
        bindReviewType(holder, item.DistanceText, item.DistanceExplainText)
        bindPhotos(holder.getView(R.id.flexPhotos), item.Photos)
        bindTags(holder.getView(com.gaorenhui.vip.R.id.flexTags), item.TagsName)
    }

    private fun bindReward(holder: BaseViewHolder, rewardInfo: String?) {
        val text = rewardInfo?.trim().orEmpty()
        val llReward = holder.getView<View>(R.id.llRewardRow)
        val tvCashback = holder.getView<TextView>(R.id.tvCashback)
        // The trimmed text decides visibility, so whitespace-only reward info hides the whole row.
        if (text.isBlank()) {
            llReward.gone()
            return
        }
        llReward.visible()
        tvCashback.text = highlightRewardNumbers(text)
    }

    /**
     * 高亮文本中的数字，支持小数。
     */
    private fun highlightRewardNumbers(text: String): CharSequence {
        val spannable = SpannableString(text)
        val orange = Color.parseColor("#FF8B53")
        // Matches integers and decimals. For "back 12.5, max 3", both "12.5" and "3" are coloured.
        // The span end is range.last + 1 because IntRange.last is inclusive and the span end is
        // exclusive.
        val regex = Regex("\\d+(\\.\\d+)?")
        regex.findAll(text).forEach { match ->
            spannable.setSpan(
                ForegroundColorSpan(orange),
                match.range.first,
                match.range.last + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * 点评类型 + 说明图标
     */
    private fun bindReviewType(
        holder: BaseViewHolder,
        distanceText: String?,
        explainText: String?
    ) {
        val typeText = reviewTypeLabel(distanceText)
        val llType = holder.getView<View>(R.id.llReviewType)
        val ivHelp = holder.getView<View>(R.id.tvReviewTypeHelp)

        if (typeText.isBlank()) {
            llType.gone()
            return
        }

        llType.visible()
        holder.setText(R.id.tvReviewType, typeText)

        val explain = explainText?.trim().orEmpty()
        if (explain.isBlank()) {
            ivHelp.gone()
            // Setting a click listener, even a null one, makes a View clickable again. So the flag
            // is cleared afterwards, and a recycled row that once had a tip stops reacting to
            // taps.
            llType.setOnClickListener(null)
            llType.isClickable = false
        } else {
            ivHelp.visible()
            llType.singleClickListener {
                showReviewTypeTip(explain)
            }
        }
    }

    private fun showReviewTypeTip(content: String) {
        // The dialog needs a FragmentActivity. With any other context, the tap does nothing.
        val activity = context as? FragmentActivity ?: return
        NewCommonDialog.getInstance().apply {
            showInActivity(activity)
            // Shows an empty top title, the explanation as the body and a single confirm button,
            // with cancel hidden.
            titleTop("")
                .title(content)
                .enterText("知道了")
                .enterBackground(R.drawable.bg_tcm_primary_btn)
                .cancleGone()
        }
    }

    /**
     * distanceText：如「消费点评 2.97km」→ 取「消费点评」；不含距离时展示原文
     */
    private fun reviewTypeLabel(distanceText: String?): String {
        if (distanceText.isNullOrBlank()) return ""
        // Removes optional whitespace, a run of digits and dots, then "km" in any case and
        // everything after it. "消费点评 2.97km" becomes "消费点评". Text such as "2.97km" strips to
        // blank, so ifBlank returns the original trimmed text.
        return distanceText
            .replace(Regex("\\s*[\\d.]+km.*", RegexOption.IGNORE_CASE), "")
            .trim()
            .ifBlank { distanceText.trim() }
    }

    private fun bindPhotos(flex: FlexboxLayout, photos: List<String>?) {
        // Cleared first because a recycled container still holds the previous item's thumbnails.
        flex.removeAllViews()
        val list = (photos ?: emptyList()).filter { it.isNotBlank() }
        if (list.isEmpty()) {
            flex.gone()
            return
        }
        flex.visible()
        val inflater = LayoutInflater.from(context)
        // All thumbnails share one list of raw paths for the viewer. Each click also passes its
        // own path, which the viewer receives as the tapped image.
        val previewUrls = ArrayList(list)
        list.forEach { path ->
            val root = inflater.inflate(R.layout.share_img, flex, false)
            val imageView = root.findViewById<MyImageView>(com.gaorenhui.vip.R.id.ivImage)
            // The delete control from the shared layout is hidden, so the thumbnails are
            // read-only.
            root.findViewById<MyImageView>(R.id.del).gone()

            val params = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, getDp(4), getDp(4))
            }
            root.layoutParams = params
            flex.addView(root)

            imageView.setBackgroundResource(R.drawable.shape_white_df_stroke_r5)
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageView.setPadding(getDp(1.5), getDp(1.5), getDp(1.5), getDp(1.5))
            // Clipping to the background outline applies the shape drawable's rounded corners to
            // the loaded image.
            imageView.outlineProvider = ViewOutlineProvider.BACKGROUND
            imageView.clipToOutline = true
            imageView.loadNormal(path.fullImageUrl())
            imageView.singleClickListener {
                this@TcmReviewAdapter.startImageLookActivity(context, previewUrls, path)
            }
        }
    }

    private fun bindTags(flex: FlexboxLayout, names: List<String>?) {
        // Same reset-then-rebuild rule as the photos; blank names are dropped before the empty
        // check.
        flex.removeAllViews()
        val tags = (names ?: emptyList()).filter { it.isNotBlank() }
        if (tags.isEmpty()) {
            flex.gone()
            return
        }
        flex.visible()
        tags.forEach { tag ->
            val tv = TextView(context).apply {
                text = tag
                textSize = 12f
                setTextColor(Color.parseColor("#878787"))
                setBackgroundResource(R.drawable.bg_tcm_review_tag)
                setPadding(getDp(10), getDp(3), getDp(10), getDp(3))
            }
            val lp = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Right and bottom margins space the tags apart both within a line and across
                // wrapped lines.
                rightMargin = getDp(8)
                bottomMargin = getDp(4)
            }
            flex.addView(tv, lp)
        }
    }

    companion object {
        /**
         * Collapses whitespace and inspects the first ten characters. If there are ten of them and
         * index 4 is '-', it returns characters 2–3, 5–6 and 8–9 joined by dashes. That cuts a
         * four-digit year to two digits. Other input comes back whitespace-normalised, and an
         * exception returns the raw input.
         */
        fun formatReviewDate(time: String?): String {
            if (time.isNullOrBlank()) return ""
            return try {
                val s = time.replace(Regex("\\s+"), " ").trim()
                val datePart = s.take(10)
                if (datePart.length >= 10 && datePart[4] == '-') {
                    "${datePart.substring(2, 4)}-${datePart.substring(5, 7)}-${datePart.substring(8, 10)}"
                } else {
                    s
                }
            } catch (e: Exception) {
                time
            }
        }
    }
}
