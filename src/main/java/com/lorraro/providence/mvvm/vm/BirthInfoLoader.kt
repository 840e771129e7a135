/*
 * Fetches birth info from the repository using the caller's query map, converts the result into a
 * fresh Model and publishes that model through liveData.
 */
package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.ext.convertBean

suspend fun OrderViewModel.getBirthInfo(map: Map<String, String>) {
    map["p"] to "1"
    val bean = repository.getBirthInfo(map)
    val model: OrderViewModel.Model = OrderViewModel.Model()
    model.birthInfoListBean = bean.convertBean()
    liveData.value = model
}
