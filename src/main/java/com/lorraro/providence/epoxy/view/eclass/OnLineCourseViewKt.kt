/*
 * Writes one course bean into the cached row views of an OnLineCourseView.Holder: image, title,
 * price, a lesson-count badge, texts, the divider and the media-type sign.
 */
@file:JvmName("OnLineCourseViewKt")

package com.lorraro.providence.epoxy.view.eclass

import android.text.TextUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.EClassRoomDetailBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.visible

fun OnLineCourseView.Holder.fillThis(bean: EClassRoomDetailBean.VideoDataBean, isLast: Boolean = false, isMine: Boolean = false) {
    this.img.loadRound(bean.photoUrl?.fullImageUrl())
    this.title.text = bean.title ?: ""

    // A price counts as paid only when it is non-empty and not exactly "0" or "0.00". For example,
    // "19.90" shows "19.90元" with the trial style, while "0.00" shows "免费" with the free style.
    if (!TextUtils.isEmpty(bean.price) && bean.price != "0.00" && bean.price != "0") {
        this.price.visible()
        this.price.text = "${bean.price}元"
        this.type.setBackgroundResource(R.drawable.eclass_try_stydy_btn)
        this.type.text = "试学"
        this.type.setTextColor(0xFFF85F48.toInt())
    } else {
        this.type.setBackgroundResource(R.drawable.eclass_free_stydy_btn)
        this.price.text = "免费"
        this.type.text = "免费学习"
        this.type.setTextColor(0xFF0CB660.toInt())
    }
    // This replaces the text set in either branch above, so only the background and colour from
    // those branches remain. For example, a courseNum of "12" shows "12节课".
    this.type.text = "${bean.courseNum}节课"
    if (TextUtils.isEmpty(bean.courseNum)) {
        // An empty or null count hides the badge but keeps its space in the layout.
        this.type.inVisible()
    } else {
        this.type.visible()
    }
    this.content.text = bean.summary.toString()
    this.master_name.text = bean.byName.toString()
    this.study_num.text = "${bean.buyNum}人学习"

    // The divider is hidden only for the last row.
    if (isLast) this.line.gone() else this.line.visible()

    // Codes "1", "2" and "3" pick the audio, video and text sign. Each branch makes the sign
    // visible again because rows are recycled, and any other code or a null type hides it.
    bean.type?.let {
        when (it) {
            "1" -> {
                this.sign.setBackgroundResource(R.drawable.eclass_audio_sign)
                this.sign.visible()
                this.sign.text = "音频"
            }
            "2" -> {
                this.sign.setBackgroundResource(R.drawable.eclass_video_sign)
                this.sign.visible()
                this.sign.text = "视频"
            }
            "3" -> {
                this.sign.setBackgroundResource(R.drawable.eclass_text_sign)
                this.sign.visible()
                this.sign.text = "图文"
            }
            else -> {
                this.sign.gone()
            }
        }
    } ?: this.sign.gone()

}
