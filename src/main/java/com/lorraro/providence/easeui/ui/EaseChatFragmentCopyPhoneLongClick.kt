/*
 * Copies a phone number to the clipboard when a menu item of type 2 is picked. It starts from the
 * virtual telephone's real number; when the peer is a user with a cell phone on file, that number
 * is used instead. The copied number is then shown in a short message. Nothing is copied if
 * virtualTelephoneBean is null, or if checkBean or its peerInfo is null.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ext.showShortMsg
import com.blankj.utilcode.util.ClipboardUtils

class EaseChatFragmentCopyPhoneLongClick(
    private val chatFragment: EaseChatFragment
) : (Int, ItemBean) -> Unit {

    override fun invoke(v: Int, itemBean: ItemBean) {
        when (itemBean.type) {
            2 -> {
                chatFragment.virtualTelephoneBean?.apply {
                    var phone = getRealPhone()
                    chatFragment.checkBean.apply {
                        this?.peerInfo?.apply {
                            // 对方是用户且留有手机号时，复制其手机号
                            if (chatFragment.heIsUser && !CellPhone.isNullOrEmpty()) {
                                phone = CellPhone ?: ""
                            }

                            ClipboardUtils.copyText(phone)
                            chatFragment.showShortMsg("复制成功：$phone")
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}
