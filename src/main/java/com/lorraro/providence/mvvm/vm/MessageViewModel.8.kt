package com.lorraro.providence.mvvm.vm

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

// The nested Model holds the state of the message view model: chat, orders,
// masters and collected users.
class MessageViewModel : BaseAppViewModel() {

    /**
     * Every field is a nullable var that starts as null, except isSend, so null reads as "not yet
     * assigned" rather than as a result.
     */
    class Model : BaseViewModel.BaseModelBean() {
        /**
         * MasterBean and MasterBeans differ by one letter and have different types
         * (MasterBonusBean and MasterBonuBean), so check the type before reusing either one.
         */
        var MasterBean: MasterBonusBean? = null//提现信息
        /**
         * baseBean, saleLogB, postCollegeReview and postOrderAftersaleStatus all share the type
         * BaseBean<Empty>. Each is its own slot, and setting one leaves the others unchanged.
         */
        var baseBean: BaseBean<Empty>? = null
        var userInfoBeans: MutableList<UserInfoBean>? = null
        var lookUserInfoBean: LookUserInfoBean? = null
        var masterInfoBean: MasterInfoBean? = null//房主
        var chatHistoryError: ErrorBean? = null//错误消息
        var chatListHistoryBean: ChatListHistoryBean? = null
        /**
         * This has the same type as chatListHistoryBean but is kept separately, so the two can
         * hold different results.
         */
        var collegeImageInfoBean: ChatListHistoryBean? = null
        var MasterBeans: MasterBonuBean? = null
        var sendActionListBean: MutableList<SpecialOfferBean>? = null
        var newCheckChatBean: NewCheckOrderChat? = null
        var confirmContinueOrderResult: Boolean? = null //确认接单结果
        var saleLogB: BaseBean<Empty>? = null //申请售后结果

        var masterCollectUserList: BaseListBean<MasterCollectUserBean>? = null //收藏的人的列表
        var masterCollectUserAct: Int? = null //收藏的动作
        var masterCollectUserResult: Boolean? = null //收藏的结果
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
        /**
         * forwardOrderList and masterProductList are read-only Lists, while userInfoBeans,
         * sendActionListBean and selectReceiverBean are MutableLists that can be changed in place.
         */
        var forwardOrderList: List<ChatRecordForwardOrderBean>? = null
        var urgeReplyStatus: Boolean? = null //催单结果
        var presalOrderReviewStatus: Boolean? = null //售前订单查看
        var openLuckGoodsBean: BaseListBean<EaseGoodsBean>? = null

        var updateBean: UpdateMasterBean? = null//更新操作内容
        var updateMasterListBean: UpdateListBean<UpdateMasterBean>? = null
        var deleteId: String? = null

        var updateMasterStatus: Boolean? = null //更新服务状态
        var masterProductList: List<ChatMasterDPListEntity>? = null
        var goodsCategoryList: StoreHomeBean? = null
        var masterFastReplyEntity: MasterFastReplyEntity? = null
        var appointmentServiceItem: MasterInfoBean.ProductBean? = null //拉起预约服务窗口
        var replyBean: CheckChatBean.ReplyBean? = null //快捷操作
        /**
         * Entry and exit results are kept in separate fields, so both can be non-null at the same
         * time.
         */
        var setMasterOnLineEnter: Boolean? = null //房主入场
        var setMasterOnLineCancel: Boolean? = null //房主离场
        var orderSend: Boolean? = null
        var postOrderAftersaleStatus: BaseBean<Empty>? = null


        var msgId: String? = null
        /**
         * This is the only field with a non-null starting value (true). It stays nullable, so
         * callers still have to handle null being assigned later.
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
