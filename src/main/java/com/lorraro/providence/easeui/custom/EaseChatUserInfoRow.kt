/*
 * Shows a chat message as a user profile card, filled from the message's string attributes: name,
 * sex, birthday, lunar birthday, birthplace, question and product name. All filling happens in
 * onSetUpView, and onViewUpdate does nothing. When IS_MASTER is true, the card shows the deduce
 * view. A tap then posts a MessageClickBean of type masterDeduce on the default EventBus, and a
 * long press copies part of the profile to the clipboard. Otherwise the deduce view is hidden and
 * the tap handler is removed.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.BaseAdapter

import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.blankj.utilcode.util.ClipboardUtils
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

import org.greenrobot.eventbus.EventBus

class EaseChatUserInfoRow(context: Context, message: EMMessage,
                      position: Int,
                      adapter: BaseAdapter
) : EaseChatRow(context, message, position, adapter) {

    private var ivSex: MyImageView? = null
    private var tv_name: MyTextView? = null
    private var tv_sex: MyTextView? = null
    private var tv_address: MyTextView? = null
    private var tv_birthday: MyTextView? = null
    private var tv_content: MyTextView? = null
    private var content_layout: View? = null
    private var deduce: MyTextView? = null
    private var look_userinfo_type: MyTextView? = null
    /**
     * IS_MASTER is read once, on first access, and the value is kept for the life of this row.
     */
    private val isMaster by lazy {
        IS_MASTER
    }


    override fun onInflateView() {
        inflater.inflate(R.layout.ease_userinfo_show, this)
    }

    override fun onFindViewById() {
        content_layout = findViewById(R.id.content_layout)
        tv_name = findViewById(R.id.tv_name)
        ivSex = findViewById(R.id.ivSex)
        tv_sex = findViewById(R.id.tv_sex)
        tv_address = findViewById(R.id.tv_address)
        tv_birthday = findViewById(R.id.tv_birthday)
        tv_content = findViewById(R.id.tv_content)
        deduce = findViewById(R.id.deduce)
        look_userinfo_type = findViewById(R.id.look_userinfo_type)
    }

    /**
     * 填充数据
     */
    override fun onSetUpView() {
        if (message == null) return
        // Each missing attribute becomes an empty string, so the views below show blank text
        // instead of failing.
        val mUserName = message?.getStringAttribute("userName", "") ?: ""
        val mUserSex = message?.getStringAttribute("userSex", "") ?: ""
        val mUserBirthday = message?.getStringAttribute("userBirthday", "") ?: ""
        val mUserBirthPlace = message?.getStringAttribute("userBirthplace", "") ?: ""
        val mUserQuestion = message?.getStringAttribute("userQuestion", "") ?: ""
        var mUserLunarBirthday = message?.getStringAttribute("userLunarBirthday", "") ?: ""
        val mUserProductName = message?.getStringAttribute("productName", "") ?: ""
        // The label is hidden when there is no product name, but its text is still set below.
        if(TextUtils.isEmpty(mUserProductName)){
            look_userinfo_type?.gone()
        }else{
            look_userinfo_type?.visible()
        }
        look_userinfo_type?.text = "服务项目：$mUserProductName"
        tv_name?.text = mUserName
        tv_sex?.text = mUserSex
        // Only these two exact values change the icon. Any other value leaves whatever image the
        // view already holds.
        if (mUserSex == "男") {
            ivSex?.setImageResource(R.mipmap.lt_pp_nan)
        } else if (mUserSex == "女") {
            ivSex?.setImageResource(R.mipmap.lt_pp_nv)
        }
        tv_address?.text = mUserBirthPlace
        // The solar and lunar birthdays are joined by one space, which stays even when either one
        // is empty.
        tv_birthday?.text = mUserBirthday + " " +  mUserLunarBirthday
        tv_content?.text = mUserQuestion
        if (isMaster) {
            deduce?.visible()
            content_layout?.singleClickListener {
                val messageClickBean = MessageClickBean().apply {
                    this.type = "masterDeduce"
                    this.message = this@EaseChatUserInfoRow.message
                }
                EventBus.getDefault().post(messageClickBean)
            }
            content_layout?.setOnLongClickListener {
                // Copies only the name, sex, solar birthday and birthplace; the question and lunar
                // birthday are left out. Returning true marks the long press as handled.
                ClipboardUtils.copyText("姓名：${mUserName}\n性别：${mUserSex}\n生日： 阳历${mUserBirthday} \n出生地：${mUserBirthPlace}")
                ToastUtils.showShort("已复制用户信息")
                return@setOnLongClickListener true
            }
        } else {
            deduce?.gone()
            // Removes any tap handler on the card, so tapping does nothing here.
            content_layout?.setOnClickListener(null)
        }
    }

    override fun onViewUpdate(msg: EMMessage?) {

    }


}
