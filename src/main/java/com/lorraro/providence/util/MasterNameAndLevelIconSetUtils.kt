/*
 * Decorates a user's name in a TextView with image spans: a level icon when the rank is "5", and a
 * clickable disability icon that opens a prompt dialog. It also overlays the same level icon on a
 * chat avatar that sits in a RelativeLayout. The text path builds a string with "<img>"
 * placeholders and then covers each placeholder with a VerticalImageSpan, so the span offsets
 * depend on the exact placeholder layout. The avatar path first removes any icon added earlier and
 * then decides whether to add it again.
 */
package com.lorraro.providence.util

import android.content.Context
import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.dialog.DisabilityPromptDialog
import com.lorraro.providence.ext.IS_MASTER

object MasterNameAndLevelIconSetUtils {
    /**
     * @param isItalicsIcon 是否是文字斜体
     * @param isDisability  是否是残障标签
     */
    fun setNameAndRankIcon(
        nameTextView: TextView?,
        name: String,
        rankLevel: String? = null,
        isItalicsIcon: Boolean = false,
        isDisability: Boolean = false,
        disabilityPrompt: String = ""
    ) {
        if (nameTextView == null) return
        // Only the exact string "5" gets the level icon; null or any other rank takes the false
        // branch.
        nameTextView.text = when (rankLevel == "5") {
            true -> {
                // For name "Ann" with disability this is "Ann <img> <img>", length 15: the level
                // span runs 4..9 and the disability spans cover the last five characters, 10..15.
                val nameAndLevelIcon = "$name ".plus("<img>${if (isDisability) " <img>" else ""}")
                val styleName = SpannableStringBuilder(nameAndLevelIcon)
                // The level icon covers the first "<img>", right after the name and the space.
                styleName.setSpan(
                    VerticalImageSpan(BitmapFactory.decodeResource(Utils.getApp().resources, R.mipmap.lt_hg)),
                    name.length + 1,
                    name.length + 6,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                if (isDisability) {
                    // LinkMovementMethod is required for the ClickableSpan below to receive taps.
                    nameTextView.movementMethod = LinkMovementMethod.getInstance()
                    val emotionBitmap = BitmapFactory.decodeResource(Utils.getApp().resources, R.mipmap.ds_lb_cz)
                    styleName.setSpan(
                        VerticalImageSpan(emotionBitmap),
                        nameAndLevelIcon.length - 5,
                        nameAndLevelIcon.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // Shares the disability icon's exact range so tapping the image opens the
                    // prompt; the underline is turned off so the icon is drawn without decoration.
                    styleName.setSpan(
                        object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }

                            override fun onClick(widget: View) {
                                clickDisabilityIcon(widget.context, disabilityPrompt)
                            }
                        },
                        nameAndLevelIcon.length - 5,
                        nameAndLevelIcon.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                styleName
            }
            false ->
                if (isDisability) {
                    nameTextView.movementMethod = LinkMovementMethod.getInstance()
                    // Without the level icon the placeholder follows the name directly, so "Ann
                    // <img>" puts the disability icon at 4..9.
                    val nameAndLevelIcon = "$name <img>"
                    val styleName = SpannableStringBuilder(nameAndLevelIcon)
                    val emotionBitmap = BitmapFactory.decodeResource(Utils.getApp().resources, R.mipmap.ds_lb_cz)
                    styleName.setSpan(
                        VerticalImageSpan(emotionBitmap),
                        name.length + 1,
                        nameAndLevelIcon.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    styleName.setSpan(
                        object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }

                            override fun onClick(widget: View) {
                                clickDisabilityIcon(widget.context, disabilityPrompt)
                            }
                        },
                        name.length + 1,
                        nameAndLevelIcon.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    styleName
                } else {
                    // The plain name carries no spans; a movement method set by an earlier call on
                    // this view is left as it was.
                    name
                }
        }
    }


    /**
     * The dialog is shown only when the view's context is a BaseActivity; otherwise the tap does
     * nothing.
     */
    private fun clickDisabilityIcon(context: Context?, content: String) {
        if (context is BaseActivity) {
            DisabilityPromptDialog(content).showInActivity(context)
        }


    }


    /**
     * 聊天聊息加大师标记
     */
    fun setAvatarRankIconOfChat(avatarView: ImageView?, rank: String?) {

        if (avatarView == null) {
            return
        }
        // The icon is placed with RelativeLayout rules, so an avatar with any other kind of parent
        // is left untouched.
        val relativeLayout = avatarView.parent ?: return
        if (relativeLayout !is RelativeLayout) {
            return
        }

        val parentView = relativeLayout.parent

        //删除已经添加的图标
        relativeLayout.findViewById<ImageView>(R.id.id_master_level_icon)?.let {
            relativeLayout.removeView(it)
        }
        if (!rank.isNullOrEmpty()&&rank == "5" && !IS_MASTER) {
            //加载图标
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).let {
                // The negative 6dp margins push the icon past the avatar's top-end corner, so the
                // grandparent must stop clipping its children or the overhang is cut off.
                if (parentView is ViewGroup) {
                    parentView.clipChildren = false
                }
                it.addRule(RelativeLayout.ALIGN_END, avatarView.id)
                it.addRule(RelativeLayout.ALIGN_TOP, avatarView.id)
                it.marginEnd = SizeUtils.dp2px(-6f)
                it.topMargin = SizeUtils.dp2px(-6f)
                ImageView(avatarView.context).apply {
                    // This fixed id is what the removal step looks up on the next call.
                    id = R.id.id_master_level_icon
                    setImageResource(R.mipmap.lt_hg)
                    layoutParams = it
                }.run {
                    relativeLayout.addView(this)
                }
            }
        }
    }
}
