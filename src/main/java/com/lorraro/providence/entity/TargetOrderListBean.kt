/*
 * Holds one page of order entries and turns each entry's raw nullable fields into display values:
 * a status label, a whitespace-collapsed creation time, a remaining-time string, chat flags and an
 * ordered list of action buttons. Item reads only its own fields, ActionButton supplies the label
 * for each button it returns, and ExpireDateStr carries the two expiry strings that remainTimeText
 * chooses between.
 */
package com.lorraro.providence.entity

import java.util.Locale

class TargetOrderListBean {
    var pages: Int = 0
    var list: List<Item>? = null

    class Item {
        var UID: String? = null
        var Sex: Int? = null
        var DPID: Int? = null
        var is_buy: Int? = null
        var isShowShare: Int? = null
        var Amount: String? = null
        var PlanAmount: String? = null
        var IsChange: Int? = null
        var isOrderChangeFlag: Int? = null
        var IsConfirm: Int? = null
        var ImageURL: String? = null
        var PhotoURL: String? = null
        var isShowFeedbackMessage: Int? = null
        var isShowReviewReply: Int? = null
        var isShowReivew: Int? = null
        var isShowChat: Int? = null
        var isXinke: Int? = null
        var MUID: String? = null
        var CreateTime: String? = null
        var ExpireTime: String? = null
        var ExpireDateStr: ExpireDateStr? = null
        var DOID: String? = null
        var Status: Int? = null
        var DelayedPrice: String? = null
        var isShowDelayedChat: Int? = null
        var Now_Address: String? = null
        var CancelReason: String? = null
        var DPName: String? = null
        var DOName: String? = null
        var reportTags: List<String>? = null

        /**
         * A null Status falls to the else branch and yields an empty string; 1 and 2 share one
         * label.
         */
        fun statusText(): String = when (Status) {
            0 -> "未支付"
            1, 2 -> "已支付"
            3 -> "已完成"
            -1 -> "已取消"
            else -> ""
        }

        /**
         * Collapses any whitespace run into one space and trims the ends, so "a\t\n b " becomes "a
         * b"; a null CreateTime gives "".
         */
        fun createTimeText(): String = (CreateTime ?: "").replace(Regex("\\s+"), " ").trim()

        /**
         * Prefers a trimmed, non-blank format, then the trimmed text; gives "" when ExpireDateStr
         * is null or format is blank and text is null.
         */
        fun remainTimeText(): String = ExpireDateStr?.format?.trim()?.takeIf { it.isNotBlank() }
            ?: ExpireDateStr?.text?.trim()
            .orEmpty()

        fun showChatNow(): Boolean = isShowChat == 1

        fun showDelayChat(): Boolean = isShowDelayedChat == 1

        /**
         * Buttons come out in a fixed order: chat history, delay chat, feedback, review reply. For
         * example, Status 2, MUID "Admin01" and isShowDelayedChat 1 give only DELAY_CHAT.
         */
        fun actionButtons(): List<ActionButton> {
            val list = ArrayList<ActionButton>()
            // Locale.ROOT keeps the lowercasing independent of the device locale; a null MUID
            // counts as not admin.
            val fromAdmin = (MUID ?: "").lowercase(Locale.ROOT).let {
                it.contains("admin") || it.contains("service")
            }

            if (Status == 2 || Status == 3) {
                // 客服身份不展示聊天记录入口。
                if (!fromAdmin) {
                    list.add(ActionButton.CHAT_HISTORY)
                }
            }
            if (isShowDelayedChat == 1) {
                list.add(ActionButton.DELAY_CHAT)
            }
            // Any nonzero value enables this button, unlike the other flags, which need exactly 1;
            // null counts as 0.
            if ((isShowFeedbackMessage ?: 0) != 0) {
                list.add(ActionButton.FEEDBACK)
            }
            if (isShowReviewReply == 1) {
                list.add(ActionButton.REVIEW_REPLY)
            }
            return list
        }
    }

    /**
     * Each constant carries the display text shown for that button.
     */
    enum class ActionButton(val label: String) {
        CHAT_HISTORY("聊天记录"),
        DELAY_CHAT("延时沟通"),
        FEEDBACK("留言"),
        REVIEW_REPLY("回复评价");
    }

    class ExpireDateStr {
        var text: String? = null
        var format: String? = null
        var color: String? = null
    }
}
