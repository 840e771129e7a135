package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPStaticUtils
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.IndexModalsBean
import com.lorraro.providence.entity.Modal
import com.lorraro.providence.entity.ServiceAgreementItem
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.UserNumberBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.getG_CHANNEL
import com.lorraro.providence.ext.launch
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.uMEvent
import com.lorraro.providence.mvvm.repository.MainRepository

class MainViewModel : BaseAppViewModel() {


    private val mainModel by lazy { MainRepository() }

    /**
     * Several calls share this LiveData. Each emission is a new MainUiModel with only that call's
     * field assigned.
     */
    val liveData by lazy { MutableLiveData<MainUiModel>() }

    val indexModalsLiveData by lazy { MutableLiveData<IndexModalsBean>() }

    /** index_modals 队列（弹窗 Modal） */
    val indexModalQueue: MutableList<Modal> = ArrayList()

    /** 用户公告队列 */
    val serviceAgreementQueue: MutableList<ServiceAgreementItem> = ArrayList()

    /** 完成 index_modals 请求的 uid；空串表示未完成或已重置 */
    @Volatile
    var indexModalsFetchCompletedUid: String = ""

    @Volatile
    var serviceAgreementFetchCompletedUid: String = ""

    @Volatile
    private var indexModalsFetchInFlight: Boolean = false

    @Volatile
    private var serviceAgreementFetchInFlight: Boolean = false

    var lastHomeDataForUid: String = ""
        private set

    private var homeLoadEpoch: Int = 0

    private var lastRefreshTime: Long = 0L

    fun resetIndexModalSession() {
        indexModalQueue.clear()
        indexModalsFetchCompletedUid = ""
        indexModalsFetchInFlight = false
        // postValue can be called from any thread. Posting null lets observers see that the modal
        // data was cleared.
        indexModalsLiveData.postValue(null)
    }

    /**
     * 重置首页弹窗会话并重新拉取
     */
    fun reloadIndexModalsAfterDailyConfig() {
        // The queue, completed uid and in-flight flag are cleared first so the new load starts
        // from an empty session.
        resetIndexModalSession()
        loadIndexModals()
    }

    fun resetServiceAgreementSession() {
        serviceAgreementQueue.clear()
        serviceAgreementFetchCompletedUid = ""
        serviceAgreementFetchInFlight = false
    }

    /** 移除队首公告 */
    fun removeHeadServiceAgreement() {
        // Calling this on an empty queue does nothing instead of throwing.
        if (serviceAgreementQueue.isNotEmpty()) {
            serviceAgreementQueue.removeAt(0)
        }
    }

    /** 移除队首首页弹窗 */
    fun removeHeadIndexModal() {
        // Calling this on an empty queue does nothing instead of throwing.
        if (indexModalQueue.isNotEmpty()) {
            indexModalQueue.removeAt(0)
        }
    }

    @Volatile
    var pendingClearHomeUiForAccountSwitch: Boolean = false

    /**
     * 消费「换绑」挂起标记。
     * @return 本次是否消费了挂起标记
     */
    fun consumePendingClearHomeUiForAccountSwitch(): Boolean {
        // Returns true at most once per time the flag is set, because the flag is cleared before
        // returning.
        if (!pendingClearHomeUiForAccountSwitch) return false
        pendingClearHomeUiForAccountSwitch = false
        return true
    }

    /**
     * 获取app配置信息
     */
    fun loadSystemInfo(map: HashMap<String, String> = HashMap()) {
        // The caller's map is changed in place. With the default argument, a new map is made on
        // every call.
        if (needAudit()) {
            map["channel"] = getG_CHANNEL().toString()
            map["open"] = "0"
        }else{
            map["open"] = "1"
        }
        launch(2) {
            val response = mainModel.getSystemInfo(map)
            var bean = response.convertBean<SystemInfoBean>(false)
            MainUiModel().apply {
                systemInfoBean = bean
                liveData.value = this
            }
        }
    }

    /**
     * 获取app配置信息
     */
    fun getConfigInfo(map: HashMap<String, String> = HashMap()){
        launch(2) {
            val response = mainModel.getConfigInfo(map)
            response.convertBean<BaseBean>()
            MainUiModel().apply {
                liveData.value =this
            }
        }
    }

    fun collegeStudy(map: HashMap<String, String> = HashMap()){
        launch(2) {
            mainModel.collegeStudy(map)
        }
    }

    /**
     * 获取用户个人相关的数据
     */
    fun userNumber() {
        launch(2) {
            val response = mainModel.userNumber()
            val bean = response.convertBean<UserNumberBean>()
            // If conversion gives null, the stored preference values are left unchanged.
            bean?.let {
                SPStaticUtils.put("OrderDelayedNumber", it.orderDelayedNumber)
                SPStaticUtils.put("BbsNumber", it.bbsNumber)
                SPStaticUtils.put("UserGrade", it.userGrade)
                SPStaticUtils.put("OrderVoiceNumber", it.orderVoiceNumber)
                SPStaticUtils.put("OrderVoiceContent", it.orderVoiceContent)
                SPStaticUtils.put("MemberType", it.memberType)
            }
        }
    }

    /**
     *  支付方式
     */
    fun getPayMsg(map: HashMap<String, String>) {
        launch(2) {
            mainModel.getPayMsg(map)
        }
    }

    /**
     * 充值余额
     */
    fun payBalance(map: Map<String, String>  = HashMap()) {
        launch(1) {
            val response = mainModel.payBalance(map)
            val bean = response
            MainUiModel().apply {
                // Null means there was no response; otherwise it holds whether the code was 200.
                // The event is only sent when this is true.
                paySuccessBean =  if (bean != null)  bean.code200() else null
                if(paySuccessBean == true){
                    uMEvent(this@MainViewModel)
                }
                liveData.value =this
            }
        }
    }

    /**
     * 领取优惠券
     */
    fun getUserRewardCoupons(map: Map<String, String>  = HashMap()) {
        launch(2) {
            val response = mainModel.getUserRewardCoupons(map)
            val bean = response
            MainUiModel().apply {

                getCouponSuccess = if (bean != null)  bean.code200() else null
                liveData.value =this
            }
        }
    }


}
