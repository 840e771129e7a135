/*
 * Runs a short tap-through questionnaire and then offers its result through an in-app payment
 * flow. An intent extra picks one of two modes: three two-option scenarios with a three-step
 * progress bar, or ten statements. Each answer or Next tap moves selectIndex forward, and
 * refreshButton redraws the question, counter and buttons; the final button replaces the
 * questionnaire with either a payment panel or the result panel. The two payment images choose a
 * method in PayDialog and create an order through OrderViewModel. Its LiveData then drives balance
 * payment, payment-message requests and the dialog's payment, and EventBus events reveal the
 * result.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.HasPay
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.QuestionMoneyBean
import com.lorraro.providence.ext.HASPAY
import com.lorraro.providence.ext.G_CHANNEL
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startMainMyOrderList
import com.lorraro.providence.mvvm.vm.OrderViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.util.HashMap

class AnswerPageActivity : BaseVmActivity<OrderViewModel>() {
    /**
     * Order id from the most recently created order. It is sent for balance payment and in the
     * payment bean, and a non-null value is what lets the success toast open the order list.
     */
    private var doid: String? = null
    /**
     * Order amount parsed from the created order, or 0 when it is missing. It is forwarded to the
     * dialog as the display price.
     */
    private var reallyPrice: Float = 0f
    /**
     * Zero-based position in the questionnaire. It can run past the last question (to 3 in
     * scenario mode, to 10 or more in statement mode), and refreshButton clamps it for display.
     */
    private var selectIndex = 0

    override fun createVm(): OrderViewModel = OrderViewModel()

    /**
     * Statements used when isFree is not "1". refreshButton indexes them directly with selectIndex
     * 0..9.
     */
    private val questions = arrayListOf(
        "1、你与人交往越深入越觉得惶恐不安？",
        "2、当恋人与你发生亲密的肢体接触，你会觉得恶心？",
        "3、你童年时期和家人的关系很冷淡？",
        "4、你喜欢被别人依赖的感觉？",
        "5、你的社交手段非常高明？",
        "6、你想隐居深山或者去国外静谧的小镇生活？",
        "7、你曾经被极其要好的朋友伤害？",
        "8、你对不同的人分得很清，在不同的人面前是不同的样子？",
        "9、你常常刻意把电话设置成静音？",
        "10、其实你不喜欢当众人的中心？",
    )


    /**
     * Scenarios used when isFree is "1". Each entry supplies the text for textQuestion, textA and
     * textB.
     */
    private val questionsMoney = arrayListOf(
        QuestionMoneyBean(
            "情景一: 你即将从自己家里走向自己对象的家，目前你有两条路可以选择。第一条路，风景平平，有点乏味，但是路程很短，可以快速到达你对象的家里；第二条路风景很好，但是路程很长。\n" +
                    "请问，你会选择哪一条路前往自己对象的家里？",
            "A.第一条路，风景乏味但路程短",
            "B.第二条路，风景好但路程长"
        ),
        QuestionMoneyBean(
            "情景二：你挑选好了玫瑰花，拿着精心挑选的玫瑰花束，来到了你对象的家门口，现在他们家有一个人给你开了门。\n" +
                    "请问，现在你是选择让他的家人帮你叫你的对象下来呢？还是自己去里面找你的恋人？",
            "A.帮忙叫",
            "B.自己上去找")
        ,
        QuestionMoneyBean("情景三：当你们吃完早餐之后，到了该回家的时候了。\n" +
                "请问，现在你是会选择哪一条路回家呢？",
            "A.第一条路，风景乏味但路程短",
            "B.第二条路，风景好但路程长")
    )

    /**
     * Sent as the dpid parameter when the activity order is created.
     */
    private var dpid = "38"

    /**
     * Created on first use, so the dialog exists only once a payment tap or an observer result
     * touches it.
     */
    private val payDialog: PayDialog by lazy {
        PayDialog.getInstance(this)
    }

    override fun getLayoutId() = R.layout.activity_answer_page

    override fun isEmptyPage() = false

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun bottomSpace() = getDp(49)

    /**
     * "1" selects scenario mode; any other value, including a missing extra, gives statement mode.
     */
    private var isFree = "0"

    override fun initViews() {
        isFree = intent.getStringExtra("isFree") ?: "0"
        if(isFree == "1"){
            // Scenario mode has only two answers, so option C is hidden and the progress bar is
            // limited to three steps.
            findViewById<TextView>(R.id.textC).gone()
            findViewById<ProgressBar>(R.id.progressBar).max = 3
        }
        // Previous is gone at index 0, so this tap cannot move selectIndex below zero.
        findViewById<TextView>(R.id.textLast)?.singleClickListener {
            selectIndex -= 1
            refreshButton()
        }
        findViewById<TextView>(R.id.textNext)?.singleClickListener {
            selectIndex += 1
            refreshButton()
        }

        // Every answer, whichever option is tapped, only advances selectIndex; no choice is
        // stored.
        findViewById<TextView>(R.id.textA)?.singleClickListener {
            selectIndex += 1
            refreshButton()
        }

        findViewById<TextView>(R.id.textB)?.singleClickListener {
            selectIndex += 1
            refreshButton()
        }
        findViewById<TextView>(R.id.textC)?.singleClickListener {
            selectIndex += 1
            refreshButton()
        }
        // In scenario mode, the payment panel appears only while the global HASPAY is not "1";
        // after a payment, the result image is shown directly. Statement mode always shows the
        // result panel, with no payment step.
        findViewById<TextView>(R.id.textLingQu)?.singleClickListener {
            findViewById<ConstraintLayout>(R.id.clAnswer)?.visibility = View.GONE
            if(isFree == "1"){
                if(HASPAY == "1"){
                    findViewById<NestedScrollView>(R.id.nsPay)?.visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.nsShow)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.result).setImageResource(R.mipmap.pay_result)
                }else{
                    findViewById<NestedScrollView>(R.id.nsPay)?.visibility = View.VISIBLE
                    findViewById<NestedScrollView>(R.id.nsShow)?.visibility = View.GONE
                }
            }else{
                findViewById<NestedScrollView>(R.id.nsPay)?.visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nsShow)?.visibility = View.VISIBLE
            }
        }
        // Positions 1 and 4 pick the payment method in the dialog before the order is created. The
        // observer and getPayMsg later read that choice through payByBalance and getChannel.
        findViewById<ImageView>(R.id.imageWx)?.singleClickListener {
            payDialog?.setSelectPosition(1)
            payActivityOrder()
        }
        findViewById<ImageView>(R.id.imageAli)?.singleClickListener {
            payDialog?.setSelectPosition(4)
            payActivityOrder()
        }
    }

    /**
     * The loading indicator shown here is hidden in the observer branches for the balance result,
     * the hpj result and the payment message.
     */
    private fun payActivityOrder() {
        showLoading2()
        val cartParams = HashMap<String, String>()
        cartParams["m"] = "Divine"
        cartParams["c"] = "Orders"
        cartParams["a"] = "activityOrder"
        cartParams["dpid"] = dpid
        cartParams["referer"] = "renren"
        vm?.payActivityOrder(cartParams)
    }

    /**
     * Draws the first screen, which depends on isFree already having been read from the intent.
     */
    override fun fetchData() {
        refreshButton()


    }


    override fun initObserver() {
        super.initObserver()
        // Each branch reacts to one non-null field of the emitted value.
        vm?.liveData?.observe(this) {
            if (it == null) return@observe
            // The price and doid are stored first because both the balance request and getPayMsg
            // need them.
            it.ddCreateOrderBean?.let { resultVo ->
                setData(resultVo)
                hideViewLoadSir()
                doid = resultVo.doid
                // When balance payment is chosen, the order is paid from balance by doid and no
                // payment message is requested.
                if (payDialog?.payByBalance() == true) {
                    val cartParams = HashMap<String, String>()
                    cartParams["doid"] = resultVo.doid ?: ""
                    vm?.payBalance(cartParams)
                    return@let
                }
                getPayMsg(resultVo)
            }

            it.payResultDataHpj?.let { hpjPayResult ->
                hideLoading2()
                payDialog?.payHpj(hpjPayResult.url!!)
            }

            // Only a true result counts. It reuses the PaySuccess handler with platform "YE"; a
            // false result just removes the loading indicator.
            it.payBalanceSuccess?.let { payBalanceSuccess ->
                hideLoading2()
                if (payBalanceSuccess) {
                    paySuccess(PaySuccess().apply {
                        this.platform = "YE"
                    })
                }
            }

            // Builds the bean from the stored doid, or from "" if no order has been created yet.
            // Any exception while paying shows a failure toast.
            it.payResultDataVo?.let { resultVo ->
                hideLoading2()
                try {
                    payDialog?.setPaypalPayBean(
                        PaypalPayBean(
                            doid ?: "",
                            "DD",
                            "58.0"
                        )
                    )
                    MyConstants.isNewUser = "1"
                    payDialog?.pay(resultVo)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
        }


    }

    /**
     * A null amount gives a price of 0; a non-numeric amount would throw from toFloat.
     */
    private fun setData(confirmOrderBean: DDCreateOrderBean) {
        reallyPrice = confirmOrderBean.amount?.toFloat() ?: 0f
        payDialog?.setPrice(reallyPrice.toString())
    }

    override fun statusTextColorIsBlack() = false

    override fun openLoadSir() = false
    override fun onResume() {
        super.onResume()
        // paySuccess ignores PaySuccess events unless this marker is still set when they arrive.
        appInstance()?.payPageSign = "ACTIVITY_ORDER"
    }

    /**
     * Both branches follow the same shape: the navigation row, then the counter and progress, the
     * question text and finally the answer rows. In scenario mode, index 0 hides Previous and
     * index 1 shows both buttons. Index 2 and beyond hide the navigation row and show textLingQu,
     * while the answers stay visible at index 2.
     */
    private fun refreshButton() {
        if(isFree == "1"){
            when (selectIndex) {
                0 -> {
                    findViewById<LinearLayout>(R.id.llLastNext)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.textLast)?.visibility = View.GONE
                    findViewById<TextView>(R.id.textNext)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.textLingQu)?.visibility = View.GONE
                }

                1 -> {
                    findViewById<LinearLayout>(R.id.llLastNext)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.textLast)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.textNext)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.textLingQu)?.visibility = View.GONE
                }
                else -> {
                    findViewById<LinearLayout>(R.id.llLastNext)?.visibility = View.GONE
                    findViewById<TextView>(R.id.textLingQu)?.visibility = View.VISIBLE
                }
            }
            // Indices of 2 or more display as 3, so selectIndex 1 shows "2/3" and 5 shows "3/3"
            // with the third scenario.
            val realSelectIndex = if(selectIndex > 2) 3 else selectIndex +1
            findViewById<TextView>(R.id.textAnswerSelectNum)?.text = "$realSelectIndex/3"
            findViewById<ProgressBar>(R.id.progressBar)?.progress = realSelectIndex
            if (selectIndex > 2) {
                findViewById<TextView>(R.id.textQuestion)?.text = questionsMoney[2].title
                findViewById<TextView>(R.id.textA).text = questionsMoney[2].answer1
                findViewById<TextView>(R.id.textB).text = questionsMoney[2].answer2
            } else {
                findViewById<TextView>(R.id.textQuestion)?.text = questionsMoney[selectIndex].title
                findViewById<TextView>(R.id.textA).text = questionsMoney[selectIndex].answer1
                findViewById<TextView>(R.id.textB).text = questionsMoney[selectIndex].answer2

            }
            // Once the last scenario is answered (index 3 or more), the answer rows disappear,
            // leaving only the claim button.
            if (selectIndex > 2) {
                findViewById<LinearLayout>(R.id.left)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.right)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.left)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.right)?.visibility = View.VISIBLE
            }
        }else{
            // In statement mode, Next stays visible through index 9; reaching 10 replaces the
            // navigation row with textLingQu.
            when (selectIndex) {
                0 -> {
                    findViewById<LinearLayout>(R.id.llLastNext)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.textLast)?.visibility = View.GONE
                    findViewById<TextView>(R.id.textNext)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.textLingQu)?.visibility = View.GONE
                }

                in 1 until 10 -> {
                    findViewById<LinearLayout>(R.id.llLastNext)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.textLast)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.textNext)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.textLingQu)?.visibility = View.GONE
                }
                else -> {
                    findViewById<LinearLayout>(R.id.llLastNext)?.visibility = View.GONE
                    findViewById<TextView>(R.id.textLingQu)?.visibility = View.VISIBLE
                }
            }
            // The counter clamps to 10, so selectIndex 4 shows "5/10" and 12 shows "10/10"; the
            // same value drives the progress bar.
            findViewById<TextView>(R.id.textAnswerSelectNum)?.text =
                "${if (selectIndex > 9) 10 else (selectIndex + 1)}/10"
            findViewById<ProgressBar>(R.id.progressBar)?.progress =
                if (selectIndex > 9) 10 else (selectIndex + 1)
            // Indices past 9 keep showing the last statement, so the list is never indexed beyond
            // its end.
            if (selectIndex > 9) {
                findViewById<TextView>(R.id.textQuestion)?.text = questions[9]
            } else {
                findViewById<TextView>(R.id.textQuestion)?.text = questions[selectIndex]

            }
            if (selectIndex > 9) {
                findViewById<LinearLayout>(R.id.left)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.right)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.left)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.right)?.visibility = View.VISIBLE
            }
        }
    }

    override fun openEventBus(): Boolean {
        return true
    }

    /**
     * Sets the global HASPAY so the claim button later skips the payment panel, and shows the
     * result image at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: HasPay) {
        HASPAY = "1"
        findViewById<NestedScrollView>(R.id.nsPay)?.visibility = View.GONE
        findViewById<NestedScrollView>(R.id.nsShow)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.result).setImageResource(R.mipmap.pay_result)
    }

    /**
     * Ignored when the activity is no longer alive or when another screen has changed the payment
     * page marker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (appInstance()?.payPageSign != "ACTIVITY_ORDER") {
            return
        }

        // For this one channel value, the result is revealed in place. Otherwise a toast is shown;
        // after it, the activity finishes and opens the order list, but only when an order id
        // exists.
        if (G_CHANNEL == "huawei01") {
            findViewById<NestedScrollView>(R.id.nsPay)?.visibility = View.GONE
            findViewById<NestedScrollView>(R.id.nsShow)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.result).setImageResource(R.mipmap.pay_result)
        } else {
            showShortMsg("支付成功", this) {
                doid?.let {
                    ActivityUtils.finishActivity(this, true)
                    startMainMyOrderList(this)
                }
            }
        }
    }

    /**
     * The amount is the dialog's former price times 100, so "58.0" becomes "5800.0". The two
     * channels below, used when the pay URL contains their marker and isWeChatMiniAvailable is
     * true, instead send the price unscaled ("58.0") and replace the channel. Any exception here
     * is caught with no message shown.
     */
    private fun getPayMsg(resultVo: DDCreateOrderBean) {
        try {
            val src = payDialog?.getFormerPayPrice()?.toString() ?: "0"
            val v1 = BigDecimal(src)
            val params = HashMap<String, String>()
            params["order_no"] = resultVo.doid ?: ""
            params["amount"] = v1.multiply(BigDecimal.valueOf(100)).toString()
            params["channel"] = payDialog?.getChannel() ?: ""
            params["type"] = "DD"

            // The first matching channel sends its request and returns, so the default request at
            // the end is skipped.
            if (G_WEBVIEW_PAY_URL.contains("ada_wx_lite")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    params["amount"] = v1.multiply(BigDecimal.valueOf(1)).toString()
                    params["channel"] = "ada_wx_lite"
                    vm?.getPayMsg(params)
                    return
                }
            }
            if (G_WEBVIEW_PAY_URL.contains("xunhupay_wechat")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    params["amount"] = v1.multiply(BigDecimal.valueOf(1)).toString()
                    params["channel"] = "xunhupay_wechat"
                    vm?.getPayMsg(params)
                    return
                }
            }

            vm?.getPayMsg(params)
        } catch (e: Exception) {
        }
    }
}
