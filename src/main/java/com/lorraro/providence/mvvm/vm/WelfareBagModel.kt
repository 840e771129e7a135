package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.TimeUtils
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.MasterBonuBean
import com.lorraro.providence.entity.PoolDetailBean
import com.lorraro.providence.entity.PoolListBean
import com.lorraro.providence.entity.TaskListBean
import com.lorraro.providence.entity.WelfareBagBean
import com.lorraro.providence.entity.event.ReceiveMasterBonusBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.code200Pure
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.WelfareBagRepository

/** Welfare bags (red packets), the red-packet tasks and the prize pool. */
class WelfareBagModel : BaseAppViewModel() {

    private val repository by lazy { WelfareBagRepository() }

    /** Each call posts a fresh Model holding only its own result. */
    class Model : BaseViewModel.BaseModelBean() {
        var masterBonus: WelfareBagBean? = null
        /** false when the bag could not be loaded. */
        var masterBonusResult: Boolean? = null
        var takeResult: Boolean? = null
        var bonusBean: ReceiveMasterBonusBean? = null
        var bonusResult: Boolean? = null
        var bonusResultShare: Boolean? = null
        var taskListBean: TaskListBean? = null
        var isTaskAdd: Boolean? = null
        var isChange: Boolean? = null
        /** The error code when buying chances failed, which sends the user to top up. */
        var isChangeNo: String? = null
        var poolDetailBean: PoolDetailBean? = null
        var poolListBean: PoolListBean? = null
        var isTi: Boolean? = null
        var masterBeans: MasterBonuBean? = null
    }

    val liveData: MutableLiveData<Model> by lazy { MutableLiveData<Model>() }

    /** Milliseconds from now until date ("yyyy-MM-dd HH:mm:ss"); 0 or less once it has passed. */
    fun timeMulEnd(date: String): Long = TimeUtils.string2Millis(date) - System.currentTimeMillis()

    fun getmasterBonus(id: String) {
        launch(2) {
            val bean = repository.getmasterBonus(id).convertBean<WelfareBagBean>()
            liveData.value = Model().also {
                if (bean != null) it.masterBonus = bean else it.masterBonusResult = false
            }
        }
    }

    fun getpartakeMasterBonus(map: Map<String, String>) {
        launch(1) {
            liveData.value = Model().also { it.takeResult = repository.getpartakeMasterBonus(map).code200() }
        }
    }

    fun getreceiveMasterBonus(map: Map<String, String>) {
        launch(1) {
            val bean = repository.getreceiveMasterBonus(map).convertBean<ReceiveMasterBonusBean>()
            liveData.value = Model().also {
                it.bonusBean = bean
                it.bonusResult = bean != null
            }
        }
    }

    fun getreceiveMasterBonusShare(id: String) {
        launch(2) {
            liveData.value = Model().also { it.bonusResultShare = repository.getreceiveMasterBonusShatr(id).code200() }
        }
    }

    fun gettask() {
        launch(2) {
            liveData.value = Model().also { it.taskListBean = repository.gettask().convertBean<TaskListBean>() }
        }
    }

    fun taskAdd(map: Map<String, String>) {
        launch(1) {
            liveData.value = Model().also { it.isTaskAdd = repository.taskAdd(map).code200() }
        }
    }

    fun chance(map: Map<String, String>) {
        launch(1) {
            val model = Model()
            val base = repository.chance(map)
            if (base.code200Pure()) model.isChange = true
            else base.convertBean(errorCallback = { model.isChangeNo = it.code ?: "" })
            liveData.value = model
        }
    }

    fun getpondInfo() {
        launch(2) {
            liveData.value = Model().also { it.poolDetailBean = repository.getpondInfo().convertBean<PoolDetailBean>() }
        }
    }

    fun getpondList(map: Map<String, String>) {
        launch(2) {
            liveData.value = Model().also { it.poolListBean = repository.getpondList(map.toMutableMap()).convertBean<PoolListBean>() }
        }
    }

    fun pondWithdrawal(map: Map<String, String>) {
        launch(1) {
            liveData.value = Model().also { it.isTi = repository.pondWithdrawal(map).code200() }
        }
    }
}
