package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.MyConstants
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.BoxBean
import com.lorraro.providence.entity.BoxResultBean
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.DurationBean
import com.lorraro.providence.entity.EWCreateOrderBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import org.greenrobot.eventbus.EventBus

// View model of the main screen: runs its requests as coroutines and publishes
// the results to liveData.
class MainViewModel : BaseAppViewModel() {
    /**
     * 分配订单
     */
    fun assignOrders() {
        launch(1) {
            val baseBaen = mainModel.assignOrders()
            val ok = baseBaen?.code200()
            // Reset to 0 on every completed call, even when the response is null.
            MyConstants.IS_ZY = 0
            // A new model is published per call, so each emission carries only this request's
            // result.
            val mainUiModel = MainUiModel()
            mainUiModel.assignOrdersBean = baseBaen?.convertBean()
            // Holds the code200 check of the response, or null when there is no response.
            mainUiModel.aliAuthSuccess = ok
            liveData.value = mainUiModel

        }
    }
    /**
     * 分配订单(不处理结果)
     */
    fun assignOrdersNo() {
        launch(1) {
            // The result is discarded.
            val baseBaen = mainModel.assignOrders()

        }
    }

    /**
     * 创建临时订单
     */
    fun createOrderTemp(map: Map<String, String> = HashMap()) {
        launch(1) {
            val baseBean = mainModel.createOrderTemp(map)
            val dataBean = baseBean.convertBean<EWCreateOrderBean>()
            val mainUiModel = MainUiModel()
            mainUiModel.ewCreateOrderBean = dataBean
            liveData.value = mainUiModel
        }
    }

    /**
     * 获取红包交易id
     */
    fun nextRedPacket() {
        launch(1) {
            val baseBaen = mainModel.nextRedPacket()
            val mainUiModel = MainUiModel()
            mainUiModel.nextRedPacketId = baseBaen?.data?.nextRedPacketId
            liveData.value = mainUiModel
        }
    }

    var lastRefreshTime: Long = 0

    /**
     * 提交时长
     */
    fun postDuration(map: Map<String, String>) {
        launch(2) {
            //五秒内不重复提交
            val curTimeMills = System.currentTimeMillis()
            // The first call always passes because lastRefreshTime starts at 0. The stamp is set
            // before the request, so a failed submission still blocks resubmitting for 5 s: calls
            // at 0 s and 3 s send once, a call at 6 s sends again.
            if ((curTimeMills - lastRefreshTime) > 5000) {
                lastRefreshTime = curTimeMills
                val baseBaen = mainModel.postDuration(map)
                val durationBean = baseBaen.convertBean<DurationBean>()
                val mainUiModel = MainUiModel()
                mainUiModel.durationBean = durationBean
                liveData.value = mainUiModel
            }
        }
    }

    /**
     * 获取生日礼物
     */
    fun getUserBirthdayGift(map: Map<String, String>) {
        launch(1) {
            val birthdayGifts = mainModel.getUserBirthdayGift(map)
            val mainUiModel = MainUiModel()
            mainUiModel.userBirthdayGifts = birthdayGifts
            liveData.value = mainUiModel
        }
    }

    /**
     * 支付活动订单
     */
    fun payActivityOrder(map: Map<String, String>) {
        launch(2) {

            val baseBean = mainModel.payActivityOrder(map)
            val dataBean = baseBean.convertBean<DDCreateOrderBean>()
            val mainUiModel = MainUiModel()
            mainUiModel.ddCreateOrderBean = dataBean
            liveData.value = mainUiModel

        }
    }

    /**
     * 获取预售订单
     */
    fun presalOrder() {
        launch(1) {
            val coupon = mainModel.presalOrder()
            val mainUiModel = MainUiModel()
            mainUiModel.presalOrder = coupon
            liveData.value = mainUiModel

        }
    }

    /**
     * 惊喜盲盒
     */
    fun surpriseBox(map: Map<String, String>) {
        launch(1) {
            val baseBaen = mainModel.surpriseBox(map)
            val box = baseBaen.convertBean<BoxBean>()
            // Reports only through EventBus, never through liveData; a null box or a false status
            // posts nothing.
            if (box?.status == true) {
                EventBus.getDefault().post(BoxResultBean("1"))
            }
        }
    }
}
