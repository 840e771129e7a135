package com.lorraro.providence.entity

//语音聊天详情
data class VoiceCallInfo(
    var CurrentAgoraInfo: CurrentAgoraInfo?,
    var IsVoicecall: String?,
    var PeerAgoraInfo: CurrentAgoraInfo?,
    var VoiceDuration: String?,
    var VoicecallPriceList: List<VoicecallPrice?>?,
    var isGiveVoice: Int?,
    var Button: List<ButtonBean>?,
    var IsAccompanyVoiceChat: Int?,
)
