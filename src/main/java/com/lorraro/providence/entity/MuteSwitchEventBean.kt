/*
 * Carries a nullable mute flag and a non-null isSpeakPhoneOpen flag.
 */
package com.lorraro.providence.entity

class MuteSwitchEventBean(var mute: Boolean?, var isSpeakPhoneOpen: Boolean)
