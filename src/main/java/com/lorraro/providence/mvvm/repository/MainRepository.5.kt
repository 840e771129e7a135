package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.ProblemListBean
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.TalkingSpaceListBean
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

/**
 * Every method sends its request through safeApiCall rather than calling apiService directly.
 */
class MainRepository : BaseRepository() {

//------------------------------------------------咨询模块-------------------------------------------------------------

    /**
     * 获取排行榜数据
     */
    suspend fun getRankListData(map: MutableMap<String, String>): BaseBean<MutableList<MasterListBean.ListBean>> {
        return safeApiCall { apiService.getRankListData(map) }
    }

    /**
     * Same request map as getRankListData, but the result is one MasterListBean rather than a bare
     * list of ListBean entries.
     */
    suspend fun getRankListDataTp(map: MutableMap<String, String>): BaseBean<MasterListBean> {
        return safeApiCall { apiService.getRankListDataTp(map) }
    }

    suspend fun getQaDetail(map: MutableMap<String, String>): BaseBean<QaDetailBean> {
        return safeApiCall { apiService.getQaDetail(map) }
    }

    /**
     * 获取结帖页数据
     */
    suspend fun getTieListData(map: MutableMap<String, String>): BaseBean<ProblemListBean> {
        return safeApiCall { apiService.getTieListData(map) }
    }


    /**
     * 获取"我的"结贴列表数据
     */
    suspend fun getTieListDataForMy(map: MutableMap<String, String>): BaseBean<ProblemListBean> {
        return safeApiCall { apiService.getTieListDataForMy(map) }
    }


    suspend fun getUserHeartshare(map: MutableMap<String, String>): BaseBean<TalkingSpaceListBean> {
        return safeApiCall { apiService.getUserHeartshare(map) }
    }

    suspend fun deleteTalking(map: MutableMap<String, String>): BaseBean<Empty> {
        return safeApiCall {
            // Unlike the fetch methods, which pass the map as is, this write call passes it
            // through toReqBody first. Keep that conversion if the map's keys change.
            apiService.deleteTalking(map.toReqBody())
        }
    }

    suspend fun getTieDetailData(map: MutableMap<String, String>): BaseBean<TieDetailBean> {
        return safeApiCall {
            apiService.getTieDetailData(
                map
            )
        }
    }

    /**
     * Takes no parameters, so every call sends the same request.
     */
    suspend fun abuseKeyword(): BaseBean<CheckChatBean> {
        return safeApiCall {
            apiService.abuseKeyword()
        }
    }

    suspend fun recentlyList(map: MutableMap<String, String>): BaseBean<BaseListBean<MasterListBean.ListBean>> {
        return safeApiCall {
            apiService.recentlyList(
                map
            )
        }
    }

    /**
     * 回复结贴
     */
    suspend fun replyTie(
        map: MutableMap<String, String>,
    ): BaseBean<Empty> {
        return safeApiCall {
            // Like deleteTalking, replying passes the map through toReqBody. The fetch methods
            // here pass the raw map instead.
            apiService.replyTie(map.toReqBody())
        }
    }
}
