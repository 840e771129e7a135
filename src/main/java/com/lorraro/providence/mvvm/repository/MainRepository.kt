package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.PresalUserEntity
import com.lorraro.providence.entity.PublishTalkingSuccess
import com.lorraro.providence.entity.ScrollListEntity
import com.lorraro.providence.entity.SearchCommunityEntity
import com.lorraro.providence.entity.TodayStoryDetailEntity
import com.lorraro.providence.entity.TodayStoryListBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

// Suspend calls to the remote API. Each function sends one request through safeApiCall.
class MainRepository : BaseRepository() {

    //发表分享
    suspend fun postHeartShare(
        map: Map<String, String>
    ): BaseBean<PublishTalkingSuccess> {
        // The map is wrapped with toReqBody here, while calls such as getScrollList pass the map
        // unchanged; keep each call's form matching its apiService signature.
        return safeApiCall { apiService.postHeartShare(map.toReqBody()) }
    }

    //滚动消息列表
    suspend fun getScrollList(
        map: Map<String, String>
    ): BaseBean<BaseListBean<ScrollListEntity>> {
        return safeApiCall { apiService.getScrollList(map) }
    }

    //获取预售用户
    suspend fun presalUser(
        map: Map<String, String>
    ): BaseBean<PresalUserEntity> {
        return safeApiCall { apiService.presalUser(map.toReqBody()) }
    }

    /**
     * The result type is Empty, so callers can read only the BaseBean wrapper fields, not any
     * payload.
     */
    suspend fun like(
        map: Map<String, String>
    ): BaseBean<Empty> {
        return safeApiCall { apiService.like(map.toReqBody()) }
    }

    //搜索发现页话题
    suspend fun searchCommunity(
        map: Map<String, String>
    ): BaseBean<List<SearchCommunityEntity>> {
        return safeApiCall { apiService.searchCommunity(map) }
    }

    //发表回复
    suspend fun postHeartShareReply(
        map: Map<String, String>
    ): BaseBean<Empty> {
        return safeApiCall { apiService.postHeartShareReply(map.toReqBody()) }
    }

    suspend fun deleteHeartShareReply(
        map: Map<String, String>
    ): BaseBean<Empty> {
        // The map is passed unchanged here, unlike postHeartShareReply, which wraps it with
        // toReqBody.
        return safeApiCall { apiService.deleteHeartShareReply(map) }
    }

    //todayStory列表
    suspend fun getTodayStoryList(
        map: Map<String, String>
    ): BaseBean<TodayStoryListBean> {
        return safeApiCall { apiService.getTodayStoryList(map) }
    }

    //todayStroy详情
    suspend fun getTodayStoryDetail(
        map: Map<String, String>
    ): BaseBean<TodayStoryDetailEntity> {
        return safeApiCall { apiService.getTodayStoryDetail(map) }
    }

    suspend fun storyShare(
        map: Map<String, String>
    ): BaseBean<Empty> {
        return safeApiCall { apiService.storyShare(map.toReqBody()) }
    }

    suspend fun postUserCollect(
        map: Map<String, String>
    ): BaseBean<Empty> {
        // Collecting a user is sent through apiService.postFans, with the map wrapped by
        // toReqBody.
        return safeApiCall { apiService.postFans(map.toReqBody()) }
    }

}
