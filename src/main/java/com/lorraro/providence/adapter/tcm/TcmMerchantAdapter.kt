/*
 * Binds merchant entries into item_tcm_merchant rows: name, optional distance, view, review and
 * collect counts, a rounded cover, and an intro that is hidden when empty. Specialty chips come
 * from SpecialtyNames, or failing that from the Specialties JSON id list looked up in
 * specialtyNameMap. showDistance and specialtyNameMap are read at bind time, so a caller that
 * changes them must request a rebind itself. The companion functions hold the id parsing and
 * distance formatting and read no adapter state.
 */
package com.lorraro.providence.adapter.tcm

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.reflect.TypeToken
import com.lorraro.providence.R
import com.lorraro.providence.entity.StoreMerchantBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.visible

class TcmMerchantAdapter : BaseQuickAdapter<StoreMerchantBean, BaseViewHolder>(R.layout.item_tcm_merchant) {

    var showDistance = false

    var specialtyNameMap: Map<Int, String> = emptyMap()

    override fun convert(holder: BaseViewHolder, item: StoreMerchantBean) {
        holder.setText(R.id.tvName, item.Name.orEmpty())

        val tvDistance = holder.getView<TextView>(R.id.tvDistance)
        if (showDistance) {
            tvDistance.text = formatDistance(item.distance)
            tvDistance.visible()
        } else {
            tvDistance.gone()
        }

        holder.setText(R.id.tvVisit, item.ViewCount.toString())
        // With no reviews the row shows the new-merchant label instead of a zero count.
        holder.setText(
            R.id.tvReview,
            if (item.ReviewCount > 0) "${item.ReviewCount}人评价" else "新入驻"
        )
        holder.setText(R.id.tvCollect, "${item.CollectCount}人收藏")
        // Null and blank thumbnails both reach loadRound as null, with lzy_zw1 given as the
        // placeholder.
        holder.getView<ImageView>(R.id.ivCover).loadRound(
            item.Thumb?.takeIf { it.isNotBlank() }?.fullImageUrl(),
            10.dp,
            placeholder = R.mipmap.lzy_zw1
        )

        bindTags(holder.getView(R.id.flexTags), item)

        val intro = item.Introduction?.trim().orEmpty()
        holder.getView<TextView>(R.id.tvIntro).apply {
            if (intro.isNotBlank()) {
                text = intro
                visible()
            } else {
                gone()
            }
        }
    }

    private fun bindTags(flex: FlexboxLayout, item: StoreMerchantBean) {
        // Chips are rebuilt from scratch because the holder may still hold another merchant's
        // chips.
        flex.removeAllViews()
        val names = item.SpecialtyNames.orEmpty().filter { it.isNotBlank() }.take(3)
        // Names win whenever at least one is non-blank. Otherwise the ids are cut to three before
        // lookup, so unknown ids shrink the list: Specialties [2,5,9,11] with a map holding only 2
        // and 9 gives two chips, and 11 is never tried.
        val labels = if (names.isNotEmpty()) {
            names
        } else {
            parseSpecialtyIds(item.Specialties)
                .take(3)
                .mapNotNull { specialtyNameMap[it] }
        }
        labels.forEach { label ->
            flex.addView(
                TextView(context).apply {
                    text = label
                    textSize = 10f
                    setTextColor(Color.parseColor("#1E95B4"))
                    setBackgroundResource(R.drawable.bg_tcm_specialty_tag)
                    setPadding(10.dp, 3.dp, 10.dp, 3.dp)
                },
                FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    rightMargin = 6.dp
                    bottomMargin = 4.dp
                }
            )
        }
    }

    companion object {
        fun parseSpecialtyIds(json: String?): List<Int> {
            // Null, blank or unparsable JSON all yield an empty list. Values are read as Number
            // and truncated by toInt, so 3.7 becomes 3.
            if (json.isNullOrBlank()) return emptyList()
            return try {
                val listType = object : TypeToken<List<Number>>() {}.type
                GsonUtils.fromJson<List<Number>>(json, listType).map { it.toInt() }
            } catch (_: Exception) {
                emptyList()
            }
        }

        fun formatDistance(meters: Float?): String {
            // Null yields an empty string. For 1500 the result is 距您 1.5km, with one decimal in
            // the default locale. Below 1000 the value is truncated, so 999.9 gives 距您 999m.
            meters ?: return ""
            return if (meters >= 1000f) {
                "距您 %.1fkm".format(meters / 1000f)
            } else {
                "距您 ${meters.toInt()}m"
            }
        }
    }
}
