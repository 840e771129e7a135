/*
 * Loads a bonus record list and sends two bonus actions through WelfareRecordRepository, each with
 * launch mode 2, and posts each result on liveData. Each result arrives in a new Model with one
 * field filled. Observers read Welfarebean, masterResult or BonusResult, whichever is non-null.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.WelfareBagBean
import com.lorraro.providence.entity.WelfareRecordBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.WelfareRecordRepository

class WelfareRecordModel : BaseAppViewModel() {

    private val welfareBagRepository: WelfareRecordRepository by lazy {
        WelfareRecordRepository()
    }

    class Model : BaseViewModel.BaseModelBean() {
        var masterBonus: WelfareBagBean? = null
        var Welfarebean: WelfareRecordBean? = null
        var masterResult :Boolean? = null
        var BonusResult: Boolean? = null
    }

    val liveData: MutableLiveData<Model> by lazy {
        MutableLiveData<Model>()
    }

    fun getmasterBonusList() {
        launch(2) {
            // A null response skips convertBean and posts a null Welfarebean.
            val s = welfareBagRepository.getmasterBonusList()?.convertBean<WelfareRecordBean>()
            liveData.value = Model().also { it.Welfarebean = s }
        }
    }

    fun cancelMasterBonus(map: MutableMap<String, String>) {
        launch(2) {
            // A null repository response leaves masterResult null, which observers can tell apart
            // from a false returned by code200.
            val s = welfareBagRepository.cancelMasterBonus(map)?.code200()
            liveData.value = Model().also { it.masterResult = s }
        }
    }

    fun masterBonusRequirement(map: MutableMap<String, String>) {
        launch(2) {
            val s = welfareBagRepository.masterBonusRequirement(map)?.code200()
            liveData.value = Model().also { it.BonusResult = s }
        }
    }

}
