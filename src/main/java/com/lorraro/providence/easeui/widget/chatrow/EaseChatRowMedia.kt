/*
 * Builds its views in code, an image above a text label, and makes the whole row its bubble, so a
 * tap anywhere on the row follows EaseChatRow's bubble routing. Each bind shows one of the two:
 * image messages load a picture, and other types get a bracketed label chosen by message type,
 * carrying the file name for files.
 */
package com.lorraro.providence.easeui.widget.chatrow

import android.content.Context
import android.view.Gravity
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.ext.dp

/** Row for image, video, location, file and custom messages: the picture for images, a label otherwise. */
class EaseChatRowMedia(context: Context, message: EMMessage, position: Int, adapter: BaseAdapter?) :
    EaseChatRowFile(context, message, position, adapter) {
    private lateinit var image: ImageView
    private lateinit var label: TextView

    override fun onInflateView() {
        // Sent rows align to the end edge, received ones to the start; this runs once, at the
        // first bind.
        gravity = if (message.direct() == EMMessage.Direct.SEND) Gravity.END else Gravity.START
        setPadding(12.dp, 6.dp, 12.dp, 6.dp)
        image = ImageView(context).apply { adjustViewBounds = true; maxWidth = 160.dp; maxHeight = 200.dp }
        label = TextView(context)
        addView(image)
        addView(label)
    }

    override fun onFindViewById() {
        bubbleLayout = this
    }

    override fun onSetUpView() {
        val body = message.body as? EMFileMessageBody
        if (message.type == EMMessage.Type.IMAGE) {
            image.visibility = VISIBLE
            label.visibility = GONE
            // The local copy is used only when its file exists; otherwise, or with no local path,
            // the remote URL loads.
            Glide.with(context).load(body?.localUrl?.takeIf { java.io.File(it).exists() } ?: body?.remoteUrl).into(image)
        } else {
            image.visibility = GONE
            label.visibility = VISIBLE
            label.text = when (message.type) {
                EMMessage.Type.VIDEO -> "[视频]"
                EMMessage.Type.LOCATION -> "[位置]"
                EMMessage.Type.FILE -> "[文件] ${body?.fileName ?: ""}"
                else -> "[消息]"
            }
        }
    }
}
