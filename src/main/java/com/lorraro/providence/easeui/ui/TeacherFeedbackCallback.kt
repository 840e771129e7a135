/*
 * Handles the teacher-side leave-message callback. Types 1 and 0 both need non-empty content and
 * then call orderFeedback with the stored order id, while empty content only shows a message.
 */
package com.lorraro.providence.easeui.ui

import com.blankj.utilcode.util.ToastUtils

internal class TeacherFeedbackCallback(private val chatFragment: EaseChatFragment,
                                       private val feedbackOrderId: String?)
    : Function2<Int?, String?, Unit>
{
    override operator fun invoke(type: Int?, content: String?)
    {
        when (type)
        {
            1 ->
            {
                if (content.isNullOrEmpty())
                {
                    ToastUtils.showShort("请输入留言内容")
                } else
                {
                    // Type 1 submits with flag 0 and also dismisses liuYanDialog.
                    chatFragment.orderFeedback(content, 0,
                            feedbackOrderId)
                    chatFragment.liuYanDialog.dismiss()
                }
            }
            0 ->
            {
                if (content.isNullOrEmpty())
                {
                    ToastUtils.showShort("请输入留言内容")
                } else
                {
                    // Type 0 submits with flag 1 and leaves the dialog open. Null or other types
                    // do nothing.
                    chatFragment.orderFeedback(content, 1,
                            feedbackOrderId)
                }
            }
        }
    }
}
