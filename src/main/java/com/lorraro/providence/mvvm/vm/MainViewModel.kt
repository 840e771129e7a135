/*
 * Runs repository requests inside launch coroutines and publishes each outcome to liveData as a
 * newly built MainUiModel in which only the fields for that request are set, so observers tell
 * results apart by which fields are non-null. Some requests instead write SharedPreferences, post
 * EventBus events or discard their response. Home data, index modals and master service agreements
 * are tied to the current G_UID: loadData drops responses once the uid or homeLoadEpoch changes,
 * and the two queues remember which uid already fetched them.
 * clearHomeMainBeanCacheForLoginSession bumps the epoch, resets both queue sessions and emits
 * cleared state, which lets the loaders fetch again for the next account.
 */
package com.lorraro.providence.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPStaticUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.AddQAReplyBean
import com.lorraro.providence.entity.AssignOrdersBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.BoxBean
import com.lorraro.providence.entity.BoxResultBean
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.entity.CommunityBean
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.DescribeFaceVerifyBeans
import com.lorraro.providence.entity.DurationBean
import com.lorraro.providence.entity.EWCreateOrderBean
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.GrabOrderBean
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.IndexModalsBean
import com.lorraro.providence.entity.InitFaceVerifysBean
import com.lorraro.providence.entity.LayerBean
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.Modal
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
import com.lorraro.providence.entity.ServiceAgreementItem
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.TaiPay
import com.lorraro.providence.entity.TalkingSpaceDetailBean
import com.lorraro.providence.entity.TalkingSpaceListBean
import com.lorraro.providence.entity.TalkingSpaceReplyListBean
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.entity.TodayStoryDetailEntity
import com.lorraro.providence.entity.TodayStoryListBean
import com.lorraro.providence.entity.UserBirthdayGiftsBean
import com.lorraro.providence.entity.UserNumberBean
import com.lorraro.providence.ext.G_CHANNEL
import com.lorraro.providence.ext.G_DELETE_REVIEW_INFO
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.uMEvent
import com.lorraro.providence.mvvm.repository.MainRepository
import com.lorraro.providence.ui.activity.SearchActivity
import java.util.HashMap
import org.greenrobot.eventbus.EventBus

/**
 * Holds state that outlives single requests: liveData carries one MainUiModel per published
 * result, while the queues, completed-uid markers, in-flight flags and homeLoadEpoch keep
 * per-account loads from repeating or mixing across an account switch.
 */
class MainViewModel : BaseAppViewModel() {


    /**
     * One repository instance, created on first use and shared by every request method below.
     */
    val mainModel by lazy { MainRepository() }

    /**
     * Main output channel; writes through value must happen on the main thread, while the
     * postValue calls in the service agreement paths may run on any thread and are delivered
     * later.
     */
    val liveData by lazy { MutableLiveData<MainUiModel>() }

    /**
     * Holds the last IndexModalsBean fetched, or null after a reset; the same modals are also
     * copied into indexModalQueue so they can be taken one at a time.
     */
    val indexModalsLiveData by lazy { MutableLiveData<IndexModalsBean>() }

    /** index_modals 队列（弹窗 Modal） */
    val indexModalQueue: MutableList<Modal> = ArrayList()

    /** 用户公告队列 */
    val serviceAgreementQueue: MutableList<ServiceAgreementItem> = ArrayList()

    /** 完成 index_modals 请求的 uid；空串表示未完成或已重置 */
    @Volatile
    var indexModalsFetchCompletedUid: String = ""

    /**
     * Same meaning as indexModalsFetchCompletedUid, but for the master service agreement; an empty
     * value lets loadMasterServiceAgreement fetch again.
     */
    @Volatile
    var serviceAgreementFetchCompletedUid: String = ""

    /**
     * True from just before a modal fetch is launched until its finally block runs, so overlapping
     * loadIndexModals calls return early instead of starting a second request.
     */
    @Volatile
    private var indexModalsFetchInFlight: Boolean = false

    /**
     * Same in-flight guard, used by loadMasterServiceAgreement.
     */
    @Volatile
    private var serviceAgreementFetchInFlight: Boolean = false

    /**
     * uid whose home data loadData last published; cleared on a login-session reset, so comparing
     * it with G_UID tells whether the shown home data belongs to the current account.
     */
    var lastHomeDataForUid: String = ""
        private set

    /**
     * Session counter bumped only by clearHomeMainBeanCacheForLoginSession; loadData snapshots it
     * before its request and drops the response if it moved, e.g. started at 3, a clear
     * mid-request makes it 4, result discarded.
     */
    private var homeLoadEpoch: Int = 0

    /**
     * Time in milliseconds of the last postDuration call that passed its throttle; starting at
     * zero lets the first call through.
     */
    private var lastRefreshTime: Long = 0L

    /**
     * Empties the modal queue and both fetch markers so the next loadIndexModals passes its
     * guards. The null goes out with postValue, so observers get it asynchronously and, if another
     * post follows before the main thread runs, only the later value arrives.
     */
    fun resetIndexModalSession() {
        indexModalQueue.clear()
        indexModalsFetchCompletedUid = ""
        indexModalsFetchInFlight = false
        indexModalsLiveData.postValue(null)
    }

    /**
     * 重置首页弹窗会话并重新拉取
     */
    fun reloadIndexModalsAfterDailyConfig() {
        // The reset has to come first: otherwise the completed-uid check in loadIndexModals
        // returns early for an account that already fetched.
        resetIndexModalSession()
        loadIndexModals()
    }

    /**
     * Unlike the modal reset this emits nothing; it only clears the queue and markers so
     * loadMasterServiceAgreement can fetch again.
     */
    fun resetServiceAgreementSession() {
        serviceAgreementQueue.clear()
        serviceAgreementFetchCompletedUid = ""
        serviceAgreementFetchInFlight = false
    }

    /** 移除队首公告 */
    fun removeHeadServiceAgreement() {
        // The guard turns removal on an empty queue into a no-op instead of letting removeAt(0)
        // throw.
        if (serviceAgreementQueue.isNotEmpty()) {
            serviceAgreementQueue.removeAt(0)
        }
    }

    /** 移除队首首页弹窗 */
    fun removeHeadIndexModal() {
        // Same empty-queue guard as removeHeadServiceAgreement, applied to the modal queue.
        if (indexModalQueue.isNotEmpty()) {
            indexModalQueue.removeAt(0)
        }
    }

    /**
     * Raised by clearHomeMainBeanCacheForLoginSession and lowered only through
     * consumePendingClearHomeUiForAccountSwitch, so one account switch is reported once.
     */
    @Volatile
    var pendingClearHomeUiForAccountSwitch: Boolean = false

    /**
     * 消费「换绑」挂起标记。
     * @return 本次是否消费了挂起标记
     */
    fun consumePendingClearHomeUiForAccountSwitch(): Boolean {
        // Test-and-clear: after a single switch the first call returns true and every later call
        // returns false until the flag is raised again.
        if (!pendingClearHomeUiForAccountSwitch) return false
        pendingClearHomeUiForAccountSwitch = false
        return true
    }

    /**
     * 获取app配置信息
     */
    fun loadSystemInfo(map: HashMap<String, String> = HashMap()) {
        // Mutates the caller's map in place. Audit builds send the channel plus open=0; other
        // builds send only open=1, the opposite open values from those loadData uses.
        if (needAudit()) {
            map["channel"] = G_CHANNEL.toString()
            map["open"] = "0"
        }else{
            map["open"] = "1"
        }
        // The converted SystemInfoBean, which may be null, is published alone in a new
        // MainUiModel.
        launch(2) {
            val response = mainModel.getSystemInfo(map)
            var bean = response.convertBean<SystemInfoBean>(false)
            MainUiModel().apply {
                systemInfoBean = bean
                liveData.value = this
            }
        }
    }

    /**
     * 获取app配置信息
     */
    fun getConfigInfo(map: HashMap<String, String> = HashMap()){
        // The converted result is thrown away; observers only receive an empty MainUiModel once
        // conversion returns.
        launch(2) {
            val response = mainModel.getConfigInfo(map)
            response.convertBean<Any>()
            MainUiModel().apply {
                liveData.value =this
            }
        }
    }

    /**
     * The response is neither converted nor published.
     */
    fun collegeStudy(map: HashMap<String, String> = HashMap()){
        launch(2) {
            mainModel.collegeStudy(map)
        }
    }

    /**
     * 获取用户个人相关的数据
     */
    fun userNumber() {
        // Nothing reaches liveData; the six counters are written to SharedPreferences through
        // SPStaticUtils under fixed keys, and the whole write is skipped when conversion yields
        // null.
        launch(2) {
            val response = mainModel.userNumber()
            val bean = response.convertBean<UserNumberBean>()
            bean?.let {
                SPStaticUtils.put("OrderDelayedNumber", it.orderDelayedNumber)
                SPStaticUtils.put("BbsNumber", it.bbsNumber)
                SPStaticUtils.put("UserGrade", it.userGrade)
                SPStaticUtils.put("OrderVoiceNumber", it.orderVoiceNumber)
                SPStaticUtils.put("OrderVoiceContent", it.orderVoiceContent)
                SPStaticUtils.put("MemberType", it.memberType)
            }
        }
    }

    /**
     *  支付方式
     */
    fun getPayMsg(map: HashMap<String, String>) {
        // The response is ignored and nothing is published.
        launch(2) {
            mainModel.getPayMsg(map)
        }
    }

    /**
     * 充值余额
     */
    fun payBalance(map: Map<String, String>  = HashMap()) {
        // paySuccessBean is null when the repository returns null, otherwise the code200() result;
        // uMEvent() runs only when that value is exactly true.
        launch(1) {
            val response = mainModel.payBalance(map)
            val bean = response
            MainUiModel().apply {
                paySuccessBean =  if (bean != null)  bean.code200() else null
                if(paySuccessBean == true){
                    uMEvent()
                }
                liveData.value =this
            }
        }
    }

    /**
     * 领取优惠券
     */
    fun getUserRewardCoupons(map: Map<String, String>  = HashMap()) {
        // Same three states as payBalance: null for no response, otherwise the code200() result,
        // stored in getCouponSuccess.
        launch(2) {
            val response = mainModel.getUserRewardCoupons(map)
            val bean = response
            MainUiModel().apply {

                getCouponSuccess = if (bean != null)  bean.code200() else null
                liveData.value =this
            }
        }
    }

    /**
     * Mutates the caller's map: audit builds send open=1, others open=0, and channel is always
     * added.
     */
    fun loadData(map: HashMap<String, String>, showPageLoading: Boolean) {
        if (needAudit()) {
            map["open"] = "1"
        } else {
            map["open"] = "0"
        }
        map["channel"] = G_CHANNEL.toString()
        // showPageLoading picks launch mode 0 instead of 2. The block snapshots G_UID and
        // homeLoadEpoch before the request and rechecks both afterwards, so a logout or account
        // switch during the request drops the stale response.
        launch(if (showPageLoading) 0 else 2, block = {
            val uidForRequest = G_UID
            if (uidForRequest.isEmpty()) {
                // With no uid there is no account to load for; nothing is published and
                // lastHomeDataForUid keeps its value.
                return@launch
            }
            val epochBefore = homeLoadEpoch
            val response = mainModel.getGrhHomeData(map)
            val afterEpoch = homeLoadEpoch
            // 请求期间账号或会话已变化时丢弃结果
            if (uidForRequest != G_UID || epochBefore != afterEpoch) {
                // Example: the request starts for uid A, G_UID becomes B while waiting, so A's
                // home data is never published while B is signed in.
                return@launch
            }
            val mainRepBean = MainUiModel().apply {
                // After conversion the server's topMenu is replaced with five fixed local entries;
                // when conversion gives null the safe call skips the replacement and a model with
                // null mainBean is still published.
                mainBean = response.convertBean<MainBean>()
            }
            val list: MutableList<MainBean.TopMenuBean> = arrayListOf(
                MainBean.TopMenuBean("11", R.drawable.icon_zixun, "立即咨询", "一对一沟通   快速 深度 私密"),
                MainBean.TopMenuBean("11", R.drawable.icon_hunlian, "婚恋情感", "解决你恋爱中遇到的所有困惑"),
                MainBean.TopMenuBean("12", R.drawable.icon_shiye, "事业财富", "针对你的事业进行规划和分析"),
                MainBean.TopMenuBean("1", R.drawable.icon_xueye, "学业考试", "针对你的学业考试难题进行详细解析"),
                MainBean.TopMenuBean("16", R.drawable.icon_yishi, "一事一问", "针对某件事 快速提问")
            )
            mainRepBean.mainBean?.topMenu = list
            if (uidForRequest != G_UID || epochBefore != homeLoadEpoch) {
                // Second check covers a change made while the menu was built, so liveData,
                // lastHomeDataForUid and G_DELETE_REVIEW_INFO are only written for the account the
                // request started with.
                return@launch
            }
            liveData.value = mainRepBean
            lastHomeDataForUid = G_UID
            G_DELETE_REVIEW_INFO = mainRepBean.mainBean?.deleteReviewInfo
        })
    }

    /**
     * Fetches at most once per uid per session: it returns early with no uid, while a fetch is
     * running, or when this uid already completed, until resetIndexModalSession clears the
     * markers.
     */
    fun loadIndexModals(map: HashMap<String, String> = HashMap()) {
        if (TextUtils.isEmpty(G_UID)) {
            return
        }
        if (indexModalsFetchInFlight) {
            return
        }
        if (TextUtils.equals(indexModalsFetchCompletedUid, G_UID)) {
            return
        }
        if (needAudit()) {
            map["open"] = "1"
        } else {
            map["open"] = "0"
        }
        map["channel"] = G_CHANNEL.toString()
        // Set before launch, so a second call made before the coroutine even starts is already
        // turned away.
        indexModalsFetchInFlight = true
        launch(2, block = {
            try {
                val response = mainModel.getIndexModals(map)
                val bean = response.convertBean<IndexModalsBean>(false)
                // The queue is rebuilt from scratch on every fetch, skipping null entries, so it
                // follows the order of the server's modals list.
                indexModalQueue.clear()
                bean?.modals?.forEach { modal ->
                    if (modal != null) {
                        indexModalQueue.add(modal)
                    }
                }
                // The queue is filled before the bean is posted, so an observer reacting to the
                // post already finds the modals queued.
                indexModalsLiveData.postValue(bean)
            } finally {
                indexModalsFetchInFlight = false
                // Runs even when the request or conversion throws, so a failed fetch still counts
                // as completed and is not retried for this uid until a reset; the uid recorded is
                // G_UID at completion, not at launch.
                indexModalsFetchCompletedUid = G_UID
            }
        })
    }

    /**
     * 获取大师服务协议，将带有链接的条目入队。
     */
    fun loadMasterServiceAgreement() {
        // Only masters fetch the agreement; the remaining guards follow the same order as in
        // loadIndexModals.
        if (!IS_MASTER) {
            return
        }
        if (TextUtils.isEmpty(G_UID)) {
            return
        }
        if (serviceAgreementFetchInFlight) {
            return
        }
        if (TextUtils.equals(serviceAgreementFetchCompletedUid, G_UID)) {
            return
        }
        serviceAgreementFetchInFlight = true
        launch(2, block = {
            try {
                val response = mainModel.getMasterServiceAgreement()
                val bean = response.convertBean<ServiceAgreementBean>(false)
                serviceAgreementQueue.clear()
                // Only non-null items with a non-blank Url are queued; all others are dropped.
                bean?.agreement?.forEach { item ->
                    if (item != null && !item.Url.isNullOrBlank()) {
                        serviceAgreementQueue.add(item)
                    }
                }
                // serviceAgreementLoaded is published even when the queue ends up empty, so
                // observers learn the fetch ended and can inspect the queue themselves.
                val ui = MainUiModel().apply {
                    serviceAgreementLoaded = true
                }
                liveData.postValue(ui)
            } finally {
                serviceAgreementFetchInFlight = false
                // As in loadIndexModals, a thrown request still marks this uid as completed.
                serviceAgreementFetchCompletedUid = G_UID
            }
        })
    }

    fun agreeMasterServiceAgreement(id: String) {
        // An empty id sends no request at all.
        if (id.isEmpty()) {
            return
        }
        // Only a code200 response publishes anything; the agreed id is echoed in
        // agreeServiceAgreementSuccess so the observer knows which agreement was accepted.
        launch(1, block = {
            val map = hashMapOf<String, String>()
            map["id"] = id
            val response = mainModel.postMasterServiceAgreement(map)
            if (!response.code200()) return@launch
            val u = MainUiModel().apply { agreeServiceAgreementSuccess = id }
            liveData.postValue(u)
        })
    }

    /**
     * Order matters: the epoch bump makes any in-flight loadData discard its result, the two
     * resets free both fetch guards for the next account, and only then are the cleared models
     * emitted.
     */
    fun clearHomeMainBeanCacheForLoginSession() {
        lastHomeDataForUid = ""
        homeLoadEpoch++
        pendingClearHomeUiForAccountSwitch = true
        resetIndexModalSession()
        resetServiceAgreementSession()
        // Both emissions assign value, so this method must run on the main thread; observers first
        // see null, then a model whose mainBean is null and which carries no home data.
        liveData.value = null
        val model = MainUiModel()
        model.mainBean = null
        liveData.value = model
    }

    /**
     * 人脸识别-创建认证请求
     */
    fun initFaceVerify(map: Map<String, String>) {
        // A null repository response leaves initFaceVerifysBean null through the safe call.
        launch(1) {
            val data = mainModel.initFaceVerify(map)
            liveData.value = MainUiModel().apply {
                initFaceVerifysBean = data?.convertBean()
            }
        }
    }

    /**
     * 人脸识别-获取认证状态
     */
    fun describeFaceVerify(map: Map<String, String>) {
        // Same null handling as initFaceVerify, stored in describeFaceVerifyBean.
        launch(1) {
            val data = mainModel.describeFaceVerify(map)
            liveData.value = MainUiModel().apply {
                describeFaceVerifyBean = data?.convertBean()
            }
        }
    }

    /**
     * 排行榜
     */
    fun getRankListData(map: Map<String, String>) {
        launch(2) {
            // Converts straight to a list stored in rankList, unlike getRankListDataTp, which
            // keeps the MasterListBean wrapper in masterListBean.
            val data: MutableList<MasterListBean.ListBean>? = mainModel.getRankListData(map).convertBean()
            liveData.value = MainUiModel().apply {
                rankList = data
            }
        }
    }

    /**
     * 排行榜 (TP)
     */
    fun getRankListDataTp(map: Map<String, String>) {
        launch(2) {
            val data = mainModel.getRankListDataTp(map)
            liveData.value = MainUiModel().apply {
                masterListBean = data.convertBean()
            }
        }
    }

    /**
     * 问答详情
     */
    fun getQaDetail(map: Map<String, String> = hashMapOf()) {
        // The result, possibly null, is published alone in qaDetailBean.
        launch(2) {
            val data: QaDetailBean? = mainModel.getQaDetail(map).convertBean()
            liveData.value = MainUiModel().apply {
                qaDetailBean = data
            }
        }
    }

    /**
     * 对话
     */
    fun getTieListData(map: Map<String, String>, showLoading: Boolean = true) {
        // showLoading picks launch mode 0, otherwise 2; getTieListDataForMy uses 1 instead of 0
        // but publishes into the same problemListBean field, so observers cannot tell the two
        // apart from the model.
        launch(if (showLoading) 0 else 2) {
            val data: ProblemListBean? =
                mainModel.getTieListData(map).convertBean()
            liveData.value = MainUiModel().apply {
                problemListBean = data
            }
        }
    }

    /**
     * 我的
     */
    fun getTieListDataForMy(map: Map<String, String>, showLoading: Boolean = true) {
        launch(if (showLoading) 1 else 2) {
            val data: ProblemListBean? =
                mainModel.getTieListDataForMy(map).convertBean()
            liveData.value = MainUiModel().apply {
                problemListBean = data
            }
        }
    }

    /**
     * 生成订单
     */
    fun getOrderTempInfo(map: Map<String, String> = hashMapOf()) {
        // Fills getEwCreateOrderBean, a separate field from the ewCreateOrderBean set by
        // createOrderTemp, although both hold an EWCreateOrderBean.
        launch(2) {
            val data: EWCreateOrderBean? = mainModel.getOrderTempInfo(map).convertBean()
            liveData.value = MainUiModel().apply {
                getEwCreateOrderBean = data
            }
        }
    }

    //首页心声列表
    fun getUserHeartshare(map: Map<String, String>, showLoading: Boolean) {
        launch(if (showLoading) 1 else 2) {
            // run makes the converted list the receiver, so this@run inside apply refers to that
            // list rather than to the model.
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
            // A null response makes deleteTalking null rather than false, giving three states:
            // success, failure and no response.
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
            // The model is created before the request so TieDetailErrorHandler receives the same
            // instance that is later published with tieDetailBean.
            val model = MainUiModel()
            val bT = mainModel.getTieDetailData(map).convertBean<TieDetailBean>(false, errorCallback = TieDetailErrorHandler(model))
            model.tieDetailBean = bT
            liveData.value = model
        }
    }

    //获取敏感词列表
    fun abuseKeyword() {
        // launch is called with its defaults only, unlike the numbered modes used elsewhere.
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
            // acceptUid echoes the caller's muid, possibly null, next to acceptStatus so observers
            // know which user the accept was for.
            mainModel.acceptTie(map)?.code200().run {
                MainUiModel().apply {
                    acceptStatus = this@run
                    acceptUid = muid
                    liveData.value = this
                }
            }
        }
    }

    //回复点赞心动
    fun tieReplyLike(map: Map<String, String>) {
        // Same three-state result as deleteTalking, stored in tieReplyLikeStatus.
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
            // Returns an order bean rather than a flag; tieReplyPay is null when the response is
            // null.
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
        // Three-state code200 result stored in openAppointmentOrder.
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
                    // Writes the same openAppointmentOrder field that openAppointmentOrder() sets,
                    // so the model alone does not show which of the two requests produced it.
                    openAppointmentOrder = this@run
                    liveData.value = this
                }
            }
        }
    }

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
    /**
     * 获取最近浏览的占楼列表
     */
    fun recentlyList(map: Map<String, String>) {
        // convertBean infers its target type from the recentlyList property,
        // BaseListBean<MasterListBean.ListBean>.
        launch(2) {
            val recentlyList = mainModel.recentlyList(map)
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
        // code200() is evaluated twice on the same response, once for the model and once for the
        // callback.
        launch(2) {
            val bean = mainModel.occupyTieReplyNum(map)
            val mainUiModel = MainUiModel().apply {
                this.occupyTieReplyNumStatus = bean.code200()
            }
            // The callback runs before the model is published, so a caller using the callback sees
            // the outcome first.
            callback?.invoke(bean.code200())
            liveData.value = mainUiModel
        }
    }

    /**
     * 占楼
     */
    fun replyTie(map: Map<String, String>) {
        // Which status field is set depends on the request map, so observers must check
        // replyFloorStatus and replyStatus separately; replyTimesUseUp can be set alongside either
        // of them.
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
        // taiPay is null when the repository returns null.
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
        // Three-state result in taiPaySuccess: null for no response, otherwise the code200()
        // result.
        launch(1) {
            val bean = mainModel.creditOrderPay(map)
            val mainUiModel = MainUiModel().apply {
                this.taiPaySuccess = bean?.code200()
            }
            liveData.value = mainUiModel
        }
    }

    /**
     * mineBean is null when the repository returns null.
     */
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
                // The success branch is entered only when errcode is exactly "200"; otherwise
                // errmsg goes to publishErrorBean, which is null when the response itself is null,
                // so both fields can end up null.
                if (bean?.errcode == "200") {
                    this.publishSuccess = bean.code200()
                } else {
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
        // Three-state result in bbsCon.
        launch(1) {
            val bean = mainModel.bbsCon(map)
            val mainUiModel = MainUiModel().apply {
                this.bbsCon = bean?.code200()
            }
            liveData.value = mainUiModel
        }
    }

    //同领域的师傅列表
    fun getSimilarMasterList(map: MutableMap<String, String>) {
        // Launch mode 0 here, unlike the other list loaders.
        launch(0) {
            val resultData = mainModel.getSimilarMasterList(map)
            val tempBean = MainUiModel()
            val itemList = resultData.convertBean<MutableList<MasterListBean.ListBean>>()
            // A null list and an empty list are treated alike and publish a null masterListBean.
            if (itemList.isNullOrEmpty()){
                tempBean.masterListBean = null
            }else{
                tempBean.masterListBean = MasterListBean().also {bean ->
                    bean.pages = 1
                    // A non-empty result is wrapped in a MasterListBean with pages fixed at 1, so
                    // the whole list appears as a single page.
                    bean.list = itemList
                }
            }
            liveData.value = tempBean
        }
    }

    /**======================================================== 搜索相关 ========================================================*/
    fun searchData(map : Map<String, String>) {
        // Delegates to searchDataRequest, passing the caller's map unchanged.
        launch(2) {
            searchDataRequest(map)
        }
    }

    /**搜索推荐词*/
    fun getSearchRecommend() {
        launch(2) {
            val resultData = mainModel.searchRecommend()
            val tempBean = MainUiModel()
            // Only the list is kept; the rest of BaseListBean is dropped, and a null bean gives a
            // null list.
            val listBean = resultData.convertBean<BaseListBean<SearchRecommendBean>>()
            tempBean.searchRecommendList = listBean?.list
            liveData.value = tempBean
        }
    }


    /**
     * 获取太极点相关数据
     */
    fun getSurplusTaijiPoint(map: Map<String, String> = emptyMap()) {
        // Defaults to an empty map; publishQaBean is null when the repository returns null.
        launch(2) {
            val resultData = mainModel.getSurplusTaijiPoint(map)
            val publishQaBean = resultData?.convertBean<PublishQaBean>()
            val tempBean = MainUiModel()
            tempBean.publishQaBean = publishQaBean
            liveData.value = tempBean
        }
    }

    /**删除问答*/
    fun deleteMyQa(map: MutableMap<String, String>){
        // Three-state result in deleteMyQaSuccess.
        launch(1) {
            val resultData = mainModel.deleteMyQa(map)
            val tempBean = MainUiModel()
            tempBean.deleteMyQaSuccess  = resultData?.code200()
            liveData.value = tempBean
        }
    }
    /**取消问答*/
    fun cancleMyQa(map: MutableMap<String, String>){
        // Three-state result in cancleMyQaSuccess.
        launch(1) {
            val resultData = mainModel.cancleMyQa(map)
            val tempBean = MainUiModel()
            tempBean.cancleMyQaSuccess  = resultData?.code200()
            liveData.value = tempBean
        }
    }

    /**
     * getTieRenewBean is null when the repository returns null.
     */
    fun getTieRenew(map: MutableMap<String, String>){
        launch(2) {
            val resultData = mainModel.getTieRenew(map)
            val tieRenewBean = resultData?.convertBean<AddQAReplyBean>()
            val tempBean = MainUiModel()
            tempBean.getTieRenewBean = tieRenewBean
            liveData.value = tempBean
        }
    }

    fun postTieRenew(map: MutableMap<String, String>){
        launch(1) {
            val resultData = mainModel.postTieRenew(map)
            val tempBean = MainUiModel()
            tempBean.postTieRenewSuccess  = resultData?.code200()
            // errcode travels with the flag, so observers can tell failure codes apart, not only
            // success from failure.
            tempBean.errcode = resultData?.errcode
            liveData.value = tempBean
        }
    }


    /**
     * Three-state result in aliAuthSuccess.
     */
    fun masterAlipayAuthorize(map: MutableMap<String, String>) {
        launch(1) {
            val resultData = mainModel.masterAlipayAuthorize(map)
            val tempBean = MainUiModel()

            tempBean.aliAuthSuccess  = resultData?.code200()
            liveData.value = tempBean
        }
    }

    // View model of the main screen: runs its requests as coroutines and publishes
    // the results to liveData.
    /**
     * 分配订单
     */
    fun assignOrders() {
        launch(1) {
            val baseBaen = mainModel.assignOrders()
            val ok = baseBaen?.code200()
            // IS_ZY is reset to 0 as soon as the response arrives, whatever its outcome.
            MyConstants.IS_ZY = 0
            val mainUiModel = MainUiModel()
            mainUiModel.assignOrdersBean = baseBaen?.convertBean()
            // The code200 result travels in aliAuthSuccess, the same field masterAlipayAuthorize
            // fills, next to assignOrdersBean.
            mainUiModel.aliAuthSuccess = ok
            liveData.value = mainUiModel

        }
    }
    /**
     * 分配订单(不处理结果)
     */
    fun assignOrdersNo() {
        // Same request as assignOrders, but nothing is published and MyConstants.IS_ZY is left
        // untouched.
        launch(1) {
            val baseBaen = mainModel.assignOrders()

        }
    }

    /**
     * 创建临时订单
     */
    fun createOrderTemp(map: Map<String, String> = HashMap()) {
        // ewCreateOrderBean holds the converted temporary order, possibly null.
        launch(1) {
            val baseBean = mainModel.createOrderTemp(map)
            val dataBean = baseBean.convertBean<EWCreateOrderBean>()
            val mainUiModel = MainUiModel()
            mainUiModel.ewCreateOrderBean = dataBean
            liveData.value = mainUiModel
        }
    }

    /**
     * 获取红包交易id
     */
    fun nextRedPacket() {
        launch(1) {
            val baseBaen = mainModel.nextRedPacket()
            val mainUiModel = MainUiModel()
            // Reads nextRedPacketId straight off the response's data without convertBean; a null
            // anywhere along the chain gives a null id.
            mainUiModel.NextRedPacketId = baseBaen?.data?.nextRedPacketId
            liveData.value = mainUiModel
        }
    }

    /**
     * 提交时长
     */
    fun postDuration(map: Map<String, String>) {
        launch(2) {
            //五秒内不重复提交
            val curTimeMills = System.currentTimeMillis()
            // Throttle needs strictly more than 5000 ms. Example: accepted at 10000, a call at
            // 14000 (4000 ms) is dropped, one at 15000 (exactly 5000 ms) is also dropped, one at
            // 15001 passes. Dropped calls publish nothing.
            if ((curTimeMills - lastRefreshTime) > 5000) {
                // The timestamp is updated before the request, so a call arriving while the
                // request is still pending is already throttled.
                lastRefreshTime = curTimeMills
                val baseBaen = mainModel.postDuration(map)
                val durationBean = baseBaen.convertBean<DurationBean>()
                val mainUiModel = MainUiModel()
                // The durationBean setter also sets occupyTieReplyNumStatus to true when the bean
                // is non-null, so this model carries an occupy-count status as well.
                mainUiModel.durationBean = durationBean
                liveData.value = mainUiModel
            }
        }
    }

    /**
     * 获取生日礼物
     */
    fun getUserBirthdayGift(map: Map<String, String>) {
        launch(1) {
            val birthdayGifts = mainModel.getUserBirthdayGift(map)
            val mainUiModel = MainUiModel()
            // Stores the raw BaseBean without conversion.
            mainUiModel.userBirthdayGifts = birthdayGifts
            liveData.value = mainUiModel
        }
    }

    /**
     * 支付活动订单
     */
    fun payActivityOrder(map: Map<String, String>) {
        // ddCreateOrderBean holds the converted activity order, possibly null.
        launch(2) {

            val baseBean = mainModel.payActivityOrder(map)
            val dataBean = baseBean.convertBean<DDCreateOrderBean>()
            val mainUiModel = MainUiModel()
            mainUiModel.ddCreateOrderBean = dataBean
            liveData.value = mainUiModel

        }
    }

    /**
     * 获取预售订单
     */
    fun presalOrder() {
        // Stores the raw BaseBean in presalOrder without conversion.
        launch(1) {
            val coupon = mainModel.presalOrder()
            val mainUiModel = MainUiModel()
            mainUiModel.presalOrder = coupon
            liveData.value = mainUiModel

        }
    }

    /**
     * 惊喜盲盒
     */
    fun surpriseBox(map: Map<String, String>) {
        launch(1) {
            val baseBaen = mainModel.surpriseBox(map)
            val box = baseBaen.convertBean<BoxBean>()
            // Only a true status posts BoxResultBean("1") on the default EventBus; liveData is
            // never touched here.
            if (box?.status == true) {
                EventBus.getDefault().post(BoxResultBean("1"))
            }
        }
    }

    //获取社区列表
    fun getCommunity(map: Map<String, String> = hashMapOf()) {
        // Uses LOAD_ANALYZE with a second false argument, unlike the other LOAD_ANALYZE calls.
        launch(LOAD_ANALYZE, false) {
            mainModel.getCommunity(map).run {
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
                    // The model being built is handed to PostHeartShareErrorHandler, so the
                    // handler works on the same instance that is published.
                    publishTalkingSuccess = this@run.convertBean(errorCallback = PostHeartShareErrorHandler(this))
                    liveData.value = this
                }
            }
        }
    }

    //聊天大厅列表
    fun getTalkingSpaceList(map: Map<String, String> = hashMapOf(), showLoading: Boolean = true) {
        // showLoading chooses LOAD_GENERAL, otherwise LOAD_ANALYZE.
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
                    // blockPush holds the code200() result of the push setting.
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
                // GrabOrderFailHandler receives conversion errors; a converted bean is posted on
                // the default EventBus and liveData is never touched.
                val grabOrderBean: GrabOrderBean? = this@run.convertBean(false, errorCallback = GrabOrderFailHandler)
                grabOrderBean?.let { bean ->
                    EventBus.getDefault().post(bean)
                }
            }
        }
    }

    //助力次数
    fun assistanceCount(map: Map<String, String>) {
        // The response is ignored and nothing is published.
        launch(LOAD_GENERAL) {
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
                        // Builds "minAmount-faceValue", e.g. 5 and 20 give "5-20"; a null boxBean
                        // yields "null-null" through the string template. A null response or
                        // errcode fails the equals test and posts nothing.
                        EventBus.getDefault().post(BoxResultBean("${boxBean?.minAmount}-${boxBean?.faceValue}"))
                    }
                    // Unlike surpriseBox, the raw response is also published in isShowBox2
                    // whatever its errcode.
                    isShowBox2 = this@run
                    liveData.value = this
                }
            }
        }
    }

    //用户奖励层数
    fun getUserRewardLayer(map: Map<String, String> = hashMapOf()) {
        // The safe call leaves userRewardLayerList null when the repository returns null.
        launch(LOAD_ANALYZE) {
            mainModel.getUserRewardLayer(map).run {
                MainUiModel().apply {
                    userRewardLayerList = this@run?.convertBean(false)
                    liveData.value = this
                }
            }
        }
    }

    fun getHeartShare(map: Map<String, String>) {
        launch(1) {
            val bean = mainModel.getHeartShare(map)
            liveData.value = MainUiModel().apply {
                // A null conversion result is stored as null, but a non-null value of another
                // type throws ClassCastException.
                heartShareBean =
                    bean.convertBean()
            }
        }
    }

    /**
     * 对专栏的讨论
     */
    fun getHeartShareReply(map: Map<String, String> = HashMap()) {
        // heartShareReplyBean holds the converted reply list, possibly null.
        launch(1) {
            val bean = mainModel.getHeartShareReply(map)
            liveData.value = MainUiModel().apply {
                heartShareReplyBean =
                    bean.convertBean()
            }
        }
    }

    /**
     * replyMasterBean holds the converted result, possibly null.
     */
    fun getReplyMaster(map: Map<String, String> = HashMap()) {
        launch(1) {
            val bean = mainModel.getReplyMaster(map)
            liveData.value = MainUiModel().apply {
                replyMasterBean =
                    bean.convertBean()
            }
        }
    }

    /**
     * 日报列表
     */
    fun getTodayStoryList(map: Map<String, String> = HashMap()) {
        // todayStoryListBean holds the converted list, possibly null.
        launch(1) {
            val bean = mainModel.getTodayStoryList(map)
            liveData.value = MainUiModel().apply {
                todayStoryListBean = bean.convertBean()
            }
        }
    }

    /**
     * 日报详情
     */
    fun getTodayStoryDetail(map: Map<String, String> = HashMap()) {
        // todayStoryDetailBean holds the converted detail, possibly null.
        launch(1) {
            val bean = mainModel.getTodayStoryDetail(map)
            liveData.value = MainUiModel().apply {
                todayStoryDetailBean =
                    bean.convertBean()
            }
        }
    }

    /**
     * 分享日报
     */
    fun storyShare(map: Map<String, String> = HashMap()) {
        // storyShareResult holds the code200() result.
        launch(2) {
            val bean = mainModel.storyShare(map)
            liveData.value = MainUiModel().apply {
                storyShareResult =
                    bean.code200()
            }
        }
    }

    /**
     * 点赞
     */
    fun like(map: Map<String, String> = HashMap()) {
        // likeResult holds the code200() result.
        launch(2) {
            val bean = mainModel.like(map)
            liveData.value = MainUiModel().apply {
                likeResult =
                    bean.code200()
            }
        }
    }

    /**
     * 收藏日报
     */
    fun postUserCollect(map: Map<String, String>) {
        // userCollectResult holds the code200() result.
        launch(2) {
            val bean = mainModel.postUserCollect(map)
            liveData.value = MainUiModel().apply {
                userCollectResult =
                    bean.code200()
            }

        }
    }

    /**
     * 用户收藏的日报列表
     */
    fun getUserCollectStoryList(map: Map<String, String>) {
        // userCollectStoryList reuses the TodayStoryListBean type of the story list.
        launch(2) {
            val bean = mainModel.getUserCollectStoryList(map)
            liveData.value = MainUiModel().apply {
                userCollectStoryList =
                    bean.convertBean()
            }
        }
    }

    //搜索圈子列表
    fun searchCommunity(map: Map<String, String> = HashMap()) {
        // searchCommunityList holds the converted list, possibly null.
        launch(1) {
            val bean = mainModel.searchCommunity(map)
            val model = MainUiModel()
            model.searchCommunityList = bean.convertBean()
            liveData.value = model
        }
    }

    //发表评论
    fun postHeartShareReply(map: Map<String, String>) {
        // talkingReplySuccess holds the code200() result.
        launch(1) {
            val bean = mainModel.postHeartShareReply(map)
            val model = MainUiModel()
            model.talkingReplySuccess = bean.code200()
            liveData.value = model
        }
    }

    //删除回复和删除评论
    fun deleteHeartShareReply(map: Map<String, String>) {
        // The same flag covers deleting a reply and deleting a comment.
        launch(1) {
            val bean = mainModel.deleteHeartShareReply(map)
            val model = MainUiModel()
            model.talkingDeleteReplySuccess = bean.code200()
            liveData.value = model
        }
    }

    //滚动消息
    fun getScrollList(
        map: Map<String, String> = HashMap(),
        showLoading: Boolean = true
    ) {
        // showLoading picks launch mode 1, otherwise 2.
        launch(if (showLoading) 1 else 2) {
            val bean = mainModel.getScrollList(map)
            val model = MainUiModel()
            model.scrollList = bean.convertBean()
            liveData.value = model
        }
    }

    //获取预售用户
    fun presalUser(map: Map<String, String> = HashMap()) {
        // presalUser holds the converted entity, possibly null.
        launch(1) {
            val bean = mainModel.presalUser(map)
            val model = MainUiModel()
            model.presalUser = bean.convertBean()
            liveData.value = model
        }
    }

    //请求结果的数据集合，通过 liveData 分发
    // UI state of the view model, kept as plain nullable properties.
    class MainUiModel : BaseViewModel.BaseModelBean() {
        /**
         * Every field starts null, so a field the producing request did not set stays null in that
         * emission.
         */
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
         * Custom setter keeps occupyTieReplyNumStatus in step with this field on every assignment.
         */
        var durationBean: DurationBean? = null
            set(value) {
                field = value
                // Assigning a non-null bean sets occupyTieReplyNumStatus to true and assigning
                // null sets it to false, overwriting any earlier value.
                occupyTieReplyNumStatus = value != null
            }
        var replyFloorStatus: Boolean? = null
        var rankList: MutableList<MasterListBean.ListBean>? = null
        var recentlyList: BaseListBean<MasterListBean.ListBean>? = null
        var paySuccessBean: Boolean? = null
        var communityBean: CommunityBean? = null
        var payResultDataVo: PayResultDataVo? = null

        var getEwCreateOrderBean: EWCreateOrderBean? = null
        var ewCreateOrderBean: EWCreateOrderBean? = null
        var ddCreateOrderBean: DDCreateOrderBean? = null
        var qaDetailBean: QaDetailBean? = null
        var likeResult: Boolean? = null
        /**
         * Written by occupyTieReplyNum and also by the durationBean setter, so both paths report
         * through this field.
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
        var toastStr: String? = null

        var openAppointmentOrder: Boolean? = null

        var postTieRenewSuccess: Boolean? = null
        var searchBean: List<SearchActivity.Bean>? = null
        var searchSecondList: List<SearchActivity.SecondBean>? = null
        var agreeServiceAgreementSuccess: String? = null

        var blockPush: Boolean? = null
        var serviceAgreementLoaded: Boolean? = null
        var userRewardLayerList: LayerBean? = null
        var abuseKeyword: CheckChatBean? = null
        /**
         * Filled only by nextRedPacket, straight from the response data.
         */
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
