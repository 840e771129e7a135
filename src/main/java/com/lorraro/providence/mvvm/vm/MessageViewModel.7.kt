package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.MasterCollectUserBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.code200Pure
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.MessageRepository

/**
 * Most calls post a fresh Model, so observers see only the fields set by that call and every other
 * field is null.
 */
class MessageViewModel : BaseAppViewModel() {

    class Model : BaseModelBean() {
        var choiceStoreList: List<Store>? = null
        var choiceStoreError = false
        var searchStoreList: List<Store>? = null
        var nearbyStoreList: List<Store>? = null

        var commonAnswer: BaseListBean<String>? = null
        var masterProductList: List<GoodBean>? = null
        var strategyRecallN15: Boolean? = null
        var voiceOrderList: BaseListBean<Any>? = null
        var forwardOrderList: List<GoodBean>? = null
        var masterCollectUserList: BaseListBean<MasterCollectUserBean>? = null
        var masterCollectUserDetail: MasterCollectUserBean? = null
        var masterCollectUserDetailError: Boolean? = null
        var masterCollectUserRemarkResult: Boolean? = null
        var masterCollectUserRemarkText: String? = null
        var masterCollectUserRemarkUid: String? = null

    }


    /**
     * One shared repository instance serves every view model.
     */
    val repository = MessageRepository.instance

    val liveData: MutableLiveData<Model> = MutableLiveData()

    /**
     *获取今日精选列表
     */
    fun pickItemTodayList(requestType: Int, map: Map<String, String>) {
        launch(0) {
            val baseBean = repository.pickItemTodayList(map).convertBean<BaseBean>()
            val model = Model().apply {
                // With requestType 2 the payload is a bare list; any other value means a paged
                // wrapper whose dataList holds the stores.
                choiceStoreList = when (requestType) {
                    2 -> baseBean?.convertBean()
                    else -> baseBean?.convertBean<BaseListBean<Store>>()?.dataList
                }
            }
            liveData.value = model
        }
    }

    /**
     * 收藏卡片列表
     */
    fun pickItemCollectList(requestType: Int, page: Int, map: Map<String, String>) {
        launch(0) {
            val model = Model()
            repository.pickItemCollectList(map).convertBean<BaseBean>()?.run(block = {
                val dataList = when (requestType) {
                    2 -> convertBean<List<Store>>()
                    else -> convertBean<BaseListBean<Store>>(model)?.dataList
                }
                // 默认门店置顶
                dataList?.forEach { it.setDefaultTop() }
                model.choiceStoreList = dataList
            }, failure = {
                if (page == 1) {
                    model.choiceStoreError = true
                }
            })
            liveData.value = model
        }
    }

    fun commonAnswer(uid: String) {
        launch(0) {
            repository.commonQAList(uid).convert(liveData) {
                getModel().apply {
                    commonAnswer = it?.dataList
                }
            }
        }
    }

    /**
     * 查询门店分页列表
     */
    fun searchStore(map: Map<String, String>) {
        launch(0) {
            repository.searchStore(map).convert(liveData) {
                getModel().apply { searchStoreList = it?.dataList }
            }
        }
    }

    /**
     * 附近
     */
    fun fetchstorebywp(map: Map<String, String>) {
        launch(0) {
            repository.fetchstorebywp(map).convert(liveData) {
                getModel().apply { nearbyStoreList = it }
            }
        }
    }

    /**
     * 精选商品列表
     */
    fun masterProductList(map: Map<String, String>) {
        launch {
            val baseBean = repository.masterProductList(map)
            val model = Model()
            model.masterProductList = baseBean?.convertBean()
            liveData.value = model
        }
    }

    /**
     * 校验商品能否推荐
     */
    fun strategyRecallN15(map: Map<String, String> = hashMapOf()) {
        launch {
            val baseBean = repository.strategyRecallN15(map)
            val model = Model()
            // A null response leaves this null rather than false, so observers can tell a missing
            // response from a rejected one.
            model.strategyRecallN15 = baseBean?.code200()
            liveData.value = model
        }
    }

    //首次流水上传
    fun uploadRecordFirstChatHistory(payload: Map<String, Any>) {
        // Nothing is posted to liveData; the upload result is discarded.
        launch(2, false) {
            repository.uploadRecordFirstChatHistory(payload)
        }
    }

    //语音列表-搜索
    fun getVoiceOrderList(map: Map<String, String> = HashMap()) {
        launch(2) {
            val baseBean = repository.getVoiceOrderList(map)
            val model = Model()
            model.voiceOrderList = baseBean?.convertBean()
            liveData.value = model
        }
    }

    fun chatRecordForwardOrder(map: Map<String, String>) {
        launch(2) {
            val baseBean = repository.chatRecordForwardOrder(map)
            val model = Model()
            model.forwardOrderList = baseBean?.convertBean()
            liveData.value = model
        }
    }

    fun getMasterCollectUserList(map: Map<String, String>) {
        launch(1) {
            val baseBean = repository.getMasterCollectUserList(map)
            val model = Model()
            model.masterCollectUserList = baseBean?.convertBean()
            liveData.value = model
        }
    }

    fun postMasterCollectUser(uid: String, act: Int = 1, remark: String? = null) {
        launch(1) {
            // A null remark is sent as an empty string, and act is sent as text.
            repository.postMasterCollectUser(hashMapOf("uid" to uid,
                "act" to act.toString(),
                "remark" to (remark ?: "")))?.let { baseBean ->
                val model = liveData.value ?: getModel()
                // When act is 1 the toast reports adding, otherwise removing. A server errmsg
                // takes precedence over the local failure text.
                when {
                    baseBean.code200Pure() -> {
                        ToastUtils.showShort("${if (act == 1) "加入" else "取消置顶"}成功")
                        model.masterCollectUserDetail = baseBean.data as? MasterCollectUserBean
                    }
                    else -> ToastUtils.showShort(baseBean.errmsg
                        ?: "${if (act == 1) "加入" else "取消置顶"}失败")
                }
                liveData.value = model
            }
        }
    }

    fun getMasterCollectUserDetail(uid: String) {
        launch(1) {
            val baseBean = repository.getMasterCollectUserDetail(hashMapOf("uid" to uid))
            val model = Model()
            // A null response is treated as a failure, with a generic toast.
            if (baseBean != null && baseBean.code200Pure()) {
                model.masterCollectUserDetail = baseBean.data as MasterCollectUserBean?
            } else {
                ToastUtils.showShort(baseBean?.errmsg ?: "加载失败")
                model.masterCollectUserDetailError = true
            }
            liveData.value = model
        }
    }

    fun postMasterCollectUserRemark(uid: String, remark: String) {
        launch(1) {
            val baseBean = repository.postMasterCollectUserRemark(hashMapOf("uid" to uid, "remark" to remark))
            val model = Model()
            // A null response counts as a failure.
            val success = baseBean != null && baseBean.code200Pure()
            model.masterCollectUserRemarkResult = success
            // The uid and text are posted even on failure, so observers can match the result to
            // the row that was edited.
            model.masterCollectUserRemarkUid = uid
            model.masterCollectUserRemarkText = remark
            if (!success) {
                ToastUtils.showShort(baseBean?.errmsg ?: "修改备注失败")
            }
            liveData.value = model
        }
    }



}
