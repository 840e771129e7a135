/*
 * An Epoxy model that renders one reply in a talking-space thread: a top-level reply with avatar,
 * name, rank badge, reply count and an action button, plus a list of child replies rebuilt on
 * every bind. Replies with audio show a voice bubble whose width grows with the clip length.
 * Binding also requests a download of the clip to the local voice path and offers a speech-to-text
 * button. Every user action leaves through the single block callback with an integer code and a
 * payload. The bound bean is stored in the item view's tag, so listeners set once in bindView can
 * read whichever bean is current.
 */
package com.lorraro.providence.epoxy.view.qa

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.hyphenate.util.PathUtil
import com.lorraro.providence.HxMessageType
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.TalkingSpaceReplyBean
import com.lorraro.providence.ext.IS_USER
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
 * Epoxy generates the concrete subclass of this abstract model from the annotation, inflating
 * item_talking_reply for its holder.
 */
@EpoxyModelClass(layout = R.layout.item_talking_reply)
abstract class TalkingReplyItem : EpoxyModelWithHolder<TalkingReplyItem.Holder>() {

    /**
     * When null, bind only sets the background, so a recycled holder keeps whatever the previous
     * bind put in its views.
     */
    @EpoxyAttribute
    var replyBean: TalkingSpaceReplyBean? = null

    @EpoxyAttribute
    var showAccept: Boolean = false

    @EpoxyAttribute
    var canReply: Boolean = true

    /**
     * Picks the rounded-bottom background for the final row and plain white for all others.
     */
    @EpoxyAttribute
    var lastItem: Boolean = false

    /**
     * Not read in bind, but as an Epoxy attribute it takes part in model equality, so changing it
     * makes Epoxy rebind the row.
     */
    @EpoxyAttribute
    var voiceTextHash: Int = 0

    /**
     * Compared with the local cache path built in bind, not with the remote AudioUrl, to decide
     * whether this row's animation runs.
     */
    @EpoxyAttribute
    var currentPlayUrl: String? = null

    /**
     * Action codes used below: 1 reply, 2 avatar or name of a master (UID string), 4 play (local
     * file path), 8 transcribe (bean copy), 11 delete.
     */
    @EpoxyAttribute
    var block: ((Int, Any?) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Both branches set a background because holders are recycled between first, middle and
        // last rows.
        if (lastItem) {
            holder.item.setBackgroundResource(R.drawable.white_bg_round_bottom15)
        }else{
            holder.item.setBackgroundColor(Color.WHITE)
        }
        // The holder's avatar and name listeners read this tag at click time.
        replyBean?.let { bean ->
            holder.item.tag = bean

            holder.avatar.loadAvatar(bean.PhotoURL?.fullImageUrl())
            holder.name.text = bean.NickName

            if (bean.showRankBadge()) {
                holder.level.visible()
                holder.level.text = bean.RankName ?: ""
                // A missing Rank falls back to "0" before the badge style is applied.
                holder.level.setRank(bean.Rank ?: "0")
            } else {
                holder.level.gone()
            }

            if (bean.showReplyTieTotal()) {
                holder.llReplyTieTotal.visible()
                holder.tvAnswerCount.text = bean.ReplyTieTotal
            } else {
                holder.llReplyTieTotal.gone()
            }
            bindActionBtn(holder.tvReply, bean)

            bindChildren(holder, bean.children)
            // bindActionBtn above has already made tvReply visible, so this branch must run after
            // it to hide the button for deleted replies.
            if (bean.isDeleted) {
                holder.content?.visible()
                holder.content?.text = bean.Content
                holder.content?.setTextColor(Color.parseColor("#999999"))
                holder.clVoice?.gone()
                holder.tvReply.gone()
            } else {
                holder.content.text = bean.Content
                holder.content.setTextColor(Color.parseColor("#333333"))
                //语音类型的处理
                if (TextUtils.isEmpty(bean.AudioUrl)) {
                    holder.content?.visible()
                    holder.clVoice?.gone()
                } else {
                    holder.content?.gone()
                    holder.clVoice?.visible()
                    // For audio replies Content carries the length in seconds, for example "12"
                    // gives 12. Non-numeric text gives 0, and the length label turns INVISIBLE, so
                    // it keeps its space.
                    val time = bean.Content?.toIntOrNull() ?: 0
                    if (time > 0) holder.voiceLengthView?.text = "${time}''"
                    if (time > 0) holder.voiceLengthView?.visibility = View.VISIBLE
                    else holder.voiceLengthView?.visibility = View.INVISIBLE

                    val voiceRecorderInstance =
                        EaseChatRowVoicePlayer.getInstance(holder.bubble.context)

                    // If the bubble has no layout params, bind returns here and the rest of the
                    // voice UI stays unbound.
                    val layoutParams = holder.bubble?.layoutParams as ConstraintLayout.LayoutParams?
                        ?: return
                    // Width is minWidth plus the clip's share of maxTime times springWidth,
                    // clamped to the bounds. With maxTime 60, minWidth 80 and maxWidth 200, a 30 s
                    // clip gives 0.5 × 120 + 80 = 140, and a 90 s clip clamps to 200.
                    var width = minWidth
                    if (time > 0) {
                        val precent = time.toFloat() / maxTime
                        width = ((precent * springWidth).toInt() + minWidth)
                        if (width < minWidth) {
                            width = minWidth
                        } else if (width > maxWidth) {
                            width = maxWidth
                        }
                    }
                    layoutParams.width = width
                    holder.bubble?.layoutParams = layoutParams

                    //是否需要转语音文字
                    if(TextUtils.isEmpty(bean.voice2textStr)) {
                        holder.tv_trans.visible()
                        holder.tv_content.gone()
                    }
                    else{
                        holder.tv_trans.gone()
                        holder.tv_content.visible()
                        holder.tv_content.text= bean.voice2textStr
                    }
                    // The spinner is reset on each bind. It reappears only after a transcription
                    // tap and stays until a rebind.
                    holder.progress_bar.gone()

                    val voiceUrl = bean.AudioUrl?.fullImageUrl() ?: ""
                    // Takes the text after the last "/" as the file name, so "a/b/c.amr" gives
                    // "c.amr"; with no slash, lastIndexOf returns -1 and the whole string is used.
                    val localName =
                        bean.AudioUrl?.substring((bean.AudioUrl?.lastIndexOf(
                            "/"
                        ) ?: 0) + 1) ?: "tempfile.amr"
                    val fileCache: String = PathUtil.getInstance().getVoicePath()
                        .toString() + "/" + localName

                    // The download is requested on every bind of an audio reply, using the same
                    // name and path the play and transcribe actions receive.
                    HttpManager.getInstance(holder.bubble.context)
                        .downLoadFile(localName, voiceUrl, fileCache)

                    // Animates only when the shared player is playing and the playing path equals
                    // this row's file, so other rows show the static icon.
                    if (voiceRecorderInstance.isPlaying && fileCache == currentPlayUrl) {
                        startVoicePlayAnimation(holder)
                    } else {
                        stopVoicePlayAnimation(holder)
                    }

                    holder.bubble.setOnClickListener {
                        block?.invoke(4, fileCache)
                    }
                    // 转文字
                    holder.tv_trans.singleClickListener{
                        // The copy swaps AudioUrl for the local file path, so the code-8 handler
                        // receives the downloaded file rather than the remote URL.
                        val info = bean.copy(AudioUrl = fileCache)
                        holder.progress_bar.visible()
                        holder.tv_trans.gone()

                        block?.invoke(8, info)
                    }
                }

            }
        }
    }

    /**
     * Child rows are inflated anew on each bind after removeAllViews, so nothing carries over from
     * a recycled holder; a null or empty list hides the container and stops there.
     */
    private fun bindChildren(holder: Holder, children: List<TalkingSpaceReplyBean>?) {
        holder.childrenLayout.removeAllViews()
        children?.takeIf { it.isNotEmpty() } ?: run {
            holder.childrenLayout.gone()
            return
        }
        holder.childrenLayout.visible()

        children.forEach { child ->
            val view = LayoutInflater.from(holder.childrenLayout.context)
                .inflate(R.layout.item_talking_child_reply, holder.childrenLayout, false)

            val ivAvatar = view.findViewById<MyImageView>(R.id.child_avatar)
            val tvName = view.findViewById<MyTextView>(R.id.child_name)
            val tvReplyWord = view.findViewById<MyTextView>(R.id.child_reply_word)
            val tvReplyTo = view.findViewById<MyTextView>(R.id.child_reply_to)
            val tvContent = view.findViewById<MyTextView>(R.id.child_content)
            val tvDeleted = view.findViewById<MyTextView>(R.id.child_deleted)
            val tvReply = view.findViewById<MyTextView>(R.id.child_reply)

            ivAvatar.loadAvatar(child.PhotoURL?.fullImageUrl())
            tvName.text = child.NickName

            if (child.hasReplyTo()) {
                tvReplyWord.visible()
                tvReplyTo.visible()
                tvReplyTo.text = child.ReplyNickName
            } else {
                tvReplyWord.gone()
                tvReplyTo.gone()
            }

            // Only a master's avatar is clickable, and only when IS_USER is set; the code-2
            // payload is the UID, or an empty string when UID is missing.
            if (child.isMaster && IS_USER) {
                ivAvatar.singleClickListener {
                    block?.invoke(2, child.UID ?: "")
                }
            } else {
                ivAvatar.setOnClickListener(null)
                ivAvatar.isClickable = false
            }

            // 已删除回复：灰色显示内容，隐藏操作按钮
            if (child.isDeleted) {
                // tvDeleted is hidden in both branches; deleted children differ only by grey text
                // and by having no action button.
                tvDeleted.gone()
                tvContent.visible()
                tvContent.text = child.Content
                tvContent.setTextColor(Color.parseColor("#999999"))
                tvReply.gone()
            } else {
                tvDeleted.gone()
                tvContent.visible()
                tvContent.text = child.Content
                tvContent.setTextColor(Color.parseColor("#333333"))
                bindActionBtn(tvReply, child)
            }

            holder.childrenLayout.addView(view)
        }
    }

    /**
     * 操作按钮逻辑：
     * - 自己的回复 → "删除"（点击回调 11）
     * - 其他 → "回复"（点击回调 1）
     */
    private fun bindActionBtn(tv: MyTextView, bean: TalkingSpaceReplyBean) {
        // The button is made visible first, so callers that need it hidden must hide it
        // afterwards, as bind does for deleted replies.
        tv.visible()
        if (bean.isSelf) {
            // 自己的回复 → 显示删除
            tv.text = "删除"
            tv.setTextColor(Color.parseColor("#FF5586"))
            tv.singleClickListener {
                block?.invoke(11, bean)
            }
        } else {
            tv.text = "回复"
            tv.setTextColor(Color.parseColor("#999999"))
            tv.singleClickListener {
                block?.invoke(1, bean)
            }
        }
    }

    // 语音动画
    private var voiceAnimation: AnimationDrawable? = null
    /**
     * The drawable set here is read back and cast to AnimationDrawable so its frames can be
     * started.
     */
    fun startVoicePlayAnimation(holder: Holder) {
        holder.voiceImageView?.setImageResource(R.drawable.voice_left_white_icon)
        voiceAnimation = holder.voiceImageView?.drawable as AnimationDrawable?
        voiceAnimation?.start()
    }

    /**
     * Stops any running frames, then swaps in the static icon, so the bubble rests on a still
     * image either way.
     */
    fun stopVoicePlayAnimation(holder: Holder) {
        if (voiceAnimation != null) {
            voiceAnimation?.stop()
        }
        holder.voiceImageView?.setImageResource(R.mipmap.lt_left_white_yy3)
    }

    /**
     * Bounds for the bubble width; springWidth is the range between them that the clip length is
     * scaled across.
     */
    private val maxTime = HxMessageType.maxTime
    private val maxWidth = HxMessageType.maxWidth
    private val minWidth = HxMessageType.minWidth
    private val springWidth = maxWidth - minWidth

    /**
     * Inner so the listeners set in bindView can reach the model's block.
     */
    inner class Holder : EpoxyHolder() {
        lateinit var avatar: MyImageView
        lateinit var name: MyTextView
        lateinit var content: MyTextView
        lateinit var tvReply: MyTextView
        lateinit var tvAnswerCount: TextView
        lateinit var llReplyTieTotal: View
        lateinit var level: MyTextView
        lateinit var item: View
        lateinit var childrenLayout: MyLinearLayout
        //语音
        lateinit var bubble: RelativeLayout
        lateinit var clVoice: ConstraintLayout
        lateinit var tv_trans: TextView
        lateinit var tv_content: TextView
        lateinit var progress_bar: ProgressBar

        lateinit var voiceLengthView: TextView
        lateinit var voiceImageView: ImageView

        override fun bindView(itemView: View) {
            voiceLengthView = itemView.findViewById<TextView>(R.id.tv_length)
            voiceImageView = itemView.findViewById<ImageView>(R.id.iv_voice)

            tvAnswerCount = itemView.findViewById(R.id.tvAnswerCount)
            llReplyTieTotal = itemView.findViewById(R.id.ll_reply_tie_total)
            tvReply = itemView.findViewById(R.id.tv_reply)
            childrenLayout = itemView.findViewById(R.id.children_layout)

            bubble = itemView.findViewById(R.id.bubble)
            avatar = itemView.findViewById(R.id.avatar)
            name = itemView.findViewById(R.id.name)
            content = itemView.findViewById(R.id.content)
            level = itemView.findViewById(R.id.level)
            clVoice = itemView.findViewById(R.id.clVoice)
            tv_trans = itemView.findViewById(R.id.tv_trans)
            tv_content = itemView.findViewById(R.id.tv_content)
            progress_bar = itemView.findViewById(R.id.progress_bar)
            item = itemView

            // Reading the tag at click time lets a recycled holder act on the bean it is currently
            // showing, not the one it was created for.
            avatar.singleClickListener {
                item.tag?.let {
                    if (it is TalkingSpaceReplyBean && it.isMaster && IS_USER) {
                        block?.invoke(2, it.UID?:"")
                    }
                }
            }
            name.singleClickListener {
                item.tag?.let {
                    if (it is TalkingSpaceReplyBean && it.isMaster && IS_USER) {
                        block?.invoke(2, it.UID?:"")
                    }
                }
            }
        }
    }
}
