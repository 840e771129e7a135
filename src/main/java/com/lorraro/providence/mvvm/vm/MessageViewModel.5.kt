package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.ChatListHistoryBean
import com.lorraro.providence.entity.ChatRecommendMasterBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

// The methods below send message, order, search and review requests through the repository
// and post the results to live data.
// Declared with the rest of the class:
//   val repository: MessageRepository
//   val liveData: MutableLiveData<Model>
//   class Model : BaseViewModel.BaseModelBean
class MessageViewModel : BaseAppViewModel() {

    /**
     * 保存消息
     */
    fun wmsgSave(map: Map<String, String>) {
        launch(1) {
            val bean = repository.wmsgSave(map)
            val model = Model()
            // Stays null when the repository returns null, rather than false.
            model.editStatus = bean?.code200()
            // Each call posts a fresh Model, so observers see only the field set here, with the
            // rest at their defaults.
            liveData.value = model
        }
    }

    /**
     * 上报违规内容
     */
    fun updateIllegalMsg(map: Map<String, String>) {
        launch(2) {
            // The result is not posted, so observers get no signal for this report.
            repository.updateIllegalMsg(map)
        }
    }

    /**
     * 获取房间历史消息
     */
    fun orderChatHistory(map: Map<String, String>) {
        launch {
            val bean = repository.orderChatHistory(map)
            val bean1: ChatListHistoryBean? = bean?.convertBean()
            val model = Model()
            model.chatListHistoryBean = bean1
            liveData.value = model
        }
    }

    /**
     * 获取所有消息 走回调
     */
    fun targetChatAll(map: Map<String, String>) {
        launch {
            val bean = repository.targetChatAll(map)
            val model = Model()
            // The model is created before conversion so the callback can store its value in
            // targetChatAllBb on the same model that gets posted.
            val bb: ChatListHistoryBean? = bean?.convertBean { model.targetChatAllBb = it }
            model.chatListHistoryBean = bb
            liveData.value = model
        }
    }

    /**
     * 后台搜索用户
     */
    fun adminSearchUser(map: Map<String, String>) {
        launch(2) {
            val bean = repository.adminSearchUser(map).convertBean()
            val model = Model()
            model.adminSearchUserListBean = bean
            liveData.value = model
        }
    }

    /**
     * 获取聊天推荐大师
     */
    fun getChatRecommendMaster(map: Map<String, String> = emptyMap()) {
        launch(2) {
            val bean: ChatRecommendMasterBean? = repository.getChatRecommendMaster(map).convertBean(false)
            val model = Model()
            model.chatRecommendMasterBean = bean
            liveData.value = model
        }
    }

    /**
     * 获取套图信息
     */
    fun getCollegeImageInfo(map: Map<String, String>) {
        launch {
            val bean = repository.getCollegeImageInfo(map)
            val bean1: ChatListHistoryBean? = bean?.convertBean()
            val model = Model()
            model.collegeImageInfoBean = bean1
            liveData.value = model
        }
    }

    /**
     * 申请售后
     */
    fun postOrderAftersale(map: Map<String, String>, showLoading: Boolean = true) {
        // Passes 1 when showLoading is true and 2 otherwise, the same values the fixed launch
        // calls use.
        launch(if (showLoading) 1 else 2) {
            val bean = repository.postOrderAftersale(map)
            // The converted value is not kept; the raw response is what gets posted as the status.
            bean?.convertBean<Empty>()
            val model = Model()
            model.postOrderAftersaleStatus = bean
            liveData.value = model
        }
    }

    /**
     * 套图点评
     */
    fun postCollegeReview(map: Map<String, String>) {
        launch(1) {
            val bean = repository.postCollegeReview(map)
            bean?.convertBean<Empty>()
            val model = Model()
            model.postCollegeReview = bean
            liveData.value = model
        }
    }
}
