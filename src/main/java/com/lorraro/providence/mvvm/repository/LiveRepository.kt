/*
 * Wraps each live-streaming endpoint of apiService in BaseRepository's safeApiCall, so every
 * method returns a nullable BaseBean rather than calling the service directly. Write calls take
 * maps whose values may be null and convert them with toReqBody; read calls pass their map
 * unchanged. No state is kept, so calls may come in any order.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.LiveOrderBean
import com.lorraro.providence.entity.LiveOrderDetail
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

class LiveRepository : BaseRepository() {

    /**
     * Values may be null here because the map is turned into a request body by toReqBody rather
     * than sent as is.
     */
    suspend fun liveApply(map: Map<String, String?>):
            BaseBean<Empty>? {
        return safeApiCall {
            apiService.liveApply(map.toReqBody())
        }
    }

    suspend fun setLiveStatus(map: Map<String, String?>):
            BaseBean<Empty>? {
        return safeApiCall {
            apiService.setLiveStatus(map.toReqBody())
        }
    }

    suspend fun postLiveOrderData(map: Map<String, String?>):
            BaseBean<Empty>? {
        return safeApiCall {
            apiService.postLiveOrderData(map.toReqBody())
        }
    }

    /**
     * Unlike the write calls, the map goes to the service without conversion, which is why its
     * values must be non-null.
     */
    suspend fun getLiveInfo(map: Map<String, String>):
            BaseBean<LiveRoomInfoBean>? {
        return safeApiCall {
            apiService.getLiveInfo(map)
        }
    }

    suspend fun postLiveOrder(map: Map<String, String?>):
            BaseBean<LiveOrderBean>? {
        return safeApiCall {
            apiService.postLiveOrder(map.toReqBody())
        }
    }

    suspend fun postFans(map: Map<String, String?>):
            BaseBean<Empty>? {
        return safeApiCall {
            apiService.postFans(map.toReqBody())
        }
    }

    suspend fun postLiveOrderStatus(map: Map<String, String?>):
            BaseBean<Empty>? {
        return safeApiCall {
            apiService.postLiveOrderStatus(map.toReqBody())
        }
    }
    /**
     * The service method called is getLiveOrder; only this repository's name adds Detail.
     */
    suspend fun getLiveOrderDetail(map: Map<String, String>):
            BaseBean<LiveOrderDetail>? {
        return safeApiCall {
            apiService.getLiveOrder(map)
        }
    }
    suspend fun getLiveList(map: Map<String, String>):
            BaseBean<BaseListBean<OpenLuckBean.LiveListBean>>? {
        return safeApiCall {
            apiService.getLiveList(map)
        }
    }

}
