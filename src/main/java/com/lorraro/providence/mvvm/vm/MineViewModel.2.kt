package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.CouponListBean
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.entity.LogBean
import com.lorraro.providence.entity.MasterComeInBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import java.util.HashMap

/**
 * Each call posts a fresh MineUiModel with a single field assigned, so observers tell results
 * apart by which field that is.
 */
class MineViewModel : BaseAppViewModel() {

    fun getMasterListData(map: Map<String, String>) {

        // The first page loads with type 0, later pages with type 2
        launch(type = if (map["p"] == "1") 0 else 2) {

            val data = mineRepository.getMasterListData(map)

            val model = MineUiModel()
            model.masterListBean = data.convertBean()

            liveData.value = model

        }
    }

    fun masterAvoidance(map: Map<String, String>) {

        // Same paging rule as getMasterListData: a missing "p" also counts as a later page. Both
        // write masterListBean, so the field alone does not show which request answered.
        launch(type = if (map["p"] == "1") 0 else 2) {

            val data = mineRepository.masterAvoidance(map)

            val model = MineUiModel()
            model.masterListBean = data.convertBean()

            liveData.value = model
        }
    }

    fun memberContent(map: Map<String, String>) {

        launch(type = 2) {

            val data = mineRepository.memberContent(map).convertBean<EquityCenterBean>()

            val model = MineUiModel()
            model.memberContent = data

            liveData.value = model
        }
    }

    fun exchangeCode(map: Map<String, String>) {

        launch(type = 2) {

            // A null response skips code200 and posts a null exchangeCodeStatus.
            val data = mineRepository.exchangeCode(map)?.code200()

            val model = MineUiModel()
            model.exchangeCodeStatus = data

            liveData.value = model
        }
    }

    fun getUserGoodsCoupon(map: Map<String, String>) {

        launch(type = 2) {

            val data = mineRepository.getUserGoodsCoupon(map).convertBean<CouponListBean>()

            val model = MineUiModel()
            model.couponListBean = data

            liveData.value = model
        }

    }

    fun exchangeCoupon(map: Map<String, String>) {

        // This is the only request here that launches with type 1.
        launch(type = 1) {

            // A null response skips conversion and posts a null exchangeCoupon.
            val data = mineRepository.exchangeCoupon(map)?.run {

                this.convertBean<ConfirmOrderBean.CouponBean>()
            }

            val model = MineUiModel()
            model.exchangeCoupon = data

            liveData.value = model
        }
    }

    /**
     * The empty-map default lets this request be made with no parameters.
     */
    fun getMasterComeInData(map: Map<String, String> = HashMap()) {

        launch(type = 2) {

            val data = mineRepository.getMasterComeInData(map).convertBean<MasterComeInBean>()

            val model = MineUiModel()
            model.masterComeInBean = data

            liveData.value = model
        }
    }

    fun applyMasterComeIn(map: Map<String, String>) {

        launch(type = 2) {

            val data = mineRepository.applyMasterComeIn(map)?.code200()

            val model = MineUiModel()
            model.applyMasterStatus = data

            liveData.value = model
        }
    }

    fun getUserFinanceLog(map: Map<String, String>) {

        launch(type = 2) {

            val data = mineRepository.getUserFinanceLog(map)

            val model = MineUiModel()
            model.logBeanList = data.convertBean<BaseListBean<LogBean>>()

            liveData.value = model
        }
    }

    fun getUserCreditLog(map: Map<String, String>) {

        launch(type = 2) {

            val data = mineRepository.getUserCreditLog(map)

            val model = MineUiModel()
            // Shares logBeanList with getUserFinanceLog, so the field does not tell the finance
            // and credit logs apart.
            model.logBeanList = data.convertBean<BaseListBean<LogBean>>()

            liveData.value = model
        }
    }
}
