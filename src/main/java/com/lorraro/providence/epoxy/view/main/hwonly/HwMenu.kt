/*
 * Builds a menu of entries from the audit data's shengxiao list, each showing an image and a name
 * and opening its URL when tapped. Holder finds the outer layout and two flexbox rows once; bind
 * clears both rows, then inflates one item view per list entry and places it in a row by its
 * index.
 */
package com.lorraro.providence.epoxy.view.main.hwonly

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.hw_menu)
abstract class HwMenu : EpoxyModelWithHolder<HwMenu.Holder>() {
    @EpoxyAttribute
    var hwAuditData: MainBean.HuaWeiDataClass? = null
    override fun bind(holder: Holder) {
        super.bind(holder)
        // A null list leaves both rows empty after they are cleared below.
        val menuList = hwAuditData?.shengxiao
        // Width of one item when six fit in a row
        val itemWidth = (getScreenWidth() - 30.dp) / 6
        val inflater = LayoutInflater.from(holder.animal_menu_layout.context)
        // Holders are reused across binds, so old item views must be removed, or each rebind would
        // append another full set of items.
        if(holder.animal_menu_layout1.childCount > 0) {
            holder.animal_menu_layout1.removeAllViews()
        }
        if(holder.animal_menu_layout2.childCount > 0) {
            holder.animal_menu_layout2.removeAllViews()
        }

        // The first six items go into the first row, the rest into the second
        menuList?.forEachIndexed { index, value ->
            val view = inflater.inflate(R.layout.hw_only_main_menu_item, null)
            val mImg = view.findViewById<MyImageView>(R.id.img)
            val mTv = view.findViewById<MyTextView>(com.gaorenhui.vip.R.id.tv)
            // Indices 0 to 5 fill the first row; with eight entries, indices 6 and 7 land in the
            // second row.
            if (index > 5) {
                holder.animal_menu_layout2.addView(view)
            }else {
                holder.animal_menu_layout1.addView(view)
            }
            mImg?.loadNormal(value?.Image?.fullImageUrl())
            // A null Name is shown as the text "null", because toString is called on the nullable
            // value.
            mTv?.text = value?.Name.toString()
            // Each listener captures its own entry, so a tap opens that entry's URL, and a null or
            // empty URL is ignored.
            view.singleClickListener {
                val url = value?.Url
                if (!TextUtils.isEmpty(url)) {
                   startWebViewActivity(holder.animal_menu_layout.context, url)
                }
            }
        }
    }
    class Holder: EpoxyHolder() {
        lateinit var animal_menu_layout: MyLinearLayout
        lateinit var animal_menu_layout1: FlexboxLayout
        lateinit var animal_menu_layout2: FlexboxLayout
        override fun bindView(itemView: View) {
            animal_menu_layout = itemView.findViewById(R.id.animal_menu_layout)
            animal_menu_layout1 = itemView.findViewById(R.id.animal_menu_layout1)
            animal_menu_layout2 = itemView.findViewById(R.id.animal_menu_layout2)
        }
    }
}
