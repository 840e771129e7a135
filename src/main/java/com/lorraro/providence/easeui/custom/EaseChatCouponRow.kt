/*
 * Shows a coupon card whose layout depends on message direction: received messages get the receive
 * layout and all others the send layout. onFindViewById binds six lateinit views that onSetUpView
 * then fills from message attributes. It must run first, or the first access throws
 * UninitializedPropertyAccessException.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.view.MyTextView
import de.hdodenhof.circleimageview.CircleImageView

class EaseChatCouponRow(
    context: Context?,
    message: EMMessage,
    position: Int,
    adapter: BaseAdapter
) :
    EaseChatRow(context, message, position, adapter) {

    override fun onInflateView() {
        inflater.inflate(
            if (message?.direct() == EMMessage.Direct.RECEIVE) R.layout.ease_rece_coupon_message
            else R.layout.ease_send_coupon_message,
            this
        )
    }

    override fun onFindViewById() {
        price = findViewById(R.id.price)
        use_scope = findViewById(R.id.use_scope)
        tvUse = findViewById(R.id.tvUse)
        masterName = findViewById(R.id.masterName)
        ivHeader = findViewById(R.id.ivHeader)
        tvTitle = findViewById(R.id.tvTitle)
    }

    override fun onSetUpView() {
        if (message == null) return
        val Title = message?.getStringAttribute("Title", "")
        val Summary = message?.getStringAttribute("Summary", "")
        val images = message?.getStringAttribute("images", "")
        val avatar_url = message?.getStringAttribute("avatar_url", "")
        val nickname = message?.getStringAttribute("nickname", "")
        val couponType = message?.getIntAttribute("couponType", 0)

        // Only couponType 1 and 2 set a heading. Any other value leaves tvTitle's text as it was,
        // including the default 0 used when the attribute is absent.
        if (couponType == 1) {
            tvTitle.text = "咨询单专属优惠券"
        } else if (couponType == 2) {
            tvTitle.text = "商城专属优惠券"
        }

        // Title fills the price view, and images fills use_scope ahead of a fixed suffix. Summary
        // is wrapped in fixed text in tvUse, and avatar_url is expanded with fullImageUrl before
        // the avatar is loaded.
        price.text = "$Title"
        ivHeader.loadAvatar(avatar_url?.fullImageUrl())
        masterName.text = "${nickname}老师专属"
        use_scope.text = "${images}前有效"
        tvUse.text = "满${Summary}可用"
    }

    override fun onViewUpdate(msg: EMMessage?) {}

    lateinit var price: MyTextView
    lateinit var use_scope: MyTextView
    lateinit var masterName: MyTextView
    lateinit var tvUse: MyTextView
    lateinit var tvTitle: MyTextView
    lateinit var ivHeader: CircleImageView
}
