/*
 * Takes its nullable time string through the constructor, unlike the no-argument classes beside
 * it.
 */
package com.lorraro.providence.entity

class VoiceChatCountDownStartBean(var time: String?)
