package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.CommunityBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.GrabOrderBean
import com.lorraro.providence.entity.ReplyMasterListBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.TalkingSpaceDetailBean
import com.lorraro.providence.entity.TalkingSpaceListBean
import com.lorraro.providence.entity.TalkingSpaceReplyListBean
import com.lorraro.providence.entity.TodayStoryListBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

/**
 * Each method hands the caller's map to one apiService call inside safeApiCall and returns its
 * BaseBean. Only postGrabOrder and masterGrabOrderPush convert the map with toReqBody; the rest
 * pass it as is. getConfigInfo is typed BaseBean<Any>, so callers must cast its payload. Names can
 * differ from the apiService call: getTalkingSpaceList calls getHeartShareList, and postGrabOrder
 * calls masterGrabOrder.
 */
class MainRepository : BaseRepository() {

    //  获取收藏故事列表
    suspend fun getUserCollectStoryList(map: Map<String, String>): BaseBean<TodayStoryListBean> =
        safeApiCall { apiService.getUserCollectStoryList(map) }

    //  获取心语分享
    suspend fun getHeartShare(map: Map<String, String>): BaseBean<TalkingSpaceDetailBean> =
        safeApiCall { apiService.getHeartShare(map) }

    //  获取心语分享评论列表
    suspend fun getHeartShareReply(map: Map<String, String>): BaseBean<TalkingSpaceReplyListBean> =
        safeApiCall { apiService.getHeartShareReply(map) }

    //  回复大师列表
    suspend fun getReplyMaster(map: Map<String, String>): BaseBean<ReplyMasterListBean> =
        safeApiCall { apiService.getReplyMaster(map) }

    //  抢单
    suspend fun postGrabOrder(map: Map<String, String>): BaseBean<GrabOrderBean> =
        safeApiCall { apiService.masterGrabOrder(map.toReqBody()) }

    //  心语列表
    suspend fun getTalkingSpaceList(map: Map<String, String>): BaseBean<TalkingSpaceListBean> =
        safeApiCall { apiService.getHeartShareList(map) }

    //  社区
    suspend fun getCommunity(map: Map<String, String>): BaseBean<CommunityBean> =
        safeApiCall { apiService.getCommunity(map) }

    //  抢单推送
    suspend fun masterGrabOrderPush(map: Map<String, String>): BaseBean<Empty> =
        safeApiCall { apiService.masterGrabOrderPush(map.toReqBody()) }

    //  获取配置信息
    suspend fun getConfigInfo(map: Map<String, String>): BaseBean<Any> =
        safeApiCall { apiService.getConfigInfo(map) }

    //  获取系统信息
    suspend fun getSystemInfo(map: Map<String, String>): BaseBean<SystemInfoBean> =
        safeApiCall { apiService.getSystemInfo(map) }
}
