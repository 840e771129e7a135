/*
 * Builds the question detail screen: a header with the question and its reply count, then one
 * TieItem per reply, or an empty view. setData and setError store state and request a rebuild.
 * After setError, an error view takes the header's place. Item clicks are forwarded through click
 * with one of the action codes declared here, and the header's add action goes through clickAdd.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.R
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.epoxy.view.EmptyDataView_
import com.lorraro.providence.epoxy.view.qa.TieDetailTopView_
import com.lorraro.providence.epoxy.view.qa.TieItem_
import com.lorraro.providence.ext.getDp

/**
 * Action codes passed as the first argument of the click callback, one per item action as
 * labelled.
 */
const val ACCEPT_ANSWER = 0 ///采纳回答
const val REPLY_FLOOR = 1 // 老师楼层回复
const val MASTER = 2 ///跳老师个人主页
const val REPLY_FLOOR2 = 3 // 用户楼层回复
const val PLAY_VOICE = 4 ///播放语音
const val PLAY_TALK = 5 ///播放音频
const val CAI = 6 ///点踩
const val ZAN = 7 ///点赞
const val TRANS_VOICE = 8 //语音转文字
const val USER_DETAIL = 10 //跳转用户详情
const val DELETE_REPLY = 11 //删除回复
class QaProblemDetailController : AsyncEpoxyController() {

  private var click: ((position: Int, data: Any) -> Unit)? = null
  private var clickAdd: (() -> Unit)? = null
  var tieBean: TieDetailBean? = null
  private var errorBean: ErrorBean? = null
  /**
   * Passed to every reply item on each build. Changing it takes effect only after a rebuild is
   * requested.
   */
  var currentPlayUrl = ""

  //控制顶部具体问内容以及下面回答列表展开闭合布局
  override fun buildModels() {
    tieBean?.let {
      TieDetailTopView_().id("tieDetailTopView")
        .data(it)
          .replyCount(it.ReplyList?.size?:0)
        .block { this.clickAdd?.invoke() }
        .addTo(this)
      // No replies, or IsShowReply of 0, shows the "no teacher answer" placeholder instead of the
      // list.
      if (it.ReplyList.isNullOrEmpty() || it.IsShowReply == 0) {
        EmptyDataView_().id("emptyDataView")
          .contentStr("暂无老师回答")
          .resId(R.mipmap.empty_data)
          .marginLeft(15.getDp())
          .backgroundSource(R.drawable.round_white_15)
          .addTo(this)
      } else {
        // lastItem is true only for the final reply. showAccept needs IsSelf == 1, and canReply
        // compares IsReply with the string "1".
        it.ReplyList?.forEachIndexed { index, bean ->
          TieItem_()
            .id(bean.FBID)
            .replyBean(bean)
            .lastItem(index == it.ReplyList!!.size - 1)
            .block { point, any -> click?.invoke(point, any)}
            .currentPlayUrl(currentPlayUrl)
            .showAccept(it.IsSelf ==1)
            .canReply(it.IsReply=="1")
            .voiceTextHash(bean.voice2textStr?.hashCode() ?: 0)
            .addTo(this)
        }
      }
    }
    // The error view is shown only while tieBean is null, so a later setData hides it even though
    // errorBean is not cleared.
    if (tieBean == null && errorBean != null) {

      EmptyDataView_().id("NOTDATA")
        .contentStr(errorBean?.errMsg?: "暂无数据")
        .addTo(this)

    }
  }

  /**
   * 设置数据
   */
  fun setData(tieBean: TieDetailBean) {
    this.tieBean = tieBean
    requestModelBuild()
  }

  fun setError(errorBean: ErrorBean?) {
    // Clearing tieBean is what lets the error branch in buildModels run.
    this.tieBean = null
    this.errorBean = errorBean
    requestModelBuild()
  }

  fun setOnClick(block: ((position: Int, data: Any) -> Unit)? = null) {
    this@QaProblemDetailController.click = block
  }

  fun setOnClickAdd(block : (()-> Unit)? = null){
    this@QaProblemDetailController.clickAdd = block
  }
}
