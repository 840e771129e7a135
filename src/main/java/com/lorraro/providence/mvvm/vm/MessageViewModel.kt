package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.entity.MasterBonuBean
import com.lorraro.providence.entity.MasterBonusBean
import com.lorraro.providence.entity.MasterFastReplyEntity
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.NewCheckOrderChat
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.MessageRepository

class MessageViewModel : BaseAppViewModel() {
    val repository: MessageRepository by lazy { MessageRepository() }

    /**
     * One LiveData carries every request's result. Each post is a new Model with only the matching
     * field set, so observers tell results apart by which field is filled. An inactive observer
     * receives only the latest Model, so an earlier result can be missed.
     */
    val liveData by lazy { MutableLiveData<Model>() }

    fun AddMasterBonus(map: Map<String, String>) {
        launch(1) {
            val addMasterBonus = repository.AddMasterBonus(map).convertBean<MasterBonuBean>()
            // The value is assigned directly rather than posted, so this block has to run on the
            // main thread.
            liveData.value = Model().apply { masterBeans = addMasterBonus }
        }
    }

    fun getMasterBonus() {
        launch {
            val getRepository = repository.masterBonus().convertBean<MasterBonusBean>()
            liveData.value = Model().apply { masterBean = getRepository }
        }
    }

    fun getUserInfos(map: Map<String, String>) {
        launch(2) {
            // A null response skips parsing and posts a Model whose userInfoBeans is null.
            val userInfos = repository.getUserInfos(map)?.convertBean<List<Model.UserInfoBean>>()
            liveData.value = Model().apply { userInfoBeans = userInfos }
        }
    }


    fun getMasterInfo(master: String) {
        val map = HashMap<String, String>()
        map.put("muid", master)
        launch(0) {
            val masterInfo = repository.getMasterInfo(map).convertBean<MasterInfoBean>()
            liveData.value = Model().apply { masterInfoBean = masterInfo }
        }
    }

    fun appointmentServiceItem() {
        launch(0) {
            val masterItemServiceTemplate =
                repository.appointmentServiceItem().convertBean<MasterInfoBean.ProductBean>()
            liveData.value = Model().apply { appointmentServiceItem = masterItemServiceTemplate }
        }
    }

    fun checkOrderChat(map: Map<String, String>) {
        launch {
            val checkOrderChat = repository.checkOrderChat(map).convertBean<CheckChatBean>()
            liveData.value = Model().apply { checkChatBean = checkOrderChat }
        }
    }

    /**
     * Called without arguments, the request goes out with an empty parameter map.
     */
    fun getCheckOrderChat(map: Map<String, String> = hashMapOf()) {
        launch(0) {
            val checkOrderChats = repository.getCheckOrderChat(map).convertBean<NewCheckOrderChat>()
            liveData.value = Model().apply { newCheckChatBean = checkOrderChats }
        }
    }


    fun masterFastreplyList(map: Map<String, String>) {
        launch {
            val masterFastReply = repository.masterFastreplyList(map).convertBean<MasterFastReplyEntity>()
            liveData.value = Model().apply { masterFastReplyEntity = masterFastReply }
        }
    }


    fun presalOrderReview(map: Map<String, String>) {
        launch {
            val presalOrderReview = repository.presalOrderReview(map)
            // Only the result of code200() is kept; the rest of the response is not stored.
            liveData.value = Model().apply { presalOrderReviewStatus = presalOrderReview.code200() }
        }
    }

}
