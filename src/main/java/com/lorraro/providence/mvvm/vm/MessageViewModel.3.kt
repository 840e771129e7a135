package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.SubscribeAskListBean
import com.lorraro.providence.entity.UpdateListBean
import com.lorraro.providence.entity.UpdateMasterBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.code200Pure
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

// Excerpt of MessageViewModel: this part holds request methods that each push
// their result into the live data as a Model. Members used here but declared
// elsewhere:
//   val repository: MessageRepository
//   val liveData: MutableLiveData<Model>
//   class Model : BaseViewModel.BaseModelBean
class MessageViewModel : BaseAppViewModel() {

    /***********************************甜遇 start*********************************/
    /**
     * 甜遇商品列表
     */
    fun getEaseGoodsList(map: Map<String, String>) {
        launch(2) {
            val result = repository.getEaseGoodsList(map)
            val bean = result.convertBean<BaseListBean>()
            // Each call posts a fresh Model with only its own field set, so observers must check
            // which field is non-null.
            val model = Model().also {
                it.openLuckGoodsBean = bean
            }
            liveData.value = model
        }
    }

    /**
     * 可更新达人列表
     */
    fun getUpdateMasterList(map: Map<String, String>) {
        launch(2) {
            val result = repository.getUpdateMasterList(map)
            // A null result leaves updateMasterListBean null, and the Model is still posted.
            val bean = result?.convertBean<UpdateListBean>()
            val model = Model().also {
                it.updateMasterListBean = bean
            }
            liveData.value = model
        }
    }

    /**
     * 更新达人
     */
    fun postUpdateMaster(map: Map<String, String>, updateBean: UpdateMasterBean? = null) {
        launch(1) {
            val result = repository.postUpdateMaster(map)
            // A null result gives a null status instead of a false one, and the raw result is kept
            // in baseBean alongside it.
            val res = result?.code200Pure()
            val model = Model().also {
                it.updateMasterStatus = res
                it.baseBean = result
                // The caller's updateBean is handed back with the status, so the observer can tell
                // which entry this update was for.
                it.updateBean = updateBean
            }
            liveData.value = model
        }
    }
    /***********************************甜遇 end*********************************/

    /**
     * 生成订单
     */
    fun orderSend(map: Map<String, String>) {
        launch(1) {
            val result = repository.orderSend(map)
            val res = result.code200()
            val model = Model().also {
                it.orderSend = res
            }
            liveData.value = model
        }
    }

    /**
     * 特惠商品推荐列表
     */
    fun getActivityList(map: Map<String, String>) {
        launch(2) {
            val result = repository.getActivityList(map)
            val bean = result?.convertBean<BaseListBean>()
            val model = Model().also {
                it.specialOfferListBean = bean
            }
            liveData.value = model
        }
    }

    /**
     * 激活活动达人列表
     */
    fun masterActivity(map: Map<String, String>) {
        launch(2) {
            val result = repository.masterActivity(map)
            // No type argument here: convertBean takes the target type from the declared type of
            // sendActionListBean.
            val bean = result?.convertBean()
            val model = Model().also {
                it.sendActionListBean = bean
            }
            liveData.value = model
        }
    }

    /**
     * 抢购过优惠券用户列表
     */
    fun couponUser(map: Map<String, String>) {
        launch(2) {
            val result = repository.couponUser(map)
            // The target type comes from selectReceiverBean's declared type.
            val bean = result?.convertBean()
            val model = Model().also {
                it.selectReceiverBean = bean
            }
            liveData.value = model
        }
    }

    /**
     * 获取预约问题列表
     */
    fun getAppointmentDateList(map: Map<String, String>) {
        launch(2) {
            val result = repository.getAppointmentDateList(map)
            val bean = result.convertBean<SubscribeAskListBean>()
            val model = Model().also {
                it.subscribeAskBeanList = bean
            }
            liveData.value = model
        }
    }

    /**
     * 设置达人信息状态
     */
    fun setMasterOnline(map: Map<String, String>, msgId:String? = null) {
        launch(1) {
            val result = repository.setMasterOnline(map)
            val res = result?.code200()
            val model = Model().also {
                it.setMasterOnlineStatus = res
            }
            // msgId is copied only when given, so a call without it leaves the Model's own default
            // msgId in place.
            val mId = msgId
            if (mId != null) {
                model.msgId = mId
            }
            liveData.value = model
        }
    }

}
