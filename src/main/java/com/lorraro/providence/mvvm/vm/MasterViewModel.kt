/*
 * Wraps master-related network calls for the UI: each public method starts a coroutine through
 * launch, calls MasterRepository or OrderRepository, turns the response into a bean with
 * convertBean or a success flag with code200, and posts the result on the single liveData. Apart
 * from getPayMsg and loadMasterInsightList, which hand their work to getPayMsgBody and
 * loadMasterInsightListBody, each call builds a new MasterModel and fills only its own field, so
 * an observer tells results apart by which field is non-null. All methods share that one LiveData,
 * so a later result replaces an earlier one and an observer that attaches late sees only the
 * latest. Each method passes launch an Int, either fixed or chosen from a loading flag or the page
 * number, except getProductList and reviewsChoice, which use its default.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.MyConstants
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.AllOrderReviewBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.ConfirmMasterOrderBean
import com.lorraro.providence.entity.CoverImageBean
import com.lorraro.providence.entity.CreateMasterOrderBean
import com.lorraro.providence.entity.CreateOrderVo
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.FindMasterBean
import com.lorraro.providence.entity.FindMasterTopBean
import com.lorraro.providence.entity.MasterAppreciatedBean
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MasterRewardData
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.ProductInfoBean
import com.lorraro.providence.entity.TalkInfoBean
import com.lorraro.providence.entity.TodayStoryBean
import com.lorraro.providence.entity.ZhuLiResultBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.ext.uMEvent
import com.lorraro.providence.mvvm.repository.MasterRepository
import com.lorraro.providence.mvvm.repository.OrderRepository
import kotlinx.coroutines.delay

class MasterViewModel : BaseAppViewModel() {
    /**
     * Created on first access through lazy, so no repository exists until a request method runs;
     * the same instance then serves every later call.
     */
    val masterRepository: MasterRepository by lazy {
        MasterRepository()
    }
    val orderRepository: OrderRepository by lazy {
        OrderRepository()
    }

    /**
     * Single output channel for every request in this class; values are MasterModel instances
     * where normally one field is set per emission.
     */
    val liveData: MutableLiveData<MasterModel> by lazy {
        MutableLiveData<MasterModel>()
    }

    /**列表*/
    fun getMasterRankList(map: Map<String, String>) {
        launch(1) {
            val masterRankList = masterRepository.getMasterRankList(map)
            val model = MasterModel()
            // The comparison uses a safe call, so a null response fails it and takes the else
            // branch, giving ErrorBean(null, null).
            if (masterRankList?.errcode == "200") {
                model.zhuLiSuccess = true
                // The assignment checks the type at runtime, so data of any other type throws.
                model.zhuLiResult = masterRankList.data
            } else {
                model.errorBean = ErrorBean(masterRankList?.errcode,masterRankList?.errmsg)
            }
            // LiveData.setValue must be called on the main thread, so this and every other
            // emission here relies on launch running its block there.
            liveData.value = model
        }
    }

    /*** 大神个人首页 */
    fun getMasterInfo(master: String, key: Int, showPageLoading: Boolean = true) {
        // Built before launch, so the parameters are fixed at call time and not read again inside
        // the coroutine.
        val params = HashMap<String, String>()
        params["muid"] = master
        // Always sent, taken from MyConstants.PAY_CHANNEL as a string, alongside muid.
        params["fromSource"] = MyConstants.PAY_CHANNEL.toString()
        // -1 表示不传 key
        if (key != -1) {
            params["key"] = key.toString()
        }
        // showPageLoading true passes 0 to launch and false passes 2; the default is true.
        launch(if (showPageLoading) 0 else 2) {
            val masterInfoData = masterRepository.getMasterInfo(params)
            // Called without a safe call, unlike the nullable responses handled further down, so
            // this relies on getMasterInfo returning a non-null result.
            val convertBean = masterInfoData.convertBean()
            val model = MasterModel()
            model.masterInfoBean = convertBean

            liveData.value = model
        }
    }

    fun getRankListData(map: Map<String, String>) {
        launch(2) {
            val masterData = masterRepository.getRankListData(map)
            val convertBean = masterData.convertBean()
            val model = MasterModel()
            // The converted value goes into rankList, a MutableList of ListBean, not into
            // masterListBean as getRankListDataTp does with a similar request.
            model.rankList = convertBean

            liveData.value = model
        }
    }


    fun getRankListDataTp(map: Map<String, String>) {
        launch(2) {
            val masterData = masterRepository.getRankListDataTp(map)
            val convertBean = masterData.convertBean()
            val model = MasterModel()
            // getRankListDataTp, getMasterListData, activityMasterList and getSimilarMasterList
            // all write masterListBean, so an observer cannot tell from the model alone which of
            // them produced it.
            model.masterListBean = convertBean
            liveData.value = model
        }
    }


    /**
     * 获取大神产品
     */
    fun getProductInfo(map: Map<String, String>) {

        launch(2) {
            val productInfoData = masterRepository.getProductInfo(map)
            val convertBean = productInfoData.convertBean()
            val model = MasterModel()
            model.productInfo = convertBean
            liveData.value = model
        }
    }

    /**获取主页推荐*/
    fun getMasterList(map: Map<String, String> = HashMap()) {
        launch(1) {
            val masterData = masterRepository.getMasterListData(map)
            val convertBean = masterData.convertBean()
            val model = MasterModel()
            // Uses the same repository call as getMasterListData but stores the result in
            // materListBean, keeping this result apart from masterListBean.
            model.materListBean = convertBean

            liveData.value = model
        }
    }

    /**
     * 求助帖子标题信息
     */
    fun masterFilterInfo() {
        launch(2) {
            val masterFilterInfo = masterRepository.masterFilterInfo()
            val model = MasterModel()

            model.masterFilterInfo = masterFilterInfo.convertBean()
            liveData.value = model
        }

    }

    /**
     * 大神列表，第一页时显示加载
     */
    fun getMasterListData(map: Map<String, String>, showLoading: Boolean = true) {
        // True only when the page parameter is exactly "1"; a missing key gives null, which is not
        // "1", so it counts as a later page.
        val p = map["p"] == "1"
        // Example: showLoading true with p "1" gives 1; p "2", or showLoading false, gives 2.
        val init = if (showLoading && p) 1 else 2
        launch(init) {

            val masterData = masterRepository.getMasterListData(map)
            val model = MasterModel()
            model.masterListBean = masterData.convertBean()

            liveData.value = model
        }
    }

    /**
     * 活动大神列表
     */
    fun activityMasterList(map: Map<String, String>) {
        // Page "1" passes 0 to launch; any other page, or no page key, passes 2.
        launch(
            if (map["p"] == "1") 0 else 2
        ) {
            val masterData = masterRepository.activityMasterList(map)
            val model = MasterModel()
            model.masterListBean = masterData.convertBean()

            liveData.value = model
        }
    }

    /**
     * 支付活动下单接口
     */
    fun payActivityOrder(map: Map<String, String>) {
        launch(2) {
            val data = masterRepository.payActivityOrder(map)
            val model = MasterModel()
            model.ddCreateOrderBean = data.convertBean()

            liveData.value = model
        }
    }

    /**
     * 下单最近联系人列表
     */
    fun recentlyList(map: Map<String, String>) {
        launch(2) {
            val data = masterRepository.recentlyList(map)
            val model = MasterModel()
            model.recentlyList = data.convertBean()
            liveData.value = model
        }
    }

    /**
     * 详情页相似大神
     */
    fun getSimilarMasterList(map: Map<String, String>) {
        launch(0) {
            val data = masterRepository.getSimilarMasterList(map)
            val model = MasterModel()
            // The converted data is cast to a MutableList of ListBean so it can be wrapped below.
            val lst = data.convertBean() as MutableList<MasterListBean.ListBean>

            // Wrapping the plain list in a MasterListBean with pages = 1 lets observers of
            // masterListBean handle the similar masters as a single-page list.
            val temp = MasterListBean().apply {
                pages = 1
                list = lst
            }
            model.masterListBean = temp
            liveData.value = model
        }
    }


    /**
     * 关注/取消  大神
     */
    fun postFans(map: Map<String, String>) {
        launch(1) {

            val fans = masterRepository.postFans(map)
            val model = MasterModel()
            // fans is null when the response is null; otherwise it holds the code200 result.
            model.fans = fans?.code200()
            liveData.value = model
        }
    }

    /**
     *首页抽屉数据
     */
    fun getProductList() {
        // No Int is passed here, so the default of launch applies.
        launch {
            val findMasterBean = masterRepository.getProductList()
            val convertBean = findMasterBean.convertBean()
            val model = MasterModel()
            model.productList = convertBean

            liveData.value = model
        }
    }

    /**点赞详情*/
    fun getAppreciatesDetail(map: Map<String, String>) {
        launch(2) {
            val appreciatesDetail = masterRepository.getAppreciatesDetail(map)
            val model = MasterModel()
            // The model is created before conversion because it is passed to
            // appreciatesDetailMBean as the errorCallback argument.
            val convertBean =
                appreciatesDetail.convertBean(errorCallback = appreciatesDetailMBean(model))
            // The bean is stored whatever the error callback did; any error handling happens
            // inside convertBean through appreciatesDetailMBean.
            model.masterAppreciatedBean = convertBean
            liveData.value = model
        }
    }

    /**订单赞赏*/
    fun getReplacementOrderData(map: Map<String, String>) {
        launch(2) {
            val replacementOrderData = masterRepository.getReplacementOrderData(map)

            val model = MasterModel()
            // A null response leaves the field null without calling convertBean.
            model.masterRewardData = if (replacementOrderData != null)
                replacementOrderData.convertBean() else null

            liveData.value = model
        }
    }

    /**赞赏支付 下单*/
    fun postAppreciatesCreateOrder(map: Map<String, String>) {
        launch(1) {
            val postAppreciatesCreateOrder = masterRepository.postAppreciatesCreateOrder(map)
            val model = MasterModel()
            model.createOrderVo = if (postAppreciatesCreateOrder != null)
                postAppreciatesCreateOrder.convertBean() else null

            liveData.value = model
        }
    }

    /**
     * 获取支付参数
     */
    fun getPayMsg(map: HashMap<String, String>) {
        launch(2) {
            // Nothing is posted here; the body receives this view model and the map and does all
            // handling itself.
            getPayMsgBody(map, this@MasterViewModel)
        }
    }

    /**
     * 快捷支付是否成功
     */
    fun getQuickPayResult(paymentId: String) {
        launch(1) {
            // Suspends the coroutine for 2000 ms before querying the result; as a kotlinx delay it
            // does not block the thread.
            delay(2000)
            val payResult = orderRepository.getQuickPayResult(paymentId)

            val model = MasterModel()
            // Null response gives null, so observers must treat null as neither success nor
            // failure.
            model.quickPayResult = payResult?.code200()
            liveData.value = model
        }
    }

    /**大神余额支付*/
    fun payBalance(map: Map<String, String>) {
        launch(1) {
            val payBalance = masterRepository.payBalance(map)

            val model = MasterModel()
            model.payBalanceSuccess = payBalance?.code200()
            // The event is sent only on a confirmed success (true), not on false or null, and
            // before the model is posted.
            if (model.payBalanceSuccess == true) {
                this@MasterViewModel.uMEvent()
            }
            liveData.value = model
        }
    }


    /**mm 设置大神评价*/
    fun reviewsChoice(map: Map<String, String>) {
        launch {
            val dddd = masterRepository.reviewsChoice(map)

            val model = MasterModel()
            // Two separate flags come from one response: success via code200, and a flag for the
            // "40710" errcode.
            model.reviewsChoiceSuccess = dddd?.code200()
            // With a null response, reviewsChoiceSuccess is null and reviewsChoicePay is false,
            // because null compared with "40710" is false.
            model.reviewsChoicePay = dddd?.errcode == "40710"
            liveData.value = model
        }
    }

    /**首页推荐封面*/
    fun getCoverImage(map: Map<String, String>) {
        launch(2) {
            val getCoverImage = masterRepository.getCoverImage(map)

            val model = MasterModel()
            // Code flag and bean are set together, so an observer can see a converted bean
            // alongside a false flag.
            model.coverImageCode = getCoverImage?.code200()
            model.coverImageBean = if (getCoverImage != null)
                getCoverImage.convertBean() else null

            liveData.value = model
        }
    }

    /**评论列表mm*/
    fun getAllOrderReview(map: Map<String, String>) {
        launch(2) {

            // The safe call skips conversion on a null response, leaving allOrderReviewBean null.
            val convertBean = masterRepository.getAllOrderReview(map)?.convertBean()

            val model = MasterModel()
            model.allOrderReviewBean = convertBean

            liveData.value = model
        }
    }

    /**大神主页客服接入  首次*/
    fun confirmMasterOrder(map: Map<String, String> = HashMap()) {
        launch(2) {
            // confirmMasterOrder and createMasterOrder both call convertBean without a safe call
            // and default to an empty map.
            val convertBean = masterRepository.confirmMasterOrder(map).convertBean()

            val model = MasterModel()
            model.confirmOrderBean = convertBean

            liveData.value = model
        }
    }

    /**提交接入订单*/
    fun createMasterOrder(map: Map<String, String> = HashMap()) {
        launch(1) {
            val convertBean = masterRepository.createMasterOrder(map).convertBean()

            val model = MasterModel()
            model.submitBean = convertBean
            liveData.value = model
        }
    }

    /**设置大神状态*/
    fun setMasterOnline(map: Map<String, String>) {
        launch(1) {
            // online is null when the response is null, otherwise the code200 result.
            val online = masterRepository.setMasterOnline(map)?.code200()

            val model = MasterModel()
            model.setMasterOnlineStatus = online
            liveData.value = model
        }
    }

    /**
     * 发布大神长文
     */
    fun publishMasterSay(map: Map<String, String>) {
        launch(1) {
            val publish = masterRepository.publishMasterSay(map)?.code200()

            val model = MasterModel()
            model.publishMasterSayStatus = publish
            liveData.value = model
        }
    }

    /**
     * 商家cs 信息
     */
    fun talkInfo() {
        launch(1) {
            // run converts only a non-null response; a null response leaves talkInfo null.
            val talkInfo = masterRepository.talkInfo()?.run {
                this.convertBean()
            }

            val model = MasterModel()
            model.talkInfo = talkInfo
            liveData.value = model
        }
    }

    /**
     * 找大神
     */
    fun getFindMasterList(map: Map<String, String> = HashMap()) {
        launch(2) {
            val findMasterList = masterRepository.getFindMasterList(map)?.run {
                this.convertBean()
            }

            val model = MasterModel()
            model.findMasterTopBean = findMasterList
            liveData.value = model
        }
    }

    /********************************************************************大神悲惨故事**********/
    fun loadMasterInsightList(muid: String) {
        // An empty muid returns before launch, so no request is made and liveData gets no new
        // value.
        if (muid.isEmpty()) {
            return
        }
        launch(2) {
            // The body is an extension called on this view model with muid; posting the result is
            // left to it.
            this@MasterViewModel.loadMasterInsightListBody(muid)
        }
    }

    /**
     * Result holder for every request in MasterViewModel; all fields start null and each method
     * sets only the ones for its own request, so an unset field means that request did not produce
     * this emission.
     */
    class MasterModel : BaseViewModel.BaseModelBean() {
        var errorBean: ErrorBean? = null
        var zhuLiSuccess: Boolean? = null
        /**
         * Set only when errcode is "200"; otherwise errorBean is filled instead.
         */
        var zhuLiResult: ZhuLiResultBean? = null

        var findMasterTopBean: FindMasterTopBean? = null

        /**大神主页信息*/
        var masterInfoBean: MasterInfoBean? = null

        /**点赞详情*/
        var masterAppreciatedBean: MasterAppreciatedBean? = null

        /**订单赞赏*/
        var masterRewardData: MasterRewardData? = null

        /**支付下单信息*/
        var createOrderVo: CreateOrderVo? = null

        /**支付检测结果*/
        var payResultDataVo: PayResultDataVo? = null

        /**支付检测 _new*/
        var payResultDataVoNew: PayResultDataVo? = null

        /**支付检测 到店-*/
        var payResultDataHpj: PayResultDataVo? = null

        /**支付检测 -到店*/
        var payResultDataHpjChenge: Boolean? = null

        /**余额支付*/
        var payBalanceSuccess: Boolean? = null

        /**评论大神设置*/
        var reviewsChoiceSuccess: Boolean? = null

        /**首页推荐*/
        var materListBean: MasterListBean? = null
        /**
         * Set by reviewsChoice from the errcode, separate from reviewsChoiceSuccess.
         */
        var reviewsChoicePay: Boolean? = null

        /**
         * Shared target of several list methods; pages is 1 when set by getSimilarMasterList.
         */
        var masterListBean: MasterListBean? = null
        var ddCreateOrderBean: DDCreateOrderBean? = null
        var recentlyList: BaseListBean<MasterListBean.ListBean>? = null

        /**大神标签*/
        var productInfo: ProductInfoBean? = null

        /**求助属性*/
        var masterFilterInfo: ProductInfoBean? = null

        /**关注与取消*/
        var fans: Boolean? = null

        /**
         * Filled by getRankListData only.
         */
        var rankList: MutableList<MasterListBean.ListBean>? = null

        /**抽屉数据详情*/
        var productList: FindMasterBean? = null

        /**封面*/
        var coverImageBean: CoverImageBean? = null
        /**
         * Filled by getCoverImage together with coverImageBean.
         */
        var coverImageCode: Boolean? = null

        /**评论列表bean*/
        var allOrderReviewBean: AllOrderReviewBean? = null

        /**客服接入提交订单*/
        var submitBean: CreateMasterOrderBean? = null
        /**客服接入首次信息*/
        var confirmOrderBean: ConfirmMasterOrderBean? = null
        /**设置大神在线*/
        var setMasterOnlineStatus: Boolean? = null
        /**发布大神长文*/
        var publishMasterSayStatus: Boolean? = null

        /**商家cs*/
        var talkInfo: TalkInfoBean? = null

        /**快捷支付支付信息*/
        var fastPayResultDataVo: FastPayOrderInfoBean? = null

        /**快捷支付支是否成功*/
        var quickPayResult: Boolean? = null

        /**大神悲惨故事列表*/
        var masterInsightList: List<TodayStoryBean>? = null

    }


}
