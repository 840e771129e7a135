package com.lorraro.providence.mvvm.vm

import android.text.TextUtils
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

// Sends message requests through the repository and posts the results to the live data as a Model.
class MessageViewModel : BaseAppViewModel() {

    fun userSetMasterOnLine(map: MutableMap<String, String>,msgId:String? =null) {
        launch(1) {
            val bean = repository.userSetMasterOnLine(map)
            val status = bean?.code200()
            val model=Model()
            // Only act "1" or "2" records the status. Any other act posts a Model with both fields
            // null, and the result is dropped.
            if(map["act"]=="1"){
                model.setMasterOnLineEnter = status
            }else if (map["act"]=="2"){
                model.setMasterOnLineCancel = status
            }
            // Only null is skipped here, so an empty msgId is still copied. orderAftersale skips
            // empty ones as well.
            if(msgId!=null){
                model.msgId=msgId
            }
            liveData.value = model
        }

    }

    fun orderAftersale(map: MutableMap<String, String>,isSend: Boolean? =true,msgId: String? =null) {
        launch(2) {
            val bean = repository.orderAftersale(map)
            val status = bean?.code200()
            val model=Model()
            model.orderAftersale = status
            model.send=isSend
            if (!TextUtils.isEmpty(msgId)) model.msgId=msgId
            liveData.value = model
        }

    }
    //赠送语音
    fun orderGiveVoice(map: MutableMap<String, String>){
        launch(2) {
            // This uses the same endpoint as orderAftersale. Observers tell the two apart only by
            // orderGiveVoice being set.
            val bean = repository.orderAftersale(map)
            val status = bean?.code200()
            val model=Model()
            //判断是成功赠送声音
            model.orderGiveVoice = status
            liveData.value = model
        }
    }
    fun orderAftersalePure(map: MutableMap<String, String>,isSend: Boolean? =true,msgId: String? =null) {
        launch(2) {
            val bean = repository.orderAftersale(map)

            // The result is not posted to liveData, so observers are never notified.
            bean?.code200()

        }

    }

    fun masterLookUserInfo(map: MutableMap<String, String>){
        launch(2) {
            val bean = repository.masterLookUserInfo(map)
            val lookUserInfo = bean.convertBean<com.lorraro.providence.entity.LookUserInfoBean>()
            val model = Model()
            model.lookUserInfoBean=lookUserInfo
            liveData.value = model
        }
    }

    fun wmsg(map: MutableMap<String, String>) {
        launch(2) {
            val bean = repository.wmsg(map)
            val listBean = bean.convertBean<com.lorraro.providence.entity.BaseListBean>()
            val model = Model()
            model.wmsgListBean = listBean
            liveData.value = model
        }
    }

    fun masterFastreply(map: MutableMap<String, String>) {
        launch(1) {
            val bean = repository.masterFastreply(map)
            val wmsg = bean?.convertBean<CheckChatBean.ReplyBean>()
            val model = Model()
            // A "del" act fills deleteStatus and deleteId. Any other act fills only replyBean.
            if(map["act"]=="del"){
                model.deleteStatus=bean?.code200()
                model.deleteId=map["id"]
            }else  model.replyBean = wmsg
            liveData.value = model
        }
    }

    fun wmsgDel(map: MutableMap<String, String>) {
        launch(1) {
            val bean = repository.wmsgDel(map)
            val model = Model()
            // These are the same fields as the fast-reply delete, so either delete reaches
            // observers the same way.
            model.deleteStatus = bean?.code200()
            model.deleteId=map["id"]
            liveData.value = model
        }
    }
}
