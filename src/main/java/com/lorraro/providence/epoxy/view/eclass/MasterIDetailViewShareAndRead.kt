/*
 * Epoxy row model that shows a post bean's view count, collect count, avatar and, when present,
 * its first goods item, and routes taps on the row to caller-supplied callbacks. Epoxy calls the
 * holder's bindView once when it creates the holder, and that is where the share, consult and
 * master-area listeners are attached. Those listeners read the holder's boundModel, which bind
 * replaces with the current model each time, so a recycled holder fires the latest model's
 * callbacks. The goods-area listener is set again on every bind. It writes the pay-source fields
 * of the shared MyConstants object before opening the goods detail screen.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startStoreGoodsDetailActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.master_item_detail_collect_view_share_read_)
abstract class MasterIDetailViewShareAndRead : EpoxyModelWithHolder<MasterIDetailViewShareAndRead.Holder>() {

    @EpoxyAttribute
    lateinit var masterSayBean: MasterSayBean

    @EpoxyAttribute
    lateinit var blocks: (masterSayBean: MasterSayBean) -> Unit

    @EpoxyAttribute
    lateinit var block: (masterSayBean: MasterSayBean) -> Unit

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Without this, a recycled holder would keep invoking the callbacks and bean of the model
        // that first created it.
        holder.boundModel = this
        // When no bean was set, nothing below runs, and the views and goods listener keep whatever
        // an earlier bind left.
        if (this::masterSayBean.isInitialized) {
            holder.read_count.text = masterSayBean.ViewNum.toString()
            // For example, a CollectNum of 12 shows as "12人".
            holder.like_num.text = "${masterSayBean.CollectNum}人"

            holder.head_img.loadAvatar(masterSayBean.PhotoURL?.fullImageUrl())

            // The goods area is only shown when the bean carries at least one goods item
            masterSayBean.goods?.apply {
                // Both an empty list here and a null list on the elvis line hide the area, so a
                // recycled row never shows a previous row's goods.
                when {
                    size > 0 -> {
                        holder.llGoods.visible()
                        // Only the first goods item is ever displayed or opened.
                        holder.goods_img.loadRound(this[0].thumb?.fullImageUrl())
                        holder.goods_name.text = this[0].name
                        holder.tv_price.text = "￥${this[0].price}"
                    }

                    else -> {
                        holder.llGoods.gone()
                    }
                }
            } ?: holder.llGoods.gone()

            // The area is visible, and so clickable, only when goods has at least one item, which
            // the first-item lookup below depends on.
            holder.llGoods.singleClickListener {
                MyConstants.GOODS_PAY_SOURCE_CHANNEL = "talk"
                // Missing MUID or TID values are stored as empty strings.
                MyConstants.GOODS_PAY_SOURCE = masterSayBean.MUID?:""
                MyConstants.GOODS_PAY_SOURCE_DOID = masterSayBean.TID?:""
                holder.startStoreGoodsDetailActivity(ActivityUtils.getTopActivity(),masterSayBean.goods!![0].sid)
            }
        }
    }

    /**
     * The holder reads the callbacks and bean of the model it was last bound to when a click
     * happens, not when the listeners are attached.
     */
    inner class Holder : EpoxyHolder() {

        /**
         * Holds the creating model until the first bind overwrites it.
         */
        var boundModel: MasterIDetailViewShareAndRead = this@MasterIDetailViewShareAndRead

        lateinit var share_button: MyLinearLayout
        lateinit var ll_master: ConstraintLayout
        lateinit var MlConsult: MyLinearLayout
        lateinit var read_count: MyTextView
        lateinit var head_img: MyImageView
        lateinit var like_num: MyTextView
        lateinit var llGoods: ConstraintLayout
        lateinit var goods_img: MyImageView
        lateinit var hint: MyTextView
        lateinit var goods_name: MyTextView
        lateinit var tv_price: MyTextView

        override fun bindView(itemView: View) {
            share_button = itemView.findViewById(R.id.share_button)
            ll_master = itemView.findViewById(R.id.ll_master)
            MlConsult = itemView.findViewById(R.id.MlConsult)
            read_count = itemView.findViewById(R.id.read_count)
            head_img = itemView.findViewById(R.id.head_img)
            like_num = itemView.findViewById(R.id.like_num)
            llGoods = itemView.findViewById(R.id.llGoods)
            goods_img = itemView.findViewById(R.id.goods_img)
            hint = itemView.findViewById(R.id.hint)
            goods_name = itemView.findViewById(R.id.goods_name)
            tv_price = itemView.findViewById(R.id.tv_price)

            share_button.singleClickListener {
                // A tap is ignored when the caller never set block.
                if (boundModel::block.isInitialized) {
                    boundModel.block(boundModel.masterSayBean)
                }
            }
            // MlConsult and ll_master both route to the same blocks callback.
            MlConsult.singleClickListener {
                if (boundModel::blocks.isInitialized) {
                    boundModel.blocks(boundModel.masterSayBean)
                }
                LogUtils.e( "---------" ,"bindView: 老师详情页");
            }

            ll_master.singleClickListener {
                if (boundModel::blocks.isInitialized) {
                    boundModel.blocks(boundModel.masterSayBean)
                }
                LogUtils.e( "---------" ,"bindView: 老师详情页");
            }
        }
    }
}
