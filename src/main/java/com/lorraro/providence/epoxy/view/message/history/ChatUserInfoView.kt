/*
 * Shows a user-profile card that is stored as JSON inside a chat history message. The Holder
 * caches nullable view references. bind parses Content into a ChatUserInfoBean with GsonUtils and
 * writes its name, sex, birthplace, birthdays, question and product name into the card. Clicks on
 * the card reach onClickListener with code 2 only when isMaster is true. Otherwise, or when
 * Content is empty, the click listener is cleared so a recycled view keeps no handler from an
 * earlier row.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.GsonUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.entity.ChatUserInfoBean
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.chatting_item_user_info_text)
abstract class ChatUserInfoView : EpoxyModelWithHolder<ChatUserInfoView.Holder>() {
    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    /**
     * Receives an action code and the bound record, and this model only ever passes 2.
     */
    @EpoxyAttribute
    var onClickListener: ((Int, ChatHistoryBean) -> Unit)? = null

    /**
     * Read from IS_MASTER on first use and cached for the life of this model instance.
     */
    private val isMaster by lazy {
        IS_MASTER
    }

    class Holder : EaseHolder() {
        var content_layout: View? = null
        var tv_name: MyTextView? = null
        var tv_sex: MyTextView? = null
        var tv_address: MyTextView? = null
        var tv_birthday: MyTextView? = null
        var tv_content: MyTextView? = null
        var look_userinfo_type: MyTextView? = null

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            content_layout = itemView.findViewById(com.gaorenhui.vip.R.id.content_layout)
            tv_name = itemView.findViewById(R.id.tv_name)
            tv_sex = itemView.findViewById(com.gaorenhui.vip.R.id.tv_sex)
            tv_address = itemView.findViewById(com.gaorenhui.vip.R.id.tv_address)
            tv_birthday = itemView.findViewById(com.gaorenhui.vip.R.id.tv_birthday)
            tv_content = itemView.findViewById(com.gaorenhui.vip.R.id.tv_content)
            look_userinfo_type = itemView.findViewById(R.id.look_userinfo_type)
            timestamp?.visible()
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (::chatHistoryBean.isInitialized) {
            // Null Content is treated as empty, which takes the branch that hides the card.
            val content = chatHistoryBean.Content?.toString() ?: ""
            if (!TextUtils.isEmpty(content)) {
                holder.content_layout?.visible()
                holder.timestamp?.text = chatHistoryBean.CreateTime.toString()
                val userInfoBean =
                    GsonUtils.fromJson(content, ChatUserInfoBean::class.java) ?: return
                // The product label is hidden when productName is empty, though its text is still
                // assigned below.
                if (TextUtils.isEmpty(userInfoBean.productName)) {
                    holder.look_userinfo_type?.gone()
                } else {
                    holder.look_userinfo_type?.visible()
                }
                holder.look_userinfo_type?.text = userInfoBean.productName.toString()
                holder.tv_name?.text = userInfoBean.userName.toString()
                holder.tv_sex?.text = userInfoBean.userSex.toString()
                holder.tv_address?.text = userInfoBean.userBirthplace.toString()
                // Joins the solar and lunar birthdays with a space, so userBirthday "1990-01-01"
                // and lunar "X" give "1990-01-01 X". An empty solar birthday leaves only the lunar
                // one.
                holder.tv_birthday?.text =
                    "${if (!TextUtils.isEmpty(userInfoBean.userBirthday)) (userInfoBean.userBirthday + " ") else ""}${userInfoBean.userLunarBirthday}"
                holder.tv_content?.text = userInfoBean.userQuestion.toString()
                if (isMaster) {
                    holder.content_layout?.singleClickListener {
                        onClickListener?.invoke(2, chatHistoryBean)
                    }
                } else {
                    holder.content_layout?.setOnClickListener(null)
                }
            } else {
                holder.content_layout?.gone()
                holder.content_layout?.setOnClickListener(null)
            }

        }
    }

}
