/*
 * Turns the app's network requests into suspend functions on MainRepository. Each function takes a
 * string map of request parameters, or nothing, and returns a nullable BaseBean typed to the
 * payload it expects. Almost every function runs one apiService call inside safeApiCall and
 * returns whatever that yields. The class declares no fields, so its functions hold nothing
 * between calls and can be called in any order. The one real choice per function is how the map
 * travels: some convert it with toReqBody before sending, while others hand the raw map straight
 * to apiService. Callers must run inside a coroutine or another suspend function.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.AddQAReplyBean
import com.lorraro.providence.entity.AllShareBean
import com.lorraro.providence.entity.AssignOrdersBean
import com.lorraro.providence.entity.AuthResultSuccess
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.BoxBean
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.entity.CommunityBean
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.DescribeFaceVerifyBeans
import com.lorraro.providence.entity.DurationBean
import com.lorraro.providence.entity.EWCreateOrderBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.GrabOrderBean
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.IndexModalsBean
import com.lorraro.providence.entity.InitFaceVerifysBean
import com.lorraro.providence.entity.LayerBean
import com.lorraro.providence.entity.LoginBean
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
import com.lorraro.providence.entity.ServiceAgreementBean
import com.lorraro.providence.entity.ShareDetailBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.TaiPay
import com.lorraro.providence.entity.TalkingSpaceDetailBean
import com.lorraro.providence.entity.TalkingSpaceListBean
import com.lorraro.providence.entity.TalkingSpaceReplyListBean
import com.lorraro.providence.entity.TermItemBean
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.entity.TodayStoryDetailEntity
import com.lorraro.providence.entity.TodayStoryListBean
import com.lorraro.providence.entity.TopicTermListBean
import com.lorraro.providence.entity.UserBirthdayGiftsBean
import com.lorraro.providence.entity.UserNumberBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody
import com.lorraro.providence.ui.activity.SearchActivity

// Suspend calls to the remote API. Each function sends one request through safeApiCall.
class MainRepository : BaseRepository() {

    //发表分享
    suspend fun postHeartShare(
        map: Map<String, String>
    ): BaseBean<PublishTalkingSuccess>? {
        // The parameter map is converted with toReqBody before the call, whereas getScrollList
        // just below hands its raw map to apiService; keep each function's form when editing,
        // since the two are not interchangeable.
        return safeApiCall { apiService.postHeartShare(map.toReqBody()) }
    }

    //滚动消息列表
    suspend fun getScrollList(
        map: Map<String, String>
    ): BaseBean<BaseListBean<ScrollListEntity>>? {
        // The payload is a BaseListBean of ScrollListEntity, so a caller unwraps two levels: first
        // the BaseBean, then the list wrapper inside it.
        return safeApiCall { apiService.getScrollList(map) }
    }

    //获取预售用户
    suspend fun presalUser(
        map: Map<String, String>
    ): BaseBean<PresalUserEntity>? {
        // Sends the map as a request body; the payload is a single PresalUserEntity rather than a
        // list.
        return safeApiCall { apiService.presalUser(map.toReqBody()) }
    }

    suspend fun like(
        map: Map<String, String>
    ): BaseBean<Empty>? {
        // Typed BaseBean<Empty>, so there is no typed payload to read; whatever the caller needs
        // to know comes from the BaseBean envelope itself.
        return safeApiCall { apiService.like(map.toReqBody()) }
    }

    //搜索发现页话题
    suspend fun searchCommunity(
        map: Map<String, String>
    ): BaseBean<List<SearchCommunityEntity>>? {
        // The payload is a plain List rather than a BaseListBean, so unlike getScrollList there is
        // no list wrapper to unwrap.
        return safeApiCall { apiService.searchCommunity(map) }
    }

    //发表回复
    suspend fun postHeartShareReply(
        map: Map<String, String>
    ): BaseBean<Empty>? {
        // The reply map goes through toReqBody, unlike deleteHeartShareReply below, which passes
        // its map raw.
        return safeApiCall { apiService.postHeartShareReply(map.toReqBody()) }
    }

    suspend fun deleteHeartShareReply(
        map: Map<String, String>
    ): BaseBean<Empty>? {
        return safeApiCall { apiService.deleteHeartShareReply(map) }
    }

    //todayStory列表
    suspend fun getTodayStoryList(
        map: Map<String, String>
    ): BaseBean<TodayStoryListBean>? {
        // Yields the same TodayStoryListBean type as getUserCollectStoryList, so code that reads
        // one result can read the other.
        return safeApiCall { apiService.getTodayStoryList(map) }
    }

    //todayStroy详情
    suspend fun getTodayStoryDetail(
        map: Map<String, String>
    ): BaseBean<TodayStoryDetailEntity>? {
        return safeApiCall { apiService.getTodayStoryDetail(map) }
    }

    suspend fun storyShare(
        map: Map<String, String>
    ): BaseBean<Empty>? {
        // Posts the map as a request body and expects no payload back.
        return safeApiCall { apiService.storyShare(map.toReqBody()) }
    }

    suspend fun postUserCollect(
        map: Map<String, String>
    ): BaseBean<Empty>? {
        // The repository name and the apiService name differ: this calls postFans, so anyone
        // tracing the request on the API side must look under postFans.
        return safeApiCall { apiService.postFans(map.toReqBody()) }
    }

    /**
     * Each method hands the caller's map to one apiService call inside safeApiCall and returns its
     * BaseBean. Only postGrabOrder and masterGrabOrderPush convert the map with toReqBody; the rest
     * pass it as is. getConfigInfo is typed BaseBean<Any>, so callers must cast its payload. Names can
     * differ from the apiService call: getTalkingSpaceList calls getHeartShareList, and postGrabOrder
     * calls masterGrabOrder.
     */
    //  获取收藏故事列表
    suspend fun getUserCollectStoryList(map: Map<String, String>): BaseBean<TodayStoryListBean>? =
        safeApiCall { apiService.getUserCollectStoryList(map) }

    //  获取心语分享
    suspend fun getHeartShare(map: Map<String, String>): BaseBean<TalkingSpaceDetailBean>? =
        safeApiCall { apiService.getHeartShare(map) }

    //  获取心语分享评论列表
    suspend fun getHeartShareReply(map: Map<String, String>): BaseBean<TalkingSpaceReplyListBean>? =
        safeApiCall { apiService.getHeartShareReply(map) }

    //  回复大师列表
    suspend fun getReplyMaster(map: Map<String, String>): BaseBean<ReplyMasterListBean>? =
        safeApiCall { apiService.getReplyMaster(map) }

    //  抢单
    suspend fun postGrabOrder(map: Map<String, String>): BaseBean<GrabOrderBean>? =
        safeApiCall { apiService.masterGrabOrder(map.toReqBody()) }

    //  心语列表
    suspend fun getTalkingSpaceList(map: Map<String, String>): BaseBean<TalkingSpaceListBean>? =
        safeApiCall { apiService.getHeartShareList(map) }

    //  社区
    suspend fun getCommunity(map: Map<String, String>): BaseBean<CommunityBean>? =
        safeApiCall { apiService.getCommunity(map) }

    //  抢单推送
    suspend fun masterGrabOrderPush(map: Map<String, String>): BaseBean<Empty>? =
        safeApiCall { apiService.masterGrabOrderPush(map.toReqBody()) }

    //  获取配置信息
    suspend fun getConfigInfo(map: Map<String, String>): BaseBean<Any>? =
        safeApiCall { apiService.getConfigInfo(map) }

    //  获取系统信息
    suspend fun getSystemInfo(map: Map<String, String>): BaseBean<SystemInfoBean>? =
        safeApiCall { apiService.getSystemInfo(map) }

    /**
     * Remote calls for rewards, payments, college study, user numbers and home-page data.
     * Each call goes through the safeApiCall wrapper.
     */
    suspend fun getUserRewardCoupons(map: Map<String, String>): BaseBean<Empty>? =
        safeApiCall { apiService.getUserRewardCoupons(map) }

    /**
     * Sends the parameters as a body; with an Empty payload, the outcome can only be read from the
     * BaseBean envelope.
     */
    suspend fun payBalance(map: Map<String, String>): BaseBean<Empty>? =
        safeApiCall { apiService.payBalance(map.toReqBody()) }

    /**
     * Like payBalance, this converts the map with toReqBody and returns no payload.
     */
    suspend fun collegeStudy(map: Map<String, String>): BaseBean<Empty>? =
        safeApiCall { apiService.collegeStudy(map.toReqBody()) }

    /**
     * Takes no parameters, so nothing from the caller travels with this request.
     */
    suspend fun userNumber(): BaseBean<UserNumberBean>? =
        safeApiCall { apiService.userNumber() }

    /**
     * hupiPay, getPayMsg and getPayMsgNew all send a body and all yield PayResultDataVo, so a
     * caller can switch between them without changing how it reads the result.
     */
    suspend fun hupiPay(map: Map<String, String>): BaseBean<PayResultDataVo>? =
        safeApiCall { apiService.hupiPay(map.toReqBody()) }

    suspend fun getPayMsg(map: Map<String, String>): BaseBean<PayResultDataVo>? =
        safeApiCall { apiService.getPayMsg(map.toReqBody()) }

    suspend fun getPayMsgNew(map: Map<String, String>): BaseBean<PayResultDataVo>? =
        safeApiCall { apiService.getPayMsgNew(map.toReqBody()) }

    /**
     * Returns FastPayOrderInfoBean rather than PayResultDataVo, so its result is read differently
     * from the payment calls just above.
     */
    suspend fun createQuickPayOrder(map: Map<String, String>):BaseBean<FastPayOrderInfoBean>? =
        safeApiCall { apiService.createQuickPayOrder(map.toReqBody()) }

    /**
     * getHomeData, getGrhHomeData and getEWHomeData all return MainBean, so one model serves all
     * three; only the apiService endpoint differs.
     */
    suspend fun getHomeData(map: Map<String, String>): BaseBean<MainBean>? =
        safeApiCall { apiService.getHomeData(map) }

    suspend fun getGrhHomeData(map: Map<String, String>): BaseBean<MainBean>? =
        safeApiCall { apiService.getGrhHomeData(map) }

    /**
     * Passes the map raw and returns IndexModalsBean.
     */
    suspend fun getIndexModals(map: Map<String, String>): BaseBean<IndexModalsBean>? =
        safeApiCall { apiService.getIndexModals(map) }

    /**
     * Each method forwards its map, unchanged, to the same-named apiService call inside
     * safeApiCall, so every request shares one call path.
     */
    suspend fun getHomeTermList(map:Map<String, String>): BaseBean<List<TermItemBean>>? {
        // The payload is a bare List of TermItemBean, while getTermList wraps the same item type
        // in a BaseListBean, so the two need different unwrapping.
        return safeApiCall { apiService.getHomeTermList(map) }
    }

    suspend fun getSetTopicTermList(map:Map<String, String>): BaseBean<TopicTermListBean>? {
        // Returns TopicTermListBean, a wrapper type distinct from both TermItemBean list shapes
        // around it.
        return safeApiCall { apiService.getSetTopicTermList(map) }
    }

    suspend fun getTermList(map:Map<String, String>): BaseBean<BaseListBean<TermItemBean>>? {
        return safeApiCall { apiService.getTermList(map) }
    }
    suspend fun getEWHomeData(map:Map<String, String>): BaseBean<MainBean>? {
        return safeApiCall { apiService.getEWHomeData(map) }
    }
    suspend fun getShareListData(map:Map<String, String>): BaseBean<AllShareBean>? {
        return safeApiCall { apiService.getShareListData(map) }
    }
    suspend fun getShareOrderData(map:Map<String, String>): BaseBean<ShareDetailBean>? {
        return safeApiCall { apiService.getShareOrderData(map) }
    }
    suspend fun postUserFeedback(map:Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.postUserFeedback(map) }
    }
    suspend fun describeFaceVerify(map:Map<String, String>): BaseBean<DescribeFaceVerifyBeans>? {
        // Unlike the raw-map calls around it, this one converts the map with toReqBody before the
        // request.
        return safeApiCall { apiService.describeFaceVerify(map.toReqBody()) }
    }
    suspend fun getOrderTempInfo(map:Map<String, String>): BaseBean<EWCreateOrderBean>? {
        // Returns EWCreateOrderBean, the same type createOrderTemp yields further down, so both
        // calls give the same model.
        return safeApiCall { apiService.getOrderTempInfo(map) }
    }

    suspend fun initFaceVerify(map:Map<String, String>): BaseBean<InitFaceVerifysBean>? {
        // Also converted with toReqBody, matching describeFaceVerify, so both face-verify calls
        // send a body.
        return safeApiCall { apiService.initFaceVerify(map.toReqBody()) }
    }

    /**
     * Every method sends its request through safeApiCall rather than calling apiService directly.
     */
//------------------------------------------------咨询模块-------------------------------------------------------------

    /**
     * 获取排行榜数据
     */
    suspend fun getRankListData(map: Map<String, String>): BaseBean<MutableList<MasterListBean.ListBean>>? {
        // The payload is a MutableList of MasterListBean.ListBean, while getRankListDataTp returns
        // the enclosing MasterListBean; callers must unwrap to match whichever they call.
        return safeApiCall { apiService.getRankListData(map) }
    }

    suspend fun getRankListDataTp(map: Map<String, String>): BaseBean<MasterListBean>? {
        return safeApiCall { apiService.getRankListDataTp(map) }
    }

    suspend fun getQaDetail(map: Map<String, String>): BaseBean<QaDetailBean>? {
        return safeApiCall { apiService.getQaDetail(map) }
    }

    /**
     * 获取结帖页数据
     */
    suspend fun getTieListData(map: Map<String, String>): BaseBean<ProblemListBean>? {
        // getTieListData and getTieListDataForMy both return ProblemListBean, so code that reads
        // one can read the other; only the endpoint differs.
        return safeApiCall { apiService.getTieListData(map) }
    }


    /**
     * 获取"我的"结贴列表数据
     */
    suspend fun getTieListDataForMy(map: Map<String, String>): BaseBean<ProblemListBean>? {
        return safeApiCall { apiService.getTieListDataForMy(map) }
    }


    suspend fun getUserHeartshare(map: Map<String, String>): BaseBean<TalkingSpaceListBean>? {
        // Returns TalkingSpaceListBean, the same type as getTalkingSpaceList, but requests it
        // through getUserHeartshare instead.
        return safeApiCall { apiService.getUserHeartshare(map) }
    }

    suspend fun deleteTalking(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // This delete sends a body via toReqBody, whereas deleteHeartShareReply passes its map
            // raw.
            apiService.deleteTalking(map.toReqBody())
        }
    }

    suspend fun getTieDetailData(map: Map<String, String>): BaseBean<TieDetailBean>? {
        return safeApiCall {
            apiService.getTieDetailData(
                map
            )
        }
    }

    suspend fun abuseKeyword(): BaseBean<CheckChatBean>? {
        return safeApiCall {
            // Takes no parameters; the payload is a CheckChatBean.
            apiService.abuseKeyword()
        }
    }

    suspend fun recentlyList(map: Map<String, String>): BaseBean<BaseListBean<MasterListBean.ListBean>>? {
        return safeApiCall {
            // Wraps MasterListBean.ListBean in a BaseListBean, a third shape for that item type
            // besides the MutableList of getRankListData and the MasterListBean of
            // getRankListDataTp.
            apiService.recentlyList(
                map
            )
        }
    }

    /**
     * 回复结贴
     */
    suspend fun replyTie(
        map: Map<String, String>,
    ): BaseBean<Empty>? {
        return safeApiCall {
            // The reply map is converted with toReqBody, and no payload comes back.
            apiService.replyTie(map.toReqBody())
        }
    }

    suspend fun tieReplyNumAdd(map: Map<String, String>): BaseBean<TaiPay>? {
        return safeApiCall {
            // Returns TaiPay rather than Empty, so unlike the neighbouring tie-reply actions this
            // one carries a payload the caller has to read.
            apiService.tieReplyNumAdd(map.toReqBody())
        }
    }
    suspend fun getMineData(): BaseBean<MineBean>? {
        return safeApiCall {
            // No parameters; the payload is a MineBean.
            apiService.getMineData()
        }
    }
    suspend fun creditOrderPay(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.creditOrderPay(map.toReqBody())
        }
    }
    suspend fun acceptTie(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // acceptTie, tieReplyLike, appointmentOrderReminder and openAppointmentOrder all send
            // a body and return Empty, so they differ only in the apiService endpoint.
            apiService.acceptTie(map.toReqBody())
        }
    }

    suspend fun tieReplyLike(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.tieReplyLike(map.toReqBody())
        }
    }

    suspend fun appointmentOrderReminder(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.appointmentOrderReminder(map.toReqBody())
        }
    }

    suspend fun openAppointmentOrder(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.openAppointmentOrder(map.toReqBody())
        }
    }

    suspend fun tieReplyThank(map: Map<String, String>): BaseBean<HideCommentOrderBean>? {
        return safeApiCall {
            // The payload type HideCommentOrderBean is used by no other function in this class.
            apiService.tieReplyThank(map.toReqBody())
        }
    }

    suspend fun publishTie(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // publishTie and bbsCon both send a body and return no payload.
            apiService.publishTie(map.toReqBody())
        }
    }

    suspend fun bbsCon(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.bbsCon(map.toReqBody())
        }
    }

    suspend fun getSimilarMasterList(map: Map<String, String>): BaseBean<MutableList<MasterListBean.ListBean>>? {
        return safeApiCall {
            // Passes the map raw and returns the same MutableList shape as getRankListData.
            apiService.getSimilarMasterList(map)
        }
    }

    // Part of MainRepository: the suspend request functions for search, tie replies,
    // my Q&A actions, rewards and boxes. Each wraps its call in safeApiCall.
    // Used from this part: safeApiCall, apiService (extension property).
    suspend fun occupyTieReplyNum(map: Map<String, String>): BaseBean<Empty>? =safeApiCall{ apiService.occupyTieReplyNum(map)}


    /**
     * The payload types are nested classes of SearchActivity, so this repository depends on that
     * activity; moving or renaming those nested classes changes this signature.
     */
    suspend fun searchData(map: Map<String, String>): BaseBean<List<SearchActivity.Bean>>? = safeApiCall{ apiService.searchData(map)  }


    /**
     * Returns SearchActivity.SecondBean items, a different nested type from the one searchData
     * uses.
     */
    suspend fun searchDataList(map: Map<String, String>): BaseBean<List<SearchActivity.SecondBean>>? = safeApiCall{ apiService.searchDataList(map)  }


    /**
     * Takes no map; the payload is a BaseListBean, unlike the plain Lists returned by searchData
     * and searchDataList.
     */
    suspend fun searchRecommend(): BaseBean<BaseListBean<SearchRecommendBean>>? = safeApiCall{ apiService.searchRecommend() }


    /**
     * Passes the map raw and returns PublishQaBean.
     */
    suspend fun getSurplusTaijiPoint(map: Map<String, String>): BaseBean<PublishQaBean>? =safeApiCall{ apiService.getSurplusTaijiPoint(map) }


    /**
     * deleteMyQa and cancleMyQa both send a body and yield no payload.
     */
    suspend fun deleteMyQa(map: Map<String, String>): BaseBean<Empty>? = safeApiCall{ apiService.deleteMyQa(map.toReqBody())  }

    suspend fun cancleMyQa(map: Map<String, String>): BaseBean<Empty>? = safeApiCall{ apiService.cancleMyQa(map.toReqBody())  }

    /**
     * Passes the map raw and returns LayerBean.
     */
    suspend fun getUserRewardLayer( map: Map<String, String>): BaseBean<LayerBean>? = safeApiCall{ apiService.getUserRewardLayer(map) }

    /**
     * Sends a body and returns BoxBean.
     */
    suspend fun surpriseBox( map: Map<String, String>): BaseBean<BoxBean>? =safeApiCall{ apiService.surpriseBox(map.toReqBody()) }

    suspend fun assistanceCount(map: Map<String, String>): BaseBean<Empty>? =safeApiCall{ apiService.assistanceCount(map.toReqBody()) }



    /**
     * getTieRenew reads with a raw map and returns AddQAReplyBean, while postTieRenew sends a body
     * and returns Empty, so the two share a name stem but not a request form or result type.
     */
    suspend fun  getTieRenew(map: Map<String, String>): BaseBean<AddQAReplyBean>? =safeApiCall{ apiService.getTieRenew(map) }

    suspend fun login(map: Map<String, String>): BaseBean<LoginBean>? {
        return null
    }

    suspend fun postTieRenew(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postTieRenew(map.toReqBody())
        }
    }

    suspend fun assignOrders(): BaseBean<AssignOrdersBean>? {
        return safeApiCall {
            // A no-argument call returning AssignOrdersBean.
            apiService.assignOrders()
        }
    }

    suspend fun masterAlipayAuthorize(map: Map<String, String>): BaseBean<AuthResultSuccess>? {
        return safeApiCall {
            // Converts the map with toReqBody; the result type AuthResultSuccess is also what
            // nextRedPacket returns.
            apiService.masterAlipayAuthorize(map.toReqBody())
        }
    }

    suspend fun createOrderTemp(map: Map<String, String>): BaseBean<EWCreateOrderBean>? {
        return safeApiCall {
            // Sends a body and returns EWCreateOrderBean, the same type getOrderTempInfo reads.
            apiService.createOrderTemp(map.toReqBody())
        }
    }

    suspend fun nextRedPacket(): BaseBean<AuthResultSuccess>? {
        return safeApiCall {
            // Takes no parameters yet shares the AuthResultSuccess payload type with
            // masterAlipayAuthorize.
            apiService.nextRedPacket()
        }
    }

    suspend fun getUserBirthdayGift(map: Map<String, String>): BaseBean<UserBirthdayGiftsBean>? {
        return safeApiCall {
            // Returns UserBirthdayGiftsBean, the same type presalOrder yields without any
            // parameters.
            apiService.getUserBirthdayGift(map.toReqBody())
        }
    }

    suspend fun payActivityOrder(map: Map<String, String>): BaseBean<DDCreateOrderBean>? {
        return safeApiCall {
            // Sends a body and returns DDCreateOrderBean, a payload type used only here.
            apiService.payActivityOrder(map.toReqBody())
        }
    }

    suspend fun presalOrder(): BaseBean<UserBirthdayGiftsBean>? {
        return safeApiCall {
            apiService.presalOrder()
        }
    }

    suspend fun postDuration(map: Map<String, String>): BaseBean<DurationBean>? {
        return safeApiCall {
            // Sends a body; the payload is a DurationBean.
            apiService.postDuration(map.toReqBody())
        }
    }

    suspend fun getMasterServiceAgreement(): BaseBean<ServiceAgreementBean>? {
        return safeApiCall {
            // Reads the agreement as ServiceAgreementBean with no parameters, while
            // postMasterServiceAgreement below sends a body and expects no payload.
            apiService.getMasterServiceAgreement()
        }
    }

    suspend fun postMasterServiceAgreement(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postMasterServiceAgreement(map.toReqBody())
        }
    }
}
