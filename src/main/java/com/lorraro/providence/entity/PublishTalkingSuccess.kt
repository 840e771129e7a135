package com.lorraro.providence.entity

/**
 * 发帖成功
 */
class PublishTalkingSuccess
