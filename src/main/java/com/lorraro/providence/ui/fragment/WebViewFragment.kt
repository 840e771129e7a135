/*
 * Hosts a web page inside a pull-to-refresh layout and routes in-page navigation either back into
 * the app or out to other apps. onCreateV configures the WebView, installs a client that
 * intercepts URLs, loads the URL from the arguments and wires refresh and scroll listeners. Every
 * load goes through loadUrl, which appends user id, token, device and app version query parameters
 * to the stored base URL. Scroll events are debounced through a main-thread Handler into start and
 * finish callbacks on MainActivity. The url and loadComplete fields are shared between the load,
 * refresh, resume and page-finished paths.
 */
package com.lorraro.providence.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.ext.G_TOKEN
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startArticleDetailActivity
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.ui.activity.MainActivity
import java.net.URLDecoder

class WebViewFragment : BaseVmFragment<MineViewModel>() {

    /**
     * Base URL from the arguments, kept without the appended parameters so each reload adds them
     * exactly once.
     */
    private var url = ""
    /**
     * Stays false until the first onPageFinished, so the first completion does not hide loading or
     * end a refresh.
     */
    private var loadComplete = false

    /**
     * Starts at -1 and is replaced in fetchData, becoming null when there are no arguments.
     */
    var pageIndex: Int? = -1

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun fetchData() {
        // Bundle.getInt returns 0 when the key is absent, so a missing "index" reads as 0, not -1.
        pageIndex = arguments?.getInt("index")
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

        val settings = requireView().findViewById<WebView>(R.id.fragmentWebView).settings
        settings.allowFileAccess = false
        settings.domStorageEnabled = true
        settings.databaseEnabled = true // 数据库缓存
        settings.setSupportZoom(false)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.defaultTextEncodingName = "utf-8"
        settings.loadsImagesAutomatically = true
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.blockNetworkImage = false
        settings.javaScriptEnabled = true
        // Exposes this fragment to page JavaScript under the given name, so methods marked for
        // JavaScript on it can be called by the page.
        requireView().findViewById<WebView>(R.id.fragmentWebView).addJavascriptInterface(this, "Gaorenhui")

        requireView().findViewById<WebView>(R.id.fragmentWebView).webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Example: ".../articletoapppage/3%262" splits to "/3%262", decodes to "/3&2",
                // drops slashes to "3&2", and calls goJumpPage("3", "2").
                if (url.indexOf("articletoapppage") != -1) {
                    val urls = url.split("articletoapppage")
                    val id = URLDecoder.decode(urls[urls.size- 1], "UTF-8").replace("/", "")
                    var type = id
                    var content = ""
                    if (id.indexOf("&") != -1) {
                        type = id.split("&")[0]
                        content = id.split("&")[1]
                    } else {
                        // With no "&" and an http link, the value opens as an article; otherwise
                        // goJumpPage gets the whole value as type and empty content.
                        if (id.contains("http")) {
                            startArticleDetailActivity(mActivity, id)
                            return true
                        }
                    }
                    mActivity.goJumpPage(type, content)
                    return true
                } else {
                    val hitTestResult = view.hitTestResult
                    if (!TextUtils.isEmpty(hitTestResult.extra))
                        if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE
                            || hitTestResult.type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE) {
                        }

                    try {
                        // WeChat pay links go to the system only while the activity is alive; true
                        // stops the WebView from loading them.
                        if (url.startsWith("weixin://wap/pay?")) {
                            if (!ActivityUtils.isActivityAlive(mActivity)) {
                                return true
                            }
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            ActivityUtils.startActivity(intent)
                            return true
                        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                            try {
                                // If starting the Alipay link throws, a toast asks the user to
                                // install the client, unless the activity is gone.
                                ActivityUtils.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                            } catch (e: Exception) {
                                if (!ActivityUtils.isActivityAlive(mActivity)) {
                                    return true
                                }

                                showShortMsg("未检测到支付宝客户端，请安装后重试")
                            }

                            return true
                        }
                    } catch (e: Exception) {
                    }

                    // 处理http和https开头的url
                    if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www.")) {
                        // The page is loaded explicitly and false is also returned, letting the
                        // WebView handle the navigation.
                        view.loadUrl(url)
                        return false
                    } else {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            // Other schemes open only when some installed app can handle them;
                            // otherwise the link is dropped, and true is still returned.
                            if (intent.resolveActivity(mActivity.packageManager) != null) {
                                startActivity(intent)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return true
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (!loadComplete) { // 首次完成回调只记录状态
                    loadComplete = true
                    return
                }
                // Later completions, such as reloads from refresh or resume, hide the loading
                // indicator and end the refresh animation; exceptions here are ignored.
                try {
                    this@WebViewFragment.hideLoading2()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } catch (e: Exception) {
                }
            }
        }

        requireView().findViewById<WebView>(R.id.fragmentWebView).webChromeClient = object : WebChromeClient() {}

        // A missing argument gives an empty base URL, which still gets the parameters appended.
        url = arguments?.getString("url") ?: ""
        loadUrl(url)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        // Pull-to-refresh reloads the same base URL; onPageFinished ends the refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            loadUrl(url)
        }

        requireView().findViewById<WebView>(R.id.fragmentWebView).setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            handleWebViewScroll(scrollY, oldScrollY)
        }
    }

    private fun loadUrl(url: String) {
        var url1 = url
        url1 += if (url1.split("?").size > 1) {
            "&ztmuid=" + G_UID + "&ztmtoken=" + G_TOKEN + "&device=android&app=renrenwen&v=" + (AppUtils.getAppVersionName() ?: "")
        } else {
            "?ztmuid=" + G_UID + "&ztmtoken=" + G_TOKEN + "&device=android&app=renrenwen&v=" + (AppUtils.getAppVersionName() ?: "")
        }
        requireView().findViewById<WebView>(R.id.fragmentWebView).loadUrl(url1)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the page picks up the current uid and token values.
        loadUrl(url)
    }

    private var isScrolling = false
    private var scrollHandler = Handler(Looper.getMainLooper())
    private val SCROLL_STOP_DELAY = 150L // 滚动停止延迟时间（毫秒）

    /**
     * Debounces scrolling: the first change sends onPageScrollStarted, and each further change
     * pushes the stop check back, so onPageScrollFinished fires once, 150 ms after the last
     * change.
     */
    private fun handleWebViewScroll(scrollY: Int, oldScrollY: Int) {
        // 检测滚动状态变化
        if (!isScrolling && scrollY != oldScrollY) {
            // 开始滚动
            isScrolling = true
            (mActivity as? MainActivity)?.onPageScrollStarted()
        }

        // 取消之前的延迟任务
        scrollHandler.removeCallbacksAndMessages(null)

        // 如果有滚动变化，设置延迟检测停止
        if (scrollY != oldScrollY) {
            // Example: changes at 0, 100 and 200 ms each cancel the pending task, so the stop
            // fires at 350 ms.
            scrollHandler.postDelayed({
                if (isScrolling) {
                    // 滚动停止
                    isScrolling = false
                    (mActivity as? MainActivity)?.onPageScrollFinished()
                }
            }, SCROLL_STOP_DELAY)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清理Handler，防止内存泄漏
        scrollHandler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_webview
    }

    override fun initViews() {

    }

    override fun onShow(show: Boolean) {

    }

}
