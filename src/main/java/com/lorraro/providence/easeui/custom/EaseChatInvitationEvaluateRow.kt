/*
 * Renders a custom chat card whose content is chosen by the message's string attribute
 * messageType, for both received and sent messages. onInflateView picks a layout from the message
 * direction and messageType. onFindViewById then binds the nullable view fields from whatever that
 * layout contains. onSetUpView fills those views from further attributes such as messageStatus,
 * status, customAmount and Discount. Taps on card buttons are wired through setClickItem, which
 * posts a MessageClickBean on the default EventBus rather than acting locally, and onViewUpdate
 * does nothing, so all drawing happens in onSetUpView.
 */
package com.lorraro.providence.easeui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

import org.greenrobot.eventbus.EventBus

/**
 * Chat row for the card-style messages. The message, position and adapter pass straight to
 * EaseChatRow, and every view field below stays null until onFindViewById runs.
 */
class EaseChatInvitationEvaluateRow(context: Context, message: EMMessage, position: Int, adapter: BaseAdapter) :
    EaseChatRow(context, message, position, adapter) {

    /**
     * Views of the inflated card. Each stays null if the chosen layout has no view with that id,
     * which is why the setup code reaches them through safe calls or nullable extensions.
     */
    private var recv_icon: MyImageView? = null
    private var recv_title: MyTextView? = null
    private var recv_enter: MyTextView? = null
    /**
     * Divider, made visible together with recv_cancel only in the two-button states.
     */
    private var line: View? = null
    private var recv_evaluate: MyLinearLayout? = null
    private var recv_cancel: MyTextView? = null
    private var recv_price: TextView? = null
    private var tvDesc: TextView? = null
    private var tvTime: TextView? = null
    private var btn_evaluate: MyTextView? = null
    /**
     * Button row. The sent side hides it by default, and only sent type 5 shows it again.
     */
    private var ll_btn: MyLinearLayout? = null

    override fun onInflateView() {
        val messageType = message?.getStringAttribute("messageType")
        // Every received type except 8 maps to the same generic card layout. Unknown or missing
        // types fall to the else branch and get that layout too, so the listed cases only name the
        // known types.
        val bgID =  when (messageType) {
            "5"->R.layout.ease_recv_other_layout
            "18" ->R.layout.ease_recv_other_layout
            "16" ->R.layout.ease_recv_other_layout
            "9" -> R.layout.ease_recv_other_layout
            "15" ->R.layout.ease_recv_other_layout
            "19" ->R.layout.ease_recv_other_layout
            "6" ->R.layout.ease_recv_other_layout
            "8" -> R.layout.ease_evaluate_item
            else -> R.layout.ease_recv_other_layout
        }
        // The row itself is passed as root, so the chosen layout is attached to this row. Sent
        // messages use the sent evaluate layout for type 8 and a generic sent layout for
        // everything else.
        inflater.inflate(
            if(message?.direct()== EMMessage.Direct.RECEIVE)
                bgID
            else{
                when (messageType) {
                    "8" -> R.layout.ease_send_evaluate_item
                    else -> R.layout.ease_row_sent_txt_other                }
            },
            this
        )
    }

    override fun onFindViewById() {
        // findViewById returns null for any id absent from the inflated layout. These fields must
        // be assigned here before onSetUpView reads them.
        recv_icon = findViewById(com.gaorenhui.vip.R.id.recv_icon)
        recv_title = findViewById(R.id.recv_title)
        recv_enter = findViewById(R.id.recv_enter)
        line = findViewById(com.gaorenhui.vip.R.id.line)
        recv_evaluate = findViewById(R.id.recv_evaluate)
        recv_cancel = findViewById(R.id.recv_cancel)
        recv_price = findViewById(R.id.recv_price)
        tvDesc = findViewById(com.gaorenhui.vip.R.id.tvDesc)
        tvTime = findViewById(com.gaorenhui.vip.R.id.tvTime)
        btn_evaluate = findViewById(R.id.btn_evaluate)
        ll_btn = findViewById(R.id.ll_btn)
    }

    /**
     * Left empty: an update redraws nothing, and all content comes from onSetUpView.
     */
    override fun onViewUpdate(msg: EMMessage?) {

    }

    /**
     * Installs a listener that posts a MessageClickBean carrying the type string, this row's
     * message and an optional value. The meaning of each type string lives with the EventBus
     * subscribers. A null view is skipped, and a new listener replaces any earlier one, so
     * inactive states clear it with setOnClickListener(null) to make taps post nothing.
     */
    private fun setClickItem(v: View?, type: String, value:String?=null) {
        v?.setOnClickListener {
            val bean = MessageClickBean()
            bean.type = type
            bean.message = message
            bean.value = value
            EventBus.getDefault().post(bean)
        }
    }

    @SuppressLint("SetTextI18n", "ResourceType")
    override fun onSetUpView() {
        // Without a message there is nothing to draw, so a null message leaves the views as
        // inflated.
        if (message==null)return
        // Received cards first reset the shared views to a default look, because the branches
        // below only change what differs from it.
        if(message?.direct()==EMMessage.Direct.RECEIVE){
            line?.gone()
            recv_cancel?.gone()
            recv_price.visible()
            tvTime.gone()
            recv_enter?.setBackgroundResource(R.drawable.chat_btn_bg)

            // -0x1 is the Int 0xFFFFFFFF, which is opaque white. Branches that need another colour
            // set it again.
            recv_enter?.setTextColor(-0x1)

            when(message?.getStringAttribute("messageType")){
                "5"->{
                    recv_icon?.setImageResource(R.mipmap.lt_kp_gh)
                    // A missing messageStatus counts as 1, the actionable state. A value other
                    // than 1, 2, 3 or -1 matches no branch, so recv_enter keeps the default look
                    // with no listener set in this call.
                    val messageStatus = message?.getStringAttribute("messageStatus","1")?:"1"
                    recv_title?.text="更换老师"
                    tvDesc?.text="抱歉，您的问题我暂时解决不了，麻烦您换位老师吧！"
                    when(messageStatus){
                        "1"->{
                            recv_enter?.text = "重新选择老师"
                            recv_enter?.setTextColor(Color.parseColor("#6D87FF"))
                            // Only status 1 makes the button post anything. The other statuses
                            // swap in the cancel background and remove the listener.
                            setClickItem(recv_enter,"5")
                        }
                        "2"->{
                            recv_enter?.text = "已操作"
                            recv_enter?.setTextColor(Color.parseColor("#C8C8C8"))
                            recv_enter?.setBackgroundResource(R.drawable.chat_btn_cancel_bg)
                            recv_enter?.setOnClickListener(null)
                        }  "3"->{
                            recv_enter?.text = "已撤销,不可更换"
                            recv_enter?.setTextColor(Color.parseColor("#C8C8C8"))
                            recv_enter?.setBackgroundResource(R.drawable.chat_btn_cancel_bg)
                            recv_enter?.setOnClickListener(null)
                        }
                        "-1"->{
                            recv_enter?.text = "已操作"
                            recv_enter?.setTextColor(Color.parseColor("#C8C8C8"))
                            recv_enter?.setBackgroundResource(R.drawable.chat_btn_cancel_bg)
                            recv_enter?.setOnClickListener(null)
                        }
                    }
                }
                "6"->{
                    // A missing customAmount reads as 0. Only a positive amount is printed; for
                    // example, 50 shows the currency sign followed by 50, while 0 or below hides
                    // recv_price.
                    val customAmount = message?.getIntAttribute("customAmount",0) ?: 0
                    recv_icon?.setImageResource(R.mipmap.lt_kp_zs)
                    recv_title?.text="邀请赞赏"
                    if(customAmount>0)
                        recv_price?.text="￥$customAmount"
                    else
                        recv_price?.gone()
                    recv_enter?.text = "立即赞赏"
                    tvDesc?.text="若您觉得回复满意，可以为我赞赏，感激不尽。"
                    setClickItem(recv_enter,"6")
                }
                "8"->{
                    // Type 8 only sets the bubble background and makes the whole evaluate block
                    // clickable. Its text comes from the evaluate layout itself.
                    recv_evaluate?.setBackgroundResource(R.drawable.ease_chat_content_left_bg)
                    setClickItem(recv_evaluate,"8")

                }
                "9"->{
                    recv_icon?.setImageResource(R.mipmap.lt_kp_yy)
                    // When createDateTime is absent, the fixed fallback string is shown in tvTime
                    // in place of a time.
                    val appointmentTime = message?.getStringAttribute("createDateTime","稍后") ?: "稍后"
                    recv_title?.text="预约咨询时间"
                    tvDesc?.text="请确认预约咨询时间"
                    tvTime?.visible()
                    tvTime?.text = appointmentTime
                    recv_price.gone()
                    // Status 1 shows two actions: agree posts type 9, and the second button posts
                    // cancel_ask. Statuses -1 and -2 leave a single disabled button, and -2 also
                    // clears recv_cancel's listener.
                    when((message?.getStringAttribute("messageStatus","1")?:"1")){
                        "1"->{
                            setClickItem(recv_enter,"9")
                            recv_enter?.text = "同意"
                            line?.visible()
                            recv_cancel?.visible()
                            recv_cancel?.text = "换个时间"
                            setClickItem(recv_cancel,"cancel_ask")
                        }
                        "-1"->{
                            recv_enter?.setTextColor(Color.parseColor("#333333"))
                            recv_enter?.setBackgroundResource(R.drawable.chat_btn_cancel_bg)
                            recv_enter?.setOnClickListener(null)
                            recv_enter?.text = "已同意"
                        }
                        "-2"->{
                            recv_enter?.setBackgroundResource(R.drawable.chat_btn_cancel_bg)
                            recv_enter?.setTextColor(Color.parseColor("#C8C8C8"))
                            recv_enter?.setOnClickListener(null)
                            recv_cancel?.setOnClickListener(null)
                            recv_enter?.text = "已取消"
                        }
                    }
                }
                "15"->{
                    recv_icon?.setImageResource(R.mipmap.lt_yy2)
                    recv_title?.text="用户申请延时沟通，是否同意？"
                    // An empty or missing status means the request is unanswered, so the card
                    // offers reject and agree, both posting type 15 with value 0 or 1
                    // respectively. Once status is set, 0 reads as rejected and any other value as
                    // agreed, and the button is disabled.
                    val status = message?.getStringAttribute("status","")
                    if (status.isNullOrEmpty()){
                        line?.visible()
                        recv_cancel?.visible()
                        recv_cancel?.text = "拒绝"
                        recv_enter?.text = "同意"
                        recv_enter?.setTextColor(Color.parseColor("#FE5586"))
                        recv_cancel?.setTextColor(ContextCompat.getColor(context,R.color.black333))
                        setClickItem(recv_cancel,"15","0")
                        setClickItem(recv_enter,"15","1")
                    }else{
                        recv_enter?.text = if(status =="0")
                            "已拒绝" else "已同意"
                        recv_enter?.setTextColor(ContextCompat.getColor(context,R.color.c999))
                        recv_enter?.setOnClickListener(null)
                    }

                }
                "16"->{
                    recv_icon?.setImageResource(R.mipmap.lt_kp_xx)
                    recv_title?.text="信息收集"
                    recv_price.gone()
                    tvDesc?.text="请填写详细信息，用于祈福科仪使用"
                    recv_enter?.text = "编辑填写"
                    setClickItem(recv_enter,"16")
                }
                "18"->{
                    recv_icon?.setImageResource(R.mipmap.lt_kp_xm)

                    // Missing attributes default to empty strings, so an absent price still shows
                    // the currency sign and the per-time suffix with nothing between them.
                    val dpname = message?.getStringAttribute("DPName","")?:""
                    val price = message?.getStringAttribute("price","")?:""
                    val resume = message?.getStringAttribute("resume","")?:""
                    recv_title?.text=dpname
                    recv_price?.text="￥$price"+"/次"
                    tvDesc?.text=resume
                    recv_enter?.text = "立即购买"
                    setClickItem(recv_enter,"18")
                }
                "19"->{

                    // A non-empty messageSource means the card supplies its own Title and resume.
                    // Otherwise a fixed title and a fixed description replace both.
                    val tip = message?.getStringAttribute("Title","")
                    val messageSource = message?.getStringAttribute("messageSource","") ?:""
                    var desc = message?.getStringAttribute("resume","")?:""
                    val discount = message?.getStringAttribute("Discount","")?:""

                    if (!TextUtils.isEmpty(messageSource)){
                        recv_title?.text=tip
                    }else{
                        recv_title?.text="8折囤单"
                        desc="付款后7天可开启"
                    }
                    recv_icon?.setImageResource(R.mipmap.lt_kp_td)
                    recv_price?.text=""
                    recv_enter?.text = "选择服务项目"
                    // Discount is a fraction scaled by ten: 0.8 gives 8.0 and shows 8 in the text,
                    // while 0.75 gives 7.5, which is truncated to 7. An empty Discount skips this
                    // block, leaving tvDesc with whatever text it already holds.
                    if (!TextUtils.isEmpty(discount)){
                        val curDiers= discount.toDouble()*10
                        val discountDesc= "限时福利，独享${curDiers.toInt()}折优惠,$desc"
                        tvDesc?.text=discountDesc
                    }
                    setClickItem(recv_enter,"19")
                }
            }

        }else{
            // Sent cards hide the button row, show the icon and price, and hide the time. Only
            // type 5 brings the buttons back, for the sender's undo action.
            ll_btn?.gone()
            recv_icon?.visible()
            tvTime?.gone()
            recv_price?.visible()
            // Every sent-side branch runs inside this try, so an exception from an attribute read
            // or from parsing ends setup silently, leaving the views as far as they got.
            try {
                val body = message?.body as EMTextMessageBody?
                when(message?.getStringAttribute("messageType")){
                    "5"->{
                        recv_icon?.setImageResource(R.mipmap.lt_kp_gh)
                        recv_title?.text="更换老师"
                        tvDesc?.text="抱歉，您的问题我暂时解决不了，麻烦您换位老师吧！"
                        ll_btn?.visible()
                        recv_price?.gone()
                        // The sender sees the same statuses from the other side: 1 offers
                        // masterCancel, while 2, 3 and -1 show finished labels with no listener.
                        when((message?.getStringAttribute("messageStatus","1")?:"1")){
                            "1"->{
                                recv_enter?.text = "撤销"
                                recv_enter?.setTextColor(Color.parseColor("#333333"))
                                recv_enter?.setBackgroundResource(R.drawable.chat_btn_cancel_bg)
                                setClickItem(recv_enter,"masterCancel")
                            }
                            "2"->{
                                recv_enter?.text = "已更换"
                                recv_enter?.setTextColor(Color.parseColor("#C8C8C8"))
                                recv_enter?.setBackgroundResource(R.drawable.chat_btn_cancel_bg)
                                recv_enter?.setOnClickListener(null)
                            }  "3"->{
                                recv_enter?.text = "已撤销"
                                recv_enter?.setTextColor(Color.parseColor("#C8C8C8"))
                                recv_enter?.setBackgroundResource(R.drawable.chat_btn_cancel_bg)
                                recv_enter?.setOnClickListener(null)
                            }
                            "-1"->{
                                recv_enter?.text = "已撤销"
                                recv_enter?.setTextColor(Color.parseColor("#C8C8C8"))
                                recv_enter?.setBackgroundResource(R.drawable.chat_btn_cancel_bg)
                                recv_enter?.setOnClickListener(null)
                            }
                        }
                    }
                    "6"->{
                        val customAmount = message?.getIntAttribute("customAmount",0) ?: 0
                        recv_icon?.setImageResource(R.mipmap.lt_kp_zs)
                        recv_title?.text="邀请赞赏"
                        // Unlike the received side, only exactly 0 hides the price, so a negative
                        // amount is still printed.
                        if(customAmount==0)
                            recv_price.gone()
                        else
                            recv_price?.text="￥$customAmount"
                        tvDesc?.text="向用户发起赞赏邀请"
                    }
                    "8"->{
                        // The sender's evaluate card hides its button and uses the right-hand
                        // bubble background.
                        btn_evaluate?.gone()
                        recv_evaluate?.setBackgroundResource(R.drawable.ease_chat_right_white_bg)
                    }
                    "9"->{
                        recv_icon?.setImageResource(R.mipmap.lt_kp_yy)
                        val appointmentTime = message?.getStringAttribute("createDateTime","稍后") ?: "稍后"
                        recv_title?.text="预约咨询时间"
                        tvDesc?.text="发起预约时间，等待确认"
                        tvTime?.visible()
                        tvTime?.text = appointmentTime
                        recv_price?.gone()
                    }
                    "15"->{
                        // Only the icon and title are set for a sent type 15, so tvDesc keeps the
                        // layout's own text.
                        recv_icon?.setImageResource(R.mipmap.lt_yy2)
                        recv_title?.text="延时沟通"
                    }
                    "16"->{
                        recv_icon?.setImageResource(R.mipmap.lt_kp_xx)
                        recv_title?.text="信息收集"
                        tvDesc?.text="请填写详细信息，用于祈福科仪使用"
                        recv_price?.gone()
                    }
                    "18"->{
                        // Sent type 18 shows the name and resume but sets no price text, even
                        // though recv_price was made visible above.
                        recv_icon?.setImageResource(R.mipmap.lt_kp_xm)

                        val dpname = message?.getStringAttribute("DPName","")?:""
                        val resume = message?.getStringAttribute("resume","")?:""
                        recv_title?.text=dpname
                        tvDesc?.text=resume
                    }
                    "19"->{

                        val tip = message?.getStringAttribute("Title","")
                        val messageSource = message?.getStringAttribute("messageSource","") ?:""
                        var desc = message?.getStringAttribute("resume","")?:""
                        val discount = message?.getStringAttribute("Discount","")?:""

                        if (!TextUtils.isEmpty(messageSource)){
                            recv_title?.text=tip
                        }else{
                            recv_title?.text="8折囤单"
                            desc="付款后7天可开启"
                        }
                        recv_icon?.setImageResource(R.mipmap.lt_kp_td)
                        recv_price?.text=""
                        // an empty or malformed discount throws here and is swallowed below
                        val curDiers= discount.toDouble()*10
                        // The scaled value is truncated toward zero; for example, Discount 0.85
                        // gives 8.5 and shows 8.
                        val discountDesc= "限时福利，独享${curDiers.toInt()}折优惠,$desc"
                        tvDesc?.text=discountDesc
                    }
                }
            }catch (e:Exception){
            }
        }
    }


}
