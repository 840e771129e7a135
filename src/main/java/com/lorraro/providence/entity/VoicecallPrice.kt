package com.lorraro.providence.entity

//语音聊天价格列表
data class VoicecallPrice(
    var Duration: String?,
    var OriginalPrice: Int?,
    var Price: String?,
    var Title: String?,
    var Welfare: String?
)
