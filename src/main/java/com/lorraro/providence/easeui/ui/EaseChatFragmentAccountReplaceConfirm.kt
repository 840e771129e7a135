/*
 * Confirms an account replacement: only position 0 sends the entered phone and the chat peer's
 * username to userAccountReplace, and other positions do nothing.
 */
package com.lorraro.providence.easeui.ui

class EaseChatFragmentAccountReplaceConfirm(
    private val chatFragment: EaseChatFragment
) : (Int?, String?) -> Unit {

    override fun invoke(position: Int?, option: String?) {
        when (position){
            0 -> {
                //update
                chatFragment.orderDetailViewModel?.userAccountReplace(HashMap<String, String>().apply {
                    // A null option or username is sent as an empty string.
                    put("otherCellPhone", option?:"")
                    put("uid", chatFragment.toChatUsername?:"")
                })
            }
            else -> {
            }
        }
    }
}
