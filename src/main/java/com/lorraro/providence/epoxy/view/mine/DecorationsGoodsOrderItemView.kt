/*
 * Binds one order row in an Epoxy list. The Holder looks up its views once and attaches the row
 * and pay-button click listeners. bind then fills those views from decorationsGoodsItemBean each
 * time the model is shown. bind also stores the bean in viewItem.tag, and those listeners read the
 * bean back from that tag when clicked, so they always act on the most recently bound order.
 * createImage rebuilds the thumbnail strip from the order's item list on every bind.
 */
package com.lorraro.providence.epoxy.view.mine

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.DecorationsGoodsItemBean
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.checkStringColor
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.blankj.utilcode.util.ClipboardUtils
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_user_goods_order)
abstract class DecorationsGoodsOrderItemView :
    EpoxyModelWithHolder<DecorationsGoodsOrderItemView.Holder>() {
    /**
     * Used as both the width and the height of every thumbnail that createImage adds; it is worked
     * out from 73 through the dp extension once per model instance.
     */
    val dp64 = 73.dp

    /**
     * Must be set before binding; bind returns without touching any view while it is
     * uninitialized.
     */
    @EpoxyAttribute
    lateinit var decorationsGoodsItemBean: DecorationsGoodsItemBean

    /**
     * Called with the bound bean when the whole row is tapped; the holder checks isInitialized
     * first, so leaving it unset makes row taps do nothing.
     */
    @EpoxyAttribute
    lateinit var block: ((DecorationsGoodsItemBean) -> Unit)

    /**
     * Called with the bound bean when the video feedback button is tapped.
     */
    @EpoxyAttribute
    lateinit var playBlock: ((DecorationsGoodsItemBean) -> Unit)

    /**
     * Called with the bound bean when go_pay is tapped, under the same isInitialized check as
     * block.
     */
    @EpoxyAttribute
    lateinit var goPayBlock: ((DecorationsGoodsItemBean) -> Unit)

    /**
     * Holds the view references for one inflated row; bindView fills them once and later binds
     * reuse them.
     */
    inner class Holder : EpoxyHolder() {
        lateinit var create_time: MyTextView
        lateinit var go_pay: MyTextView
        lateinit var goods_desc: MyTextView
        lateinit var goods_express_no: MyTextView
        lateinit var goods_img_layout: MyLinearLayout
        lateinit var goods_num: MyTextView
        lateinit var goods_order_no: MyTextView
        lateinit var goods_status: MyTextView
        lateinit var goods_title: MyTextView
        lateinit var goods_total_price: MyTextView
        lateinit var repeat_pay: MyTextView
        lateinit var viewItem: View
        lateinit var is_batch: MyTextView
        lateinit var view_logistics: MyTextView
        lateinit var view_video_feedback: MyTextView

        lateinit var hope_layout: MyLinearLayout
        lateinit var hope_tv: MyTextView
        lateinit var hope_img: MyImageView

        override fun bindView(itemView: View) {
            hope_layout = itemView.findViewById(R.id.hope_layout)
            hope_tv = itemView.findViewById(R.id.hope_tv)
            hope_img = itemView.findViewById(R.id.hope_img)

            create_time = itemView.findViewById(R.id.create_time)
            is_batch = itemView.findViewById(R.id.is_batch)
            goods_total_price = itemView.findViewById(R.id.goods_total_price)
            goods_order_no = itemView.findViewById(R.id.goods_order_no)
            goods_img_layout = itemView.findViewById(R.id.goods_img_layout)
            goods_title = itemView.findViewById(R.id.goods_title)
            goods_desc = itemView.findViewById(R.id.goods_desc)
            goods_num = itemView.findViewById(R.id.goods_num)
            goods_status = itemView.findViewById(R.id.goods_status)
            go_pay = itemView.findViewById(com.gaorenhui.vip.R.id.go_pay)
            repeat_pay = itemView.findViewById(R.id.repeat_pay)
            goods_express_no = itemView.findViewById(R.id.goods_express_no)
            view_logistics = itemView.findViewById(R.id.view_logistics)
            view_video_feedback = itemView.findViewById(R.id.view_video_feedback)

            viewItem = itemView
            // The bean is read from the tag at click time rather than captured here, so this
            // single listener keeps working after the holder is rebound to another order.
            viewItem.singleClickListener {
                val click = it.tag
                if (click != null && click is DecorationsGoodsItemBean && this@DecorationsGoodsOrderItemView::block.isInitialized) {
                    block.invoke(click)
                }
            }

            // Reads viewItem.tag rather than a tag on go_pay, because bind only sets the tag on
            // the row view.
            go_pay.singleClickListener {
                val click = viewItem.tag
                if (click != null && click is DecorationsGoodsItemBean && this@DecorationsGoodsOrderItemView::goPayBlock.isInitialized) {
                    goPayBlock.invoke(click)
                }
            }
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)

        if (!::decorationsGoodsItemBean.isInitialized) {
            return
        }

        // is_special_data "2" and "1" each pick their own icon and fixed text colour; any other
        // value, null included, hides the layout with inVisible, which keeps its space.
        holder.hope_layout?.visible()
        if(decorationsGoodsItemBean.is_special_data == "2"){
            holder.hope_img.setImageResource(R.mipmap.qtdui)
            holder.hope_tv.setTextColor(Color.parseColor("#13B900"))
        }else if(decorationsGoodsItemBean.is_special_data == "1"){
            holder.hope_img.setImageResource(R.mipmap.sp_yw)
            holder.hope_tv.setTextColor(Color.parseColor("#FD6883"))
        }else{
            holder.hope_layout?.inVisible()
        }

        //快递查看
        if ((decorationsGoodsItemBean.delivery?.toIntOrNull() ?: 0) > 0) {
            holder.view_logistics?.apply {
                visible()
                singleClickListener {
                    holder.startWebViewActivity(
                        holder.view_logistics.context,
                        "https://www.shop.example/Shop/Member/logisticsInfo/oid/${decorationsGoodsItemBean.soid}.html"
                    )
                }
            }
            // equals on a nullable String is false for null, so an empty or missing data list
            // keeps the plain logistics link.
            if (decorationsGoodsItemBean.data?.firstOrNull()?.name.equals("购买新客服务")) {
                holder.view_logistics.setText("查看")
                holder.view_logistics?.singleClickListener {
                    holder.startWebViewActivity(
                        holder.view_logistics.context,
                        "https://www.shop.example/ZTM/Wap/masterPopularize/page/5"
                    )
                }
            }
        } else {
            holder.view_logistics?.gone()
        }

        //视频反馈
        if (decorationsGoodsItemBean.video_path.isNullOrEmpty()) {
            holder.view_video_feedback.gone()
        } else {
            holder.view_video_feedback.visible()
        }
        holder.view_video_feedback.singleClickListener {
            playBlock?.let {
                it.invoke(decorationsGoodsItemBean)
            }
        }

        holder.create_time.text = decorationsGoodsItemBean.createdate.toString()
        holder.goods_total_price.text = "￥" + decorationsGoodsItemBean.total_money
        holder.goods_order_no.text = "订单号：" + decorationsGoodsItemBean.soid

        //快递单号
        if (!decorationsGoodsItemBean.express_num.isNullOrEmpty() && holder.IS_USER) {
            holder.goods_express_no.visible()
            holder.goods_express_no.text = "快递单号：" + decorationsGoodsItemBean.express_num
            holder.goods_express_no.singleClickListener {
                ClipboardUtils.copyText(decorationsGoodsItemBean.express_num)
                holder.showShortMsg("复制成功")
            }
        } else {
            holder.goods_express_no.gone()
        }


        // Only the exact value 1 shows the batch badge; every other value hides it.
        if (decorationsGoodsItemBean.is_batch == 1) {
            holder.is_batch.visible()
        } else {
            holder.is_batch.gone()
        }


        // Stores the bean that the click listeners set up in bindView read back from the tag.
        holder.viewItem.tag = decorationsGoodsItemBean

        // Status, pay buttons, item text and thumbnails are updated only when the order has at
        // least one item.
        if (decorationsGoodsItemBean.data != null && decorationsGoodsItemBean.data?.isNotEmpty() == true) {

            holder.goods_status.text = decorationsGoodsItemBean.status_str.toString()

            // Passes status_color and a grey default to checkStringColor, then parses whatever
            // string it returns.
            holder.goods_status.setTextColor(
                Color.parseColor(
                    holder.checkStringColor(
                        decorationsGoodsItemBean.status_color,
                        "#7e7e7e"
                    )
                )
            )

            // Only payment "0" shows go_pay; repeat_pay is hidden in both branches.
            if (decorationsGoodsItemBean.payment == "0") {
                holder.go_pay.visible()
                holder.repeat_pay.gone()
            } else {
                holder.go_pay.gone()
                holder.repeat_pay.gone()
            }

            // A single item shows its name, count and attributes; a null name or attr_str becomes
            // the text "null" through toString.
            if (decorationsGoodsItemBean.data?.size == 1) {
                holder.goods_title.visible()
                holder.goods_desc.visible()

                holder.goods_title.text = decorationsGoodsItemBean.data?.get(0)?.name.toString()
                holder.goods_num.text = "x" + decorationsGoodsItemBean.data?.get(0)?.count
                holder.goods_desc.text = decorationsGoodsItemBean.data?.get(0)?.attr_str.toString()
            } else {
                // For several items, title and description become invisible but keep their space,
                // and the counts are summed; for example counts "2" and "3" give "x5".
                holder.goods_title.inVisible()
                holder.goods_desc.inVisible()
                var count = 0
                decorationsGoodsItemBean.data!!.forEach {
                    count += it.count!!.toInt()
                }
                holder.goods_num.text = "x$count"
            }

            // A null data list is passed on as an empty list, so the strip is simply cleared.
            createImage(
                holder.goods_img_layout,
                decorationsGoodsItemBean.data ?: ArrayList()
            )
        }
    }

    /**
     * Removes any thumbnails left from an earlier bind, then adds one fixed-size rounded image for
     * each of the first three items, in list order.
     */
    private fun createImage(
        layout: MyLinearLayout,
        list: List<DecorationsGoodsItemBean.Data>
    ) {
        if (layout.childCount > 0) {
            layout.removeAllViews()
        }
        list.forEachIndexed { index, dataBean ->
            //最多显示三张图片
            if (index <= 2) {
                val goodImg = MyImageView(layout.context)
                // The view is added before its params are read, because addView gives it default
                // LinearLayout.LayoutParams; the cast below relies on that.
                layout.addView(goodImg)
                (goodImg.layoutParams as LinearLayout.LayoutParams).apply {
                    width = dp64
                    height = dp64

                    goodImg.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    goodImg.loadRound(dataBean.thumb?.fullImageUrl())
                    //不是第一张图片增加距离
                    if (index > 0) {
                        // Puts an 8dp gap before every thumbnail except the first.
                        leftMargin = 8.dp
                    }
                    // Assigning the params back makes the view lay out again with the new size and
                    // margin.
                    goodImg.layoutParams = this
                }
            }

        }
    }
}
