package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.TalkingSpaceListBean
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

class MainViewModel : BaseAppViewModel() {
    //首页心声列表
    fun getUserHeartshare(map: Map<String, String>, showLoading: Boolean) {
        // showLoading picks launch mode 1, otherwise mode 2. Every other call here passes 1,
        // except abuseKeyword, which uses the default.
        launch(if (showLoading) 1 else 2) {
            mainModel.getUserHeartshare(map).convertBean<TalkingSpaceListBean>().run {
                MainUiModel().apply {
                    hearShareListEntity = this@run
                    liveData.value = this
                }
            }
        }
    }

    //删除心声
    fun deleteTalking(map: Map<String, String>) {
        launch(1) {
            // `?.` skips code200 when the response is null, but `run` still executes, so a null
            // status is still posted.
            mainModel.deleteTalking(map)?.code200().run {
                MainUiModel().apply {
                    deleteTalking = this@run
                    liveData.value = this
                }
            }
        }
    }

    //帖子详情
    fun getTieDetailData(map: Map<String, String>) {
        launch(1) {
            val model = MainUiModel()
            // The model is created first so the failure callback can reach it. bT is assigned
            // afterwards either way, and the model is posted on every path that gets here.
            val bT = mainModel.getTieDetailData(map).convertBean<TieDetailBean>(false) {
                model.tieDetailBean = null
            }
            model.tieDetailBean = bT
            liveData.value = model
        }
    }

    //获取敏感词列表
    fun abuseKeyword() {
        launch {
            mainModel.abuseKeyword().convertBean<CheckChatBean>().run {
                MainUiModel().apply {
                    abuseKeyword = this@run
                    liveData.value = this
                }
            }
        }
    }

    //接单
    fun acceptTie(map: Map<String, String>, muid: String? = null) {
        launch(1) {
            mainModel.acceptTie(map)?.code200().run {
                MainUiModel().apply {
                    acceptStatus = this@run
                    // muid is only passed through to observers; it is not part of the request.
                    acceptUid = muid
                    liveData.value = this
                }
            }
        }
    }

    //回复点赞心动
    fun tieReplyLike(map: Map<String, String>) {
        launch(1) {
            mainModel.tieReplyLike(map)?.code200().run {
                MainUiModel().apply {
                    tieReplyLikeStatus = this@run
                    liveData.value = this
                }
            }
        }
    }

    //回复打赏
    fun tieReplyThank(map: Map<String, String>) {
        launch(1) {
            mainModel.tieReplyThank(map)?.convertBean<HideCommentOrderBean>().run {
                MainUiModel().apply {
                    tieReplyPay = this@run
                    liveData.value = this
                }
            }
        }
    }

    //开启预约模式
    fun openAppointmentOrder(map: Map<String, String>) {
        launch(1) {
            mainModel.openAppointmentOrder(map)?.code200().run {
                MainUiModel().apply {
                    openAppointmentOrder = this@run
                    liveData.value = this
                }
            }
        }
    }

    //提醒下单
    fun appointmentOrderReminder(map: Map<String, String>) {
        launch(1) {
            mainModel.appointmentOrderReminder(map)?.code200().run {
                MainUiModel().apply {
                    // This reuses the openAppointmentOrder field, so observers can't tell a
                    // reminder result from an open-mode result.
                    openAppointmentOrder = this@run
                    liveData.value = this
                }
            }
        }
    }

}
