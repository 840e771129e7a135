/*
 * Picks the master-list endpoint by whether the map carries a dpid, passing the whole map either
 * way.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.apiService

suspend fun MineRepository.getMasterListData(map: Map<String, String>):
        BaseBean<MasterListBean> {
    // A missing key and an empty string both count as absent: {dpid=""} goes to getMasterListData.
    return if (map["dpid"].isNullOrEmpty()) {
        apiService.getMasterListData(map)
    } else {
        apiService.getMasterListDataWithDpid(map)
    }
}
