/*
 * Bottom sheet that sends a WeChat share request to a chat or to Moments. setShareData stores the
 * content. A tap calls share, which first checks that WeChat is installed, then builds the request
 * on an IO thread, where images are loaded and compressed. The request is sent in onSuccess on the
 * main thread. The listener is told when the background work starts and when it ends either way.
 * It is told that the share went to WeChat only after sendReq succeeds.
 */
package com.lorraro.providence.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorraro.providence.KEYS
import com.lorraro.providence.R
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.singleClickListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * 底部分享弹窗：分享到微信好友或朋友圈。
 * 有海报图（setShareData的第三个参数）时分享图片，否则分享网页链接（缩略图为imageUrl）。
 * 分享监听收到：0 开始准备（加载图片），1 准备结束，2 已交给微信。
 */
class ShareDialog private constructor(context: Context, theme: Int) : BottomWhiteNavDialog(context, theme) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        fun getInstance(context: Context): ShareDialog {
            // Each call creates a new dialog bound to the given context; nothing is held
            // statically.
            return ShareDialog(context, R.style.custom_dialog3)
        }

        /**
         * The thumbnail edge in pixels: it is the Glide target size for web-share thumbnails and
         * the scaled width in thumbBytes.
         */
        private const val THUMB_SIZE = 120
    }

    private var title: String? = null
    private var desc: String? = null
    private var poster: Any? = null
    private var url: String? = null
    private var imageUrl: String? = null
    private var listener: ((Int?) -> Unit)? = null

    fun shareListener(block: ((Int?) -> Unit)?) {
        listener = block
    }

    /** poster可为图片地址（String）、Drawable或Bitmap；为空时按网页分享 */
    fun setShareData(title: String?, desc: String?, poster: Any?, url: String?, imageUrl: String? = null) {
        this.title = title
        this.desc = desc
        // A blank string poster becomes null, so sharing falls back to a web page; a Drawable or
        // Bitmap is kept as is, and null stays null.
        this.poster = (poster as? String)?.takeIf { it.isNotBlank() } ?: poster.takeIf { it !is String }
        this.url = url
        this.imageUrl = imageUrl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(true)
        findViewById<android.view.View>(R.id.shareWechat)?.singleClickListener { share(SendMessageToWX.Req.WXSceneSession) }
        findViewById<android.view.View>(R.id.shareMoments)?.singleClickListener { share(SendMessageToWX.Req.WXSceneTimeline) }
        findViewById<android.view.View>(R.id.shareCancel)?.singleClickListener { dismiss() }
    }

    private fun share(scene: Int) {
        // A new API object is created for each share, using the app id that the system config
        // placed in KEYS.
        val api = WXAPIFactory.createWXAPI(context, KEYS.WECHAT_APPID)
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("您还未安装微信客户端")
            return
        }
        val posterSource = poster
        // poster and the application context are captured here for the background task, so Glide
        // is not handed the dialog's own context.
        val appContext = context.applicationContext
        listener?.invoke(0)
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<SendMessageToWX.Req>() {
            override fun doInBackground(): SendMessageToWX.Req {
                val message: WXMediaMessage
                if (posterSource != null) {
                    // Size 0 loads the full image to share. If it cannot be loaded, the message
                    // becomes a web share of url instead.
                    val bitmap = loadBitmap(appContext, posterSource, 0)
                    message = WXMediaMessage(if (bitmap != null) WXImageObject(bitmap) else WXWebpageObject(url ?: ""))
                    // The thumbnail is made from the same bitmap that is shared.
                    bitmap?.let { message.thumbData = thumbBytes(it) }
                } else {
                    message = WXMediaMessage(WXWebpageObject(url ?: ""))
                    // A blank imageUrl, or one that fails to load, leaves the web share without a
                    // thumbnail.
                    imageUrl?.takeIf { it.isNotBlank() }?.let { loadBitmap(appContext, it, THUMB_SIZE) }
                        ?.let { message.thumbData = thumbBytes(it) }
                }
                message.title = title ?: ""
                message.description = desc ?: ""
                return SendMessageToWX.Req().apply {
                    // The timestamp gives each request its own transaction id.
                    transaction = "share" + System.currentTimeMillis()
                    this.message = message
                    this.scene = scene
                }
            }

            override fun onSuccess(result: SendMessageToWX.Req) {
                listener?.invoke(1)
                // When sendReq returns false the sheet stays open and only a failure toast
                // appears.
                if (api.sendReq(result)) {
                    listener?.invoke(2)
                    dismiss()
                } else {
                    ToastUtils.showShort("分享失败")
                }
            }

            // Reached when building the request throws. The listener still receives 1, so any
            // progress the caller shows for state 0 can end.
            override fun onFail(t: Throwable?) {
                listener?.invoke(1)
                ToastUtils.showShort("分享失败")
            }
        })
    }

    /** 在后台线程取得图片；size为0时取原图 */
    private fun loadBitmap(context: Context, source: Any, size: Int): Bitmap? {
        // A Bitmap is used directly and a Drawable is converted. A String is fetched through
        // Glide's blocking submit().get(), which is why this runs off the main thread.
        return when (source) {
            is Bitmap -> source
            is BitmapDrawable -> source.bitmap
            is Drawable -> ImageUtils.drawable2Bitmap(source)
            is String -> try {
                val request = Glide.with(context).asBitmap().load(source.fullImageUrl())
                (if (size > 0) request.submit(size, size) else request.submit()).get()
            } catch (e: Exception) {
                // A failed load gives null, which the caller treats as having no image.
                null
            }
            else -> null
        }
    }

    /** 微信缩略图需小于32K */
    private fun thumbBytes(bitmap: Bitmap): ByteArray {
        // The width is set to 120 and the height keeps the aspect ratio: 1080x1920 becomes
        // 120x213. coerceAtLeast keeps a zero width from dividing by zero.
        val thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.height / bitmap.width.coerceAtLeast(1), true)
        var quality = 90
        var bytes: ByteArray
        do {
            val out = ByteArrayOutputStream()
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out)
            bytes = out.toByteArray()
            quality -= 15
        } while (bytes.size > 32 * 1024 && quality > 10)
        return bytes
    }
}
