/*
 * Wraps MessageRepository calls for chat, order, master, voice and collected-user features in a
 * ViewModel. Most methods run one repository call inside the launch helper. They turn the response
 * into a typed bean with convertBean, or into a success flag with code200 or code200Pure, then
 * post a fresh Model with only the matching fields filled to the shared liveData. A few methods
 * instead hand the result to a caller-supplied lambda, show a toast, or drop it. Observers tell
 * requests apart by which Model fields are non-null. Where several methods write the same field,
 * such as blackStoreStatus, deleteStatus or chatListHistoryBean, that field alone does not say
 * which request finished.
 */
package com.lorraro.providence.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.AdminSearchUserBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.BmOrderBean
import com.lorraro.providence.entity.ChatListHistoryBean
import com.lorraro.providence.entity.ChatMasterDPListEntity
import com.lorraro.providence.entity.ChatRecommendMasterBean
import com.lorraro.providence.entity.ChatRecordForwardOrderBean
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.HelloBean
import com.lorraro.providence.entity.LookUserInfoBean
import com.lorraro.providence.entity.MasterBonuBean
import com.lorraro.providence.entity.MasterBonusBean
import com.lorraro.providence.entity.MasterCollectUserBean
import com.lorraro.providence.entity.MasterFastReplyEntity
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.MuteOrderBean
import com.lorraro.providence.entity.NewCheckOrderChat
import com.lorraro.providence.entity.NewOrderBean
import com.lorraro.providence.entity.SelectReceiverBean
import com.lorraro.providence.entity.SpecialOfferBean
import com.lorraro.providence.entity.StoreHomeBean
import com.lorraro.providence.entity.SubscribeAskListBean
import com.lorraro.providence.entity.UpdateListBean
import com.lorraro.providence.entity.UpdateMasterBean
import com.lorraro.providence.entity.UserInfoBean
import com.lorraro.providence.entity.VirtualTelephoneBean
import com.lorraro.providence.ext.LSAT_SEND_ADMIN_Q_A_TIME
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.code200Pure
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.MessageRepository
import java.util.HashMap

/**
 * Every request goes through launch with a first integer argument of 0, 1 or 2, or none at all.
 * Each method passes a fixed value, except postOrderAftersale, which picks 1 or 2 from
 * showLoading.
 */
class MessageViewModel : BaseAppViewModel() {
    /**
     * Created on first access and kept for the life of this ViewModel, so all requests share one
     * repository instance.
     */
    val repository: MessageRepository by lazy { MessageRepository() }

    /**
     * Single stream for almost every result in the class. Each post is a new Model rather than an
     * edit of the previous one, so an observer sees only the fields of the request that just
     * finished. An inactive observer receives only the latest value when it becomes active.
     * Assigning value directly relies on the launch block running on the main thread, as
     * LiveData's setValue requires.
     */
    val liveData by lazy { MutableLiveData<Model>() }

    fun AddMasterBonus(map: Map<String, String>) {
        launch(1) {
            // The result goes into MasterBeans, typed MasterBonuBean. getMasterBonus fills the
            // similarly named MasterBean with a different type, so observers must read the right
            // one.
            val addMasterBonus = repository.AddMasterBonus(map).convertBean<MasterBonuBean>()
            liveData.value = Model().apply { MasterBeans = addMasterBonus }
        }
    }

    fun getMasterBonus() {
        launch {
            val getRepository = repository.masterBonus().convertBean<MasterBonusBean>()
            liveData.value = Model().apply { MasterBean = getRepository }
        }
    }

    fun getUserInfos(map: Map<String, String>) {
        launch(2) {
            val userInfos = repository.getUserInfos(map)?.convertBean()?.toMutableList()
            liveData.value = Model().apply { userInfoBeans = userInfos }
        }
    }


    fun getMasterInfo(master: String) {
        val map = HashMap<String, String>()
        // The repository receives the id under the key muid; callers pass only the raw id string.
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

    fun getCheckOrderChat(map: Map<String, String> = hashMapOf()) {
        launch(0) {
            // Unlike checkOrderChat, which fills checkChatBean, this fills newCheckChatBean with
            // NewCheckOrderChat and defaults to an empty map.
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
            // Only the success flag of the response is kept; the body is never converted.
            liveData.value = Model().apply { presalOrderReviewStatus = presalOrderReview.code200() }
        }
    }

    /**点击参与活动"一键领取调用"*/
    fun getCreateActivityClick(map: Map<String, String>) {
        launch(2) {
            // The response is held in a local and dropped. Nothing is posted and no callback runs,
            // so callers get no signal of the outcome.
            val bean = repository.getCreateActivityClick(map)
        }
    }

    /**催促确认*/
    fun postUrgeReply(map: Map<String, String>) {
        launch(1) {
            // Observers see only urgeReplyStatus; the response body is not converted.
            val urgeReplyStatus = repository.postUrgeReply(map).code200()
            liveData.value = Model().apply {
                this.urgeReplyStatus = urgeReplyStatus
            }

        }
    }

    /**拉黑商店详情*/
    fun blackStore(map: Map<String, String>) {
        launch(1) {
            // blackStoreStatus is also written by blackList and createOrder, so an observer
            // reacting to this field alone cannot tell which of the three requests finished.
            val blackStoreStatus = repository.blackStore(map).code200()
            liveData.value = Model().apply {
                this.blackStoreStatus = blackStoreStatus
            }
        }
    }

    fun createOrder(map: Map<String, String>) {
        launch(1) {
            // Stays null when the repository returns null; otherwise it holds the body converted
            // to BmOrderBean.
            var bmOrderBean: BmOrderBean? = null
            val bean = repository.createOrder(map)
            bean?.let {
                bmOrderBean = it.convertBean<BmOrderBean>()
            }
            // The success flag of the same response goes into blackStoreStatus, the field shared
            // with blackStore and blackList. A non-null bmOrderBean posted alongside it is what
            // marks the order case.
            val code200 = bean.code200()
            liveData.value = Model().apply {
                this.blackStoreStatus = code200
                this.bmOrderBean = bmOrderBean
            }
        }
    }

    fun getContent(map: Map<String, String>, block: (msg: String) -> Unit) {
        launch(1) {
            // The result reaches only the block, as the msg of the response converted to
            // BmOrderBean; liveData is untouched.
            val bmOrderBean = repository.getContent(map)?.convertBean<BmOrderBean>()
            block(bmOrderBean?.msg!!)
        }
    }

    fun getMuteOrder(block: (order: MuteOrderBean?) -> Unit) {
        launch(1) {
            val bean = repository.getMuteOrder()
            // The block receives null when the repository returns null; no Model is posted.
            block(bean?.convertBean<MuteOrderBean>())
        }
    }

    fun submitMuteOrder(map: Map<String, String>, block: ((nonReply: Boolean) -> Unit)? = null) {
        launch(1) {
            val bean = repository.muteOrder(map)
            // block is optional. When the caller passes none, the outcome of the request is not
            // reported anywhere.
            block?.invoke(bean.code200())
        }
    }

    /**黑名单接口*/
    fun blackList(map: Map<String, String>) {
        launch(1) {
            // Writes the same blackStoreStatus field as blackStore and createOrder.
            val blackStoreStatus = repository.blackList(map).code200()
            liveData.value = Model().apply {
                this.blackStoreStatus = blackStoreStatus
            }
        }
    }

    /**商品分类列表*/
    fun getCategoryList(map: Map<String, String> = HashMap()) {
        // The default is an empty HashMap, so callers can request the category list with no
        // parameters.
        launch(2) {
            val bean =
                    repository.getCategoryList(map).convertBean<StoreHomeBean>()
            liveData.value = Model().apply {
                this.goodsCategoryList = bean
            }
        }
    }

    // Excerpt of MessageViewModel: this part holds request methods that each push
    // their result into the live data as a Model. Members used here but declared
    // elsewhere:
    //   val repository: MessageRepository
    //   val liveData: MutableLiveData<Model>
    //   class Model : BaseViewModel.BaseModelBean
    /***********************************甜遇 start*********************************/
    /**
     * 甜遇商品列表
     */
    fun getEaseGoodsList(map: Map<String, String>) {
        launch(2) {
            val result = repository.getEaseGoodsList(map)
            val bean = result.convertBean()
            val model = Model().also {
                it.openLuckGoodsBean = bean
            }
            liveData.value = model
        }
    }

    /**
     * 可更新达人列表
     */
    fun getUpdateMasterList(map: Map<String, String>) {
        launch(2) {
            val result = repository.getUpdateMasterList(map)
            // A null repository result leaves updateMasterListBean null in the posted Model.
            val bean = result?.convertBean<UpdateListBean<UpdateMasterBean>>()
            val model = Model().also {
                it.updateMasterListBean = bean
            }
            liveData.value = model
        }
    }

    /**
     * 更新达人
     */
    fun postUpdateMaster(map: Map<String, String>, updateBean: UpdateMasterBean? = null) {
        launch(1) {
            val result = repository.postUpdateMaster(map)
            // Uses code200Pure rather than code200 and also posts the raw result in baseBean, so
            // observers get the response as well as the flag.
            val res = result?.code200Pure()
            val model = Model().also {
                it.updateMasterStatus = res
                it.baseBean = result
                // The caller's item is echoed back unchanged, letting the observer match the
                // outcome to the entry it refers to. It stays null when omitted.
                it.updateBean = updateBean
            }
            liveData.value = model
        }
    }
    /***********************************甜遇 end*********************************/

    /**
     * 生成订单
     */
    fun orderSend(map: Map<String, String>) {
        launch(1) {
            val result = repository.orderSend(map)
            // Only the success flag is posted, in orderSend.
            val res = result.code200()
            val model = Model().also {
                it.orderSend = res
            }
            liveData.value = model
        }
    }

    /**
     * 特惠商品推荐列表
     */
    fun getActivityList(map: Map<String, String>) {
        launch(2) {
            val result = repository.getActivityList(map)
            // specialOfferListBean receives the paged list. masterActivity below fills
            // sendActionListBean with SpecialOfferBean items as a mutable list instead.
            val bean = result?.convertBean()
            val model = Model().also {
                it.specialOfferListBean = bean
            }
            liveData.value = model
        }
    }

    /**
     * 激活活动达人列表
     */
    fun masterActivity(map: Map<String, String>) {
        launch(2) {
            val result = repository.masterActivity(map)
            val bean = result?.convertBean()?.toMutableList()
            val model = Model().also {
                it.sendActionListBean = bean
            }
            liveData.value = model
        }
    }

    /**
     * 抢购过优惠券用户列表
     */
    fun couponUser(map: Map<String, String>) {
        launch(2) {
            val result = repository.couponUser(map)
            // The converted result is copied into a MutableList; it stays null when the repository
            // returns null.
            val bean = result?.convertBean()?.toMutableList()
            val model = Model().also {
                it.selectReceiverBean = bean
            }
            liveData.value = model
        }
    }

    /**
     * 获取预约问题列表
     */
    fun getAppointmentDateList(map: Map<String, String>) {
        launch(2) {
            val result = repository.getAppointmentDateList(map)
            val bean = result.convertBean<SubscribeAskListBean>()
            val model = Model().also {
                it.subscribeAskBeanList = bean
            }
            liveData.value = model
        }
    }

    /**
     * 设置达人信息状态
     */
    fun setMasterOnline(map: Map<String, String>, msgId:String? = null) {
        launch(1) {
            val result = repository.setMasterOnline(map)
            val res = result?.code200()
            val model = Model().also {
                it.setMasterOnlineStatus = res
            }
            // msgId is attached only when the caller passes one; otherwise the posted Model keeps
            // it null. This lets observers tie the status to a specific message.
            val mId = msgId
            if (mId != null) {
                model.msgId = mId
            }
            liveData.value = model
        }
    }

    // Sends message requests through the repository and posts the results to the live data as a Model.
    fun userSetMasterOnLine(map: MutableMap<String, String>,msgId:String? =null) {
        launch(1) {
            val bean = repository.userSetMasterOnLine(map)
            val status = bean?.code200()
            val model=Model()
            // The act entry of the request map chooses the target field: "1" fills
            // setMasterOnLineEnter and "2" fills setMasterOnLineCancel. Any other value, or no act
            // key, posts a Model with neither set, carrying only msgId if given. Example: a map
            // with act=2 and a successful response posts setMasterOnLineCancel = true.
            if(map["act"]=="1"){
                model.setMasterOnLineEnter = status
            }else if (map["act"]=="2"){
                model.setMasterOnLineCancel = status
            }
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
            // isSend is copied as given, so passing null posts isSend as null instead of the
            // default true.
            model.isSend=isSend
            // TextUtils.isEmpty treats both null and an empty string as empty. msgId is therefore
            // attached only when it has at least one character.
            if (!TextUtils.isEmpty(msgId)) model.msgId=msgId
            liveData.value = model
        }

    }
    //赠送语音
    fun orderGiveVoice(map: MutableMap<String, String>){
        launch(2) {
            // Calls the same repository.orderAftersale request as orderAftersale but posts the
            // flag in orderGiveVoice. Observers of the two methods therefore see different fields
            // for the same request.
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
            // Same request as orderAftersale, but the code200 result is dropped and no Model is
            // posted, so no observer hears of it.
            val bean = repository.orderAftersale(map)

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
            // Fills wmsgListBean, a BaseListBean of HelloBean.
            val listBean = bean.convertBean()
            val model = Model()
            model.wmsgListBean = listBean
            liveData.value = model
        }
    }

    fun masterFastreply(map: MutableMap<String, String>) {
        launch(1) {
            val bean = repository.masterFastreply(map)
            // The response is converted to ReplyBean before the branch, whatever act is.
            val wmsg = bean?.convertBean<CheckChatBean.ReplyBean>()
            val model = Model()
            // With act "del", the posted Model carries deleteStatus and the id taken from the
            // request map, in the same fields wmsgDel uses. Any other act posts the converted
            // replyBean. Example: a map with act=del and id=7 posts deleteId "7".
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
            model.deleteStatus = bean?.code200()
            // deleteId comes from the request map, not the response, so it is null when the caller
            // omits id.
            model.deleteId=map["id"]
            liveData.value = model
        }
    }

    // The methods below send message, order, search and review requests through the repository
    // and post the results to live data.
    // Declared with the rest of the class:
    //   val repository: MessageRepository
    //   val liveData: MutableLiveData<Model>
    //   class Model : BaseViewModel.BaseModelBean
    /**
     * 保存消息
     */
    fun wmsgSave(map: Map<String, String>) {
        launch(1) {
            val bean = repository.wmsgSave(map)
            val model = Model()
            // Only editStatus is posted; the response body is not converted.
            model.editStatus = bean?.code200()
            liveData.value = model
        }
    }

    /**
     * 上报违规内容
     */
    fun updateIllegalMsg(map: Map<String, String>) {
        launch(2) {
            // The result is ignored; nothing is posted.
            repository.updateIllegalMsg(map)
        }
    }

    /**
     * 获取房间历史消息
     */
    fun orderChatHistory(map: Map<String, String>) {
        launch {
            val bean = repository.orderChatHistory(map)
            // Shares chatListHistoryBean with targetChatAll, so observers cannot tell the two
            // requests apart by that field.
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
            // chatHistoryError on the same model that gets posted.
            val bb: ChatListHistoryBean? = bean?.convertBean(errorCallback = MessageViewModelTargetChatAllBb(model))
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
            // The declared local type fixes the conversion target; the map defaults to empty.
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
            // Converted to the same ChatListHistoryBean type as chat history but stored in
            // collegeImageInfoBean, so it does not overwrite the history field.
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
        // showLoading only switches launch's first argument between 1 and 2; the request and the
        // posted Model are the same either way.
        launch(if (showLoading) 1 else 2) {
            val bean = repository.postOrderAftersale(map)
            // The converted Empty is discarded; observers get the whole response in
            // postOrderAftersaleStatus.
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
            // As in postOrderAftersale, the conversion result is dropped and the raw response is
            // posted.
            bean?.convertBean<Empty>()
            val model = Model()
            model.postCollegeReview = bean
            liveData.value = model
        }
    }

    /**
     * 录单 ->提交
     */
    fun postSaleLog(map: Map<String, String>) {
        launch(2) {
            val saleLogBean = repository.postSaleLog(map)
            // The raw response is posted in saleLogB; the converted Empty is not kept.
            saleLogBean?.convertBean<Empty>()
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
            // Nothing is read back: neither result nor status reaches the UI.
            repository.dragSortReply(map)
        }
    }

    /*
    *标记用户
    *
    */
    fun postFans(map: Map<String, String>) {
        launch(1) {
            // A null repository result leaves fans null, which observers must treat apart from
            // false.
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
            // The result is ignored and nothing is posted.
            repository.commonProblem(map)
        }
    }

    /*
    *确认续单
    */
    fun confirmContinueOrder(map: Map<String, String>) {
        launch(2) {
            // A null repository result leaves confirmContinueOrderResult null rather than false.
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
            // The map is built inside the launch block from the single uid.
            val map = mapOf("uid" to uid)
            // On success a long toast is shown. On failure nothing is shown, and no Model is
            // posted either way.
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
        // The check runs before launching, against the time of the last successful send. 7200000
        // ms is two hours: with the last send at 1000000, a call at 8199999 is skipped and one at
        // 8200000 goes out. Zero means no send has been recorded yet.
        val time = System.currentTimeMillis()
        if (LSAT_SEND_ADMIN_Q_A_TIME == 0L || time - LSAT_SEND_ADMIN_Q_A_TIME >= 7200000L) {
            launch(2) {
                if (repository.frequentlyQuestion(emptyMap()).code200()) {
                    // The stored time is the one captured before the request, and it is stored
                    // only on success. A failed request therefore lets the next call try again at
                    // once.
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
            // All five values go under fixed keys, and empty strings are sent as they are.
            val map = mapOf(
                "service" to serviceId,
                "quality" to quality,
                "manner" to manner,
                "respond" to respond,
                "content" to content
            )
            // The result is ignored; nothing is posted.
            repository.userEvaluateKf(map)
        }

    }

    fun virtualTelephone(aparty: String, bparty: String) {
        launch(2) {
            val map = mapOf("aparty" to aparty, "bparty" to bparty)
            val base = repository.virtualTelephone(map)
            val model = Model()
            // virtualTelephoneBean stays null when the repository returns null.
            model.virtualTelephoneBean = base?.convertBean<VirtualTelephoneBean>()
            liveData.value = model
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
            // Only the success flag is posted; the map defaults to an empty hashMap.
            model.strategyRecallN15 = baseBean?.code200()
            liveData.value = model
        }
    }

    //首次流水上传
    fun uploadRecordFirstChatHistory(payload: Map<String, Any>) {
        // The only call here with a second launch argument, false, and the only payload typed
        // Map<String, Any>. Nothing comes back to callers.
        launch(2, false) {
            repository.uploadRecordFirstChatHistory(payload)
        }
    }

    //语音列表-搜索
    fun getVoiceOrderList(map: Map<String, String> = HashMap()) {
        launch(2) {
            val baseBean = repository.getVoiceOrderList(map)
            val model = Model()
            // The map defaults to an empty HashMap; a null repository result leaves voiceOrderList
            // null.
            model.voiceOrderList = baseBean?.convertBean()
            liveData.value = model
        }
    }

    fun chatRecordForwardOrder(map: Map<String, String>) {
        launch(2) {
            val baseBean = repository.chatRecordForwardOrder(map)
            val model = Model()
            // forwardOrderList stays null when the repository returns null.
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
            // act is sent in its string form and a null remark as an empty string. The block below
            // runs only when the repository returns non-null; a null result posts nothing and
            // shows no toast.
            repository.postMasterCollectUser(hashMapOf("uid" to uid,
                "act" to act.toString(),
                "remark" to (remark ?: "")))?.let { baseBean ->
                val model = Model()
                when {
                    // On success the toast reads 加入成功 for act 1 and 取消置顶成功 for any other act. The
                    // as? cast leaves the detail null when data is not a MasterCollectUserBean. On
                    // failure the server errmsg is shown, or the matching 失败 text when errmsg is
                    // null; for example, act 0 with a null errmsg shows 取消置顶失败. The Model is
                    // posted in both cases.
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
            // A null response and a failed one share the else branch. The Model is posted either
            // way, so observers check masterCollectUserDetailError before reading the detail. On
            // success that flag stays null, not false.
            if (baseBean != null && baseBean.code200Pure()) {
                model.masterCollectUserDetail = baseBean.data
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
            // success is false for a null response as well as a failed one.
            val success = baseBean != null && baseBean.code200Pure()
            model.masterCollectUserRemarkResult = success
            // uid and remark are posted on both outcomes so the observer knows which user and text
            // the result refers to. Only a failure shows a toast.
            model.masterCollectUserRemarkUid = uid
            model.masterCollectUserRemarkText = remark
            if (!success) {
                ToastUtils.showShort(baseBean?.errmsg ?: "修改备注失败")
            }
            liveData.value = model
        }
    }

    // The nested Model holds the state of the message view model: chat, orders,
    // masters and collected users.
    class Model : BaseViewModel.BaseModelBean() {
        /**
         * Set by getMasterBonus. MasterBeans below is a different field of a different type, set
         * by AddMasterBonus.
         */
        var MasterBean: MasterBonusBean? = null//提现信息
        /**
         * Set only by postUpdateMaster, holding the raw update response beside updateMasterStatus.
         */
        var baseBean: BaseBean<Empty>? = null
        var userInfoBeans: MutableList<UserInfoBean>? = null
        var lookUserInfoBean: LookUserInfoBean? = null
        var masterInfoBean: MasterInfoBean? = null//房主
        /**
         * No method here assigns it directly. targetChatAll hands the Model to its error callback
         * before posting.
         */
        var chatHistoryError: ErrorBean? = null//错误消息
        /**
         * Written by both orderChatHistory and targetChatAll.
         */
        var chatListHistoryBean: ChatListHistoryBean? = null
        var collegeImageInfoBean: ChatListHistoryBean? = null
        var MasterBeans: MasterBonuBean? = null
        var sendActionListBean: MutableList<SpecialOfferBean>? = null
        var newCheckChatBean: NewCheckOrderChat? = null
        var confirmContinueOrderResult: Boolean? = null //确认接单结果
        /**
         * Set by postSaleLog with the raw response.
         */
        var saleLogB: BaseBean<Empty>? = null //申请售后结果

        var masterCollectUserList: BaseListBean<MasterCollectUserBean>? = null //收藏的人的列表
        var masterCollectUserAct: Int? = null //收藏的动作
        var masterCollectUserResult: Boolean? = null //收藏的结果
        /**
         * Written by both postMasterCollectUser and getMasterCollectUserDetail.
         */
        var masterCollectUserDetail: MasterCollectUserBean? = null //收藏用户详情
        var masterCollectUserDetailError: Boolean? = null //收藏用户详情错误
        var masterCollectUserRemarkResult: Boolean? = null //用户备注结果
        var masterCollectUserUid: String? = null  //用户ID
        var masterCollectUserRemarkUid: String? = null  //用户备注的uid
        var masterCollectUserRemarkText: String? = null  //用户固定备注

        var bmOrderBean: BmOrderBean? = null
        var setMasterOnlineStatus: Boolean? = null


        var chatRecommendMasterBean: ChatRecommendMasterBean? = null

        var postCollegeReview: BaseBean<Empty>? = null
        var forwardOrderList: List<ChatRecordForwardOrderBean>? = null
        var urgeReplyStatus: Boolean? = null //催单结果
        var presalOrderReviewStatus: Boolean? = null //售前订单查看
        var openLuckGoodsBean: BaseListBean<EaseGoodsBean>? = null

        var updateBean: UpdateMasterBean? = null//更新操作内容
        var updateMasterListBean: UpdateListBean<UpdateMasterBean>? = null
        /**
         * Paired with deleteStatus and written by masterFastreply's delete case and by wmsgDel.
         */
        var deleteId: String? = null

        var updateMasterStatus: Boolean? = null //更新服务状态
        var masterProductList: List<ChatMasterDPListEntity>? = null
        var goodsCategoryList: StoreHomeBean? = null
        var masterFastReplyEntity: MasterFastReplyEntity? = null
        var appointmentServiceItem: MasterInfoBean.ProductBean? = null //拉起预约服务窗口
        var replyBean: CheckChatBean.ReplyBean? = null //快捷操作
        var setMasterOnLineEnter: Boolean? = null //房主入场
        var setMasterOnLineCancel: Boolean? = null //房主离场
        var orderSend: Boolean? = null
        var postOrderAftersaleStatus: BaseBean<Empty>? = null


        /**
         * Set by setMasterOnline, userSetMasterOnLine and orderAftersale when a message id is
         * passed.
         */
        var msgId: String? = null
        /**
         * The only field here with a non-null default. Every posted Model carries isSend true
         * unless orderAftersale sets it otherwise.
         */
        var isSend: Boolean? = true
        var checkChatBean: CheckChatBean? = null
        var virtualTelephoneBean: VirtualTelephoneBean? = null

        var specialOfferListBean: BaseListBean<SpecialOfferBean>? = null
        var strategyRecallN15: Boolean? = null
        var orderGiveVoice: Boolean? = null
        var orderAftersale: Boolean? = null
        var wmsgListBean: BaseListBean<HelloBean>? = null

        //分配者接收人列表
        var selectReceiverBean: MutableList<SelectReceiverBean>? = null
        /**
         * Written by blackStore, blackList and createOrder.
         */
        var blackStoreStatus: Boolean? = null
        var deleteStatus: Boolean? = null
        var editStatus: Boolean? = null
        var adminSearchUserListBean:BaseListBean<AdminSearchUserBean>? = null

        var voiceOrderList: BaseListBean<NewOrderBean>? = null




        var subscribeAskBeanList:SubscribeAskListBean? = null
        var fans: Boolean? = null

        var ClickStatus: Boolean? = null


    }
}
