/*
 * Builds a vertical card from an inflated head layout, with a MasterSayListView added below it in
 * code. Display setters pass straight through to that inner view, while the bean and the follow
 * flag are also kept here for the head. setData fills the head from the stored bean, then calls
 * the inner view's setData.
 */
package com.lorraro.providence.epoxy.view.master

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

/**
 * 卡片样式的大师说：顶部为老师头像、昵称（点击回调onMasterHeadClick）与关注状态，下面是[MasterSayListView]正文。
 * 各setter只保存参数，setData()时才显示。
 */
class MasterSayListViewCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MyLinearLayout(context, attrs, defStyleAttr) {

    private val content: MasterSayListView
    private val head: View
    private val avatar: MyImageView
    private val name: MyTextView
    private val follow: MyTextView
    /**
     * Kept here as well as in content, because the head click listener and setData both read it
     * from this card.
     */
    private var bean: MasterSayBean? = null
    private var followShow = false

    init {
        orientation = VERTICAL
        inflate(context, R.layout.master_say_list_card_head, this)
        head = findViewById(R.id.master_head_layout)
        avatar = findViewById(R.id.master_head)
        name = findViewById(R.id.master_name)
        follow = findViewById(R.id.master_follow)
        content = MasterSayListView(context)
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * With no argument, each forwarder passes its default value; for example, showLine() passes
     * true, while isAcDetail(), needReset(), showTag() and showFollow() pass false.
     */
    @JvmOverloads
    fun isAcDetail(isDetail: Boolean = false) = content.isAcDetail(isDetail)

    @JvmOverloads
    fun showLine(isShow: Boolean = true) = content.showLine(isShow)

    @JvmOverloads
    fun needReset(needResetMargin: Boolean = false) = content.needReset(needResetMargin)

    @JvmOverloads
    fun showTag(show: Boolean = false) = content.showTag(show)

    @JvmOverloads
    fun showFollow(show: Boolean = false) {
        followShow = show
    }

    @JvmOverloads
    fun setBean(masterSayBean: MasterSayBean? = null) {
        bean = masterSayBean
        content.setBean(masterSayBean)
    }

    @JvmOverloads
    fun setOnClick(block: ((MasterSayBean) -> Unit)? = null) {
        content.setOnClick(block)
    }

    @JvmOverloads
    fun setOnMasterHeadClick(block: ((MasterSayBean) -> Unit)? = null) {
        // The listener reads bean at tap time, not when it is set, so a later setBean is honoured.
        // If there is no bean or the block is null, the tap does nothing.
        head.singleClickListener { bean?.let { block?.invoke(it) } }
    }

    fun setData() {
        avatar.loadAvatar(bean?.PhotoURL?.fullImageUrl())
        name.text = bean?.NickName ?: ""
        follow.visibility = if (followShow) View.VISIBLE else View.GONE
        // Only the exact string "1" shows the followed label; null, "0" or any other value shows
        // the plain follow label.
        follow.text = if (bean?.IsFollow == "1") "已关注" else "关注"
        content.setData()
    }
}
