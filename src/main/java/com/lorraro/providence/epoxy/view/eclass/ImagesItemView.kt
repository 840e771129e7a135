/*
 * Epoxy model for a list row showing one remote image at a fixed width, with the height following
 * the image's aspect ratio. The Holder finds the image view once; bind loads the URL, resizes the
 * view when the image size arrives, and passes the URL to the click callback.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.MySize
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.view.MyImageView

@EpoxyModelClass(layout = R.layout.images_item_view)
abstract class ImagesItemView : EpoxyModelWithHolder<ImagesItemView.Holder>() {
    @EpoxyAttribute
    lateinit var imageUrl: String

    /**
     * This is not an Epoxy attribute, so it does not count in model equality; zero keeps the
     * layout's own bottom margin.
     */
    var marginBottom = 0

    @EpoxyAttribute
    var myBlock: ((String) -> Unit)? = null

    @EpoxyAttribute
    var screenW = getScreenWidth() - getDp(30)

    @EpoxyAttribute
    var marginLeft = getDp(15)

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (::imageUrl.isInitialized) {
            // Size the image to the available width, keeping its aspect ratio
            holder.img.loadNormal(imageUrl) { size: MySize, img: ImageView ->
                val w = size.width
                val h = size.height
                val params = img.layoutParams as RecyclerView.LayoutParams
                params.width = screenW
                // The height is the width divided by the aspect ratio: screenW 330 and a 1000x500
                // image give 330 / 2.0 = 165.
                params.height = (screenW / (w.toFloat() / h)).toInt()
                params.leftMargin = marginLeft
                if (marginBottom != 0)
                    params.bottomMargin = marginBottom

                img.layoutParams = params
            }

            holder.img.setOnClickListener { myBlock?.invoke(imageUrl) }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var img: MyImageView

        override fun bindView(itemView: View) {
            img = itemView.findViewById(R.id.img)
        }
    }
}
