/*
 * Fetches the first page of today's story list for a muid and publishes it as masterInsightList in
 * a fresh MasterModel.
 */
package com.lorraro.providence.mvvm.vm

private class MasterViewModelLoadMasterInsightList constructor(

    private val muid: String,

    private val viewModel: MasterViewModel,

    ) {

    suspend fun run() {
        val map = HashMap<String, String>()
        map["muid"] = muid
        map["p"] = "1"
        val todayStoryList = viewModel.masterRepository.getTodayStoryList(map)

        val masterModel = MasterViewModel.MasterModel()
        masterModel.masterInsightList =
            if (todayStoryList?.errcode == "200")
                todayStoryList.data?.list ?: emptyList()
            else emptyList()

        viewModel.liveData.value = masterModel
    }
}

suspend fun MasterViewModel.loadMasterInsightListBody(muid: String) =
    MasterViewModelLoadMasterInsightList(muid, this).run()
