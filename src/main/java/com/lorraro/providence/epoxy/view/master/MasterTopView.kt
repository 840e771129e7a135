/*
 * Renders the header of a master's profile page: avatar, name, follow state, stats, tag chips,
 * résumé and a voice-intro button whose icon switches between a static image and an animated gif.
 * setData binds a MasterInfoBean and shifts the card and avatar down when an image or video header
 * is shown. Voice playback state is stored in isVoicePlaying and applied whenever the gif finishes
 * loading or setVoicePlaying is called. onClickListener routes taps from six views into one
 * callback that takes an integer code.
 */
package com.lorraro.providence.epoxy.view.master

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.resetMarginTop
import com.lorraro.providence.ext.setRank
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class MasterTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MyFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read whenever the icon is refreshed, including by the Glide callback and by posted
     * runnables, so the icon always follows the latest value.
     */
    private var isVoicePlaying = false
    /**
     * Null until Glide delivers the gif, and null again after the load is cleared; while null, a
     * playing state cannot show the animation.
     */
    private var voiceGifDrawable: GifDrawable? = null

    init {
        // Must run before the findViewById initializers below, because Kotlin runs initializers
        // and init blocks in declaration order.
        inflate(context, R.layout.master_top_view_epoxy, this)
    }

    private val cardLayout1: FrameLayout = findViewById(R.id.cardLayout1)
    private val avatarLayout: ConstraintLayout = findViewById(R.id.avatarLayout)
    private val masterAvatar: MyImageView = findViewById(R.id.master_avatar)
    private val tv_zx: TextView = findViewById(R.id.tv_zx)
    private val tvFollow: MyTextView = findViewById(R.id.tvFollow)
    private val topHaoPing: MyTextView = findViewById(R.id.topHaoPing)
    private val icon_lb: ImageView = findViewById(R.id.icon_lb)
    private val nickName: MyTextView = findViewById(com.gaorenhui.vip.R.id.nickName)
    private val focusNum: MyTextView = findViewById(R.id.top_gzs)
    private val tv_g: ConstraintLayout = findViewById(R.id.tv_g)
    private val replyTime: MyTextView = findViewById(R.id.top_pjhf)
    private val comeInTime: MyTextView = findViewById(R.id.come_in_time)
    private val topTagLayout: FlexboxLayout = findViewById(R.id.tag_layout_top)
    private val resume: MyTextView = findViewById(R.id.resume)
    private val level: MyTextView = findViewById(com.gaorenhui.vip.R.id.level)
    private val tv_xq: TextView = findViewById(R.id.tv_xq)
    private val tv_free: TextView = findViewById(com.gaorenhui.vip.R.id.tv_free)
    private val ll_xq: LinearLayout = findViewById(R.id.ll_xq)
    private val llHaoPing: LinearLayout = findViewById(R.id.ll_hao_ping)
    private val flVoiceIntro: FrameLayout = findViewById(R.id.flVoiceIntro)
    private val ivVoiceIntro: ImageView = findViewById(R.id.ivVoiceIntro)
    private val tvVoiceDuration: TextView = findViewById(R.id.tvVoiceDuration)

    init {
        // Placed after the view fields, because the load callback calls
        // applyVoiceIntroVisualState, which uses ivVoiceIntro.
        loadVoiceGif()
    }

    private val dp7 = 7.getDp()
    private val dp10 = 10.getDp()
    private val dp2 = 0.5.getDp()
    private val dp4 = 4.getDp()
    private val dp18 = 18.getDp()

    private fun loadVoiceGif() {
        Glide.with(context).asGif().load(R.mipmap.master_voice)
            .into(object : CustomTarget<GifDrawable>() {
                override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                    voiceGifDrawable = resource
                    resource.stop()
                    applyVoiceIntroVisualState()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    voiceGifDrawable = null
                }
            })
    }

    private fun resetVoiceGifToInitial() {
        voiceGifDrawable?.stop()
        // Clearing the drawable first detaches the stopped gif, so the ImageView then shows the
        // static mipmap resource.
        ivVoiceIntro.setImageDrawable(null)
        ivVoiceIntro.setImageResource(R.mipmap.master_voice)
    }

    /**
     * While playing, the gif is started from its first frame only if it is not already running, so
     * repeated calls do not restart it. If the gif has not loaded yet, nothing changes until the
     * load callback calls this again.
     */
    private fun applyVoiceIntroVisualState() {
        if (isVoicePlaying) {
            voiceGifDrawable?.let {
                ivVoiceIntro.setImageDrawable(it)
                if (!it.isRunning) {
                    it.startFromFirstFrame()
                }
            }
        } else {
            resetVoiceGifToInitial()
        }
    }

    // 在下一次消息循环中再次应用当前状态
    private fun scheduleVoiceIntroVisualStateApply() {
        // The runnable reads isVoicePlaying when it runs, not when it is posted, so a later
        // setVoicePlaying(true) wins over this reset.
        ivVoiceIntro.post {
            applyVoiceIntroVisualState()
        }
    }

    @JvmOverloads
    fun onClickListener(click: ((Int) -> Unit)? = null) {
        tvFollow.setOnClickListener {
            click?.invoke(0)
        }

        icon_lb.setOnClickListener {
            click?.invoke(1)
        }

        tv_free.singleClickListener {
            click?.invoke(2)
        }

        ll_xq.singleClickListener {
            click?.invoke(3)
        }

        flVoiceIntro.singleClickListener {
            click?.invoke(4)
        }

        llHaoPing.singleClickListener {
            click?.invoke(5)
        }
    }

    /**
     * 设置声音播放状态：正在播放则使用 gif，否则使用静态默认图片
     */
    fun setVoicePlaying(playing: Boolean) {
        isVoicePlaying = playing
        applyVoiceIntroVisualState()
        // A stop is applied now and again on the next message loop, so the static image is
        // reapplied after any updates that run in between.
        if (!playing) {
            scheduleVoiceIntroVisualStateApply()
        }
    }

    /**
     * 设置声音播放时长
     */
    fun setVoiceDuration(duration: String?) {
        // A null duration leaves only the trailing mark, so the text is never empty.
        tvVoiceDuration.text = "${duration ?: ""}″"
    }

    fun setFollow(isFollow: String) {
        // Only the exact string "0" means not followed. Any other value, including an empty
        // string, shows the followed state.
        if (isFollow == "0") {
            tvFollow.text = "关注"
            tvFollow.isSelected = false
            tvFollow.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            tvFollow.text = "已关注"
            tvFollow.isSelected = true
            tvFollow.setTextColor(Color.parseColor("#CFCFCF"))
        }
    }

    fun setData(masterInfo: MasterInfoBean?) {
        // Null input returns early and leaves the previously bound content on screen.
        if (masterInfo == null) {
            return
        }
        masterAvatar.loadAvatar(masterInfo.PhotoURL?.fullImageUrl())
        nickName.text = masterInfo.ByName
        icon_lb.visibility = if (masterInfo.IsDisability == "1") View.VISIBLE else View.GONE
        // When IsFans is null, the follow button keeps whatever state it had before.
        masterInfo.IsFans?.let { setFollow(it) }
        topHaoPing.text = masterInfo.ApplauseRate ?: "-"
        focusNum.text = masterInfo.FansNum
        replyTime.text = masterInfo.Featured
        tv_xq.text = masterInfo.zhuliNumber
        comeInTime.text = masterInfo.SettleDate.toString()
        tv_zx.text = masterInfo.HiredateStr?.replace(",", "")
        level.text = masterInfo.RankName.toString()
        masterInfo.Rank?.let { level.setRank(it) }
        var tagLayoutTopMarginTop = 14.getDp()
        // The guarantee row changes the tag spacing: if it is hidden, each tag gets a 22dp top
        // margin, otherwise 14dp.
        if (masterInfo.is_guarantee == 0) {
            tv_g.gone()
            tagLayoutTopMarginTop = 22.getDp()
        } else {
            tagLayoutTopMarginTop = 14.getDp()
            tv_g.visible()
        }

        // 处理顶部标签
        if (masterInfo.Label.isNullOrEmpty()) {
            topTagLayout.gone()
            // Old chips are removed before new ones are added, so rebinding the same view does not
            // duplicate tags.
            if (topTagLayout.childCount > 0) {
                topTagLayout.removeAllViews()
            }
        } else {
            topTagLayout.visible()
            if (topTagLayout.childCount > 0) {
                topTagLayout.removeAllViews()
            }
            masterInfo.Label?.forEach {
                topTagLayout.createLabelTv(it, tagLayoutTopMarginTop)
            }
        }

        // In audit mode the résumé is emptied and hidden, and the image/video header below is also
        // suppressed.
        if (needAudit()) {
            resume.text = ""
            resume.gone()
        } else {
            resume.visible()
            resume.text = masterInfo.Resume
        }

        // A voice intro made only of whitespace counts as missing and hides the button.
        if (masterInfo.VoiceIntro?.trim().isNullOrEmpty()) {
            flVoiceIntro.gone()
        } else {
            flVoiceIntro.visible()
        }


        val needShowData = if (needAudit()) {
            false
        } else {
            !(masterInfo.ImageVideo?.trim().isNullOrEmpty())
        }
        // 存在图片视频时，头像位置下移，并加上状态栏高度
        val topHeight = if (needShowData) {
            BarUtils.getStatusBarHeight()
        } else {
            0
        }
        // With a header image and, for example, a 24dp status bar, the card sits at 204dp and the
        // avatar at 174dp; without it, at 124dp and 94dp. The avatar stays 30dp above the card in
        // both cases.
        cardLayout1.resetMarginTop(if (needShowData) (180.getDp() + topHeight) else 124.getDp())
        avatarLayout.resetMarginTop(if (needShowData) (150.getDp() + topHeight) else 94.getDp())
    }


    /**
     * Builds a fixed-height, 18dp chip with wrap-content width.
     */
    private fun FlexboxLayout.createTagTv(text: String) {
        val view = MyTextView(this.context).apply {
            this.text = text
            // addView runs first so the view receives FlexboxLayout.LayoutParams, which the cast
            // below relies on.
            addView(this)
        }
        view.layoutParams = (view.layoutParams as FlexboxLayout.LayoutParams).apply {
            height = dp18
            width = FlexboxLayout.LayoutParams.WRAP_CONTENT
        }
        view.setBackgroundResource(R.drawable.master_tag)
        view.setPadding(dp4, 0, dp4, 0)
        view.gravity = Gravity.CENTER
        view.setTextColor(0xFFF85F48.toInt())
        view.textSize = 10f
    }

    private fun FlexboxLayout.createLabelTv(text: String, marginTop: Int) {
        val view = MyTextView(this.context).apply {
            this.text = text
            addView(this)
        }
        view.setBackgroundResource(R.drawable.master_detail_tag_bg)
        // Each label gets its own top margin, so the spacing chosen in setData applies to every
        // chip, including ones that wrap to a new line.
        view.resetMarginTop(marginTop)
        view.gravity = Gravity.CENTER
        view.setPadding(dp7, dp4, dp7, dp4)
        view.textSize = 11f
        view.setTextColor(Color.parseColor("#FE5586"))
    }
}
