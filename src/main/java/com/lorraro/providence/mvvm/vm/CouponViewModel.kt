/*
 * Backs master-bonus screens: each public method launches a coroutine, calls CouponRepository,
 * converts the response with convertBean and posts a new Model to one shared liveData.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.MasterBonuBean
import com.lorraro.providence.entity.MasterBonusBean
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.CouponRepository

class CouponViewModel : BaseAppViewModel() {
    val repository: CouponRepository by lazy { CouponRepository() }
    val liveData: MutableLiveData<Model> by lazy { MutableLiveData<Model>() }

    /**
     * Each post is a fresh Model with only one bean set, so observers tell the two calls apart by
     * which field is non-null.
     */
    class Model : BaseViewModel.BaseModelBean() {
        var masterBean: MasterBonusBean? = null
        var masterBeans: MasterBonuBean? = null
    }

    fun getMasterBonus() {
        launch {
            val bean = repository.masterBonus().convertBean<MasterBonusBean>()
            val model = Model()
            model.masterBean = bean
            liveData.value = model
        }
    }

    fun AddMasterBonus(map: Map<String, String>) {
        launch {
            // The add call's response is parsed as MasterBonuBean, not MasterBonusBean, and lands
            // in masterBeans.
            val bean = repository.AddMasterBonus(map).convertBean<MasterBonuBean>()
            val model = Model()
            model.masterBeans = bean
            liveData.value = model
        }
    }

}
