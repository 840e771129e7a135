package com.lorraro.providence.entity

import java.io.Serializable

/**
 * What a one-to-one voice call needs: the peer, the Agora channel, token and uid, and the minutes.
 */
class One2oneCmdInfoBean : Serializable {
    var toUserName: String? = null
    var mId: String? = null
    var mChannelName: String? = null
    var mToken: String? = null
    var mDuration: Int = -1
    var mPeerName: String? = null
    var mPeerHeader: String? = null
}
