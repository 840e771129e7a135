/*
 * Turns a tap on one quick-navigation entry in the chat screen into an action on the owning
 * EaseChatFragment. invoke switches on the entry's Url. Known keys open dialogs, start view-model
 * requests, or set fragment and app fields such as isNewCustomer and payPageSign. Any other
 * non-null Url is passed to goNextPage as a route. The listener keeps no state of its own, and
 * every branch reads or writes the captured fragment, so it must be built with the fragment that
 * hosts the nav entries.
 */
package com.lorraro.providence.easeui.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.db.db.save
import com.lorraro.providence.dialog.BottomHintCommonDialog
import com.lorraro.providence.entity.ChatQuickNavBean
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.util.AdminRemarkRealm
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.UMEngBurialPoint
import com.lorraro.providence.util.adminOnlyFindRemark
import com.lorraro.providence.util.findHxUserFirstData
import com.lorraro.providence.view.MyEditText

/**
 * Click handler for one quick-nav entry. It dispatches on chatQuickNavBean.Url, and any url not
 * matched below is opened as a page route.
 */
class QuickNavClickListener(
    private val chatQuickNavBean: ChatQuickNavBean,
    private val fragment: EaseChatFragment
) : (View) -> Unit {

    /**
     * Runs once per tap and ignores the clicked view; everything it needs comes from the bean and
     * fragment captured at construction.
     */
    override fun invoke(it: View) {
        when (chatQuickNavBean.Url) {

            "appointmentTime",
            -> {
                //预约时间
                fragment.subscribeAsk()
            }

            "newUserBenefits",
            -> {
                //新客户福利提醒弹框
                chatQuickNavBean.Extra?.apply {
                    // A null or empty Extra is the gate: without it nothing happens at all, so
                    // neither the tracking event nor the dialog fires.
                    if (!this.isNullOrEmpty()) {
                        // The userBenefits branch makes the same showCustomerDialog call; the only
                        // differences here are isNewCustomer set to true and the tracked event
                        // name.
                        fragment.isNewCustomer = true // 新客户
                        UMEngBurialPoint.trackAddUid(fragment.mActivity, "newuser_welfare")
                        fragment.showCustomerDialog(chatQuickNavBean)
                    }
                }
            }

            "recommendService",
            -> {
                //推荐服务
                fragment.messageViewModel.getMasterInfo(fragment.G_UID)
            }

            "userProfile",
            -> {
                //邀请赞赏
                fragment.showYaoQingZanShangDialog()
            }

            "changeMaster",
            -> {
                //更换老师
                BottomHintCommonDialog.getInstance(fragment.mActivity).apply {
                    // show() runs before the title, content and confirm block are set, so the
                    // dialog is filled after it is already visible; the confirm block is
                    // EaseChatFragmentFloatCancelSelect bound to this fragment.
                    show()
                    setTitle("更换老师")
                        .setContent("确定不等待，要更换其他老师吗？")
                        .setMyBlock(EaseChatFragmentFloatCancelSelect(fragment))
                }
            }

            "recommendDiscountService",
            -> {
                //推荐惠课
                fragment.messageViewModel.appointmentServiceItem()
            }

            "rewardOrder",
            -> {
                //打赏给老师
                fragment.appInstance().payPageSign = "PAY_APPRECIATE"
                // The pay page sign and the global PAY_CHANNEL are both written before either
                // appreciate flow starts, and neither is reset here, so they stay set after this
                // tap.
                MyConstants.PAY_CHANNEL = AnalyticsEvent.IM_USER_REWARD
                // An admin peer and a master peer go to separate appreciate flows.
                if (fragment.peerIsAdmin()) {
                    fragment.userAppreciateAdmin()
                } else {
                    fragment.userAppreciateMaster()
                }
            }

            "userBenefits",
            -> {
                //老客户专享
                chatQuickNavBean.Extra?.apply {
                    if (!this.isNullOrEmpty()) {
                        fragment.isNewCustomer = false
                        UMEngBurialPoint.trackAddUid(fragment.mActivity, "olduser_welfare")
                        fragment.showCustomerDialog(chatQuickNavBean)
                    }
                }
            }

            "reviewOrder",
            -> {
                //评价老师
                if (fragment.isRobOrderStatus) {
                    // In an order-grab chat the toast shows and return leaves invoke before
                    // startUserEvaluate is reached.
                    fragment.showShortMsg("抢单聊天不可评价大师")
                    return
                }
                fragment.startUserEvaluate()
            }

            "giveVoiceCall",
            -> {
                //语音通话赠送
                BottomHintCommonDialog.getInstance(fragment.mActivity).apply {
                    // This is the same pattern as changeMaster, but the right close control is
                    // hidden and the confirm block is EaseChatFragmentFloatVoiceSelect.
                    show()
                    setTitle("赠送通话")
                        .setContent("是否确认赠送5分钟通话")
                        .showRightClose(false)
                        .setMyBlock(EaseChatFragmentFloatVoiceSelect(fragment))
                }
            }

            "quickReply",
            -> {
                //快捷回复
                fragment.inputMenu?.apply {
                    // The reply list for the fragment's category is fetched only when
                    // autoReplyLayout() returns true, and nothing happens when inputMenu is null.
                    if (autoReplyLayout()) {
                        fragment.getMasterFastReplyList(fragment.category)
                    }
                }
            }

            "processLater",
            -> {
                val text = MyEditText(fragment.mActivity).apply {
                    hint = "请输入备忘文字"
                    textSize = 13f
                    setTextColor(Color.parseColor("#333333"))
                    setPadding(20.dp, 20.dp, 20.dp, 0)
                }
                val dialog = AlertDialog.Builder(fragment.mActivity)
                    .setView(text)
                    .setPositiveButton("保存") { _, _ ->
                        //备忘功能
                        if (TextUtils.isEmpty(text.text?.toString())) {
                            fragment.showShortMsg("未填写备忘记录")
                        } else {
                            // Nothing is saved unless the peer is found in the local user data,
                            // because its name and avatar go into the record.
                            val hx_user = fragment.findHxUserFirstData(fragment.toChatUsername)
                            if (hx_user == null) {
                                fragment.showShortMsg("对方信息未获取到")
                            } else {
                                AdminRemarkRealm().apply {
                                    // The key is userId followed by toChatUsername, lowercased;
                                    // for example, "A1" and "Bx" give "a1bx", so the same pair
                                    // always yields the same uid.
                                    uid = "${fragment.userId}${fragment.toChatUsername}".lowercase()
                                    toid = fragment.toChatUsername
                                    name = hx_user.name.toString()
                                    photourl = hx_user.avatar.toString()
                                    content = text.text.toString()
                                    time = System.currentTimeMillis().toString()
                                    extra = ""
                                }.save()
                            }
                        }
                    }
                    .setNegativeButton("取消") { di, _ -> di.dismiss() }
                    .create()
                // Back presses and outside taps are ignored, so only the two buttons close the
                // dialog. The positive button closes it after its handler runs, whether or not
                // anything was saved.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setOnShowListener {
                    // Clearing these flags lets the dialog window take focus and input-method
                    // input, so the memo field can get the soft keyboard; ADJUST_RESIZE shrinks
                    // the window to make room for it.
                    dialog.window?.apply {
                        clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        )
                        setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        )
                    }
                    // An earlier memo for this pair is reloaded on every show, with the cursor
                    // placed after its last character; with no memo, the field stays empty and
                    // shows its hint.
                    val str = fragment.adminOnlyFindRemark("${fragment.userId}${fragment.toChatUsername}")?.content ?: ""
                    if (!TextUtils.isEmpty(str)) {
                        text.setText(str)
                        text.setSelection(str.length)
                    }
                    // AlertDialog buttons exist only once the dialog is shown, which is why the
                    // colour is set inside the show listener.
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"))
                }
                dialog.show()
                // Asks for the keyboard right after show, so typing can start at once.
                KeyboardUtils.showSoftInput(text)
            }

            else -> {
                // A null Url matches no case and lands here, where also skips it, so such an entry
                // does nothing.
                chatQuickNavBean.Url?.also {
                    fragment.mActivity.goNextPage(it)
                }
            }
        }
    }

}
