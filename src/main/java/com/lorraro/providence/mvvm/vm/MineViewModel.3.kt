package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

/**
 * 我的
 */
class MineViewModel : BaseAppViewModel() {

    fun masterMeritInfo(
        map: Map<String, String>
    ) {
        launch(
            type = 2
        ) {
            val result = mineRepository.masterMeritInfo(map)

            // Each call posts a fresh model, so only this field is set and observers must treat
            // the others as null.
            val model = MineUiModel()

            model.logBeanList = result.convertBean()
            liveData.value = model
        }
    }

    fun batchBill(
        map: Map<String, String>
    ) {
        launch(
            type = 2
        ) {
            val result = mineRepository.batchBill(map)

            val model = MineUiModel()

            model.logBeanList = result.convertBean()
            liveData.value = model
        }
    }

    // 提交设置
    fun postMasterSet(
        map: Map<String, String>
    ) {
        launch(
            type = 1
        ) {
            val result = mineRepository.postMasterSet(map)
            val model = MineUiModel()
            // A null result leaves updateSuccess null rather than false.
            model.updateSuccess = result?.code200()
            liveData.value = model
        }
    }

    // 获取设置
    fun getMasterSet(
        map: Map<String, String> = emptyMap()
    ) {
        launch(
            type = 2
        ) {
            val result = mineRepository.getMasterSet(map)

            val model = MineUiModel()
            model.masterSetBean = result?.convertBean()
            liveData.value = model
        }
    }

    // 修改设置
    fun setMasterSet(
        map: Map<String, String>
    ) {
        launch(
            type = 1
        ) {
            // The result is discarded and nothing is posted to liveData.
            mineRepository.setMasterSet(map)
        }
    }

    // 提交意见建议
    fun postFeedback(
        map: Map<String, String>
    ) {
        launch(
            type = 2
        ) {
            val result = mineRepository.postFeedback(map)

            val model = MineUiModel()
            model.feedBackSuccess = result?.code200()

            liveData.value = model
        }
    }

    // 获取推荐信息
    fun getStoreRecommendInfo() {
        launch(
            type = 2
        ) {
            val result = mineRepository.getStoreRecommendInfo()
            val model = MineUiModel()
            // When the check fails, the model is still posted, with no recommend info and no
            // errorBean.
            if (isStoreApiOk(result?.errcode)) {
                model.storeRecommendInfo = result?.data
            }
            liveData.value = model
        }
    }

    // 提交推荐信息
    fun postStoreRecommendCreate(
        map: Map<String, String>
    ) {
        launch(
            type = 2
        ) {
            val result = mineRepository.postStoreRecommendCreate(map)
            val model = MineUiModel()
            model.storeRecommendCreateSuccess = result?.code200()
            // A null result also lands here, since its errcode is null and not "200", so the error
            // carries a null code and the fallback message.
            if (result?.errcode != "200") {
                model.errorBean = ErrorBean(result?.errcode, result?.errmsg ?: "提交失败，请重试")
            }
            liveData.value = model
        }
    }

    // 获取主营类别
    fun getStoreSpecialtyList(category: Int = 1) {
        launch(
            type = 2
        ) {
            val result = mineRepository.getStoreSpecialtyList(HashMap<String, String>().apply {
                put("category", category.toString())
            })
            val model = MineUiModel()
            // A null result takes the else branch and reports the fallback message.
            if (result?.errcode == "200") {
                // A missing data list becomes an empty list, so observers see a loaded but empty
                // list rather than null.
                model.storeSpecialtyList = result?.data ?: emptyList()
            } else {
                model.errorBean = ErrorBean(result?.errcode, result?.errmsg ?: "标签加载失败")
            }
            liveData.value = model
        }
    }
}
