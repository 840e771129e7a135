/*
 * Handles the user-side leave-message callback. Only type 0 is acted on: non-empty content goes to
 * orderFeedback with flag 0 and the stored order id, and empty content just shows a message.
 */
package com.lorraro.providence.easeui.ui

import com.blankj.utilcode.util.ToastUtils

internal class UserFeedbackCallback(private val chatFragment: EaseChatFragment,
                                    private val feedbackOrderId: String?)
    : Function2<Int?, String?, Unit>
{
    override operator fun invoke(type: Int?, content: String?)
    {
        when (type)
        {
            0 ->
            {
                if (content.isNullOrEmpty())
                {
                    ToastUtils.showShort("请输入留言内容")
                } else
                {
                    chatFragment.orderFeedback(
                            content, 0, feedbackOrderId)
                }
            }
        }
    }
}
