/*
 * Renders one text chat message: it picks the received or sent layout, runs incoming text through
 * RegularUtils replacements, turns emoji codes and web addresses into clickable spans, and can
 * show a link preview card under the bubble. onSetUpView drives the binding and calls addUrlSpans
 * and then makeLinksClickable. When a message has no stored preview attributes, addUrlSpans loads
 * the page in a hidden WebView, reads its HTML through JavaScript after a one-second delay, parses
 * it with Jsoup and writes the result back onto the message. A generation counter is bumped by
 * cancelLinkPreviewWebView on each rebind and on detach, and together with a message id check it
 * stops late page callbacks from updating a recycled row. Send status and group read counts go
 * through onViewUpdate and a listener that is registered on success.
 */
package com.lorraro.providence.easeui.widget.chatrow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.util.Patterns
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.easeui.model.EaseDingMessageHelper
import com.lorraro.providence.easeui.utils.EaseSmileUtils
import com.lorraro.providence.entity.LinkPreviewData
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.extractDigit
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.RegularUtils
import com.lorraro.providence.view.MyImageView

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Row view for text bodies; message, context, inflater, itemClickListener, progressBar, statusView
 * and ackedView are inherited from EaseChatRow.
 */
open class EaseChatRowText : EaseChatRow{

   private var contentView: TextView? = null
   private var img_chat: MyImageView? = null
   private var bubble: RelativeLayout ?=null
   private var referenceContent: TextView?=null  // 引用文本

    private var clWeb: ConstraintLayout? = null
    private var webView: WebView? = null
    private var imgLogo: ImageView? = null
    private var tvLogo: TextView? = null
    private var tv_content:TextView? = null
    /**
     * Incremented on every cancel; each preview task captures the value when it starts and gives
     * up once the two differ.
     */
    private var linkPreviewGeneration = 0
    /**
     * Pending delayed HTML read, kept so cancelLinkPreviewWebView can remove it from the WebView
     * queue before it runs.
     */
    private var linkPreviewDelayRunnable: Runnable? = null
    /** 从窗口分离时取消未完成的链接预览任务 */
    override fun onDetachedFromWindow() {
        cancelLinkPreviewWebView()
        super.onDetachedFromWindow()
    }

    /**
     * Bumping the generation invalidates running tasks, and replacing the client with a plain
     * WebViewClient stops the old onPageFinished from firing. Loading about:blank clears the old
     * page, and any exception it throws is swallowed.
     */
    private fun cancelLinkPreviewWebView() {
        linkPreviewGeneration++
        linkPreviewDelayRunnable?.let { webView?.removeCallbacks(it) }
        linkPreviewDelayRunnable = null
        webView?.stopLoading()
        webView?.webViewClient = WebViewClient()
        try {
            webView?.loadUrl("about:blank")
        } catch (_: Exception) {
        }
    }

    /**
     * A task counts as active only while its captured generation is current, the row is attached,
     * the activity is alive and the row still shows the captured message id; a null or empty id
     * always makes it inactive.
     */
    private fun isLinkPreviewTaskActive(taskGen: Int, messageId: String?): Boolean {
        if (taskGen != linkPreviewGeneration) return false
        if (!isAttachedToWindow || !ActivityUtils.isActivityAlive(context)) return false
        if (messageId.isNullOrEmpty() || messageId != message?.msgId) return false
        return true
    }

    /**
     * The card is hidden only when both image URL and title are empty, but logo and title are
     * assigned either way. The description row shows only for a non-empty description, and tapping
     * the card opens webUrl.
     */
    private fun applyLinkPreviewUi(data: LinkPreviewData?, webUrl: String?) {
        if (TextUtils.isEmpty(data?.imageUrl) && TextUtils.isEmpty(data?.title)) {
            clWeb?.let { it.gone() }
        } else {
            clWeb?.let { it.visible() }
            clWeb?.singleClickListener {
                startWebViewActivity(context, webUrl)
            }
        }
        imgLogo?.loadRound(data?.imageUrl?.fullImageUrl())
        tvLogo?.text = data?.title
        if (TextUtils.isEmpty(data?.description)) {
            tv_content?.let { it.gone() }
        } else {
            tv_content?.let { it.visible() }
            tv_content?.text = data?.description
        }
    }

    constructor(context: Context?, message: EMMessage?, position: Int, adapter: BaseAdapter?) : super(context, message, position, adapter)


   override fun onInflateView() {
      // Only RECEIVE uses the received layout; a sent message, or a null message or direction,
      // inflates the sent layout.
      inflater.inflate(if (message?.direct() == EMMessage.Direct.RECEIVE) R.layout.ease_row_received_message else R.layout.ease_row_sent_message, this)
   }

   override fun onFindViewById() {
      bubble = findViewById(R.id.bubble)
      contentView = findViewById(R.id.tv_chatcontent)
      referenceContent = findViewById(R.id.referenceContent)

      img_chat = findViewById(R.id.img_chat)
       imgLogo = findViewById(R.id.imgLogo)
       tvLogo = findViewById(R.id.tv_logo)
       tv_content = findViewById(com.gaorenhui.vip.R.id.tv_content)
       clWeb = findViewById(R.id.clWeb)
       webView = findViewById(com.gaorenhui.vip.R.id.webView)

   }
    //根据预期返回消息生成处理的消息来呈现这里以表情为例
   override fun onSetUpView() {
       // Nullable cast: a null body gives null, but a non-null body of another type throws
       // ClassCastException.
       val emojiJudge = message?.body as EMTextMessageBody?
       val msgTaype: String = message?.getStringAttribute("uType", "1") ?: "1"
       // Text stays unchanged for admin traffic, for anything not received, for uType "3" (which
       // defaults to "1" when absent), or when needMaskForDisplay says no; every other case goes
       // through replaceSensitiveStr.
       val getTextTo =
           if (message?.to == MyConstants.ADMIN || message?.from == MyConstants.ADMIN || !RegularUtils.needMaskForDisplay(
                   emojiJudge?.message ?: ""
               ) || message?.direct() != EMMessage.Direct.RECEIVE || msgTaype == "3"
           ) emojiJudge?.message ?: "" else RegularUtils.replaceSensitiveStr(emojiJudge!!.message ?: "")


       // Second pass with the same conditions minus the mask check, so received non-admin text
       // whose uType is not "3" always goes through replaceFuckText.
       val getTextTo2 =
           if (message?.to == MyConstants.ADMIN || message?.from == MyConstants.ADMIN || message?.direct() != EMMessage.Direct.RECEIVE || msgTaype == "3"
           ) getTextTo else
               RegularUtils.replaceFuckText(getTextTo)


       if (message?.direct() == EMMessage.Direct.RECEIVE) {
           contentView?.setTextColor(Color.parseColor("#333333"))
           bubble?.setBackgroundResource(R.drawable.ease_chat_content_left_bg)
       } else {
           contentView?.setTextColor(Color.parseColor("#FFFFFF"))
           bubble?.setBackgroundResource(R.drawable.ease_chat_content_right_bg)
       }

       context.let {
           //Replace existing unicodeemoji in the emoticon of hyperman
           val spannable = EaseSmileUtils.getSmiledText(it, getTextTo2)
           // Clickable by default; addUrlSpans sets this to false once it finds a URL that passes
           // isUrlFormat.
           contentView?.isClickable=true

           // The spannable is set before spans are added; makeLinksClickable assigns it to the
           // text again afterwards so the new spans show.
           contentView?.setText(spannable, TextView.BufferType.SPANNABLE)
           if (spannable != null) {
               // 允许链接点击
               contentView?.movementMethod = LinkMovementMethod.getInstance()
               // 添加URL链接
               addUrlSpans(spannable, getTextTo2)
               // 使链接可点击
               makeLinksClickable(spannable)
           }

           //长按事件
           contentView?.setOnLongClickListener { v ->
               if (getTextTo2.isNotEmpty()) {
                   itemClickListener?.onTextBubbleLongClick(v, message, getTextTo2)
               }
               // Returning true consumes the long press so the single click listener does not also
               // fire.
               true
           }

           //消息点击事件
           contentView?.singleClickListener {

               var extractedUrl = ""
               // Matches run on the displayed text after replacement. If a scheme-prefixed match
               // exists, the click posts nothing; otherwise a MessageClickBean of type "1" with
               // the message and its text goes to the default EventBus.
               val matches = RegexUtils.getMatches("[a-zA-z]+://[^\\s]*", contentView?.text?:"")
               if (matches != null && matches.size > 0) {
                   extractedUrl = matches[0]

               } else {

                   val bean = MessageClickBean()
                   bean.type = "1"
                   bean.message = message
                   bean.value = contentView?.text.toString()
                   EventBus.getDefault().post(bean)
               }
           }

           //大表情放大显示
           if (getTextTo2.length in 5..7 && getTextTo2.contains("[(")) {
               val value = getTextTo2.extractDigit()
               if (value in 1..174) {
                   contentView?.scaleX = 1.5f
                   contentView?.scaleY = 1.5f
               } else {
                   contentView?.scaleX = 1f
                   contentView?.scaleY = 1f
               }
           } else {
               contentView?.scaleX = 1f
               contentView?.scaleY = 1f
           }

           // 处理引用消息显示
           val referObj = message?.getStringAttribute("referObj", "")
           // referObj controls whether the quote shows, and referMsgId only controls whether
           // tapping it calls onReferenceClick. Listeners are cleared in the other branches so a
           // recycled row cannot jump to an older message.
           val referMsgId = message?.getStringAttribute("referMsgId", "") ?: ""
           if (referObj.isNullOrEmpty()) {
               referenceContent?.let { view -> view.gone() }
               referenceContent?.setOnClickListener(null)
           } else {
               referenceContent?.let { view -> view.visible() }
               referenceContent?.text = referObj
               // 设置点击事件,点击后跳转到引用消息
                if(referMsgId.isNotEmpty()){
                    //页面跳转
                    referenceContent?.isClickable=true
                    referenceContent?.singleClickListener {
                        itemClickListener?.onReferenceClick(referMsgId)
                    }
                }else{
                    //不处理
                    referenceContent?.isClickable=false
                    referenceContent?.setOnClickListener(null)
                }

           }
        }
    }

        /**
     * 为文本中的所有URLSpan添加点击事件
     */
    private fun makeLinksClickable(spannable: Spannable) {
        // Each URLSpan, including those addUrlSpans just set, is replaced by a CustomUrlSpan with
        // the same range and flags, so a tap opens startWebViewActivity instead of URLSpan's
        // default intent.
        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        for (span in spans) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            val flags = spannable.getSpanFlags(span)
            // 移除原有的URLSpan
            spannable.removeSpan(span)
            // 创建自定义的可点击URLSpan
            val customSpan = CustomUrlSpan(context,span.url,message)
            spannable.setSpan(customSpan, start, end, flags)
        }
        contentView?.text = spannable
    }

    /**
     * 自定义URLSpan，处理点击事件
     */
    class CustomUrlSpan  constructor(private var context: Context?, private var url: String?,var message: EMMessage? ) : ClickableSpan() {
        override fun onClick(widget: View) {
            context?.let { startWebViewActivity(it, url) }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // 设置链接颜色
            if (message?.direct() == EMMessage.Direct.RECEIVE) {
                ds.color = Color.BLUE
            } else {
                ds.color = Color.WHITE
            }
            ds.isUnderlineText = true
        }
    }
    /**
     * 添加URL点击事件
     */
    private fun addUrlSpans(spannable: Spannable, text: String) {
        // Cancels the earlier preview and hides the card first, so text without a qualifying URL
        // ends with no card.
        cancelLinkPreviewWebView()
        val urlPattern: Pattern = Patterns.WEB_URL
        val matcher = urlPattern.matcher(text)

        clWeb.gone()

        // The preview setup runs for every qualifying match, so with several URLs a later match
        // reassigns the WebViewClient and starts a new load.
        while (matcher.find()) {
            val tempUrl = matcher.group()
            if(!isUrlFormat(tempUrl)) continue
            contentView?.isClickable=false
             // 去掉末尾的特殊符号
            val url = tempUrl.trimNonAlphanumericEnding()
            val startIndex = matcher.start()
            val endIndex = startIndex + (url?.length?:0)
            val webUrl = url?.setUrl()
            // 确保索引有效
            if (startIndex < 0 || endIndex > spannable.length) {
                continue
            }
            val onWebViewPage = message?.getStringAttribute("linkIcon", null)
            val onWebViewPage2 = message?.getStringAttribute("linkTitle", null)
            // 没有已保存的预览信息时，加载网页解析预览
            if(onWebViewPage==null&&onWebViewPage2==null){
                // Captured now so every later callback can check with isLinkPreviewTaskActive that
                // the row still belongs to this bind.
                val taskGen = linkPreviewGeneration
                val targetMessage = message
                val targetMessageId = targetMessage?.msgId
                // JavaScript stays off while the page loads and is turned on only after
                // onPageFinished, to run the single extraction script.
                webView?.settings?.apply {
                    javaScriptEnabled = false
                    domStorageEnabled = false
                    databaseEnabled = false
                }

                webView?.webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        view?.settings?.javaScriptEnabled = false
                        super.onPageStarted(view, url, favicon)
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        if (!isLinkPreviewTaskActive(taskGen, targetMessageId)) return
                        // 获取网页HTML
                        view?.settings?.javaScriptEnabled = true
                        // Stores the page's outerHTML, or innerHTML, in window.HTMLContent. The
                        // delayed runnable reads it back, and evaluateJavascript delivers it
                        // JSON-encoded, which cleanJsResult unwraps.
                        view?.loadUrl("javascript:(function() {var pageHtml = document.documentElement.outerHTML || document.documentElement.innerHTML;window.HTMLContent = pageHtml;})()")
                        val delayRunnable = Runnable {
                            if (!isLinkPreviewTaskActive(taskGen, targetMessageId)) return@Runnable
                            view?.evaluateJavascript("window.HTMLContent") {it->
                                if (!isLinkPreviewTaskActive(taskGen, targetMessageId)) return@evaluateJavascript
                                Log.d("onPageFinished",  "HTML Content: ${it}")
                                val data = webUrl?.let { it1 -> parseHtmlWithJsoup(it,it1) }

                                // The preview is saved through updateMessage only when an image or
                                // title was found, so an empty parse leaves the attributes absent
                                // and the page is fetched again on the next bind.
                                if (!TextUtils.isEmpty(data?.imageUrl) || !TextUtils.isEmpty(data?.title)) {
                                    targetMessage?.setAttribute("linkIcon", data?.imageUrl?.fullImageUrl())
                                    targetMessage?.setAttribute("linkTitle", data?.title)
                                    targetMessage?.setAttribute("linkDescription", data?.description)
                                    EMClient.getInstance().chatManager().updateMessage(targetMessage)
                                }

                                applyLinkPreviewUi(data, webUrl)
                            }
                        }
                        linkPreviewDelayRunnable = delayRunnable
                        // Runs one second after page finish; the field lets a cancel remove the
                        // read before it fires.
                        view?.postDelayed(delayRunnable, 1000)
                    }
                }
                webUrl?.let{
                    webView?.loadUrl(webUrl)
                }
            }else{
                // Cached branch: linkIcon already went through fullImageUrl when it was saved, so
                // it is loaded as is, and the card shows even if only one attribute exists.
                clWeb.visible()
                imgLogo?.loadRound(message?.getStringAttribute("linkIcon", null))
                tvLogo?.text =  message?.getStringAttribute("linkTitle", null)
                val description = message?.getStringAttribute("linkDescription", null)
                if(TextUtils.isEmpty(description)){
                    tv_content?.let { it.gone() }
                }else{
                    tv_content?.let { it.visible() }
                    tv_content?.text = description
                }
                clWeb?.singleClickListener {
                    startWebViewActivity(context, webUrl)
                }
            }
            // The span holds the trimmed url without the added scheme; makeLinksClickable later
            // copies span.url into CustomUrlSpan.
            spannable.setSpan(URLSpan(url), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

    }

    /**
     * Title: og:title, then the <title> text. Description: og:description, then a meta named
     * description (ignoring case), then keywords. Cleaned HTML under 10 characters, or any
     * exception, returns data with only matchedUrl set.
     */
    fun parseHtmlWithJsoup(htmlContent: String,matchedUrl:String): LinkPreviewData {
        return try {
            // 1. 清理JavaScript返回的字符串
            val cleanHtml = cleanJsResult(htmlContent)
            Log.d("LinkPreview", "Clean HTML length: ${cleanHtml.length}")
            if (cleanHtml.length < 10) {
                Log.e("LinkPreview", "HTML content too short")
                return LinkPreviewData(null, null, null, matchedUrl)
            }

            // 2. 解析HTML文档
            val doc = Jsoup.parse(cleanHtml)
            Log.d("LinkPreview", "Parsed title: ${doc.title()}")
            Log.d("LinkPreview", "Meta tags: ${doc.select("meta").size}")
            // 3. 提取所需信息
            val logoUrl = getLogoUrl(doc,matchedUrl)

            // 标题提取（优先使用OpenGraph标签）
            var title = doc.select("meta[property='og:title']").first()?.attr("content")
            if (title.isNullOrEmpty()) {
                // The elvis keeps the empty or null og value when the page has no <title>.
                title = doc.select("title").first()?.text() ?: title
            }
            // 描述提取
            var description = doc.select("meta[property='og:description']").first()?.attr("content")
            if (description.isNullOrEmpty()) {
                description = doc.select("meta").firstOrNull {
                    it.attr("name").equals("description", ignoreCase = true) ||
                            it.attr("property").equals("og:description", ignoreCase = true)
                }?.attr("content") ?: description
            }
            // 关键词作为备选描述
            if (description.isNullOrEmpty()) {
                val keywords = doc.select("meta[name='keywords']").first()?.attr("content")
                if (!keywords.isNullOrEmpty()) {
                    description = keywords
                }
            }
            LinkPreviewData(title, description, logoUrl, matchedUrl)
        } catch (e: Exception) {
            Log.e("LinkPreview", "Error parsing HTML: ${e.message}", e)
            LinkPreviewData(null, null, null, matchedUrl)
        }
    }


    /**
     * 从网页文档中获取Logo URL
     * @param doc Jsoup文档对象
     * @param baseUrl 当前页面的基础URL，用于解决相对路径
     * @return Logo的完整URL，如果未找到则返回null
     */
     private fun getLogoUrl(doc: Document, baseUrl: String): String? {
        // 按优先级检查常见的Logo标签
        val selectors = listOf(
            "link[rel~=icon]",                  // 标准favicon
            "link[rel=shortcut icon]",         // 快捷方式图标
            "link[rel=apple-touch-icon]",      // Apple触摸图标
            "link[rel=apple-touch-icon-precomposed]", // 苹果图标（预合成）
            "meta[property=og:image]",         // OpenGraph图片
            "meta[name=twitter:image]"         // Twitter图片
        )

        // 遍历所有选择器查找Logo
        selectors.forEach { selector ->
            val element = doc.select(selector).firstOrNull()
            // Selectors are tried in list order, and the first element with a non-empty href, or
            // otherwise content, gives the result through resolveImageUrl.
            if (element != null) {
                val logoUrl = if (element.attr("href").isNotEmpty()) {
                    element.attr("href")
                } else {
                    element.attr("content")
                }

                if (logoUrl.isNotEmpty()) {
                    // 解析相对URL为绝对URL
                    return resolveImageUrl(logoUrl, baseUrl)
                }
            }
        }

        // 如果以上都没找到，尝试获取默认favicon.ico
        return try {
            val uri = Uri.parse(baseUrl.setUrl())
            val scheme = uri.scheme
            val host = uri.host

            if (scheme.isNullOrBlank() || host.isNullOrBlank()) {
                null
            } else {
                "$scheme://$host/favicon.ico"
            }
        } catch (e: Exception) {
            Log.e("getLogoUrl", "Error parsing URL: $baseUrl", e)
            null
        }
    }

    /**
     * 简单判断字符串是否为URL格式
     */
    private fun isUrlFormat(url: String): Boolean {
       return url.contains(".") &&
                    (url.startsWith("http://") || url.startsWith("https://") || url.startsWith(
                        "www."
                    ) || url.contains("www."))
    }

    private fun String.setUrl(): String {
        var parsedUrl = this
        if (!parsedUrl.startsWith("http://") && !parsedUrl.startsWith("https://")) {
            if (parsedUrl.startsWith("www.")) {
                parsedUrl = "https://$parsedUrl"
            } else {
                parsedUrl = "https://www.$parsedUrl"
            }
        }
        return parsedUrl
    }

    /**
     * 清理JavaScript返回的字符串结果
     */
    private fun cleanJsResult(jsResult: String?): String {
        // Undoes evaluateJavascript string encoding: it drops the surrounding quotes, unescapes
        // quote, newline, return and tab escapes, then the four-digit unicode escapes. Null input
        // yields "", which the length check then rejects.
        return jsResult?.let {

            var cleaned = it.removeSurrounding("\"")
            cleaned = cleaned.replace("\\\"", "\"")
            cleaned = cleaned.replace("\\n", "\n")
            cleaned = cleaned.replace("\\r", "\r")
            cleaned = cleaned.replace("\\t", "\t")
            unescapeUnicode(cleaned)  // 处理Unicode转义
        } ?: ""
    }

    /**
     * 处理Unicode转义字符
     */
    private fun unescapeUnicode(str: String): String {
        // Each backslash-u followed by four hex digits becomes that single UTF-16 character.
        return str.replace("\\\\u([0-9a-fA-F]{4})".toRegex()) {
            val hex = it.groupValues[1]
            try {
                val codePoint = hex.toInt(16)
                if (codePoint in 0..0xFFFF) {
                    Character.toChars(codePoint).concatToString()
                } else {
                    it.value  // 无效码点，保留原样
                }
            } catch (e: NumberFormatException) {
                it.value  // 无效十六进制，保留原样
            }
        }
    }

    /**
     * 从正文提取纯文本摘要
     */
    private fun extractTextFromBody(doc: Document): String? {
        val body = doc.body()  // 主正文区域

        body?.let {
            // 提取所有段落文本并去除换行符
            val text = it.text()
            if (text.length > 300) {
                return text.substring(0, 300) + "..."  // 截取前300字符
            }
            return text
        }
        return null
    }

    /**
     * 解析相对图片URL为绝对URL
     * @param imageUrl 图片路径（可能是相对路径）
     * @param baseUrl 当前页面的基础URL
     * @return 完整的图片URL
     */
    private fun resolveImageUrl(imageUrl: String, baseUrl: String): String {
        var url = imageUrl

        if (!url.startsWith("http")) {
            if (url.startsWith("./")) {
                val uri = Uri.parse(baseUrl)
                url = "${uri.scheme}://${uri.host}/${url.removePrefix("./")}"
            } else if (url.startsWith("/")) {
                val uri = Uri.parse(baseUrl)
                url = "${uri.scheme}://${uri.host}$url"
            } else {
                val uri = Uri.parse(baseUrl)
                url = "${uri.scheme}://${uri.host}${uri.path?.substringBeforeLast("/") ?: ""}/$url"
            }
        }

        return url
    }


    /**
     * Removes trailing characters from the listed CJK range and punctuation sets one at a time,
     * stopping at an ASCII letter or digit or at any unlisted character. Null or empty input is
     * returned unchanged.
     */
    open fun String?.trimNonAlphanumericEnding(): String? {
        // 若字符串为空或null，直接返回原值
        if (this.isNullOrEmpty()) return this

        var result = this
        // 循环检查并移除末尾的中文、标点及特殊符号
        while (result!!.isNotEmpty()) {
            when (result.last()) {
                // 保留英文、数字
                in 'a'..'z', in 'A'..'Z', in '0'..'9' -> break
                // 移除中文及常见标点符号
                in '\u4E00'..'\u9FA5',
                '。', '，', '！', '？', '；', '：', '、', '"', '"', '\'', '\'',
                '（', '）', '【', '】', '《', '》', '…', '—', '–' -> result = result.dropLast(1)
                // 移除其他可能的特殊符号
                '/', '?', '=', '&', '#', '-', '_', '.', '~', ':', '@', '!', '$',
                '(', ')', '*', '+', ',', ';', '%' -> result = result.dropLast(1)
                // 遇到其他字符时停止处理
                else -> break
            }
        }
        return result
    }


    override fun onViewUpdate(msg: EMMessage?) {
      // Maps send status to the progress and error indicators; a null or unlisted status changes
      // nothing.
      when(msg?.status()) {
          EMMessage.Status.CREATE->onMessageCreate()
          EMMessage.Status.SUCCESS->onMessageSuccess()
          EMMessage.Status.FAIL->onMessageError()
          EMMessage.Status.INPROGRESS->onMessageInProgress()
          else->{}
      }
   }

    // 添加用户更新监听器
    private val userUpdateListener = EaseDingMessageHelper.IAckUserUpdateListener { userList ->
        onAckUserUpdate(userList.size)
    }

    /**
     * Posting to ackedView applies the count on the UI thread whatever thread the listener fires
     * on.
     */
    fun onAckUserUpdate(count: Int){
        ackedView?.post {
            ackedView?.visibility = View.VISIBLE
            ackedView?.text =
                String.format(context.getString(R.string.group_ack_read_count), count)
        }
    }


    private fun onMessageCreate() {
        progressBar?.visibility = View.VISIBLE
        statusView?.visibility = View.GONE
    }

    private fun onMessageSuccess() {
        progressBar?.visibility = View.GONE
        statusView?.visibility = View.GONE
        // The read count shows only for ding messages, but the listener is registered on every
        // success update, so later acks refresh ackedView with the acked user list size.
        if (EaseDingMessageHelper.get().isDingMessage(message) && ackedView != null) {
            ackedView?.visibility = View.VISIBLE
            ackedView?.text =
                String.format(context.getString(R.string.group_ack_read_count), message?.groupAckCount())
        }
        // 添加监听器
        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener)
    }

    /**
     * The failure icon shows and the spinner hides; the in-progress and create states do the
     * reverse.
     */
    private fun onMessageError() {
        progressBar?.visibility = View.GONE
        statusView?.visibility = View.VISIBLE
    }

    private fun onMessageInProgress() {
        progressBar?.visibility = View.VISIBLE
        statusView?.visibility = View.GONE
    }
}
