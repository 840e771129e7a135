package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.AddQAReplyBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.BoxBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.LayerBean
import com.lorraro.providence.entity.PublishQaBean
import com.lorraro.providence.entity.SearchRecommendBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody
import com.lorraro.providence.ui.activity.SearchActivity

// Part of MainRepository: the suspend request functions for search, tie replies,
// my Q&A actions, rewards and boxes. Each wraps its call in safeApiCall.
// Used from this part: safeApiCall, apiService (extension property).
class MainRepository : BaseRepository() {

    suspend fun occupyTieReplyNum(map: Map<String, String>): BaseBean<Empty> =safeApiCall{ apiService.occupyTieReplyNum(map)}


    /**
     * Yields SearchActivity.Bean items, while searchDataList below takes the same map type but
     * yields SecondBean items.
     */
    suspend fun searchData(map: Map<String, String>): BaseBean<List<SearchActivity.Bean>> = safeApiCall{ apiService.searchData(map)  }


    suspend fun searchDataList(map: Map<String, String>): BaseBean<List<SearchActivity.SecondBean>> = safeApiCall{ apiService.searchDataList(map)  }


    /**
     * Takes no arguments, so no map is sent with this call.
     */
    suspend fun searchRecommend(): BaseBean<BaseListBean<SearchRecommendBean>> = safeApiCall{ apiService.searchRecommend() }


    suspend fun getSurplusTaijiPoint(map: Map<String, String>): BaseBean<PublishQaBean> =safeApiCall{ apiService.getSurplusTaijiPoint(map) }


    // Sends the map as a request body.
    suspend fun deleteMyQa(map: Map<String, String>): BaseBean<Empty> = safeApiCall{ apiService.deleteMyQa(map.toReqBody())  }

    // Sends the map as a request body.
    suspend fun cancleMyQa(map: Map<String, String>): BaseBean<Empty> = safeApiCall{ apiService.cancleMyQa(map.toReqBody())  }

    /**
     * The map goes to apiService unchanged, not as a request body.
     */
    suspend fun getUserRewardLayer( map: Map<String, String>): BaseBean<LayerBean> = safeApiCall{ apiService.getUserRewardLayer(map) }

    /**
     * Unlike getUserRewardLayer above, this converts the map with toReqBody before sending, as
     * deleteMyQa and assistanceCount do.
     */
    suspend fun surpriseBox( map: Map<String, String>): BaseBean<BoxBean> =safeApiCall{ apiService.surpriseBox(map.toReqBody()) }

    // Sends the map as a request body.
    suspend fun assistanceCount(map: Map<String, String>): BaseBean<Empty> =safeApiCall{ apiService.assistanceCount(map.toReqBody()) }



    /**
     * The map is passed unchanged, and the reply is typed as AddQAReplyBean.
     */
    suspend fun  getTieRenew(map: Map<String, String>): BaseBean<AddQAReplyBean> =safeApiCall{ apiService.getTieRenew(map) }
}
