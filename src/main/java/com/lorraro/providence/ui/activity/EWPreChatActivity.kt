/*
 * Runs a two-tab pre-chat screen where the user builds a draft order step by step before paying.
 * Tab index 0 is an interactive Q&A draft (kind "2") and index 1 is an online consultation draft
 * (kind "1"). Each draft is read with getOrderTempInfo and changed with createOrderTemp, and the
 * replies arrive on the MainViewModel live data, which stores the draft for the current tab and
 * redraws the middle area through showCenterLayout. The Q&A draft goes through question, category,
 * sex, three numbers and birthday, then is published with credits through a reward dialog. The
 * consultation draft picks a category and a teacher, then runs confirmMasterOrder,
 * createMasterOrder and the pay dialog, and a payment result from EventBus or a balance payment
 * refreshes the draft.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ServiceType
import com.lorraro.providence.adapter.EWCheckBlackMasterListAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.dialog.YiZhuPayDialog
import com.lorraro.providence.entity.CouponItemBean
import com.lorraro.providence.entity.CreateTopicBean
import com.lorraro.providence.entity.EWCreateOrderBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PublishQaBean
import com.lorraro.providence.entity.QaBlackMasterBean
import com.lorraro.providence.entity.TransBean
import com.lorraro.providence.ext.G_AVATAR
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_MY_CREDIT
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.HomeViewModel
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.util.MyTimeUtils
import kotlinx.android.synthetic.main.activity_ew_pre_chat.*
import kotlinx.android.synthetic.main.layout_ew_pre_chat_type_item.view.*
import kotlinx.android.synthetic.main.layout_ew_right_master_tip_item.view.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The base vm comes from createVm and carries term lists, drafts and balance payment. mQaViewModel
 * is a separate instance used only for publishing, and masterViewModel handles products, teacher
 * orders and payment data, so each observer sees only its own requests.
 */
class EWPreChatActivity : BaseVmActivity<MainViewModel>() {
    /**
     * Launch extras: aValue "1" opens the consultation tab, and bValue is sent as muid with the
     * first Q&A draft request.
     */
    private var mTransBean: TransBean? = null
    /**
     * 0 is the Q&A tab and 1 is the consultation tab. It picks the kind value of every request,
     * which draft field a fetched reply is stored in, and which half of the layout is shown.
     */
    private var currentCheckIndex = 0
    /**
     * Selects which of the three step labels switchTopTab colours as active; with 0 the first step
     * is highlighted.
     */
    private var currentStepIndex = 0

    /**
     * Category list shared by both tab rows, filled from publishQaBean.Category on tab 0 or from
     * the product list on tab 1. Its index order matches the child order of both flexbox rows,
     * which is how showCenterLayout finds the tab to select by index.
     */
    private val mTermList = mutableListOf<PublishQaBean.PBean>()

    /**
     * Last fetched Q&A draft; its info.ID is sent as id on every later Q&A update so the same
     * draft is edited.
     */
    private var leftEwCreateOrderBean: EWCreateOrderBean? = null
    /**
     * Last fetched consultation draft; its list holds the teachers offered for the chosen
     * category.
     */
    private var rightEwCreateOrderBean: EWCreateOrderBean? = null
    /**
     * Read when a createOrderTemp reply arrives: with 2 the reply leads to confirmMasterOrder
     * instead of a plain refresh. It is reset to 0 after every such reply.
     */
    private var needShowMasterLayout = 0   //1 切换类型  2 立即支付
    private val mHomeViewModel: HomeViewModel by lazy { HomeViewModel() }
    /**
     * A separate instance from vm, so its observer in onCreateV reacts only to publishTie results.
     */
    private val mQaViewModel: MainViewModel by lazy { MainViewModel() }
    private val masterViewModel: MasterViewModel by lazy { MasterViewModel() }
    private var mPublishQaBean: PublishQaBean? = null
    /**
     * Credit balance from the last term-list reply; a missing or non-numeric value becomes 0. It
     * gates the teacher picker (300) and the reward payment check.
     */
    private var myCredit = 0
    /**
     * Built on the first birthday tap and reused afterwards, so the range and labels are set only
     * once.
     */
    private var qpTime: TimePickerView? = null

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }


    /**
     * The cast expects a TransBean under "data". Any aValue other than "1", null included, opens
     * the Q&A tab. The draft itself is requested only after the getHomeTermList reply arrives in
     * initObserver.
     */
    override fun fetchData() {
        mTransBean = intent.getSerializableExtra("data") as TransBean
        val start = mTransBean?.aValue
        currentCheckIndex = if (TextUtils.equals("1", start)) {
            1
        } else {
            0
        }
        switchTopTab()
        getHomeTermList()
    }

    /**
     * The reply's publishQaBean starts the load chain in initObserver: credit, then categories or
     * products, then the draft.
     */
    private fun getHomeTermList() {
        val map = hashMapOf<String, String>()
        map["fun"] = "9"
        map["type"] = "2"
        vm?.getSurplusTaijiPoint(map)
    }

    /**
     * bol defaults to true. The launch muid is added only on tab 0 and only when bol is true;
     * paySuccess passes false so the refreshed draft is fetched without it.
     */
    private fun getCurrentPageData(bol: Boolean? = true) {
        val map = hashMapOf<String, String>()
        map["kind"] = if (currentCheckIndex == 0) {
            "2"
        } else {
            "1"
        }
        if (bol == true) {
            if (currentCheckIndex == 0) {
                val muid = mTransBean?.bValue
                if (!TextUtils.isEmpty(muid)) {
                    map["muid"] = muid.toString()
                }
            }
        }
        vm?.getOrderTempInfo(map)
    }

    /**
     * One observer serves several reply types. Each field is checked on its own, so a single
     * emission can run more than one branch.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            val publishQaBean = it?.publishQaBean
            if (publishQaBean != null) {
                // Mirrored into the global G_MY_CREDIT so other screens see the same balance.
                myCredit = publishQaBean.Credit?.toIntOrNull() ?: 0
                G_MY_CREDIT = myCredit.toString()
                mPublishQaBean = publishQaBean
                // On tab 1 the categories come from products instead, and the productList reply
                // later calls showTermListLayout and getCurrentPageData.
                if (currentCheckIndex == 1) {
                    masterViewModel.getProductList()
                } else {
                    mTermList.clear()
                    publishQaBean.Category?.let { mTermList.addAll(it) }
                    showTermListLayout()
                    getCurrentPageData()
                }
            }
            // ewCreateOrderBean is the reply to a createOrderTemp save.
            if (it?.ewCreateOrderBean != null) {
                // The draft was just saved with the chosen teacher, so the order is confirmed for
                // the teacher at checkRightMasterIndex. The confirm reply continues in the
                // masterViewModel observer. Any other save only re-fetches the draft so the screen
                // redraws.
                if (needShowMasterLayout == 2) {  //立即支付
                    val map = hashMapOf<String, String>()
                    map["muid"] = rightEwCreateOrderBean?.list?.get(checkRightMasterIndex)
                        ?.UID.toString()
                    map["dpid"] = "2"
                    masterViewModel.confirmMasterOrder(map)
                } else {
                    getCurrentPageData()
                }
                // Cleared so later saves do not start another confirmation.
                needShowMasterLayout = 0
            }
            // Result of payBalance; true goes through paySuccess with platform "YE", the same path
            // the EventBus payment event takes.
            if (it?.paySuccessBean != null) {
                hideLoading2()
                val v = it.paySuccessBean
                if (v == true) {
                    val success = PaySuccess()
                    success.platform = "YE"
                    paySuccess(success)
                }
            }
            // The fetched draft is stored under whichever tab is current when the reply arrives,
            // then the middle area is redrawn from it.
            it?.getEwCreateOrderBean?.let { bean ->
                if (currentCheckIndex == 0) {
                    leftEwCreateOrderBean = bean
                } else {
                    rightEwCreateOrderBean = bean
                }
                showCenterLayout()
            }
        }
    }


    /**
     * Fills the single teacher card shown on the consultation tab. Label is split on "|", so
     * "A|B|C" gives three chips. Old chips are removed first so cycling teachers does not pile
     * them up.
     */
    private fun showRightMasterLayout(bean: MasterListBean.ListBean?) {
        mCivRightMasterHead.loadNormal(bean?.PhotoURL)
        mTvRightMasterRank.text = bean?.Rank
        mTvRightMasterName.text = bean?.ByName
        mTvRightMasterPrice.text = bean?.Price
        mTvRightMasterTopText.text = bean?.Featured
        mTvRightMasterBottomText.text = "1"
        mTvRightMasterContent.text =
            "${bean?.FansNum}人关注\t\t服务${bean?.Torder}人次\t\t从业${bean?.JobYears}年"
        if (mFbRightMasterLabel.childCount > 0) {
            mFbRightMasterLabel.removeAllViews()
        }
        val strList = bean?.Label?.split("|")
        strList?.forEachIndexed { index, s ->
            createFlowLayout(mFbRightMasterLabel, s)
        }

    }


    /**
     * Index into rightEwCreateOrderBean.list of the teacher on the card. It is -1 until a list is
     * shown, set to 0 each time showCenterLayout shows a non-empty list, and advanced by mTvFqZx1.
     */
    private var checkRightMasterIndex = -1


    /**
     * Inflates one label chip and adds it to the given flexbox row.
     */
    private fun createFlowLayout(tabLayout: FlexboxLayout, content: String?) {
        val tabView: View =
            View.inflate(tabLayout.context, R.layout.layout_ew_right_master_tip_item, null)
        tabView.mTvTip.text = content
        tabLayout.addView(tabView)
    }


    /**
     * Only visual: title, step label colours, tab icons and tab text colours. Data loading for the
     * tab is started by the callers.
     */
    private fun switchTopTab() {
        sTitle(if (currentCheckIndex == 0) "互动问答" else "在线咨询")
        val color1 = if (currentStepIndex == 0) "#6D87FF" else "#000000"
        val color2 = if (currentStepIndex == 1) "#6D87FF" else "#000000"
        val color3 = if (currentStepIndex == 2) "#6D87FF" else "#000000"
        mTvStep1.setTextColor(Color.parseColor(color1))
        mTvStep2.setTextColor(Color.parseColor(color2))
        mTvStep3.setTextColor(Color.parseColor(color3))
        val resInt1 =
            if (currentCheckIndex == 0) R.mipmap.ew_icon_chat_lywd else R.mipmap.ew_icon_chat_lywd_normal
        val resInt2 =
            if (currentCheckIndex == 1) R.mipmap.ew_icon_chat_zxzx else R.mipmap.ew_icon_chat_zxzx_normal
        mIvLeftCheck.setImageResource(resInt1)
        mIvRightCheck.setImageResource(resInt2)
        val tvColor1 = if (currentCheckIndex == 0) "#02C392" else "#6E6E6E"
        val tvColor2 = if (currentCheckIndex == 1) "#5382EE" else "#6E6E6E"
        mTvLeftCheck.setTextColor(Color.parseColor(tvColor1))
        mTvRightCheck.setTextColor(Color.parseColor(tvColor2))

    }


    /**
     * Shows the draft for the current tab as a chat-like sequence in which each section appears
     * only once the one before it is filled. On tab 0 the order is Content, then the category row,
     * then TermID leading to sex, Sex other than "0" leading to the number boxes, RandCode leading
     * to birthday, and Birthday leading to pay. On tab 1 Content reveals the category row, and
     * TermID reveals either the teacher card or the no-teacher notice. The other tab's views are
     * hidden in both cases.
     */
    private fun showCenterLayout() {
        if (currentCheckIndex == 0) {
            // A draft without CreateTime shows the current time from getCurrentTime on every
            // message row.
            val currentTimeStr =
                if (TextUtils.isEmpty(leftEwCreateOrderBean?.info?.CreateTime)) {
                    getCurrentTime()
                } else {
                    leftEwCreateOrderBean?.info?.CreateTime
                }

            mConLeftShowQuestion.visible()
            mTvLeftTime1.text = currentTimeStr
            mTvLeftTime2.text = currentTimeStr
            mTvLeftTime3.text = currentTimeStr
            mTvLeftTime4.text = currentTimeStr
            mTvLeftTime5.text = currentTimeStr
            mTvLeftTime6.text = currentTimeStr
            val content = leftEwCreateOrderBean?.info?.Content
            if (!TextUtils.isEmpty(content)) {
                // The left side loads the avatar through fullImageUrl, while the right side passes
                // G_AVATAR directly.
                mIvLeftMyHead.loadRound(G_AVATAR.fullImageUrl(), getDp(5))
                mTvLeftQuestion.text = leftEwCreateOrderBean?.info?.Content

                mConLeftCheckTypeLayout.visible()
                mConLeftQuestion.visible()
                mEtInput.requestFocus()
                val termID = leftEwCreateOrderBean?.info?.TermID
                if (!TextUtils.isEmpty(termID)) {
                    mLlMayAsk.gone()
                    // Defaults to 0 when no category matches TermID; if several match, the last
                    // match wins.
                    var position = 0
                    mTermList.forEachIndexed { index, pBean ->
                        if (TextUtils.equals(pBean.ID, termID)) {
                            position = index
                        }
                    }
                    val typeCount = mFlLeftTypeList.childCount
                    if (typeCount > 0) {
                        for (i in 0 until typeCount) {
                            val typeTab: View = mFlLeftTypeList.getChildAt(i)
                            // Marks only the tab at position as selected, relying on the row
                            // children matching mTermList order.
                            typeTab.isSelected = i == position
                        }
                    }
                    mConLeftCheckSex.visible()
                    val sex = leftEwCreateOrderBean?.info?.Sex
                    mTvBoy.isSelected = TextUtils.equals("1", sex)
                    mTvGirl.isSelected = TextUtils.equals("2", sex)
                    // An empty Sex and a Sex of "0" both hide every step after sex.
                    if (!TextUtils.isEmpty(sex)) {
                        if (sex == "0") {
                            mConLeftInputNumber.gone()
                            mConLeftBirthday.gone()
                            mLlLeftPay.gone()
                        } else {
                            mConLeftInputNumber.visible()
                            val randCode = leftEwCreateOrderBean?.info?.RandCode
                            if (!TextUtils.isEmpty(randCode)) {
                                try {
                                    val randCode = leftEwCreateOrderBean?.info?.RandCode
                                    // RandCode such as "12,34,56" fills the three boxes. With
                                    // fewer than three parts the index error is caught, and boxes
                                    // filled before it keep their text.
                                    if (!TextUtils.isEmpty(randCode) && randCode != null) {
                                        if (randCode.contains(",")) {
                                            val split = randCode.split(",")
                                            mTvNumber1.setText(split[0])
                                            mTvNumber2.setText(split[1])
                                            mTvNumber3.setText(split[2])
                                        }
                                    }
                                } catch (ignored: Exception) {
                                }
                                mConLeftBirthday.visible()
                                val birthday = leftEwCreateOrderBean?.info?.Birthday
                                if (TextUtils.isEmpty(birthday)) {
                                    //没有生日选择
                                    mLlLeftPay.gone()
                                    mTvNoBirth.isSelected = false
                                    mTvHasBirth.isSelected = false
                                    mTvHasBirth.setText("选择生日")
                                } else {
                                    //选择生日
                                    val noBirth = leftEwCreateOrderBean?.info?.Birthday?.contains("不知道")
                                    if (noBirth == true) {
                                        checkBirth = 0
                                        mTvNoBirth.isSelected = true
                                        mTvHasBirth.isSelected = false
                                        mTvHasBirth.setText("选择生日")
                                    } else {
                                        checkBirth = 1
                                        mTvNoBirth.isSelected = false
                                        mTvHasBirth.isSelected = true
                                        mTvHasBirth.setText(leftEwCreateOrderBean?.info?.Birthday)
                                    }
                                    mLlLeftPay.visible()
                                    // Sets the teacher name, price and pay label before the pay
                                    // row is used.
                                    showLeftMaster()
                                }
                            } else {
                                mConLeftBirthday.gone()
                                mLlLeftPay.gone()
                            }
                        }
                    } else {
                        mConLeftInputNumber.gone()
                        mConLeftBirthday.gone()
                        mLlLeftPay.gone()
                    }
                } else {
                    mConLeftCheckSex.gone()
                    mConLeftInputNumber.gone()
                    mConLeftBirthday.gone()
                    mLlLeftPay.gone()
                }
            } else {
                mEtInput.requestFocus()
                mConLeftCheckTypeLayout.gone()
                mConLeftQuestion.gone()
                mConLeftCheckSex.gone()
                mConLeftInputNumber.gone()
                mConLeftBirthday.gone()
                mLlLeftPay.gone()

                // No question yet, so suggestions from youMayAsk are rebuilt; null entries are
                // skipped.
                mLlMayAsk.visible()
                mLlMayAskContent.removeAllViews()
                leftEwCreateOrderBean?.youMayAsk?.forEach {
                    if (it != null) {
                        addMayAskLayout(it)
                    }
                }
            }

            // The consultation views are hidden while the Q&A tab is shown.
            mLlRightTop.gone()
            mConRightShowQuestion.gone()
            mConRightQuestion.gone()
            mConRightCheckTypeLayout.gone()
            mLlRightMasterLayout.gone()
            mLlNoMaster.gone()


        } else {
            val currentTimeStr =
                if (TextUtils.isEmpty(rightEwCreateOrderBean?.info?.CreateTime)) {
                    getCurrentTime()
                } else {
                    rightEwCreateOrderBean?.info?.CreateTime
                }


            // The Q&A views are hidden while the consultation tab is shown.
            mConLeftCheckTypeLayout.gone()
            mConLeftShowQuestion.gone()
            mConLeftQuestion.gone()
            mConLeftCheckSex.gone()
            mConLeftInputNumber.gone()
            mConLeftBirthday.gone()
            mLlLeftPay.gone()



            mLlRightTop.visible()
            mConRightShowQuestion.visible()
            mTvRightTime1.text = currentTimeStr
            mTvRightTime2.text = currentTimeStr
            mTvRightTime3.text = currentTimeStr

            val content = rightEwCreateOrderBean?.info?.Content
            if (!TextUtils.isEmpty(content)) {
                mConRightQuestion.visible()
                mIvRightMyHead.loadRound(G_AVATAR, getDp(5))
                mTvRightQuestion.text = rightEwCreateOrderBean?.info?.Content
                mConRightCheckTypeLayout.visible()
                val termID = rightEwCreateOrderBean?.info?.TermID
                if (!TextUtils.isEmpty(termID)) {
                    var position = 0
                    mTermList.forEachIndexed { index, pBean ->
                        if (TextUtils.equals(pBean.ID, termID)) {
                            position = index
                        }
                    }
                    val typeCount = mFlRightTypeList.childCount
                    if (typeCount > 0) {
                        for (i in 0 until typeCount) {
                            val typeTab: View = mFlRightTypeList.getChildAt(i)
                            typeTab.isSelected = i == position
                        }
                    }


                    // An empty or missing teacher list shows the no-teacher notice; otherwise the
                    // first teacher is shown and becomes the current index.
                    if (rightEwCreateOrderBean?.list.isNullOrEmpty()) {
                        mLlNoMaster.visible()
                        mLlRightMasterLayout.gone()
                    } else {
                        mLlNoMaster.gone()
                        mLlRightMasterLayout.visible()
                        checkRightMasterIndex = 0
                        showRightMasterLayout(rightEwCreateOrderBean?.list?.get(0))
                    }
                } else {
                    mLlRightMasterLayout.gone()
                    mLlNoMaster.gone()
                }
            } else {
                mConRightQuestion.gone()
                mConRightCheckTypeLayout.gone()
                mLlRightMasterLayout.gone()
                mLlNoMaster.gone()
            }
        }
        // The 200 ms delay lets the newly shown rows lay out before scrolling to the bottom.
        Handler().postDelayed({
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN)
        }, 200)
    }


    private

    /**
     * Tapping a suggestion only copies its text into the input with the cursor at the end. Sending
     * still needs mTvSend.
     */
    fun addMayAskLayout(content: String) {
        val tabView: View = View.inflate(this, R.layout.pre_chat_may_ask_layout, null)
        mLlMayAskContent.addView(tabView)
        val tvContent = tabView.findViewById<TextView>(com.gaorenhui.vip.R.id.tvContent)
        tvContent.text = content
        tabView.singleClickListener {
            mEtInput.setText(tvContent.text)
            mEtInput.setSelection(tvContent.text.length)
        }

    }


    /**
     * Reward dialog used to publish the Q&A draft with credits; its callback is set in
     * initListener.
     */
    private val creditPayDialog: YiZhuPayDialog by lazy {
        YiZhuPayDialog.getInstance(
            this)
    }
    /**
     * Payment dialog for the consultation order, opened when submitBean arrives.
     */
    private val payDialog: PayDialog? by lazy {
        PayDialog.getInstance(
            this)
    }

    /**
     * doid of the last created teacher order; used by both the balance and the channel payment
     * requests.
     */
    private var orderId = ""
    /**
     * Coupon picked through request 1098. Its sbmid is added to both payment requests when
     * present.
     */
    private var checkCoupon: CouponItemBean? = null
    /**
     * Keeps the order amount so the price can be set again after a coupon is picked.
     */
    private var mCreateTopicBean:CreateTopicBean?=null

    /**
     * Every resume re-runs the whole load chain. It also tags payPageSign as "PAY_ASK", which
     * paySuccess checks so payment events meant for other screens are ignored.
     */
    override fun onResume() {
        super.onResume()
        getHomeTermList()
        appInstance()?.payPageSign = "PAY_ASK"
    }

    /**
     * Wires listeners and the observers for mQaViewModel and masterViewModel, then styles the
     * views.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        initListener()

        // A successful publish closes this screen.
        mQaViewModel.liveData.observe(this)
        {
            if (it != null) {
                if (it.publishSuccess == true) {
                    showShortMsg("发布成功")
                    finish()
                }
            }
        }

        // Tapping an entry in the blocked list removes that teacher and rebuilds the label and the
        // id string.
        blackRecy.adapter = blackListAdapter
        blackListAdapter.setOnMasterItemCheckListener(object :
            EWCheckBlackMasterListAdapter.OnMasterItemCheckListener {
            override fun selectItem(bean: QaBlackMasterBean) {
                blackList.remove(bean)
                refreshBlackUi()
            }
        })


        // Toggles the blocked list open or closed and swaps the arrow icon. The scroll is posted
        // so it runs after the list becomes visible.
        tvBlack.singleClickListener {
            isShowBlack = !isShowBlack
            if (isShowBlack) {
                val drawable =
                    ContextCompat.getDrawable(this@EWPreChatActivity, R.mipmap.hd_pb_sq)
                tvBlack.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)

                blackRecy.visible()
                mScrollView.post {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN)
                }

            } else {
                val drawable =
                    ContextCompat.getDrawable(this@EWPreChatActivity, R.mipmap.hd_pb_zk)
                tvBlack.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)

                blackRecy.gone()
            }


        }

        // Handles the consultation order chain: products, then confirmOrderBean, then
        // createMasterOrder, then submitBean opening the pay dialog, then payResultDataVo for a
        // channel payment.
        masterViewModel.liveData.observe(this) {
            if (it != null) {
                // Each product becomes a category entry with DPID as ID and DPName as Name, so
                // both tab rows and the draft request follow.
                if (it.productList != null) {
                    mTermList.clear()
                    it.productList?.ProductList?.forEach {
                        val pBean = PublishQaBean.PBean()
                        pBean.ID = it?.DPID
                        pBean.Name = it?.DPName
                        mTermList.add(pBean)
                    }
                    showTermListLayout()
                    getCurrentPageData()
                }
                // Pay data from getPayMsg goes to the dialog; any exception there shows a failure
                // toast.
                if (it.payResultDataVo != null) {
                    hideLoading2()
                    try {
                        payDialog?.pay(it.payResultDataVo!!)
                    } catch (e: Exception) {
                        showShortMsg("支付失败")
                    }
                }
                // A confirmed order is turned into a created order with the same MUID and DOID.
                if (it.confirmOrderBean != null) {
                    val map = hashMapOf<String, String>()
                    map["muid"] = it.confirmOrderBean?.MUID.toString()
                    map["dpid"] = "2"
                    map["doid"] = it.confirmOrderBean?.DOID.toString()
                    masterViewModel.createMasterOrder(map)
                }
                if (it.submitBean != null) {   // 创建订单
                    // Stores the new balance, the order id and the amount, and marks the payment
                    // service type before the dialog opens with that price.
                    G_BALANCE = it.submitBean?.balance.toString()
                    orderId = it.submitBean?.doid.toString()
                    mCreateTopicBean = CreateTopicBean().apply { Amount = it.submitBean?.amount }
                    MyConstants.PAY_SERVICE_TYPE = ServiceType.ASK.value
                    payDialog?.show()
                    payDialog?.setPrice(it.submitBean?.amount)
                }
            }
        }
        // Balance payment goes through vm.payBalance, whose reply arrives as paySuccessBean. Any
        // other choice requests channel pay data through getPayMsg.
        payDialog?.setCallback {
            val dialog = payDialog

            if (dialog != null && dialog.payByBalance()) {
                val m = hashMapOf<String, String>()
                m["doid"] = orderId
                if (checkCoupon != null) {
                    m["sbmid"] = checkCoupon?.sbmid.toString()
                }
                vm?.payBalance(m)
            } else {
                getPayMsg()
            }
        }
        initView()

    }

    /**
     * Underlines the two link-like texts for switching and picking teachers.
     */
    private fun initView() {
        mTvFqZx1.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mTvCheckMaster.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Called by EventBus and by the balance-payment branch. It does nothing if the activity is
     * gone or another screen holds payPageSign. After the toast it closes the dialog and
     * re-fetches the draft without the launch muid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (appInstance()?.payPageSign != "PAY_ASK") {
            return
        }
        showShortMsg("支付成功", this) {
            payDialog?.dismiss()
            getCurrentPageData(false)

        }
    }

    /**
     * The dialog's former price is multiplied by 100, so "12.5" is sent as "1250.0"; a null price
     * sends "0". Any exception is swallowed and no request is sent.
     */
    private fun getPayMsg() {
        try {
            val map = hashMapOf<String, String>()
            map["order_no"] = orderId
            val decimal = payDialog?.getFormerPayPrice()?.toString() ?: "0"
            val bigDecimal = BigDecimal(decimal)
            map["type"] = "DD"
            map["amount"] = bigDecimal.multiply(BigDecimal.valueOf(100)).toString()
            map["channel"] = payDialog?.getChannel() ?: ""
            if (checkCoupon != null) {
                map["sbmid"] = checkCoupon?.sbmid.toString()
            }
            masterViewModel.getPayMsg(map)
        } catch (ignored: Exception) {
        }
    }

    /**
     * -1 means no birthday choice yet, 0 means unknown was chosen, and 1 means a date was chosen.
     * It is set from the draft in showCenterLayout and stops mTvNoBirth from resending unknown.
     */
    private var checkBirth = -1

    private fun initListener() {
        // Taps on the tab that is already current are ignored. The left tab reloads through
        // getHomeTermList, while the right tab goes straight to the product list.
        mLlTopCheckLeft.setOnClickListener {
            if (currentCheckIndex == 0) return@setOnClickListener
            currentCheckIndex = 0
            switchTopTab()
            getHomeTermList()

        }
        mLlTopCheckRight.setOnClickListener {
            if (currentCheckIndex == 1) return@setOnClickListener
            currentCheckIndex = 1
            switchTopTab()
            masterViewModel.getProductList()

        }
        // A request is sent only when the tapped sex differs from the stored Sex; the reply
        // redraws the next steps.
        mTvBoy.setOnClickListener {
            if (TextUtils.equals("1", leftEwCreateOrderBean?.info?.Sex)) return@setOnClickListener
            val map = hashMapOf<String, String>()
            map["id"] = leftEwCreateOrderBean?.info?.ID.toString()
            map["kind"] = "2"
            map["sex"] = "1"
            vm?.createOrderTemp(map)
        }
        mTvGirl.setOnClickListener {
            if (TextUtils.equals("2", leftEwCreateOrderBean?.info?.Sex)) return@setOnClickListener
            val map = hashMapOf<String, String>()
            map["id"] = leftEwCreateOrderBean?.info?.ID.toString()
            map["kind"] = "2"
            map["sex"] = "2"
            vm?.createOrderTemp(map)
        }
        // Loads the saved question back into the input. Sending again with the draft id then
        // replaces its content.
        mTvLeftEdit.singleClickListener {
            mEtInput.requestFocus()
            mEtInput.setText(if (leftEwCreateOrderBean?.info?.Content.isNullOrEmpty()) "" else leftEwCreateOrderBean?.info?.Content)
            mEtInput.setSelection(mEtInput.length())
            KeyboardUtils.showSoftInput(this)
            mEtInput.isEnabled = true
        }
        // A box with two or more characters moves focus to the next box.
        mTvNumber1.textChange {
            val temp = mTvNumber1.text.toString()
            if (temp.isNotEmpty() && temp.length >= 2) {
                mTvNumber2.requestFocus()
            }
        }
        // An emptied middle box sends focus back to the first box.
        mTvNumber2.textChange {
            val temp = mTvNumber2.text.toString()
            if (temp.isNotEmpty() && temp.length >= 2) {
                mTvNumber3.requestFocus()
            }
            if (temp.isEmpty()) {
                mTvNumber1.requestFocus()
            }
        }
        // Returning false lets the box still handle the key normally.
        mTvNumber1.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
                val temp = mTvNumber1.text.toString()
                if (temp.isNotEmpty() && temp.length >= 2) {
                    mTvNumber2.requestFocus()
                }
            }
            return@setOnKeyListener false
        }
        // Delete in an empty box moves focus back one box.
        mTvNumber2.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                val temp = mTvNumber2.text.toString()
                if (temp.isEmpty()) {
                    mTvNumber1.requestFocus()
                }
            }
            return@setOnKeyListener false
        }
        mTvNumber3.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                val temp = mTvNumber3.text.toString()
                if (temp.isEmpty()) {
                    mTvNumber2.requestFocus()
                }
            }
            return@setOnKeyListener false
        }
        mTvNumber3.textChange {
            val temp = mTvNumber3.text.toString()
            if (temp.isEmpty()) {
                mTvNumber2.requestFocus()
            }
        }
        // Tab 0 sends the draft id so the existing Q&A draft is updated. Tab 1 sends no id and
        // clears needShowMasterLayout so the reply only refreshes.
        mTvSend.singleClickListener {
            if (!mEtInput.isEnabled) {
                return@singleClickListener
            }

            mLlMayAsk.gone()
            val strContent = mEtInput.text.toString().trim()
            if (TextUtils.isEmpty(strContent)) {
                showShortMsg("请输入内容")
                return@singleClickListener
            }
            val map = hashMapOf<String, String>()
            if (currentCheckIndex == 0) {
                map["id"] = leftEwCreateOrderBean?.info?.ID.toString()
                map["kind"] = "2"
            } else {
                needShowMasterLayout = 0
                map["kind"] = "1"
            }

            map["content"] = strContent
            vm?.createOrderTemp(map)
            mEtInput.setText("")
            KeyboardUtils.hideSoftInput(this)
        }

        // Each box must pass isInteger, checked in order; the first bad box is reset to its saved
        // RandCode part, or to empty when RandCode is not three comma parts. The three values must
        // also differ, so 12, 12, 30 is rejected. The code is sent as "a,b,c".
        mTvNumberSure.singleClickListener {
            val randCode = leftEwCreateOrderBean?.info?.RandCode
            var strNumber1 = ""
            var strNumber2 = ""
            var strNumber3 = ""
            if (!randCode.isNullOrEmpty() && randCode.contains(",")) {
                val split = randCode.split(",")
                if (split.size == 3) {
                    strNumber1 = split[0]
                    strNumber2 = split[1]
                    strNumber3 = split[2]
                }
            }


            val temp1 = mTvNumber1.text.toString().trim()
            val temp2 = mTvNumber2.text.toString().trim()
            val temp3 = mTvNumber3.text.toString().trim()
            if (!isInteger(temp1)) {
                showShortMsg("第一个数格式错误，请重新输入")
                mTvNumber1.setText(strNumber1)
                return@singleClickListener
            }
            if (!isInteger(temp2)) {
                showShortMsg("第二个数格式错误，请重新输入")
                mTvNumber2.setText(strNumber2)
                return@singleClickListener
            }
            if (!isInteger(temp3)) {
                showShortMsg("第三个数格式错误，请重新输入")
                mTvNumber3.setText(strNumber3)
                return@singleClickListener
            }
            if (!areStringsAllDifferent(temp1, temp2, temp3)) {
                showShortMsg("不能有重复数字，请重新输入")
                return@singleClickListener
            }
            KeyboardUtils.hideSoftInput(this)
            val map = hashMapOf<String, String>()
            map["kind"] = "2"
            map["id"] = leftEwCreateOrderBean?.info?.ID.toString()
            map["code"] = "$temp1,$temp2,$temp3"
            vm?.createOrderTemp(map)
        }
        // Saves the literal unknown birthday; repeat taps while checkBirth is 0 send nothing.
        mTvNoBirth.setOnClickListener {
            if (checkBirth == 0) {
                return@setOnClickListener
            }
            checkBirth = 0
            val map = hashMapOf<String, String>()
            map["kind"] = "2"
            map["id"] = leftEwCreateOrderBean?.info?.ID.toString()
            map["birthday"] = "不知道"
            vm?.createOrderTemp(map)
        }

        // The picker range starts in 1900 and ends three years after now. The picked date is
        // converted by MyTimeUtils, and its solarCalendarString is saved as the birthday.
        mTvHasBirth.setOnClickListener {
            if (qpTime == null) {
                val startDate = Calendar.getInstance()
                startDate.set(1900, 1, 1)
                val endDate = Calendar.getInstance()
                endDate.add(Calendar.YEAR, 3)
                qpTime = TimePickerBuilder(this) { date, _, _, _ ->
                    val timeByDate = MyTimeUtils.getTimeByDate(date, qpTime?.forgetHour())
                    val map = hashMapOf<String, String>()
                    map["kind"] = "2"
                    map["id"] = leftEwCreateOrderBean?.info?.ID.toString()
                    map["birthday"] = timeByDate.solarCalendarString.toString()
                    vm?.createOrderTemp(map)
                }
                    .setRangDate(startDate, endDate)
                    .setSubmitColor(
                        Color.parseColor("#181A26"))
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setTimeSelectChangeListener { _, _ ->
                    }.build()
                qpTime?.setDate(Calendar.getInstance())
            }
            qpTime?.show()
        }
        // Keeps the bottom input bar above the soft keyboard.
        addLayoutListener(mConMainLayout, mLlBottomLayout)
        // Picking a teacher needs at least 300 credits; otherwise a top-up dialog opens. The
        // draft's TermID goes to the picker, which answers with request 2001 and result 2002.
        mTvCheckMaster.singleClickListener {
            if(myCredit<300){
                CommonDialog.instance.run {
                    showInActivity(this@EWPreChatActivity)
                    title("指定老师需支付300太极铢，当前您的太极铢为$myCredit,是否前往充值？")
                    enterText("充值")
                    cancelText("取消")
                    setOnClick(EWPreChatCheckMasterTopUpListener(this@EWPreChatActivity))
                }
            }else {
                val intent = Intent(this@EWPreChatActivity, EWCheckMasterActivity::class.java)
                val bean = TransBean()
                bean.aValue = leftEwCreateOrderBean?.info?.TermID.toString()
                intent.putExtra("data", bean)
                ActivityUtils.startActivityForResult(this, intent, 2001)
            }
        }
        // With three blocked teachers already, a fourth is refused.
        mTvBlack.singleClickListener {
            if (blackList.size > 2) {
                ToastUtils.showShort("最多可屏蔽3个老师")
                return@singleClickListener
            }
            ActivityUtils.startActivityForResult(this, SearchMasterActivity::class.java, 999)
        }

        // Saves the draft with the shown teacher (muid only when an index is set) and sets
        // needShowMasterLayout to 2, so the reply moves on to confirming the order.
        mTvRightMasterPay.singleClickListener {
            needShowMasterLayout = 2
            val map = hashMapOf<String, String>()
            map["kind"] = "1"
            map["id"] = rightEwCreateOrderBean?.info?.ID.toString()
            if (checkRightMasterIndex > -1) {
                map["muid"] = rightEwCreateOrderBean?.list?.get(checkRightMasterIndex)?.UID.toString()
            }
            vm?.createOrderTemp(map)
        }
        // A reward above the current credit is blocked with a top-up dialog, except when the
        // reward is exactly 100 and BbsNumber is above 0. For example, credit 50, reward 100 and
        // BbsNumber 1 still publishes. A non-numeric reward counts as 0, and a negative credit
        // publishes nothing.
        creditPayDialog.setPayCallback {
            val myCredit = myCredit
            val bbsNumber = SPStaticUtils.getInt("BbsNumber")
            if (myCredit >= 0) {
                if ((it?.Credit?.toIntOrNull() ?: 0) > myCredit) {
                    if ((it?.Credit?.toIntOrNull() ?: 0) != 100 || bbsNumber <= 0) {
                        creditPayDialog.dismiss()
                        CommonDialog.instance.run {
                            showInActivity(this@EWPreChatActivity)
                            title("当前太极铢不足，是否前往充值？")
                            enterText("充值")
                            cancelText("取消")
                            setOnClick(EWPreChatRewardPayTopUpListener(this@EWPreChatActivity))
                        }
                        return@setPayCallback
                    }
                }
                publishThis(it)
            }
        }

        mTvLeftPay.singleClickListener {
            creditPayDialog.show()
            // The second argument tells the dialog whether a teacher was picked for this question.
            creditPayDialog.setData(mPublishQaBean?.RewardList, leftCheckMaster != null)
        }

        // Cycles through the offered teachers and wraps at the end, so with three it goes 0, 1, 2,
        // 0. A missing list throws inside the try and nothing changes.
        mTvFqZx1.setOnClickListener {
            try{
                checkRightMasterIndex++
                if (checkRightMasterIndex >= rightEwCreateOrderBean?.list!!.size) {
                    checkRightMasterIndex = 0
                }
                val data = rightEwCreateOrderBean?.list?.get(checkRightMasterIndex)
                showRightMasterLayout(data)
            }catch (e:Exception){
            }

        }
    }

    /**
     * Builds the publish request from the Q&A draft and the current text of the number boxes, not
     * the saved RandCode. Sex defaults to "1". industry is the picked teacher's uid and blacklist
     * is the comma-joined blocked ids; each is added only when set. The result comes back on
     * mQaViewModel, which closes the screen on success.
     */
    private fun publishThis(reBean: PublishQaBean.ReBean?) {
        val map = HashMap<String, String>()
        map["dpid"] = leftEwCreateOrderBean?.info?.TermID ?: ""
        map["credit"] = reBean?.Credit ?: ""
        map["content"] = leftEwCreateOrderBean?.info?.Content ?: ""
        map["sex"] = leftEwCreateOrderBean?.info?.Sex ?: "1"

        leftEwCreateOrderBean?.info?.Birthday.let {
            if (!it.isNullOrBlank()) {
                // Keeps what follows the first five characters, so a value such as 1990-05-06 is
                // sent as 05-06.
                if (it.length > 4) {
                    map["birthday"] = it.substring(5)
                }
            }
        }
        map["birth_address"] = ""
        val m1 = mTvNumber1.text.toString().trim()
        val m2 = mTvNumber2.text.toString().trim()
        val m3 = mTvNumber3.text.toString().trim()
        map["material"] = "$m1,$m2,$m3"
        if (leftCheckMaster?.aValue != null) {
            map["industry"] = leftCheckMaster?.aValue.toString()
        }

        val tmp = hashMapOf<String, String>()
        tmp["kind"] = "1"
        if(blackListStr!=""){
            map["blacklist"] = blackListStr
        }
        mQaViewModel.publishTie(map)
    }

    /**
     * Compares the strings pairwise, so "5" and "05" count as different.
     */
    private fun areStringsAllDifferent(str1: String, str2: String, str3: String): Boolean {
        return str1 != str2 && str1 != str3 && str2 != str3
    }


    /**
     * Whether the blocked-teacher list is expanded; toggled by tvBlack.
     */
    var isShowBlack = false
    var blackListAdapter: EWCheckBlackMasterListAdapter = EWCheckBlackMasterListAdapter()
    /**
     * Comma-joined uids of blocked teachers, rebuilt by refreshBlackUi; uids a and b give "a,b",
     * and an empty list gives an empty string.
     */
    private var blackListStr = ""

    private var blackList: ArrayList<QaBlackMasterBean> = arrayListOf()
    /**
     * Appends a blocked teacher built from the search result and refreshes the list UI and the id
     * string.
     */
    private fun refreshBlackList(
        uid: String?,
        name: String?,
        photourl: String?,
        description: String?
    ) {
        val bean = QaBlackMasterBean()
        bean.avatar = photourl
        bean.uid = uid
        bean.name = name

        blackList.add(bean)
        refreshBlackUi()
    }

    /**
     * Shows the count and the list only when it is non-empty, hands the list to the adapter, and
     * rebuilds blackListStr with the trailing comma removed.
     */
    private fun refreshBlackUi() {
        if (blackList.size > 0) {
            tvBlack.text = "已屏蔽老师（${blackList.size}）"
            llBlack.visible()
        } else {
            tvBlack.text = "已屏蔽老师"
            llBlack.gone()
        }
        blackListAdapter.setList(blackList)
        blackListStr=""
        blackList.forEach {
            blackListStr+=it.uid+"," }

        if(blackListStr!=""){
            blackListStr=blackListStr.dropLast(1)

        }
    }


    /**
     * Handles three results: 2001/2002 for a picked teacher, 999 for a teacher to block, and
     * 1098/1099 for a coupon.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked teacher who is already blocked is refused, and the return leaves
        // onActivityResult entirely. Otherwise the teacher is stored, the pay row is relabelled
        // and the draft is saved with that muid.
        if (requestCode == 2001 && resultCode == 2002) {
            try {
                val masterUid = data?.getSerializableExtra("data") as TransBean
                blackList.forEach {
                    if (it.uid == masterUid.aValue.toString()) {
                        ToastUtils.showShort("已屏蔽该老师回复")
                        return
                    }
                }
                leftCheckMaster = masterUid
                showLeftMaster()
                val map = hashMapOf<String, String>()
                map["kind"] = "2"
                map["id"] = leftEwCreateOrderBean?.info?.ID.toString()
                map["muid"] = leftCheckMaster?.aValue.toString()
                vm?.createOrderTemp(map)
            } catch (ignored: Exception) {
                showShortMsg("数据异常")
            }
        }

        // Blocking ignores an empty uid, the teacher already picked, and a uid already in the
        // list.
        if (requestCode == 999) {
            try {
                val uid = data?.getStringExtra("master_uid")
                val name = data?.getStringExtra("master_name")
                val photourl = data?.getStringExtra("master_photo_url")
                val resume = data?.getStringExtra("master_photo_resume")
                if (uid.isNullOrEmpty()) return
                if (uid == leftCheckMaster?.aValue) {
                    showShortMsg("已指定该老师回复")
                    return
                }
                blackList.forEach { if (it.uid == uid) return }
                refreshBlackList(uid, name, photourl, resume)
            } catch (ignored: Exception) {
                showShortMsg("数据异常")
            }
        }


        // After the coupon is stored, the dialog price is set again from the saved order amount.
        if (requestCode == 1098 && resultCode == 1099) {
            val couponItemBean = data?.getSerializableExtra("data") as CouponItemBean
            checkCoupon = couponItemBean
            payDialog?.setPrice(mCreateTopicBean?.Amount)
        }
    }


    /**
     * Result of the teacher picker: aValue is sent as muid and industry, bValue is shown as the
     * name, and cValue as the price.
     */
    private var leftCheckMaster: TransBean? = null
    /**
     * Without a picked teacher the row shows the draft's own Price instead of the teacher's.
     */
    private fun showLeftMaster() {
        if (leftCheckMaster != null) {
            mTvLeftMasterName.text = "咨询老师：${leftCheckMaster?.bValue}"
            mTvLeftPrice.text = leftCheckMaster?.cValue.toString()
            mTvLeftPay.text = "立即支付"
        } else {
            mTvLeftMasterName.text = "互动问答"
            mTvLeftPrice.text = leftEwCreateOrderBean?.info?.Price.toString()
            mTvLeftPay.text = "立即支付"
        }
    }


    /**
     * True only for text that parses as an Int no greater than 99; "7" and "99" pass, while "100",
     * "ab" and empty fail.
     */
    private fun isInteger(str: String?): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        return try {
            return str!!.toInt() <= 99
        } catch (e: Exception) {
            false
        }
    }


    /**
     * Runs on every layout pass. When more than 100 px of the root is covered and the keyboard is
     * judged shown, main is scrolled by how far the bottom bar sits below the visible frame. For
     * example, a bar ending at y 1800 with the frame bottom at 1200 scrolls 600. In every other
     * case the scroll resets to 0.
     */
    private fun addLayoutListener(main: View, scroll: View) {
        main.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            main.getWindowVisibleDisplayFrame(rect)
            val heightDiff = main.rootView.height - rect.bottom
            if (heightDiff > 100) {
                val location = IntArray(2)
                scroll.getLocationInWindow(location)
                val distanceToBtn = location[1] + scroll.height - rect.bottom
                if (isKeyboardShown(main)) {
                    main.scrollTo(0, distanceToBtn)
                } else {
                    main.scrollTo(0, 0)
                }
            } else {
                main.scrollTo(0, 0)
            }
        }
    }

    /**
     * The 120 dp threshold is converted with the display density, so on a density of 3 more than
     * 360 px must be covered.
     */
    private fun isKeyboardShown(rootView: View): Boolean {
        val softKeyboardHeight = 120
        val r = Rect()
        try {
            rootView.getWindowVisibleDisplayFrame(r)
            val dm = rootView.resources.displayMetrics
            val heightDiff = rootView.bottom - r.bottom
            /* 被遮挡高度超过120dp时视为软键盘弹出 */
            return heightDiff > softKeyboardHeight * dm.density
        } catch (e: Exception) {
        }
        return false
    }


    /**
     * Rebuilds both category rows from mTermList in the same order, which keeps the index-based
     * selection in showCenterLayout correct.
     */
    private fun showTermListLayout() {
        if (mFlLeftTypeList.childCount > 0) {
            mFlLeftTypeList.removeAllViews()
        }
        mTermList.forEach {
            createLeftFlowLayout(mFlLeftTypeList, it)
        }
        if (mFlRightTypeList.childCount > 0) {
            mFlRightTypeList.removeAllViews()
        }
        mTermList.forEach {
            createRightFlowLayout(mFlRightTypeList, it)
        }
    }

    /**
     * Tapping a category saves it only when it differs from the draft's TermID. The id is added
     * only when the draft has one, so a tap with no draft id sends no id.
     */
    private fun createLeftFlowLayout(tabLayout: FlexboxLayout, bean: PublishQaBean.PBean) {
        val tabView: View =
            View.inflate(tabLayout.context, R.layout.layout_ew_pre_chat_type_item, null)
        tabView.mTvContent.text = bean.Name.toString()
        tabLayout.addView(tabView)
        tabView.setOnClickListener {
            if (!TextUtils.equals(bean.ID, leftEwCreateOrderBean?.info?.TermID)) {
                val map = hashMapOf<String, String>()
                if (!TextUtils.isEmpty(leftEwCreateOrderBean?.info?.ID)) {
                    map["id"] = leftEwCreateOrderBean?.info?.ID.toString()
                }
                map["termid"] = bean.ID.toString()
                map["kind"] = "2"
                vm?.createOrderTemp(map)
            }
        }
    }

    /**
     * Saves the consultation category with needShowMasterLayout set to 1, so the reply re-fetches
     * the draft and shows the teachers for the new category.
     */
    private fun createRightFlowLayout(tabLayout: FlexboxLayout, bean: PublishQaBean.PBean) {
        val tabView: View =
            View.inflate(tabLayout.context, R.layout.layout_ew_pre_chat_type_item_1, null)
        tabView.mTvContent.text = bean.Name.toString()
        tabLayout.addView(tabView)
        tabView.setOnClickListener {
            if (!TextUtils.equals(bean.ID, rightEwCreateOrderBean?.info?.TermID)) {
                needShowMasterLayout = 1
                val map = hashMapOf<String, String>()
                map["id"] = rightEwCreateOrderBean?.info?.ID.toString()
                map["termid"] = bean.ID.toString()
                map["kind"] = "1"
                vm?.createOrderTemp(map)
            }
        }
    }


    /**
     * Fallback time in "yyyy-MM-dd HH:mm" form for drafts without CreateTime.
     */
    private fun getCurrentTime(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ew_pre_chat
    }

    override fun initViews() {
    }

    /**
     * Registers this activity with EventBus so paySuccess receives payment events.
     */
    override fun openEventBus(): Boolean {
        return true
    }
}
