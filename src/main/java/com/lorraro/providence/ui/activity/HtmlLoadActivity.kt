/*
 * Shows an HTML string in a WebView, with JavaScript and DOM storage on and caching off. The
 * string does not travel in the Intent. startLoadHtmlActivity stores it in the companion field and
 * then starts the activity, and initViews reads it from there. onDestroy clears it unless the
 * activity is being recreated for a configuration change, so a rotated instance can load the same
 * content again.
 */
package com.lorraro.providence.ui.activity

import android.os.Build
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.smtt.sdk.WebSettings
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import kotlinx.android.synthetic.main.activity_html_load.*

class HtmlLoadActivity : BaseActivity() {

    companion object {
        fun startLoadHtmlActivity(htmlStr: String) {
            htmlLoadStr = htmlStr
            ActivityUtils.startActivity(HtmlLoadActivity::class.java)
        }

        /**
         * Shared by every instance; it holds the last string passed in until an instance is
         * destroyed for good.
         */
        var htmlLoadStr: String? = null
    }

    override fun initViews() {
        webView.settings.apply {
            setAllowFileAccess(true)
            domStorageEnabled = true
            databaseEnabled = true

            setSupportZoom(false)
            useWideViewPort = true // 调整到适合webview的大小
            loadWithOverviewMode = true // 设置WebView是否使用预览模式加载界面。
            defaultTextEncodingName = "utf-8"//设置编码格式
            loadsImagesAutomatically = true  // 加载图片
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = 0
            }
            blockNetworkImage = false

            javaScriptEnabled = true

        }

        // Loaded with no base URL, as text/html in UTF-8.
        webView.loadDataWithBaseURL(null, htmlLoadStr, "text/html", "UTF-8", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // On rotation the string is kept so the new instance's initViews can load it again.
        if (!isChangingConfigurations) {
            htmlLoadStr = null
        }
    }

    override fun fetchData() {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_html_load
    }
}
