/*
 * Shows one product review as an Epoxy list row: reviewer avatar, nickname, star rating, time,
 * text and a wrapping row of photo thumbnails. Holder looks up every child view once by id. Each
 * bind then fills those views from itemAllEvaluateBean. When itemAllEvaluateBean is null, bind
 * leaves the views exactly as the previous bind left them. Each thumbnail opens an image viewer
 * that receives the review's full photo list.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.R
import com.lorraro.providence.entity.ItemAllEvaluateBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.dp1
import com.lorraro.providence.ext.dp10
import com.lorraro.providence.ext.dp13
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.resetMarginLeft
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * 商品
 */

@EpoxyModelClass(layout = R.layout.item_view_goods_evaluate)
abstract class ItemViewGoodsEvaluate(
) : EpoxyModelWithHolder<ItemViewGoodsEvaluate.Holder>() {
    /**
     * Computed on first use and cached for this model instance; it is both the width and the
     * height of every thumbnail.
     */
    val dp66 by lazy { 66.dp }

    @EpoxyAttribute
    var itemAllEvaluateBean: ItemAllEvaluateBean? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        if(itemAllEvaluateBean!=null){
            holder.item_view_goods_evaluate_head?.loadRound(itemAllEvaluateBean?.photoURL?.fullImageUrl(),dp13)
            holder.item_view_goods_evaluate_name?.text = itemAllEvaluateBean?.nickName.toString()
            // The score arrives as text and is parsed to a float. A null score or an unparsable
            // one such as "abc" falls back to 5f.
            holder.item_view_goods_evaluate_rating?.rating = itemAllEvaluateBean?.score?.toFloatOrNull()?:5f
            holder.item_view_goods_evaluate_time?.text = itemAllEvaluateBean?.createtime.toString()
            holder.item_view_goods_evaluate_content?.text = itemAllEvaluateBean?.content.toString()

            // Holders are reused across rows, so thumbnails from an earlier review are cleared
            // here. Without this, photos would pile up from bind to bind.
            if(holder.item_view_goods_evaluate_img_root?.childCount!=0){
                holder.item_view_goods_evaluate_img_root?.removeAllViews()
            }

            // A null or empty photo list hides the whole thumbnail container instead of leaving an
            // empty gap.
            if(itemAllEvaluateBean?.photos.isNullOrEmpty()){
                holder.item_view_goods_evaluate_img_root.gone()
            }else{
                holder.item_view_goods_evaluate_img_root.visible()
                itemAllEvaluateBean?.photos?.forEachIndexed { index, s ->
                    MyImageView(holder.item_view_goods_evaluate_img_root.context).apply {
                        // The view is attached first, so the flexbox has already given it layout
                        // params when its size and margin are set below.
                        holder.item_view_goods_evaluate_img_root?.addView(this)
                        requestWh(dp66, dp66)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        loadNormal(s.fullImageUrl())
                        setBackgroundResource(R.drawable.share_detail_img_bg)
                        val dp1 = dp1
                        setPadding(dp1, dp1, dp1, dp1)

                        // Only thumbnails after the first are spaced. For three photos the left
                        // margins are 0, dp10 and dp10.
                        if(index>0){
                            resetMarginLeft(dp10)
                        }

                        // Passes the whole photo list together with this thumbnail's URL, so the
                        // viewer knows which image was tapped.
                        singleClickListener {
                            holder.startImageLookActivity(holder.item_view_goods_evaluate_img_root.context,itemAllEvaluateBean?.photos,s)
                        }
                    }
                }
            }
        }
    }

    /**
     * The lateinit fields are filled in bindView, which Epoxy calls when it creates the holder and
     * before any bind reads them.
     */
    class Holder : EpoxyHolder() {
        lateinit var item_view_goods_evaluate_head: MyImageView
        lateinit var item_view_goods_evaluate_name: MyTextView
        lateinit var item_view_goods_evaluate_rating: BaseRatingBar
        lateinit var item_view_goods_evaluate_time: MyTextView
        lateinit var item_view_goods_evaluate_content: MyTextView
        lateinit var item_view_goods_evaluate_img_root: FlexboxLayout
        override fun bindView(itemView: View) {
            with(itemView){
                item_view_goods_evaluate_head = findViewById(R.id.item_view_goods_evaluate_head)
                item_view_goods_evaluate_name = findViewById(R.id.item_view_goods_evaluate_name)
                item_view_goods_evaluate_rating = findViewById(R.id.item_view_goods_evaluate_rating)
                item_view_goods_evaluate_time = findViewById(R.id.item_view_goods_evaluate_time)
                item_view_goods_evaluate_content = findViewById(R.id.item_view_goods_evaluate_content)
                item_view_goods_evaluate_img_root = findViewById(R.id.item_view_goods_evaluate_img_root)
            }
        }
    }
}
