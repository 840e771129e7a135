/*
 * Shows a non-cancelable dialog that loads an agreement page into a WebView and keeps its confirm
 * button locked until the page has been scrolled to the end and a countdown has run. Bottom
 * detection runs on two paths: native checks of the WebView's content height, scale and scroll
 * offset, and injected JavaScript that calls back through a bridge object. Both paths end in
 * onReachedBottom, which sets a one-way flag, stops polling and starts the countdown. The
 * countdown's finish enables the button, and a click invokes the agree listener only in the READY
 * state. dismiss stops the timer, the poll and the scroll listener, then destroys the WebView.
 */
package com.lorraro.providence.dialog

import android.app.Activity
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.coder.zzq.toolkit.Utils
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.lorraro.providence.R
import com.lorraro.providence.entity.ServiceAgreementItem
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenHeight
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.view.MyTextView

/**
 * 服务协议弹窗
 */
class ServiceAgreementDialog : NormalDialog<ServiceAgreementDialog>() {

    private var tvTitle: MyTextView? = null
    private var webView: WebView? = null
    private var btnAgree: MyTextView? = null
    private var onAgreeListener: (() -> Unit)? = null
    private var agreementItem: ServiceAgreementItem? = null
    /**
     * Keeps the item set through setAgreement so initView can apply it once the views exist, since
     * calls made before that find null views.
     */
    private var pendingAgreement: ServiceAgreementItem? = null

    /**
     * Moves SCROLL_PENDING, then COUNTDOWN, then READY. The click handler checks it, so it blocks
     * early clicks even apart from the button's enabled flag.
     */
    private var buttonState = ButtonState.SCROLL_PENDING
    private var countdownTimer: CountDownTimer? = null
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * One-way latch for the current agreement, reset only by setAgreement. Every bottom check
     * returns early once it is set.
     */
    private var reachedBottom = false
    private var bottomPollRunnable: Runnable? = null
    /**
     * The bridge posts through this handler so the state change and the countdown run on the main
     * looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun provideDialogWidth(): Int = dialogContentWidth()

    /**
     * Example: if HORIZONTAL_MARGIN were 60 px on a 1080 px-wide screen, the dialog would be 960
     * px wide. Height subtracts the vertical margin from both top and bottom in the same way.
     */
    private fun dialogContentWidth(): Int = getScreenWidth() - HORIZONTAL_MARGIN * 2
    private fun dialogContentHeight(): Int = getScreenHeight() - VERTICAL_MARGIN * 2

    /**
     * Builds the dialog itself so the content view and the window both get the same fixed size.
     * initView runs before applySetting and before the content is attached.
     */
    override fun createDialog(activity: Activity): AppCompatDialog {
        val dialog = AppCompatDialog(activity, provideDialogStyle())
        mContentView = Utils.inflate(provideContentLayout(), null)
        initView(dialog, mContentView)
        applySetting(dialog)
        val width = dialogContentWidth()
        val height = dialogContentHeight()
        mContentView?.layoutParams = ViewGroup.LayoutParams(width, height)
        dialog.setContentView(mContentView)
        dialog.window?.setLayout(width, height)
        return dialog
    }

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        cancelable(false)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        tvTitle = contentView?.findViewById(com.gaorenhui.vip.R.id.tvTitle)
        webView = contentView?.findViewById(com.gaorenhui.vip.R.id.webView)
        btnAgree = contentView?.findViewById(R.id.btnAgree)
        setupWebView()
        btnAgree?.setOnClickListener {
            if (buttonState == ButtonState.READY) {
                onAgreeListener?.invoke()
            }
        }
        // Reapplies an agreement that was set before the views existed. Otherwise it shows the
        // scroll-pending state.
        pendingAgreement?.let { applyAgreementItem(it) } ?: applyScrollPendingState()
    }

    /**
     * Resets the latch and cancels any running countdown and poll, so progress on a previous page
     * does not unlock a new one. Returns this for chaining.
     */
    fun setAgreement(item: ServiceAgreementItem): ServiceAgreementDialog {
        agreementItem = item
        pendingAgreement = item
        reachedBottom = false
        countdownTimer?.cancel()
        stopBottomPolling()
        applyAgreementItem(item)
        return this
    }

    /**
     * A null title becomes empty text. A null or empty URL leaves the WebView's current page in
     * place.
     */
    private fun applyAgreementItem(item: ServiceAgreementItem) {
        tvTitle?.text = item.Title ?: ""
        applyScrollPendingState()
        val url = item.Url.orEmpty()
        if (url.isNotEmpty()) {
            webView?.loadUrl(url)
        }
    }

    fun setOnAgreeListener(block: () -> Unit): ServiceAgreementDialog {
        onAgreeListener = block
        return this
    }

    private fun setupWebView() {
        webView?.settings?.apply {
            javaScriptEnabled = true
            defaultTextEncodingName = "UTF-8"
            domStorageEnabled = true
            databaseEnabled = true
            setSupportZoom(false)
            useWideViewPort = true
            loadWithOverviewMode = true
            loadsImagesAutomatically = true
            // -1: default cache mode
            cacheMode = -1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 0: always allow mixed content
                setMixedContentMode(0)
            }
            blockNetworkImage = false
        }
        // The name must match the window.AgreementScrollBridge object that the injected script
        // looks for before calling back.
        webView?.addJavascriptInterface(AgreementScrollBridge(), "AgreementScrollBridge")
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Skips finish callbacks for the injected javascript: URLs, so running the monitor
                // script does not trigger another round of injection and polling.
                if (url?.startsWith("javascript:") == true) return
                injectScrollBottomMonitor()
                scheduleBottomChecks()
                startBottomPolling()
            }
        }
        // Rechecks the native bottom condition on every scroll in the WebView's view tree.
        scrollListener = ViewTreeObserver.OnScrollChangedListener {
            checkWebViewScrollReachedBottom()
        }
        webView?.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
    }

    private inner class AgreementScrollBridge {
        @JavascriptInterface
        fun onScrollReachedBottom() {
            // The annotated method is callable from page script. It posts to the main handler
            // instead of changing state directly.
            mainHandler.post { onReachedBottom() }
        }
    }

    /**
     * A window flag makes repeat injections no-ops within the same page. atBottom reports bottom
     * when the document fits the viewport within 30 px, or is scrolled within 30 px of its end
     * (2000 high, 800 visible, offset 1175 leaves 25). It also reports bottom when the element
     * with the largest scroll range over 30 px is within 30 px of its end. Scroll listeners use
     * the capture phase and are re-hooked on load and after 300 ms, with extra notifications at
     * 600 and 1200 ms and a 400 ms poll until bottom.
     */
    private fun injectScrollBottomMonitor() {
        val js = """
            javascript:(function(){
              if (window.__agrScrollInit) return;
              window.__agrScrollInit = true;
              var TH = 30;
              function atBottom() {
                try {
                  var d = document.documentElement, b = document.body;
                  var st = window.pageYOffset || d.scrollTop || b.scrollTop || 0;
                  var sh = Math.max(d.scrollHeight || 0, b.scrollHeight || 0, d.offsetHeight || 0, b.offsetHeight || 0);
                  var ch = window.innerHeight || d.clientHeight || b.clientHeight || 0;
                  if (sh <= ch + TH) return true;
                  if (sh - st - ch <= TH) return true;
                  var best = null, bestRange = 0;
                  var nodes = document.querySelectorAll('div,section,article,main,body,html');
                  for (var i = 0; i < nodes.length; i++) {
                    var e = nodes[i];
                    if (!e) continue;
                    var range = e.scrollHeight - e.clientHeight;
                    if (range > bestRange) {
                      bestRange = range;
                      best = e;
                    }
                  }
                  if (best && bestRange > TH) {
                    return best.scrollHeight - best.scrollTop - best.clientHeight <= TH;
                  }
                  return false;
                } catch (e) {
                  return false;
                }
              }
              function notify() {
                if (atBottom() && window.AgreementScrollBridge) {
                  AgreementScrollBridge.onScrollReachedBottom();
                }
              }
              function hook() {
                window.addEventListener('scroll', notify, true);
                document.addEventListener('scroll', notify, true);
                var nodes = document.querySelectorAll('div,section,article,main');
                for (var i = 0; i < nodes.length; i++) {
                  nodes[i].addEventListener('scroll', notify, true);
                }
                notify();
              }
              hook();
              window.addEventListener('load', hook);
              setTimeout(hook, 300);
              setTimeout(notify, 600);
              setTimeout(notify, 1200);
              var poll = setInterval(function() {
                if (atBottom()) {
                  clearInterval(poll);
                  notify();
                }
              }, 400);
            })();
        """.trimIndent().replace("\n", "")
        // Newlines were stripped above so the whole script runs as one javascript: URL in the
        // current page.
        webView?.loadUrl(js)
    }

    /**
     * Posts six rechecks at 200, 400 and so on up to 1200 ms after the page finishes. Each one
     * also reinjects the script, which its flag ignores once installed.
     */
    private fun scheduleBottomChecks() {
        for (i in 0 until 6) {
            webView?.postDelayed({
                checkWebViewScrollReachedBottom()
                injectScrollBottomMonitor()
            }, (i + 1) * 200L)
        }
    }

    /**
     * Cancels any earlier loop first so only one runs. The loop re-posts itself every 350 ms until
     * the latch is set, and onReachedBottom also removes it.
     */
    private fun startBottomPolling() {
        stopBottomPolling()
        bottomPollRunnable = object : Runnable {
            override fun run() {
                if (reachedBottom) return
                checkWebViewScrollReachedBottom()
                webView?.postDelayed(this, 350L)
            }
        }
        webView?.post(bottomPollRunnable!!)
    }

    private fun stopBottomPolling() {
        bottomPollRunnable?.let { webView?.removeCallbacks(it) }
        bottomPollRunnable = null
    }

    /**
     * Content height times scale gives the content in view pixels. Subtracting the view height
     * gives the scroll range. Example: 1000 × 2.0 − 1500 = 500, so scrollY of 470 or more counts
     * as bottom. A range of 30 px or less counts immediately. Zero content or view height means
     * nothing is laid out yet.
     */
    private fun checkWebViewScrollReachedBottom() {
        if (reachedBottom) return
        val wv = webView ?: return
        val contentHeight = wv.contentHeight
        if (contentHeight <= 0) return
        val scale = wv.scale
        val viewHeight = wv.height
        if (viewHeight <= 0) return
        val scrollRange = contentHeight * scale - viewHeight
        if (scrollRange <= SCROLL_THRESHOLD_PX) {
            onReachedBottom()
            return
        }
        if (wv.scrollY >= scrollRange - SCROLL_THRESHOLD_PX) {
            onReachedBottom()
        }
    }

    /**
     * Both the native checks and the bridge call this, so the latch makes every call after the
     * first a no-op.
     */
    private fun onReachedBottom() {
        if (reachedBottom) return
        reachedBottom = true
        stopBottomPolling()
        startCountdown()
    }

    /**
     * Picks the hint variant that mentions 规则 when the button text contains that word. A null
     * button text gets the general hint.
     */
    private fun scrollHintText(): String {
        val buttonText = agreementItem?.ButtonText.orEmpty()
        return if (buttonText.contains("规则")) {
            "请滑动屏幕仔细阅读全部规则内容"
        } else {
            "请滑动屏幕仔细阅读全部内容"
        }
    }

    private fun applyScrollPendingState() {
        buttonState = ButtonState.SCROLL_PENDING
        btnAgree?.isEnabled = false
        btnAgree?.isClickable = false
        btnAgree?.setBackgroundResource(R.drawable.shape_mute_confirm_disabled_btn)
        btnAgree?.text = scrollHintText()
    }

    /**
     * Runs a 5 s countdown with 200 ms ticks. Seconds are rounded up, so 4100 ms left shows 5s and
     * 801 ms shows 1s. A null ButtonText falls back to the default label.
     */
    private fun startCountdown() {
        countdownTimer?.cancel()
        buttonState = ButtonState.COUNTDOWN
        btnAgree?.isEnabled = false
        btnAgree?.isClickable = false
        btnAgree?.setBackgroundResource(R.drawable.shape_mute_confirm_disabled_btn)
        val buttonText = agreementItem?.ButtonText ?: "我已阅读并同意全部协议内容"
        countdownTimer = object : CountDownTimer(COUNTDOWN_SECONDS * 1000L, 200L) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = ((millisUntilFinished + 999) / 1000).toInt()
                btnAgree?.text = "${buttonText}(${seconds}s)"
            }

            override fun onFinish() {
                applyReadyState()
            }
        }.start()
    }

    /**
     * Restores the enabled background and the plain label without a countdown suffix, and this
     * state is what lets a click reach the agree listener.
     */
    private fun applyReadyState() {
        buttonState = ButtonState.READY
        btnAgree?.isEnabled = true
        btnAgree?.isClickable = true
        btnAgree?.setBackgroundResource(R.drawable.shape_login_btn_bg)
        btnAgree?.text = agreementItem?.ButtonText ?: "我已阅读并同意全部协议内容"
    }

    /**
     * Stops the timer and the poll before destroying the WebView, so no queued callback touches it
     * afterwards. Exceptions from destroy and from the parent dismiss are swallowed, and a failed
     * parent dismiss returns false. With webView set to null, later checks return early.
     */
    override fun dismiss(): Boolean {
        countdownTimer?.cancel()
        countdownTimer = null
        stopBottomPolling()
        scrollListener?.let { webView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        scrollListener = null
        try {
            webView?.stopLoading()
            webView?.destroy()
        } catch (_: Exception) {
        }
        webView = null
        return try {
            super.dismiss()
        } catch (_: Exception) {
            false
        }
    }

    override fun provideContentLayout(): Int = R.layout.dialog_master_service_agreement

    private enum class ButtonState {
        SCROLL_PENDING,
        COUNTDOWN,
        READY
    }

    companion object {
        private val HORIZONTAL_MARGIN = getDp(20)
        private val VERTICAL_MARGIN = getDp(130)
        private const val COUNTDOWN_SECONDS = 5
        /**
         * Matches the 30 px TH tolerance in the injected script, so both paths treat "bottom"
         * alike.
         */
        private const val SCROLL_THRESHOLD_PX = 30
    }
}
