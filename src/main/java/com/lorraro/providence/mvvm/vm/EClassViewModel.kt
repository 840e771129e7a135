/*
 * Fetches classroom, news, online course, talk and reply, recording and payment data through two
 * repositories and publishes every result to observers through one LiveData. Each public method
 * starts a coroutine with the launch helper, awaits one repository call, and either converts the
 * response with convertBean or reduces it to a success flag with code200. The result goes into a
 * freshly created Model in which only the field for that request is filled. Observers therefore
 * tell results apart by which Model field is non-null. No call order is required, except that the
 * payment fallback re-enters getPayMsg with a rewritten map.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.JsonObject
import com.lorraro.providence.MyConstants
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.easeui.model.BaiduVoice2TextBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.EClassRoomDetailBean
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.entity.MasterSayBeanChild
import com.lorraro.providence.entity.MasterSayReplyBean
import com.lorraro.providence.entity.NewsBean
import com.lorraro.providence.entity.OnLineListBean
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.RecordClassBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL2
import com.lorraro.providence.ext.uMEvent
import com.lorraro.providence.mvvm.repository.EClassRepository
import com.lorraro.providence.mvvm.repository.OrderRepository
import java.math.BigDecimal
import kotlinx.coroutines.delay

class EClassViewModel : BaseAppViewModel() {
    /**
     * Created on first access, so a ViewModel that never fetches classroom data never builds this
     * repository.
     */
    internal val eClassRepository: EClassRepository by lazy {
        EClassRepository()
    }
    /**
     * Used only by the payment methods getPayMsg and getQuickPayResult.
     */
    val orderRepository: OrderRepository by lazy {
        OrderRepository()
    }
    /**
     * Every method posts a new Model here, so each emission carries exactly one result and all
     * other fields stay null.
     */
    val liveData: MutableLiveData<Model> by lazy {
        MutableLiveData<Model>()
    }

    /**
     * Holds one result per emission, so all fields are nullable. For the Boolean flags, null means
     * the repository returned no response, false means a response whose code200 check failed, and
     * true means success.
     */
    class Model : BaseViewModel.BaseModelBean() {
        var eClassBean: EClassRoomDetailBean? = null
        var recentlyList: BaseListBean<MasterListBean.ListBean>? = null
        var newsBean: NewsBean? = null
        var onLineVideoBean: OnLineVideoBean? = null
        var onLineListBean: OnLineListBean? = null
        var postMasterSayLikeSuccess: Boolean? = null
        var postMasterSayLikeSuccessFloor: Boolean? = null
        /**
         * Filled only for likes whose type is not "1", with the id of the item that was liked.
         */
        var likeRid: String? = null
        var masterSayListBean: BaseListBean<MasterSayBean>? = null
        var masterSayDetailBean: MasterSayBeanChild? = null
        var masterSayReplyList: BaseListBean<MasterSayReplyBean>? = null
        var masterSayReplySuccess: Boolean? = null
        var payResultDataVo: PayResultDataVo? = null
        var payResultDataVoNew: PayResultDataVo? = null
        var payResultDataHpj: PayResultDataVo? = null
        var payResultDataHpjChenge: Boolean? = null
        var fastPayResultDataVo: FastPayOrderInfoBean? = null
        var quickPayResult: Boolean? = null


        var recordClassBean: RecordClassBean? = null
        var updateRecordTimeStatus: Boolean? = null
        var recordAct: String? = null
        var talkReplyDeleteStatus: Boolean? = null

        var baiduVoice2TextBean: BaiduVoice2TextBean? = null

        var isTalkTop: Boolean? = null

        var talkDeleteStatus: Boolean? = null

        var payBalanceSuccess: Boolean? = null

    }


    /**
     * The default empty map sends the request without parameters.
     */
    fun getEClassRoomDetail(map: MutableMap<String, String> = hashMapOf()) {
        launch(2) {
            val baseData = eClassRepository.getEClassRoomDetail(map)
            val eClassRoom = baseData.convertBean<EClassRoomDetailBean>()
            val model = Model()
            model.eClassBean = eClassRoom
            liveData.value = model
        }
    }

    fun recentlyList(map: MutableMap<String, String>) {
        launch(2) {
            val baseData = eClassRepository.recentlyList(map)
            val bean = baseData.convertBean<BaseListBean<MasterListBean.ListBean>>()
            val model = Model()
            model.recentlyList = bean
            liveData.value = model
        }
    }

    fun getNewsList(map: MutableMap<String, String>) {
        launch(2) {
            val baseData = eClassRepository.getNewsList(map)
            val bean = baseData?.convertBean<NewsBean>()
            val model = Model()
            model.newsBean = bean
            liveData.value = model
        }
    }

    fun getOnLineDetail(map: MutableMap<String, String>) {
        launch(2) {
            val baseData = eClassRepository.getOnLineDetail(map)
            val bean = baseData?.convertBean<OnLineVideoBean>()
            val model = Model()
            model.onLineVideoBean = bean
            liveData.value = model
        }
    }

    fun getOnLineList(map: MutableMap<String, String>) {
        launch(2) {
            val baseData = eClassRepository.getOnLineList(map)
            val bean = baseData?.convertBean<OnLineListBean>()
            val model = Model()
            model.onLineListBean = bean
            liveData.value = model
        }
    }

    /**
     * Writes the same onLineListBean field as getOnLineList, so an observer cannot tell from the
     * Model which of the two lists arrived.
     */
    fun getOnLineListForMy(map: MutableMap<String, String>) {
        launch(2) {
            val baseData = eClassRepository.getOnLineListForMy(map)
            val bean = baseData?.convertBean<OnLineListBean>()
            val model = Model()
            model.onLineListBean = bean
            liveData.value = model
        }
    }


    fun getMasterSayListData(map: MutableMap<String, String> = hashMapOf()) {
        launch(2) {
            val baseBean = eClassRepository.getMasterSayListData(map)
            val bean = baseBean?.convertBean<BaseListBean<MasterSayBean>>()
            val model = Model()
            model.masterSayListBean = bean
            liveData.value = model
        }
    }

    /**
     * Shares masterSayListBean with getMasterSayListData, so a screen should not run both at once
     * if it needs to tell their results apart.
     */
    fun UsertalkList(map: MutableMap<String, String> = hashMapOf()) {
        launch(2) {
            val baseBean = eClassRepository.UsertalkList(map)
            val bean = baseBean?.convertBean<BaseListBean<MasterSayBean>>()
            val model = Model()
            model.masterSayListBean = bean
            liveData.value = model
        }
    }

    fun getMasterSayDetail(map: MutableMap<String, String>) {
        launch(2) {
            val baseBean = eClassRepository.getMasterSayDetail(map)
            val bean = baseBean?.convertBean<MasterSayBeanChild>()
            val model = Model()
            model.masterSayDetailBean = bean
            liveData.value = model
        }
    }

    fun getMasterSayReplyList(map: MutableMap<String, String>) {
        launch(2) {
            val baseBean = eClassRepository.getMasterSayReplyList(map)
            val bean = baseBean?.convertBean<BaseListBean<MasterSayReplyBean>>()
            val model = Model()
            model.masterSayReplyList = bean
            liveData.value = model
        }
    }

    fun postTalkReply(map: MutableMap<String, String>) {
        launch(1) {
            val baseBean = eClassRepository.postTalkReply(map)
            // The safe call leaves succ null when the repository returns null, instead of
            // reporting false.
            val succ = baseBean?.run {
                baseBean.code200()
            }
            val model = Model()
            model.masterSayReplySuccess = succ
            liveData.value = model
        }
    }

    fun talkTop(map: MutableMap<String, String>) {
        launch(1) {
            val baseBean = eClassRepository.talkTop(map)
            val succ = baseBean?.run {
                baseBean.code200()
            }
            val model = Model()
            model.isTalkTop = succ
            liveData.value = model
        }
    }

    /**
     * The map's "type" value decides which flag is set. "1" sets postMasterSayLikeSuccess. Any
     * other value, or a missing type, counts as a comment like.
     */
    fun postMasterSayLike(map: MutableMap<String, String>) {
        launch(1) {
            val baseBean = eClassRepository.postMasterSayLike(map)
            val succ = baseBean?.run {
                baseBean.code200()
            }
            val model = Model()
            if (map["type"] == "1") {
                model.postMasterSayLikeSuccess = succ
            } else {
                model.postMasterSayLikeSuccessFloor = succ
                //评论点赞
                model.likeRid = map["id"]
            }
            liveData.value = model
        }
    }

    /**
     * Unlike postTalkReply, this calls code200 on the response directly, so the status is never
     * left null by a missing response.
     */
    fun talkReplyDelete(map: MutableMap<String, String>) {
        launch(1) {
            val baseBean = eClassRepository.talkReplyDelete(map)
            val succ = baseBean.code200()
            val model = Model()
            model.talkReplyDeleteStatus = succ
            liveData.value = model
        }
    }

    fun payBalance(map: MutableMap<String, String>) {
        launch {
            val baseBean = eClassRepository.payBalance(map)
            val succ = baseBean?.run {
                baseBean.code200()
            }
            val model = Model()
            model.payBalanceSuccess = succ
            // Fires the analytics event only on a confirmed success. A null or false flag skips
            // it.
            if(model.payBalanceSuccess==true) uMEvent()
            liveData.value = model
        }
    }


    /**
     * Routes the order request by the "channel" entry: fast_pay, ada_wx_lite and xunhupay_wechat
     * each have their own repository call and Model field, and every other channel goes to
     * eClassRepository.getPayMsg.
     */
    fun getPayMsg(map: HashMap<String, String>) {
        launch(2) {
            val type = map["channel"]
            if (type == "fast_pay") {
                val baseBean = orderRepository.createQuickPayOrder(map)
                val bean = baseBean?.convertBean<FastPayOrderInfoBean>()
                val model = Model()
                model.fastPayResultDataVo = bean
                liveData.value = model
            } else if (type == "ada_wx_lite") {
                val baseBean = orderRepository.getPayMsgNew(map)
                val bean = baseBean?.convertBean<PayResultDataVo>()
                val model = Model()
                model.payResultDataVoNew = bean
                liveData.value = model
                // After the result is posted, this cancels the pending pay timeout runnable on the
                // main thread handler, so the timeout does not fire once a response has arrived.
                ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
            } else if (type == "xunhupay_wechat") {
                val baseBean = orderRepository.hupiPay(map)
                val model = Model()
                // A response whose errcode is exactly "40080" switches to the wx_app fallback. Any
                // other response, or null, is converted into payResultDataHpj, which stays null
                // when the response is null.
                if (baseBean != null && baseBean.errcode.equals("40080")) {
                    // 请求hupi失败 改为微信下单
                    G_WEBVIEW_PAY_URL = ""
                    G_WEBVIEW_PAY_URL2 = ""
                    val payChennel = "wx_app"
                    // The amount is scaled by 100 before the retry. For example, "12.5" becomes
                    // 1250.0 and the string "1250.0" replaces it. A missing amount becomes "0".
                    // Text that BigDecimal cannot parse throws NumberFormatException.
                    val amount = BigDecimal(map["amount"] ?: "0")
                    // This rewrites the caller's own map. The channel becomes wx_app, so the
                    // recursive call below falls into the final else branch and fills
                    // payResultDataVo.
                    map["channel"] = payChennel
                    map["amount"] = amount.multiply(
                        BigDecimal.valueOf(100)
                    ).toString()
                    // The recursive call starts its own coroutine. This branch then still posts
                    // its own Model, in which payResultDataHpj stays null, so observers first see
                    // an empty Model and later the fallback result.
                    getPayMsg(map)
                } else {
                    model.payResultDataHpj = baseBean?.convertBean<PayResultDataVo>()
                }
                liveData.value = model
                ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
            } else {
                val baseBean = eClassRepository.getPayMsg(map)
                val bean = baseBean?.convertBean<PayResultDataVo>()
                val model = Model()
                model.payResultDataVo = bean
                liveData.value = model
            }

        }
    }

    fun getQuickPayResult(paymentId: String) {
        launch(1) {
            // Waits two seconds before asking for the payment status, giving the payment time to
            // settle before the single query is made.
            delay(2000)
            val baseBean = orderRepository.getQuickPayResult(paymentId)
            val succ = baseBean?.run {
                baseBean.code200()
            }
            val model = Model()
            model.quickPayResult = succ
            liveData.value = model
        }
    }


    fun getMasterRecordCourse(map: MutableMap<String, String>) {
        launch(2) {
            val baseBean = eClassRepository.getMasterRecordCourse(map)
            val bean = baseBean?.convertBean<RecordClassBean>()
            val model = Model()
            model.recordClassBean = bean
            liveData.value = model
        }
    }

    fun postMasterRecordCourse(map: MutableMap<String, String>) {
        launch(2) {
            val baseBean = eClassRepository.postMasterRecordCourse(map)
            val succ = baseBean?.run {
                baseBean.code200()
            }
            val model = Model()
            model.updateRecordTimeStatus = succ
            // recordAct is filled only when the map has an "act" key. A key mapped to null yields
            // an empty string, and no key leaves it null.
            if (map.containsKey("act")) {
                model.recordAct = map["act"] ?: ""
            }
            liveData.value = model
        }
    }

    fun voice2text(url: String, map: JsonObject, msgId: String) {
        launch {
            // The msgId is copied onto the result so an observer can match the transcription to
            // the message it belongs to. A null response leaves baiduVoice2TextBean null and
            // carries no id.
            val res = eClassRepository.voice2text(url, map)
            res?.msgId = msgId

            val model = Model()
            model.baiduVoice2TextBean = res
            liveData.value = model
        }
    }

    /**
     * Has the same body as voice2text: it calls the same repository method and fills the same
     * Model field.
     */
    fun voice2text2(url: String, map: JsonObject, msgId: String) {
        launch {
            val res = eClassRepository.voice2text(url, map)
            res?.msgId = msgId

            val model = Model()
            model.baiduVoice2TextBean = res
            liveData.value = model
        }
    }


    /**
     * As with talkReplyDelete, the status comes straight from code200 on the response, without a
     * null check.
     */
    fun talkDelete(map: MutableMap<String, String>) {
        launch(1) {
            val res = eClassRepository.talkDelete(map)
            val model = Model()
            model.talkDeleteStatus = res.code200()
            liveData.value = model
        }
    }


}
