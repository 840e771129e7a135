/*
 * Shows a master's profile in a full-width dialog anchored to the bottom of the screen: avatar,
 * nickname, order count, fan count and tags, plus follow, main and private-chat buttons. initView
 * must run before setData, because it binds the nullable view fields that setData fills. setData
 * also decides the follow button's label, action and visibility from its two flags. The follow
 * action posts a request through LiveViewModel, private chat opens the master screen, and the main
 * button reuses the private-chat action. Every button action dismisses the dialog.
 */
package com.lorraro.providence.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ActivityUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.ext.dp18
import com.lorraro.providence.ext.dp7
import com.lorraro.providence.ext.enableWhiteNavBarWhileShowing
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.LiveViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class LiveRoomMasterInfoDialog : NormalDialog<LiveRoomMasterInfoDialog>() {
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        val window = dialog?.window
        window?.setGravity(Gravity.BOTTOM)
        dialog.enableWhiteNavBarWhileShowing()
        window?.setWindowAnimations(R.style.itemAnim)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val decorView = window?.decorView
        decorView?.setPadding(0, 0, 0, 0)
        tag_layout = contentView?.findViewById(com.gaorenhui.vip.R.id.tag_layout)
        userAvatar = contentView?.findViewById(com.gaorenhui.vip.R.id.userAvatar)
        userNickName = contentView?.findViewById(R.id.userNickName)
        dd = contentView?.findViewById(com.gaorenhui.vip.R.id.dd)
        fs = contentView?.findViewById(R.id.fs)
        followButton = contentView?.findViewById(R.id.followButton)
        mainButton = contentView?.findViewById(R.id.mainButton)
        privateChatButton = contentView?.findViewById(R.id.privateChatButton)
    }

    override fun provideDialogWidth() = getScreenWidth()

    var tag_layout: FlexboxLayout? = null
    var userAvatar: MyImageView? = null
    var userNickName: MyTextView? = null
    var dd: MyTextView? = null
    var fs: MyTextView? = null
    var followButton: MyTextView? = null
    var mainButton: MyTextView? = null
    var privateChatButton: MyTextView? = null

    /**
     * Builds one pill-shaped tag: wrap-content width, 18dp height, 7dp side padding, and centred
     * 10sp grey text. The view is added before its layoutParams are read, since the cast needs the
     * FlexboxLayout params the parent assigns.
     */
    private fun createTag(tagLayout: FlexboxLayout, text: String) {
        val view = MyTextView(tagLayout.context)
        view.text = text
        tagLayout.addView(view)
        val params = view.layoutParams as FlexboxLayout.LayoutParams
        params.height = dp18
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        view.layoutParams = params
        view.setBackgroundResource(R.drawable.master_list_tag)
        view.setPadding(dp7, 0, dp7, 0)
        view.gravity = Gravity.CENTER
        // The Long literal is converted to an Int ARGB value, which gives a fully opaque colour.
        view.setTextColor(0xff535353.toInt())
        view.textSize = 10f
    }

    fun setData(liveRoomInfo: LiveRoomInfoBean?, vm: LiveViewModel?, isNoFollow: Boolean, isOwnerOrMaster: Boolean) {
        userAvatar?.loadAvatar(liveRoomInfo?.masterInfo?.masterHeaderUrl?.fullImageUrl())
        // If masterInfo or byName is null, toString and the string templates below display the
        // literal text "null".
        userNickName?.text = liveRoomInfo?.masterInfo?.byName.toString()
        dd?.text = "${liveRoomInfo?.masterInfo?.torder}单"
        fs?.text = "${liveRoomInfo?.masterInfo?.fansNum}粉丝"
        // isNoFollow picks the label and action. Not yet followed means the click posts a follow
        // request and closes the dialog; already followed means the click only closes it, and the
        // text turns dark grey.
        if (isNoFollow) {
            followButton?.text = "+关注"
            followButton?.singleClickListener {
                val map = HashMap<String, String>()
                // act comes from the room's isFans value and did from the master UID. Both fall
                // back to an empty string, and type is always "99".
                map["act"] = liveRoomInfo?.isFans ?: ""
                map["type"] = "99"
                map["did"] = liveRoomInfo?.masterInfo?.UID ?: ""
                vm?.postFans(map)
                // The dialog closes right after postFans is called; nothing here waits for the
                // result.
                dismiss()
            }
        } else {
            followButton?.text = "已关注"
            followButton?.setTextColor(Color.parseColor("#333333"))
            followButton?.singleClickListener {
                dismiss()
            }
        }
        // This check runs after the label is set, so for an owner or master the button is hidden
        // whatever isNoFollow says.
        if (isOwnerOrMaster) {
            followButton?.gone()
        } else {
            followButton?.visible()
        }
        privateChatButton?.singleClickListener {
            // The master screen is started from whatever activity is currently on top, with an
            // empty UID if masterInfo is missing.
            startMasterActivity(ActivityUtils.getTopActivity(), liveRoomInfo?.masterInfo?.UID ?: "")
            dismiss()
        }
        mainButton?.singleClickListener {
            // performClick fires the private-chat listener set just above, so both buttons lead to
            // the same screen and dismissal.
            privateChatButton?.performClick()
        }
        tag_layout?.let { tagLayout ->
            if (tagLayout.childCount > 0) {
                tagLayout.removeAllViews()
            }
            liveRoomInfo?.masterInfo?.masterTag?.forEach {
                createTag(tagLayout, it)
            }
        }
    }

    override fun provideContentLayout() = R.layout.dialog_liveroom_masterinfo
}
