package com.lorraro.providence.mvvm.vm

import android.text.TextUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.IndexModalsBean
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.ServiceAgreementBean
import com.lorraro.providence.ext.G_CHANNEL
import com.lorraro.providence.ext.G_DELETE_REVIEW_INFO
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.ext.needAudit

class MainViewModel : BaseAppViewModel() {

    /**
     * A home response is published only if this counter is unchanged across its request.
     */
    private var homeLoadEpoch: Int = 0

    @Volatile
    private var indexModalsFetchInFlight: Boolean = false

    @Volatile
    private var pendingClearHomeUiForAccountSwitch: Boolean = false

    @Volatile
    private var serviceAgreementFetchInFlight: Boolean = false
    @Volatile
    var indexModalsFetchCompletedUid: String = ""

    @Volatile
    var serviceAgreementFetchCompletedUid: String = ""

    private var lastHomeDataForUid: String = ""

    fun loadData(map: HashMap<String, String>, showPageLoading: Boolean) {
        // This writes into the caller's map. "open" is "1" when needAudit() is true, else "0".
        if (needAudit()) {
            map["open"] = "1"
        } else {
            map["open"] = "0"
        }
        map["channel"] = G_CHANNEL.toString()
        launch(if (showPageLoading) 0 else 2, block = {
            val uidForRequest = G_UID
            if (uidForRequest.isEmpty()) {
                // Without a uid, no request is made and nothing is published.
                return@launch
            }
            val epochBefore = homeLoadEpoch
            val response = mainModel.getGrhHomeData(map)
            val afterEpoch = homeLoadEpoch
            // 请求期间账号或会话已变化时丢弃结果
            if (uidForRequest != G_UID || epochBefore != afterEpoch) {
                return@launch
            }
            val mainRepBean = MainUiModel().apply {
                mainBean = response.convertBean<MainBean>()
            }
            val list: MutableList<MainBean.TopMenuBean> = arrayListOf(
                MainBean.TopMenuBean("11", R.drawable.icon_zixun, "立即咨询", "一对一沟通   快速 深度 私密"),
                MainBean.TopMenuBean("11", R.drawable.icon_hunlian, "婚恋情感", "解决你恋爱中遇到的所有困惑"),
                MainBean.TopMenuBean("12", R.drawable.icon_shiye, "事业财富", "针对你的事业进行规划和分析"),
                MainBean.TopMenuBean("1", R.drawable.icon_xueye, "学业考试", "针对你的学业考试难题进行详细解析"),
                MainBean.TopMenuBean("16", R.drawable.icon_yishi, "一事一问", "针对某件事 快速提问")
            )
            mainRepBean.mainBean?.topMenu = list
            if (uidForRequest != G_UID || epochBefore != homeLoadEpoch) {
                return@launch
            }
            liveData.value = mainRepBean
            lastHomeDataForUid = G_UID
            G_DELETE_REVIEW_INFO = mainRepBean.mainBean?.deleteReviewInfo
        })
    }

    fun loadIndexModals(map: HashMap<String, String> = HashMap()) {
        if (TextUtils.isEmpty(G_UID)) {
            return
        }
        if (indexModalsFetchInFlight) {
            return
        }
        // Once a fetch has finished for this uid, later calls for the same uid do nothing.
        if (TextUtils.equals(indexModalsFetchCompletedUid, G_UID)) {
            return
        }
        if (needAudit()) {
            map["open"] = "1"
        } else {
            map["open"] = "0"
        }
        map["channel"] = G_CHANNEL.toString()
        // Set before launching, so a second call made before this request finishes returns early.
        indexModalsFetchInFlight = true
        launch(2, block = {
            try {
                val response = mainModel.getIndexModals(map)
                val bean = response.convertBean<IndexModalsBean>(false)
                // The queue is rebuilt from this response alone. Null entries are skipped, and a
                // null bean leaves the queue empty.
                indexModalQueue.clear()
                bean?.modals?.forEach { modal ->
                    if (modal != null) {
                        indexModalQueue.add(modal)
                    }
                }
                indexModalsLiveData.postValue(bean)
            } finally {
                indexModalsFetchInFlight = false
                // Set even when the request throws, so a failed fetch is not repeated for the same
                // uid.
                indexModalsFetchCompletedUid = G_UID
            }
        })
    }

    /**
     * 获取大师服务协议，将带有链接的条目入队。
     */
    fun loadMasterServiceAgreement() {
        if (!IS_MASTER) {
            return
        }
        if (TextUtils.isEmpty(G_UID)) {
            return
        }
        if (serviceAgreementFetchInFlight) {
            return
        }
        if (TextUtils.equals(serviceAgreementFetchCompletedUid, G_UID)) {
            return
        }
        serviceAgreementFetchInFlight = true
        launch(2, block = {
            try {
                val response = mainModel.getMasterServiceAgreement()
                val bean = response.convertBean<ServiceAgreementBean>(false)
                serviceAgreementQueue.clear()
                bean?.agreement?.forEach { item ->
                    if (item != null && !item.url.isNullOrBlank()) {
                        serviceAgreementQueue.add(item)
                    }
                }
                val ui = MainUiModel().apply {
                    serviceAgreementLoaded = true
                }
                liveData.postValue(ui)
            } finally {
                serviceAgreementFetchInFlight = false
                // Set even when the request throws, so a failed fetch is not repeated for the same
                // uid.
                serviceAgreementFetchCompletedUid = G_UID
            }
        })
    }

    fun agreeMasterServiceAgreement(id: String) {
        if (id.isEmpty()) {
            return
        }
        launch(1, block = {
            val map = hashMapOf<String, String>()
            val response = mainModel.postMasterServiceAgreement(map)
            response.convertBean()
            val u = MainUiModel().apply { agreeServiceAgreementSuccess = id }
            liveData.postValue(u)
        })
    }

    fun clearHomeMainBeanCacheForLoginSession() {
        lastHomeDataForUid = ""
        // Bumping the epoch makes any home request still in flight drop its result instead of
        // publishing it.
        homeLoadEpoch++
        pendingClearHomeUiForAccountSwitch = true
        resetIndexModalSession()
        resetServiceAgreementSession()
        liveData.postValue(null)
        val model = MainUiModel()
        model.mainBean = null
        // Assigning value requires the main thread, so this method must be called there.
        liveData.value = model
    }
}
