package com.lorraro.providence.entity

/**
 *  获取本地动画贴纸 对应json
 */
data class Medias(
    var gifIcon1: String? = null,
    var gifIcon2: String? = null
)
