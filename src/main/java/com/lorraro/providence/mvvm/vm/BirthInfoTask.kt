/*
 * Fetches birth info through the GoodsViewModel's repository, converts the response to
 * BirthInfoListBean and posts it in a fresh Model on the view model's liveData.
 */
package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.ext.convertBean

internal class BirthInfoTask(private val map: Map<String, String>,
    private val viewModel: GoodsViewModel
) {
    suspend fun run() {
        map["p"] to "1"
        val result = viewModel.repository.getBirthInfo(map)
        val model = GoodsViewModel.Model()
        model.birthInfoListBean = result.convertBean<BirthInfoListBean>()
        viewModel.liveData.value = model
    }
}
