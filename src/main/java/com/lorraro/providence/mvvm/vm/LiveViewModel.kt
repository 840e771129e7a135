/*
 * Runs each live-room request through the repository inside launch, with an integer argument that
 * differs per call. Each finished request builds a new Model, fills only the fields for that
 * request and assigns it to liveData. Observers learn which request finished from which fields are
 * non-null. The one exception is postLiveOrderData, which posts nothing.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.LiveOrderBean
import com.lorraro.providence.entity.LiveOrderDetail
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.LiveRepository

class LiveViewModel : BaseAppViewModel() {
    /** 仓库  */
    private val repository by lazy { LiveRepository() }

    /**
     * Shared by every request in this class. Each result replaces the previous Model as a whole,
     * so fields from earlier calls are not carried forward.
     */
    val liveData by lazy { MutableLiveData<Model>() }

    fun liveApply(map: HashMap<String, String>) {
        launch(
            1
        ) {
            // Yields null when the repository returns null; otherwise it holds the code200 check
            // of the response.
            val b = repository.liveApply(map)?.let { it.code200() }
            val model = Model()
            model.liveApplyForStatus = b
            liveData.value = model
        }
    }

    fun setLiveStatus(map: HashMap<String, String>) {
        launch(
            1
        ) {
            val b = repository.setLiveStatus(map)?.let { it.code200() }
            val model = Model()
            model.setLiveStatus = b
            liveData.value = model
        }
    }

    fun postLiveOrderData(map: HashMap<String, String>) {
        // The response is discarded, so observers of liveData never hear about this call.
        launch(2) { repository.postLiveOrderData(map) }
    }

    fun getLiveInfo(map: HashMap<String, String>) {//直播信息
        launch(
            2
        ) {
            val b = repository.getLiveInfo(map).convertBean<LiveRoomInfoBean>()
            val model = Model()
            model.liveInfoBean = b
            liveData.value = model
        }
    }

    fun postLiveOrder(map: HashMap<String, String>) {//直播下单
        launch(
            1
        ) {
            val b = repository.postLiveOrder(map)
            b.convertBean<LiveOrderBean>()
            val model = Model()
            model.liveOrderBean = b
            liveData.value = model
        }
    }

    fun postFans(map: Map<String, String>) {//关注/取关
        launch(
            1
        ) {
            val b = repository.postFans(map)?.let { it.code200() }
            val model = Model()
            model.fans = b
            liveData.value = model
        }
    }

    /**
     * With loading true, launch gets 1; with false, it gets 2.
     */
    fun postLiveOrderStatus(map: HashMap<String, String>, loading: Boolean = true) {
        launch(
            if (loading) 1 else 2
        ) {
            val b = repository.postLiveOrderStatus(map)?.let { it.code200() }
            val model = Model()
            model.liveOrderStatusSuccess = b
            // Copies the request's own act, exeUid and loid values into the model so the observer
            // can tell which order action this status result belongs to.
            model.liveOrderStatusAct = map["act"]
            model.exeUid = map["exeUid"]
            // Unlike act and exeUid, loidParams is never null here, because a missing key falls
            // back to an empty string.
            model.loidParams = map["loid"] ?: ""
            liveData.value = model
        }
    }

    fun getLiveOrderDetail(
        map: HashMap<String, String>,
        lianmaiBean: LiveRoomInfoBean.LianMaiListBean?,
    ) {//获取订单详情
        // The caller's lianmaiBean is passed through unchanged so the observer can pair the
        // fetched detail with it.
        launch(1) {
            val b = repository.getLiveOrderDetail(map)
                ?.convertBean<LiveOrderDetail>()
            val model = Model()
            model.lookLiveOrderDetailBean = b
            model.lookLiveOrderUseLianmaiBean = lianmaiBean
            liveData.value = model
        }
    }

    fun getLiveList(map: HashMap<String, String>) {//直播列表
        // Page "1" passes 0 to launch, and any other page passes 2; for example, p = "3" gives 2.
        launch(
            if (map["p"] == "1") 0 else 2
        ) {
            val b = repository.getLiveList(map).convertBean<BaseListBean<OpenLuckBean.LiveListBean>>()
            val model = Model()
            model.liveList = b
            liveData.value = model
        }
    }


    /**
     * Every field starts null, so a null field can mean either that another request produced this
     * Model or that this request's result was null.
     */
    class Model : BaseViewModel.BaseModelBean() {
        var liveApplyForStatus: Boolean? = null
        var setLiveStatus: Boolean? = null
        var liveInfoBean: LiveRoomInfoBean? = null
        var liveOrderBean: BaseBean<LiveOrderBean>? = null
        var fans: Boolean? = null
        var liveOrderStatusSuccess: Boolean? = null
        var liveOrderStatusAct: String? = null
        var exeUid: String? = null
        var loidParams: String? = null
        var lookLiveOrderDetailBean: LiveOrderDetail? = null
        var lookLiveOrderUseLianmaiBean: LiveRoomInfoBean.LianMaiListBean? = null
        var liveList: BaseListBean<OpenLuckBean.LiveListBean>? = null
    }
}
