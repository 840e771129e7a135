package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.CouponListBean
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.entity.GdzChangeListBean
import com.lorraro.providence.entity.GuaranteeListBean
import com.lorraro.providence.entity.MeritListBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.MineRepository

/**
 * Every request below posts to the single shared liveData, so a result from one call replaces the
 * previous one. Observers that are not active only receive the latest model.
 */
class MineViewModel : BaseAppViewModel() {

    private val mineRepository by lazy { MineRepository() }

    /**
     * Each post is a new MineUiModel with exactly one field set. Observers tell results apart by
     * which field is non-null.
     */
    val liveData by lazy { MutableLiveData<MineUiModel>() }

    fun getMineData(showLoading: Boolean = true) {
        // 1 shows the loading indicator, 2 runs without it
        launch(if (showLoading) {
            1
        } else {
            2
        }) {
            val response = mineRepository.getMineData()
            val bean = response.convertBean<MineBean>()
            val uiModel = MineUiModel()
            uiModel.mineBean = bean
            // Assigning value directly is only allowed on the main thread under LiveData's rules.
            liveData.value = uiModel
        }
    }

    fun getMessageData(showLoading: Boolean = true) {
        launch(if (showLoading) {
            1
        } else {
            2
        }) {
            val response = mineRepository.getMessageData()
            val bean = response.convertBean<MineBean>()
            val uiModel = MineUiModel()
            // This fills the same mineBean field as getMineData, so observers cannot tell the two
            // responses apart by field.
            uiModel.mineBean = bean
            liveData.value = uiModel
        }
    }

    fun bonusExp() {
        // Unlike the others, this request always shows the loading indicator.
        launch(1) {
            val response = mineRepository.bonusExp()
            val bean = response.convertBean<ConfirmOrderBean.CouponBean>()
            val uiModel = MineUiModel()
            uiModel.bonusExp = bean
            liveData.value = uiModel
        }
    }

    fun getUserCoupon(map: Map<String, String>) {
        launch(2) {
            val response = mineRepository.getUserCoupon(map)
            val bean = response.convertBean<CouponListBean>()
            val uiModel = MineUiModel()
            uiModel.couponListBean = bean
            liveData.value = uiModel
        }
    }

    fun masterMeritShop(map: Map<String, String>) {
        launch(2) {
            val response = mineRepository.masterMeritShop(map)
            val bean = response.convertBean<GdzChangeListBean>()
            val uiModel = MineUiModel()
            uiModel.gdzChangeListBean = bean
            liveData.value = uiModel
        }
    }

    fun guaranteeList(map: Map<String, String>) {
        launch(2) {
            val response = mineRepository.guaranteeList(map)
            val bean = response.convertBean<GuaranteeListBean>()
            val uiModel = MineUiModel()
            uiModel.guaranteeListBean = bean
            liveData.value = uiModel
        }
    }

    fun masterMeritExchange(map: Map<String, String>) {
        launch(2) {
            val response = mineRepository.masterMeritExchange(map)
            val success = response.code200()
            val uiModel = MineUiModel()
            // Only the response code is used here. The body is never converted.
            uiModel.changeSuccess = success
            liveData.value = uiModel
        }
    }

    fun masterMerit() {
        launch(2) {
            val response = mineRepository.masterMerit()
            val bean = response.convertBean<MeritListBean>()
            val uiModel = MineUiModel()
            uiModel.meritListBean = bean
            liveData.value = uiModel
        }
    }

    /**
     * The response is discarded and nothing is posted to liveData.
     */
    fun track(map: Map<String, String>) {
        launch(2) {
            mineRepository.track(map)
        }
    }

    fun equityCenter() {
        launch(2) {
            val response = mineRepository.equityCenter()
            val bean = response.convertBean<EquityCenterBean>()
            val uiModel = MineUiModel()
            uiModel.equityCenterBean = bean
            liveData.value = uiModel
        }
    }

    /**
     * One nullable slot per request kind. Unset slots stay null.
     */
    class MineUiModel : BaseViewModel.BaseModelBean() {
        var mineBean: MineBean? = null
        var bonusExp: ConfirmOrderBean.CouponBean? = null
        var couponListBean: CouponListBean? = null
        var gdzChangeListBean: GdzChangeListBean? = null
        var guaranteeListBean: GuaranteeListBean? = null
        var meritListBean: MeritListBean? = null
        var changeSuccess: Boolean? = null
        var equityCenterBean: EquityCenterBean? = null
    }

}
