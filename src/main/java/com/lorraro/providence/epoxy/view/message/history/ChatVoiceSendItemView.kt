/*
 * Binds one sent voice message from chat history into its row: avatar, timestamp, duration label,
 * bubble width, a fresh download of the audio file and tap-to-play handling. Playback goes through
 * the shared EaseChatRowVoicePlayer instance, so a tap may first stop whatever clip is playing.
 * The owner learns of playback changes through the two listener attributes. On each bind the icon
 * is reset, and its animation is restarted only if this row is the one currently playing.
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
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.HttpManager
import com.lorraro.providence.view.MyTextView
import java.io.File

@EpoxyModelClass(layout = R.layout.chat_voice_send_item_view)
abstract class ChatVoiceSendItemView : EpoxyModelWithHolder<ChatVoiceSendItemView.Holder>() {

    /**
     * Called with 2 and the bean on each tap that goes on to start playback.
     */
    @EpoxyAttribute
    var onClickListener: ((Int,ChatHistoryBean)->Unit)? = null
    /**
     * Called with currentIndex when playback starts and with -1 from the player's completion
     * callback, so the owner can track which row is playing.
     */
    @EpoxyAttribute
    var onSelectClickStyleChangeListener: ((Int,ChatHistoryBean)->Unit)? = null

    /**
     * This row's position, compared with currentPlayIndex in bind to decide whether the playing
     * animation should be restored after the row is bound again.
     */
    @EpoxyAttribute
    var currentIndex: Int = -1

    @EpoxyAttribute
    var currentPlayIndex: Int = -1


    /**
     * If this was never set, bind does nothing beyond the base class.
     */
    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean

    override fun bind(holder: Holder) {
        super.bind(holder)

        if (this::chatHistoryBean.isInitialized) {
            val bean = chatHistoryBean
            holder.iv_userhead?.loadAvatar(bean.PhotoURL?.fullImageUrl())
            holder.timestamp?.text = bean.CreateTime.toString()
            var uri = bean.ImagesURL ?: ""
            var username = ""
            holder.voice2text?.gone()

            // A numeric Secret is used as the length label as it stands, and Content is shown as
            // text; otherwise the label is derived from Content.
            if(!bean.Secret.isNullOrEmpty() && bean.Secret!!.isNotEmpty() && holder.isNumeric(bean.Secret.toString())){
                holder.tv_length.text = bean.Secret
                holder.text_str.text = bean.Content.toString()
                holder.text_str.visible()
                holder.voice2text.gone()
            }else{
                if(TextUtils.isEmpty(bean.Content.toString())){
                    holder.tv_length.text= ""
                }else{
                    // Content holding letters or Chinese falls back to a fixed 5'' label, while
                    // numeric Content such as "12" yields 12''.
                    if(holder.containsLetterOrChinese(bean.Content.toString())){
                        holder.tv_length.text= "5\'\'"
                    }else{
                        holder.tv_length.text = "${bean.Content}\'\'"
                    }
                }
            }


            // The same rule drives the bubble width: text content counts as length 5, and content
            // that is not an integer gives 0, which leaves the width unchanged.
            if(!TextUtils.isEmpty(bean.Content.toString()) && holder.containsLetterOrChinese(bean.Content.toString())){
                holder.voiceResetWidth(5,holder.bubble)
            }else{
                holder.voiceResetWidth(bean.Content?.toString()?.toIntOrNull() ?: 0 ,holder.bubble)
            }

            val url = bean.ImagesURL?.fullImageUrl() ?: ""
            // The file name is the text after the last "/" of ImagesURL, e.g. "a/b" gives "b";
            // with no slash, lastIndexOf returns -1 and the whole string is used.
            username = uri.substring(uri.lastIndexOf("/") + 1)
            val voicePath: String = PathUtil.getInstance().voicePath.toString() + "/" + username
            val file = File(voicePath)
            // Any cached copy is deleted before the download starts, so every bind fetches the
            // file again.
            if (file.exists()) {
                file.delete()
            }
            HttpManager.getInstance(holder.tv_length.context).downLoadFile(username, url, voicePath)
            // A tap while the shared player is busy stops it; if the stopped clip was this row's
            // file, the tap only stops and returns.
            holder.bubble?.setOnClickListener {
                if (EaseChatRowVoicePlayer.getInstance(it.context).isPlaying) {
                    EaseChatRowVoicePlayer.getInstance(it.context).stop()
                    stopVoicePlayAnimation(holder.voiceImageView)
                    if (voicePath == EaseChatRowVoicePlayer.getInstance(holder.voiceImageView.context).localUrl) {
                        return@setOnClickListener
                    }
                }
                onClickListener?.invoke(2,bean)
                onSelectClickStyleChangeListener?.invoke(currentIndex,bean)
                // The completion callback resets this holder's icon and reports -1 to the owner.
                EaseChatRowVoicePlayer.getInstance(it.context).play(voicePath) {
                    stopVoicePlayAnimation(holder.voiceImageView)
                    onSelectClickStyleChangeListener?.invoke(-1,bean)
                }
            }

            // Holders are recycled, so the icon is reset first; animation resumes only when the
            // indexes match and the player's localUrl is this row's file.
            stopVoicePlayAnimation(holder.voiceImageView)
            if (currentIndex == currentPlayIndex && EaseChatRowVoicePlayer.getInstance(holder.voiceImageView.context).isPlaying
                && voicePath == EaseChatRowVoicePlayer.getInstance(holder.voiceImageView.context).localUrl) startVoicePlayAnimation(
                holder.voiceImageView
            )
        }

    }


    /**
     * voice_to_icon must resolve to an AnimationDrawable, because the cast throws otherwise; a
     * drawable stored in the view's tag takes precedence.
     */
    fun startVoicePlayAnimation(voiceImageView: ImageView) {
        voiceImageView.setImageResource(R.drawable.voice_to_icon)
        val tag: Any? = voiceImageView.tag
        if (tag != null && tag is AnimationDrawable) voiceAnimation = tag else {
            voiceAnimation = voiceImageView.drawable as AnimationDrawable?
            voiceImageView.tag = tag
        }
        if (voiceAnimation != null) voiceAnimation?.start()
    }


    /**
     * Shared by both animation methods; it holds the last animation they found.
     */
    private var voiceAnimation: AnimationDrawable? = null
    /**
     * Stops the tag's animation if one is stored, otherwise clears any view animation; in both
     * cases it then shows the static icon.
     */
    fun stopVoicePlayAnimation(voiceImageView: ImageView) {
        val tag: Any? = voiceImageView.tag
        if (tag != null && tag is AnimationDrawable) voiceAnimation = tag else {
            voiceAnimation = null
            voiceImageView.clearAnimation()
        }
        if (voiceAnimation != null && voiceAnimation?.isRunning == true) voiceAnimation?.stop()
        voiceImageView.setImageResource(R.mipmap.lt_right_yy3)
    }

    /**
     * The progress bar is hidden and the timestamp shown each time views are bound.
     */
    class Holder : EaseHolder() {
        lateinit var voiceImageView: ImageView
        lateinit var tv_length: TextView
        lateinit var text_str: MyTextView
        lateinit var progress_bar: ProgressBar
        var voice2text: View? = null
        override fun bindView(itemView: View) {
            super.bindView(itemView)
            progress_bar = itemView.findViewById(R.id.progress_bar)
            progress_bar.gone()
            tv_length = itemView.findViewById(R.id.tv_length)
            voice2text = itemView.findViewById(R.id.voice2text)
            text_str = itemView.findViewById(R.id.text_str)
            voiceImageView = itemView.findViewById(R.id.iv_voice)
            timestamp?.visible()
        }
    }
}
