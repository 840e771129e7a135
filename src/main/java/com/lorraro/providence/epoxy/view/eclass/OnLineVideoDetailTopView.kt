/*
 * Epoxy header for a course detail page: it shows the title, lecturer, summary, avatar, a row of
 * tag chips and three optional counters. The model's bind only forwards the bean and callback to
 * Holder.fillData, and only once bean is set. Holder.bind must run before fillData, because
 * fillData writes to the lateinit views that bind looks up. dd, gz and hfsj are nullable, so a
 * layout without those ids still binds. Clicking master_layout passes the whole bean to the
 * callback.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.graphics.Color
import android.view.View
import com.lorraro.providence.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.ext.dp3
import com.lorraro.providence.ext.dp4
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.on_line_video_detail_top_view)
abstract class OnLineVideoDetailTopView : EpoxyModelWithHolder<OnLineVideoDetailTopView.Holder>() {

    @EpoxyAttribute
    lateinit var bean: OnLineVideoBean

    @EpoxyAttribute
    var myBlock: ((OnLineVideoBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // When bean is unset, the holder keeps its previous content.
        if (::bean.isInitialized) {
            holder.fillData(bean, myBlock)
        }
    }

    /**
     * Holder is not an inner class, so it has no reference to the model; all data reaches it
     * through fillData's arguments.
     */
    class Holder : EpoxyHolder() {

        lateinit var title: MyTextView

        lateinit var name: MyTextView

        lateinit var simple_desc: MyTextView

        lateinit var tag_layout: FlexboxLayout

        lateinit var img_avatar: MyImageView

        lateinit var master_layout: View

        var dd: MyTextView? = null

        var gz: MyTextView? = null

        var hfsj: MyTextView? = null

        /**
         * This colour is parsed once per holder and reused for every tag chip it creates.
         */
        private val color = Color.parseColor("#535353")

        override fun bindView(itemView: View) {
            // View lookup is kept in a public bind so it can also be called directly on a view
            // outside Epoxy's bindView.
            bind(itemView)
        }

        fun bind(itemView: View) {
            title = itemView.findViewById(R.id.title)
            name = itemView.findViewById(R.id.name)
            simple_desc = itemView.findViewById(R.id.simple_desc)
            tag_layout = itemView.findViewById(R.id.tag_layout)
            img_avatar = itemView.findViewById(R.id.img_avatar)
            master_layout = itemView.findViewById(R.id.master_layout)
            dd = itemView.findViewById(R.id.dd)
            gz = itemView.findViewById(R.id.gz)
            hfsj = itemView.findViewById(R.id.hfsj)
        }

        /**
         * The chip is added to the layout before it is styled, and it uses the layout's default
         * params, so chips wrap according to the FlexboxLayout's own settings.
         */
        private fun createTv(tagLayout: FlexboxLayout, tag: String) {
            MyTextView(tagLayout.context).apply {
                setBackgroundResource(com.lorraro.providence.R.drawable.item_share_order_tag_bg)
                tagLayout.addView(this)
                setPadding(
                    dp4,
                    dp3, dp4, dp3
                )

                text = tag
                setTextColor(color)
                textSize = 9f
            }
        }

        fun fillData(bean: OnLineVideoBean, myBlock: ((OnLineVideoBean) -> Unit)? = null) {
            title.text = bean.title.toString()
            name.text = "主讲：${bean.byName}"
            simple_desc.text = bean.resume.toString()

            img_avatar.loadAvatar(bean.photoURL?.fullImageUrl())

            // Recycled holders still contain the chips from the previous bean, so the old chips
            // are cleared before new ones are added; otherwise the tags would pile up.
            if (tag_layout.childCount > 0) {
                tag_layout.removeAllViews()
            }
            // A null tag list adds no chips, and null entries inside the list are skipped.
            bean.masterTag?.forEach {
                it?.let {
                    createTv(tag_layout, it)
                }
            }
            // The listener is replaced on every fill, so it captures the bean currently shown.
            master_layout.singleClickListener {
                myBlock?.invoke(bean)
            }
            // Each counter is only written if its view exists in the layout; for example, a
            // fansNum of 12 becomes "12粉丝".
            gz?.text = bean?.fansNum?.toString() + "粉丝"
            dd?.text = bean?.torder?.toString() + "单"
            hfsj?.text = bean?.featured
        }

    }
}
