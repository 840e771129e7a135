/*
 * Builds the question-and-answer list screen from one QaDetailBean, rebuilding whenever setData is
 * called or a tab is picked. Each build adds a category bar, an ask entry and a tab bar, then
 * fills tieList or adds teacher items depending on index. Finally it renders every entry of
 * tieList as a question item or a banner. Clicks go out through the block callback as a position
 * code plus data, and banner clicks go through bannerClick.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.epoxy.view.qa.BannerImgView_
import com.lorraro.providence.epoxy.view.qa.QaAskTvView_
import com.lorraro.providence.epoxy.view.qa.QaHotMasterItem_
import com.lorraro.providence.epoxy.view.qa.QaProblemItem_
import com.lorraro.providence.epoxy.view.qa.QaTabLayout_
import com.lorraro.providence.epoxy.view.qa.QaTopViewModel_
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.startQaDetailActivity
import com.blankj.utilcode.util.ActivityUtils

class QaController: AsyncEpoxyController() {
  /**
   * Selected tab, from 0 to 4. It is kept across builds and passed back into the tab bar so the
   * selection survives each rebuild.
   */
  var index = 0
  private var qaBean : QaDetailBean? = null
  private var bannerClick: ((UserRewardLayerBean) -> Unit)? = null
  /**
   * Holds the list shown below the tabs. It is only reassigned for tabs 0, 2, 3 and 4, so for
   * other tabs it keeps whatever the last assignment left.
   */
  var tieList : Array<QaDetailBean.TieListBean?>? = null
  private var block:((position: Int, data: Any) -> Unit)? = null
  override fun buildModels() {
    //  1. 顶部问题分类栏
    qaBean?.let {
      QaTopViewModel_()
        .id("qaTopView")
        .data(it.Category)
        .onClickListener{ dpBean ->
          block?.invoke(0, dpBean)
        }
        .addTo(this)
      //  2. 发布提问
      QaAskTvView_()
        .id("qaAskTvView11")
        .block { view, lastId -> block?.invoke(2, lastId) }
        .addTo(this)
      //  3. Tab切换栏
      QaTabLayout_()
        .id("qaTabLayout11")
        .block { tempIndex ->
          when(tempIndex){
            // When IS_MASTER is set, tabs 0 and 3 also notify the listener with tempIndex + 4. For
            // example, tab 3 sends code 7 and tab 0 sends code 4, before the rebuild.
            0, 3 -> {
              if (IS_MASTER){
                block?.invoke(tempIndex + 4, "")
              }
              index = tempIndex
              requestModelBuild()
            }
            else -> {
              index = tempIndex
              requestModelBuild()
            }
          }
        }
        .index(index)
        .addTo(this)
      //  4. 各个Tab列表数据
      //当前显示列表
      when(index){
        // Tab 0 shows TieList to masters and TuiList to everyone else.
        0 -> this.tieList = if (IS_MASTER) it.TieList else it.TuiList
        1 -> it.MasterList?.forEachIndexed { i, hotMaster ->
          hotMaster?.let { master ->
            QaHotMasterItem_()
              .id(i)
              .bean(master)
              .onClick { b -> block?.invoke(3, b) }
              .addTo(this)
          }
        }
        2 -> this.tieList = it.AdoptList
        3 -> this.tieList = it.TieList
        4 -> this.tieList = it.TuiList
        else -> {}
      }
    }
    // Running counter added to banner ids so that banners added in the same build get distinct
    // ids.
    var bannerPos = 0
    this.tieList?.forEach {
        if (it == null) return@forEach
        if (it.DataType==0){
          // Type 0 is a question item. Its click opens the detail screen with the bean's index in
          // tieList and the whole list.
          QaProblemItem_()
            .id(it.BID)
            .tieBean(it)
            .onClick { bean ->
              startQaDetailActivity(ActivityUtils.getTopActivity(), bean.BID ?: "", this@QaController.tieList?.indexOf(bean)!!, this@QaController.tieList!!)
            }
            .addTo(this)
        }else if (it.DataType==1){
          //问答列表中的banner
          BannerImgView_().apply {
            // The id includes the current time, so a banner gets a new id on each build.
            id("bannerImg${System.currentTimeMillis()}_${bannerPos++}")
            bannerBean(it.BannerInfo)
            block { b ->  bannerClick?.invoke(b) }
          }.addTo(this)
        }
    }
  }

  /**
   * 设置数据
   */
  fun setData(bean: QaDetailBean? = null) {
    // A null bean drops the header and tabs, but any existing tieList is still rendered.
    this.qaBean = bean
    requestModelBuild()
  }
  //初始化banner 点击事件
  fun setBannerClick(block: ((UserRewardLayerBean)->Unit)? = null) {
    this.bannerClick = block
  }

  /**
   * Codes sent: 0 for a category click, 2 for ask with lastId, 3 for a teacher item, and 4 or 7
   * for master tab switches.
   */
  fun setClick(block: ((position:Int, data: Any) -> Unit)? = null) {
    this.block = block
  }
}
