package com.lorraro.providence.entity

/**
 * 首页菜单数据
 */
data class MainMenuBean(
    val text:String,
    val src:Int,
    val type:Int
)
