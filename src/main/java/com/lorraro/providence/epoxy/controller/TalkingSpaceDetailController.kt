/*
 * Builds the detail screen list: an optional header row from the detail bean, then either one row
 * per reply or a single empty-state row. setData, setReplyData and addReplyData each store state
 * and call requestModelBuild, which reruns buildModels. The click lambdas read click and clickAdd
 * only when a row is tapped, so setOnClick and setOnClickAdd work whether they are called before
 * or after the data arrives.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.R
import com.lorraro.providence.entity.TalkingSpaceDetailBean
import com.lorraro.providence.entity.TalkingSpaceReplyBean
import com.lorraro.providence.epoxy.view.EmptyDataView_
import com.lorraro.providence.epoxy.view.qa.TalkingDetailTopView_
import com.lorraro.providence.epoxy.view.qa.TalkingReplyItem_
import com.lorraro.providence.ext.getDp

internal class TalkingSpaceDetailController : AsyncEpoxyController() {
    private var replyList: MutableList<TalkingSpaceReplyBean> = mutableListOf()
    var detailBean: TalkingSpaceDetailBean? = null
    var currentPlayUrl = "" //当前播放的链接

    override fun buildModels() {
        val hasData = replyList.isNotEmpty()
        val num = detailBean?.ReplyNum?.trim() ?: ""
        // A count of "0" means no replies, e.g. " 0 " trims to "0" and gives false.
        val hasReplyNum = num.isNotEmpty() && num != "0"
        val switch = detailBean?.IsShowReply == 1
        // The header's reply title needs IsShowReply exactly 1 plus either loaded replies or a
        // nonzero count.
        val showReply = switch && (hasData || hasReplyNum)
        // The local copy lets the null check smart-cast, which the mutable property alone does not
        // allow.
        val detailBean = detailBean
        if (detailBean != null) {
            TalkingDetailTopView_().id("tieDetailTopView").data(detailBean.copy(showAllReplyTitle = showReply)).block {
                clickAdd?.invoke()
            }.addTo(this)
        }

        // Reply rows show whenever replies are loaded, unless IsShowReply is exactly 0, so a null
        // bean still shows them.
        if (hasData && detailBean?.IsShowReply != 0) {
            // Row ids use the bean ID and fall back to the index; voiceTextHash changes when
            // voice2textStr changes, and is 0 when it is null.
            replyList.forEachIndexed { index, bean ->
                TalkingReplyItem_().id("talkingReplyItem_${bean.ID ?: index}")
                    .replyBean(bean).lastItem(index == replyList.size - 1)
                    .currentPlayUrl(currentPlayUrl)
                    .block { i, any ->
                        click?.invoke(i, any)
                    }.voiceTextHash(bean.voice2textStr?.hashCode() ?: 0).addTo(this)
            }
        } else {
            EmptyDataView_().id("emptyDataView").contentStr("暂无老师回答")
                .resId(R.mipmap.empty_data)
                .marginLeft(getDp(15))
                .backgroundSource(R.drawable.round_white_15)
                .addTo(this)
        }
    }

    fun setData(tieBean: TalkingSpaceDetailBean) {

        // The stored value is a data-class copy of the caller's bean.
        detailBean = tieBean.copy()

        requestModelBuild()
    }

    fun setReplyData(list: List<TalkingSpaceReplyBean>?) {
        // A null list clears the replies.
        replyList = list?.toMutableList() ?: mutableListOf()
        requestModelBuild()
    }

    fun addReplyData(list: List<TalkingSpaceReplyBean>?) {
        // A null list appends nothing, but the rebuild still runs.
        list?.let {
            replyList.addAll(list)
        }
        requestModelBuild()
    }

    private var click: ((type: Int, bean: Any) -> Unit)? =
        null

    fun setOnClick(block: ((type: Int, bean: Any) -> Unit)? = null) {
        click = block
    }

    private var clickAdd: (() -> Unit)? = null

    fun setOnClickAdd(block: (() -> Unit)? = null) {
        clickAdd = block
    }

}
