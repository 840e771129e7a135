/*
 * Binds one received voice message row of a chat history list and drives its playback. bind fills
 * the avatar, timestamp, duration label, bubble width and voice-to-text views from a
 * ChatHistoryBean, requests the audio file into the local voice directory, and wires the bubble
 * and convert clicks. Playback goes through the shared EaseChatRowVoicePlayer. The row reports
 * when playback starts and finishes through onSelectClickStyleChangeListener, and the list passes
 * the playing row back as currentPlayIndex. startVoicePlayAnimation and stopVoicePlayAnimation
 * share the voiceAnimation field to switch the voice icon between its animated and idle image.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.hyphenate.util.PathUtil
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.ext.containsLetterOrChinese
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.isNumeric
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.HttpManager
import com.lorraro.providence.util.MasterNameAndLevelIconSetUtils
import com.lorraro.providence.util.findClassVoiceStatusRead
import com.lorraro.providence.util.setClassVoiceStatusRead
import com.lorraro.providence.view.MyTextView

/**
 * 语音 聊天对方发送的
 */
@EpoxyModelClass(layout = R.layout.app_chat_row_voice_recv)
abstract class ChatVoiceRecvItemView : EpoxyModelWithHolder<ChatVoiceRecvItemView.Holder>() {

    // 数据
    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    // 回调
    @EpoxyAttribute
    var onClickListener: ((type: Int, chatHistoryBean: ChatHistoryBean) -> Unit)? = null    // 点击事件
    /**
     * Called with this row's currentIndex when playback starts, and with -1 when the player
     * reports completion.
     */
    @EpoxyAttribute
    var onSelectClickStyleChangeListener: ((index: Int, chatHistoryBean: ChatHistoryBean) -> Unit)? = null    // 改变选择样式
    /**
     * Receives the local file path built in bind, not the remote URL.
     */
    @EpoxyAttribute
    var voice2textClickListener: ((url: String, chatHistoryBean: ChatHistoryBean) -> Unit)? = null

    // 参数
    @EpoxyAttribute
    var userId = ""
    /**
     * Position of this row, compared with currentPlayIndex to decide whether a rebound row shows
     * the playing animation.
     */
    @EpoxyAttribute
    var currentIndex = -1
    @EpoxyAttribute
    var currentPlayIndex = -1
    @EpoxyAttribute
    var fromImageInfoFrom = false   // 如果是聊天详情过来的, true

    // 初始化变量
    private var voiceAnimation = null as? AnimationDrawable

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Without a bean only super.bind runs, so a recycled holder keeps whatever the previous
        // bind put into it.
        if(::chatHistoryBean.isInitialized) {
            if(fromImageInfoFrom) {
                // 聊天详情过来的
                // 语音未读读取，是否显示圆点
                if(holder.findClassVoiceStatusRead(userId + chatHistoryBean.DOFID)) {
                    holder.iv_unread_voice?.gone()
                } else {
                    holder.iv_unread_voice?.visible()
                }
                // 隐藏语音转文字
                holder.voice2text?.gone()
            } else {
                holder.voice2text?.visible()
            }
            holder.iv_userhead?.loadAvatar(chatHistoryBean.PhotoURL?.fullImageUrl())
            holder.timestamp?.text = """${chatHistoryBean.CreateTime}"""
            // 语音转文字
            if(chatHistoryBean.voice2textStr == null) {
                // 语音转文字数据没有
                holder.text_str?.gone()
                holder.voice2text?.visible()
            } else {
                if(chatHistoryBean.isShowVoiceText) {
                    // 显示语音转文字
                    holder.voice2text?.gone()
                    holder.text_str?.visible()
                    holder.text_str?.text = """${chatHistoryBean.voice2textStr}"""
                } else {
                    // 语音转文字数据有，但是没显示
                    holder.text_str?.gone()
                    holder.voice2text?.visible()
                }
            }

            val imagesURL = chatHistoryBean.ImagesURL ?: ""
            val content = """${chatHistoryBean.Content}"""
            // A Secret such as "12" is shown as is. Otherwise a Content of "8" becomes 8'', a
            // Content containing letters or Chinese falls back to 5'', and an empty Content leaves
            // the label blank.
            if(chatHistoryBean.Secret != null && chatHistoryBean.Secret?.isNotEmpty() == true
                    && holder.isNumeric("""${chatHistoryBean.Secret}""")) {
                // secret 为数字时作为语音时长，并显示内容文本
                holder.tv_length.text = chatHistoryBean.Secret
                holder.text_str?.text = content
                holder.text_str.visible()
                holder.voice2text.gone()
            } else {
                if(TextUtils.isEmpty(content)) {
                    holder.tv_length.text = ""
                } else {
                    if(holder.containsLetterOrChinese(content)) {
                        holder.tv_length.text = "5''"
                    } else {
                        holder.tv_length.text = """${content}''"""
                    }
                }
            }
            // The bubble width always follows Content, never Secret: a Content with letters or
            // Chinese counts as 5, and a null or non-numeric one counts as 0.
            if(!TextUtils.isEmpty(content)&&holder.containsLetterOrChinese(content)) {
                holder.voiceResetWidth(5, holder.bubble)
            } else {
                holder.voiceResetWidth(chatHistoryBean.Content?.toString()?.toIntOrNull() ?: 0, holder.bubble)
            }
            val audioURL = chatHistoryBean.ImagesURL?.fullImageUrl() ?: ""
            // For "x/y/a.amr" this yields "a.amr". With no slash, lastIndexOf returns -1, so the
            // whole string is kept.
            val fileName = imagesURL.substring(imagesURL.lastIndexOf("/") + 1) // 语音文件名
            val path = PathUtil.getInstance().voicePath.toString() + "/" + fileName
            // A download is requested on every bind, and the click handler plays from this same
            // local path.
            HttpManager.getInstance(holder.tv_length.context).downLoadFile(fileName, audioURL, path)
            // 点击语音处理
            holder.bubble?.setOnClickListener {
                if(fromImageInfoFrom) {
                    // 聊天详情过来的语音
                    // 语音未读是否显示原点
                    if(holder.iv_unread_voice?.visibility == View.VISIBLE) {
                        holder.setClassVoiceStatusRead(userId + chatHistoryBean.DOFID)
                        holder.iv_unread_voice?.gone()
                    }
                }
                // Clicking the row that is already playing stops it and returns, so the bubble
                // toggles playback. Clicking another row stops the current sound and falls through
                // to play this one.
                if(EaseChatRowVoicePlayer.getInstance(it.context).isPlaying) {
                    EaseChatRowVoicePlayer.getInstance(it.context).stop()
                    stopVoicePlayAnimation(holder.voiceImageView)
                    if(path == EaseChatRowVoicePlayer.getInstance(holder.voiceImageView.context).localUrl) {
                        return@setOnClickListener
                    }
                }
                // 2: 播放语音
                onClickListener?.invoke(2, chatHistoryBean)
                onSelectClickStyleChangeListener?.invoke(currentIndex, chatHistoryBean)
                // The completion callback resets the icon and reports -1 so the list can clear its
                // playing selection.
                EaseChatRowVoicePlayer.getInstance(it.context).play(path) {
                    stopVoicePlayAnimation(holder.voiceImageView)
                    onSelectClickStyleChangeListener?.invoke(-1, chatHistoryBean)
                }
            }
            // The holder is recycled, so the idle icon is restored first. The animation restarts
            // only when this row is the selected one and the player is still on this exact file.
            // For example, currentIndex 3 equal to currentPlayIndex 3 while this path plays.
            stopVoicePlayAnimation(holder.voiceImageView)
            // 变成激活状态的样式
            if(currentIndex == currentPlayIndex) {
                if(EaseChatRowVoicePlayer.getInstance(holder.voiceImageView.context).isPlaying) {
                    if(path == EaseChatRowVoicePlayer.getInstance(holder.voiceImageView.context).localUrl) {
                        startVoicePlayAnimation(holder.voiceImageView)
                    }
                }
            }
            // 语音转文字点击
            holder.voice2text?.singleClickListener {
                voice2textClickListener?.invoke(path, chatHistoryBean)
            }
            // 设置用户头像大v
            MasterNameAndLevelIconSetUtils.setAvatarRankIconOfChat(holder.iv_userhead as? ImageView, chatHistoryBean.MasterRank)
        }
    }

    /**
     * Swaps in the animated voice drawable and starts it. An AnimationDrawable kept in the view's
     * tag takes priority over the image drawable.
     */
    fun startVoicePlayAnimation(voiceImageView: ImageView) {
        voiceImageView.setImageResource(R.drawable.voice_from_icon);
        if (voiceImageView.tag is AnimationDrawable) {
            voiceAnimation = voiceImageView.tag as AnimationDrawable
        } else {
            voiceAnimation = voiceImageView.drawable as AnimationDrawable?
            voiceImageView.tag = voiceImageView.tag
        }
        voiceAnimation?.start()
    }

    /**
     * Stops the tagged AnimationDrawable if there is one, otherwise clears any view animation. It
     * always ends on the static idle icon, which bind relies on to reset recycled rows.
     */
    fun stopVoicePlayAnimation(voiceImageView: ImageView) {
        if (voiceImageView.tag is AnimationDrawable) {
            voiceAnimation = voiceImageView.tag as AnimationDrawable
        } else {
            voiceAnimation = null
            voiceImageView.clearAnimation()
        }
        if (voiceAnimation?.isRunning == true) {
            voiceAnimation?.stop()
        }
        voiceImageView.setImageResource(com.lorraro.providence.R.mipmap.lt_left_yy3);
    }

    /**
     * Adds the voice-specific views to EaseHolder. progress_bar is hidden once when views are
     * bound, and the timestamp is always shown.
     */
    class Holder : EaseHolder() {

        lateinit var tv_length: TextView
        lateinit var voiceImageView: ImageView
        lateinit var progress_bar: ProgressBar
        var iv_unread_voice: View? = null
        var voice2text: View? = null
        var text_str: MyTextView? = null

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            progress_bar = itemView.findViewById(R.id.progress_bar)
            progress_bar.gone()
            tv_length = itemView.findViewById(R.id.tv_length)
            voiceImageView = itemView.findViewById(R.id.iv_voice)
            iv_unread_voice = itemView.findViewById(R.id.iv_unread_voice)
            voice2text = itemView.findViewById(R.id.voice2text)
            text_str = itemView.findViewById(R.id.text_str)
            timestamp?.visible()
        }
    }

}
