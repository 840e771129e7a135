/*
 * Picks one prompt string from type once, at construction; codes 0–2 get their own texts, and any
 * other code, such as 5, gets the generic file prompt.
 */
package com.lorraro.providence.entity

class GetPermission (val type: Int = 0) {
    var content =  when(type) {
        0 -> "本APP将获取文件权限用于存储聊天记录；获取访问设备中照片、音视频权限，用于在沟通中发送文件使用；\n是否允许？"
        1 -> "获取麦克风权限，用于在沟通中发送语音使用；\n是否允许？"
        2 -> "获取相机和存储权限，用于更换头像和上传图片使用；\n是否允许？"
        else -> "请允许访问文件\n是否允许？"
    }

}
