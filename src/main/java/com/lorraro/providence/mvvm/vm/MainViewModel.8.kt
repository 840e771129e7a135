package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.BoxBean
import com.lorraro.providence.entity.BoxResultBean
import com.lorraro.providence.entity.GrabOrderBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import org.greenrobot.eventbus.EventBus

class MainViewModel: BaseAppViewModel() {

    //获取社区列表
    fun getCommunity(map: Map<String, String> = hashMapOf()) {
        launch(LOAD_ANALYZE, false) {
            mainModel.getCommunity(map).run {
                // Each response builds a fresh MainUiModel, so fields set by earlier responses are
                // not carried over.
                MainUiModel().apply {
                    communityBean = this@run.convertBean()
                    liveData.value = this
                }
            }
        }
    }

    //发送心心2.0
    fun postHeartShare(map: Map<String, String> = hashMapOf()) {
        launch(LOAD_GENERAL) {
            mainModel.postHeartShare(map).run {
                MainUiModel().apply {
                    publishTalkingSuccess = this@run.convertBean {
                        //记录返回的提示信息
                        this@apply.toastStr = it.msg
                        null
                    }
                    liveData.value = this
                }
            }
        }
    }

    //聊天大厅列表
    fun getTalkingSpaceList(map: Map<String, String> = hashMapOf(), showLoading: Boolean = true) {
        launch(if (showLoading) LOAD_GENERAL else LOAD_ANALYZE) {
            mainModel.getTalkingSpaceList(map).run {
                MainUiModel().apply {
                    talkingSpaceListBean = this@run.convertBean()
                    liveData.value = this
                }
            }
        }
    }

    //接单推送
    fun masterGrabOrderPush(map: Map<String, String> = hashMapOf()) {
        launch(LOAD_GENERAL) {
            mainModel.masterGrabOrderPush(map).run {
                MainUiModel().apply {
                    blockPush = this@run.code200()
                    liveData.value = this
                }
            }
        }
    }

    //抢单
    fun grabOrder(map: Map<String, String>) {
        launch(LOAD_GENERAL) {
            mainModel.postGrabOrder(map).run {
                // The grab result goes out only through EventBus, and only when a bean was parsed;
                // liveData is not updated.
                val grabOrderBean: GrabOrderBean? = this@run.convertBean(false) { it.data }
                grabOrderBean?.let { bean ->
                    EventBus.getDefault().post(bean)
                }
            }
        }
    }

    //助力次数
    fun assistanceCount(map: Map<String, String>) {
        launch(LOAD_GENERAL) {
            // The response is discarded, so nothing reaches liveData.
            mainModel.assistanceCount(map)
        }
    }

    //打开惊喜宝箱
    fun surpriseBox2(map: Map<String, String>) {
        launch(LOAD_GENERAL) {
            mainModel.surpriseBox(map).run {
                MainUiModel().apply {
                    val boxBean: BoxBean? = this@run.convertBean()
                    //errcode 为 200 时发送宝箱结果
                    if (this@run?.errcode.equals("200")) {
                        // The event text joins minAmount and faceValue with a dash, e.g. 10 and 50
                        // give "10-50".
                        EventBus.getDefault().post(BoxResultBean("${boxBean?.minAmount}-${boxBean?.faceValue}"))
                    }
                    // The raw response is stored whatever its errcode, so observers also receive
                    // failed openings.
                    showBox2 = this@run
                    liveData.value = this
                }
            }
        }
    }

    //用户奖励层数
    fun getUserRewardLayer(map: Map<String, String> = hashMapOf()) {
        launch(LOAD_ANALYZE) {
            mainModel.getUserRewardLayer(map).run {
                MainUiModel().apply {
                    userRewardLayerList = this@run?.convertBean(false)
                    liveData.value = this
                }
            }
        }
    }

}
