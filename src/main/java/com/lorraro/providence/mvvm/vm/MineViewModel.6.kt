package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.AuthResultSuccess
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.CollectionAccountSetBean
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.LiveApplyDetailBean
import com.lorraro.providence.entity.MastersProductItemBean
import com.lorraro.providence.entity.OnLineReminderListBean
import com.lorraro.providence.entity.RobOrderBean
import com.lorraro.providence.entity.RobOrderSuccessBean
import com.lorraro.providence.entity.ZhuLiResultBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

/**
 * Every request posts a fresh MineUiModel to the shared liveData with only its own field set, so
 * observers tell results apart by which field is non-null.
 */
class MineViewModel : BaseAppViewModel() {
    fun getMasterRankList(map:Map<String,String>) {
        launch({
            val baseBean: BaseBean? = mineRepository.getMasterRankList(map)
            val model = MineUiModel().apply {
                // The code is compared as the string "200". A null response takes the error
                // branch, giving an ErrorBean with null code and message.
                if (baseBean?.errcode == "200") {
                    zhuLiSuccess = true
                    // A null data still counts as success, leaving zhuLiResult null. Non-null data
                    // of any other type throws here.
                    zhuLiResult = baseBean.data as ZhuLiResultBean?
                } else {
                    errorBean = ErrorBean(baseBean?.errcode, baseBean?.errmsg)
                }
            }
            // The value is assigned directly rather than posted, so this must run on the main
            // thread.
            liveData.value = model
        })
    }

    fun getLiveApplyDetail(map:Map<String,String> = hashMapOf()) {
        launch({
            val  liveApplyDetailBean = mineRepository.getLiveApplyDetail(map)?.convertBean<LiveApplyDetailBean>()
            val model = MineUiModel().apply {
                this.liveApplyDetailBean = liveApplyDetailBean
            }
            liveData.value = model
        })
    }


    fun getRobOrderList(map:Map<String,String> = hashMapOf()) {
        launch({
            val robOrderListBean = mineRepository.getRobOrderList(map)?.convertBean<BaseListBean<RobOrderBean>>()
            val model = MineUiModel().apply {
                this.robOrderListBean = robOrderListBean
            }
            liveData.value = model
        },showLoading = false)
    }


    fun postRobOrder(map:Map<String,String>) {
        launch({
            val robOrderSuccessBean = mineRepository.postRobOrder(map).convertBean<RobOrderSuccessBean>()?.apply {
                // The response carries no uid, so it is copied from the request; it is empty when
                // the map has no "uid" key.
                uid =  map["uid"] ?: ""
            }

            val model = MineUiModel().apply {
                this.robOrderSuccessBean = robOrderSuccessBean
            }
            liveData.value = model
        })
    }

    /**
     * 授权支付宝
     */
    fun masterAlipayAuthorize(map:Map<String,String>) {
      launch({
          val data = mineRepository.masterAlipayAuthorize(map)
          // This is null, not false, when the response is null.
          val authSuccess = data?.code200()
          val authResultSuccessBean = data?.convertBean<AuthResultSuccess> { }

          val model = MineUiModel().apply {
              aliAuthSuccess = authSuccess
              this.authResultSuccessBean = authResultSuccessBean
          }
          liveData.value = model
      })
    }

    fun qingfuAuthenticationGuide() {
        launch({
            val data = mineRepository.qingfuAuthenticationGuide()
            val collectSetBean = data?.convertBean<CollectionAccountSetBean> { }
            val model = MineUiModel().apply {
                this.collectionAccountSetBean = collectSetBean
            }
            liveData.value = model
        })
    }


    fun getRemindOnLineList() {
        launch({
            val data = mineRepository.getRemindOnLineList()
            val onlineReminderListBean = data?.convertBean<OnLineReminderListBean> { }

            val baseModelBean = MineUiModel().apply {
                this.onlineReminderListBean = onlineReminderListBean
            }

            liveData.value = baseModelBean

        })
    }


    fun deleteOrderInfo(map:Map<String,String>){
        launch({
            val data = mineRepository.deleteOrderInfo(map)
            val deleteOrderInfo = data.code200()

            val baseModelBean = MineUiModel().apply {
                this.deleteOrderInfo=deleteOrderInfo
            }

            liveData.value = baseModelBean

        })

    }

    fun getMastersProduct(){
        launch({
            val data = mineRepository.getMastersProduct()
            val productArrayList = data.convertBean<ArrayList<MastersProductItemBean>>()

            val baseModelBean = MineUiModel().apply {
                // No loading indicator is shown for this request.
                this.productArrayList=productArrayList
            }

            liveData.value = baseModelBean

        },showLoading = false)

    }


}
