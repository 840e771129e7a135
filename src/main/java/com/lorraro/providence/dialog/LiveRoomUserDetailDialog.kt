/*
 * Bottom sheet for one user on the live room's mic list. initView finds the four views. setData
 * then fills them in and picks the single action the owner may take. setData has an effect only
 * after initView has run, because before that the view fields are null and every safe call on them
 * does nothing. The chosen action posts a live-order status change through the view model and then
 * closes the sheet.
 */
package com.lorraro.providence.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.entity.LiveOrderDetail
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.LiveViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * Bottom sheet the room owner opens on a queued or connected user: who it is, where the user
 * stands in the queue, and the one step the owner can take for that place.
 */
class LiveRoomUserDetailDialog : NormalDialog<LiveRoomUserDetailDialog>() {
    /**
     * These stay null until initView finds them in the content layout.
     */
    private var userAvatar: MyImageView? = null
    private var userNickName: MyTextView? = null
    private var userStatus: MyTextView? = null
    private var actionButton: MyTextView? = null

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        val window = dialog?.window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        userAvatar = contentView?.findViewById(R.id.userAvatar)
        userNickName = contentView?.findViewById(R.id.userNickName)
        userStatus = contentView?.findViewById(R.id.userStatus)
        actionButton = contentView?.findViewById(R.id.actionButton)
    }

    override fun provideDialogWidth() = getScreenWidth()

    override fun provideContentLayout() = R.layout.dialog_live_room_user_detail

    /**
     * A connected user can be taken off the mic (act "4"); the first waiting user can be invited
     * while nobody is connected (act "2"). Other places get no button.
     */
    fun setData(
        vm: LiveViewModel?,
        detail: LiveOrderDetail,
        bean: LiveRoomInfoBean.LianMaiListBean?,
        isOnLineUser: Boolean,
        isInQueue: Boolean,
        isFirstWaitUser: Boolean,
        haveUserOnLine: Boolean
    ) {
        userAvatar?.loadAvatar(bean?.photoURL?.fullImageUrl())
        userNickName?.text = bean?.nickName ?: ""
        // Connected takes priority over queued when both flags are true; when neither is true the
        // status is left blank.
        userStatus?.text = when {
            isOnLineUser -> "连麦中"
            isInQueue -> "排麦中"
            else -> ""
        }
        // For example, when isFirstWaitUser is true and haveUserOnLine is also true, act is null,
        // so the owner sees no invite button while another user is connected.
        val act = when {
            isOnLineUser -> "4"
            isFirstWaitUser && !haveUserOnLine -> "2"
            else -> null
        }
        // With no act the button is hidden before any click listener is set.
        if (act == null) {
            actionButton?.gone()
            return
        }
        actionButton?.visible()
        actionButton?.text = if (act == "4") "下麦" else "邀请连麦"
        actionButton?.singleClickListener {
            // A missing LOID or UID is sent as an empty string; when vm is null nothing is posted,
            // but the sheet still closes.
            vm?.postLiveOrderStatus(hashMapOf(
                "loid" to (bean?.LOID ?: ""),
                "act" to act,
                "exeUid" to (bean?.UID ?: "")
            ))
            dismiss()
        }
    }
}
