package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.AddQAReplyBean
import com.lorraro.providence.entity.AssignOrdersBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.BoxBean
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.entity.CommunityBean
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.DescribeFaceVerifyBeans
import com.lorraro.providence.entity.DurationBean
import com.lorraro.providence.entity.EWCreateOrderBean
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.InitFaceVerifysBean
import com.lorraro.providence.entity.LayerBean
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.PresalUserEntity
import com.lorraro.providence.entity.ProblemListBean
import com.lorraro.providence.entity.PublishQaBean
import com.lorraro.providence.entity.PublishTalkingSuccess
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.ReplyMasterListBean
import com.lorraro.providence.entity.ScrollListEntity
import com.lorraro.providence.entity.SearchCommunityEntity
import com.lorraro.providence.entity.SearchRecommendBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.TaiPay
import com.lorraro.providence.entity.TalkingSpaceDetailBean
import com.lorraro.providence.entity.TalkingSpaceListBean
import com.lorraro.providence.entity.TalkingSpaceReplyListBean
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.entity.TodayStoryDetailEntity
import com.lorraro.providence.entity.TodayStoryListBean
import com.lorraro.providence.entity.UserBirthdayGiftsBean
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.launch
import com.lorraro.providence.ui.activity.SearchActivity

class MainViewModel : BaseAppViewModel() {

    //搜索圈子列表
    fun searchCommunity(map: Map<String, String> = HashMap()) {
        launch(1) {
            val bean = mainModel.searchCommunity(map)
            // A fresh model, rather than a shared one, keeps fields from an earlier request from
            // appearing again in this emission.
            val model = MainUiModel()
            model.searchCommunityList = bean.convertBean()
            liveData.value = model
        }
    }

    //发表评论
    fun postHeartShareReply(map: Map<String, String>) {
        launch(1) {
            val bean = mainModel.postHeartShareReply(map)
            val model = MainUiModel()
            // The reply result is stored as the Boolean from code200() rather than the response
            // object, so observers get only success or failure with no error payload.
            model.talkingReplySuccess = bean.code200()
            liveData.value = model
        }
    }

    //删除回复和删除评论
    fun deleteHeartShareReply(map: Map<String, String>) {
        launch(1) {
            val bean = mainModel.deleteHeartShareReply(map)
            val model = MainUiModel()
            // Deleting a reply and deleting a comment both go through this request and report into
            // the same flag, so observers cannot tell from this field which kind was removed.
            model.talkingDeleteReplySuccess = bean.code200()
            liveData.value = model
        }
    }

    //滚动消息
    fun getScrollList(
        map: Map<String, String> = HashMap(),
        showLoading: Boolean = true
    ) {
        // launch gets 1 when showLoading is true and 2 otherwise. Every other request in this
        // class always passes 1, so this is the only one whose first argument the caller can
        // change.
        launch(if (showLoading) 1 else 2) {
            val bean = mainModel.getScrollList(map)
            val model = MainUiModel()
            model.scrollList = bean.convertBean()
            liveData.value = model
        }
    }

    //获取预售用户
    fun presalUser(map: Map<String, String> = HashMap()) {
        launch(1) {
            val bean = mainModel.presalUser(map)
            val model = MainUiModel()
            model.presalUser = bean.convertBean()
            liveData.value = model
        }
    }

    //请求结果的数据集合，通过 liveData 分发
    class MainUiModel : BaseViewModel.BaseModelBean() {
        var error: ErrorBean? = null
        var errcode: String? = null

        var mainBean: MainBean? = null
        var masterListBean: MasterListBean? = null
        var mineBean: MineBean? = null
        var systemInfoBean: SystemInfoBean? = null
        var isShowBox: BaseBean<BoxBean>? = null
        var isShowBox2: BaseBean<BoxBean>? = null
        var hearShareListEntity: TalkingSpaceListBean? = null
        var heartShareBean: TalkingSpaceDetailBean? = null
        var heartShareReplyBean: TalkingSpaceReplyListBean? = null
        var problemListBean: ProblemListBean? = null
        var talkingSpaceListBean: TalkingSpaceListBean? = null
        var replyMasterBean: ReplyMasterListBean? = null
        /**
         * Setting this also sets occupyTieReplyNumStatus to whether the value is non-null, so null
         * makes it false rather than leaving it unset. Assign occupyTieReplyNumStatus after this
         * if you need a different value, because assigning durationBean later overwrites it.
         */
        var durationBean: DurationBean? = null
            set(value) {
                field = value
                occupyTieReplyNumStatus = value != null
            }
        var replyFloorStatus: Boolean? = null
        var rankList: List<MasterListBean.ListBean>? = null
        var recentlyList: BaseListBean<MasterListBean.ListBean>? = null
        var paySuccessBean: Boolean? = null
        var communityBean: CommunityBean? = null
        var payResultDataVo: PayResultDataVo? = null

        var ewCreateOrderBean: EWCreateOrderBean? = null
        var getEwCreateOrderBean: EWCreateOrderBean? = null
        var ddCreateOrderBean: DDCreateOrderBean? = null
        var qaDetailBean: QaDetailBean? = null
        var likeResult: Boolean? = null
        /**
         * Besides direct assignment, the durationBean setter writes this field, so it can change
         * without being named at the call site.
         */
        var occupyTieReplyNumStatus: Boolean? = null
        var replyTimesUseUp: Boolean? = null
        var assignOrdersBean: AssignOrdersBean? = null
        var publishQaBean: PublishQaBean? = null
        var publishSuccess: Boolean? = null
        var publishErrorBean: String? = null
        //预售
        var presalOrder: BaseBean<UserBirthdayGiftsBean>? = null

        var payResultDataHpj: PayResultDataVo? = null
        var deleteTalking: Boolean? = null
        var tieDetailBean: TieDetailBean? = null
        var tieDetailErrorBean: ErrorBean? = null
        var getTieRenewBean: AddQAReplyBean? = null
        var replyStatus: Boolean? = null//发表回复是否成功
        var searchRecommendList: ArrayList<SearchRecommendBean>? = null
        var publishTalkingSuccess: PublishTalkingSuccess? = null

        var openAppointmentOrder: Boolean? = null

        var postTieRenewSuccess: Boolean? = null
        var searchBean: List<SearchActivity.Bean>? = null
        var searchSecondList: List<SearchActivity.SecondBean>? = null
        var agreeServiceAgreementSuccess: String? = null

        var blockPush: Boolean? = null
        var serviceAgreementLoaded: Boolean? = null
        var userRewardLayerList: LayerBean? = null
        var abuseKeyword: CheckChatBean? = null
        var NextRedPacketId: String? = null
        var userBirthdayGifts: BaseBean<UserBirthdayGiftsBean>? = null
        var fastPayResultDataVo: FastPayOrderInfoBean? = null
        var payResultDataVoNew: PayResultDataVo? = null
        //阿里人脸
        var initFaceVerifysBean: InitFaceVerifysBean? = null
        var describeFaceVerifyBean: DescribeFaceVerifyBeans? = null
        //支付宝授权
        var aliAuthSuccess: Boolean? = null
        var bbsCon: Boolean? = null
        var acceptUid: String? = null
        var taiPay: TaiPay? = null
        var taiPaySuccess: Boolean? = null
        var userCollectResult: Boolean? = null
        var userCollectStoryList: TodayStoryListBean? = null
        var acceptStatus: Boolean? = null
        var storyShareResult: Boolean? = null
        var tieReplyPay: HideCommentOrderBean? = null
        var tieReplyLikeStatus: Boolean? = null
        var postHeartShare: ErrorBean? = null
        var todayStoryDetailBean: TodayStoryDetailEntity? = null

        var getCouponSuccess: Boolean? = null
        var cancleMyQaSuccess: Boolean? = null
        var deleteMyQaSuccess: Boolean? = null
        var talkingReplySuccess: Boolean? = null
        var talkingDeleteReplySuccess: Boolean? = null
        var todayStoryListBean: TodayStoryListBean? = null

        var presalUser: PresalUserEntity? = null

        var searchCommunityList: List<SearchCommunityEntity>? = null

        var scrollList: BaseListBean<ScrollListEntity>? = null
    }


}
