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
import com.lorraro.providence.entity.ProblemListBean
import com.lorraro.providence.entity.PublishQaBean
import com.lorraro.providence.entity.PublishTalkingSuccess
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.SearchRecommendBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.TaiPay
import com.lorraro.providence.entity.TalkingSpaceListBean
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.entity.UserBirthdayGiftsBean
import com.lorraro.providence.ui.activity.SearchActivity

/**
 * MainViewModel declares only the nested MainUiModel; all of its state lives in that class's
 * fields.
 */
class MainViewModel : BaseAppViewModel() {

    // UI state of the view model, kept as plain nullable properties.
    class MainUiModel : BaseViewModel.BaseModelBean() {
        /**
         * Every field starts as null, so null always stands for "not set yet" and each reader must
         * handle it before using the value.
         */
        var durationBean: DurationBean? = null
        var taiPay: TaiPay? = null
        /**
         * Boolean? fields have three states: null before any result, then true or false. A check
         * like `== true` treats null as false.
         */
        var taiPaySuccess: Boolean? = null
        var mainBean: MainBean? = null
        var rankList: MutableList<MasterListBean.ListBean>? = null
        var recentlyList: BaseListBean<MasterListBean.ListBean>? = null
        var masterListBean: MasterListBean? = null
        var communityBean: CommunityBean? = null
        var talkingSpaceListBean: TalkingSpaceListBean? = null
        /**
         * This has the same type as talkingSpaceListBean but keeps its own value.
         */
        var hearShareListEntity: TalkingSpaceListBean? = null
        var publishSuccess: Boolean? = null
        var publishTalkingSuccess: PublishTalkingSuccess? = null
        var deleteTalking: Boolean? = null
        var searchSecondList: MutableList<SearchActivity.SecondBean>? = null
        var searchBean: List<SearchActivity.Bean>? = null
        var searchRecommendList: ArrayList<SearchRecommendBean>? = null
        var aliAuthSuccess: Boolean? = null
        var mineBean: MineBean? = null
        var payResultDataVo: PayResultDataVo? = null
        /**
         * payResultDataVo, payResultDataVoNew and payResultDataHpj share one type but are separate
         * fields. A value written to one never appears in the others, so each reader must use the
         * field its request fills.
         */
        var payResultDataVoNew: PayResultDataVo? = null
        var payResultDataHpj: PayResultDataVo? = null
        var getEwCreateOrderBean: EWCreateOrderBean? = null
        /**
         * This has the same type as getEwCreateOrderBean above, but the two are stored apart.
         */
        var ewCreateOrderBean: EWCreateOrderBean? = null
        var ddCreateOrderBean: DDCreateOrderBean? = null
        /**
         * isShowBox and isShowBox2 share a type and hold separate values.
         */
        var isShowBox: BaseBean<BoxBean>? = null
        var isShowBox2: BaseBean<BoxBean>? = null
        var problemListBean: ProblemListBean? = null
        var replyTimesUseUp: Boolean? = null
        var getTieRenewBean: AddQAReplyBean? = null
        var publishQaBean: PublishQaBean? = null
        var qaDetailBean: QaDetailBean? = null
        var serviceAgreementLoaded: Boolean? = null
        var agreeServiceAgreementSuccess: String? = null
        var error: ErrorBean? = null
        /**
         * error, postHeartShare and tieDetailErrorBean are all ErrorBean but separate fields, so
         * one error never overwrites another.
         */
        var postHeartShare: ErrorBean? = null
        var tieDetailBean: TieDetailBean? = null
        var tieDetailErrorBean: ErrorBean? = null
        var replyStatus: Boolean? = null
        var publishErrorBean: String? = null
        var bbsCon: Boolean? = null
        var acceptStatus: Boolean? = null
        var replyFloorStatus: Boolean? = null
        var deleteMyQaSuccess: Boolean? = null
        var cancleMyQaSuccess: Boolean? = null
        var getCouponSuccess: Boolean? = null
        var blockPush: Boolean? = null
        var paySuccessBean: Boolean? = null
        var systemInfoBean: SystemInfoBean? = null
        var assignOrdersBean: AssignOrdersBean? = null
        var abuseKeyword: CheckChatBean? = null
        var describeFaceVerifyBean: DescribeFaceVerifyBeans? = null
        var initFaceVerifysBean: InitFaceVerifysBean? = null
        var acceptUid: String? = null
        var errcode: String? = null
        var tieReplyLikeStatus: Boolean? = null
        var presalOrder: BaseBean<UserBirthdayGiftsBean>? = null
        /**
         * This has the same type as presalOrder above and is stored separately.
         */
        var userBirthdayGifts: BaseBean<UserBirthdayGiftsBean>? = null
        var openAppointmentOrder: Boolean? = null
        var userRewardLayerList: LayerBean? = null
        var occupyTieReplyNumStatus: Boolean? = null
        var NextRedPacketId: String? = null
        var tieReplyPay: HideCommentOrderBean? = null
        var fastPayResultDataVo: FastPayOrderInfoBean? = null
        var postTieRenewSuccess: Boolean? = null
    }
}
