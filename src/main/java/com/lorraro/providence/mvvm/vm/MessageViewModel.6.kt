package com.lorraro.providence.mvvm.vm

import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.VirtualTelephoneBean
import com.lorraro.providence.ext.LSAT_SEND_ADMIN_Q_A_TIME
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

class MessageViewModel : BaseAppViewModel() {

    /**
     * 录单 ->提交
     */
    fun postSaleLog(map: Map<String, String>) {
        launch(2) {
            val saleLogBean = repository.postSaleLog(map)
            saleLogBean?.convertBean<Empty>()
            // Each call posts a new Model with only this field assigned, so observers tell results
            // apart by which field is set.
            val model = Model()
            model.saleLogB = saleLogBean
            liveData.value = model
        }
    }

    /*
    * 回复拖动排序
    *
    */
    fun dragSortReply(map: Map<String, String>) {
        launch(2) {
            repository.dragSortReply(map)
        }
    }

    /*
    *标记用户
    *
    */
    fun postFans(map: Map<String, String>) {
        launch(1) {
            // Null when the response itself is null; the model is still posted.
            val fans = repository.postFans(map)?.code200()
            val model = Model()
            model.fans = fans
            liveData.value = model
        }
    }

    /*
    *常用问题
    */
    fun commonProblem(map: Map<String, String>) {
        launch(2) {
            repository.commonProblem(map)
        }
    }

    /*
    *确认续单
    */
    fun confirmContinueOrder(map: Map<String, String>) {
        launch(2) {
            val result = repository.confirmContinueOrder(map)?.code200()
            val model = Model()
            model.confirmContinueOrderResult = result
            liveData.value = model
        }
    }

    /*
    * 邀请用户上线
    */
    fun rushOnLine(uid: String) {
        launch(2) {
            val map = mapOf("uid" to uid)
            if (repository.rushOnLine(map).code200()) {
                ToastUtils.showLong("已邀请")
            }
        }
    }

    /**
     * 常用问题
     * 每两小时最多发送一次
     */
    fun frequentlyQuestion() {
        val time = System.currentTimeMillis()
        // Zero means no send has been recorded yet; otherwise 7200000 ms is two hours, so a second
        // call within that window sends nothing.
        if (LSAT_SEND_ADMIN_Q_A_TIME == 0L || time - LSAT_SEND_ADMIN_Q_A_TIME >= 7200000L) {
            launch(2) {
                if (repository.frequentlyQuestion(emptyMap()).code200()) {
                    // Stored only on success, so a failed request does not start the two-hour
                    // wait. The stored time is when the check ran, not when the response arrived.
                    LSAT_SEND_ADMIN_Q_A_TIME = time
                }
            }
        }
    }

    /*
    * 用户评价客服
    */
    fun userEvaluateKf(serviceId: String, quality: String, manner: String, respond: String, content: String) {
        launch(2) {
            val map = mapOf(
                "service" to serviceId,
                "quality" to quality,
                "manner" to manner,
                "respond" to respond,
                "content" to content
            )
            repository.userEvaluateKf(map)
        }

    }

    fun virtualTelephone(aparty: String, bparty: String) {
        launch(2) {
            val map = mapOf("aparty" to aparty, "bparty" to bparty)
            val base = repository.virtualTelephone(map)
            val model = Model()
            // Stays null when the response is null; the model is posted either way.
            model.virtualTelephoneBean = base?.convertBean<VirtualTelephoneBean>()
            liveData.value = model
        }
    }
}
