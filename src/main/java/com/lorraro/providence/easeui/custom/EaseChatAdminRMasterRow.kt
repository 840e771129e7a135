/*
 * Shows a master recommendation card in a chat row: avatar, name, score, star rating and up to
 * three tags, all read from the message's string attributes. onSetUpView fills the views cached by
 * onFindViewById and rebuilds the tag views on each bind. createTag makes one styled pill TextView
 * per tag inside the FlexboxLayout.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.google.android.flexbox.FlexboxLayout
import com.hyphenate.chat.EMMessage
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.ext.getDp18
import com.lorraro.providence.ext.getDp7
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class EaseChatAdminRMasterRow(
    context: Context,
    message: EMMessage,
    position: Int,
    adapter: BaseAdapter?
) :EaseChatRow(context,message,position,adapter){
    lateinit var avatar: MyImageView
    lateinit var name: MyTextView
    lateinit var rating: BaseRatingBar
    lateinit var score: MyTextView
    lateinit var tag_layout: FlexboxLayout

    override fun onInflateView() {
        inflater.inflate(
            if (message?.direct() === EMMessage.Direct.RECEIVE) R.layout.ease_admin_r_master_rece else R.layout.ease_admin_r_master_send,
            this
        )
    }

    override fun onFindViewById() {
        avatar=findViewById(R.id.avatar)
        name=findViewById(R.id.name)
        rating=findViewById(R.id.rating)
        score=findViewById(R.id.score)
        tag_layout=findViewById(R.id.tag_layout)

    }

    override fun onSetUpView() {
        if (message==null)return
        val avatarUrl=message?.getStringAttribute("avatar","")
        val nameStr=message?.getStringAttribute("name","")
        val scoreStr=message?.getStringAttribute("score","")
        val title=message?.getStringAttribute("title","")
        avatar.loadRound(avatarUrl)
        name.text=nameStr.toString()
        score.text=scoreStr.toString()
        // The rating bar takes the score as a number. "4.5" gives 4.5, while an empty or
        // non-numeric score falls back to 5.
        rating.rating=scoreStr?.toFloatOrNull()?:5F

        // Drops the tags from an earlier binding before adding new ones.
        tag_layout.removeAllViews()
        if (title != null){
            // 最多显示前三个标签
            val tagList=title.split("|")
            // index<=2 keeps indices 0, 1 and 2, so "A|B|C|D" shows A, B and C.
            tagList.forEachIndexed { index, s ->
                if (index<=2){
                    createTag(tag_layout,s)
                }
            }
        }
    }


    private fun createTag(tagLayout: FlexboxLayout, name: String) {
        val view = MyTextView(tagLayout.context).also { view ->
            view.text=name
            tagLayout.addView(view)
            // The view must be added first. addView gives it FlexboxLayout.LayoutParams, and
            // without that the cast would fail on a null layoutParams.
            view.layoutParams = (view.layoutParams as FlexboxLayout.LayoutParams).also { layoutParam ->
                layoutParam.height = getDp18()
                layoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            view.setBackgroundResource(R.drawable.admin_r_master_tag)
            view.setPadding(getDp7(),0,getDp7(),0)
            view.gravity=Gravity.CENTER
            view.setTextColor(-0x4b72e0)
            // The float overload of setTextSize uses sp units.
            view.setTextSize(10F)
        }

    }

    override fun onViewUpdate(msg: EMMessage?) {

    }
}
