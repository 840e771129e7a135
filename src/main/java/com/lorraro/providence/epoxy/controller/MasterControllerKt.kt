@file:JvmName("MasterControllerKt")

package com.lorraro.providence.epoxy.controller

 /**
  * These are the click codes for the master page, 0 through 14 with each value distinct. This
  * HIDE_COMMENT is 0x07, unlike MainController.HIDE_COMMENT.
  */
 const val TAB_LAYOUT_CLICK = 0x00//TabLayout的点击
 const val MORE_EVALUATE = 0x02//更多评论
 const val DPID_CLICK = 0x01//大神切换

 const val MASTER_SAY = 0x03//大神说，更多大神说，标签切换
 const val ALL_MASTER_SAY = 0x04 //更多大神说
 const val MASTER_CLASS_ITEM = 0x05//大神课堂
 const val ALL_MASTER_CLASS_ITEM= 0x06//更多大神课堂
 const val HIDE_COMMENT= 0x07//大神说，大神课堂屏蔽，只通领悟屏蔽
 const val FOLLOW = 0x08//关注大神
 const val REPLY_EVALUATE = 0x09//回复评论
 const val VOICE_INTRO = 10//大神语音介绍点击
 const val HAO_PING_CLICK = 11//点击好评
 const val MASTER_VIDEO_INTRO = 12//大神视频介绍点击
 const val MORE_INSIGHT = 13//查看更多大神民间内参
 const val INSIGHT_ITEM_CLICK = 14//领悟的item点击
