/*
 * Declares an empty class; an instance holds no data, only its type.
 */
package com.lorraro.providence.entity

class VoiceChatClickRenewBean
