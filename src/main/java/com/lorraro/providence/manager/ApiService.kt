/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each suspend method maps to
 * exactly one request. The paths are relative, so they resolve against the base URL of whichever
 * Retrofit instance creates the service. The two methods that take a @Url argument send their
 * request to that full address instead. Most requests carry an OkHttp RequestBody built by the
 * caller, or a string map that Retrofit expands into query parameters. Most responses arrive
 * wrapped in BaseBean, and Empty stands in wherever only the envelope matters. Several methods
 * share a path but differ in verb or return type, so the same server route is decoded into
 * different shapes depending on which method is called.
 */
package com.lorraro.providence.manager

import com.google.gson.JsonElement
import com.lorraro.providence.easeui.model.BaiduVoice2TextBean
import com.lorraro.providence.entity.AddQAReplyBean
import com.lorraro.providence.entity.AdminSearchUserBean
import com.lorraro.providence.entity.AllOrderReviewBean
import com.lorraro.providence.entity.AllShareBean
import com.lorraro.providence.entity.AppealBean
import com.lorraro.providence.entity.AppealResultBean
import com.lorraro.providence.entity.AreaListBean
import com.lorraro.providence.entity.AssignOrdersBean
import com.lorraro.providence.entity.AuthResultSuccess
import com.lorraro.providence.entity.BankCardAuditResultEntity
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.BatchPayInfo
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.entity.BlockManagementListBean
import com.lorraro.providence.entity.BmOrderBean
import com.lorraro.providence.entity.BoxBean
import com.lorraro.providence.entity.CancelCauseBean
import com.lorraro.providence.entity.CartAllBean
import com.lorraro.providence.entity.ChatListHistoryBean
import com.lorraro.providence.entity.ChatMasterDPListEntity
import com.lorraro.providence.entity.ChatRecommendMasterBean
import com.lorraro.providence.entity.ChatRecordForwardOrderBean
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.entity.CoinBean
import com.lorraro.providence.entity.CollectionAccountSetBean
import com.lorraro.providence.entity.CommonReplyBean
import com.lorraro.providence.entity.CommunityBean
import com.lorraro.providence.entity.ConfirmMasterOrderBean
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.CouponListBean
import com.lorraro.providence.entity.CoverImageBean
import com.lorraro.providence.entity.CreateMasterOrderBean
import com.lorraro.providence.entity.CreateOrderVo
import com.lorraro.providence.entity.CreditBean
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.DecorationsGoodsItemBean
import com.lorraro.providence.entity.DescribeFaceVerifyBeans
import com.lorraro.providence.entity.DurationBean
import com.lorraro.providence.entity.EClassRoomDetailBean
import com.lorraro.providence.entity.EWCreateOrderBean
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.FindMasterBean
import com.lorraro.providence.entity.FindMasterTopBean
import com.lorraro.providence.entity.GdzChangeListBean
import com.lorraro.providence.entity.GetSmsBean
import com.lorraro.providence.entity.GoodsCartNumBean
import com.lorraro.providence.entity.GoodsEnterOrderBean
import com.lorraro.providence.entity.GoodsOrderDetailBean
import com.lorraro.providence.entity.GoodsOrderEvaluateInfoBean
import com.lorraro.providence.entity.GoodsRecommendListBean
import com.lorraro.providence.entity.GrabOrderBean
import com.lorraro.providence.entity.GuaranteeListBean
import com.lorraro.providence.entity.HelloBean
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.IndexModalsBean
import com.lorraro.providence.entity.InitFaceVerifysBean
import com.lorraro.providence.entity.IsVerifyBean
import com.lorraro.providence.entity.ItemAllEvaluateBean
import com.lorraro.providence.entity.LayerBean
import com.lorraro.providence.entity.LiveApplyDetailBean
import com.lorraro.providence.entity.LiveOrderBean
import com.lorraro.providence.entity.LiveOrderDetail
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.entity.LogBean
import com.lorraro.providence.entity.LoginBean
import com.lorraro.providence.entity.LookUserInfoBean
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.MasterAppreciatedBean
import com.lorraro.providence.entity.MasterBonuBean
import com.lorraro.providence.entity.MasterBonusBean
import com.lorraro.providence.entity.MasterCollectUserBean
import com.lorraro.providence.entity.MasterComeInBean
import com.lorraro.providence.entity.MasterFastReplyEntity
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MasterRewardData
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.entity.MasterSayBeanChild
import com.lorraro.providence.entity.MasterSayReplyBean
import com.lorraro.providence.entity.MasterSetBean
import com.lorraro.providence.entity.MastersProductItemBean
import com.lorraro.providence.entity.MeritListBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.MiniAlipayBean
import com.lorraro.providence.entity.MuteOrderBean
import com.lorraro.providence.entity.NewCheckOrderChat
import com.lorraro.providence.entity.NewOrderBean
import com.lorraro.providence.entity.NewsBean
import com.lorraro.providence.entity.OnLineListBean
import com.lorraro.providence.entity.OnLineReminderListBean
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.entity.One2oneCreateRenewOrderBean
import com.lorraro.providence.entity.OneKeyBindBankCardResultEntity
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.entity.OrderAppreclateBean
import com.lorraro.providence.entity.OrderDetailBean
import com.lorraro.providence.entity.OrderInfoBean
import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.entity.PayResultBannerEntity
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.PoolDetailBean
import com.lorraro.providence.entity.PoolListBean
import com.lorraro.providence.entity.PresalUserEntity
import com.lorraro.providence.entity.ProblemListBean
import com.lorraro.providence.entity.ProductInfoBean
import com.lorraro.providence.entity.PublishQaBean
import com.lorraro.providence.entity.PublishTalkingSuccess
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.QuesBankBean
import com.lorraro.providence.entity.QuickBoundCardEntity
import com.lorraro.providence.entity.QuickBoundConfirmResultEntity
import com.lorraro.providence.entity.QuickPayConfirmEntity
import com.lorraro.providence.entity.RankDataNewBean
import com.lorraro.providence.entity.RecordClassBean
import com.lorraro.providence.entity.Register2Bean
import com.lorraro.providence.entity.ReplyMasterListBean
import com.lorraro.providence.entity.RobOrderBean
import com.lorraro.providence.entity.RobOrderSuccessBean
import com.lorraro.providence.entity.ScrollListEntity
import com.lorraro.providence.entity.SearchCommunityEntity
import com.lorraro.providence.entity.SearchMasterBean
import com.lorraro.providence.entity.SearchRecommendBean
import com.lorraro.providence.entity.SelectReceiverBean
import com.lorraro.providence.entity.ServiceAgreementBean
import com.lorraro.providence.entity.ShareDetailBean
import com.lorraro.providence.entity.SpecialOfferBean
import com.lorraro.providence.entity.StoreAddressListBean
import com.lorraro.providence.entity.StoreEnterOrderResultBean
import com.lorraro.providence.entity.StoreGoodsDetailBean
import com.lorraro.providence.entity.StoreHomeBean
import com.lorraro.providence.entity.StoreMerchantBean
import com.lorraro.providence.entity.StoreMerchantDetailBean
import com.lorraro.providence.entity.StoreOrderBean
import com.lorraro.providence.entity.StoreRecommendInfoBean
import com.lorraro.providence.entity.StoreRecommendItemBean
import com.lorraro.providence.entity.StoreReviewBean
import com.lorraro.providence.entity.StoreReviewCreateBean
import com.lorraro.providence.entity.StoreReviewRewardInfoBean
import com.lorraro.providence.entity.StoreSpecialtyBean
import com.lorraro.providence.entity.StoreSpecialtyCreateBean
import com.lorraro.providence.entity.StoreUserCollectBean
import com.lorraro.providence.entity.SubscribeAskListBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.TaiPay
import com.lorraro.providence.entity.TalkInfoBean
import com.lorraro.providence.entity.TalkListBean
import com.lorraro.providence.entity.TalkingSpaceDetailBean
import com.lorraro.providence.entity.TalkingSpaceListBean
import com.lorraro.providence.entity.TalkingSpaceReplyListBean
import com.lorraro.providence.entity.TargetOrderListBean
import com.lorraro.providence.entity.TaskBean
import com.lorraro.providence.entity.TaskListBean
import com.lorraro.providence.entity.TermItemBean
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.entity.TodayStoryDetailEntity
import com.lorraro.providence.entity.TodayStoryListBean
import com.lorraro.providence.entity.TopicTermListBean
import com.lorraro.providence.entity.UpdateListBean
import com.lorraro.providence.entity.UpdateMasterBean
import com.lorraro.providence.entity.UploadImageBean
import com.lorraro.providence.entity.UserBirthdayGiftsBean
import com.lorraro.providence.entity.UserInfoBean
import com.lorraro.providence.entity.UserNumberBean
import com.lorraro.providence.entity.VirtualTelephoneBean
import com.lorraro.providence.entity.VotesBean
import com.lorraro.providence.entity.WelfareBagBean
import com.lorraro.providence.entity.WelfareRecordBean
import com.lorraro.providence.entity.ZhuLiResultBean
import com.lorraro.providence.entity.event.ReceiveMasterBonusBean
import com.lorraro.providence.ui.activity.SearchActivity

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {
    // 上传图片到其他服务器
    @Multipart
    @POST
    suspend fun imageUpload(
        @Url url: String = "http://img.example/index.php?m=Api&c=Ztm&a=upload_file",
        @Part file: MultipartBody.Part,
        @Part act: MultipartBody.Part
    ): UploadImageBean

    /**
     * 登录
     */
    @POST("Divine/Login/login")
    suspend fun login(
        @Body loginParams: RequestBody
    ): BaseBean<LoginBean>

    /**
     * 极光登录
     */
    @POST("Divine/Login/userJverificationRegister")
    suspend fun quickLogin(
        @Body body: RequestBody
    ): BaseBean<LoginBean>

    /**
     * 自动注册登录
     */
    @POST("Divine/Login/userAutoRegister")
    suspend fun autoLoginIIRegister(
        @Body loginParams: RequestBody
    ): BaseBean<LoginBean>

    /**
     * 上报聊天消息
     */
    @POST("Divine/Messag/recordFirstChatHistory")
    suspend fun uploadChatMsg(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 完善注册信息
     */
    @POST("Divine/Login/registerInfo")
    suspend fun completeRegister(
        @Body completeBean: RequestBody
    ): BaseBean<Register2Bean>

    /**
     * 创建实人核验任务
     */
    @POST("Faceverify/Face/initFaceVerify")
    suspend fun initFaceVerify(
        @Body body: RequestBody
    ): BaseBean<InitFaceVerifysBean>

    /**
     * 查询实人核验结果
     */
    @POST("Faceverify/Face/describeFaceVerify")
    suspend fun describeFaceVerify(
        @Body body: RequestBody
    ): BaseBean<DescribeFaceVerifyBeans>

    // 埋点上报
    @POST("Divine/Event/track")
    suspend fun track(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 获取支付信息
     */
    @POST("Pay/Adapayt/index")
    suspend fun getPayMsgNew(
        @Body map: RequestBody
    ): BaseBean<PayResultDataVo>

    /**
     * 获取支付结果
     */
    @GET("Pay/Gaorenpay/paymentStatus")
    suspend fun getPayResult(
        @QueryMap map: Map<String, String>
    ): BaseBean<PayResultBannerEntity>

    /**
     * 查询支付结果
     */
    @GET("Pay/Adapayclient/queryPayment")
    suspend fun getQuickPayResult(
        @Query("payment_id") payment_id: String
    ): BaseBean<Empty>

    /**
     * 已绑定的快捷支付卡列表
     */
    @GET("Pay/Adapayclient/card")
    suspend fun getBoundQuickCardList(
        @QueryMap map: Map<String, String>
    ): BaseBean<QuickBoundCardEntity>

    /**
     * 绑定快捷支付卡
     */
    @POST("Pay/Adapayclient/card")
    suspend fun createBindQuickCard(
        @Body body: RequestBody
    ): BaseBean<QuickBoundCardEntity.FastCardEntity>

    /**
     * 确认绑卡
     */
    @POST("Pay/Adapayclient/cardBindConfirm")
    suspend fun enterBindQuickCard(
        @Body body: RequestBody
    ): BaseBean<QuickBoundConfirmResultEntity>

    /**
     * 支付短信确认API
     */
    @POST("Pay/Adapayclient/payConfirm")
    suspend fun confirmQuickPay(
        @Body body: RequestBody
    ): BaseBean<QuickPayConfirmEntity>

    /**
     * 支付短信创建API
     */
    @POST("Pay/Adapayclient/paySmsCode")
    suspend fun createQuickPaySmsCode(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 创建快捷支付订单
     */
    @POST("Pay/Adapay/index")
    suspend fun createQuickPayOrder(
        @Body body: RequestBody
    ): BaseBean<FastPayOrderInfoBean>

    /**
     * 取消绑卡API
     */
    @POST("Pay/Adapayclient/cardUnsetBind")
    suspend fun unBindBankCard(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 查询商户审核状态
     */
    @GET("Pay/Adapayclient/member")
    suspend fun checkIsAudit(): BaseBean<Empty>

    /**
     * 提交商户审核
     */
    @POST("Pay/Adapayclient/member")
    suspend fun goAudit(
        @Body body: RequestBody
    ): BaseBean<BankCardAuditResultEntity>

    /**
     * 一键绑卡
     */
    @POST("Pay/Adapayclient/cardAutoBind")
    suspend fun createOneKeyBindBankCard(
        @Body body: RequestBody
    ): BaseBean<OneKeyBindBankCardResultEntity>

    /**
     * 余额支付
     */
    @POST("Divine/Orders/balanceOrderPay")
    suspend fun payBalance(
        @Body map: RequestBody
    ): BaseBean<Empty>

    /**
     * 获取支付信息
     */
    @POST("Pay/Gaorenpay/index")
    suspend fun getPayMsg(
        @Body map: RequestBody
    ): BaseBean<PayResultDataVo>

    /**
     * 虎皮椒支付
     */
    @POST("Pay/Xunhupay/hupiPay")
    suspend fun hupiPay(
        @Body map: RequestBody
    ): BaseBean<PayResultDataVo>

    /**
     * 获取支付信息
     */
    @POST("Pay/Sumapay/Index")
    suspend fun getSumaPayInfo(
        @Body body: RequestBody
    ): BaseBean<MiniAlipayBean>

    /**
     * 首页
     */
    @GET("Divine/Index/home")
    suspend fun getEWHomeData(
        @QueryMap map: Map<String, String>
    ): BaseBean<MainBean>

    /**
     * 获取可领取优惠券的用户
     */
    @GET("Divine/Users/couponUser")
    suspend fun couponUser(
        @QueryMap map: Map<String, String>
    ): BaseBean<List<SelectReceiverBean>>

    /**
     * 兑换优惠券
     */
    @POST("Divine/Users/exchangeUserCoupon")
    suspend fun exchangeCoupon(
        @Body body: RequestBody
    ): BaseBean<ConfirmOrderBean.CouponBean>

    /**
     * 体验券
     */
    @POST("Divine/User/bonusExp")
    suspend fun bonusExp(): BaseBean<ConfirmOrderBean.CouponBean>

    /**
     * 优惠码兑换
     */
    @POST("Divine/Users/exchangeCode")
    suspend fun exchangeCode(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 大师信息
     */
    @GET("Divine/Users/masterInfo")
    suspend fun getMasterData(
        @QueryMap query: Map<String, String>
    ): BaseBean<MasterInfoBean>

    /**
     * 绑定虚拟号码
     */
    @POST("Huihui/Axbphone/axbautobind")
    suspend fun virtualTelephone(
        @Body body: RequestBody
    ): BaseBean<VirtualTelephoneBean>

    /**
     * 拉黑
     */
    @POST("Huihui/Users/blackStore")
    suspend fun blackStore(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 黑名单列表
     */
    @POST("Huihui/Users/blackList")
    suspend fun blackList(
        @Body body: RequestBody
    ): BaseBean<BlockManagementListBean>

    /**
     * 获取发送内容
     */
    @POST("Huihui/Users/blackStoreMsg")
    suspend fun getContent(
        @Body body: RequestBody
    ): BaseBean<BmOrderBean>

    /**
     * 预售订单
     */
    @POST("Divine/Presal/presalOrder")
    suspend fun presalOrder(): BaseBean<UserBirthdayGiftsBean>


    /**
     * 预售订单评价
     */
    @POST("Divine/Presal/presalOrderReview")
    suspend fun presalOrderReview(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 支付前置
     */
    @GET("Pay/Prepare/paymentContext")
    suspend fun paymentContext(
        @QueryMap map: Map<String, String>
    ): BaseBean<PaymentContextBean>

    /**
     * 找大师的top列表
     */
    @GET("Divine/Master/findMasterList")
    suspend fun getFindMasterList(
        @QueryMap map: Map<String, String>
    ): BaseBean<FindMasterTopBean>

    /**
     * 分配订单
     */
    @POST("Divine/Order/assignOrders")
    suspend fun assignOrders(): BaseBean<AssignOrdersBean>

    /**
     * 预售用户信息
     */
    @POST("Divine/Graborders/presalUser")
    suspend fun presalUser(
        @Body params: RequestBody
    ): BaseBean<PresalUserEntity>

    /**
     * 用户在线
     */
    @GET("Divine/Service/userOnline")
    suspend fun rushOnLine(
        @QueryMap map: Map<String, String>
    ): BaseBean<Empty>

    /**
     * 赠送订单
     */
    @POST("Divine/Service/giveUserOrder")
    suspend fun giftOrder(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 消息首页
     */
    @GET("Divine/Messag/index")
    suspend fun getMessageData(): BaseBean<MineBean>

    /**
     * 欢迎语列表
     */
    @GET("Divine/Master/wmsg")
    suspend fun wmsg(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<HelloBean>>

    /**
     * 常见问题
     */
    @GET("Divine/Messag/frequentlyQuestion")
    suspend fun frequentlyQuestion(@QueryMap map: Map<String, String>): BaseBean<Empty>


    /**
     * 服务播报
     */
    @GET("Divine/Order/scrollList")
    suspend fun getScrollList(
        @QueryMap map: Map<String, String>
    ): BaseBean<BaseListBean<ScrollListEntity>>

    /**
     * 搜索大师
     */
    @GET("Divine/Service/searchMaster")
    suspend fun searchMaster(
        @QueryMap map: Map<String, String>
    ): BaseBean<SearchMasterBean>

    /**
     * 预约单列表
     */
    @GET("Divine/Order/appointmentOrderList")
    suspend fun appointmentOrderList(
        @QueryMap map: Map<String, String>
    ): BaseBean<OrderListBean>

    /**
     * 预约服务项目
     */
    @GET("Divine/Order/appointmentServiceItem")
    suspend fun appointmentServiceItem(): BaseBean<MasterInfoBean.ProductBean>

    /**
     * 预约单提醒
     */
    @POST("Divine/Order/appointmentOrderReminder")
    suspend fun appointmentOrderReminder(
        @Body params: RequestBody
    ): BaseBean<Empty>

    /**
     * 开启预约单
     */
    @POST("Divine/Order/openAppointmentOrder")
    suspend fun openAppointmentOrder(
        @Body params: RequestBody
    ): BaseBean<Empty>

    /**
     * 活动页面信息
     */
    @GET("Divine/Activity/activityList")
    suspend fun getActivityList(
        @QueryMap map: Map<String, String>
    ): BaseBean<BaseListBean<SpecialOfferBean>>

    /**
     * 大师上线提醒列表
     */
    @GET("Divine/Users/masterOnline")
    suspend fun getRemindOnLineList(): BaseBean<OnLineReminderListBean>

    /**
     * 大师活动
     */
    @GET("Divine/Users/masterActivity")
    suspend fun masterActivity(
        @QueryMap map: Map<String, String>
    ): BaseBean<List<SpecialOfferBean>>

    /**
     * 活动大师产品列表
     */
    @GET("Divine/Activity/masterProductList")
    suspend fun masterProductList(
        @QueryMap query: Map<String, String>
    ): BaseBean<List<ChatMasterDPListEntity>>

    /**
     * 聊天记录转发订单
     */
    @GET("Divine/Messag/chatRecordForwardOrder")
    suspend fun chatRecordForwardOrder(
        @QueryMap map: Map<String, String>
    ): BaseBean<List<ChatRecordForwardOrderBean>>

    /**
     * 惊喜盒子
     */
    @POST("Divine/Users/surpriseBox")
    suspend fun surpriseBox(
        @Body body: RequestBody
    ): BaseBean<BoxBean>

    /**
     * 助力统计
     */
    @POST("Divine/Users/assistanceCount")
    suspend fun assistanceCount(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 评价客服
     */
    @POST("Divine/Service/review")
    suspend fun userEvaluateKf(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 聊天推荐大师
     */
    @GET("Divine/Users/chatRecommendMaster")
    suspend fun getChatRecommendMaster(
        @QueryMap map: Map<String, String>
    ): BaseBean<ChatRecommendMasterBean>

    /**
     * 创建大师订单
     */
    @POST("Divine/Orders/createOrder")
    suspend fun createMasterOrder(
        @Body body: RequestBody
    ): BaseBean<CreateMasterOrderBean>

    /**
     * 创建临时订单
     */
    @POST("Divine/Forum/createOrderTemp")
    suspend fun createOrderTemp(
        @Body body: RequestBody
    ): BaseBean<EWCreateOrderBean>


    /**
     * 获取临时订单信息
     */
    @GET("Divine/Forum/getOrderTempInfo")
    suspend fun getOrderTempInfo(
        @QueryMap map: Map<String, String>
    ): BaseBean<EWCreateOrderBean>


    /**
     * 创建隐藏评论订单
     */
    @POST("Divine/Bmorders/createOrder")
    suspend fun createOrderOfDeletePosts(
        @Body body: RequestBody
    ): BaseBean<HideCommentOrderBean>

    /**
     * 获取禁言订单
     */
    @GET("Divine/Chat/muteOrder")
    suspend fun getMuteOrder(
        @QueryMap map: Map<String, String>
    ): BaseBean<MuteOrderBean>

    /**
     * 订单禁言
     */
    @POST("Divine/Chat/muteOrder")
    suspend fun muteOrder(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 上报时长
     */
    @POST("Divine/Users/duration")
    suspend fun postDuration(
        @Body body: RequestBody
    ): BaseBean<DurationBean>


    /**
     * 创建保障订单
     */
    @POST("Divine/Master/guaranteeCorder")
    suspend fun guaranteeCorder(
        @Body body: RequestBody
    ): BaseBean<DDCreateOrderBean>

    /**
     * 保障列表
     */
    @POST("Divine/Master/guaranteeList")
    suspend fun guaranteeList(
        @Body body: RequestBody
    ): BaseBean<GuaranteeListBean>

    /**
     * 创建订单
     */
    @POST("Divine/Orders/createOrder")
    suspend fun payOrder(
        @Body body: RequestBody
    ): BaseBean<DDCreateOrderBean>

    /**
     * 创建活动订单
     */
    @POST("Divine/Orders/activityOrder")
    suspend fun payActivityOrder(
        @Body body: RequestBody
    ): BaseBean<DDCreateOrderBean>

    /**
     * 分享订单
     */
    @POST("Divine/Orders/orderShare")
    suspend fun shareOrderPublish(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 获取分享订单
     */
    @GET("Divine/Orders/orderShare")
    suspend fun getShareOrderData(
        @QueryMap map: Map<String, String>
    ): BaseBean<ShareDetailBean>

    /**
     * 奖励弹层
     */
    @GET("Divine/Incentive/userRewardLayer")
    suspend fun getUserRewardLayer(
        @QueryMap map: Map<String, String>
    ): BaseBean<LayerBean>

    /**
     * 领取奖励优惠券
     */
    @GET("Divine/Incentive/userRewardCoupons")
    suspend fun getUserRewardCoupons(
        @QueryMap map: Map<String, String>
    ): BaseBean<Empty>

    /**
     * 流失召回
     */
    @GET("Divine/Incentive/strategyRecallN15")
    suspend fun strategyRecallN15(
        @QueryMap map: Map<String, String>
    ): BaseBean<Empty>

    /**
     * 相似大师列表
     */
    @GET("Divine/Users/similarMasterList")
    suspend fun getSimilarMasterList(
        @QueryMap map: Map<String, String>
    ): BaseBean<MutableList<MasterListBean.ListBean>>

    /**
     * 首页弹窗
     */
    @GET("Divine/Index/modals")
    suspend fun getIndexModals(
        @QueryMap map: Map<String, String>
    ): BaseBean<IndexModalsBean>

    /**
     * 地区数据
     */
    @GET("Divine/Login/register")
    suspend fun getAreaData(): BaseBean<List<AreaListBean>>

    /**
     * 最新评价
     */
    @GET("Divine/Orders/LastNewReviews")
    suspend fun getLastNewReviews(): BaseBean<LookUserInfoBean.OrderReportBean>

    /**
     * 报告提交
     */
    @POST("Divine/Orders/orderReport")
    suspend fun postOrderReport(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 多用户信息获取
     */
    @POST("Divine/Users/userHeadInfo")
    suspend fun getUserInfos(
        @Body body: RequestBody
    ): BaseBean<List<UserInfoBean>>

    /**
     * 检查订单聊天
     */
    @GET("Divine/chat/checkOrderChat")
    suspend fun getCheckOrderChat(
        @QueryMap map: Map<String, String>
    ): BaseBean<NewCheckOrderChat>

    /**
     * 关注某用户
     */
    @POST("Divine/Users/userCollect")
    suspend fun postFans(
        @Body map: RequestBody
    ): BaseBean<Empty>

    /**
     * 生日礼物
     */
    @POST("Divine/Activity/userBirthdayGift")
    suspend fun getUserBirthdayGift(
        @Body body: RequestBody
    ): BaseBean<UserBirthdayGiftsBean>

    /**
     * 出生信息列表
     */
    @GET("Divine/User/profile")
    suspend fun getBirthInfo(
        @QueryMap map: Map<String, String>
    ): BaseBean<BirthInfoListBean>

    /**
     * 订单详情
     */
    @GET("Divine/Orders/orderInfo")
    suspend fun getOrderDetail(
        @QueryMap map: Map<String, String>
    ): BaseBean<OrderDetailBean>

    /**
     * 抢单列表
     */
    @GET("Divine/GrabOrders/grabUsers")
    suspend fun getRobOrderList(
        @QueryMap map: Map<String, String>
    ): BaseBean<BaseListBean<RobOrderBean>>

    /**
     * 补单列表
     */
    @GET("Divine/Master/budanApply")
    suspend fun getNewOrderList(
        @QueryMap map: Map<String, String>
    ): BaseBean<BaseListBean<NewOrderBean>>

    /**
     * 语音聊天订单列表
     */
    @GET("Order/List/voiceChatList")
    suspend fun getVoiceOrderList(
        @QueryMap map: Map<String, String>
    ): BaseBean<BaseListBean<NewOrderBean>>

    /**
     * 订单列表
     */
    @GET("Divine/Orders/orderList")
    suspend fun getOrderList(
        @QueryMap map: Map<String, String>
    ): BaseBean<OrderListBean>

    /**
     * 抢单
     */
    @POST("Divine/GrabOrders/grabUsers")
    suspend fun postRobOrder(
        @Body body: RequestBody
    ): BaseBean<RobOrderSuccessBean>

    /**
     * 大师信息设置
     */
    @POST("Divine/Users/masterSet")
    suspend fun postMasterSet(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 大师设置
     */
    @POST("Divine/Users/masterSet")
    suspend fun setMasterSet(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 大师设置信息
     */
    @GET("Divine/Users/masterSet")
    suspend fun getMasterSet(
        @QueryMap map: Map<String, String>
    ): BaseBean<MasterSetBean>

    /**
     * 可更换的大师列表
     */
    @GET("Divine/Users/replaceMaster")
    suspend fun getUpdateMasterList(
        @QueryMap map: Map<String, String>
    ): BaseBean<UpdateListBean<UpdateMasterBean>>

    /**
     * 大师奖励数据
     */
    @GET("Divine/Users/masterRewardData")
    suspend fun getReplacementOrderData(
        @QueryMap map: Map<String, String>
    ): BaseBean<MasterRewardData>

    /**
     * 定向订单列表
     */
    @GET("Divine/Orders/targetOrderList")
    suspend fun getTargetOrderList(
        @QueryMap map: Map<String, String>
    ): BaseBean<TargetOrderListBean>

    /**
     * 定向订单聊天记录
     */
    @GET("Divine/Orders/targetChatAll")
    suspend fun targetChatAll(
        @QueryMap map: Map<String, String>
    ): BaseBean<ChatListHistoryBean>

    /**
     * 申诉列表
     */
    @GET("Divine/Master/budanApply")
    suspend fun getAppealList(
        @QueryMap map: Map<String, String>
    ): BaseBean<BaseListBean<AppealBean>>

    /**
     * 提交补单申请
     */
    @POST("Divine/Master/budanApply")
    suspend fun postBudanApply(
        @Body body: RequestBody
    ): BaseBean<AppealResultBean>

    /**
     * 开运信息
     */
    @GET("Divine/Users/userLuck")
    suspend fun getOpenLuckData(
        @QueryMap map: Map<String, String>
    ): BaseBean<OpenLuckBean>

    /**
     * 大师功德
     */
    @GET("Divine/Users/masterMerit")
    suspend fun masterMerit(): BaseBean<MeritListBean>

    /**
     * 功德兑换
     */
    @POST("Divine/Users/masterMeritExchange")
    suspend fun masterMeritExchange(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 功德兑换列表
     */
    @GET("Divine/Users/masterMeritShop")
    suspend fun masterMeritShop(
        @QueryMap map: Map<String, String>
    ): BaseBean<GdzChangeListBean>

    /**
     * 评价回复详情
     */
    @GET("Divine/Orders/orderReviewReply")
    suspend fun getCommonOrderReviewReplyDetail(
        @QueryMap map: Map<String, String>
    ): BaseBean<CommonReplyBean>

    /**
     * 大师回复评价
     */
    @POST("Divine/Orders/orderReviewReply")
    suspend fun postMasterReplyUser(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 功德明细
     */
    @GET("Divine/Users/masterMeritInfo")
    suspend fun masterMeritInfo(
        @QueryMap map: Map<String, String>
    ): BaseBean<BaseListBean<LogBean>>

    /**
     * 信用值积分 log 列表
     */
    @GET("Divine/Users/userCreditLog")
    suspend fun getUserCreditLog(
        @QueryMap map: Map<String, String>
    ): BaseBean<BaseListBean<LogBean>>

    /**
     * 余额列表
     */
    @GET("Divine/Users/userFinanceLog")
    suspend fun getUserFinanceLog(
        @QueryMap map: Map<String, String>
    ): BaseBean<BaseListBean<LogBean>>

    /**
     * 大师收藏列表
     */
    @GET("Divine/Users/userCollect")
    suspend fun getUserCollectMasterList(
        @QueryMap map: Map<String, String>
    ): BaseBean<MasterListBean>

    /**
     * 商品收藏列表
     */
    @GET("Divine/Users/userCollect")
    suspend fun getUserCollectGoodsList(
        @QueryMap map: Map<String, String>
    ): BaseBean<BaseListBean<EaseGoodsBean>>

    /**
     * 故事收藏列表
     */
    @GET("Divine/Users/userCollect")
    suspend fun getUserCollectStoryList(
        @QueryMap map: Map<String, String>
    ): BaseBean<TodayStoryListBean>

    /**
     * 取充值页面数据
     */
    @GET("Divine/Users/buyCoin")
    suspend fun getTopUpDetail(
        @QueryMap map: Map<String, String>
    ): BaseBean<CoinBean>

    /**
     * 我的积分任务
     */
    @GET("Divine/Users/creditTask")
    suspend fun getCreditTask(
        @QueryMap map: Map<String, String>
    ): BaseBean<ArrayList<TaskBean>>

    /**
     * 领取积分
     */
    @POST("Divine/Users/creditTask")
    suspend fun postCreditTask(
        @Body body: RequestBody
    ): BaseBean<CreditBean>

    /**
     * 销售记录
     */
    @POST("Divine/Users/salesLog")
    suspend fun postSaleLog(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 个人拥有的优惠券列表
     */
    @GET("Divine/Users/userCoupon")
    suspend fun getUserCoupon(
        @QueryMap map: Map<String, String>
    ): BaseBean<CouponListBean>

    /**
     * 取消福袋
     */
    @POST("Divine/Users/cancelMasterBonus")
    suspend fun cancelMasterBonus(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 点赞
     */
    @POST("Divine/Community/like")
    suspend fun like(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 论坛统计
     */
    @POST("Divine/Dother/bbsCon")
    suspend fun bbsCon(
        @Body params: RequestBody
    ): BaseBean<Empty>

    /**
     * 答题页面信息
     */
    @GET("Question/Question/questionChallenge")
    suspend fun getQuestionDetails(
        @QueryMap map: Map<String, String>
    ): BaseBean<QuesBankBean>

    /**
     * 大师投票信息
     */
    @GET("Divine/Users/masterVote")
    suspend fun getMasterVoteData(
        @QueryMap map: Map<String, String>
    ): BaseBean<VotesBean>

    /**
     * 给大师投票
     */
    @POST("Divine/Users/masterVote")
    suspend fun getMasterVoteTeacherData(
        @Body map: Map<String, String>
    ): BaseBean<Empty>

    /**
     * 晒单
     */
    @POST("Divine/Orders/masterBask")
    suspend fun masterBask(
        @Body map: RequestBody
    ): BaseBean<Empty>

    /**
     * 更新用户信息
     */
    @POST("Divine/Users/userInfo")
    suspend fun updateUserInfo(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 上报违规消息
     */
    @POST("Divine/Orders/checkOrderChat")
    suspend fun updateIllegalMsg(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 设置福袋要求
     */
    @POST("Divine/Users/masterBonusRequirement")
    suspend fun masterBonusRequirement(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 获取福袋要求
     */
    @GET("Divine/Users/masterBonusRequirement")
    suspend fun masterBonus(): BaseBean<MasterBonusBean>

    /**
     * 活动大师列表
     */
    @GET("Divine/Users/activityMasterList")
    suspend fun activityMasterList(
        @QueryMap map: Map<String, String>
    ): BaseBean<MasterListBean>

    /**
     * 获取快捷回复列表
     */
    @GET("Divine/Users/masterFastreply")
    suspend fun masterFastreplyList(
        @QueryMap map: Map<String, String>
    ): BaseBean<MasterFastReplyEntity>

    /**
     * 添加快捷回复
     */
    @POST("Divine/Users/masterFastreply")
    suspend fun masterFastreply(
        @Body body: RequestBody
    ): BaseBean<CheckChatBean.ReplyBean>

    /**
     * 快捷回复排序
     */
    @POST("Divine/Users/masterFastreply")
    suspend fun dragSortReply(
        @Body body: RequestBody
    ): BaseBean<Any>

    /**
     * 删除欢迎语
     */
    @POST("Divine/Master/wmsgDel")
    suspend fun wmsgDel(
        @Body body: RequestBody
    ): BaseBean<CheckChatBean.ReplyBean>

    /**
     * 添加欢迎语
     */
    @POST("Divine/Master/wmsgSave")
    suspend fun wmsgSave(
        @Body body: RequestBody
    ): BaseBean<CheckChatBean.ReplyBean>

    /**
     * 任务添加
     */
    @POST("Divine/Redpacket/taskAdd")
    suspend fun taskAdd(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 红包池信息
     */
    @GET("Divine/Redpacket/pondInfo")
    suspend fun getpondInfo(): BaseBean<PoolDetailBean>

    /**
     * 红包池列表
     */
    @GET("Divine/Redpacket/pondList")
    suspend fun getpondList(@QueryMap map: Map<String, String>): BaseBean<PoolListBean>

    /**
     * 取任务列表
     */
    @GET("Divine/Redpacket/task")
    suspend fun gettask(): BaseBean<TaskListBean>

    /**
     * 推荐商品列表
     */
    @GET("Shop/Goods/recommendList")
    suspend fun getGoodsRecommendList(@QueryMap map: Map<String, String>): BaseBean<List<GoodsRecommendListBean>>

    /**
     * 批量账单
     */
    @POST("Shop/Orders/batchBill")
    suspend fun batchBill(@Body body: RequestBody): BaseBean<BaseListBean<LogBean>>

    /**
     * 批量支付信息
     */
    @POST("Shop/Orders/batchPayInfo")
    suspend fun batchPayInfo(@Body body: RequestBody): BaseBean<BatchPayInfo>

    /**
     * 批量支付订单
     */
    @POST("Shop/Orders/batchPayOrder")
    suspend fun batchPayOrder(@Body body: RequestBody): BaseBean<StoreEnterOrderResultBean>

    /**
     * 红包机会
     */
    @POST("Divine/Redpacket/chance")
    suspend fun chance(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 收货地址详情
     */
    @GET("Shop/Users/address")
    suspend fun getAddressDetail(@QueryMap map: Map<String, String>): BaseBean<StoreAddressListBean.StoreAddressItemBean>

    /**
     * 收货地址列表
     */
    @GET("Shop/Users/addressList")
    suspend fun getAddressList(@QueryMap map: Map<String, String>): BaseBean<StoreAddressListBean>

    /**
     * 我的购物车列表
     */
    @GET("Shop/Goods/goodsCart")
    suspend fun getCartList(@QueryMap map: Map<String, String>): BaseBean<CartAllBean>


    /**
     * 商城首页
     */
    @GET("Shop/Goods/home")
    suspend fun getStoreHomeData(@QueryMap map: Map<String, String>): BaseBean<StoreHomeBean>

    /**
     * 分类列表
     */
    @GET("Shop/Goods/categoryList")
    suspend fun getCategoryList(@QueryMap map: Map<String, String>): BaseBean<StoreHomeBean>


    /**
     * 商品列表
     */
    @GET("Shop/Goods/goodsList")
    suspend fun getStoreGoodsList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<StoreHomeBean.KaiyuntuiClassBean>>

    /**
     * 商品详情
     */
    @GET("Shop/Goods/goodsInfo")
    suspend fun getStoreGoodsDetail(@QueryMap map: Map<String, String>): BaseBean<StoreGoodsDetailBean>

    /**
     * 商品评价列表
     */
    @GET("Shop/Goods/goodsReview")
    suspend fun getGoodsReviewList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<ItemAllEvaluateBean>>


    /**
     * 查询商户列表
     */
    @GET("Store/Merchant/list")
    suspend fun getStoreMerchantList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<StoreMerchantBean>>


    /**
     * 查询收藏商户列表
     */
    @GET("Store/user/collect")
    suspend fun getStoreUserCollectList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<StoreUserCollectBean>>

    /**
     * 收藏或取消收藏商户
     */
    @POST("Store/user/collect")
    suspend fun postStoreUserCollect(@Body body: RequestBody): BaseBean<Any>


    /**
     * 我分享的商户（带返佣）列表
     */
    @GET("Store/Merchant/rewardList")
    suspend fun getStoreMerchantRewardList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<StoreMerchantBean>>

    /**
     * 查询商户详情
     */
    @GET("Store/Merchant/detail")
    suspend fun getStoreMerchantDetail(@QueryMap map: Map<String, String>): BaseBean<StoreMerchantDetailBean>


    /**
     * 当前用户分享商户信息
     */
    @GET("Store/Recommend/info")
    suspend fun getStoreRecommendInfo(): BaseBean<StoreRecommendInfoBean>

    /**
     * 当前用户分享商户列表
     */
    @GET("Store/Recommend/myList")
    suspend fun getStoreRecommendMyList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<StoreRecommendItemBean>>

    /**
     *  保存商户推荐
     */
    @POST("Store/Recommend/create")
    suspend fun postStoreRecommendCreate(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 商户特色经营查询
     */
    @GET("Store/Merchant/specialty")
    suspend fun getStoreSpecialtyList(@QueryMap map: Map<String, String>): BaseBean<List<StoreSpecialtyBean>>

    /**
     * 创建商户特色经营
     */
    @POST("Store/Merchant/specialty")
    suspend fun postStoreSpecialtyCreate(@Body body: RequestBody): BaseBean<StoreSpecialtyCreateBean>

    /**
     * 购物车加商品
     */
    @POST("Shop/Goods/goodsCart")
    suspend fun addGoods2Cart(@Body body: RequestBody): BaseBean<GoodsCartNumBean>


    /**
     * 删除购物车商品
     */
    @POST("Shop/Goods/delGoodsCart")
    suspend fun delGoodsCart(@Body body: RequestBody): BaseBean<Empty>


    /**
     * 添加收货地址
     */
    @POST("Shop/Users/address")
    suspend fun addAddress(@Body body: RequestBody): BaseBean<Empty>


    /**
     * 删除收货地址
     */
    @DELETE("Shop/Users/address")
    suspend fun delAddress(@QueryMap map: Map<String, String>): BaseBean<Empty>


    /**
     * 设置默认地址
     */
    @PUT("Shop/Users/address")
    suspend fun setDefaultAddress(@QueryMap map: Map<String, String>): BaseBean<Empty>

    /**
     * 创建商品订单
     */
    @POST("Shop/Orders/orders")
    suspend fun createGoodsOrder(@Body body: RequestBody): BaseBean<StoreEnterOrderResultBean>

    /**
     * 店铺订单列表
     */
    @GET("Store/Order/list")
    suspend fun getStoreOrderList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<StoreOrderBean>>

    /**
     * 订单消息发送
     */
    @POST("Divine/Messag/orderSend")
    suspend fun orderSend(@Body body: RequestBody): BaseBean<Empty>


    /**
     * 支付之前的结算信息
     */
    @POST("Shop/Orders/settlement")
    suspend fun goodsPayEnterOrder(@Body body: RequestBody): BaseBean<GoodsEnterOrderBean>

    /**
     * 删除订单信息
     */
    @POST("Shop/Orders/orderInfo")
    suspend fun deleteOrderInfo(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 大师推荐商品订单列表
     */
    @GET("Shop/Orders/masterOrdersList")
    suspend fun getRecommendShopOrderList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<DecorationsGoodsItemBean>>

    /**
     * 商品订单列表
     */
    @GET("Shop/Orders/ordersList")
    suspend fun getShopOrderList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<DecorationsGoodsItemBean>>

    /**
     * 删除订单
     */
    @POST("Shop/Orders/orderDelete")
    suspend fun deleteGoodsOrder(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 商品订单详情
     */
    @GET("Shop/Orders/orders")
    suspend fun getGoodsOrderDetail(@QueryMap map: Map<String, String>): BaseBean<GoodsOrderDetailBean>

    /**
     * 提交订单资料
     */
    @POST("Shop/Orders/orderDataInfo")
    suspend fun postOrderDataInfo(@Body body: RequestBody): BaseBean<Empty?>

    /**
     * 获取订单资料
     */
    @GET("Shop/Orders/orderDataInfo")
    suspend fun getOrderDataInfo(@QueryMap map: Map<String, String>): BaseBean<OrderInfoBean?>

    /**
     * 取商品订单评价
     */
    @GET("Shop/Orders/orderGoodsReview")
    suspend fun getOrderGoodsReviewInfo(@QueryMap map: Map<String, String>): BaseBean<GoodsOrderEvaluateInfoBean>

    /**
     * 我的店铺评价列表
     */
    @GET("Store/Review/list")
    suspend fun getStoreReviewMyList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<StoreReviewBean>>

    /**
     * 店铺评价奖励信息
     */
    @GET("Store/Review/rewardInfo")
    suspend fun getStoreReviewRewardInfo(@QueryMap map: Map<String, String>): BaseBean<StoreReviewRewardInfoBean>

    /**
     * 保存店铺评论信息
     */
    @POST("Store/Review/create")
    suspend fun postStoreReviewCreate(@Body body: RequestBody): BaseBean<StoreReviewCreateBean>

    /**
     * 商户评价列表
     */
    @GET("Store/Review/merchantList")
    suspend fun getStoreReviewMerchantList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<StoreReviewBean>>


    /**
     * 搜索
     */
    @GET("Divine/Products/searchData")
    suspend fun searchData(@QueryMap map: Map<String, String>): BaseBean<List<SearchActivity.Bean>>

    /**
     * 搜索列表
     */
    @GET("Divine/Products/searchData")
    suspend fun searchDataList(@QueryMap map: Map<String, String>): BaseBean<List<SearchActivity.SecondBean>>

    /**
     * 搜索推荐
     */
    @GET("Divine/Products/searchRecommend")
    suspend fun searchRecommend(): BaseBean<BaseListBean<SearchRecommendBean>>

    /**
     * 搜索用户
     */
    @GET("Divine/Users/searchUser")
    suspend fun adminSearchUser(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<AdminSearchUserBean>>

    /**
     * 商城分类
     */
    @GET("Shop/Goods/categoryList")
    suspend fun getMainCategoryList(@QueryMap map: Map<String, String>): BaseBean<StoreHomeBean>


    /**
     * 首页的产品数据
     */
    @GET("Divine/Products/home")
    suspend fun getHomeData(@QueryMap map: Map<String, String>): BaseBean<MainBean>

    /**
     * 每日运势
     */
    @GET("Divine/Luck/userDailyLuck")
    suspend fun userDailyLuck(@QueryMap map: Map<String, String>): BaseBean<MainBean.UserDailyLuck>

    /**
     * 产品列表
     */
    @GET("Divine/Products/productList")
    suspend fun getProductList(): BaseBean<FindMasterBean>

    /**
     * 产品详情
     */
    @GET("Divine/Products/productInfo")
    suspend fun getProductInfo(
        @QueryMap map: Map<String, String>
    ): BaseBean<ProductInfoBean>

    /**
     * 问答列表
     */
    @GET("Divine/Forum/tieList")
    suspend fun getTieListData(
        @QueryMap map: Map<String, String>
    ): BaseBean<ProblemListBean>

    /**
     * 官方问答列表
     */
    @GET("Divine/Forum/guanfangTieList")
    suspend fun getTieListDataForMain(
        @QueryMap map: Map<String, String>
    ): BaseBean<ProblemListBean>

    /**
     * 话题分类
     */
    @GET("Question/Question/category")
    suspend fun getSetTopicTermList(
        @QueryMap map: Map<String, String>
    ): BaseBean<TopicTermListBean>

    /**
     * 我的问答列表
     */
    @GET("Divine/Forum/userTieList")
    suspend fun getTieListDataForMy(
        @QueryMap map: Map<String, String>
    ): BaseBean<ProblemListBean>

    /**
     * 问答详情
     */
    @GET("Divine/Forum/tie")
    suspend fun getTieDetailData(
        @QueryMap map: Map<String, String>
    ): BaseBean<TieDetailBean>

    /**
     * 问答续期信息
     */
    @GET("Divine/Forum/tieRenew")
    suspend fun getTieRenew(
        @QueryMap map: Map<String, String>
    ): BaseBean<AddQAReplyBean>

    /**
     * 问答续期
     */
    @POST("Divine/Forum/tieRenew")
    suspend fun postTieRenew(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 发布问答前的信息
     */
    @GET("Divine/Forum/createTieInfo")
    suspend fun getSurplusTaijiPoint(
        @QueryMap map: Map<String, String>
    ): BaseBean<PublishQaBean>

    /**
     * 问答发布
     */
    @POST("Divine/Forum/tie")
    suspend fun publishTie(
        @Body params: RequestBody
    ): BaseBean<Empty>

    /**
     * 问答关闭
     */
    @POST("Divine/Forum/tieCancel")
    suspend fun cancleMyQa(
        @Body body: RequestBody
    ): BaseBean<Empty>


    /**
     * 问答删除
     */
    @POST("Divine/Forum/delTie")
    suspend fun deleteMyQa(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 问答回复
     */
    @POST("Divine/Forum/tieReply")
    suspend fun replyTie(
        @Body params: RequestBody
    ): BaseBean<Empty>

    /**
     * 回复的大师
     */
    @GET("Divine/Community/replyMaster")
    suspend fun getReplyMaster(
        @QueryMap map: Map<String, String>
    ): BaseBean<ReplyMasterListBean>

    /**
     * 问答回复点赞
     */
    @POST("Divine/Forum/tieReplyLike")
    suspend fun tieReplyLike(
        @Body params: RequestBody
    ): BaseBean<Empty>

    /**
     * 增加回复数
     */
    @POST("Divine/Forum/tieReplyNumAdd")
    suspend fun tieReplyNumAdd(
        @Body params: RequestBody
    ): BaseBean<TaiPay>

    /**
     * 感谢回复
     */
    @POST("Divine/Forum/tieReplyThank")
    suspend fun tieReplyThank(
        @Body params: RequestBody
    ): BaseBean<HideCommentOrderBean>


    /**
     * 采纳最佳回复
     */
    @POST("Divine/Forum/tieOptimumReply")
    suspend fun acceptTie(
        @Body params: RequestBody
    ): BaseBean<Empty>

    /**
     * 我的信息
     */
    @GET("Divine/Users/userInfo")
    suspend fun getMineData(): BaseBean<MineBean>

    /**
     * 大师产品
     */
    @GET("Divine/Products/mastersProduct")
    suspend fun getMastersProduct(
        @QueryMap map: Map<String, String>
    ): BaseBean<ArrayList<MastersProductItemBean>>

    /**
     * 提交大师产品
     */
    @POST("Divine/Products/mastersProduct")
    suspend fun postMastersProduct(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * 大师列表
     */
    @GET("Divine/Users/mastersList")
    suspend fun getMasterListData(@QueryMap map: Map<String, String>): BaseBean<MasterListBean>

    /**
     * 产品下的大师列表
     */
    @GET("Divine/Users/productMastersList")
    suspend fun getMasterListDataWithDpid(@QueryMap map: Map<String, String>): BaseBean<MasterListBean>

    /**
     * 大师规避
     */
    @GET("Divine/Users/masterAvoidance")
    suspend fun masterAvoidance(
        @QueryMap map: Map<String, String>
    ): BaseBean<MasterListBean>

    /**
     * 大师上下线
     */
    @POST("Divine/Users/masterOnline")
    suspend fun setMasterOnline(
        @Body body: RequestBody
    ): BaseBean<Empty>

    /**
     * APP配置
     */
    @GET("Divine/Appconfig/grhAppConfig")
    suspend fun getSystemInfo(
        @QueryMap map: Map<String, String>
    ): BaseBean<SystemInfoBean>

    /**
     * APP配置
     */
    @GET("Divine/Appconfig/grhAppConfig")
    suspend fun getConfigInfo(
        @QueryMap map: Map<String, String>
    ): BaseBean<Any>

    /**
     * 短信验证码
     */
    @GET("Divine/Login/smsVcode")
    suspend fun smsVerifyCode(@QueryMap map: Map<String, String>): BaseBean<GetSmsBean>

    /**
     * 保存档案
     */
    @POST("Divine/User/profileSave")
    suspend fun profileSave(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 删除档案
     */
    @POST("Divine/User/profileDel")
    suspend fun delProfile(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 学习记录
     */
    @POST("Divine/User/collegeStudy")
    suspend fun collegeStudy(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 直播间信息
     */
    @GET("Divine/Live/liveInfo")
    suspend fun getLiveInfo(@QueryMap map: Map<String, String>): BaseBean<LiveRoomInfoBean>

    /**
     * 直播创建订单
     */
    @POST("Divine/Live/liveOrder")
    suspend fun postLiveOrder(@Body body: RequestBody): BaseBean<LiveOrderBean>

    /**
     * 直播订单数据
     */
    @POST("Divine/Live/liveOrderData")
    suspend fun postLiveOrderData(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 直播订单状态
     */
    @POST("Divine/Live/liveOrderStatus")
    suspend fun postLiveOrderStatus(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 大师说列表
     */
    @GET("Divine/College/talkList")
    suspend fun getMasterSayListData(@QueryMap query: Map<String, String>): BaseBean<BaseListBean<MasterSayBean>>

    /**
     * 大师说详情
     */
    @GET("Divine/College/talk")
    suspend fun getMasterSayDetail(@QueryMap query: Map<String, String>): BaseBean<MasterSayBeanChild>

    /**
     * 大师说回复
     */
    @POST("Divine/College/talkReply")
    suspend fun postTalkReply(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 大师说回复列表
     */
    @GET("Divine/College/talkReply")
    suspend fun getMasterSayReplyList(@QueryMap query: Map<String, String>): BaseBean<BaseListBean<MasterSayReplyBean>>

    /**
     * 大师说点赞
     */
    @POST("Divine/College/talkPraise")
    suspend fun postMasterSayLike(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 评论课程
     */
    @POST("Divine/College/collegeReview")
    suspend fun postCollegeReview(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 提交录播课程
     */
    @POST("Divine/College/masterRecordCourse")
    suspend fun postMasterRecordCourse(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 大师 - 录播课程
     */
    @GET("Divine/College/masterRecordCourse")
    suspend fun getMasterRecordCourse(@QueryMap map: Map<String, String>): BaseBean<RecordClassBean>

    /**
     * 我的课程
     */
    @GET("Divine/College/userCourse")
    suspend fun getOnLineListForMy(@QueryMap query: Map<String, String>): BaseBean<OnLineListBean>

    /**
     * 每日故事列表
     */
    @GET("Divine/Community/totayStoryList")
    suspend fun getTodayStoryList(@QueryMap query: Map<String, String>): BaseBean<TodayStoryListBean>

    /**
     * 每日故事详情
     */
    @GET("Divine/Community/totayStoryDetail")
    suspend fun getTodayStoryDetail(@QueryMap query: Map<String, String>): BaseBean<TodayStoryDetailEntity>

    /**
     * app在线课程列表
     */
    @GET("Divine/College/collegeCourseList")
    suspend fun getOnLineList(@QueryMap query: Map<String, String>): BaseBean<OnLineListBean>

    /**
     * app在线课程详情
     */
    @GET("Divine/College/collegeCourseInfo")
    suspend fun getOnLineDetail(@QueryMap query: Map<String, String>): BaseBean<OnLineVideoBean>

    /**
     * 大师排行榜
     */
    @GET("Divine/Users/rankMaster")
    suspend fun getRankMaster(): BaseBean<RankDataNewBean>

    /**
     * 分享图
     */
    @GET("Divine/Users/userShareData")
    suspend fun getCoverImage(@QueryMap map: Map<String, String>): BaseBean<CoverImageBean>

    /**
     * 添加福袋
     */
    @POST("Divine/Users/masterBonus")
    suspend fun AddMasterBonus(@Body body: RequestBody): BaseBean<MasterBonuBean>

    /**
     * 福袋详情
     */
    @GET("Divine/Users/masterBonus")
    suspend fun getmasterBonus(@Query("id") id: String): BaseBean<WelfareBagBean>

    /**
     * 福袋记录
     */
    @GET("Divine/Users/masterBonusList")
    suspend fun getmasterBonusList(): BaseBean<WelfareRecordBean>

    /**
     * 领取福袋
     */
    @POST("Divine/Users/receiveMasterBonus")
    suspend fun getreceiveMasterBonus(@Body body: RequestBody): BaseBean<ReceiveMasterBonusBean>

    /**
     * 参与福袋
     */
    @POST("Divine/Users/partakeMasterBonus")
    suspend fun getpartakeMasterBonus(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 领取福袋分享
     */
    @GET("Divine/Users/receiveMasterBonus")
    suspend fun getreceiveMasterBonusShare(@Query("id") payment_id: String): BaseBean<Empty>

    /**
     * 百度语音转文字
     */
    @POST
    suspend fun voice2text(
        @Url url: String,
        @Body map: RequestBody
    ): BaiduVoice2TextBean

    /**
     * 分享故事
     */
    @POST("Divine/Community/storyShare")
    suspend fun storyShare(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 活动点击
     */
    @POST("Divine/Activity/createActivityClick")
    suspend fun getCreateActivityClick(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 订单聊天记录
     */
    @GET("Divine/Orders/orderChat")
    suspend fun orderChatHistory(@QueryMap map: Map<String, String>): BaseBean<ChatListHistoryBean>

    /**
     * 商城优惠券列表
     */
    @GET("Shop/Users/bonus")
    suspend fun getUserGoodsCoupon(@QueryMap map: Map<String, String>): BaseBean<CouponListBean>

    /**
     * 下单提交
     */
    @POST("Divine/Orders/confirmOrder")
    suspend fun postConfirmOrder(@Body body: RequestBody): BaseBean<ConfirmOrderBean>

    /**
     * 填写订单信息
     */
    @POST("Divine/Orders/fillOrderInfo")
    suspend fun postFillOrderInfo(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 发布大师说
     */
    @POST("Divine/College/talk")
    suspend fun publishMasterSay(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 发布心得
     */
    @POST("Divine/Community/heartshare")
    suspend fun postHeartShare(@Body body: RequestBody): BaseBean<PublishTalkingSuccess>

    /**
     * 删除心得
     */
    @POST("Divine/Community/userHeartshare")
    suspend fun deleteTalking(@Body params: RequestBody): BaseBean<Empty>


    /**
     * Posts to userMasterOnline, which is a different route from the masterOnline path that
     * setMasterOnline posts to and that getRemindOnLineList reads with GET. The two must not be
     * swapped. The response is typed as BaseBean<Empty>, so callers only get the envelope's
     * outcome and no payload.
     */
    @POST("Divine/Users/userMasterOnline")
    suspend fun userSetMasterOnLine(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 心得详情
     */
    @GET("Divine/Community/heartshare")
    suspend fun getHeartShare(@QueryMap map: Map<String, String>): BaseBean<TalkingSpaceDetailBean>

    /**
     * 心得列表
     */
    @GET("Divine/Community/heartshareList")
    suspend fun getHeartShareList(@QueryMap map: Map<String, String>): BaseBean<TalkingSpaceListBean>

    /**
     * 删除心得回复
     */
    @DELETE("Divine/Community/heartshareReply")
    suspend fun deleteHeartShareReply(@QueryMap map: Map<String, String>): BaseBean<Empty>

    /**
     * 心得回复列表
     */
    @GET("Divine/Community/heartshareReply")
    suspend fun getHeartShareReply(@QueryMap map: Map<String, String>): BaseBean<TalkingSpaceReplyListBean>

    /**
     * 提交心得回复
     */
    @POST("Divine/Community/heartshareReply")
    suspend fun postHeartShareReply(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 语音聊天订单续费
     */
    @POST("Divine/Orders/orderRenewals")
    suspend fun createVoiceChatOrderRenewals(@Body body: RequestBody): BaseBean<One2oneCreateRenewOrderBean>

    /**
     * 积分支付
     */
    @POST("Divine/Orders/creditOrderPay")
    suspend fun creditOrderPay(@Body map: RequestBody): BaseBean<Empty>

    /**
     * 权益中心
     */
    @GET("Divine/Users/equityCenter")
    suspend fun equityCenter(): BaseBean<EquityCenterBean>

    /**
     * 用户数量
     */
    @GET("Divine/Users/userNumber")
    suspend fun userNumber(): BaseBean<UserNumberBean>

    /**
     * 最近的大师
     */
    @POST("Divine/Order/recentlyList")
    suspend fun recentlyList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<MasterListBean.ListBean>>

    /**
     * 账号验证信息
     */
    @GET("Divine/Users/userAccount")
    suspend fun userAccountIsVerify(@QueryMap map: Map<String, String>): BaseBean<IsVerifyBean>

    /**
     * 账号操作
     */
    @POST("Divine/Users/userAccount")
    suspend fun userAccountOperation(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 更换账号
     */
    @POST("Divine/Service/userAccountReplace")
    suspend fun userAccountReplace(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 用户的大师说列表
     */
    @GET("Divine/User/talkList")
    suspend fun UsertalkList(@QueryMap query: Map<String, String>): BaseBean<BaseListBean<MasterSayBean>>

    /**
     * 违禁词
     */
    @GET("Divine/Orders/abuseKeyword")
    suspend fun abuseKeyword(): BaseBean<CheckChatBean>

    /**
     * 验证码
     */
    @GET("Divine/Users/appVerificationCode")
    suspend fun appVerificationCode(@QueryMap map: Map<String, String>): BaseBean<Empty>

    /**
     * 大师入驻申请
     */
    @POST("Divine/Users/masterApply")
    suspend fun applyMasterComeIn(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 大师入驻信息
     */
    @GET("Divine/Users/masterApply")
    suspend fun getMasterComeInData(@QueryMap map: Map<String, String>): BaseBean<MasterComeInBean>

    /**
     * 检查订单聊天
     */
    @GET("Divine/Orders/checkOrderChat")
    suspend fun checkOrderChat(@QueryMap map: Map<String, String>): BaseBean<CheckChatBean>

    /**
     * 常见问题
     */
    @POST("Divine/Users/commonProblem")
    suspend fun commonProblem(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 确认续单
     */
    @POST("Divine/Orders/orderConfirm")
    suspend fun confirmContinueOrder(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 确认大师订单
     */
    @POST("Divine/Orders/confirmOrder")
    suspend fun confirmMasterOrder(@Body body: RequestBody): BaseBean<ConfirmMasterOrderBean>

    /**
     * 创建订单
     */
    @POST("Divine/Bmorders/createOrder")
    suspend fun createOrder(@Body body: RequestBody): BaseBean<BmOrderBean>

    /**
     * 删除订单
     */
    @POST("Divine/Orders/operationOrder")
    suspend fun deleteOrder(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 售后订单列表
     */
    @GET("Divine/Orders/aftersaleOrderList")
    suspend fun getAftersaleOrderList(@QueryMap map: Map<String, String>): BaseBean<OrderListBean>

    /**
     * 全部订单评价
     */
    @GET("Divine/Orders/orderReview")
    suspend fun getAllOrderReview(@QueryMap map: Map<String, String>): BaseBean<AllOrderReviewBean>

    /**
     * 提交订单评价
     */
    @POST("Divine/Orders/orderReview")
    suspend fun postOrderReview(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 预约日期列表
     */
    @GET("Divine/Orders/appointmentDate")
    suspend fun getAppointmentDateList(@QueryMap map: Map<String, String>): BaseBean<SubscribeAskListBean>

    /**
     * 赞赏详情
     */
    @GET("Divine/Orders/orderAdmire")
    suspend fun getAppreciatesDetail(@QueryMap query: Map<String, String>): BaseBean<MasterAppreciatedBean>

    /**
     * 创建赞赏订单
     */
    @POST("Divine/Orders/orderAdmire")
    suspend fun postAppreciatesCreateOrder(@Body map: RequestBody): BaseBean<CreateOrderVo>

    /**
     * 课程图片信息
     */
    @GET("Divine/College/collegeImageInfo")
    suspend fun getCollegeImageInfo(@QueryMap map: Map<String, String>): BaseBean<ChatListHistoryBean>

    /**
     * 社区
     */
    @GET("Divine/Community/community")
    suspend fun getCommunity(@QueryMap map: Map<String, String>): BaseBean<CommunityBean>

    /**
     * 搜索社区
     */
    @GET("Divine/Community/searchCommunity")
    suspend fun searchCommunity(@QueryMap map: Map<String, String>): BaseBean<List<SearchCommunityEntity>>

    /**
     * 课堂详情
     */
    @GET("Divine/College/college")
    suspend fun getEClassRoomDetail(@QueryMap map: Map<String, String>): BaseBean<EClassRoomDetailBean>

    /**
     * 商品列表
     */
    @GET("Shop/Goods/goodsList")
    suspend fun getEaseGoodsList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<EaseGoodsBean>>

    /**
     * 快速购买商品列表
     */
    @POST("Shop/Goods/quickBuyList")
    suspend fun getGoodsQuickBuyList(): BaseBean<BaseListBean<StoreGoodsDetailBean.GoodsBean>>

    /**
     * 首页
     */
    @GET("Divine/Index/grhHome")
    suspend fun getGrhHomeData(@QueryMap map: Map<String, String>): BaseBean<MainBean>

    /**
     * 首页分类
     */
    @GET("Question/Question/category")
    suspend fun getHomeTermList(@QueryMap map: Map<String, String>): BaseBean<List<TermItemBean>>

    /**
     * 题目分类
     */
    @GET("Question/Question/category")
    suspend fun getQuestionTermList(@QueryMap map: Map<String, String>): BaseBean<List<TermItemBean>>

    /**
     * 标签列表
     */
    @GET("Divine/Tags/tagList")
    suspend fun getTermList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<TermItemBean>>

    /**
     * 直播列表
     */
    @GET("Divine/Live/liveList")
    suspend fun getLiveList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<OpenLuckBean.LiveListBean>>

    /**
     * 直播订单
     */
    @GET("Divine/Live/liveOrder")
    suspend fun getLiveOrder(@QueryMap map: Map<String, String>): BaseBean<LiveOrderDetail>

    /**
     * 直播申请
     */
    @POST("Divine/Live/liveApply")
    suspend fun liveApply(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 直播申请详情
     */
    @GET("Divine/Live/liveApply")
    suspend fun liveApplyDetail(@QueryMap map: Map<String, String>): BaseBean<LiveApplyDetailBean>

    /**
     * 设置直播状态
     */
    @POST("Divine/Live/liveStatus")
    suspend fun setLiveStatus(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 大师收藏的用户详情
     */
    @GET("Master/Personal/collectUserDetail")
    suspend fun getMasterCollectUserDetail(@QueryMap map: Map<String, String>): BaseBean<MasterCollectUserBean>

    /**
     * 大师收藏的用户列表
     */
    @GET("Master/Personal/collectUser")
    suspend fun getMasterCollectUserList(@QueryMap map: Map<String, String>): BaseBean<BaseListBean<MasterCollectUserBean>>

    /**
     * 大师收藏用户
     */
    @POST("Master/Personal/collectUser")
    suspend fun postMasterCollectUser(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 收藏用户备注
     */
    @POST("Master/Personal/collectUserRemark")
    suspend fun postMasterCollectUserRemark(@Body body: RequestBody): BaseBean<JsonElement>

    /**
     * 大师服务协议
     */
    @GET("Master/Personal/serviceAgreement")
    suspend fun getMasterServiceAgreement(): BaseBean<ServiceAgreementBean>

    /**
     * 提交大师服务协议
     */
    @POST("Master/Personal/serviceAgreement")
    suspend fun postMasterServiceAgreement(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 大师排行榜
     */
    @POST("Divine/Master/masterRankList")
    suspend fun getMasterRankList(@Body body: RequestBody): BaseBean<ZhuLiResultBean>

    /**
     * 资讯列表
     */
    @GET("Divine/College/newsList")
    suspend fun getNewsList(@QueryMap map: Map<String, String>): BaseBean<NewsBean>

    /**
     * 售后原因
     */
    @GET("Divine/Orders/orderAftersale")
    suspend fun getOrderAftersale(@QueryMap map: Map<String, String>): BaseBean<ArrayList<CancelCauseBean>>

    /**
     * 提交售后
     */
    @POST("Divine/Orders/orderAftersale")
    suspend fun postOrderAftersale(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 问答详情
     */
    @GET("Divine/Forum/bbs")
    suspend fun getQaDetail(@QueryMap map: Map<String, String>): BaseBean<QaDetailBean>

    /**
     * 排行大师列表
     */
    @GET("Divine/Users/rankMasterList")
    suspend fun getRankListData(@QueryMap map: Map<String, String>): BaseBean<MutableList<MasterListBean.ListBean>>

    /**
     * 排行大师列表
     */
    @GET("Divine/Users/rankMasterList")
    suspend fun getRankListDataTp(@QueryMap map: Map<String, String>): BaseBean<MasterListBean>

    /**
     * 搜索可更换的大师
     */
    @GET("Divine/Users/replaceMaster")
    suspend fun getSearchMasterList(@QueryMap map: Map<String, String>): BaseBean<UpdateListBean<UpdateMasterBean>>

    /**
     * 订单分享列表
     */
    @GET("Divine/Orders/orderShareList")
    suspend fun getShareListData(@QueryMap map: Map<String, String>): BaseBean<AllShareBean>

    /**
     * 大师说列表
     */
    @POST("Divine/Master/talkList")
    suspend fun getTalkList(): BaseBean<BaseListBean<TalkListBean?>>

    /**
     * 用户的心得列表
     */
    @GET("Divine/Community/userHeartshare")
    suspend fun getUserHeartshare(@QueryMap map: Map<String, String>): BaseBean<TalkingSpaceListBean>

    /**
     * 取消投票信息
     */
    @GET("Divine/Users/masterVoteCancel")
    suspend fun getmasterVoteCancel(@QueryMap map: Map<String, String>): BaseBean<VotesBean>

    /**
     * 取消投票
     */
    @POST("Divine/Users/masterVoteCancel")
    suspend fun masterVoteCancel(@Body map: Map<String, String>): BaseBean<Empty>

    /**
     * 活动自动参与
     */
    @POST("Activity/Interactive/juanzUserAuto")
    suspend fun juanzUserAuto(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 支付宝授权
     */
    @POST("Divine/Users/alipayUserInfo")
    suspend fun masterAlipayAuthorize(@Body body: RequestBody): BaseBean<AuthResultSuccess>

    /**
     * 大师筛选信息
     */
    @GET("Divine/Users/masterFilterInfo")
    suspend fun masterFilterInfo(): BaseBean<ProductInfoBean>

    /**
     * 大师抢预售订单
     */
    @POST("Divine/Presal/masterGrabOrder")
    suspend fun masterGrabOrder(@Body body: RequestBody): BaseBean<GrabOrderBean>

    /**
     * 预售订单推送
     */
    @POST("Divine/Presal/masterGrabOrderPush")
    suspend fun masterGrabOrderPush(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 大师查看用户信息
     */
    @GET("Divine/Orders/userInfo")
    suspend fun masterLookUserInfo(@QueryMap map: Map<String, String>): BaseBean<LookUserInfoBean>

    /**
     * 会员内容
     */
    @GET("Divine/Users/memberContent")
    suspend fun memberContent(@QueryMap map: Map<String, String>): BaseBean<EquityCenterBean>

    /**
     * 下一个红包
     */
    @POST("Divine/Redpacket/nextRedPacket")
    suspend fun nextRedPacket(): BaseBean<AuthResultSuccess>

    /**
     * 占用问答回复名额
     */
    @GET("Divine/Forum/occupyTieReplyNum")
    suspend fun occupyTieReplyNum(@QueryMap map: Map<String, String>): BaseBean<Empty>

    /**
     * 订单反馈
     */
    @POST("Divine/Order/orderFeedback")
    suspend fun orderFeedback(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 订单找回
     */
    @POST("Divine/Order/orderGoBackRetrieve")
    suspend fun orderGoBackRetrieve(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 饰品订单备注
     */
    @POST("Shop/Orders/orderInfo")
    suspend fun orderRemarksOfOrnament(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 修改商品订单地址
     */
    @POST("Shop/Orders/orderInfo")
    suspend fun updateGoodsAddress(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 提交商品评价
     */
    @POST("Shop/Orders/orderGoodsReview")
    suspend fun postOrderGoodsReview(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 红包池提现
     */
    @POST("Divine/Redpacket/pondWithdrawal")
    suspend fun pondWithdrawal(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 意见反馈
     */
    @POST("Divine/Users/userFeedback")
    suspend fun postFeedback(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 意见反馈（表单）
     */
    @FormUrlEncoded
    @POST("Divine/Users/userFeedback")
    suspend fun postUserFeedback(@FieldMap user: Map<String, String>): BaseBean<Empty>

    /**
     * 更换订单大师
     */
    @POST("Divine/Orders/orderReplaceMaster")
    suspend fun postUpdateMaster(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 催回复
     */
    @POST("Divine/Orders/reminderReply")
    suspend fun postUrgeReply(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 收款账户设置引导
     */
    @GET("Divine/Users/qingfuAuthenticationGuide")
    suspend fun qingfuAuthenticationGuide(): BaseBean<CollectionAccountSetBean>

    /**
     * 找回密码
     */
    @POST("Divine/login/findPassword")
    suspend fun resetPassword(@Body resetPasswordBody: RequestBody): BaseBean<Empty>

    /**
     * 精选评价
     */
    @POST("Divine/Orders/reviewsChoice")
    suspend fun reviewsChoice(@Body map: RequestBody): BaseBean<Empty>

    /**
     * 服务上线通知
     */
    @POST("Divine/Users/serviceOnline")
    suspend fun serviceNoticeOnline(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 大师产品排序
     */
    @POST("Divine/Products/sortMastersProduct")
    suspend fun sortMastersProduct(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 删除大师说
     */
    @POST("Divine/College/talkDelete")
    suspend fun talkDelete(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 大师说信息
     */
    @GET("Divine/College/talkInfo")
    suspend fun talkInfo(): BaseBean<TalkInfoBean>

    /**
     * 删除大师说回复
     */
    @POST("Divine/College/talkReplyDelete")
    suspend fun talkReplyDelete(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 置顶大师说
     */
    @POST("Divine/College/talkTop")
    suspend fun talkTop(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 解绑第三方账号
     */
    @POST("Divine/Users/unbindOpenid")
    suspend fun unbindOpenid(@Body body: RequestBody): BaseBean<Empty>

    /**
     * 订单赞赏
     */
    @POST("Divine/Orders/orderAppreciate")
    suspend fun z2fPost(@Body body: RequestBody): BaseBean<OrderAppreclateBean>

    fun getX() {}
}
