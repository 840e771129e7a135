/*
 * Validates the confirm-user-info form before submitting it with the shared key. Checks run in a
 * fixed order: nickname, sex, birthday, then birth address. The first failure shows a toast,
 * points the user at that field by opening the keyboard or clicking the picker, and stops. When
 * all checks pass, new-customer orders go through a confirmation dialog first, and other orders
 * submit at once.
 */
package com.lorraro.providence.easeui.ui

import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyTextView

import kotlin.jvm.internal.Ref

class ConfirmUserInfoClick(
        private val fragment: EaseChatFragment,
        private val key: Ref.ObjectRef<String>
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The nickname is stored on the fragment before any check, so it is kept even when a later
        // check fails.
        fragment.enterInfoName = fragment.requireView().findViewById<MyEditText>(R.id.enter_nick).text.toString()
        if (TextUtils.isEmpty(fragment.enterInfoName)) {
            fragment.showShortMsg("请填写昵称")
            KeyboardUtils.showSoftInput(fragment.requireView().findViewById<MyEditText>(R.id.enter_nick))
            return
        } else if (fragment.sex.isEmpty()) {
            fragment.showShortMsg("请选择性别")
            return
        } else if (fragment.enterInfoBirthday.isEmpty()) {
            fragment.showShortMsg("请选择生日")
            fragment.requireView().findViewById<MyTextView>(R.id.enter_time).performClick()
            return
        } else if (fragment.isInvalidBirthAddress(fragment.enterInfoAddress)) {
            fragment.requireView().findViewById<MyTextView>(R.id.enter_address).performClick()
            fragment.showShortMsg("请选择出生地")
            return
        }

        if (fragment.checkBean?.orderInfo?.isNewCustomerOrder == 1) {
            // The key holder is passed rather than its element, so the confirmed action reads
            // key.element at submit time.
            fragment.showNewCustomerConfirmSubmitDialog(ConfirmUserInfoSubmitAction(fragment, key))
        } else {
            fragment.submitConfirmUserInfo(key.element)
        }
    }
}
