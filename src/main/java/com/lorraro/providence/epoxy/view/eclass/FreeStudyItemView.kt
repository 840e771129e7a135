/*
 * Binds one list row that shows an image, a title, a view count and a time from a NewsItemBean.
 * bind copies bean and block into the Holder and stores bean in the row's tag. The Holder's single
 * click listener is set once in bindView and reads the item back from that tag. This lets a reused
 * row report the bean stored by its latest bind, not the one it had when first created.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.NewsItemBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.freestudy_item_epoxy)
abstract class FreeStudyItemView : EpoxyModelWithHolder<FreeStudyItemView.Holder>() {

    inner class Holder: EpoxyHolder(){
        lateinit var time:MyTextView
        lateinit var image:MyImageView
        lateinit var itemV:View
        lateinit var title:MyTextView
        lateinit var num:MyTextView
        /**
         * This field is reassigned on every bind, so the listener installed once in bindView calls
         * the current callback.
         */
        var click: ((NewsItemBean) -> Unit)? = null


        override fun bindView(itemView: View) {
            itemV=itemView
            image=itemView.findViewById(R.id.image)
            title=itemView.findViewById(R.id.title)
            num=itemView.findViewById(R.id.num)
            time=itemView.findViewById(R.id.time)
            itemV.singleClickListener {
                if (click != null){
                    // The item is read from the tag at click time instead of being captured,
                    // because bindView runs once per holder while bind runs on every reuse.
                    val item = it.tag
                    if (item != null&&item is NewsItemBean) {
                        click?.invoke(item)
                    }


                }
            }
        }
    }

    @EpoxyAttribute
    lateinit var bean: NewsItemBean

    @EpoxyAttribute
    lateinit var block: ((NewsItemBean) -> Unit)


    override fun bind(holder: Holder) {
        super.bind(holder)
        // Both attributes are lateinit, so they are checked before reading to avoid
        // UninitializedPropertyAccessException. Without a block, clicks are ignored.
        holder.click = if (::block.isInitialized) block else null
        if (::bean.isInitialized) {
            holder.image.loadNormal(bean.imageURL?.fullImageUrl())
            holder.title.text=bean.title
            // The read count is shown with a fixed text suffix.
            holder.num.text="${bean.readCount}人查看"
            holder.time.text=bean.createTime
            // When bean is unset, this line is skipped and the tag keeps the previous bean, so a
            // click would still report that older item.
            holder.itemV.tag=bean
        }
    }
}
