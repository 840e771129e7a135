/*
 * Hosts a web page inside an X5 WebView and bridges it to native screens, sharing and payment. The
 * page URL comes from the intent and gets the user's id, token, device and app version appended
 * before loading. The page can call native code through the object registered as "Gaorenhui", and
 * native code calls back into the page with javascript: URLs such as returnResult and
 * appNativePayCallback. A payment starts in h5InvokeAppPay, which stores the order fields and
 * opens the pay dialog. The GoodsViewModel results then come back through the LiveData observer,
 * and the flow ends in paySuccess, which also receives EventBus events.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.kingja.loadsir.core.LoadSir
import com.permissionx.guolindev.PermissionX
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.G_TOKEN
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.getSystemInfoData
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.MAIN_TO_PAGE
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.startArticleDetailActivity
import com.lorraro.providence.ext.startConfirmOrderActivity
import com.lorraro.providence.ext.startMainMasterSayList
import com.lorraro.providence.ext.startMainPage
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.ext.startMessageListPage
import com.lorraro.providence.ext.startMinePage
import com.lorraro.providence.ext.startOrderListActivity
import com.lorraro.providence.ext.startTaskActivity
import com.lorraro.providence.ext.startTopUpActivity
import com.lorraro.providence.ext.startmemberMainActivity
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import com.lorraro.providence.view.MyFrameLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.net.URLDecoder

/**
 * Each WebView lookup goes through findViewById(R.id.webview), so every method works on the same
 * view from the layout instead of a cached field.
 */
class MyWebViewActivity : BaseActivity() {
    /**
     * Stays false until the first onPageFinished, so the LoadSir success state is shown only once
     * and later page finishes only hide the loading indicator.
     */
    private var loadComplete: Boolean = false
    /**
     * Holds the pending file-chooser callback between onShowFileChooser and onActivityResult, and
     * is set back to null once it has been answered.
     */
    private var mUploadCallback: ValueCallback<Array<Uri>>? = null
    private var url = ""
    /**
     * Starts as the intent URL, or the URL with sid added, and is replaced by each URL the page
     * navigates to, so sharing uses the latest page.
     */
    private var shareUrl = ""
    private var shareTitle = ""
    /**
     * Loaded lazily by share() and is also used as the fallback for fields that the page leaves
     * out in h5InvokeAppShare.
     */
    private var systemInfoBean: SystemInfoBean? = null

    /**
     * Both chooser paths use this request code, and onActivityResult checks it before it reads the
     * result.
     */
    val FILE_CHOOSER_REQUEST_CODE = 1

    override fun getLayoutId() = R.layout.my_web_view

    /**
     * Set by h5InvokeAppPay and read later by the balance payment, getPayMsg and paySuccess, so
     * they describe the order most recently sent by the page.
     */
    var doid: String? = null
    var type: String? = null
    var amount: String? = null

    internal val goodsViewModel: GoodsViewModel by lazy { GoodsViewModel() }

    /**
     * Returning true registers this activity with EventBus, which is how paySuccess receives
     * PaySuccess events posted from elsewhere.
     */
    override fun openEventBus(): Boolean {
        return true
    }

    /**
     * In audit mode the share button is hidden, but the click listener is still attached to it.
     */
    override fun initViews() {
        if (needAudit()) {
            findViewById<FrameLayout>(R.id.commonShare)?.gone()
        }
        findViewById<FrameLayout>(R.id.commonShare)?.singleClickListener {
            share()
        }
    }


    /**
     * Shows the share dialog using the page title and the server's share info, and returns without
     * showing anything if that info is not available yet.
     */
    private fun share() {
        if (systemInfoBean == null) {
            systemInfoBean = getSystemInfoData() ?: return
        }
        // An empty shareTitle, which happens when the page has no title, falls back to the
        // server's share title and then to a built-in default.
        if (shareTitle == "") {
            shareTitle = systemInfoBean?.AppShareInfo?.ShareTitle ?: "高人汇分享"
        }
        val dialog = ShareDialog.getInstance(this)
        dialog.show()
        dialog.setShareData(
            shareTitle,
            systemInfoBean?.AppShareInfo?.ShareDesc ?: "",
            null,
            shareUrl,
            systemInfoBean?.AppShareInfo?.ShareImage ?: ""
        )
        // The dialog reports 2 for a successful share, and only then is the page told through its
        // returnResult function.
        dialog.shareListener {
            if (it == 2) {
                //分享成功调用 returnResult
                ToastUtils.showShort("分享成功")
                findViewById<WebView>(R.id.webview)?.loadUrl("javascript:returnResult()")// ()括号里面是表达式
            }
        }
    }

    /**
     * H5调用原生分享
     * shareUrl   分享链接
     * title      分享标题
     * desc       分享描述
     * imgUrl     分享图片
     */
    @JavascriptInterface
    fun h5InvokeAppShare(event: String?) {
        // Fields that the page omits fall back per field, for example a missing title uses
        // shareTitle, which usually holds the page title from onReceivedTitle.
        if (event == null) {
            return
        }
        val jsonShareUrl = JsonUtils.getString(event, "shareUrl")
        val jsonTitle = JsonUtils.getString(event, "title")
        val jsonDesc = JsonUtils.getString(event, "desc")
        val jsonImgUrl = JsonUtils.getString(event, "imgUrl")
        // JavaScript interface methods are called off the main thread, so the dialog is created
        // and shown on the UI thread here.
        runOnUiThread {
            val dialog = ShareDialog.getInstance(this)
            dialog.show()
            dialog.setShareData(
                jsonTitle ?: shareTitle,
                jsonDesc ?: systemInfoBean?.AppShareInfo?.ShareDesc,
                null,
                jsonShareUrl ?: shareUrl,
                jsonImgUrl ?: (systemInfoBean?.AppShareInfo?.ShareImage ?: "")
            )
            dialog.shareListener {
                if (it == 2) {
                    //分享成功调用 returnResult
                    ToastUtils.showShort("分享成功")
                    findViewById<WebView>(R.id.webview)?.loadUrl("javascript:returnResult()")// ()括号里面是表达式
                }
            }
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Marks this page as the owner of the current payment, and paySuccess ignores events
        // unless this mark is still set.
        appInstance()?.payPageSign = "PAY_GOODS_ORDER"
        // The empty reload callback means the LoadSir state is only switched to success by
        // onPageFinished.
        val loadSir = LoadSir.getDefault()
            .register(findViewById<MyFrameLayout>(R.id.smartRefreshLayout)) {

            }
        sTitle("高人汇")
        window.setFormat(PixelFormat.TRANSLUCENT)
        // A missing extra leaves url empty, and loadUrl then loads only the appended query string.
        url = intent.getStringExtra("URL") ?: ""
        // URLs containing this marker get the user id added as sid in the shared link, while the
        // loaded URL itself stays unchanged.
        if (url.indexOf("annualSummary2024") != -1) {
            shareUrl = url + "?sid=" + G_UID
        } else {
            shareUrl = url
        }
        // The share button is hidden for this payment URL only; the rest of the setup is
        // unchanged.
        if (url.contains("pay.example/Pay/Paypalpay")) {
            findViewById<FrameLayout>(R.id.commonShare)?.gone()
        }
        findViewById<WebView>(R.id.webview).settings.apply {
            @Suppress("DEPRECATION")
            allowFileAccess = false
            domStorageEnabled = true
            databaseEnabled = true
            setSupportZoom(false)
            allowContentAccess = true
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultTextEncodingName = "utf-8"
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            // LOAD_NO_CACHE makes each load go to the network, so the page always receives fresh
            // token parameters.
            cacheMode = WebSettings.LOAD_NO_CACHE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            blockNetworkImage = false
            javaScriptEnabled = true
        }
        // Exposes this activity's @JavascriptInterface methods to the page under the name
        // Gaorenhui. It is registered before loadUrl so the first page can use it.
        findViewById<WebView>(R.id.webview).addJavascriptInterface(this, "Gaorenhui")
        loadUrl(url)
        // Decides for each navigation whether to keep it in the WebView, open a native screen, or
        // hand it to another app.
        findViewById<WebView>(R.id.webview).webViewClient = object :
            com.tencent.smtt.sdk.WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: com.tencent.smtt.sdk.WebView,
                url: String
            ): Boolean {
                LogUtils.e("111111111111111111111111", url)
                // Links with the articletoapppage marker are turned into native navigation and are
                // never loaded.
                if (url.indexOf("articletoapppage") != -1) {
                    // Only the text after the last marker is used. For example,
                    // ".../articletoapppage/orderList%26x" decodes to "/orderList&x", which
                    // becomes "orderList&x" after the slashes are removed.
                    val newUrl = url.split("articletoapppage")
                    val str = URLDecoder.decode(newUrl[newUrl.size - 1], "UTF-8")
                    val newStr = str.replace("/", "")
                    // An ampersand splits the target into a page and an argument. With
                    // "orderList&x" this calls goJumpPage("orderList", "x"), and any parts after
                    // the second one are ignored.
                    if (newStr.indexOf("&") != -1) {
                        val str2: String =
                            newStr.split("&")[0]
                        val str3: String =
                            newStr.split("&")[1]
                        goJumpPage(str2, str3)
                        return true
                    }
                    // Targets containing http after the slashes are removed open in the article
                    // detail screen instead of a named page.
                    if (newStr.contains("http")) {
                        startArticleDetailActivity(
                            this@MyWebViewActivity,
                            newStr
                        )
                        return true
                    }
                    // A plain target such as "orderList" becomes goJumpPage("orderList", "").
                    goJumpPage(newStr, "")
                    return true
                }
                val hitTestResult = view.hitTestResult//HitTestResult对象封装了 WebView 点击区域的内容(图片 url，文本等)
                if (!TextUtils.isEmpty(hitTestResult.extra) && hitTestResult.type != 0) {

                }
                try {
                    // The share link follows navigation, so it is set here even for payment-scheme
                    // URLs that are then handed to other apps.
                    shareUrl = url
                    // These payment-app schemes are opened with ACTION_VIEW and never loaded, and
                    // nothing is started if the activity is no longer alive.
                    if (url.startsWith("weixin://wap/pay?")) {
                        if (!ActivityUtils.isActivityAlive(this@MyWebViewActivity)) {
                            return true
                        }
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url) //设置URL地址，可以是http://，也可以微信url地址
                        ActivityUtils.startActivity(intent)
                        return true
                    }
                    // If no app handles this scheme, startActivity throws, and the user sees a
                    // short message instead of a crash.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        } catch (e: Exception) {
                            if (!ActivityUtils.isActivityAlive(this@MyWebViewActivity)) {
                                return true
                            }
                            showShortMsg("未检测到支付宝客户端，请安装后重试")
                        }
                        return true
                    }
                } catch (e: java.lang.Exception) {
                }
                return if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith(
                        "www."
                    )
                ) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        if (intent.resolveActivity(packageManager) != null
                        ) {
                            startActivity(intent)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    true
                } else {
                    super.shouldOverrideUrlLoading(findViewById<WebView>(R.id.webview), url)
                }
            }

            // The first finished page clears the LoadSir placeholder, and later ones hide the
            // loading indicator that the pay callbacks show.
            override fun onPageFinished(view: com.tencent.smtt.sdk.WebView, url: String) {
                super.onPageFinished(view, url)
                if (!loadComplete) {
                    loadComplete = true
                    loadSir?.showSuccess()
                } else {
                    // hideLoading2 can throw when no loading indicator is showing, so its errors
                    // are ignored here.
                    try {
                        hideLoading2()
                    } catch (e: Exception) {
                    }
                }
            }
        }
        findViewById<com.tencent.smtt.sdk.WebView>(R.id.webview).webChromeClient =
            object : WebChromeClient() {
                // The callback is stored before the chooser starts, so onActivityResult can answer
                // it.
                override fun onShowFileChooser(
                    webView: com.tencent.smtt.sdk.WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): kotlin.Boolean {
                    mUploadCallback = filePathCallback
                    val intent: Intent = fileChooserParams!!.createIntent()
                    intent.type = "*/*" // 设置 MIME 类型为所有类型
                    try {
                        startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE)
                    } catch (e: ActivityNotFoundException) {
                        // When no activity can pick files, the callback is cleared and false is
                        // returned, telling the WebView that no chooser was opened.
                        mUploadCallback = null
                        return false
                    }
                    return true
                }

                // Older chooser entry point: it starts a GET_CONTENT picker limited to images and
                // videos through the MIME_TYPES extra, using the same request code.
                override fun openFileChooser(
                    uploadMsg: ValueCallback<Uri?>?,
                    acceptType: String?,
                    capture: String?
                ) {
                    // 创建一个有选择文件功能的 intent
                    val i = Intent("android.intent.action.GET_CONTENT")
                    i.addCategory("android.intent.category.OPENABLE")
                    i.setType("*/*") // 设置 MIME 类型

                    i.putExtra(
                        "android.intent.extra.MIME_TYPES",
                        arrayOf("image/*", "video/*")
                    ) // 支持的文件类型
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    // 显示文件选择 UI
                    startActivityForResult(i, FILE_CHOOSER_REQUEST_CODE)
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onPermissionRequest(request: PermissionRequest?) {
                    request ?: return
                    val resources = request.resources
                    //resources 内容:[android.webkit.resource.AUDIO_CAPTURE]
                    if (resources.contains("android.webkit.resource.AUDIO_CAPTURE")) {
                        // Audio capture from the page needs the RECORD_AUDIO runtime permission
                        // first. The page is granted all the resources it requested only when the
                        // user allows it; otherwise the request is denied and a message is shown.
                        PermissionX.init(this@MyWebViewActivity)
                            .permissions(
                                Manifest.permission.RECORD_AUDIO
                            )
                            .request { allGranted, grantedList, deniedList ->
                                if (allGranted) {
                                    //授权资源
                                    request.grant(resources)
                                } else {
                                    request.deny()
                                    showShortMsg("需要录音权限才能使用此功能")
                                }
                            }
                    } else {
                        // Requests that do not include audio capture are granted as-is without a
                        // runtime permission prompt.
                        request.grant(resources)
                    }
                }

                override fun onProgressChanged(p0: com.tencent.smtt.sdk.WebView?, p1: Int) {
                    super.onProgressChanged(p0, p1)
                }

                override fun onReceivedTitle(p0: com.tencent.smtt.sdk.WebView?, p1: String?) {
                    super.onReceivedTitle(p0, p1)
                    // The page title is kept as the share title. An empty or null title makes it
                    // empty, so share() falls back to the server's title while the toolbar shows
                    // the default name.
                    shareTitle = p1 ?: ""
                    if (TextUtils.isEmpty(p1)) {
                        sTitle("高人汇")
                    } else {
                        sTitle(p1 ?: "高人汇")
                    }
                }

            }

        // Handles both payment outcomes from GoodsViewModel and hides the loading indicator that
        // the pay dialog callback showed.
        goodsViewModel.liveData.observe(this) {
            // A successful balance payment creates a PaySuccess with platform "YE" and calls the
            // EventBus handler directly, so both payment paths end in the same place.
            it.payBalanceSuccess?.let { aBoolean ->
                hideLoading2()
                if (aBoolean) {
                    val paySuccess = PaySuccess()
                    paySuccess.platform = "YE"
                    paySuccess(paySuccess)
                }
            }
            // Channel payment data is passed to the dialog, which starts the payment. Any
            // exception from it is shown as a payment failure.
            it.payResultDataVo?.apply {
                this@MyWebViewActivity.hideLoading2()
                try {
                    payDialog?.pay(this)
                } catch (e: Exception) {
                    this@MyWebViewActivity.showShortMsg("支付失败")
                }
            }
        }
    }

    /**
     * Runs on the main thread for both EventBus events and direct calls, and reports the completed
     * order back to the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(paySuccess: PaySuccess) {
        Log.e("MyWebViewActivity","paySuccess:h5支付成功 ")
        // Ignores successes that belong to another payment page, since payPageSign is shared
        // through the app instance.
        if (appInstance()?.payPageSign != "PAY_GOODS_ORDER") return
        payDialog?.dismiss()
        // Builds a JSON string such as {"uid":"7","order_no":"123456"}. A null doid becomes the
        // text null, and the string is wrapped in single quotes inside the javascript: URL.
        val data: String = "{\"uid\":\"" + G_UID + "" + "\",\"order_no\":\"" + doid + "\"}"
        findViewById<com.tencent.smtt.sdk.WebView>(R.id.webview).loadUrl("javascript:appNativePayCallback('$data')")
    }

    /**
     * Created on first use, so later shows and callbacks reuse the same dialog, and dismissing it
     * in paySuccess acts on that same instance.
     */
    val payDialog: NewPayDialog? by lazy { NewPayDialog.getInstance(this) }


    /**
     * Gives the picked file back to the page that opened the chooser. A result that arrives with
     * no pending callback is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            mUploadCallback ?: return
            val result: Array<Uri>? // 文件的 Uri
            val dataString: String? = data?.dataString
            result =
                if (resultCode == Activity.RESULT_OK) {
                    // Only a single returned URI is passed on. A cancelled pick or missing data
                    // gives null, which tells the page that nothing was chosen.
                    if (dataString == null) null else arrayOf(Uri.parse(dataString))
                } else {
                    null
                }
            // The callback is answered once and then cleared, so a later chooser starts with a
            // fresh callback.
            mUploadCallback!!.onReceiveValue(result)
            mUploadCallback = null
        }
    }

    private fun loadUrl(url: String) {
        val load =
            "$url" + if (url.split("?").size > 1) "&ztmuid=${G_UID}&ztmtoken=${
                G_TOKEN
            }&device=android&app=renrenwen&v=${AppUtils.getAppVersionName() ?: ""}" else "?ztmuid=${
                G_UID
            }&ztmtoken=${G_TOKEN}&device=android&app=renrenwen&v=${AppUtils.getAppVersionName() ?: ""}"

        findViewById<WebView>(R.id.webview).loadUrl(load)
    }

    override fun fetchData() {

    }

    /**
     * Back steps through the WebView history, while close always finishes the activity, which is
     * why the close button is made visible.
     */
    override fun initToolbar() {
        findViewById<FrameLayout>(R.id.commonBack)?.setOnClickListener { backFun() }
        findViewById<FrameLayout>(R.id.commonClose)?.singleClickListener {
            ActivityUtils.finishActivity(
                this,
                true
            )
        }
        findViewById<FrameLayout>(R.id.commonClose)?.visible()
    }

    /**
     * Loading about:blank after super stops the current page from running once the activity is
     * being destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<WebView?>(R.id.webview)?.loadUrl("about:blank")
    }

    override fun onBackPressed() {
        backFun()
    }

    /**
     * Shared by the toolbar back button and the system back key, so both step back through the
     * page history before leaving.
     */
    private fun backFun() {
        if (findViewById<WebView?>(R.id.webview)?.canGoBack() == true) {
            findViewById<WebView?>(R.id.webview)?.goBack()
        } else {
            ActivityUtils.finishActivity(this, true)
        }
    }

    /**
     * 打开应用商店应用详情页
     */
    @JavascriptInterface
    fun toAppStore() {
        // Opens the store listing through a market: URI. A missing store app and any other failure
        // each show their own message.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=com.example.app")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort("无法找到应用市场或应用详情页")
        } catch (e: Exception) {
            ToastUtils.showShort("打开应用市场失败")
        }
    }

    /**
     * 原生跳转页面
     */
    @JavascriptInterface
    fun openAppPage(action: String? = null) {
        // Null or empty actions are ignored. Any action containing "https" is treated as a link
        // and opened with ACTION_VIEW before the named actions are checked.
        if (TextUtils.isEmpty(action)) return
        // 含 https 的按链接直接打开
        if (action?.indexOf("https") != -1) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(action) //设置URL地址，可以是http://，也可以微信url地址
            ActivityUtils.startActivity(intent)
            return
        }

        // Expects underscore-separated parts. For example, "masterDetail_12_34" opens the
        // confirm-order screen with "12" and "34", while fewer than three parts throws.
        if (action!!.indexOf("masterDetail") != -1) {
            val goodsId: String? = action.split("_")[2]
            startConfirmOrderActivity(
                this,
                action.split("_")[1],
                action.split("_")[2]
            )
            return
        }

        // Unknown actions fall through with no effect. Only sharePage is moved to the UI thread;
        // the other actions start their screens from the calling thread.
        when (action) {
            "sharePage" -> {
                runOnUiThread { share() }
            }

            //会员中心
            "member" -> {
                startmemberMainActivity(
                    this,
                    1
                )
            }
            //交互
            "interactionMain" -> openInteractionPage()
            //消息列表
            "messageList" -> openMessageListPage()
            //直接跳转高人币充值页面
            "toTaijiPay" -> {
                startTopUpActivity(
                    this,
                    1
                )
            }
            //任务
            "taskMain" -> {
                startTaskActivity(
                    this,
                    "0.0"
                )
            }
            //我的-我的订单
            "orderList" -> openOrderListPage()
            //官方主页
            "home" -> {
                openMainPage()
            }
            //大师列表
            "marsterList" -> {
                startMasterListActivity(this)
            }
        }
    }


    /**
     * H5调原生支付
     *
     * "amount":"2.28",
     * "order_no":"123456",
     */
    @JavascriptInterface
    fun h5InvokeAppPay(event: String?) {
        // These fields stay set after the call, so getPayMsg, the balance request and paySuccess
        // all use this order.
        amount = JsonUtils.getString(event, "amount")
        doid = JsonUtils.getString(event, "order_no")
        type = JsonUtils.getString(event, "type")
        runOnUiThread {
            MyConstants.PAY_SERVICE_TYPE = "H5调原生支付"
            // A type of "CZ", in any letter case, removes the balance option from the dialog
            // before it is shown.
            if (type != null && type.equals(
                    "CZ",
                    ignoreCase = true
                )
            ) {
                payDialog?.dontNeedBalance()
            }
            payDialog?.show()
            // Runs when the user confirms. The balance path sends doid and type, while the channel
            // path sends order_no, amount and channel through getPayMsg.
            payDialog?.setCallback {
                showLoading2()
                if (payDialog?.payByBalance() == true) {
                    val params = HashMap<String, String>()
                    doid?.let {
                        params["doid"] = it
                    }
                    type?.let {
                        params["type"] = it
                    }
                    goodsViewModel.payBalance(params)
                } else {
                    getPayMsg()
                }
            }
            // The price is set after the dialog is shown and the callback is attached.
            payDialog?.setPrice(amount)
        }
    }

    /**
     * Requests payment data for the chosen channel, and the LiveData observer passes the result to
     * the pay dialog.
     */
    internal fun getPayMsg() {
        try {
            val params = HashMap<String, String>()
            doid?.let {
                params["order_no"] = it
            }
            // With no dialog price the amount is "0". Otherwise it is multiplied by 100, so a
            // price of 2.28 becomes "228.00".
            var price = payDialog?.getFormerPayPrice()?.toString() ?: "0"
            val bigDecimal = BigDecimal(price)
            price = bigDecimal.multiply(BigDecimal.valueOf(100.toLong()))
                .toString()//单位：分（调接口需*100）
            params["amount"] = price
            var channel = payDialog?.getChannel() ?: ""
            params["channel"] = channel
            type?.let {
                params["type"] = it
            }
            // Any exception, such as a price that BigDecimal cannot parse, is ignored, and then no
            // request is sent.
            goodsViewModel.getPayMsg(params)
        } catch (e: Exception) {
        }
    }


    /**
     * 打开订单列表并定位至全部订单
     */
    fun openOrderListPage() {
        // The order list opens only after login succeeds, and 4 is the tab index passed to the
        // screen.
        needLoginIISuccessCallback {
            startOrderListActivity(
                this,
                4
            )
        }
    }

    /**
     * 跳转消息列表页面
     */
    fun openMessageListPage() {
        startMessageListPage(this)
    }


    /**
     * 跳转首页
     */
    fun openMainPage() {
        startMainPage(this)
    }

    /**
     * 向首页发送打开交互页面的消息，并跳转首页
     */
    fun openInteractionPage() {
        // Setting MAIN_TO_PAGE before starting the main screen lets that screen know which page to
        // open.
        MAIN_TO_PAGE = "1"
        startMainMasterSayList(this)
    }

    /**
     * 跳转我的页面
     */
    fun openMinePage() {
        startMinePage(this)
    }
}
