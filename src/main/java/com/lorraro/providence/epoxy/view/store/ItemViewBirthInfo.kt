/*
 * Epoxy model that renders one BirthInfoListBean.BirthItemBean as a row from the
 * item_view_birth_info layout. Holder.bindView looks up the child views once per inflated view,
 * and bind then fills them from itemBean each time the row is bound. The relation label takes its
 * tint and text color from two parallel color lists, picked by the bean's type code. Taps on the
 * row and on the edit icon go to two callbacks the caller supplies, and the model's own type
 * attribute decides whether a selection marker is shown.
 */
package com.lorraro.providence.epoxy.view.store

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_view_birth_info)
abstract class ItemViewBirthInfo : EpoxyModelWithHolder<ItemViewBirthInfo.Holder>() {
    /**
     * Value 2 turns on selection mode and shows tvSel; the default 1, null, or any other value
     * hides the marker.
     */
    @EpoxyAttribute
    var type: Int? = 1
    @EpoxyAttribute
    var itemBean: BirthInfoListBean.BirthItemBean? = null

    /**
     * Called with the current bean when tvEdit is tapped; if it is null, the tap does nothing.
     */
    @EpoxyAttribute
    var block: ((BirthInfoListBean.BirthItemBean?) -> Unit)? = null

    /**
     * Called with the current bean when any part of the row is tapped.
     */
    @EpoxyAttribute
    var selectBlock: ((BirthInfoListBean.BirthItemBean?) -> Unit)? = null

    //等级标签背景色
    private val levelBgColors: MutableList<String> =
        mutableListOf("#EDEEF1", "#FFEBEF", "#ECF9FE", "#FFF9ED", "#F0FEEC")

    //等级标签文字
    private var levelTextColors: MutableList<String> =
        mutableListOf("#333333", "#FF6868", "#4FBDEF", "#F09B48", "#6FCBA3")


    override fun bind(holder: Holder) {
        super.bind(holder)
        // Kotlin's toString on a null receiver returns the text "null", so a missing bean or name
        // shows "null" rather than an empty label; typeText and birth_addr below behave the same
        // way.
        holder.nickName.text = itemBean?.name.toString()
        holder.tvRelation.text = itemBean?.typeText.toString()
        // Codes "10" to "50" map to indexes 0 to 4 of both color lists, so the two lists must keep
        // the same length and order. For example, "30" uses levelBgColors[2] and
        // levelTextColors[2]. Any other code, including a null bean, falls back to index 4, the
        // same as "50".
        when (itemBean?.type) {
            "10" -> {
                ViewCompat.setBackgroundTintList(
                    holder.tvRelation,
                    ColorStateList.valueOf(Color.parseColor(levelBgColors[0]))
                )

                holder.tvRelation.setTextColor(Color.parseColor(levelTextColors[0]))
            }
            "20" -> {
                ViewCompat.setBackgroundTintList(
                    holder.tvRelation,
                    ColorStateList.valueOf(Color.parseColor(levelBgColors[1]))
                )

                holder.tvRelation.setTextColor(Color.parseColor(levelTextColors[1]))
            }
            "30" -> {
                ViewCompat.setBackgroundTintList(
                    holder.tvRelation,
                    ColorStateList.valueOf(Color.parseColor(levelBgColors[2]))
                )

                holder.tvRelation.setTextColor(Color.parseColor(levelTextColors[2]))
            }
            "40" -> {
                ViewCompat.setBackgroundTintList(
                    holder.tvRelation,
                    ColorStateList.valueOf(Color.parseColor(levelBgColors[3]))
                )

                holder.tvRelation.setTextColor(Color.parseColor(levelTextColors[3]))
            }
            "50" -> {
                ViewCompat.setBackgroundTintList(
                    holder.tvRelation,
                    ColorStateList.valueOf(Color.parseColor(levelBgColors[4]))
                )

                holder.tvRelation.setTextColor(Color.parseColor(levelTextColors[4]))
            }
            else -> {
                ViewCompat.setBackgroundTintList(
                    holder.tvRelation,
                    ColorStateList.valueOf(Color.parseColor(levelBgColors[4]))
                )

                holder.tvRelation.setTextColor(Color.parseColor(levelTextColors[4]))
            }
        }

        // A gender of exactly 1 picks wd_dn_na; any other value, null included, picks wd_da_nv.
        holder.ivSex.setImageResource(
            if (itemBean?.gender == 1) R.mipmap.wd_dn_na else R.mipmap.wd_da_nv
        )
        // A birth_type of "2" shows birthday_lunar with the 农历 (lunar) prefix; any other value,
        // including null, shows birthday with the 阳历 (solar) prefix.
        holder.tvBirth.text =
            if (itemBean?.birth_type == "2") "农历 ${itemBean?.birthday_lunar}" else "阳历 ${itemBean?.birthday}"
        holder.tvAddr.text = itemBean?.birth_addr.toString()

        // The listeners are attached again on every bind, so a recycled view passes this model's
        // itemBean and not the bean of an earlier row.
        holder.tvEdit.singleClickListener {
            block?.invoke(itemBean)
        }
        holder.itemView.singleClickListener {
            selectBlock?.invoke(itemBean)
        }
        // Only type 2 shows tvSel, and its selected state follows isCheck. The !! throws a
        // NullPointerException here if itemBean or isCheck is null.
        if (type != null && type == 2) {
            holder.tvSel.visible()
            holder.tvSel.isSelected = itemBean?.isCheck!!
        } else {
            holder.tvSel.gone()
        }
    }


    /**
     * Caches the child views of one inflated row so that bind does not call findViewById again.
     * Every lateinit field must be set by bindView before bind reads it.
     */
    class Holder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var nickName: MyTextView
        lateinit var ivSex: MyImageView
        lateinit var tvEdit: MyImageView
        lateinit var tvSel: MyImageView
        lateinit var tvBirth: MyTextView
        lateinit var tvAddr: MyTextView
        lateinit var tvRelation: TextView

        override fun bindView(itemView: View) {
            this.itemView = itemView
            nickName = itemView.findViewById(com.gaorenhui.vip.R.id.nickName)
            ivSex = itemView.findViewById(R.id.ivSex)
            tvEdit = itemView.findViewById(R.id.tvEdit)
            tvSel = itemView.findViewById(R.id.tvSel)
            tvBirth = itemView.findViewById(R.id.tvBirth)
            tvAddr = itemView.findViewById(R.id.tvAddr)
            tvRelation = itemView.findViewById(R.id.tvRelation)
        }
    }
}
