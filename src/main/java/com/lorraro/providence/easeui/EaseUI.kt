package com.lorraro.providence.easeui

import com.lorraro.providence.easeui.model.EaseNotifier

/** Chat UI settings shared by the app: the new-message notifier and the keyword lists the server sends. */
class EaseUI private constructor() {
    val notifier = EaseNotifier()

    /** Words masked in received text (RegularUtils.replaceFuckText). */
    var abuseKeyword: List<String>? = null

    /** Words that may not be sent or published (RegularUtils). */
    var illegalKeyword: List<String>? = null

    companion object {
        private val instance = EaseUI()

        @JvmStatic
        fun getInstance(): EaseUI = instance
    }
}
