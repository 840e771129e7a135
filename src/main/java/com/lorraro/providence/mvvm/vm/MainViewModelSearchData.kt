/*
 * Picks the list search or the plain search by the act value, and posts a new MainUiModel to
 * liveData holding the converted result.
 */
package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.ext.convertBean

suspend fun MainViewModel.searchDataRequest(map: Map<String, String>){
    when{
        // Any act other than "0", including a missing key, takes the list path.
        map["act"] !="0" -> {
            val bean = mainModel.searchDataList(map)
            val mainUiModel = MainViewModel.MainUiModel()
            mainUiModel.searchSecondList = bean?.convertBean()
            liveData.value = mainUiModel
        }
        else->{
            val bean = mainModel.searchData(map)
            val mainUiModel = MainViewModel.MainUiModel()
            mainUiModel.searchBean = bean.convertBean()
            liveData.value = mainUiModel
        }
    }

}
