/*
 * A full-width bottom dialog that shows a live room host's nickname and avatar along with a follow
 * button. initView applies a transparent window with no decor padding and finds the three views.
 * setData then fills them from a LiveRoomInfoBean and wires the button to post a fans request
 * through LiveViewModel and dismiss. Because the views are only found in initView, setData has an
 * effect only after initView has run.
 */
package com.lorraro.providence.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.ext.enableWhiteNavBarWhileShowing
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.LiveViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class LiveRoomFollowMasterDialog : NormalDialog<LiveRoomFollowMasterDialog>() {
    var userAvatar: MyImageView? = null
    var nickName: MyTextView? = null
    var nowFollow: MyTextView? = null

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        //设置整个窗口的背景图，同时也覆盖了默认的内容布局背景图的显示
        windowBackground(R.drawable.transparency)
        val window = dialog?.window
        window?.setGravity(Gravity.BOTTOM)
        dialog.enableWhiteNavBarWhileShowing()
        window?.setWindowAnimations(R.style.itemAnim)
        // A transparent background with zero decor padding lets the content layout reach the
        // screen edges without the window's default padding.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.getDecorView()?.setPadding(0, 0, 0, 0)
        nickName = contentView?.findViewById(R.id.userNickName)
        userAvatar = contentView?.findViewById(com.gaorenhui.vip.R.id.userAvatar)
        nowFollow = contentView?.findViewById(R.id.nowFollow)

    }

    override fun provideDialogWidth(): Int {
        return getScreenWidth()
    }

    override fun provideContentLayout(): Int {
        return R.layout.dialog_liveroom_followmaster
    }

    fun setData(liveRoomInfo: LiveRoomInfoBean?, vm: LiveViewModel?) {
        nickName?.setText(liveRoomInfo?.masterInfo?.byName.toString())
        val avater = liveRoomInfo?.masterInfo?.masterHeaderUrl?.fullImageUrl()
        userAvatar?.loadAvatar(avater.toString())
        nowFollow?.singleClickListener {
            val map: MutableMap<String, String> = HashMap()
            // act comes from isFans and did comes from the host's UID, each falling back to an
            // empty string when missing; type is always "99".
            map["act"] = liveRoomInfo?.isFans ?: ""
            map["type"] = "99"
            map["did"] = liveRoomInfo?.masterInfo?.UID ?: ""
            vm?.postFans(map)
            dismiss()
        }


    }

    fun setData() {}

}
