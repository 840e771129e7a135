package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

// Coroutine-backed request methods that fetch data through the repository and push
// the result into the live data as a MainUiModel.
//
// Members used here but declared elsewhere in this class:
//   val mainModel: MainRepository
//   val liveData: MutableLiveData<MainUiModel>
//   class MainUiModel : BaseViewModel.BaseModelBean
//   var mineBean: MineBean?
//   var taiPay: TaiPay?
//   var taiPaySuccess: Boolean?
//   var replyStatus: Boolean?
//   var replyFloorStatus: Boolean?
//   var occupyTieReplyNumStatus: Boolean?
//   var recentlyList: BaseListBean<MasterListBean.ListBean>?
//   var replyTimesUseUp: Boolean?
//   var publishSuccess: Boolean?
//   var publishErrorBean: String?
//   var bbsCon: Boolean?
class MainViewModel : BaseAppViewModel() {


    /**
     * 获取最近浏览的占楼列表
     */
    fun recentlyList(map: Map<String, String>) {
        launch(2) {
            val recentlyList = mainModel.recentlyList(map)
            // Each request posts a fresh MainUiModel with one field set, so observers must treat
            // the other fields' null as not part of this update.
            val mainUiModel = MainUiModel().apply {
                this.recentlyList = recentlyList.convertBean()
            }
            liveData.value = mainUiModel
        }
    }

    /**
     * 占楼数统计接口
     */
    fun occupyTieReplyNum(map: Map<String, String>, callback: ((Boolean) -> Unit)? = null) {
        launch(2) {
            val bean = mainModel.occupyTieReplyNum(map)
            val mainUiModel = MainUiModel().apply {
                this.occupyTieReplyNumStatus = bean.code200()
            }
            // The callback runs before the live data update, so callers see the result before
            // observers do.
            callback?.invoke(bean.code200())
            liveData.value = mainUiModel
        }
    }

    /**
     * 占楼
     */
    fun replyTie(map: Map<String, String>) {
        launch(1) {
            val bean = mainModel.replyTie(map)
            val mainUiModel = MainUiModel().apply {
                // A "pid" entry marks a reply to a floor rather than to the post itself
                if (map.containsKey("pid")) {
                    this.replyFloorStatus = bean?.code200()
                } else {
                    this.replyStatus = bean?.code200()
                }
                // Error code 41050: no reply attempts left
                if (bean?.errcode == "41050") {
                    // Only ever set to true; on any other code it stays null rather than false.
                    this.replyTimesUseUp = true
                }
            }
            liveData.value = mainUiModel
        }
    }

    /**
     * 占楼加成
     */
    fun tieReplyNumAdd(map: Map<String, String>) {
        launch(1) {
            val bean = mainModel.tieReplyNumAdd(map)
            val mainUiModel = MainUiModel().apply {
                this.taiPay = bean?.convertBean()
            }
            liveData.value = mainUiModel
        }
    }

    /**
     * 占楼充值完成之后，验证充值是否成功
     */
    fun creditOrderPay(map: Map<String, String>) {
        launch(1) {
            val bean = mainModel.creditOrderPay(map)
            val mainUiModel = MainUiModel().apply {
                // A null response leaves taiPaySuccess null, which is distinct from false.
                this.taiPaySuccess = bean?.code200()
            }
            liveData.value = mainUiModel
        }
    }

    fun getMineData() {
        launch(1) {
            val bean = mainModel.getMineData()
            val mainUiModel = MainUiModel().apply {
                this.mineBean = bean?.convertBean()
            }
            liveData.value = mainUiModel
        }
    }

    fun publishTie(map: Map<String, String>) {
        launch(1) {
            val bean = mainModel.publishTie(map)
            val mainUiModel = MainUiModel().apply {
                // Success is decided by errcode alone; only then does publishSuccess get set, so
                // an observer never sees both publishSuccess and publishErrorBean set from one
                // call.
                if (bean?.errcode == "200") {
                    this.publishSuccess = bean.code200()
                } else {
                    // Covers any non-"200" code and a null bean; with a null bean the message is
                    // null too, so a failed publish can post a model where both fields are null.
                    this.publishErrorBean = bean?.errmsg
                }
            }
            liveData.value = mainUiModel
        }
    }

    /**
     * 认证
     */
    fun bbsCon(map: Map<String, String>) {
        launch(1) {
            val bean = mainModel.bbsCon(map)
            val mainUiModel = MainUiModel().apply {
                this.bbsCon = bean?.code200()
            }
            liveData.value = mainUiModel
        }
    }
}
