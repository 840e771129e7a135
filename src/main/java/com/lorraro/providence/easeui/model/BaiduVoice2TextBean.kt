package com.lorraro.providence.easeui.model

/** Baidu speech recognition answer; msgId is set by the app to the voice message it belongs to. */
class BaiduVoice2TextBean {
    var err_no: Int? = null
    var err_msg: String? = null
    var corpus_no: String? = null
    var sn: String? = null
    var result: List<String>? = null
    var msgId: String? = null
}
