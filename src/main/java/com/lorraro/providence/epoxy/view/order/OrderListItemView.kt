/*
 * Epoxy model that draws one order row inside a swipe layout, binding an OrderListBean.ListBean to
 * the views of R.layout.epoxy_order_item. The Holder looks up its views once in bindView and
 * attaches click handlers that read the current order back from content.tag. bind stores listBean
 * in that tag, closes the swipe menu, shows or hides each button from the bean's status and flag
 * strings, and reattaches per-bind listeners. Callbacks set as Epoxy attributes let the host
 * screen handle pay, delete, feedback, reorder and delay-chat actions, while other buttons start
 * activities directly or post the bean on the default EventBus.
 */
package com.lorraro.providence.epoxy.view.order

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.aitsuki.swipe.SwipeLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startChatHistoryActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startPublishShareOrder
import com.lorraro.providence.ext.startUserEvaluateActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.AnalyticsEvent
import com.blankj.utilcode.util.ClipboardUtils
import com.lorraro.providence.util.ViewUtils
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus

/**
 * Attributes below are set on the Epoxy-generated subclass; bind reads them on every rebind, so
 * changing one changes how the row is drawn.
 */
@EpoxyModelClass(layout = R.layout.epoxy_order_item)
abstract class OrderListItemView : EpoxyModelWithHolder<OrderListItemView.Holder>() {

    @EpoxyAttribute
    lateinit var listBean: OrderListBean.ListBean

    /**
     * Receives the tapped order when the card body is clicked; whether it is initialized also
     * gates the chat-history and chat-now handlers, although those never call it.
     */
    @EpoxyAttribute
    lateinit var block: ((OrderListBean.ListBean) -> Unit)
    /**
     * Called from the delay-chat button, and only when it has been initialized.
     */
    @EpoxyAttribute
    lateinit var applyDelayChatBlock: ((OrderListBean.ListBean) -> Unit)

    /**
     * Called from the swipe-menu delete text; when null, the tap does nothing.
     */
    @EpoxyAttribute
    var deleteOrderBlock: ((OrderListBean.ListBean) -> Unit)? = null

    /**
     * Called from the feedback button; bind invokes it with no initialization check, so it must be
     * set whenever that button can be tapped.
     */
    @EpoxyAttribute
    lateinit var liuYanBlock: ((OrderListBean.ListBean) -> Unit)

    /** 待支付时点击「立即支付」 */
    @EpoxyAttribute
    var nowPayBlock: ((OrderListBean.ListBean) -> Unit)? = null

    /**
     * Used by the reorder button only when is_buy equals 1; otherwise that button opens the master
     * screen instead.
     */
    @EpoxyAttribute
    var oneMoreOrderBlock: ((OrderListBean.ListBean) -> Unit)? = null

    /**
     * z2fShow decides whether z2f_select is visible, and z2fSelect picks which of its two mipmaps
     * it shows.
     */
    @EpoxyAttribute
    var z2fShow=false

    @EpoxyAttribute
    var z2fSelect=false

    /**
     * Only the value "1" enables the discount line; the default "2" keeps it hidden.
     */
    @EpoxyAttribute
    var gType = "2"

    /**
     * Inner so its handlers can reach the model's callbacks; handlers set here outlive rebinds and
     * find the order through content.tag, not through listBean.
     */
    inner class Holder : EpoxyHolder() {
        lateinit var item: View
        lateinit var tvNowPay: MyTextView
        lateinit var content: ConstraintLayout
        lateinit var tvTemp2: MyTextView
        lateinit var tvLiuYan: MyFrameLayout
        lateinit var tvCopy: MyTextView
        lateinit var tvStartOrder: MyFrameLayout
        lateinit var tv_delete: TextView
        lateinit var swipe_layout: SwipeLayout
        lateinit var z2f_select: MyImageView
        lateinit var chat_hislist_btn: MyTextView
        lateinit var reply_hislist_btn: MyTextView
        lateinit var order_new: MyTextView
        lateinit var chat_now_btn: MyFrameLayout
        lateinit var applyDelayChat: MyTextView
        lateinit var doid: MyTextView
        lateinit var status_text: MyTextView
        lateinit var img: MyImageView
        lateinit var dp_name: MyTextView
        lateinit var order_yy: MyTextView
        lateinit var ivCancle: MyTextView
        lateinit var price: MyTextView
        lateinit var discount_price: MyTextView
        /** 实付金额 */
        lateinit var pay_price: MyTextView
        /** 与实付金额一起显示/隐藏 */
        lateinit var rmb: View
        lateinit var time: MyTextView
        lateinit var name: MyTextView

        /**
         * Runs once per inflated view; each findViewById target type must match the view type
         * declared in the layout.
         */
        override fun bindView(itemView: View) {
            item = itemView
            tvNowPay=itemView.findViewById(R.id.tvNowPay)
            this.content = itemView.findViewById(R.id.content)
            tvTemp2 = itemView.findViewById(R.id.tvTemp2)
            this.tvLiuYan = itemView.findViewById(R.id.tvLiuYan)
            this.tvCopy = itemView.findViewById(R.id.tvCopy)
            this.tvStartOrder = itemView.findViewById(R.id.tvStartOrder)
            this.tv_delete = itemView.findViewById(R.id.tv_delete)
            this.swipe_layout = itemView.findViewById(R.id.swipe_layout)
            this.z2f_select = itemView.findViewById(R.id.z2f_select)
            this.chat_hislist_btn = itemView.findViewById(R.id.chat_hislist_btn)
            this.reply_hislist_btn = itemView.findViewById(R.id.reply_hislist_btn)
            this.order_new = itemView.findViewById(R.id.order_new)
            this.chat_now_btn = itemView.findViewById(R.id.chat_now_btn)
            this.applyDelayChat = itemView.findViewById(R.id.applyDelayChat)
            this.doid = itemView.findViewById(R.id.doid)
            this.status_text = itemView.findViewById(R.id.status_text)
            this.img = itemView.findViewById(R.id.img)
            this.dp_name = itemView.findViewById(R.id.dp_name)
            this.order_yy = itemView.findViewById(R.id.order_yy)
            this.ivCancle = itemView.findViewById(R.id.ivCancle)
            this.price = itemView.findViewById(R.id.price)
            this.discount_price = itemView.findViewById(R.id.discount_price)
            this.pay_price = itemView.findViewById(R.id.pay_price)
            this.rmb = itemView.findViewById(R.id.rmb)
            this.time = itemView.findViewById(R.id.time)
            this.name = itemView.findViewById(R.id.name)

            // Taps are ignored for an order with DPID "35" and Status "1", since those rows use
            // order_yy or tvStartOrder instead, and for a MUID containing admin or service in any
            // case, e.g. "Service01"; any other order goes to block.
            content.singleClickListener(300) {
                if (this@OrderListItemView::block.isInitialized) {
                    val tag = it.tag
                    if (tag != null && tag is OrderListBean.ListBean) {
                        if(tag.DPID=="35"&&tag.Status=="1"){

                        }else{
                            if(tag.MUID?.toLowerCase()?.run {
                                    contains("admin") ||
                                            contains("service")
                                }==true){
                            }else {
                                block.invoke(tag)
                            }
                        }
                    }
                }
            }

            // Opens chat history for the tagged DOID unless MUID contains admin or service.
            chat_hislist_btn.singleClickListener {
                if (this@OrderListItemView::block.isInitialized) {
                    val tag = content.tag
                    if (tag != null && tag is OrderListBean.ListBean) {
                        if(tag.MUID?.toLowerCase()?.run {
                                contains("admin") ||
                                        contains("service")
                            }==true){
                        }else {
                            startChatHistoryActivity( context =  ActivityUtils.getTopActivity(),
                                doid = tag.DOID)
                        }
                    }
                }
            }

            // The chat partner depends on role: with IS_MASTER the other party is the order's UID,
            // otherwise its MUID.
            chat_now_btn.singleClickListener {
                if (this@OrderListItemView::block.isInitialized) {
                    val tag = content.tag
                    if (tag != null && tag is OrderListBean.ListBean) {
                        if(IS_MASTER){
                            startChatActivity(context =    ActivityUtils.getTopActivity(),
                                doid = tag.DOID, toUserName = tag.UID)
                        }else{
                            startChatActivity(      context =    ActivityUtils.getTopActivity(),
                                doid = tag.DOID, toUserName = tag.MUID)
                        }
                    }
                }
            }

            // Forwards the tagged order to applyDelayChatBlock, doing nothing until that callback
            // is set.
            applyDelayChat.singleClickListener {
                if (this@OrderListItemView::applyDelayChatBlock.isInitialized) {
                    val tag = content.tag
                    if (tag != null && tag is OrderListBean.ListBean) {
                        applyDelayChatBlock.invoke(tag)
                    }
                }
            }
        }
    }

    /**
     * Rows are recycled, so each branch sets both the shown and the hidden state; a branch that
     * only showed a view would leave state from the previous order.
     */
    override fun bind(holder: Holder) {
        super.bind(holder)
        if (this::listBean.isInitialized) {
            if (z2fShow) {
                holder.z2f_select.visible()
            } else {
                holder.z2f_select.gone()
            }
            if(z2fSelect){
                holder.z2f_select.setImageResource(R.mipmap.ds_xq_xz)
            }else{
                holder.z2f_select.setImageResource(R.mipmap.ds_xq_wx)
            }
            val swipe = holder.swipe_layout
            // Closes the menu so a recycled row never appears with its delete menu already open.
            swipe.closeMenu()
            // This tag is what every Holder click handler reads, so it must be set before any tap.
            holder.content.tag = listBean
            holder.doid.text = "订单号：${listBean.DOID}"

            // These four buttons start hidden and are revealed below only when their conditions
            // hold.
            holder.chat_now_btn.gone()
            holder.chat_hislist_btn.gone()
            holder.reply_hislist_btn.gone()
            holder.order_new.gone()
            if (listBean.Status == "0") {
                holder.tvNowPay.visible()
            } else {
                holder.tvNowPay.gone()
            }
            // Replaced on every bind so the tap pays for this model's listBean.
            holder.tvNowPay.singleClickListener {
                this.nowPayBlock?.invoke(this.listBean)
            }
            when {
                // Branches are checked in order: the listed DPIDs hide reorder whatever the
                // status, and otherwise it shows only for Status "-1" when not IS_MASTER. DPID
                // must be non-null here, because !! throws otherwise.
                listBean.DPID!!.run {
                    this == "41" ||
                            this == "38" ||
                            this == "28" ||
                            this == "44" ||
                            this == "20" ||
                            this == "45" ||
                            this == "43"
                } ->
                    holder.order_new.gone()

                listBean.Status == "-1" -> {
                    if (IS_MASTER) {
                        holder.order_new.gone()
                    } else {
                        holder.order_new.visible()
                    }
                }

                else -> holder.order_new.gone()
            }


            holder.tvTemp2.text = listBean.ExpireDateStr?.format.toString()

            // Without a purchase flag, sets PAY_CHANNEL before opening the master screen; MUID
            // must then be non-null.
            holder.order_new.singleClickListener() {


                if (listBean.is_buy == 1) {
                    oneMoreOrderBlock?.invoke(listBean)
                } else {
                    MyConstants.PAY_CHANNEL=AnalyticsEvent.ME_ORDER_AGAIN
                    startMasterActivity(context = ActivityUtils.getTopActivity(),
                        masterId =     listBean.MUID!!)}
            }

            // Chat history is offered only for Status "2" or "3", and hidden when MUID contains
            // admin or service.
            if (listBean.Status == "2" || listBean.Status == "3") {
                if (listBean.MUID?.toLowerCase()?.run {
                        contains("admin") ||
                                contains("service")
                    } == true) {
                    holder.chat_hislist_btn.gone()
                } else {
                    holder.chat_hislist_btn.visible()
                }
            }
            // A null Status falls back to "-1" when the status text is drawn.
            ViewUtils.setOrderListStatus(holder.status_text, listBean.Status ?: "-1", listBean.ExpireDateStr)


            // The cancel reason line appears only for Status "-1".
            if (listBean.Status == "-1") {
                holder.ivCancle.visible()
                holder.ivCancle.text = "取消原因：${listBean.CancelReason}"
            } else {
                holder.ivCancle.gone()
            }


            holder.img.loadAvatar(listBean.PhotoURL?.fullImageUrl())
            // With NEED_AUDIT set, the shop name is replaced by fixed text.
            if (MyConstants.NEED_AUDIT) {
                holder.dp_name.text = "高人汇"
            } else {
                holder.dp_name.text = listBean.DPName
            }
                holder.price.text = "订单金额：¥${listBean.Amount}"

            holder.name.text = listBean.DOName

            if (listBean.isShowDelayedChat == "1") {
                holder.applyDelayChat.visible()
            } else {
                holder.applyDelayChat.gone()
            }
            // Both this branch and the share branch below write reply_hislist_btn; when both flags
            // are "1", the share branch runs last, so its text, listener and colors win. A review
            // tap does nothing while reportTags is null.
            if (listBean.isShowReivew == "1") {
                holder.reply_hislist_btn.visible()
                holder.reply_hislist_btn.text = "立即评价"
                holder.reply_hislist_btn.singleClickListener() {
                    if (listBean.reportTags != null) {
                        startUserEvaluateActivity(context = ActivityUtils.getTopActivity(),
                            listBean.DOID, listBean.reportTags)
                    }
                }
                holder.reply_hislist_btn.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#F6F7F9"))
                holder.reply_hislist_btn.setTextColor(Color.parseColor("#333333"))
            }

            if (listBean.isShowShare == "1") {
                holder.reply_hislist_btn.visible()
                holder.reply_hislist_btn.text = "晒单有奖"
                holder.reply_hislist_btn.singleClickListener() {
                    startPublishShareOrder(context = ActivityUtils.getTopActivity(),
                        listBean.DOID)
                }
                holder.reply_hislist_btn.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#FFEFF3"))
                holder.reply_hislist_btn.setTextColor(Color.parseColor("#FE5586"))
            }
            holder.time.text = "创建时间：${listBean.CreateTime}"

            // gType 为 "1" 且有非零优惠金额时显示降价
            when {
                // PlanAmount is compared as a string, so only the exact forms "0" and "0.0" count
                // as zero; "20" is shown as "- 20".
                gType == "1" &&
                    !listBean.PlanAmount.isNullOrEmpty() &&
                    listBean.PlanAmount != "0" &&
                    listBean.PlanAmount != "0.0" -> {
                    holder.discount_price.visible()
                    holder.discount_price.text = "- " + listBean.PlanAmount
                }
                else -> holder.discount_price.gone()
            }

            // 没有可展示的实付金额时整行隐藏
            val displayPayAmount = resolvePayAmountForDisplay(listBean)
            // rmb and pay_price always change together, so the currency sign never shows without
            // an amount.
            if (displayPayAmount.isNullOrEmpty()) {
                holder.rmb.gone()
                holder.pay_price.gone()
            } else {
                holder.rmb.visible()
                holder.pay_price.visible()
                holder.pay_price.text = displayPayAmount
            }

            // Hidden only for exactly "0"; null or any other value shows the feedback button.
            if (listBean.isShowFeedbackMessage == "0") {
                holder.tvLiuYan.gone()
            } else {
                holder.tvLiuYan.visible()
            }


            holder.tvLiuYan.singleClickListener {
                liuYanBlock.invoke(listBean)
            }

            holder.tv_delete.singleClickListener {
                deleteOrderBlock?.invoke(listBean)
            }

            // Chat-now is shown only when isShowChat is "1".
            if (listBean.isShowChat == "1") {
                holder.chat_now_btn.visible()
            } else {
                holder.chat_now_btn.gone()
            }
            // For DPID "35" with Status "1", masters see order_yy and others see tvStartOrder;
            // both post listBean to the default EventBus for whichever subscriber handles it.
            if (listBean.DPID == "35" && listBean.Status == "1") {
                if (IS_MASTER) {
                    holder.order_yy.visible()
                    holder.tvStartOrder.gone()
                } else {
                    holder.order_yy.gone()
                    holder.tvStartOrder.visible()
                }
                holder.order_yy.singleClickListener {
                    EventBus.getDefault().post(listBean)
                }
                holder.tvStartOrder.singleClickListener {
                    EventBus.getDefault().post(listBean)
                }
            } else {
                holder.order_yy.gone()
                holder.tvStartOrder.gone()
            }
            // Copies the order number to the clipboard and confirms with a short toast.
            holder.tvCopy.singleClickListener {
                ClipboardUtils.copyText(listBean.DOID)
                ToastUtils.showShort("已复制")
            }
        }
    }

    /**
     * 待支付且无有效 payAmount 时不展示「实付」。
     */
    private fun resolvePayAmountForDisplay(listBean: OrderListBean.ListBean): String? {
        // payExplicit is PayAmount only when it parses as a number not equal to zero; "0", "0.00",
        // blank and non-numeric text all give null.
        val payRaw = listBean.PayAmount?.trim()
        val payParsed = payRaw?.toBigDecimalOrNull()
        val payExplicit =
            payParsed?.takeIf { !payRaw.isNullOrEmpty() && it.compareTo(BigDecimal.ZERO) != 0 }

        // A Status "0" order with no explicit paid amount shows no paid line at all.
        if (listBean.Status == "0" && payExplicit == null) {
            return null
        }

        val original = listBean.Amount?.trim()?.toBigDecimalOrNull()
        // A plan amount counts only when it is greater than zero.
        val plan = listBean.PlanAmount?.trim()?.toBigDecimalOrNull()?.takeIf {
            it.compareTo(BigDecimal.ZERO) > 0
        }
        // Promo price is Amount minus PlanAmount, kept only if positive: Amount "100" with plan
        // "20" gives 80, and plan "120" gives null.
        val settleFromPromo =
            if (original != null && plan != null) {
                original.subtract(plan).takeIf { it.compareTo(BigDecimal.ZERO) > 0 }
            } else {
                null
            }

        // True when there is no explicit payment or it equals Amount by compareTo, so "100"
        // matches "100.00" despite the different scale.
        val payMatchesOriginal =
            payExplicit == null || (original != null && payExplicit.compareTo(original) == 0)

        // Traces: Amount 100, plan 20, PayAmount "100" gives "80"; PayAmount "90" gives the
        // trimmed raw "90"; PayAmount null, Status "2", Amount "50.00" and no plan gives "50";
        // nothing usable gives null, which hides the row.
        return when {
            settleFromPromo != null && payMatchesOriginal -> formatPayAmountText(settleFromPromo)
            payExplicit != null -> payRaw
            original != null && original.compareTo(BigDecimal.ZERO) > 0 ->
                formatPayAmountText(original)
            else -> null
        }
    }

    /**
     * stripTrailingZeros drops the zero scale and toPlainString avoids exponent notation, so 80.00
     * becomes "80" rather than "8E+1", and 12.50 becomes "12.5".
     */
    private fun formatPayAmountText(value: BigDecimal): String =
        value.stripTrailingZeros().toPlainString()

}
