/*
 * Groups five fetch calls, for luck data, classroom detail, talk list, mine data and ranking. Each
 * one is a single apiService call wrapped in safeApiCall and returned as a nullable BaseBean.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.EClassRoomDetailBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.entity.RankDataNewBean
import com.lorraro.providence.entity.TalkListBean
import com.lorraro.providence.ext.apiService

class OpenLuckRepository : BaseRepository() {

    suspend fun getOpenLuckData(map: Map<String, String>): BaseBean<OpenLuckBean>? {
        return safeApiCall {
            // The map goes to apiService as is, with no toReqBody conversion, unlike the posting
            // repositories.
            apiService.getOpenLuckData(map)
        }
    }

    suspend fun getEClassRoomDetail(map: Map<String, String>): BaseBean<EClassRoomDetailBean>? {
        return safeApiCall {
            apiService.getEClassRoomDetail(map)
        }
    }

    /**
     * 匹配聊天消息列表
     */
    suspend fun getTalkList():BaseBean<BaseListBean<TalkListBean?>>?{
        return safeApiCall {
            // Takes no arguments. The list items are typed nullable, so callers must skip null
            // entries while rendering.
            apiService.getTalkList()
        }
    }

    /**
     * 获取我的页面数据
     */
    suspend fun getMineData(): BaseBean<MineBean>? {
        return safeApiCall {
            // Needs no parameters. Callers still have to handle a null BaseBean before showing the
            // mine page.
            apiService.getMineData()
        }
    }

    /**
     * 获得用户排行
     * @param map 不会传给接口
     */
    suspend fun getRankMaster(map: Map<String, String>): BaseBean<RankDataNewBean>? {
        return safeApiCall {
            apiService.getRankMaster()
        }
    }
}
