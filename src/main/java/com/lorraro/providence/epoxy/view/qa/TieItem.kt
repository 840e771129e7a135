/*
 * Renders one reply in a post's detail list as an Epoxy model: the avatar, name, rank and text, or
 * a voice bubble in place of the text when the reply has an `ImagesURL`. Every click goes out
 * through `block` with an integer code and a payload. Code 2 carries a user UID, 3 a sub-reply, 4
 * a voice bubble tap and 8 a transcription request. `bind` stores the current bean in `item.tag`,
 * so the listeners that `Holder.bindView` sets up once always read the bean that is bound now. The
 * play animation is on only when the shared player is playing and `currentPlayUrl` equals this
 * reply's local save path.
 */
package com.lorraro.providence.epoxy.view.qa

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.hyphenate.util.PathUtil
import com.lorraro.providence.HxMessageType
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.ext.dp10
import com.lorraro.providence.ext.expandClickArea
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.setRank
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.HttpManager
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

/**
 * 问真人 帖子 详情 - 回答
 */
@EpoxyModelClass(layout = R.layout.item_tie)
abstract class TieItem: EpoxyModelWithHolder<TieItem.Holder>() {


    /**
     * When null, `bind` sets only the background and returns, leaving the rest of the row as it
     * was.
     */
    @EpoxyAttribute        var replyBean: TieDetailBean.ReplyListBean? = null
    @EpoxyAttribute var  canReply=false
    @EpoxyAttribute var  lastItem=false
    @EpoxyAttribute         var showAccept = false // 是否显示 是否采纳
    /**
     * Compared with the local save path, not the remote URL.
     */
    @EpoxyAttribute
    var currentPlayUrl: String? = null
    @EpoxyAttribute
    var voiceTextHash= 0


    /**
     * Kept on the model rather than the holder, so `stopVoicePlayAnimation` stops only the
     * drawable that this model last started.
     */
    private var voiceAnimation: AnimationDrawable? = null // 播放动画

    private val maxTime = HxMessageType.maxTime.toInt()
    private val maxWidth = HxMessageType.maxWidth.toInt()
    private val minWidth = HxMessageType.minWidth.toInt()
    /**
     * Extra width a bubble can gain over `minWidth` at full `maxTime`.
     */
    private val springWidth = maxWidth - minWidth

    /**
     * Called with (code, payload). The payload is a UID string for code 2 and a bean for codes 3,
     * 4 and 8.
     */
    @EpoxyAttribute var block: ((Int, Any) -> Unit)? = null

 override fun bind(holder: Holder) {
        super.bind(holder)
        // Both branches set a background, so a recycled view never keeps the rounded drawable from
        // an earlier last item.
        if (lastItem){
            holder.item.setBackgroundResource(R.drawable.white_bg_round_bottom15)
        }else{
            holder.item.setBackgroundColor(Color.WHITE)
        }
        val replyBean = replyBean ?: return
        // The avatar and name listeners read this tag to find the reply that is bound now.
        holder.item.tag = replyBean

     holder.avatar.loadAvatar(replyBean.PhotoURL?.fullImageUrl())
     holder.name.text = replyBean.NickName
     holder.content.text = replyBean.Content
     holder.level.text = replyBean.RankName ?: ""
     holder.tvAnswerCount?.text = replyBean.ReplyTieTotal
     holder.level.setRank(replyBean.Rank)
     // 语音消息
     if (TextUtils.isEmpty(replyBean!!.ImagesURL)) {
         holder.content?.visible()
         holder.clVoice?.gone()
     } else {

         holder.content?.gone()
         holder.clVoice?.visible()


     var endStr  = replyBean!!.Content
         // For voice replies `Content` holds the duration in seconds. Text that is not a number
         // counts as 0, which hides the length label and gives the minimum width.
         val time = if (TextUtils.isEmpty(endStr)) 0 else endStr!!.toIntOrNull()?:0
         if (time > 0) {
             holder.voiceLengthView?.text = "$time''"
             holder.voiceLengthView?.visibility = View.VISIBLE
         } else {
             holder.voiceLengthView?.visibility = View.INVISIBLE
         }
         val mVoicePlayer2 = EaseChatRowVoicePlayer.getInstance(holder.bubble.context)

         // If the bubble has no layout params, the rest of the voice setup is skipped.
         val layoutParams2 = holder.bubble?.layoutParams as ConstraintLayout.LayoutParams? ?: return
         if (time == 0) {
             layoutParams2.width = minWidth
         } else {
             // Example with assumed values maxTime 60, minWidth 80 and maxWidth 200: a 30 s clip
             // gives ratio 0.5 and width 80 + 120 × 0.5 = 140. A 90 s clip computes 260 and is
             // clamped to 200.
             val ratio = time / maxTime.toFloat()
             var width2 = (minWidth + springWidth * ratio).toInt()
             if (width2 < minWidth) {
                 width2 = minWidth
             } else if (width2 > maxWidth) {
                 width2 = maxWidth
             }
             layoutParams2.width = width2
         }
         holder.bubble?.layoutParams = layoutParams2
         // With no transcript the transcribe button shows; with one, the text shows.
         if (TextUtils.isEmpty(replyBean!!.voice2textStr)) {
             holder.tv_trans.visible()
             holder.tv_content.gone()
         } else {
             holder.tv_trans.gone()
             holder.tv_content.visible()
             holder.tv_content.text =   replyBean!!.voice2textStr
         }


         // Reset on every bind. The bar becomes visible only after a transcribe tap and stays
         // until the next rebind.
         holder.progress_bar.gone()
        val  url   = replyBean!!.ImagesURL?.fullImageUrl()?:""
         // Takes the part after the last '/' as the file name. An empty URL falls back to a fixed
         // name.
         val  fileName=if (replyBean!!.ImagesURL.isNullOrEmpty()) "tempfile.amr" else  replyBean!!.ImagesURL?.substring(replyBean!!.ImagesURL!!.lastIndexOf("/")+1)?:"tempfile.amr"
         val  savePath     =  PathUtil.getInstance().voicePath.toString() + "/" + fileName
         // Starts a download of the clip into the voice directory each time the row binds.
         HttpManager.getInstance(holder.bubble.context).downLoadFile(fileName,url,savePath)

         if (mVoicePlayer2.isPlaying&&savePath==currentPlayUrl) {
                startVoicePlayAnimation(holder)
             }else{
                 stopVoicePlayAnimation(holder)
             }

         holder.bubble.setOnClickListener {
             // The bean handed to the callback carries the local file path in `ImagesURL`.
             replyBean!!.ImagesURL=savePath
             block?.invoke(4,   replyBean!!)
         }

         // Shows the progress bar and hides the button at once, then asks the host for a
         // transcription.
         holder.tv_trans.singleClickListener {
             replyBean!!.ImagesURL=savePath
                holder.progress_bar.visible()
             holder.tv_trans.gone()
             //show progress
             block?.invoke(8,   replyBean!!)
         }

     }



}

    /**
     * Always resets the icon to the static image, even when no animation was stored.
     */
    fun stopVoicePlayAnimation(holder: TieItem.Holder) {
        if (voiceAnimation != null) {
            voiceAnimation!!.stop()
        }
        holder?.voiceImageView?.setImageResource(R.mipmap.lt_left_white_yy3)
    }
    fun startVoicePlayAnimation(holder: TieItem.Holder) {
        // The drawable resource is expected to be an `AnimationDrawable`. Otherwise the cast gives
        // null and nothing animates.
        holder?.voiceImageView?.setImageResource(R.drawable.voice_left_white_icon)
        voiceAnimation = holder.voiceImageView?.drawable as AnimationDrawable?
        voiceAnimation?.start()
    }


    /**
     * An inner class, so its listeners can reach the model's `block`.
     */
    inner class Holder : EpoxyHolder() {
        lateinit var item: View
        lateinit var avatar: MyImageView
        lateinit var name: MyTextView
        lateinit var content: MyTextView
        lateinit var level: MyTextView
        lateinit var tvAnswerCount: TextView
        lateinit var  clVoice    : ConstraintLayout  // 声音
        lateinit var  voiceLengthView  : TextView  // 声音
        lateinit var  bubble    : RelativeLayout
        lateinit var  progress_bar    : ProgressBar
   lateinit var  voiceImageView    : ImageView  // 麦克风
        lateinit var  tv_trans    : TextView
        lateinit var  tv_content    : TextView
        override fun bindView(itemView: View) {

            voiceLengthView =itemView.findViewById(R.id.tv_length)
            voiceImageView=itemView.findViewById(R.id.iv_voice)
            tvAnswerCount = itemView.findViewById(R.id.tvAnswerCount)
            avatar = itemView.findViewById(R.id.avatar)
            name = itemView.findViewById(R.id.name)
            content = itemView.findViewById(R.id.content)
            level = itemView.findViewById(R.id.level)
            bubble= itemView.findViewById(R.id.bubble)
            clVoice= itemView.findViewById(R.id.clVoice)
            tv_trans= itemView.findViewById(R.id.tv_trans)
            tv_content= itemView.findViewById(R.id.tv_content)
            progress_bar= itemView.findViewById(R.id.progress_bar)
            item = itemView
            // Listeners are attached once per view, not per bind. The current reply therefore
            // comes from `item.tag` instead of a captured bean.
            avatar.singleClickListener {
                val old = item.tag
                if (old is TieDetailBean.ReplyListBean) {
                    // Only users whose `Utype` is "2" send a profile event. Other users' taps do
                    // nothing.
                    if (old.Utype=="2"){
                        block?.invoke(2,old.UID?:"")
                    }
                }
            }
            name.singleClickListener {
                val old = item.tag
                if (old is TieDetailBean.ReplyListBean) {
                    if (old.Utype=="2"){
                        block?.invoke(2,old.UID?:"")
                    }
                }
            }
        }


    }
    /**
     * Parsed lazily once per model and used for the nickname prefix of sub-replies.
     */
    val color:Int by lazy { Color.parseColor("#445e7d") }


    /**
     * Adds one sub-reply line to `ll`, shown as "NickName：" in `color` followed by the uncoloured
     * content.
     */
    private fun createReply(
        ll:MyLinearLayout,
        index: Int,
        data: TieDetailBean.ReplyListBean.DataBean) {
        val view = MyTextView(ll.context)
        ll.addView(view)
        view.apply {
            setTextSize(13f)
            if (index != 0) {
                // Adjusted after `addView` because the parent supplies the layout params. Index 0
                // keeps no top margin, and later lines get `dp10` of spacing.
                updateLayoutParams<LinearLayout.LayoutParams> {
                    topMargin = dp10
                }
            }
            val content = data.NickName + "："
            text = SpannableStringBuilder(content).apply {
                // The span covers only the nickname and colon, because `length` is read before the
                // content is appended.
                setSpan(ForegroundColorSpan(color), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                append(data.Content)
            }
            singleClickListener {
                // `canReply` is read at tap time, so taps on a reply that cannot be answered send
                // nothing.
                if (!canReply) return@singleClickListener
                block?.invoke(3,data)
            }
            if (canReply) {
                expandClickArea()
            }
        }

    }
}
