/*
 * Picks one of two list endpoints by the map's urlType entry, calling apiService without
 * safeApiCall, so the result is non-nullable.
 */
package com.lorraro.providence.mvvm.repository

import android.text.TextUtils
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.ProblemListBean
import com.lorraro.providence.ext.apiService

suspend fun MainRepository.getTieListData(map: Map<String, String>):
        BaseBean<ProblemListBean> {
    // TextUtils.equals accepts null, so a missing urlType goes to getTieListData.
    return if (TextUtils.equals(map["urlType"], "guanfangTieList")) {
        apiService.getTieListDataForMain(map)
    } else {
        apiService.getTieListData(map)
    }
}
